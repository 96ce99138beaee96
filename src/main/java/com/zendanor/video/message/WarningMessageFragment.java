/*
 * Lists a device's pushed messages in a ListView inside a white, click-consuming frame, with a
 * text shown while the list is empty or the load has failed. onResume starts an Rx load of page 1
 * for all message types and onPause cancels it. Results are turned into time-plus-title rows on
 * the main thread. Taps open a message only when the host activity is MainLiveLandsVideoActivity.
 */
package com.zendanor.video.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.service.v5.MessageService;
import com.zendanor.video.base.context.PageFragment;
import com.zendanor.video.device.activity.MainLiveLandsVideoActivity;
import com.zendanor.video.message.model.WarningMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The device's warning messages, newest first: time and title; loaded each time the page resumes.
 * On the main live page a message opens there.
 */
public class WarningMessageFragment extends PageFragment {
    private String uuid;
    private ArrayAdapter<String> adapter;
    private Subscription loading;
    /**
     * Kept in the same order as the adapter rows, so a tapped position picks its message; each
     * load replaces it entirely.
     */
    private List<PushMsg> msgs = new ArrayList<>();
    private TextView empty;

    public static WarningMessageFragment newInstance(String uuid) {
        WarningMessageFragment f = new WarningMessageFragment();
        Bundle args = new Bundle();
        args.putString("uuid", uuid);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The uuid comes only from the arguments set by newInstance; a fragment built without them
        // has no arguments Bundle.
        uuid = getArguments().getString("uuid");
        ListView list = new ListView(getContext());
        list.setId(R.id.warning_msg_list);
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (getActivity() instanceof MainLiveLandsVideoActivity) {
                ((MainLiveLandsVideoActivity) getActivity()).openMessage(msgs.get(position));
            }
        });
        empty = new TextView(getContext());
        empty.setText(R.string.mainlive_no_msg);
        ViewGroup root = new android.widget.FrameLayout(getContext());
        // Opaque and touch-consuming, so it also covers a screen it is laid over.
        root.setBackgroundColor(android.graphics.Color.WHITE);
        root.setClickable(true);
        root.addView(list);
        root.addView(empty);
        // The empty view also serves as the error text: the error handler in onResume rewrites it,
        // and show() restores the no-message text.
        list.setEmptyView(empty);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        loading = MessageService.getService().getDevMsgList(1, uuid, PushMsgType.ALL)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::show, e -> empty.setText(R.string.net_time_out_failed));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unsubscribing keeps a result from arriving after pause; the next onResume starts a fresh
        // load.
        if (loading != null) loading.unsubscribe();
    }

    private void show(List<PushMsg> msgs) {
        // Times use the default locale and time zone, and Date reads getCreateTime as epoch
        // milliseconds.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        this.msgs = msgs;
        empty.setText(R.string.mainlive_no_msg);
        adapter.clear();
        for (PushMsg m : msgs) {
            // Each row is the formatted time, two spaces, then the title from
            // WarningMessage.getWarnMsgDesc.
            adapter.add(f.format(new Date(m.getCreateTime())) + "  " + WarningMessage.getWarnMsgDesc(m));
        }
    }
}
