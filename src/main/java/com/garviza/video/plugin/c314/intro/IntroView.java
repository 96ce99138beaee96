package com.garviza.video.plugin.c314.intro;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A first-run intro overlay with one line of text, placed at an anchor point on the screen. */
class IntroView extends FrameLayout {
    final TextView text;
    int anchorX, anchorY;

    IntroView(Context context, AttributeSet attrs, String message) {
        super(context, attrs);
        setBackgroundColor(0x99000000);
        text = new TextView(context);
        text.setTextColor(0xFFFFFFFF);
        text.setText(message);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAnchor(int x, int y) {
        anchorX = x;
        anchorY = y;
    }

    public void refresh() {
        text.setTranslationX(anchorX);
        text.setTranslationY(anchorY);
    }
}
