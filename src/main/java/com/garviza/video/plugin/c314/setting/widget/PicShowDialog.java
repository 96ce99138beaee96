/*
 * Shows a centered, full-width picture dialog for a given URL over a transparent window
 * background. initView hands the image view and URL to an AsyncImageTask and adds it to the shared
 * OssImageTaskQueue, with default_header as both the default and the failure image. The dialog
 * closes on a tap on the msg_pic_rl view or on a touch outside the window.
 */
package com.garviza.video.plugin.c314.setting.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.oss.AsyncImageTask;
import com.garviza.video.plugin.c314.oss.OssImageTaskQueue;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片对话框
 */

public class PicShowDialog extends Dialog {

    private PhotoView picImageView;

    public PicShowDialog(@NonNull Context context, String url) {
        super(context, R.style.common_dialog_style);
        View root = getLayoutInflater().inflate(R.layout.pic_show_dialog, null);
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initView(root, url);
        final Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }

    private void initView(View root, String url) {
        findViewById(R.id.msg_pic_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        picImageView = findViewById(R.id.img_pic_show);
        // The task is created and queued while the dialog is being constructed, so it is already
        // in the queue before show is called.
        AsyncImageTask task = new AsyncImageTask(picImageView, url);
        task.setDefaultImage(R.drawable.default_header);
        task.setFailImage(R.drawable.default_header);
        OssImageTaskQueue.getInstance().addTask(task);
    }
}
