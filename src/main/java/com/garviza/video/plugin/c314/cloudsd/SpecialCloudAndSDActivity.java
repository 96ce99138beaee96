package com.garviza.video.plugin.c314.cloudsd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.garviza.video.plugin.R;

/** Cloud and SD-card records of a device: opened with its cloud, SD-card and service states. */
public class SpecialCloudAndSDActivity extends Activity {
    public static void start(Context context, String deviceId, int cloudStatus, int sdStatus, int serviceStatus) {
        context.startActivity(new Intent(context, SpecialCloudAndSDActivity.class).putExtra("deviceId", deviceId)
                .putExtra("cloudStatus", cloudStatus).putExtra("sdStatus", sdStatus).putExtra("serviceStatus", serviceStatus));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        TextView text = new TextView(this);
        text.setId(R.id.tv_cloud_sd_state);
        text.setPadding(32, 32, 32, 32);
        text.setText(getString(R.string.cloud_sd_states, i.getStringExtra("deviceId"), i.getIntExtra("cloudStatus", 0),
                i.getIntExtra("sdStatus", 0), i.getIntExtra("serviceStatus", 0)));
        setContentView(text);
    }
}
