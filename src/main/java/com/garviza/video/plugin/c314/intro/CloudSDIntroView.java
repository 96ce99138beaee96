/*
 * An intro overlay whose one line tells the user to switch between cloud and SD card records.
 */
package com.garviza.video.plugin.c314.intro;

import android.content.Context;
import android.util.AttributeSet;

public class CloudSDIntroView extends IntroView {
    public CloudSDIntroView(Context context, AttributeSet attrs) {
        super(context, attrs, "Switch between cloud and SD card records");
    }
}
