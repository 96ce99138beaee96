package com.velravik.sdk.romupgrade;

/** A device's firmware versions: the current one and the newest the platform offers. */
public class RomCheckEntity {
    public String deviceRomCurVer;
    public String deviceRomNewVer;

    public boolean hasNewVersion() {
        return deviceRomNewVer != null && !deviceRomNewVer.equals(deviceRomCurVer);
    }
}
