/*
 * Holds a public string-to-string map, null until assigned.
 */
package com.velravik.sdk.platform.result.v5.message;

import java.util.Map;

public class QueryUserFaceInfosResult {
    public Map<String,String> mFaceInfoMap;
}
