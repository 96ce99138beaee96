package com.garviza.video.plugin.ipcvideo;

import android.view.View;

import com.garviza.foundation.logger.Log;
import com.velravik.video.controller.TrafficMonitorHelper;

class TrafficMonitorListener implements TrafficMonitorHelper.OnTrafficListener {
    final IpcVideoFragment fragment;

    TrafficMonitorListener(IpcVideoFragment ipcvideofragment) {
        fragment = ipcvideofragment;
    }

    @Override
    public void onTrafficChanged(String deviceId, String trafficText, int fps) {
        // The label is shown on the first update. Only the second string is
        // displayed, and the frame rate goes to the log.
        if (fragment.tv_traffic.getVisibility() != View.VISIBLE)
            fragment.tv_traffic.setVisibility(View.VISIBLE);
        fragment.tv_traffic.setText(trafficText);
        Log.w(IpcVideoFragment.TAG, (new StringBuilder()).append("fps=").append(fps).toString());
    }
}
