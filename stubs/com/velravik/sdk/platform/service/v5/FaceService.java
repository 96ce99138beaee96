// Stand-in for the vendor cloud platform (Velravik servers): it answers from the in-memory state in CloudPlatform.
package com.velravik.sdk.platform.service.v5;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.velravik.sdk.platform.constant.message.FaceFuncStatus;
import com.velravik.sdk.platform.entity.v5.UserFaceInfo;
import com.velravik.sdk.platform.result.v5.message.AddUserFaceResult;
import com.velravik.sdk.platform.result.v5.message.DeleteUserFaceImageResult;
import com.velravik.sdk.platform.result.v5.message.DeleteUserFaceInfoResult;
import com.velravik.sdk.platform.result.v5.message.GetUserFaceFuncStatusResult;
import com.velravik.sdk.platform.result.v5.message.GetUserFaceListResult;
import com.velravik.sdk.platform.result.v5.message.QueryUserFaceInfosResult;
import com.velravik.sdk.platform.result.v5.message.UpdateUserFaceFuncStatusResult;
import com.velravik.sdk.platform.result.v5.message.UpdateUserFaceInfoResult;
import com.velravik.sdk.platform.service.CloudPlatform;
import com.velravik.sdk.platform.service.PictureHost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/** Face recognition: the per-device switch and the user's named faces (CloudPlatform.faces: face id to name). */
public class FaceService {
    private static final FaceService INSTANCE = new FaceService();
    private final CloudPlatform cloud = CloudPlatform.get();

    public static FaceService getService() {
        return INSTANCE;
    }

    public Observable<GetUserFaceFuncStatusResult> getUserFaceFuncStatus(int requestId, List<String> deviceIds) {
        return Observable.fromCallable(() -> {
            GetUserFaceFuncStatusResult r = new GetUserFaceFuncStatusResult();
            r.mFaceInfoMap = new HashMap<>();
            for (String id : deviceIds) {
                r.mFaceInfoMap.put(id, cloud.dev(id).faceStatus);
            }
            return r;
        });
    }

    public Observable<UpdateUserFaceFuncStatusResult> updateUserFaceFuncStatus(int requestId, String deviceId, FaceFuncStatus status) {
        return Observable.fromCallable(() -> {
            cloud.dev(deviceId).faceStatus = status;
            return new UpdateUserFaceFuncStatusResult();
        });
    }

    /** One entry per name, with the faces that carry it; image addresses come without a scheme (the app adds one). */
    public Observable<GetUserFaceListResult> getUserFaceList(int requestId) {
        return Observable.fromCallable(() -> {
            Map<String, UserFaceInfo> byName = new LinkedHashMap<>();
            synchronized (cloud) {
                for (Map.Entry<String, String> e : cloud.faces.entrySet()) {
                    UserFaceInfo info = byName.get(e.getValue());
                    if (info == null) {
                        info = new UserFaceInfo();
                        info.setUserFaceName(e.getValue());
                        byName.put(e.getValue(), info);
                    }
                    info.getUserFaceRelationList().add(new UserFaceInfo.UserFaceRelation(e.getKey(), PictureHost.address(picture(e.getKey()))));
                }
            }
            GetUserFaceListResult r = new GetUserFaceListResult();
            r.faceUserInfoList = new ArrayList<>(byName.values());
            return r;
        });
    }

    /** The face's picture: a square in a colour of its own. */
    private static File picture(String faceId) throws IOException {
        Bitmap square = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        // Ids one apart (face-1, face-2) get hues 137 degrees apart.
        square.eraseColor(Color.HSVToColor(new float[]{Math.floorMod(faceId.hashCode() * 137, 360), 0.5f, 0.9f}));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        square.compress(Bitmap.CompressFormat.PNG, 100, png);
        return PictureHost.keep("face/" + faceId + ".png", png.toByteArray());
    }

    /** Adds a face from a device's image under a name. */
    public Observable<AddUserFaceResult> addUserFace(int requestId, String deviceId, String image, String name) {
        return Observable.fromCallable(() -> {
            cloud.dev(deviceId);
            String id = cloud.newId("face-");
            synchronized (cloud) {
                cloud.faces.put(id, name);
            }
            return new AddUserFaceResult();
        });
    }

    public Observable<DeleteUserFaceInfoResult> deleteUserFaceInfo(int requestId, String name, List<String> faceIds) {
        return Observable.fromCallable(() -> {
            synchronized (cloud) {
                cloud.faces.keySet().removeAll(faceIds);
            }
            return new DeleteUserFaceInfoResult();
        });
    }

    public Observable<DeleteUserFaceImageResult> deleteUserFaceImage(int requestId, List<String> faceIds) {
        return Observable.fromCallable(() -> {
            synchronized (cloud) {
                cloud.faces.keySet().removeAll(faceIds);
            }
            return new DeleteUserFaceImageResult();
        });
    }

    /** Names the faces; unknown face ids are an error. */
    public Observable<UpdateUserFaceInfoResult> updateUserFaceInfo(int requestId, List<String> faceIds, String name) {
        return Observable.fromCallable(() -> {
            synchronized (cloud) {
                for (String id : faceIds) {
                    if (!cloud.faces.containsKey(id)) {
                        throw CloudPlatform.error(CloudPlatform.ERR_NO_RECORD, "no face " + id);
                    }
                    cloud.faces.put(id, name);
                }
            }
            return new UpdateUserFaceInfoResult();
        });
    }

    /** The names of the known faces among the ids. */
    public Observable<QueryUserFaceInfosResult> queryUserFaceInfos(int requestId, List<String> faceIds) {
        return Observable.fromCallable(() -> {
            QueryUserFaceInfosResult r = new QueryUserFaceInfosResult();
            r.mFaceInfoMap = new HashMap<>();
            synchronized (cloud) {
                for (String id : faceIds) {
                    if (cloud.faces.containsKey(id)) {
                        r.mFaceInfoMap.put(id, cloud.faces.get(id));
                    }
                }
            }
            return r;
        });
    }
}
