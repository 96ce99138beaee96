/*
 * Turns a device channel's cloud record list into the distinct calendar days its records start on.
 * It passes them to the RecordDatesView in first-seen order. The request runs on the io scheduler,
 * and both results and errors come back on the main thread.
 */
package com.garviza.video.plugin.c314.cloudsd.presenter;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.entity.cloud.CloudRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** The days ("yyyy-MM-dd") with cloud records among the given number of days up to a date. */
public class RecordDatePresenter {
    public interface RecordDatesView {
        void onSuccess(List<String> dates);

        void onError(Throwable error);
    }

    private final RecordDatesView view;

    public RecordDatePresenter(RecordDatesView view) {
        this.view = view;
    }

    public void loadRecordDates(String deviceId, int channel, int year, int month, int day, int days) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the time of day, so the start falls at local midnight rather than at the
        // current time.
        c.clear();
        // Calendar months start at 0, so the 1-based month is lowered by one.
        c.set(year, month - 1, day);
        // Moving back days-1 days makes the given day the last of the span: with days 7 the start
        // is six days earlier, and with days 1 it is the given day itself.
        c.add(Calendar.DAY_OF_MONTH, 1 - days);
        Velravik.get().getCloudService().getCloudRecordList(0, deviceId, channel, c.getTimeInMillis(), 0, 10000)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Locale.US keeps ASCII digits in the key. The day is taken in the device's
                    // default time zone.
                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    List<String> dates = new ArrayList<>();
                    for (CloudRecord r : result.getCloudRecordList()) {
                        String d = f.format(r.getStartTime());
                        // contains keeps each day once. The order follows the records as the
                        // result returns them.
                        if (!dates.contains(d)) {
                            dates.add(d);
                        }
                    }
                    view.onSuccess(dates);
                }, view::onError);
    }
}
