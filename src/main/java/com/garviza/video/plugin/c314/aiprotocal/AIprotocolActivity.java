/*
 * Builds the agreement screen in code and asks the presenter for the account's accepted state,
 * which comes back through the IAiprotocolView callbacks. An accepted state and a successful
 * accept both open the house-guard settings for the same device id and then finish this screen; a
 * failed accept only shows a toast. The OK button is enabled only once the state answer or its
 * failure has arrived.
 */
package com.garviza.video.plugin.c314.aiprotocal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.HouseGuardSettingActivity;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.util.ToastUtil;

/**
 * The AI user agreement. An account that has already accepted goes straight on to the house-guard
 * settings; otherwise the user accepts here first.
 */
public class AIprotocolActivity extends BaseActivity implements IAiprotocolView {
    private String deviceId;
    private IAiprotocolPresenter presenter;
    private Button accept;

    public static void start(Context context, String deviceId, boolean faceSupported) {
        context.startActivity(new Intent(context, AIprotocolActivity.class)
                .putExtra("device_id", deviceId).putExtra("face_supported", faceSupported));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceId = getIntent().getStringExtra("device_id");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText(R.string.ai_agreement_title);
        root.addView(text);
        accept = new Button(this);
        accept.setText(R.string.zd_ok);
        // Stays disabled until the state answer or its failure enables it, so a click cannot reach
        // the presenter before the presenter is created below.
        accept.setEnabled(false);
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openAIprotocol();
            }
        });
        root.addView(accept);
        setContentView(root);
        presenter = new AiProtocalPresenter(this);
        presenter.getAIprotocolState();
    }

    private void openHouseGuard() {
        HouseGuardSettingActivity.start(this, deviceId);
        // Finishing drops the agreement screen from the back stack, so going back from the
        // settings skips it.
        finish();
    }

    @Override
    public void onGetAIprotocolState(boolean accepted) {
        if (accepted) {
            openHouseGuard();
        } else {
            accept.setEnabled(true);
        }
    }

    /**
     * If the state cannot be read, the user can still accept by hand.
     */
    @Override
    public void onGetAIprotocolStateFail() {
        accept.setEnabled(true);
    }

    @Override
    public void onOpenAIprotocolSuccess() {
        openHouseGuard();
    }

    @Override
    public void onOpenAIprotocolFail() {
        ToastUtil.showToast(this, R.string.set_status_failed);
    }

    /**
     * Push settings play no part on this screen, so these callbacks do nothing.
     */
    @Override
    public void onSetMsgListener(boolean pushOn) {
    }

    @Override
    public void onSetHuaweiPushMsgStatus(boolean pushOn) {
    }

    @Override
    public void showErroToast(int code) {
        ToastUtil.showToast(this, R.string.set_status_failed);
    }
}
