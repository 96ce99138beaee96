/*
 * Shows and changes two picture settings of one device, each through its own presenter whose
 * callbacks this activity implements. onCreate adds its layout into the base screen's content
 * area, wires the two rows and asks both presenters for the current values. With no device it
 * stops after finding the views, leaving the rows inert. A row tap opens a single-choice dialog
 * seeded from the last value received, and only its OK button sends a change. On success the flip
 * is read back from the camera, while the quality is shown straight from the callback.
 */
package com.garviza.video.plugin.c314.setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.DeviceScreenActivity;
import com.garviza.video.plugin.c314.setting.widget.RadioSettingDialog;
import com.velravik.sdk.device.constant.FlipType;
import com.zendanor.video.settings.frame.presenter.FlipPresenter;
import com.zendanor.video.settings.frame.presenter.QualityPresenter;
import com.zendanor.video.settings.frame.view.IFlipView;
import com.zendanor.video.settings.frame.view.IQualityView;
import com.zendanor.video.util.ToastUtil;

import java.util.Arrays;

/**
 * Picture settings of the device: the image flip, read from the camera, and the video quality,
 * which the quality presenter keeps per device. Each is chosen in a single-choice dialog.
 */
public class PicNightVolActivity extends DeviceScreenActivity implements IFlipView, IQualityView {
    private FlipPresenter flipPresenter;
    private QualityPresenter qualityPresenter;
    private TextView flipValue;
    private TextView qualityValue;
    /**
     * Holds the last flip read. It is null until the first onGetFlip, and the dialog treats null
     * as the first item.
     */
    private FlipType flip;
    /**
     * Holds the last quality received, as a raw entry from the values array rather than an index;
     * it is 0 before the first answer.
     */
    private int quality;

    @Override
    protected String title() {
        return getString(R.string.title_pic_night_vol);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_pic_night_vol, content);
        flipValue = findViewById(R.id.tv_flip_value);
        qualityValue = findViewById(R.id.tv_quality_value);
        // Without a device no presenter is made, so no click handler is set that could use one.
        if (device == null) {
            return;
        }
        flipPresenter = new FlipPresenter(this);
        qualityPresenter = new QualityPresenter(this);
        findViewById(R.id.flip_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseFlip();
            }
        });
        findViewById(R.id.quality_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseQuality();
            }
        });
        flipPresenter.getFlips(device);
        qualityPresenter.getVideoQuality(device);
    }

    private void chooseFlip() {
        RadioSettingDialog.create(this).withTitleText(R.string.image_flip)
                .withInitialSelection(flip == null ? 0 : flip.ordinal())
                .withItems(Arrays.asList(getResources().getStringArray(R.array.flip_types)))
                .withListener(new RadioSettingDialog.Listener() {
                    @Override
                    public void onRadioSelected(String itemText, int index) {
                        // Only the OK button sends the choice.
                    }

                    @Override
                    public void onEnsure(String itemText, int index) {
                        // Index 2 becomes FlipType.values()[2]. This and onGetFlip both rely on
                        // flip_types listing the names in enum order.
                        flipPresenter.setFlip(device, FlipType.values()[index]);
                    }

                    @Override
                    public void onDismiss() {
                        // Cancel keeps the camera's flip.
                    }
                }).show();
    }

    private void chooseQuality() {
        // Quality uses two parallel arrays matched by index: values holds what is sent and stored,
        // and names holds what the dialog shows.
        final int[] values = getResources().getIntArray(R.array.video_quality_values);
        int selected = 0;
        // Finds the index of the current value. With no match the first item is preselected, and
        // if a value repeats, the last match wins.
        for (int i = 0; i < values.length; i++) {
            if (values[i] == quality) {
                selected = i;
            }
        }
        RadioSettingDialog.create(this).withTitleText(R.string.video_quality)
                .withInitialSelection(selected)
                .withItems(Arrays.asList(getResources().getStringArray(R.array.video_quality_names)))
                .withListener(new RadioSettingDialog.Listener() {
                    @Override
                    public void onRadioSelected(String itemText, int index) {
                        // Only the OK button sends the choice.
                    }

                    @Override
                    public void onEnsure(String itemText, int index) {
                        // Sends the value at the chosen index, not the index itself: picking item
                        // 1 sends values[1].
                        qualityPresenter.setVideoQuality(device, values[index], true);
                    }

                    @Override
                    public void onDismiss() {
                        // Cancel keeps the stored quality.
                    }
                }).show();
    }

    @Override
    public void onGetFlip(FlipType flipType) {
        flip = flipType;
        // The enum's ordinal indexes the names array, the reverse of the mapping used in
        // chooseFlip.
        flipValue.setText(getResources().getStringArray(R.array.flip_types)[flipType.ordinal()]);
    }

    @Override
    public void onSetFlipSuccess() {
        // Shows what the camera now holds.
        flipPresenter.getFlips(device);
    }

    @Override
    public void onGetQuality(int quality) {
        this.quality = quality;
        int[] values = getResources().getIntArray(R.array.video_quality_values);
        String[] names = getResources().getStringArray(R.array.video_quality_names);
        // This fallback text shows the raw number and is kept only if nothing in the values array
        // matches. A match overwrites it with the name at the same index.
        qualityValue.setText(getString(R.string.video_quality_value, quality));
        for (int i = 0; i < values.length; i++) {
            if (values[i] == quality) {
                qualityValue.setText(names[i]);
            }
        }
    }

    @Override
    public void onSetQualitySuccess(int quality) {
        // Reuses onGetQuality, so both the stored value and the text follow the value that was
        // set.
        onGetQuality(quality);
    }

    @Override
    public void onError(String message) {
        ToastUtil.showToast(this, message);
    }
}
