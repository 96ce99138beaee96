package com.garviza.video.plugin.c314.setting.widget;

import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;

/** A settings row switch with a spinner and a reload text: state 0 loading, 1 loaded, 2 failed. */
public class SwitchStateWidget extends TextStateWidget {
    public SwitchStateWidget(HMLoadingAnimView progress, SwitchButton switchButton, TextView reload) {
        super(progress, switchButton, reload);
    }
}
