/*
 * An intro overlay telling the user to drag on the view to turn the camera.
 */
package com.garviza.video.plugin.c314.intro;

import android.content.Context;
import android.util.AttributeSet;

public class PtzIntroView extends IntroView {
    public PtzIntroView(Context context, AttributeSet attrs) {
        super(context, attrs, "Drag to turn the camera");
    }
}
