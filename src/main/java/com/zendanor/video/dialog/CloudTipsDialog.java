/*
 * Builds a portrait OptionDialog with a visible title, a tips message and two buttons, and either
 * button closes it.
 */
package com.zendanor.video.dialog;

import android.app.Activity;
import android.view.View;

import com.garviza.video.plugin.R;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.SHA256Util;
import com.zendanor.video.util.PrefUtil;

/** Tells that the device can get a free cloud-storage trial; "don't remind" stops the tips for it. */
public class CloudTipsDialog extends OptionDialog {

    public CloudTipsDialog(Activity activity, final Device device) {
        super(activity, false);
        titleView.setText(R.string.zd_cloud_tips_title);
        titleView.setVisibility(View.VISIBLE);
        setMessage(R.string.zd_cloud_tips_message);
        setNegativeText(R.string.zd_no_more_remind).setPositiveText(R.string.zd_know);
        setOnButtonClickListener((dialog, view, result) -> {
            if (result == OptionDialogResult.CANCEL) {
                // Only the negative button stores the flag. Its key is a fixed prefix plus the
                // SHA-256 of the device id, so each device gets its own entry. The listener
                // replaces OptionDialog's default dismissal, which is why dismiss() is called
                // explicitly below.
                PrefUtil.put("CLOUD_FREE_TIPS_TAG_" + SHA256Util.getSHA256(device.getDeviceId()), true);
            }
            dismiss();
        });
    }
}
