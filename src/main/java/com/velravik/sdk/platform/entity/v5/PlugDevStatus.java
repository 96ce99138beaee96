package com.velravik.sdk.platform.entity.v5;

/**
 * Six status constants, each carrying a fixed number from 1 to 6 that getType returns in place of
 * the ordinal (0 to 5).
 */
public enum PlugDevStatus {
    ISMY(1), MAYBEMY(2), ISOTHER(3), ISOTHER_HAS_CLOUD(4), SHARE(5), NOT_ADDED(6);
    private final int type;
    PlugDevStatus(int type) { this.type = type; }
    public int getType() { return type; }
}
