package com.zendanor.video.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Date formatting and day arithmetic in the local time zone. */
public class DateUtil {
    private static final long DAY = 24L * 3600 * 1000;

    public static String getDateTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** The weekday name in the context's language. */
    public static String getWeekDate(Context context, long time) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return new SimpleDateFormat("EEEE", locale).format(new Date(time));
    }

    public static long getDayStart(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Calendar days from from's day to to's day (0 on the same day). */
    public static float getDayDiff(long from, long to) {
        return Math.round((getDayStart(to) - getDayStart(from)) / (float) DAY);
    }

    /** Days, with fractions, from from to to. */
    public static float getExactDayDiff(long from, long to) {
        return (to - from) / (float) DAY;
    }
}
