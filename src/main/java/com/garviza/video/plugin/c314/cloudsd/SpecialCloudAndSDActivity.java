package com.garviza.video.plugin.c314.cloudsd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.ipcvideo.IpcVideoFragment;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.device.constant.VideoDataType;

/**
 * Cloud and SD-card records of a device (the PTZ screen's history): the IPC screen's cloud and SD
 * page for it, with its player, record days, lists, time ruler, speed and back to live.
 */
public class SpecialCloudAndSDActivity extends BaseActivity {
    private IpcVideoFragment fragment;
    private boolean synced;

    public static void start(Context context, String deviceId, int cloudStatus, int sdStatus, int serviceStatus) {
        context.startActivity(new Intent(context, SpecialCloudAndSDActivity.class).putExtra("deviceId", deviceId)
                .putExtra("cloudStatus", cloudStatus).putExtra("sdStatus", sdStatus).putExtra("serviceStatus", serviceStatus));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_video);
        fragment = IpcVideoFragment.newInstance(getIntent().getStringExtra("deviceId"), VideoDataType.ONLINE_IPC);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_video_content, fragment).commitNow();
    }

    /** The page's views exist from here on: it gets the device once. */
    @Override
    protected void onStart() {
        super.onStart();
        if (!synced) {
            synced = true;
            fragment.syncAppendData();
        }
    }

    /** The page asks through this activity (IpcVideoFragment.doTalk): the answer goes to it. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        if (!fragment.onBackPressed()) {
            finish();
        }
    }
}
