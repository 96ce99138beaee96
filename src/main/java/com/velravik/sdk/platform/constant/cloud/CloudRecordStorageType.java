/*
 * Maps each storage choice to a platform int, 1 for file and 2 for memory.
 */
package com.velravik.sdk.platform.constant.cloud;

public enum CloudRecordStorageType {
    FILE_STORAGE(1), MEMORY_STORAGE(2);
    private final int type;
    CloudRecordStorageType(int type) { this.type = type; }
    public int getType() { return type; }
}
