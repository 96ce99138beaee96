package com.zendanor.video.cloud.model;

import com.velravik.sdk.platform.constant.cloud.ServiceRecordType;

/** A day of cloud records, with the state of the device's (paid) cloud service. */
public class CloudDeviceInfo extends RecordDayInfo {
    public boolean isClips;
    public long playableTimeLen;
    private final boolean cloudService;
    private final ServiceRecord currentRecord;

    public CloudDeviceInfo(long dayStart, boolean cloudService, long serviceStart, ServiceRecordType type) {
        super(30, dayStart);
        this.cloudService = cloudService;
        currentRecord = new ServiceRecord(serviceStart, type);
    }

    public boolean hasCloudService() {
        return cloudService;
    }

    public ServiceRecord getCurrentRecord() {
        return currentRecord;
    }

    /** The service the records belong to: when it started (ms) and what it records. */
    public static class ServiceRecord {
        private final long createTime;
        private final ServiceRecordType type;

        ServiceRecord(long createTime, ServiceRecordType type) {
            this.createTime = createTime;
            this.type = type;
        }

        public long getCreateTime() {
            return createTime;
        }

        public ServiceRecordType getServiceRecordType() {
            return type;
        }
    }
}
