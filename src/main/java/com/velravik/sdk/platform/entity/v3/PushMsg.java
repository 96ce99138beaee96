/*
 * Carries one pushed message: its id, type, device and alarm-device ids, channel, creation time,
 * and recording and time-ruler details. It implements Serializable, and every field is a
 * primitive, a String or a PushMsgType. channel, recordPath, recordTimeLen, startTimeOffset and
 * both time-ruler fields have getters but no setters, so this class's own methods never change
 * them from zero or null.
 */
package com.velravik.sdk.platform.entity.v3;

import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import java.io.Serializable;

public class PushMsg implements Serializable {
    private String msgId;
    public String getMsgId() { return msgId; }
    public void setMsgId(String msgId) { this.msgId = msgId; }
    private PushMsgType msgType;
    public PushMsgType getMsgType() { return msgType; }
    public void setMsgType(PushMsgType msgType) { this.msgType = msgType; }
    private String deviceId;
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    private String alarmDeviceId;
    public String getAlarmDeviceId() { return alarmDeviceId; }
    public void setAlarmDeviceId(String alarmDeviceId) { this.alarmDeviceId = alarmDeviceId; }
    private int channel;
    public int getChannel() { return channel; }
    private long createTime;
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    private String recordPath;
    public String getRecordPath() { return recordPath; }
    private int recordTimeLen;
    public int getRecordTimeLen() { return recordTimeLen; }
    private long startTimeOffset;
    public long getStartTimeOffset() { return startTimeOffset; }
    private float timeRulerViewScaleFactor;
    public float getTimeRulerViewScaleFactor() { return timeRulerViewScaleFactor; }
    private long timeRulerViewCurrentTime;
    public long getTimeRulerViewCurrentTime() { return timeRulerViewCurrentTime; }
}
