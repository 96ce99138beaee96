/*
 * Mutable holder for one audio or video frame passed between the SDK and the player. It carries
 * the channel number, payload bytes and their size, codec and data type, the key-frame flag and
 * the timestamp. The class does no checking, so size and the payload length are kept consistent
 * only by callers.
 */
package com.velravik.sdk.device.bean;

import com.velravik.sdk.device.constant.DataCode;
import com.velravik.sdk.device.constant.DataType;

/** One audio or video frame; time_stamp is in milliseconds. */
public class AvData {
    private int ch_no;
    private byte[] data;
    private DataCode data_code;
    private DataType data_type;
    private int key_frame;
    /**
     * Set separately from data, so it can differ from data.length.
     */
    private int size;
    private long time_stamp;
    private int type;

    public int getCh_no() { return ch_no; }
    public void setCh_no(int ch_no) { this.ch_no = ch_no; }
    /**
     * Returns the stored array itself, not a copy; writes through it change this frame.
     */
    public byte[] getData() { return data; }
    /**
     * Keeps the caller's array reference without copying it.
     */
    public void setData(byte[] data) { this.data = data; }
    public void setData_code(DataCode data_code) { this.data_code = data_code; }
    public void setData_type(DataType data_type) { this.data_type = data_type; }
    public int getKey_frame() { return key_frame; }
    public void setKey_frame(int key_frame) { this.key_frame = key_frame; }
    public int getSize() { return size; }
    public void setSize(int size) { this.size = size; }
    public long getTime_stamp() { return time_stamp; }
    public void setTime_stamp(long time_stamp) { this.time_stamp = time_stamp; }
    public void setType(int type) { this.type = type; }
}
