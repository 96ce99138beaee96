/*
 * Reacts to calibration results for SpecialVideoFragment. A COMPLETED state shows a toast and ends
 * calibration. ERROR does the same with a failure toast. DOING either queries the state again at
 * once (error callback) or schedules a query 15 seconds later through CalibrationPollRunnable on
 * the fragment's handler.
 */
package com.garviza.video.plugin.ipcvideo;

import com.garviza.video.plugin.R;
import com.zendanor.video.base.context.BaseApplication;
import com.zendanor.video.settings.configure.entity.CalibrationState;
import com.zendanor.video.settings.configure.listener.CalibrationCallback;
import com.zendanor.video.util.ToastUtil;

class CalibrationListener implements CalibrationCallback {
    final SpecialVideoFragment fragment;

    CalibrationListener(SpecialVideoFragment specialvideofragment) {
        fragment = specialvideofragment;
    }

    @Override
    public void onCalibrationError(CalibrationState calibrationstate)
    {
        // DOING arriving through the error callback tells the user calibration is still running,
        // then re-issues the state query immediately through the fragment's db.
        switch (calibrationstate) {
        case DOING:
            ToastUtil.showToast(BaseApplication.instance, R.string.setting_calibrating);
            fragment.db.queryCalibrationState(SpecialVideoFragment.access$5600());
            break;

        case ERROR:
            ToastUtil.showToast(BaseApplication.instance, R.string.setting_calibrating_failed);
            fragment.finishCalibration();
            break;

        default:
            break;
        }
    }

    @Override
    public void onCalibrationStateChanged(CalibrationState calibrationstate)
    {
        switch (calibrationstate) {
        case COMPLETED:
            ToastUtil.showToast(BaseApplication.instance, R.string.setting_calibrating_completed);
            fragment.finishCalibration();
            break;

        // 15000L is 15 seconds. Each DOING answer posts one new delayed query, and only COMPLETED
        // or ERROR reach finishCalibration.
        case DOING:
            // Poll the calibration state again later
            fragment.handler.postDelayed(new CalibrationPollRunnable(this), 15000L);
            break;

        case ERROR:
            ToastUtil.showToast(BaseApplication.instance, R.string.setting_calibrating_failed);
            fragment.finishCalibration();
            break;

        default:
            break;
        }
    }
}
