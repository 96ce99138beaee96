/*
 * Delayed task that asks the fragment's db for the calibration state again, reaching the fragment
 * through the listener that posted it.
 */
package com.garviza.video.plugin.ipcvideo;

class CalibrationPollRunnable implements Runnable {
    final CalibrationListener listener;

    CalibrationPollRunnable(CalibrationListener calibrationlistener) {
        listener = calibrationlistener;
    }

    @Override
    public void run()
    {
        listener.fragment.db.queryCalibrationState(SpecialVideoFragment.access$5400());
    }
}
