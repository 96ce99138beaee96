/*
 * Orders DeviceCloudInfo entries for the device cloud service list. They are sorted first by the
 * declaration order of their CloudDetailState, then by the cloud info's expire time, earliest
 * first. In both steps a null value sorts after any non-null one.
 */
package com.zendanor.video.cloud;

import com.velravik.sdk.platform.entity.cloud.UserCloudInfo;
import com.zendanor.video.cloud.model.CloudDetailState;
import com.zendanor.video.cloud.model.DeviceCloudInfo;

import java.util.Comparator;

/**
 * 设备云服务排序
 */
public class CloudComparator implements Comparator<DeviceCloudInfo> {

    @Override
    public int compare(DeviceCloudInfo lhs, DeviceCloudInfo rhs) {
        int value = compareCloudState(lhs.getCloudState(), rhs.getCloudState());
        if(value == 0) {
            return compareCloudInfo(lhs.getCloudInfo(), rhs.getCloudInfo());
        }else {
            return value;
        }
    }

    private int compareCloudState(CloudDetailState lhs, CloudDetailState rhs) {
        // A null lhs with a set rhs returns 1, a set lhs with a null rhs returns -1, and two nulls
        // tie.
        if(lhs == null || rhs == null) {
            if(lhs == null) {
                return rhs == null ? 0 : 1;
            }else {
                return -1;
            }
        }else {
            // Example: ordinals 0 and 2 give -2, so the state declared earlier comes first.
            return lhs.ordinal() - rhs.ordinal();
        }
    }

    private int compareCloudInfo(UserCloudInfo lhs, UserCloudInfo rhs) {
        if(lhs == null || rhs == null) {
            if(lhs == null) {
                return rhs == null ? 0 : 1;
            }else {
                return -1;
            }
        }else {
            // Only the sign of the long difference is returned, so expire times 100 and 200 give
            // -1; casting the difference to int could lose its high bits.
            long time = (lhs.getExpireTime() - rhs.getExpireTime());
            if(time > 0) {
                return 1;
            }else if(time < 0){
                return -1;
            }else {
                return 0;
            }
        }
    }

    private int compareUsed(boolean lhs, boolean rhs) {
        if(lhs == rhs) {
            return 0;
        }else {
            if(lhs == true && rhs == false) {
                return 1;
            }else {
                return -1;
            }
        }
    }
}
