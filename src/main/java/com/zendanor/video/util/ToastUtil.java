/*
 * Shows toasts, styling the shared one with light or dark text color and background according to
 * the application's night-mode setting. showToast keeps one static Toast: the first call creates
 * and styles it, and later calls only replace its text and show it again, so the style chosen at
 * creation stays for all later messages. showToastMore and showToastLong build a fresh, unstyled
 * toast on each call and leave the shared one alone.
 */
package com.zendanor.video.util;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.TextView;
import android.widget.Toast;

import app.VelravikApplication;

import com.garviza.video.plugin.R;

public class ToastUtil {

    /**
     * Created lazily by the first showToast call and reused after that, keeping the context passed
     * on that first call.
     */
    private static Toast toast;

    /**
     * Reads the night bits of the application configuration; only UI_MODE_NIGHT_YES gives true, so
     * undefined or unknown modes count as light.
     */
    public static boolean getIsDarkTheme(){
        boolean darkTheme = false;
        int larkMode = VelravikApplication.get().getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        switch (larkMode) {
            case Configuration.UI_MODE_NIGHT_YES:
                darkTheme = true;
                break;

            case Configuration.UI_MODE_NIGHT_NO:
                darkTheme = false;
                break;

            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                break;

            default:break;
        }
        return darkTheme;
    }

    public static void showToast(Context context, String msg) {
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            // Text toasts have no view on API 30+: style only when there is one.
            TextView msgTextView = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
            if (msgTextView == null) {
            } else if (getIsDarkTheme()) {
                msgTextView.setTextColor(VelravikApplication.get().getResources().getColor(R.color.main_text_toast_color_dark));
                toast.getView().setBackground(VelravikApplication.get().getResources().getDrawable(R.drawable.toast_bg_shape_dark));
            } else {
                msgTextView.setTextColor(VelravikApplication.get().getResources().getColor(R.color.main_text_toast_color_light));
                toast.getView().setBackground(VelravikApplication.get().getResources().getDrawable(R.drawable.toast_bg_shape));
            }
        } else {
            // Reusing the one toast lets a new message replace the current text rather than
            // stacking another toast.
            toast.setText(msg);
        }
        toast.show();
    }

    public static void showToast(Context context, int resId) {
        // Looks up the resource text and routes it through the shared, styled toast.
        showToast(context, (String) context.getResources().getText(resId));
    }

    public static void showToastMore(Context context, int resId) {
        Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT).show();
    }

    public static void showToastLong(Context context, int resId) {
        Toast.makeText(context, context.getString(resId), Toast.LENGTH_LONG).show();
    }
}
