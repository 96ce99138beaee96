package com.fenravio.libijkplayer.util;

import android.graphics.Bitmap;

public class BitmapUtil {
    /** A copy of bitmap scaled to width x height, or null when it can't be made. */
    public Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) return null;
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
