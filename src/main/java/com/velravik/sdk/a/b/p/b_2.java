package com.velravik.sdk.a.b.p;

import com.velravik.sdk.platform.entity.cloud.SignInfo;
import java.util.List;

public interface b_2 {
    void onDownFileNull();
    void onDownLoadInfo(List<SignInfo> list);
    void onDownloadError(Exception e);
}
