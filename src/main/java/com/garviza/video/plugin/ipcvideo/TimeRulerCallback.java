/*
 * Keeps the ruler's time label in step with the ruler. Each changed int time value is formatted by
 * TimeRuleFormatter and shown in mTimeRulerViewTime.
 */
package com.garviza.video.plugin.ipcvideo;

import com.velravik.sdk.utils.LogUtil;
import com.zendanor.video.widget.timerule.TimeRuleFormatter;
import com.zendanor.video.widget.timerule.TimeRuleViewHor;

class TimeRulerCallback implements TimeRuleViewHor.OnTimeChangedListener {
  final IpcVideoFragment fragment;

  TimeRulerCallback(IpcVideoFragment target) {
    this.fragment = target;
  }
  @Override
  public void onTimeChanged(int nTime) {
    LogUtil.d(IpcVideoFragment.TAG, "invalidateTimeRulerView, communicate  onTimeChanged: " + nTime);
    fragment.mTimeRulerViewTime.setText(TimeRuleFormatter.formatTime(nTime));
  }

}
