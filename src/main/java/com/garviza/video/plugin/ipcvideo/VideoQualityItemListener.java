package com.garviza.video.plugin.ipcvideo;

import android.widget.PopupWindow;

import com.garviza.foundation.logger.Log;
import com.garviza.video.plugin.c314.widget.VideoQualityPopupWindow;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceHelper;

class VideoQualityItemListener implements VideoQualityPopupWindow.OnItemClickListener {
    final Device device;
    final IpcVideoFragment fragment;

    VideoQualityItemListener(IpcVideoFragment fragment, Device device) {
        this.fragment = fragment;
        this.device = device;
    }

    @Override // com.garviza.video.plugin.c314.widget.VideoQualityPopupWindow.OnItemClickListener
    public void onItemClick(PopupWindow popupWindow, int quality) {
        Log.d(IpcVideoFragment.LOG_TAG, "mVideoQualityPopupWindow, onItemClick, q=" + quality);
        if (this.device != null && DeviceHelper.is4KDevice(this.device)) {
            this.fragment.onQualitySelected(quality);
        } else if (quality <= 100 && quality >= 0) {
            this.fragment.video_player.setVideoQuality(IpcVideoFragment.videoChannel, quality);
        }
        // The popup closes for every selection, whether or not the quality changed.
        popupWindow.dismiss();
    }
}
