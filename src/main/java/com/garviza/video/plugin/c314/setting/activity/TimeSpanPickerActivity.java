/*
 * Lets the user pick a start hour and an end hour on two wheels and returns both to the caller.
 * Callers launch it with the static startActivityForResult. Each wheel's listener stores its
 * latest item, and the confirm icon returns both values as extras under TIME_SPAN_RESULT_CODE. The
 * close icon finishes without setting a result. Nothing here requires the end hour to come after
 * the start hour.
 */
package com.garviza.video.plugin.c314.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.cruise.widget.WheelView;
import com.zendanor.video.base.context.BaseActivity;

import java.util.Arrays;

public class TimeSpanPickerActivity extends BaseActivity {

    /**
     * Two-digit strings, so the returned extras are these strings themselves, for example "07",
     * not integers.
     */
    private static final String[] HOUR_STRINGS = {"00", "01", "02", "03", "04", "05",
            "06", "07", "08", "09", "10", "11",
            "12", "13", "14", "15", "16", "17",
            "18", "19", "20", "21", "22", "23"};
    /**
     * Sent as the resultCode rather than RESULT_OK, so callers must compare against this value in
     * onActivityResult.
     */
    public static final int TIME_SPAN_RESULT_CODE = 1743;
    /** The chosen hours ("00" to "23") in the result sent with TIME_SPAN_RESULT_CODE. */
    public static final String EXTRA_FROM = "from", EXTRA_TO = "to";

    @BindView(R.id.tv_titlebar_title)
    TextView title;
    @BindView(R.id.img_titlebar_left)
    ImageView titleIconLeft;
    @BindView(R.id.img_title_right)
    ImageView titleIconRight;
    @BindView(R.id.wheel_selected_from)
    WheelView mWheelFrom;
    @BindView(R.id.wheel_selected_to)
    WheelView mWheelTo;

    /**
     * Both default to "00", matching setSeletion(0), so confirming without scrolling returns "00"
     * to "00".
     */
    private String mSelectedFrom = HOUR_STRINGS[0];
    private String mSelectedTo = HOUR_STRINGS[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting2_time_span_picker);

        // Must run after setContentView, which supplies the views, and before the init calls,
        // which use the bound fields.
        ButterKnife.bind(this);

        initTitleBar();

        initWheelView();
    }

    private void initWheelView() {
        mWheelFrom.setOffset(2);
        mWheelFrom.setItems(Arrays.asList(HOUR_STRINGS));

        mWheelFrom.setSeletion(0);
        mWheelFrom.setLineWidth(0);

        mWheelFrom.initSelecedAppendStr(getString(R.string.hour));
        mWheelFrom.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);
                // Keeps the latest item so that the confirm click can read it without querying the
                // wheel.
                mSelectedFrom = item;
            }
        });

        mWheelTo.setOffset(2);
        mWheelTo.setItems(Arrays.asList(HOUR_STRINGS));

        mWheelTo.setSeletion(0);
        mWheelTo.setLineWidth(0);

        mWheelTo.initSelecedAppendStr(getString(R.string.hour));
        mWheelTo.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);
                mSelectedTo = item;
            }
        });
    }

    /**
     * The caller's requestCode comes back unchanged in onActivityResult, together with
     * TIME_SPAN_RESULT_CODE when the user confirms.
     */
    public static void startActivityForResult(Activity self, int requestCode) {
        Intent intent = new Intent(self, TimeSpanPickerActivity.class);
        self.startActivityForResult(intent, requestCode);
    }

    private void initTitleBar() {
        titleIconLeft.setImageResource(R.drawable.icon_close);
        titleIconLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setResult call is made, so the caller receives the default RESULT_CANCELED
                // with no extras.
                finish();
            }
        });
        titleIconRight.setImageResource(R.drawable.public_selected_ok);
        titleIconRight.setVisibility(View.VISIBLE);
        titleIconRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the hours last reported by the two wheel listeners.
                setResult(TIME_SPAN_RESULT_CODE, new Intent().putExtra(EXTRA_FROM, mSelectedFrom).putExtra(EXTRA_TO, mSelectedTo));
                finish();
            }
        });
        title.setText(getString(R.string.edit_custom_time));
    }

    @OnClick(R.id.delete_plan_btn)
    void onClickDeletePlan() {

    }
}
