package com.velravik.sdk.romcheck;

import com.velravik.sdk.romupgrade.RomCheckEntity;

import java.util.List;

/** The platform's firmware check answer: one entry per device asked. */
public class RomCheckResult {
    private final List<RomCheckEntity> romCheckResult;

    public RomCheckResult(List<RomCheckEntity> romCheckResult) {
        this.romCheckResult = romCheckResult;
    }

    public List<RomCheckEntity> getRomCheckResult() {
        return romCheckResult;
    }
}
