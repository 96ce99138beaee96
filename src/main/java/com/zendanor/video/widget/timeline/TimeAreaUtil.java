/*
 * Converts a list of cloud recording entries into timeline area entries, one per record and in the
 * same order; an empty input gives an empty list.
 */
package com.zendanor.video.widget.timeline;

import com.zendanor.video.device.bean.CloudRecordInfo;

import java.util.ArrayList;

/**
 * 云存时间段封装成时间轴时间段工具类.
 */
public class TimeAreaUtil {

    public static ArrayList<TimeAreaInfo> getTimeAreaInfoList(ArrayList<CloudRecordInfo> recordInfoList) {
        ArrayList<TimeAreaInfo> timeAreaInfoList = new ArrayList<TimeAreaInfo>();
        for (CloudRecordInfo info : recordInfoList) {
            timeAreaInfoList.add(new TimeAreaInfo(info));
        }
        return timeAreaInfoList;
    }
}
