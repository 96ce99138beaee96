package com.velravik.sdk.platform.result.v5.message;

public class UpdateUserFaceInfoResult {
    private String userFaceName;
    public String getUserFaceName() { return userFaceName; }
    public void setUserFaceName(String userFaceName) { this.userFaceName = userFaceName; }
}
