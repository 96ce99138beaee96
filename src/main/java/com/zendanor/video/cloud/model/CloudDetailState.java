package com.zendanor.video.cloud.model;

/** A device's cloud service state, in the order device lists are sorted by (CloudComparator). */
public enum CloudDetailState {
    OPENED, EXPIRED, NOT_OPEN
}
