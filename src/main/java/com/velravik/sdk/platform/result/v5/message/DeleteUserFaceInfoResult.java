package com.velravik.sdk.platform.result.v5.message;

public class DeleteUserFaceInfoResult {
    private String userFaceName;
    public String getUserFaceName() { return userFaceName; }
    public void setUserFaceName(String userFaceName) { this.userFaceName = userFaceName; }
}
