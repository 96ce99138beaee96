/*
 * Builds and shows a full-screen, title-less dialog. It holds either a VideoView that plays the
 * path parsed as a URI, or an ImageView with the file decoded as a bitmap. A tap on the content
 * dismisses it. The shown dialog is returned so the caller can also close it.
 */
package com.garviza.video.plugin.c314.control.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

/** Full-screen preview of the last capture (a picture, or a recorded video); a tap closes it. */
public class CapturePreview {
    public static Dialog show(Activity activity, String path, boolean isVideo) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View content;
        if (isVideo) {
            VideoView video = new VideoView(activity);
            video.setVideoURI(Uri.parse(path));
            video.start();
            content = video;
        } else {
            ImageView image = new ImageView(activity);
            // decodeFile returns null for an unreadable file, which leaves the image empty; a tap
            // still closes the dialog.
            image.setImageBitmap(BitmapFactory.decodeFile(path));
            content = image;
        }
        content.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(content);
        dialog.show();
        return dialog;
    }
}
