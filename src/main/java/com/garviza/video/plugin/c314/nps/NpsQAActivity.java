/*
 * Builds the survey screen in code from the launch extras: the device name as title, a ten-star
 * rating in whole steps, and an OK row. OK saves the answered flag and the score under keys
 * suffixed with the serial. NpsDataRequester reads that answered key to stop offering the survey.
 * OK then marks the survey done on the application and closes the screen.
 */
package com.garviza.video.plugin.c314.nps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import app.VelravikApplication;

import com.zendanor.video.app.config.NpsConfig;
import com.zendanor.video.base.context.BaseActivity;

/** The NPS survey for one device (extras sn, name): a 0-10 score; sending it marks the survey answered. */
public class NpsQAActivity extends BaseActivity {

    public static void start(Activity activity, String sn, String name) {
        activity.startActivity(new Intent(activity, NpsQAActivity.class).putExtra("sn", sn).putExtra("name", name));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("name"));
        RatingBar score = new RatingBar(this);
        score.setNumStars(10);
        score.setStepSize(1);
        TextView send = new TextView(this);
        send.setText(android.R.string.ok);
        send.setOnClickListener(v -> {
            NpsConfig.getPreferences().edit().putBoolean("answered_" + getIntent().getStringExtra("sn"), true)
                    .putInt("score_" + getIntent().getStringExtra("sn"), (int) score.getRating()).apply();
            VelravikApplication.get().setNpsCompleted(true);
            finish();
        });
        root.addView(title);
        root.addView(score);
        root.addView(send);
        setContentView(root);
    }
}
