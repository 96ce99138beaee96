/*
 * Test helpers that start SpecialVideoActivity for one device under Robolectric, find views by
 * resource-name string, advance the main looper in step with real time, and send a single touch
 * straight to a view.
 */
package com.garviza.video.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fenravio.libijkplayer.Wait;
import com.garviza.video.plugin.ipcvideo.SpecialVideoActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Test helper: opens the launcher as the host does, for a device whose terms are agreed. */
public class Launch {
    public static ActivityController<SpecialVideoActivity> open(String deviceId) {
        // commit() rather than apply() writes the entry synchronously, so the activity can read it
        // when setup() creates it.
        RuntimeEnvironment.getApplication().getSharedPreferences("device_terms", 0).edit().putString(deviceId, "1.0").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialVideoActivity.class)
                .putExtra("deviceId", deviceId).putExtra("hmsCode", "host-auth-code");
        ActivityController<SpecialVideoActivity> c = Robolectric.buildActivity(SpecialVideoActivity.class, intent).setup();
        // Hands Wait.until a check that a fragment sits in fl_video_content, so the caller gets
        // the activity with its live screen attached.
        Wait.until("live screen", () -> c.get().getSupportFragmentManager().findFragmentById(R.id.fl_video_content) != null);
        return c;
    }

    public static <T extends View> T view(SpecialVideoActivity a, String id) {
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    /** Runs the main looper for ms of real time, its clock kept in step (the stand-ins answer on their own threads). */
    public static void run(long ms) {
        // The do-while runs at least one turn, and each turn advances the looper 10 ms and sleeps
        // 10 ms; run(35) therefore makes at most four turns.
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    public static void touch(View v, int action, float x, float y) {
        // Uses down time 0 and no meta state; the event goes to the view itself rather than
        // through its window, and is recycled once dispatched.
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}
