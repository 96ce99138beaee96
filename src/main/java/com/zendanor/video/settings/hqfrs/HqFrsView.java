package com.zendanor.video.settings.hqfrs;

import com.velravik.sdk.platform.entity.v5.UserFaceInfo;

import java.util.List;

/** Receives face recognition state, face users and the results of their changes. */
public interface HqFrsView {
    void showHqfrsStatus(int status);

    void showSetFaceStatus(String status);

    void showFaceUserList(List<UserFaceInfo> list);

    void showDeleteView(int pos);

    void showDeleteImageView(List<String> faceImageIds);

    void showUpdateFaceUserView(String name);

    void showAddFaceUserView(String name);

    void showError(String message);
}
