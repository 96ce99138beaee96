/*
 * Turns a picked date item into a scroll of the date list and a year/month/day call on the
 * fragment.
 */
package com.garviza.video.plugin.ipcvideo;

import com.velravik.sdk.utils.LogUtil;
import com.zendanor.video.common.date.adapter.DateItem;
import com.zendanor.video.common.date.adapter.OnDateSelectedListener;

import java.util.Calendar;
import java.util.Date;

class DateSelectedCallback implements OnDateSelectedListener {
  final IpcVideoFragment fragment;

  DateSelectedCallback(IpcVideoFragment target) {
    this.fragment = target;
  }
  @Override
  public void onDateSelected(DateItem dateItem) {
    // toLocaleString formats the date in the default locale and time zone; this is only for the
    // trace log.
    LogUtil.d(IpcVideoFragment.TAG, "onDateSelected, date: " + new Date(dateItem.getDate().getTime()).toLocaleString());

    // The position comes from indexOf, which matches the item through its equals method.
    fragment.mSelectDateRecyclerView.scrollToPosition(fragment.dateItems.indexOf(dateItem));

    Calendar calendar = Calendar.getInstance();
    calendar.setTime(dateItem.getDate());
    final int year = calendar.get(Calendar.YEAR);
    final int day = calendar.get(Calendar.DAY_OF_MONTH);
    // Calendar months run 0 to 11, so March yields 2 + 1 = 3 as passed to onDateSelected.
    final int month = calendar.get(Calendar.MONTH) + 1;//月份从0开始

    fragment.onDateSelected(year, month, day);
  }
}
