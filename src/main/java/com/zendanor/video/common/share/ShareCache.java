/*
 * Removes every setting in "zendanor_prefs" whose key starts with "SHARE_PERMISSION_" and leaves
 * other keys alone. All removals are queued on one editor, and apply() writes them asynchronously.
 */
package com.zendanor.video.common.share;

import android.content.SharedPreferences;

import app.VelravikApplication;

/** The share permissions cached for a shared device ("SHARE_PERMISSION_*" settings). */
public class ShareCache {
    public static void clear() {
        SharedPreferences prefs = VelravikApplication.get().getSharedPreferences("zendanor_prefs", 0);
        SharedPreferences.Editor e = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith("SHARE_PERMISSION_")) {
                e.remove(key);
            }
        }
        e.apply();
    }
}
