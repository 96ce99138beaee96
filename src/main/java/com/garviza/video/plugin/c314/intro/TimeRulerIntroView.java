/*
 * An intro overlay telling the user to drag the time ruler to choose a moment.
 */
package com.garviza.video.plugin.c314.intro;

import android.content.Context;
import android.util.AttributeSet;

public class TimeRulerIntroView extends IntroView {
    public TimeRulerIntroView(Context context, AttributeSet attrs) {
        super(context, attrs, "Drag the time ruler to pick a moment");
    }
}
