/*
 * Handles a CVR info result for SpecialVideoActivity. It first passes the result's info list to
 * the current fragment, which checks or shows cloud expiry. Then, if the result has a non-empty
 * adoptable attribute list, it decides whether to show the cloud tips dialog. That decision uses
 * two preferences keyed by the SHA-256 of the device id: a count of times shown and a do-not-show
 * flag.
 */
package com.garviza.video.plugin.ipcvideo;

import android.content.pm.ActivityInfo;
import androidx.annotation.RequiresApi;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.utils.SHA256Util;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.result.cloud.GetCVRsInfoResult;
import com.zendanor.video.dialog.CloudTipsDialog;
import com.zendanor.video.util.PrefUtil;

import rx.functions.Action1;

class CvrInfoCallback implements Action1<GetCVRsInfoResult> {
    final SpecialVideoActivity activity;
    final Device device;

    CvrInfoCallback(SpecialVideoActivity activity, Device device) {
        this.activity = activity;
        this.device = device;
    }

    @Override // rx.functions.Action1
    @RequiresApi(api = 23)
    public void call(GetCVRsInfoResult getCVRsInfoResult) {
        // A null list is logged as 0 so the log line cannot throw.
        Log.d("SpecialVideoActivity", "getDeviceCVRInfo, getAdoptableAttrList="
                + (getCVRsInfoResult.getAdoptableAttrList() == null ? 0 : getCVRsInfoResult.getAdoptableAttrList().size()));
        int showTimes = 0;
        // A current fragment of any other type gets neither call, but the tips logic below still
        // runs.
        if (this.activity.currentFragment instanceof IpcVideoFragment) {
            ((IpcVideoFragment) this.activity.currentFragment).checkCloudExpire(getCVRsInfoResult.getInfoList());
        } else if (this.activity.currentFragment instanceof SpecialVideoFragment1) {
            ((SpecialVideoFragment1) this.activity.currentFragment).showCloudExpireTip(getCVRsInfoResult.getInfoList());
        }
        if (getCVRsInfoResult.getAdoptableAttrList() != null && getCVRsInfoResult.getAdoptableAttrList().size() > 0) {
            // The hashed device id gives each device its own counter, which reads as 0 when never
            // stored.
            showTimes = PrefUtil.getInt("CLOUD_TIPS_TIMES_" + SHA256Util.getSHA256(this.activity.deviceId), 0);
            boolean isNotShowTag = PrefUtil.getBoolean("CLOUD_FREE_TIPS_TAG_" + SHA256Util.getSHA256(this.activity.deviceId), false);
            Log.d("SpecialVideoActivity", "getDeviceCVRInfo, isNotShowTag=" + isNotShowTag + "  showTimes:  " + showTimes);
            // When the flag is set, the tips never show again for this device, whatever the count.
            if (isNotShowTag) {
                return;
            }
            // Counts 0 to 4 pass, so the dialog appears at most five times per device. For
            // example, a stored 4 shows the dialog and writes 5, and every later check then fails.
            if (showTimes <= 4) {
                this.activity.cloudTipsDialog = new CloudTipsDialog(this.activity, this.device);
                this.activity.cloudTipsDialog.show();
                // The activity is switched to portrait at the moment the dialog is shown.
                this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // The counter is written only after a show, so a run with the flag set leaves the
                // count untouched.
                PrefUtil.put("CLOUD_TIPS_TIMES_" + SHA256Util.getSHA256(this.activity.deviceId), Integer.valueOf(showTimes + 1));
            }
        }
    }
}
