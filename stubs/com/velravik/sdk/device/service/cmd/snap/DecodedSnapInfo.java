// Stands in for native code: the result struct the native snapshot decoder (DecodeSnap) fills.
package com.velravik.sdk.device.service.cmd.snap;

public class DecodedSnapInfo {
    public long clock_realtime;
    public boolean is_key_frame;
    public byte[] snap_data;

    @Override
    public String toString() {
        return "DecodedSnapInfo{time=" + clock_realtime + ", key=" + is_key_frame
                + ", size=" + (snap_data == null ? 0 : snap_data.length) + '}';
    }
}
