package com.garviza.video.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garviza.video.plugin.ipcvideo.SpecialVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (see README): does the host app's part only. It opens the launcher with the
 * intent the host sends for one device, prints the visible views with their ids and texts, then
 * taps each view named in -Dtaps (comma-separated ids) and prints the screen after each tap.
 * Run with: mvn -B -q test -Dtest=StartCommand -Ddevice=GD4K00000001 -Dtaps=id1,id2
 */
@RunWith(RobolectricTestRunner.class)
public class StartCommand {

    @Test
    public void start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialVideoActivity.class)
                .putExtra("deviceId", System.getProperty("device", "GD4K00000001"))
                .putExtra("hmsCode", System.getProperty("hmsCode", "host-auth-code"));
        Activity activity = Robolectric.buildActivity(SpecialVideoActivity.class, intent).setup().get();
        settle();
        print(activity, "start");
        String taps = System.getProperty("taps", "");
        for (String name : taps.isEmpty() ? new String[0] : taps.split(",")) {
            View view = find(activity, name.trim());
            if (view == null) {
                System.out.println("== no visible view with id " + name);
                continue;
            }
            view.performClick();
            settle();
            print(activity, "after tap " + name);
        }
    }

    /** Lets the background calls finish and the main thread run what they posted. */
    static void settle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    static View find(Activity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.isShowing() ? dialog.findViewById(id) : null;
            if (view != null) {
                return view;
            }
        }
        return activity.findViewById(id);
    }

    static void print(Activity activity, String title) {
        System.out.println("== " + title + (activity.isFinishing() ? " (the plug-in has exited)" : ""));
        print(activity.getWindow().getDecorView(), "");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("-- dialog:");
                print(dialog.getWindow().getDecorView(), "");
            }
        }
    }

    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() > 0) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException ignored) {
                // an id made at run time has no name
            }
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        if (!id.isEmpty() || text != null && text.length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + id + (text != null && text.length() > 0 ? " \"" + text + "\"" : ""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
