/*
 * Gives each device sub-screen one start path and one header: open sends the device id as the
 * "device_id" extra, and onCreate reads it back, looks the device up in DeviceCache and builds a
 * vertical column with the subclass's title and the device alias. Subclasses add their own views
 * into content after calling super.onCreate.
 */
package com.garviza.video.plugin.c314.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.zendanor.video.base.context.BaseActivity;

/** Base of the device sub-screens opened from the settings: a title and the device they are for. */
public abstract class DeviceScreenActivity extends BaseActivity {
    protected String deviceId;
    protected Device device;
    protected LinearLayout content;

    protected abstract String title();

    protected static void open(Activity from, Class<?> cls, String deviceId) {
        from.startActivity(new Intent(from, cls).putExtra("device_id", deviceId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceId = getIntent().getStringExtra("device_id");
        device = DeviceCache.getInstance().getDevice(deviceId);
        content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView t = new TextView(this);
        t.setText(title());
        t.setTextSize(20);
        content.addView(t);
        // An id the cache does not hold leaves device null, and then only the title row is shown.
        if (device != null) {
            TextView d = new TextView(this);
            d.setText(device.getAlias());
            content.addView(d);
        }
        setContentView(content);
    }
}
