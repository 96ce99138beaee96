package com.zendanor.video.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The plug-in's exit: report() finishes every open activity (the process keeps running). */
public class ErrorReporter {
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    public static synchronized void track(Activity activity, boolean open) {
        if (open) {
            ACTIVITIES.add(activity);
        } else {
            ACTIVITIES.remove(activity);
        }
    }

    public static synchronized void report() {
        for (Activity a : new ArrayList<>(ACTIVITIES)) {
            if (!a.isFinishing()) {
                a.finish();
            }
        }
    }
}
