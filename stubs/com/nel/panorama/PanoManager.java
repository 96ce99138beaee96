// Stands in for native code: the panorama stitching library (libpanorama). This stand-in stitches by
// plain concatenation: the pictures given to process() are laid side by side, in order, and
// destroy() writes the result as a JPEG.
package com.nel.panorama;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PanoManager {
    private static final List<String> pictures = new ArrayList<>();

    public static synchronized void init() {
        pictures.clear();
    }

    /** Adds one picture; first=true starts a new panorama. */
    public static synchronized void process(String path, boolean first) {
        if (first) {
            pictures.clear();
        }
        pictures.add(path);
    }

    /** Stitches the pictures into outFile and forgets them. Returns 0, or -1 when nothing could be written. */
    public static synchronized int destroy(String outFile) {
        List<Bitmap> parts = new ArrayList<>();
        int width = 0, height = 0;
        for (String p : pictures) {
            Bitmap b = BitmapFactory.decodeFile(p);
            if (b != null) {
                parts.add(b);
                width += b.getWidth();
                height = Math.max(height, b.getHeight());
            }
        }
        pictures.clear();
        if (parts.isEmpty()) {
            return -1;
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        int x = 0;
        for (Bitmap b : parts) {
            canvas.drawBitmap(b, x, 0, null);
            x += b.getWidth();
            b.recycle();
        }
        try (FileOutputStream fos = new FileOutputStream(outFile)) {
            out.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            return 0;
        } catch (IOException e) {
            return -1;
        } finally {
            out.recycle();
        }
    }
}
