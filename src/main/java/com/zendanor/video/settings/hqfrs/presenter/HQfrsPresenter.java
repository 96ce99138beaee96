package com.zendanor.video.settings.hqfrs.presenter;

import com.velravik.sdk.platform.entity.v5.UserFaceInfo;

import java.util.List;

public interface HQfrsPresenter {
    void getHQfrsStatus(String deviceId);

    void setHqfrsStatus(String deviceId, int status);

    void getFaceUserList();

    void deleteFaceUser(UserFaceInfo userFaceInfo, int pos);

    void HQfrsUpdateFaceUser(String userId, String userName);

    void getFaceUserInfo(List<String> faceIds);

    void HQfrsAddFaceUsers(String deviceId, String userImg, String faceUserName);
}
