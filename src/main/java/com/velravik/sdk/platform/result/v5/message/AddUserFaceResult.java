package com.velravik.sdk.platform.result.v5.message;

public class AddUserFaceResult {
    private String faceId;
    public String getFaceId() { return faceId; }
    public void setFaceId(String faceId) { this.faceId = faceId; }
}
