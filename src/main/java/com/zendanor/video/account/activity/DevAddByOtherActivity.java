/*
 * Shows a fixed message with the device id on a second line. start passes the id and a recreate
 * flag as intent extras.
 */
package com.zendanor.video.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.zendanor.video.base.context.BaseActivity;

/** Tells the user that the device is bound to another account. */
public class DevAddByOtherActivity extends BaseActivity {

    public static void start(Context context, String deviceId, boolean recreate) {
        context.startActivity(new Intent(context, DevAddByOtherActivity.class).putExtra("deviceId", deviceId)
                .putExtra("recreate", recreate));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tip = new TextView(this);
        tip.setId(R.id.dev_add_other_tip);
        // When there is no "deviceId" extra, string concatenation prints "null" under the message.
        tip.setText(getString(R.string.mainlive_dev_add_other) + "\n" + getIntent().getStringExtra("deviceId"));
        setContentView(tip);
    }
}
