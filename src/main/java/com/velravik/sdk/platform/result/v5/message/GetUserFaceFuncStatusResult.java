/*
 * Maps string keys to FaceFuncStatus values in a public field that is null until assigned.
 */
package com.velravik.sdk.platform.result.v5.message;

import com.velravik.sdk.platform.constant.message.FaceFuncStatus;
import java.util.Map;

public class GetUserFaceFuncStatusResult {
    public Map<String,FaceFuncStatus> mFaceInfoMap;
}
