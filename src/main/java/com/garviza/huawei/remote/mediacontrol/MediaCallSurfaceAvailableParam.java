package com.garviza.huawei.remote.mediacontrol;

/** What the host tells when a surface for a device's video becomes available: the device and the view size. */
public class MediaCallSurfaceAvailableParam {
    private final String thirdPartyDeviceId;
    private final int viewWidth;
    private final int viewHeight;

    public MediaCallSurfaceAvailableParam(String thirdPartyDeviceId, int viewWidth, int viewHeight) {
        this.thirdPartyDeviceId = thirdPartyDeviceId;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    public String getThirdPartyDeviceId() {
        return thirdPartyDeviceId;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    @Override
    public String toString() {
        return "Param{id=" + thirdPartyDeviceId + ", " + viewWidth + "x" + viewHeight + '}';
    }
}
