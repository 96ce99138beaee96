package com.garviza.video.plugin.ipcvideo;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.video.fragment.FunctionCallback;
import com.zendanor.video.base.beans.EventBusInfo;
import com.zendanor.video.device.videotype.BaseVideoFragment;
import com.zendanor.video.message.WarningMessageFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * The PTZ screen's answers to its function bar and control pane: talk (microphone permission,
 * request 321), record, photo and screenshot through the player fragment; cruise and favourite
 * positions through the function fragment; messages on the device's messages page. Talk and
 * record are toggles.
 */
class SpecialVideoFragmentCallback implements FunctionCallback {
    final SpecialVideoFragment1 fragment;

    SpecialVideoFragmentCallback(SpecialVideoFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void talk(boolean showTip) {
        if (fragment.talkRecordController.getAudioEnabled()) {
            stopTalk();
        } else if (ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            // The grant arrives in SpecialVideoFragment1.onRequestPermissionsResult, which starts talk.
            fragment.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 321);
        } else {
            fragment.controlFragment.setTalkState(false, false);
            fragment.functionFragment.setTalkState(false, false);
            fragment.playerFragment.setTalking(true);
        }
    }

    @Override
    public void stopTalk() {
        fragment.playerFragment.setTalking(false);
    }

    @Override
    public void showMessage() {
        // The device's messages page over the live screen; back returns to live.
        fragment.getParentFragmentManager().beginTransaction()
                .add(R.id.fl_video_content, WarningMessageFragment.newInstance(BaseVideoFragment.deviceId))
                .addToBackStack(null).commit();
    }

    @Override
    public boolean isRecording() {
        return fragment.talkRecordController.getVideoEnabled();
    }

    @Override
    public void record() {
        if (isRecording()) {
            fragment.playerFragment.stopRecord();
            EventBus.getDefault().post(new EventBusInfo(400006, 1));
        } else {
            fragment.playerFragment.startRecording();
        }
    }

    @Override
    public void cruise() {
        fragment.functionFragment.openTimingCruise();
    }

    @Override
    public void showFavoritePosition() {
        // The pane opens with the camera's current favourite positions.
        fragment.functionFragment.loadPspPoints();
    }

    @Override
    public void addPsp(int pspId) {
        fragment.playerFragment.takePspPhoto();
    }

    @Override
    public void takePhoto() {
        fragment.playerFragment.startPlayback();
    }

    @Override
    public void screenshot() {
        fragment.playerFragment.startPlayback();
    }

    @Override
    public void showHistory() {
        fragment.functionFragment.openCloudAndSd();
    }
}
