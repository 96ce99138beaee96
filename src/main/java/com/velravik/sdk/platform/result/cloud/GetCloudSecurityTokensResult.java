package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.entity.cloud.CloudSecurityToken;
import java.util.List;

public class GetCloudSecurityTokensResult {
    private List<CloudSecurityToken> cloudSecurityTokens;
    public List<CloudSecurityToken> getCloudSecurityTokens() { return cloudSecurityTokens; }
    public void setCloudSecurityTokens(List<CloudSecurityToken> cloudSecurityTokens) { this.cloudSecurityTokens = cloudSecurityTokens; }
}
