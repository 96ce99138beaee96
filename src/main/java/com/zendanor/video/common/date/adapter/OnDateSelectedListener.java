/*
 * Called by DateAdapter after a tap has made that day selected.
 */
package com.zendanor.video.common.date.adapter;

public interface OnDateSelectedListener {
    void onDateSelected(DateItem dateItem);
}
