package com.velravik.sdk.platform.result.v5.message;

import java.util.List;

public class DeleteUserFaceImageResult {
    private List<String> faceImageIds;
    public List<String> getFaceImageIds() { return faceImageIds; }
    public void setFaceImageIds(List<String> faceImageIds) { this.faceImageIds = faceImageIds; }
}
