/*
 * Builds a dialog whose list holds the last few days as zero-padded date strings, starting with
 * today. A tap reports the day to the listener, or reports an illegal date when a record list
 * exists and does not contain that day. The dialog then closes either way.
 */
package com.app.haique.calender;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Picks one of the last N days (newest first). With a list of record days ("yyyy-MM-dd"), only
 * those days may be chosen; the others report an illegal date.
 */
public class DatePickerDialog extends Dialog {
    public interface IDateSelectListener {
        void onDateSelect(String date);

        void onSelectIllegalDate();
    }

    private IDateSelectListener listener;

    public DatePickerDialog(Activity activity, List<String> recordDates, int days) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Locale.US keeps the digits ASCII, so the later split and parseInt work in any device
        // language.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        final List<String> items = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        // Item 0 is today and each step goes one day back; zero or negative days give an empty
        // list.
        for (int i = 0; i < days; i++) {
            items.add(f.format(c.getTime()));
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener((parent, view, position, id) -> {
            String day = items.get(position);
            if (listener != null) {
                // A null list allows every day. Matching compares whole strings, so record days
                // must be zero-padded the same way.
                if (recordDates == null || recordDates.contains(day)) {
                    String[] p = day.split("-");
                    // Drops the zero padding of month and day, so 03 and 09 become 3 and 9.
                    listener.onDateSelect(p[0] + "-" + Integer.parseInt(p[1]) + "-" + Integer.parseInt(p[2]));
                } else {
                    listener.onSelectIllegalDate();
                }
            }
            // Closes after every tap, even when no listener is set.
            dismiss();
        });
        setContentView(list);
    }

    public void setOnDateSelectedListener(IDateSelectListener listener) {
        this.listener = listener;
    }
}
