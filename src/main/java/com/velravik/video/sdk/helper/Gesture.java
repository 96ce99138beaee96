package com.velravik.video.sdk.helper;

import android.graphics.PointF;

/** Drag and pinch input for a player's crop. */
public interface Gesture {
    void drag(PointF point, float factor);

    void scale(PointF point, float factor);
}
