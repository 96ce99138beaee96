/*
 * A date in the strip with a mutable selection state; DateAdapter rewrites the state on each tap,
 * while the date stays fixed.
 */
package com.zendanor.video.common.date.adapter;

import java.util.Date;

/** A day in the date strip. */
public class DateItem {
    private final Date date;
    private DateState state;

    public DateItem(Date date, DateState state) {
        this.date = date;
        this.state = state;
    }

    public Date getDate() {
        return date;
    }

    public DateState getState() {
        return state;
    }

    public void setState(DateState state) {
        this.state = state;
    }
}
