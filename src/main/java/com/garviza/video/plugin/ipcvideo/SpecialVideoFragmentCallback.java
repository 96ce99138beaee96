package com.garviza.video.plugin.ipcvideo;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.garviza.foundation.logger.Log;
import com.garviza.video.plugin.video.fragment.FunctionCallback;
import com.zendanor.video.base.beans.EventBusInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * The PTZ screen's answers to its function bar and control pane: talk (microphone permission,
 * request 321), record, photo and screenshot through the player fragment; cruise and favourite
 * positions through the function fragment. Talk and record are toggles.
 */
class SpecialVideoFragmentCallback implements FunctionCallback {
    private static final String TAG = "SpecialVideoFragment1";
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
        Log.d(TAG, "showMessage: the message list is the host app's");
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
        Log.d(TAG, "showFavoritePosition");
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
