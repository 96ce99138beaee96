/*
 * Shows an HDR switch under the base header and keeps it matched to the camera's sensor mode
 * through CmdUtils. Each resume makes this screen the command listener and reads the mode; a
 * GET_SENSOR_MODE reply sets and enables the switch, a tap disables it and sends SET_SENSOR_MODE,
 * and any set result is followed by a new read, so the switch ends up showing the camera's value
 * rather than the tap.
 */
package com.garviza.video.plugin.c314.setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.fenravio.libijkplayer.CmdUtils;
import com.fenravio.libijkplayer.CommandType;
import com.fenravio.libijkplayer.listener.ControlListener;
import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.DeviceScreenActivity;
import com.zendanor.video.util.ToastUtil;

/**
 * The camera's HDR (sensor) mode: read from the camera and switched on it (1 on, 0 off), the results
 * taken as the shared command listener while the screen is in front.
 */
public class HdrSettingActivity extends DeviceScreenActivity implements ControlListener {
    private CompoundButton hdrSwitch;

    @Override
    protected String title() {
        return getString(R.string.title_hdr);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_hdr_setting, content);
        hdrSwitch = findViewById(R.id.hdr_switch);
        // Enabled once the camera's mode is known.
        hdrSwitch.setEnabled(false);
        hdrSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks further taps until the next successful read enables the switch again.
                hdrSwitch.setEnabled(false);
                CmdUtils.setSensorMode(deviceId, hdrSwitch.isChecked() ? 1 : 0);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        CmdUtils.setListener(this);
        // With no cached device no read is sent, so the switch stays disabled.
        if (device != null) {
            CmdUtils.getSensorMode(deviceId);
        }
    }

    @Override
    public void onCmdSuccess(CommandType cmd, Object obj) {
        if (cmd == CommandType.GET_SENSOR_MODE) {
            // Only an Integer equal to 1 checks it: 0, a Long 1, a string or null all leave it
            // off.
            hdrSwitch.setChecked(Integer.valueOf(1).equals(obj));
            hdrSwitch.setEnabled(true);
        } else if (cmd == CommandType.SET_SENSOR_MODE) {
            // Shows what the camera now holds.
            CmdUtils.getSensorMode(deviceId);
        }
    }

    @Override
    public void onCmdFail(CommandType cmd, Object obj) {
        if (cmd == CommandType.GET_SENSOR_MODE) {
            // After a failed read the switch stays disabled.
            ToastUtil.showToast(this, R.string.hdr_load_fail);
        } else if (cmd == CommandType.SET_SENSOR_MODE) {
            ToastUtil.showToast(this, R.string.hdr_set_fail);
            CmdUtils.getSensorMode(deviceId);
        }
    }
}
