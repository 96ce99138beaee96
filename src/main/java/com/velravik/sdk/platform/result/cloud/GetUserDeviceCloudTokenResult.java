/*
 * Same shape as GetUserCloudTokenResult: a list of UserCloudToken entries, null until set,
 * returned as the very list that was set.
 */
package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.entity.cloud.UserCloudToken;
import java.util.List;

public class GetUserDeviceCloudTokenResult {
    private List<UserCloudToken> userCloudTokenList;
    public List<UserCloudToken> getUserCloudTokenList() { return userCloudTokenList; }
    public void setUserCloudTokenList(List<UserCloudToken> userCloudTokenList) { this.userCloudTokenList = userCloudTokenList; }
}
