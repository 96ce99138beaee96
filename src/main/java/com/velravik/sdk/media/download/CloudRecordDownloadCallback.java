/*
 * Callback set for a cloud record download, with separate methods for an empty result, a SignInfo
 * list and a failure.
 */
package com.velravik.sdk.media.download;

import com.velravik.sdk.platform.entity.cloud.SignInfo;
import java.util.List;

public interface CloudRecordDownloadCallback {
    void onDownFileNull();
    void onDownLoadInfo(List<SignInfo> list);
    void onDownloadError(Exception e);
}
