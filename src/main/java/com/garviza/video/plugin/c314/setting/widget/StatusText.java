/*
 * Groups a progress bar, a status text and a failure text and shows one of them: the progress bar
 * for code 0, the status text for 1 and the failure text for 2.
 */
package com.garviza.video.plugin.c314.setting.widget;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public class StatusText {
    public ProgressBar statusLoad;
    public TextView statusTextView;
    public TextView statusLoadFail;

    public StatusText(ProgressBar statusLoad, TextView statusTextView, TextView statusLoadFail) {
        this.statusLoad = statusLoad;
        this.statusTextView = statusTextView;
        this.statusLoadFail = statusLoadFail;
    }

    /**
     * 根据操作表现相应的效果
     *
     * @param status status
     */
    public void setStatusTextShow(StatusText statusText, int status) {
        // Acts on the StatusText passed in, not on this instance's fields; codes other than 0 to 2
        // leave all visibilities unchanged.
        switch (status) {
            case 0:
                statusText.statusLoad.setVisibility(View.VISIBLE);
                statusText.statusTextView.setVisibility(View.GONE);
                statusText.statusLoadFail.setVisibility(View.GONE);
                break;
            case 1:
                statusText.statusLoad.setVisibility(View.GONE);
                statusText.statusTextView.setVisibility(View.VISIBLE);
                statusText.statusLoadFail.setVisibility(View.GONE);
                break;
            case 2:
                statusText.statusLoad.setVisibility(View.GONE);
                statusText.statusTextView.setVisibility(View.GONE);
                statusText.statusLoadFail.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

}
