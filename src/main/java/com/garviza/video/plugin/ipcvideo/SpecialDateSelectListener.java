/*
 * Forwards a date picked in the calendar dialog to IpcVideoFragment as a string, always with false
 * as the second argument. A pick of an illegal date is ignored.
 */
package com.garviza.video.plugin.ipcvideo;

import com.app.haique.calender.DatePickerDialog;

class SpecialDateSelectListener implements DatePickerDialog.IDateSelectListener {
    final IpcVideoFragment fragment;

    SpecialDateSelectListener(IpcVideoFragment specialVideoFragment2) {
        this.fragment = specialVideoFragment2;
    }

    @Override
    public void onDateSelect(String str) {
        this.fragment.onDateStringSelected(str, false);
    }

    @Override
    public void onSelectIllegalDate() {

    }
}
