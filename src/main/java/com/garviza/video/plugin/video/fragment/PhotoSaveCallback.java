/*
 * Receives the saved photo file from an RxJava stream. When it has a path, shows the success toast
 * and posts event 500001 carrying that path string.
 */
package com.garviza.video.plugin.video.fragment;

import com.garviza.video.plugin.R;
import com.zendanor.video.base.beans.EventBusInfo;
import com.zendanor.video.base.context.BaseApplication;
import com.zendanor.video.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

class PhotoSaveCallback implements io.reactivex.functions.Consumer<java.io.File> {
    final VideoPlayerFragment fragment;

    PhotoSaveCallback(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(java.io.File file) {
        String path = file.getPath();
        if (path != null) {
            ToastUtil.showToast(BaseApplication.mContext, R.string.photo_success);
            EventBus.getDefault().post(new EventBusInfo(500001, path));
        }
    }
}
