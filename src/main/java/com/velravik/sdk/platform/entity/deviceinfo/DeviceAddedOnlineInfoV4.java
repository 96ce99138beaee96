/*
 * Reports three separate states for one device: whether it exists, whether it has been added and
 * whether it is online. Each field starts null, unlike Device, whose online type defaults to
 * OFFLINE, so callers must null-check before switching on them.
 */
package com.velravik.sdk.platform.entity.deviceinfo;

import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.deviceinfo.AddedState;
import com.velravik.sdk.platform.constant.deviceinfo.ExistedState;

public class DeviceAddedOnlineInfoV4 {
    private ExistedState existedState;
    public ExistedState getExistedState() { return existedState; }
    public void setExistedState(ExistedState existedState) { this.existedState = existedState; }
    private AddedState addedState;
    public AddedState getAddedState() { return addedState; }
    public void setAddedState(AddedState addedState) { this.addedState = addedState; }
    private OnlineType onlineType;
    public OnlineType getOnlineType() { return onlineType; }
    public void setOnlineType(OnlineType onlineType) { this.onlineType = onlineType; }
}
