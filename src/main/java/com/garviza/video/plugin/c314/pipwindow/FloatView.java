/*
 * Owns one overlay window added directly to the WindowManager. The window holds a TextureView that
 * fills it, a close button in the top end corner, and a touch listener that drags it. show() adds
 * the window, play() binds a fresh player source to the texture and starts the device's live
 * stream, and dismiss() releases the source and removes the window. The showing flag guards both
 * addView and removeView, so repeated calls do nothing.
 */
package com.garviza.video.plugin.c314.pipwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenravio.libijkplayer.PlayerManager;
import com.fenravio.libijkplayer.source.MediaDataSource;
import com.garviza.video.plugin.R;

/**
 * The picture-in-picture float window: a small overlay (needs the overlay permission) that plays the
 * camera's live stream while the app is in the background. Tap: onClick, drag: onMove, the close
 * corner: onClose.
 */
public class FloatView {
    /** Events of the float window. */
    public interface OnFloatListener {
        void onClick();

        void onMove();

        void onClose();
    }

    private final Context context;
    private final WindowManager windowManager;
    private final FrameLayout root;
    private final TextureView textureView;
    private final WindowManager.LayoutParams params;
    private OnFloatListener listener;
    private MediaDataSource source;
    private String deviceId;
    private boolean showing;
    private boolean openAudio;

    private FloatView(Activity activity) {
        // The application context outlives the activity, so the window can remain after the
        // activity is gone.
        context = activity.getApplicationContext();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        float d = context.getResources().getDisplayMetrics().density;
        root = new FrameLayout(context);
        textureView = new TextureView(context);
        root.addView(textureView, new FrameLayout.LayoutParams(-1, -1));
        textureView.setContentDescription(context.getString(R.string.pip_open));
        ImageView close = new ImageView(context);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setContentDescription(context.getString(R.string.pip_close));
        // Dismissing first means isShowing() is already false when onClose runs.
        close.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClose();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams((int) (24 * d), (int) (24 * d), Gravity.END | Gravity.TOP));
        root.setOnTouchListener(new DragListener());
        // The window is 192 by 108 dp, a 16:9 frame; at density 3.0 that is 576 by 324 px.
        // FLAG_NOT_FOCUSABLE leaves key input with the app beneath the window.
        params = new WindowManager.LayoutParams((int) (192 * d), (int) (108 * d),
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Top-start gravity makes params.x and params.y offsets from the top-left corner, and the
        // drag listener edits them directly.
        params.gravity = Gravity.TOP | Gravity.START;
    }

    public static FloatView create(Activity activity) {
        return new FloatView(activity);
    }

    public FloatView setFloatListener(OnFloatListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        // Adding the same view to the window manager twice would throw, which is why the flag is
        // checked.
        if (!showing) {
            windowManager.addView(root, params);
            showing = true;
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /** Starts the device's live stream in the window. */
    public void play(String deviceId) {
        this.deviceId = deviceId;
        // The previous source is released before a new one is made, so switching devices leaves a
        // single source on the texture.
        if (source != null) {
            source.release();
        }
        source = new MediaDataSource(textureView);
        PlayerManager.getInstance(context).startLiveDefault(deviceId, source);
    }

    /** Whether the window's stream plays sound (the live screen's mute state). */
    public void setOpenAudio(boolean openAudio) {
        this.openAudio = openAudio;
    }

    /** Stops the window's stream (unless a screen has since taken it over) and removes the window. */
    public void dismiss() {
        if (source != null) {
            // stopLive runs only when the manager reports this source as fed. The source is
            // released either way and set to null, so a second dismiss skips this block.
            if (PlayerManager.getInstance(context).feeds(source)) {
                PlayerManager.getInstance(context).stopLive(deviceId);
            }
            source.release();
            source = null;
        }
        if (showing) {
            windowManager.removeView(root);
            showing = false;
        }
    }

    /**
     * Tracks one gesture: the finger and window positions at the down event, and whether the drag
     * has passed a small threshold that separates a tap from a move.
     */
    private class DragListener implements View.OnTouchListener {
        private float downX, downY;
        private int startX, startY;
        private boolean moved;

        @Override
        public boolean onTouch(View v, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw coordinates are relative to the screen, so they stay stable while the
                    // window moves under the finger.
                    downX = e.getRawX();
                    downY = e.getRawY();
                    startX = params.x;
                    startY = params.y;
                    moved = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // The window follows the total offset from the down point. For example, a down
                    // at 100,200 and a finger now at 130,190, with the window starting at 0,0,
                    // give x 30 and y -10.
                    params.x = startX + (int) (e.getRawX() - downX);
                    params.y = startY + (int) (e.getRawY() - downY);
                    // The moved flag latches once the summed x and y distance exceeds 10 px. A
                    // distance of 30 + 10 = 40 counts and 6 + 3 = 9 does not. Once set, it stays
                    // true for the rest of the gesture.
                    moved |= Math.abs(e.getRawX() - downX) + Math.abs(e.getRawY() - downY) > 10;
                    if (showing) {
                        windowManager.updateViewLayout(root, params);
                    }
                    if (moved && listener != null) {
                        listener.onMove();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    // A gesture that never passed the threshold counts as a tap when the finger
                    // lifts.
                    if (!moved && listener != null) {
                        listener.onClick();
                    }
                    return true;
                default:
                    return false;
            }
        }
    }
}
