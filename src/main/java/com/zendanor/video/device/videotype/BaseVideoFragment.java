/*
 * Base for the live video fragments. On attach it records the context, host activity and current
 * orientation, and once the view exists it calls initData. It sets resumed and isActive together
 * in onResume and onPause. The remaining hooks do nothing or return false until a subclass
 * overrides them. A loading dialog helper is included. The statics are class-wide, so setting one
 * from any fragment changes it for all.
 */
package com.zendanor.video.device.videotype;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.platform.entity.device.Device;
import com.zendanor.video.base.context.BaseFragment;
import com.zendanor.video.device.constant.VideoDataType;
import com.zendanor.video.dialog.LoadingDialog;

/** Base of the live-video fragments: the device, host activity, orientation and resume state. */
public abstract class BaseVideoFragment extends BaseFragment {
    /** Shared by every video fragment: the device being shown. */
    public static String deviceId;
    public static FlipType flipType;

    protected VideoDataType connectType;
    public Device device;
    protected FragmentActivity activity;
    protected Context mContext;
    protected View rootView;
    public int orientation = Configuration.ORIENTATION_PORTRAIT;
    protected boolean isActive;
    public boolean resumed;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        activity = getActivity();
        // This is the orientation at attach time; before attach the field holds portrait.
        orientation = context.getResources().getConfiguration().orientation;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both flags always change together, so they hold the same value.
        resumed = isActive = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = isActive = false;
    }

    /** Runs once the view exists. */
    public void initData() {
    }

    /**
     * The default is false, for fragments without talk.
     */
    public boolean isInTalk() {
        return false;
    }

    /**
     * The default is false, for fragments without recording.
     */
    public boolean isRecording() {
        return false;
    }

    public void onControlPermissionChanged(boolean talk, boolean record, boolean fourScreen, boolean ptz, boolean pspAndCloud) {
    }

    public void updatePermissions(boolean gearAdded, boolean gearSubtracted, boolean focusIncreased, boolean focusDecreased, boolean ptz) {
    }

    protected void hideAndRefreshPanels() {
    }

    protected void releaseResources() {
    }

    private LoadingDialog loadingDialog;

    /** Shows the loading dialog over the screen until dismissLoading(). */
    public void showLoading() {
        // Before onAttach the activity is null and nothing is shown, so a later dismissLoading
        // does nothing.
        if (activity != null) {
            loadingDialog = LoadingDialog.create(activity);
            loadingDialog.show();
        }
    }

    /**
     * Each showLoading makes a new dialog and keeps only the latest one, so only that dialog is
     * closed here.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
