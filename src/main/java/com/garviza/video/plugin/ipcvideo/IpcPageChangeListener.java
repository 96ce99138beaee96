/*
 * Keeps the playback screen in step with the selected pager page, where page 0 is cloud and any
 * other page is SD. On selection it toggles the two tab icons and shows that source's stored month
 * and day. It greys out the next-day arrow when the stored date is today or later, asks the
 * fragment to stop playback for the new page, then redraws the time ruler.
 */
package com.garviza.video.plugin.ipcvideo;

import androidx.viewpager.widget.ViewPager;

import com.garviza.foundation.logger.Log;
import com.garviza.video.plugin.R;
import com.velravik.sdk.platform.constant.cloud.ServiceRecordType;
import com.zendanor.video.common.record.TimeRecord;
import com.zendanor.video.widget.timerule.TimeRuleFormatter;
import com.fenravio.libijkplayer.constant.PlayType;

import java.util.List;

class IpcPageChangeListener implements ViewPager.OnPageChangeListener {
  final IpcVideoFragment fragment;

  IpcPageChangeListener(IpcVideoFragment target) {
    this.fragment = target;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset0_1, int pixel) {
  }

  @Override
  public void onPageSelected(final int position) {

    fragment.iv_cloud.setSelected(position == 0);
    fragment.iv_sd.setSelected(position == 1);
    if (position == 0) {
      fragment.tv_day.setText(String.format(fragment.getStringSafe(R.string.date_month_day), String.valueOf(fragment.cloudMonth), String.valueOf(fragment.cloudDay)));
      // The stored date goes through shiftDate with a 0-day offset and is then compared with
      // today() using String.compareTo, so both values must share one sortable text form.
      String lastDay= TimeRuleFormatter.shiftDate(fragment.cloudYear+"-"+fragment.cloudMonth+"-"+fragment.cloudDay,0);
      Log.w(IpcVideoFragment.TAG, "2222 lastDay=" +lastDay);
      // A date later than or equal to today disables the arrow at 30% alpha. Only an earlier date,
      // such as yesterday, re-enables it at full alpha.
      if(lastDay.compareTo(TimeRuleFormatter.today())> 0){
        fragment.iv_day_right.setEnabled(false);
        fragment.iv_day_right.setAlpha(.3f);
      }else if(lastDay.compareTo(TimeRuleFormatter.today())==0) {
        fragment.iv_day_right.setEnabled(false);
        fragment.iv_day_right.setAlpha(.3f);
      }else {
        fragment.iv_day_right.setEnabled(true);
        fragment.iv_day_right.setAlpha(1f);
      }
    } else {
      // Every position other than 0 is treated as the SD page, with its own year, month and day
      // fields.
      fragment.tv_day.setText(String.format(fragment.getStringSafe(R.string.date_month_day), String.valueOf(fragment.sdMonth), String.valueOf(fragment.sdDay)));
      String lastDay= TimeRuleFormatter.shiftDate(fragment.sdYear+"-"+fragment.sdMonth+"-"+fragment.sdDay,0);
      Log.w(IpcVideoFragment.TAG, "111 lastDay=" +lastDay);
      if(lastDay.compareTo(TimeRuleFormatter.today())> 0){
        fragment.iv_day_right.setEnabled(false);
        fragment.iv_day_right.setAlpha(.3f);
      }else if(lastDay.compareTo(TimeRuleFormatter.today())==0) {
        fragment.iv_day_right.setEnabled(false);
        fragment.iv_day_right.setAlpha(.3f);
      }else {
        fragment.iv_day_right.setEnabled(true);
        fragment.iv_day_right.setAlpha(1f);
      }
    }
    fragment.stopPlaybackOnPageSelected(position);
    // 更新TimeRuler上的时间
    if (fragment.video_player.getPlagType() == PlayType.SD_PLAYTYPE && fragment.sdDateData != null) {
      Log.w(IpcVideoFragment.TAG,"onPageSelected mCurrentDeviceSDInfo != null ");
      fragment.invalidateTimeRulerView(fragment.sdDateData.getTimeRulerItems(), 0,false,fragment.sdDateData.getCurrentScale(),fragment.sdDateData.getCurrentTime());
    } else if (fragment.cloudDateData != null && position == 0) {
      Log.w(IpcVideoFragment.TAG,"onPageSelected mCurrentCloudDeviceInfo != null ");
      List<TimeRecord> cloudItems =fragment.cloudDateData.getTimeRulerItems();
      fragment.mTimeRulerViewTime.setText(TimeRuleFormatter.formatTime(fragment.cloudDateData.getCurrentTime()));
      fragment.invalidateTimeRulerView(cloudItems,fragment.cloudDateData.getCurrentRecord().getCreateTime(),fragment.cloudDateData.hasCloudService() && fragment.cloudDateData.getCurrentRecord().getServiceRecordType() != ServiceRecordType.ALERT_RECORD,fragment.cloudDateData.getCurrentScale(),fragment.cloudDateData.getCurrentTime());
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }
}
