/*
 * Relays face-recognition requests from an HqFrsView to FaceService and sends each outcome back to
 * that view. Each method builds its request arguments and calls one FaceService method. It moves
 * delivery to the Android main thread with observeOn and subscribes a success action and an error
 * action, both of which report to the view. Most error actions pass a PlatformApiError's
 * description to showError, but the status setter reports through showSetFaceStatus and the add
 * call sends the platform error code. The rename and query calls also write into the
 * application-wide VelravikApplication.HQfrsMap, and they do so only in their success actions.
 */
package com.zendanor.video.settings.hqfrs.presenter;

import app.VelravikApplication;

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
import com.velravik.sdk.platform.service.v5.FaceService;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.sdk.utils.LogUtil;
import com.zendanor.video.settings.hqfrs.HqFrsView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class HQfrsPresenterImpl implements HQfrsPresenter {
    /**
     * Set once by the constructor. Every success and error action in this class reports to this
     * view, and after observeOn those actions run on the main thread.
     */
    private HqFrsView hqFrsView;


    public HQfrsPresenterImpl(HqFrsView hqFrsView) {
        this.hqFrsView = hqFrsView;//参数hqFrsView赋值给了自己定义的hqFrsView
    }


    /**
     * 获取当前设备的 HQfrsPresenter人脸识别状态
     *
     * @param deviceId
     */
    @Override
    public void getHQfrsStatus(final String deviceId) {
        //新建一个字符串列表，list
        List<String> list = new ArrayList<>();
        //把deviceId加到列表最后一个位置
        list.add(deviceId);
        // The single device id goes out as a one-element list. The result map is read by device
        // id, so the success action looks up that same id to find its status.
        FaceService
                //getService获取FaceService的实例
                .getService()
                .getUserFaceFuncStatus(123, list)

                .observeOn(AndroidSchedulers.mainThread())//回到 Android 主线程处理处理结果。
                //rxJava库，当正常的时候，返回GetUserFaceFuncStatusResult这个对象
                .subscribe(new Action1<GetUserFaceFuncStatusResult>() {//  当正常的时候
                    @Override
                    public void call(GetUserFaceFuncStatusResult faceFuncStatusResult) {
                        //处理正常返回数据，从mFaceInfoMap这个Map集合中，根据deviceId返回对应的值
                        LogUtil.d("zch","--get--"+String.valueOf(faceFuncStatusResult.mFaceInfoMap.get(deviceId)));
                        // Only the looked-up entry's getValue() reaches the view; the log line
                        // above prints the whole entry.
                        hqFrsView.showHqfrsStatus(faceFuncStatusResult.mFaceInfoMap.get(deviceId).getValue());
                        /*做完以上请求后，我们需要显示给用户，那么就要调用View层关联的方法*/
                    }
                    //  当失败回调时
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures that are not PlatformApiError fall to the else branch and show
                        // an empty message, so the view cannot tell them apart by their text.
                        if (throwable instanceof PlatformApiError) {
                            //先转化需要的数据类型，再取 .getErrorDescription
                            hqFrsView.showError(((PlatformApiError) throwable).getErrorDescription());
                        } else {
                            hqFrsView.showError("");
                        }
                    }
                });
    }


    /**
     * 设置当前设备 HQfrsPresenter人脸识别状态
     * status  0: 关闭   1:打开
     */
    @Override
    public void setHqfrsStatus(final String deviceId, final int status) {
        // Maps the int flag onto the enum: status 0 sends FaceFuncStatus.OFF, and any other value,
        // not only 1, sends FaceFuncStatus.ON.
        FaceService
                .getService()
                .updateUserFaceFuncStatus(123, deviceId, status == 0 ? FaceFuncStatus.OFF : FaceFuncStatus.ON)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UpdateUserFaceFuncStatusResult>() {
                    @Override
                    public void call(UpdateUserFaceFuncStatusResult updateUserFaceFuncStatusResult) {
                        // The reported text comes from the requested status, not from the result
                        // object: 1 gives "open", and every other value gives "close", so for
                        // example 0 gives "close".
                        if (status == 1) {
                            hqFrsView.showSetFaceStatus("open");
                            return;
                        }
                        hqFrsView.showSetFaceStatus("close");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures go through showSetFaceStatus rather than showError. The view
                        // therefore gets either the platform description or the literal "Not
                        // platformApiError" through the same method that receives "open" and
                        // "close".
                        if (throwable instanceof PlatformApiError) {
                            hqFrsView.showSetFaceStatus(((PlatformApiError) throwable).getErrorDescription());
                        } else {
                            hqFrsView.showSetFaceStatus("Not platformApiError");
                        }
                    }
                });
    }


    /**
     * 获取当前用户人脸识别 人脸 用户列表
     */
    @Override
    public void getFaceUserList() {
        FaceService
                .getService()
                .getUserFaceList(123)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetUserFaceListResult>() {
                    @Override
                    public void call(GetUserFaceListResult faceUserListResult) {
                        // Sorts the returned list in place before the view sees it, so the view
                        // receives the same list object already ordered by user face name.
                        Collections.sort(faceUserListResult.faceUserInfoList, new Comparator<UserFaceInfo>() {
                            @Override
                            public int compare(UserFaceInfo userFaceInfo, UserFaceInfo t1) {
                                // Names are ordered by the Locale.CHINA collator instead of
                                // String.compareTo, so the order follows that locale's collation
                                // rules rather than raw UTF-16 code values.
                                Collator collator = Collator.getInstance(Locale.CHINA);
                                return collator.compare(userFaceInfo.getUserFaceName(), t1.getUserFaceName());
                            }
                        });

                        hqFrsView.showFaceUserList(faceUserListResult.faceUserInfoList);

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures other than PlatformApiError reach the view with an empty message,
                        // here and in the delete, update and query calls below.
                        if (throwable instanceof PlatformApiError) {
                            hqFrsView.showError(((PlatformApiError) throwable).getErrorDescription());
                        } else {
                            hqFrsView.showError("");
                        }
                    }
                });
    }

    /**
     * 删除人脸用户，成功后按位置 pos 刷新视图
     */
    @Override
    public void deleteFaceUser(UserFaceInfo userFaceInfo, final int pos) {
        List<String> faceIDs = new ArrayList<>();
        // Only the first relation's face id is sent, together with the user face name. An empty
        // relation list makes get(0) throw IndexOutOfBoundsException before any request starts.
        UserFaceInfo.UserFaceRelation userFaceRelation = userFaceInfo.getUserFaceRelationList().get(0);
        faceIDs.add(userFaceRelation.getUserFaceId());
        FaceService
                .getService()
                .deleteUserFaceInfo(123, userFaceInfo.getUserFaceName(), faceIDs)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DeleteUserFaceInfoResult>() {
                    @Override
                    public void call(DeleteUserFaceInfoResult deleteUserFaceInfoResult) {
                        // pos plays no part in the request; it is handed back unchanged, and only
                        // on success, so on failure the view only gets showError.
                        hqFrsView.showDeleteView(pos);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof PlatformApiError) {
                            hqFrsView.showError(((PlatformApiError) throwable).getErrorDescription());
                        } else {
                            hqFrsView.showError("");
                        }
                    }
                });
    }


    /**
     * The id list is sent as given, and the same list object is passed back to showDeleteImageView
     * on success, so the view receives exactly the ids the request covered.
     */
    public void deleteFaceImage(final List<String> faceImageIDs) {
        FaceService
                .getService()
                .deleteUserFaceImage(123, faceImageIDs)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DeleteUserFaceImageResult>() {
                    @Override
                    public void call(DeleteUserFaceImageResult result) {
                        hqFrsView.showDeleteImageView(faceImageIDs);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof PlatformApiError) {
                            hqFrsView.showError(((PlatformApiError) throwable).getErrorDescription());
                        } else {
                            hqFrsView.showError("");
                        }
                    }
                });
    }


    @Override
    public void HQfrsUpdateFaceUser(final String usertid, final String username) {
        // The one id is wrapped in a list because updateUserFaceInfo takes a list, and username is
        // applied to that id.
        List<String> faceIDs = new ArrayList<>();
        faceIDs.add(usertid);
        FaceService.getService()
                .updateUserFaceInfo(123, faceIDs, username)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UpdateUserFaceInfoResult>() {
                    @Override
                    public void call(UpdateUserFaceInfoResult result) {
                        // The entry usertid -> username is written only after the server confirms
                        // and before the view is told, so a failed rename leaves HQfrsMap
                        // unchanged.
                        VelravikApplication.HQfrsMap.put(usertid,username);
                        hqFrsView.showUpdateFaceUserView(username);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof PlatformApiError) {
                            hqFrsView.showError(((PlatformApiError) throwable).getErrorDescription());
                        } else {
                            hqFrsView.showError("");
                        }
                    }
                });
    }


    @Override
    public void getFaceUserInfo(List<String> faceIDs) {
        FaceService
                .getService()
                .queryUserFaceInfos(123, faceIDs)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<QueryUserFaceInfosResult>() {
                    @Override
                    public void call(QueryUserFaceInfosResult faceUserInfoResult) {
                        // The raw Map and the raw cast of HQfrsMap skip generic type checks, so
                        // each value from the result is stored as it is. A key already in HQfrsMap
                        // is overwritten by the new value, and keys the result does not return
                        // stay in place.
                        Map faceInfoMap = faceUserInfoResult.mFaceInfoMap;
                        //获取当前Map的关键字key的集合， Set<String> deviceIdList
                        Set<String> deviceIdList = (Set<String>) faceInfoMap.keySet();
                        for (String deviceId : deviceIdList) {
                            //获取键对应的值，deviceId ，增加到HQfrsMap中
                            ((Map) VelravikApplication.HQfrsMap).put(deviceId, faceInfoMap.get(deviceId));
                        }

                        // The view receives null here rather than a list; the fetched entries are
                        // held in HQfrsMap.
                        hqFrsView.showFaceUserList(null);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof PlatformApiError) {
                            hqFrsView.showError(((PlatformApiError) throwable).getErrorDescription());
                        } else {
                            hqFrsView.showError("");
                        }
                    }
                });
    }

    @Override
    public void HQfrsAddFaceUsers(String deviceId, String userImg, final String face_user_name) {
        // On success the view gets back the name passed in; deviceId and userImg are used only in
        // the request.
        FaceService
                .getService()
                .addUserFace(0, deviceId, userImg, face_user_name)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AddUserFaceResult>() {
                    @Override
                    public void call(AddUserFaceResult addUserFaceResult) {
                        LogUtil.d("zch","---HQfrsAddFaceUsers---");
                        hqFrsView.showAddFaceUserView(face_user_name);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof PlatformApiError) {
                            // Unlike the other calls, this one shows the platform error code,
                            // turned into text by string concatenation, so a code 7 becomes "7".
                            hqFrsView.showError(""+((PlatformApiError) throwable).getPlatformErrorCode());
                            // The return stops the trailing showError("") after the closing brace
                            // from also running. Without it, the view would first get the code and
                            // then an empty message.
                            return;
                        } hqFrsView.showError("");
                    }
                });
    }
}
