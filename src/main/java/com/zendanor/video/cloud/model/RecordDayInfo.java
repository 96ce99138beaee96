package com.zendanor.video.cloud.model;

import com.zendanor.video.common.record.TimeRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * One day of cloud or SD records as the playback page hands it to the live screen: the ruler's
 * spans (ms), its scale and time (s), the day shown and the record picked for playing.
 */
public class RecordDayInfo {
    /** How many days the landscape date strip offers. */
    public int dayCount;
    /** Start of the day shown, in ms. */
    public long selectedTime;
    private final List<TimeRecord> items = new ArrayList<>();
    private float scale = 1f;
    private int currentTime;
    private final PlayInfo playInfo = new PlayInfo();

    protected RecordDayInfo(int dayCount, long selectedTime) {
        this.dayCount = dayCount;
        this.selectedTime = selectedTime;
        currentTime = (int) (selectedTime / 1000);
    }

    public List<TimeRecord> getTimeRulerItems() {
        return items;
    }

    public float getCurrentScale() {
        return scale;
    }

    public void setCurrentScale(float scale) {
        this.scale = scale;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long seconds) {
        currentTime = (int) seconds;
    }

    public PlayInfo getPlayInfo() {
        return playInfo;
    }

    /** What to play: one SdRecord or CloudRecordPlayInfo. */
    public static class PlayInfo {
        private final List<Object> records = new ArrayList<>();

        public List<Object> getRecords() {
            return records;
        }

        public void set(Object record) {
            records.clear();
            records.add(record);
        }
    }
}
