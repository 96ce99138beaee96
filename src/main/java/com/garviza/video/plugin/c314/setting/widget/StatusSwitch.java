/*
 * Groups a progress bar, a switch and a failure text and shows one of them at a time: the progress
 * bar while loading, the switch on success and the failure text on failure. Two overloads do this.
 * One takes a State value and acts on this object's views; the other takes an int code and acts on
 * the StatusSwitch passed in.
 */
package com.garviza.video.plugin.c314.setting.widget;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

public class StatusSwitch {
    public ProgressBar statusLoad;
    public Switch statusSwitch;
    public TextView statusLoadFail;

    public enum State {
        LOADING,
        SUCCESS,
        FAILED
    }

    public StatusSwitch(ProgressBar statusLoad, Switch statusSwitch, TextView statusLoadFail) {
        this.statusLoad = statusLoad;
        this.statusSwitch = statusSwitch;
        this.statusLoadFail = statusLoadFail;
    }

    /**
     * 根据操作表现相应的效果
     *
     * @param status status
     */
    @SuppressLint("ResourceAsColor")
    public void setStatusSwitchShow(StatusSwitch statusSwitch, int status) {
        // Codes are 0 for loading, 1 for success and 2 for failure; any other number leaves all
        // three visibilities as they were.
        switch (status) {
            case 0:
                statusSwitch.statusLoad.setVisibility(View.VISIBLE);
                statusSwitch.statusSwitch.setVisibility(View.GONE);
                statusSwitch.statusLoadFail.setVisibility(View.GONE);
                break;
            case 1:
                statusSwitch.statusLoad.setVisibility(View.GONE);
                statusSwitch.statusSwitch.setVisibility(View.VISIBLE);
                statusSwitch.statusLoadFail.setVisibility(View.GONE);
                break;
            case 2:
                statusSwitch.statusLoad.setVisibility(View.GONE);
                statusSwitch.statusSwitch.setVisibility(View.GONE);
                statusSwitch.statusLoadFail.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 根据操作表现相应的效果
     *
     * @param state state
     */
    public void setStatusSwitchShow(State state) {
        // A null state throws NullPointerException when the switch reads it; the default branch
        // leaves visibility unchanged.
        switch (state) {
            case LOADING:
                statusLoad.setVisibility(View.VISIBLE);
                statusSwitch.setVisibility(View.GONE);
                statusLoadFail.setVisibility(View.GONE);
                break;
            case SUCCESS:
                statusLoad.setVisibility(View.GONE);
                statusSwitch.setVisibility(View.VISIBLE);
                statusLoadFail.setVisibility(View.GONE);
                break;
            case FAILED:
                statusLoad.setVisibility(View.GONE);
                statusSwitch.setVisibility(View.GONE);
                statusLoadFail.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

}
