/*
 * Bridges time-line play requests to the source-specific fragment chosen by the player's current
 * play type, then moves the ruler and its time label to the start position. Stop, PTS and
 * out-of-limit events are only logged or ignored.
 */
package com.garviza.video.plugin.ipcvideo;

import com.garviza.foundation.logger.Log;
import com.zendanor.video.widget.timeline.listener.OnPlayListener;
import com.zendanor.video.widget.timerule.TimeRuleFormatter;
import com.fenravio.libijkplayer.constant.PlayType;

class PlaybackCallback implements OnPlayListener {
  final IpcVideoFragment fragment;

  PlaybackCallback(IpcVideoFragment target) {
    this.fragment = target;
  }
  @Override
  public void onPlayVideo(long startTimeStamp, long recordEnd, long recordStart, boolean playSpeedFlag, int curClipsNum, long globalTimestamp) {
    // The SD play type goes to sdFragment and either cloud type goes to cloudFragment. With any
    // other type no playback starts, but the ruler still moves.
    if (fragment.video_player.getPlagType() == PlayType.SD_PLAYTYPE) {
      Log.w(IpcVideoFragment.TAG,"onPlayVideo sd start =" + startTimeStamp);
      fragment.sdFragment.playVideo(startTimeStamp, recordEnd, recordStart, playSpeedFlag, curClipsNum, globalTimestamp,true);
    } else if (fragment.video_player.getPlagType() == PlayType.CLOUD_CLIPS_PLAY || fragment.video_player.getPlagType() == PlayType.CLOUD_ALL_DAY_PLAY) {
      Log.w(IpcVideoFragment.TAG,"onPlayVideo startTime=" + startTimeStamp +",lastTime="+recordEnd+",isClips="+curClipsNum);
      fragment.cloudFragment.playVideo(startTimeStamp, recordEnd, recordStart, playSpeedFlag, curClipsNum, globalTimestamp,true);
    }
    // Milliseconds are divided by 1000 because the ruler and formatTime take whole seconds; for
    // example, 90500 ms gives 90.
    fragment.mTimeRuleView.setCurrentTime((int) (startTimeStamp / 1000));
    fragment.mTimeRulerViewTime.setText(TimeRuleFormatter.formatTime((int) (startTimeStamp / 1000)));
  }

  @Override
  public void onStopVideo(long startTime, long lastTime, boolean isClips) {
    Log.w(IpcVideoFragment.TAG,"onStopVideo startTime=" + startTime +",lastTime="+lastTime+",isClips="+isClips);
  }

  @Override
  public void onPtsUpdate(long pts) {
  }

  @Override
  public void onOutOfLimit() {
    Log.w(IpcVideoFragment.TAG,"onOutOfLimit");
  }
}
