package com.velravik.sdk.platform.entity.v5;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups a face name with a list of UserFaceRelation entries, each an immutable pair of face id
 * and image URL. The list starts empty and has no setter, so entries are added through
 * getUserFaceRelationList, which returns the live list, not a copy.
 */
public class UserFaceInfo {
    private String userFaceName;
    public String getUserFaceName() { return userFaceName; }
    public void setUserFaceName(String userFaceName) { this.userFaceName = userFaceName; }
    private List<UserFaceRelation> userFaceRelationList = new ArrayList<>();
    public List<UserFaceRelation> getUserFaceRelationList() { return userFaceRelationList; }
    public static class UserFaceRelation {
        private final String userFaceId;
        private final String faceImageUrl;
        public UserFaceRelation(String userFaceId, String faceImageUrl) { this.userFaceId = userFaceId; this.faceImageUrl = faceImageUrl; }
        public String getUserFaceId() { return userFaceId; }
        public String getFaceImageUrl() { return faceImageUrl; }
    }
}
