package com.garviza.video.plugin.ipcvideo;

import android.widget.PopupWindow;

import com.garviza.foundation.logger.Log;
import com.garviza.video.plugin.c314.widget.SelectPopup;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceHelper;

/**
 * Applies a choice from the video quality popup for IpcVideoFragment. For 4K devices the choice
 * goes through the fragment's changeVideoQuality. For other devices it is set directly on the
 * player with the device id and playback channel. The popup closes after any choice.
 */
class VideoQualityItemListener implements SelectPopup.OnItemClickListener {
    final Device device;
    final IpcVideoFragment fragment;

    VideoQualityItemListener(IpcVideoFragment fragment, Device device) {
        this.fragment = fragment;
        this.device = device;
    }

    @Override // com.garviza.video.plugin.c314.widget.SelectPopup.OnItemClickListener
    public void onItemClick(PopupWindow popupWindow, int quality) {
        Log.d(IpcVideoFragment.TAG, "mVideoQualityPopupWindow, onItemClick, q=" + quality);
        // A null device takes the non-4K path.
        if (this.device != null && DeviceHelper.is4KDevice(this.device)) {
            this.fragment.changeVideoQuality(quality);
        } else if (quality <= 100 && quality >= 0) {
            this.fragment.video_player.setQuality(this.fragment.deviceId, quality, this.fragment.playbackChannel);
        }
        popupWindow.dismiss();
    }
}
