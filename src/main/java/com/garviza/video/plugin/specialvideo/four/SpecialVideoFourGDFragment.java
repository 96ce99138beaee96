package com.garviza.video.plugin.specialvideo.four;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenravio.libijkplayer.CmdUtils;
import com.fenravio.libijkplayer.listener.ControlListener;
import com.fenravio.libijkplayer.widget.VideoPlayer;
import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.four.model.DeviceEntry;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.zendanor.video.base.context.BaseFragment;
import com.zendanor.video.prefs.PrefManager;
import com.zendanor.video.ui.terms.TermsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Up to four devices side by side; they play once each one's terms of service are agreed (argument "deviceId" goes first). */
public class SpecialVideoFourGDFragment extends BaseFragment {
    TermsChecker termsChecker;
    boolean termsDialogShowing;
    final List<DeviceEntry> deviceEntries = new ArrayList<>();
    final List<Device> deviceList = new ArrayList<>();
    final Map<String, Boolean> agreementMap = new HashMap<>();
    FourScreenPlayer splayer;

    public static SpecialVideoFourGDFragment newInstance(String deviceId) {
        SpecialVideoFourGDFragment f = new SpecialVideoFourGDFragment();
        Bundle b = new Bundle();
        b.putString("deviceId", deviceId);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_special_video_four, container, false);
        splayer = new FourScreenPlayer(new VideoPlayer[]{root.findViewById(R.id.video_player1),
                root.findViewById(R.id.video_player2), root.findViewById(R.id.video_player3),
                root.findViewById(R.id.video_player4)});
        termsChecker = new TermsChecker(requireContext());
        // The devices chosen on the live screen (ids, each followed by ";").
        String chosen = ";" + PrefManager.getInstance(requireContext()).getString("multi_channel_same_screen_select_device_ids", "");
        String first = getArguments() == null ? null : getArguments().getString("deviceId");
        Device firstDevice = first == null || !chosen.contains(";" + first + ";") ? null : DeviceCache.getInstance().getDevice(first);
        if (firstDevice != null) {
            deviceList.add(firstDevice);
        }
        for (Device d : DeviceCache.getInstance().getAllDevices()) {
            if (deviceList.size() < 4 && d != firstDevice && d.getParentId() == null && chosen.contains(";" + d.getDeviceId() + ";")) {
                deviceList.add(d);
            }
        }
        for (Device d : deviceList) {
            deviceEntries.add(new DeviceEntry(d));
        }
        if (!deviceEntries.isEmpty()) {
            termsChecker.check(deviceEntries.get(0).device.getDeviceId(), new DeviceAgreementTask(this, 0));
        }
        return root;
    }

    /** Shows the terms dialog of one device (one dialog at a time). */
    void checkDeviceTerms(DeviceEntry entry, String version, int index) {
        if (termsDialogShowing || getActivity() == null) {
            return;
        }
        termsDialogShowing = true;
        TermsDialog dialog = new TermsDialog(getActivity(), entry.device.getAlias(),
                new TermsAgreeClickListener(this, entry, version, index));
        dialog.setOnDismissListener(new TermsDismissListener(this));
        dialog.show();
        if (!dialog.isShowing()) {
            termsDialogShowing = false;
        }
    }

    /** Devices are checked in turn: the agreement goes into agreementMap (the last starts the players), then the next. */
    void onTermsAgreed(int index, DeviceEntry entry) {
        termsChecker.check(entry.device.getDeviceId(), new TermsAgreementCallback(this, index));
        if (index + 1 < deviceEntries.size()) {
            termsChecker.check(deviceList.get(index + 1).getDeviceId(), new DeviceAgreementTask(this, index + 1));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cells' command results are for no screen: CmdUtils has one listener, which the live screen below takes back as it resumes.
        CmdUtils.setListener((ControlListener) null);
    }

    @Override
    public void onDestroyView() {
        splayer.stop(getArguments() == null ? null : getArguments().getString("deviceId"));
        super.onDestroyView();
    }
}
