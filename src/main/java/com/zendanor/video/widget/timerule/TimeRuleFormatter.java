package com.zendanor.video.widget.timerule;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Time-ruler labels and "yyyy-MM-dd" day strings (fixed width, so they compare as text). */
public class TimeRuleFormatter {
    private static final String DAY = "yyyy-MM-dd";

    /** "HH:mm:ss" of a time in seconds since the epoch. */
    public static String formatTime(long seconds) {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(seconds * 1000L));
    }

    public static String today() {
        return new SimpleDateFormat(DAY, Locale.US).format(new Date());
    }

    /** The day daysBack days before date ("y-M-d"; negative goes forward). */
    public static String shiftDate(String date, int daysBack) {
        SimpleDateFormat f = new SimpleDateFormat(DAY, Locale.US);
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(f.parse(date));
        } catch (ParseException e) {
            throw new IllegalArgumentException(date, e);
        }
        c.add(Calendar.DAY_OF_MONTH, -daysBack);
        return f.format(c.getTime());
    }
}
