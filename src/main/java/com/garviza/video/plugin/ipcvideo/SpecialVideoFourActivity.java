/*
 * Starts and hosts the four-device screen. Each start method puts a device id into the intent.
 * onCreate then passes that id to a SpecialVideoFourGDFragment, which sits in a plain FrameLayout
 * built in code.
 */
package com.garviza.video.plugin.ipcvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import app.VelravikApplication;

import com.garviza.video.plugin.specialvideo.four.SpecialVideoFourGDFragment;
import com.zendanor.video.base.context.BaseActivity;

/** The four-device screen (extra "deviceId": the device shown first, else the host's device). */
public class SpecialVideoFourActivity extends BaseActivity {

    /**
     * Starts from a caller's context, and the device shown first is the host's device.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SpecialVideoFourActivity.class)
                .putExtra("deviceId", VelravikApplication.get().getHostDeviceId()));
    }

    /**
     * Starts from the application context, which is not an activity, so startActivity needs
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(String deviceId) {
        Context context = VelravikApplication.get();
        context.startActivity(new Intent(context, SpecialVideoFourActivity.class)
                .putExtra("deviceId", deviceId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        // A generated id gives the fragment transaction a container to attach to.
        root.setId(android.view.View.generateViewId());
        setContentView(root);
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(root.getId(),
                    SpecialVideoFourGDFragment.newInstance(getIntent().getStringExtra("deviceId"))).commit();
        }
    }
}
