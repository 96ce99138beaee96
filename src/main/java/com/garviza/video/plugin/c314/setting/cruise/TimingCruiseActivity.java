package com.garviza.video.plugin.c314.setting.cruise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.cruise.model.CruiseConfModel;
import com.garviza.video.plugin.c314.setting.cruise.presenter.CruiseConfPresenterImpl;
import com.garviza.video.plugin.c314.setting.cruise.view.GetCruiseView;

/** The device's timed cruise: shows the cruise configuration read from the camera (extra "deviceId"). */
public class TimingCruiseActivity extends Activity implements GetCruiseView {
    private TextView text;

    public static void start(Context context, String deviceId) {
        context.startActivity(new Intent(context, TimingCruiseActivity.class).putExtra("deviceId", deviceId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        text = new TextView(this);
        text.setId(R.id.tv_cruise_conf);
        text.setPadding(32, 32, 32, 32);
        text.setText(R.string.timing_cruise);
        setContentView(text);
        new CruiseConfPresenterImpl(this).getCruiseConf(getIntent().getStringExtra("deviceId"), 1);
    }

    @Override
    public void getCruiseConfSuccess(CruiseConfModel model) {
        text.setText(getString(R.string.timing_cruise) + ": mode " + model.getCruiseMode() + ", stay " + model.getStayDuration() + " s");
    }

    @Override
    public void getCruiseConfFailed(String msg) {
        text.setText(msg);
    }

    @Override
    public void setCurseConfSuccess() {
    }

    @Override
    public void setCurseConfailed(String msg) {
    }
}
