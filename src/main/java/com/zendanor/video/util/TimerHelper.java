/*
 * Keeps a running clock value that starts from a set time or the current time, advances it by a
 * fixed period on a java.util.Timer, and reports each value to a callback along with a formatted
 * date string. Each tick reads the callback, format and period fields afresh, so changing them
 * while running affects the next tick. The period set when start() runs still fixes the timer's
 * rate. stop() cancels the timer but keeps the current value, so a later start() resumes the count
 * from there.
 */
package com.zendanor.video.util;

import app.VelravikApplication;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时器的工具类，可选择日期格式显示任务回调，支持毫秒级定时任务.
 */
public class TimerHelper {
    /**
     * Format codes for convertTime; any other value falls back to a dash-separated date with
     * seconds and no weekday.
     */
    public static final int YYYY_MM_DD_WEEKDAY_HH_MM_SS = 0x01;
    public static final int YYYY_MM_DD_WEEKDAY_HH_MM = 0x02;
    private OnTimerCallback mTimerCallback;
    /**
     * -1 marks an unset start time; start() substitutes the wall-clock time when it sees this
     * value.
     */
    private long mCurrentTime = -1;
    private int mConvertFormat = YYYY_MM_DD_WEEKDAY_HH_MM_SS;
    private long mPeriod = 1000;   // 每个间隔周期，单位毫秒
    private Timer mTimer;
    private boolean mIsRunning = false;

    private TimerHelper() {

    }

    private TimerHelper mInstance;

    public static TimerHelper newInstance() {
        return new TimerHelper();
    }

    /**
     * 定时任务回调.
     */
    public interface OnTimerCallback {
        void onTimer(long currentTime, String timeConvert);
    }

    public void setOnTimerCallback(OnTimerCallback timerCallback) {
        mTimerCallback = timerCallback;
    }

    public void setStartTime(long startTime) {
        this.mCurrentTime = startTime;
    }

    public void setConvertFormat(int convertFormat) {
        mConvertFormat = convertFormat;
    }

    public void setPeriod(long period) {
        mPeriod = period;
    }

    public void start() {
        // A second start() while running is ignored, so at most one timer task advances the count.
        if (isRunning()) {
            return;
        }
        setRunning(true);

        // 重置，先停定时器
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }

        if (mCurrentTime == -1L) {
            mCurrentTime = System.currentTimeMillis();
        }

        // The first value is delivered at once on the caller's thread; later values come from the
        // Timer's own background thread.
        if ( mTimerCallback != null) {
            String timeConvert = convertTime(mCurrentTime, mConvertFormat);
            mTimerCallback.onTimer(mCurrentTime, timeConvert);
        }
        mTimer = new Timer();
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The value advances by the period instead of rereading the clock. For example,
                // start 10000 with period 1000 reports 10000 at once, 11000 after one second and
                // 12000 after two. scheduleAtFixedRate runs late ticks in a burst to catch up, so
                // the count keeps pace with elapsed time.
                mCurrentTime += mPeriod;
                if (mTimerCallback != null) {
                    String timeConvert = convertTime(mCurrentTime, mConvertFormat);
                    mTimerCallback.onTimer(mCurrentTime, timeConvert);
                }
            }
        }, mPeriod, mPeriod);
    }

    /**
     * Both weekday formats put the weekday text, obtained through the application context, in
     * parentheses between the date and the time.
     */
    private String convertTime(long time, int convertFormat) {
        if (convertFormat == YYYY_MM_DD_WEEKDAY_HH_MM_SS) {
            String date = DateUtil.getDateTime(time, "yyyy/MM/dd");
            String week = DateUtil.getWeekDate(VelravikApplication.get(), time);
            String time2 = DateUtil.getDateTime(time, "HH:mm:ss");
            return date + " (" + week + ") " + time2;
        } else if (convertFormat == YYYY_MM_DD_WEEKDAY_HH_MM) {
            String date = DateUtil.getDateTime(time, "yyyy/MM/dd");
            String week = DateUtil.getWeekDate(VelravikApplication.get(), time);
            String time2 = DateUtil.getDateTime(time, "HH:mm");
            return date + " (" + week + ") " + time2;
        } else {
            return DateUtil.getDateTime(time, "yyyy-MM-dd HH:mm:ss");
        }
    }

    public void stop() {
        if (!isRunning()) {
            return;
        }
        setRunning(false);

        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    private void setRunning(boolean running) {
        mIsRunning = running;
    }
}
