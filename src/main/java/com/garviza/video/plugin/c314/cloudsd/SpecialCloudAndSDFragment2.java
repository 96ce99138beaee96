/*
 * Loads one day of a device's recordings, either from the cloud service or by paging the camera's
 * SD record list, into a RecordDayInfo that feeds both the row list and, through the listener, the
 * time ruler. Each load takes a new value of the request counter, and each async callback carries
 * that value; onDayLoaded drops a result whose value is no longer current or whose views are gone.
 * playVideo and seekTo need a loaded day. Cloud plays first fetch play info, while SD plays start
 * a once-a-second position poll that ends when stopPlay runs or the position stops changing.
 */
package com.garviza.video.plugin.c314.cloudsd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenravio.libijkplayer.PlayerManager;
import com.garviza.foundation.logger.Log;
import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.util.CloudPlayListener;
import com.velravik.player.entity.SdRecord;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.bean.RecordInfo;
import com.velravik.sdk.device.service.request.RecordListRequest;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.cloud.ServiceRecordType;
import com.velravik.sdk.platform.entity.cloud.CloudRecord;
import com.velravik.sdk.platform.entity.device.Device;
import com.zendanor.video.cloud.model.CloudDeviceInfo;
import com.zendanor.video.cloud.model.RecordDayInfo;
import com.zendanor.video.common.record.TimeRecord;
import com.zendanor.video.device.constant.VideoDataType;
import com.zendanor.video.sd.model.SdDeviceInfo;
import com.zendanor.video.widget.timerule.TimeRuleFormatter;

import java.util.Calendar;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One page of the live screen's playback pager: the records of one day from the cloud
 * (VideoDataType.CLOUD) or the camera's SD card (DISK), as a list and as the time ruler's spans.
 * Tapping a record (or releasing the ruler) hands it to the live screen's player through the
 * CloudPlayListener keys startCloudVideo / startSDCardVideo.
 */
public class SpecialCloudAndSDFragment2 extends Fragment {
    private static final String TAG = "SpecialCloudAndSDFragment2";
    /**
     * One day in ms; the loaded day is [dayStart, dayStart + DAY_MS).
     */
    private static final long DAY_MS = 86400000L;
    private String deviceId;
    private VideoDataType type;
    private CloudPlayListener listener;
    /**
     * The no-permission notice shows only when both flags are false, and the flags take effect on
     * the next loadDate.
     */
    private boolean hasPermission = true;
    private boolean hasMessagePermission;
    private RecordDayInfo dayInfo;
    private TextView statusView;
    private LinearLayout listView;
    /**
     * The chosen day, kept so a re-created view reloads it; year 0 means no day was chosen yet.
     */
    private int year, month, day;
    /**
     * Load counter: each loadDate that reaches the views increments it, so callbacks of older
     * loads see a different value and are ignored.
     */
    private int request;
    /**
     * Last SD position seen by the poll; it is set to -1 at each play start so the first poll
     * never matches it.
     */
    private long lastPositionMs;
    /** While the SD record plays, the ruler and its label follow its frames' position; it stops when they do. */
    private final Runnable followPosition = new Runnable() {
        @Override
        public void run() {
            long position = PlayerManager.getInstance(getContext()).sdPlayPositionMs;
            // An unchanged position ends the loop because nothing is reposted. For example, a
            // position still at 0 on two polls in a row stops polling after about two seconds.
            if (position == lastPositionMs) {
                return;
            }
            // A zero position is remembered but not sent, so the ruler does not jump before frames
            // arrive.
            if (position > 0) {
                dayInfo.setCurrentTime(PlayerManager.getInstance(getContext()).getSdPlayTimeSec());
                listener.onCommunicate("timeSdcardRulerViewDataChanged", dayInfo);
            }
            lastPositionMs = position;
            statusView.postDelayed(this, 1000);
        }
    };

    public static SpecialCloudAndSDFragment2 newInstance(String deviceId, VideoDataType type) {
        SpecialCloudAndSDFragment2 f = new SpecialCloudAndSDFragment2();
        Bundle args = new Bundle();
        args.putString("device_id", deviceId);
        args.putSerializable("type", type);
        f.setArguments(args);
        return f;
    }

    public void setCloudPlayListener(CloudPlayListener listener) {
        this.listener = listener;
    }

    public void setHasPermission(boolean hasPermission) {
        this.hasPermission = hasPermission;
    }

    public void setHasMessagePermission(boolean hasMessagePermission) {
        this.hasMessagePermission = hasMessagePermission;
    }

    private boolean isCloud() {
        return type == VideoDataType.CLOUD;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        deviceId = getArguments().getString("device_id");
        type = (VideoDataType) getArguments().getSerializable("type");
        View root = inflater.inflate(R.layout.fragment_special_cloud_sd2, container, false);
        statusView = root.findViewById(R.id.tv_cloud_sd_status);
        listView = root.findViewById(R.id.ll_cloud_sd_records);
        // A loadDate call made before the view existed only stored its date; that date is loaded
        // now.
        if (year == 0) {
            Calendar c = Calendar.getInstance();
            // Calendar months run 0-11 while loadDate takes 1-12, hence the +1.
            loadDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        } else {
            loadDate(year, month, day);
        }
        return root;
    }

    /** Loads the records of the day (month 1-12). */
    public void loadDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        // The views are not made yet, so only the day is stored; onCreateView loads it later.
        if (statusView == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        // clear() zeroes the time fields, so dayStart is local midnight; month - 1 turns, for
        // example, 3 back into Calendar's index 2.
        c.clear();
        c.set(year, month - 1, day);
        final long dayStart = c.getTimeInMillis();
        // The counter is bumped before the permission check, so a load still in flight is dropped
        // even when this one stops at no permission.
        final int req = ++request;
        listView.removeAllViews();
        if (!hasPermission && !hasMessagePermission) {
            statusView.setText(R.string.share_no_permission);
            return;
        }
        statusView.setText(R.string.cloud_sd_loading);
        if (isCloud()) {
            Velravik.get().getCloudService().getCloudRecordList(0, deviceId, 1, dayStart, 0, 1000)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        CloudDeviceInfo info = new CloudDeviceInfo(dayStart, true, 0, ServiceRecordType.PLAN_RECORD);
                        for (CloudRecord r : result.getCloudRecordList()) {
                            // Keeps records that start before the next midnight, including one
                            // that began the day before; each span runs from start to start plus
                            // length.
                            if (r.getStartTime() < dayStart + DAY_MS) info.getTimeRulerItems().add(new TimeRecord(r.getStartTime(), r.getStartTime() + r.getLength()));
                        }
                        onDayLoaded(req, info, "timeCloudRulerViewDataChanged");
                    }, e -> {
                        // The cloud service is unpaid (not opened) or the platform failed.
                        Log.w(TAG, "cloud records: " + e.getMessage());
                        // The ruler still gets an empty day, and then the cloud-not-open text
                        // replaces the status that onDayLoaded set.
                        onDayLoaded(req, new CloudDeviceInfo(dayStart, false, 0, ServiceRecordType.PLAN_RECORD),
                                "timeCloudRulerViewDataChanged");
                        if (req == request) {
                            statusView.setText(R.string.cloud_not_open);
                        }
                    });
        } else {
            // SD record times are in seconds, so paging starts from midnight in seconds.
            loadSd(req, new SdDeviceInfo(dayStart), dayStart / 1000);
        }
    }

    /** Pages through the camera's record list, 30 at a time, until the day is past. */
    private void loadSd(final int req, final SdDeviceInfo info, long from) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        final long dayEnd = info.selectedTime + DAY_MS;
        RecordListRequest q = new RecordListRequest();
        q.setCh_no(1);
        q.setGet_num(30);
        q.setGet_type(1);
        q.setLast_time(from);
        Velravik.get().getDeviceSdk().command().recordList(device.getCmdDeviceInfo(), q)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    // A null list counts as empty, which also ends the paging.
                    RecordInfo[] list = r.getRec_lists() == null ? new RecordInfo[0] : r.getRec_lists();
                    long last = from;
                    for (RecordInfo ri : list) {
                        // Converts seconds to ms. A record is kept with its full span when it
                        // overlaps the day at all, for example one starting at 23:58 the day
                        // before and lasting 300 s.
                        long s = ri.getStart_time() * 1000, e = s + ri.getLength() * 1000L;
                        if (s < dayEnd && e > info.selectedTime) {
                            info.getTimeRulerItems().add(new TimeRecord(s, e));
                        }
                        // The next page starts where the last listed record ends, in seconds.
                        last = ri.getStart_time() + ri.getLength();
                    }
                    // Asks for another page only when all 30 slots were filled, the cursor is
                    // still inside the day and this load is current. For example, a page of 12
                    // records means the list is complete.
                    if (list.length == 30 && last * 1000 < dayEnd && req == request) {
                        loadSd(req, info, last);
                    } else {
                        onDayLoaded(req, info, "timeSdcardRulerViewDataChanged");
                    }
                }, e -> {
                    Log.w(TAG, "sd records: " + e.getMessage());
                    // Records gathered on earlier pages are still shown, and then the failure text
                    // replaces the status.
                    onDayLoaded(req, info, "timeSdcardRulerViewDataChanged");
                    if (req == request) {
                        statusView.setText(R.string.sd_record_failed);
                    }
                });
    }

    private void onDayLoaded(int req, RecordDayInfo info, String key) {
        // Drops results that belong to a superseded load or that arrive after the view or context
        // is gone.
        if (req != request || statusView == null || getContext() == null) {
            return;
        }
        dayInfo = info;
        List<TimeRecord> items = info.getTimeRulerItems();
        if (!items.isEmpty()) {
            info.setCurrentTime(items.get(0).getStartTime() / 1000);
        }
        statusView.setText(items.isEmpty() ? getString(R.string.cloud_sd_no_record) : "");
        for (int i = 0; i < items.size(); i++) {
            TimeRecord r = items.get(i);
            TextView row = new TextView(getContext());
            row.setPadding(0, 16, 0, 16);
            row.setText(TimeRuleFormatter.formatTime((int) (r.getStartTime() / 1000)) + " - "
                    + TimeRuleFormatter.formatTime((int) (r.getEndTime() / 1000)));
            final int index = i;
            // A tap plays the whole record from its start, and the row index marks its selection.
            row.setOnClickListener(v -> playVideo(r.getStartTime(), r.getEndTime(), r.getStartTime(), false, index, r.getStartTime(), false));
            listView.addView(row);
        }
        if (listener != null) {
            listener.onCommunicate(key, info);
        }
    }

    /** Plays the record [recordStart, end] from start (all ms); fromRuler tells who asked. */
    public void playVideo(long start, long end, long recordStart, boolean speedFlag, int index, long global, boolean fromRuler) {
        // Does nothing until a day is loaded and a listener is set.
        if (dayInfo == null || listener == null) {
            return;
        }
        Log.d(TAG, "playVideo " + type + " start=" + start + " index=" + index + " ruler=" + fromRuler);
        dayInfo.setCurrentTime(start / 1000);
        for (int i = 0; i < listView.getChildCount(); i++) {
            // Only the row at index stays selected; an out-of-range index clears every selection.
            listView.getChildAt(i).setSelected(i == index);
        }
        if (!isCloud()) {
            SdRecord record = new SdRecord();
            // The SD record id is the device id followed by the start second.
            record.setId(deviceId + start / 1000);
            record.setStartTime(start / 1000);
            dayInfo.getPlayInfo().set(record);
            listener.onCommunicate("startSDCardVideo", dayInfo);
            // Resetting the position and removing any pending poll first means only one poll loop
            // runs per play.
            lastPositionMs = -1;
            statusView.removeCallbacks(followPosition);
            statusView.postDelayed(followPosition, 1000);
            return;
        }
        final CloudDeviceInfo info = (CloudDeviceInfo) dayInfo;
        Velravik.get().getCloudService().getCloudRecordPlayInfo(0, deviceId, 1, start)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    info.getPlayInfo().set(result.getCloudRecordPlayInfoList().get(0));
                    info.isClips = false;
                    // Playable length runs from the requested start to the record end, in ms. For
                    // example, starting 5 minutes into a 25-minute record gives 20 minutes.
                    info.playableTimeLen = end - start;
                    listener.onCommunicate("startCloudVideo", info);
                }, e -> listener.onCommunicate(info.hasCloudService() ? "cloudMessageSignNull" : "cloudMessageSignNoCloud", start));
    }

    /** Plays from time (ms) within the loaded day. */
    public void seekTo(long time) {
        if (dayInfo == null) {
            return;
        }
        List<TimeRecord> items = dayInfo.getTimeRulerItems();
        for (int i = 0; i < items.size(); i++) {
            // Picks the first record still running at time, and a time in a gap plays the next
            // record from its start. For example, with records 10:00-10:20 and 11:00-11:30, a time
            // of 10:40 plays from 11:00; a time after the last record plays nothing.
            if (items.get(i).getEndTime() > time) {
                TimeRecord r = items.get(i);
                playVideo(Math.max(time, r.getStartTime()), r.getEndTime(), r.getStartTime(), false, i, time, false);
                return;
            }
        }
    }

    /** Shows a message's time (ms) on the ruler. */
    public void goToMsgPic(long time) {
        if (dayInfo != null && listener != null) {
            // Only moves the ruler; nothing starts playing.
            dayInfo.setCurrentTime(time / 1000);
            listener.onCommunicate(isCloud() ? "timeCloudRulerViewDataChanged" : "timeSdcardRulerViewDataChanged", dayInfo);
        }
    }

    /** Playback stopped (back to live): no record is marked as playing. */
    public void stopPlay() {
        // listView and statusView are set together in onCreateView, so a null listView means
        // neither exists yet.
        if (listView != null) {
            statusView.removeCallbacks(followPosition);
            for (int i = 0; i < listView.getChildCount(); i++) {
                listView.getChildAt(i).setSelected(false);
            }
        }
    }
}
