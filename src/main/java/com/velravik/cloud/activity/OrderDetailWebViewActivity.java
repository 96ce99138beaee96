package com.velravik.cloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The cloud-service order page of a device. The vendor's order site cannot be reached from here, so
 * the page shows which device and service the order is for; nothing is bought.
 */
public class OrderDetailWebViewActivity extends Activity {
    public static void open(Activity from, String deviceId, int serviceType, String alias, String classCode,
                            boolean update, int channel, boolean fromSetting) {
        from.startActivity(new Intent(from, OrderDetailWebViewActivity.class).putExtra("device_id", deviceId)
                .putExtra("service_type", serviceType).putExtra("alias", alias).putExtra("class_code", classCode)
                .putExtra("update", update).putExtra("channel", channel).putExtra("from_setting", fromSetting));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("alias") + " / " + getIntent().getStringExtra("class_code")
                + " / " + getIntent().getIntExtra("service_type", 0));
        setContentView(text);
    }
}
