/*
 * A device screen whose only own code is its title, read from title_wdr.
 */
package com.garviza.video.plugin.c314.setting.activity;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.DeviceScreenActivity;

public class WdrDescActivity extends DeviceScreenActivity {

    @Override
    protected String title() {
        return getString(R.string.title_wdr);
    }
}
