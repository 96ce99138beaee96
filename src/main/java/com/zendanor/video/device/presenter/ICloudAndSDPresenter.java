/*
 * Declares the operations a playback screen asks of its presenter: choosing the device and data
 * type, querying SD card and cloud storage state, listing records by date, hour, channel or
 * record-id range, resolving a record or push message into player info, and handling free cloud
 * service and warning records.
 */
package com.zendanor.video.device.presenter;

import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.zendanor.video.base.mvp.IBasePresenter;
import com.zendanor.video.device.constant.VideoDataType;

import java.util.List;

/**
 * Every method returns void, so each result has to reach the caller by some path other than a
 * return value.
 */
public interface ICloudAndSDPresenter extends IBasePresenter {

    void setData(String id);

    void getSDState();

    void getSDRecordList(int year, int month, int day);

    /**
     * Overload of the date-based SD query that also narrows the request by hour.
     */
    void getSDRecordList(int year, int month, int day, int hour);

    void getSDPlayerInfo(long recordId);

    void getCloudState();

    void getCloudStateList(List<Device> deviceList);

    void getCloudRecordList(long startTime);

    void getCloudPlayerInfo(long recordId);

    void handleSelectDate(int year, int month, int day);

    void getSDRecordList(long startTime, int offset);

    void getSDPlayerInfo(long recordId, int channel);

    void getCloudRecordList(long deviceId, int channel);

    void getCloudPlayerInfo(long recordId, int channel);

    void getCloudPlayerInfoByPushMsg(PushMsg pushMsg, int channel);

    void getCloudPlayerInfoByPushMsgs(List<PushMsg> pushMsgs);

    void getCloudRecordList(int year, int month, int day, int channel, int size, long startTime, boolean isReplace);

    void getCloudPlayerInfo(long recordId, int channel, boolean isByRecordId, String session, int cloudRecordType);

    void setDataType(VideoDataType videoDataType);

    void getCloudRecordList(long startRecordId, long endRecordId, int channel);

    void getFreeServiceState(String deviceId);

    void setFreeService(int days);

    void getWarnRecordList(String deviceId, PushMsg pushMsg, long sign_signtext);

    void getWarnRecordList(List<PushMsg> pushMsgs);
}
