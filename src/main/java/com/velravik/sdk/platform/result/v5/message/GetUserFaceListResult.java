/*
 * Exposes a public list of UserFaceInfo entries, null until assigned.
 */
package com.velravik.sdk.platform.result.v5.message;

import com.velravik.sdk.platform.entity.v5.UserFaceInfo;
import java.util.List;

public class GetUserFaceListResult {
    public List<UserFaceInfo> faceUserInfoList;
}
