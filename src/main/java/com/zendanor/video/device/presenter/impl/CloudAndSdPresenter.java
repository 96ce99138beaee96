/*
 * Bridges a video screen to a CloudSDControlManager: most SD card and cloud requests go straight
 * to the manager, with year/month/day first turned into a long start time by DateUtil.formatDate.
 * The manager answers through the OnCallbackListener methods at the bottom, which hand results to
 * whichever of the three view interfaces the constructor found the view to implement. The SD
 * callbacks and the cloud record list callback are posted to the main looper, while the other
 * cloud callbacks call the view on the delivering thread. Free-service and warning-record requests
 * bypass the manager and call the SDK cloud services directly, observing results on the Android
 * main thread.
 */
package com.zendanor.video.device.presenter.impl;

import android.os.Handler;
import android.os.Looper;

import com.velravik.player.entity.CloudRecordDevice;
import com.velravik.player.entity.SdRecordDevice;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.cloud.v5.CloudService;
import com.velravik.sdk.cloud.v5.GetFreeServiceStateResult;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.response.GetSdcStatusResponse;
import com.velravik.sdk.platform.constant.cloud.CloudState;
import com.velravik.sdk.platform.entity.cloud.MsgSecurityToken;
import com.velravik.sdk.platform.entity.cloud.SignInfo;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.result.cloud.GetMsgSecurityTokensResult;
import com.velravik.sdk.platform.result.cloud.SetFreeServiceResult;
import com.velravik.sdk.utils.LogUtil;
import com.zendanor.video.base.mvp.IBaseView;
import com.zendanor.video.cloud.model.DeviceCloudInfo;
import com.zendanor.video.device.bean.CloudRecordInfo;
import com.zendanor.video.device.constant.VideoDataType;
import com.zendanor.video.device.listener.OnCallbackListener;
import com.zendanor.video.device.model.ControlManager;
import com.zendanor.video.device.model.impl.CloudSDControlManager;
import com.zendanor.video.device.presenter.ICloudAndSDPresenter;
import com.zendanor.video.device.view.ICloudAndSdView;
import com.zendanor.video.device.view.ICloudView;
import com.zendanor.video.device.view.IWarnMsgView;
import com.zendanor.video.util.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CloudAndSdPresenter implements ICloudAndSDPresenter, OnCallbackListener {
    private static final String TAG = "CloudAndSdPresenter";
    /**
     * Set only if the constructor's view implements ICloudAndSdView; it stays null otherwise,
     * which is why most callbacks check it before use.
     */
    ICloudAndSdView iCloudAndSdView;
    /**
     * Set only when the view implements ICloudView; onCloudStateListCallback dereferences it
     * directly, so getCloudStateList needs such a view.
     */
    ICloudView iCloudView;
    /**
     * Created in the constructor; every SD and cloud request except free service and warning
     * records goes through it.
     */
    ControlManager controlManager;

    /**
     * Receives warning-record outcomes; null when the view does not implement IWarnMsgView, in
     * which case those results are dropped.
     */
    private IWarnMsgView iWarnMsgView;

    /**
     * One view may implement several of the interfaces, so each instanceof check is independent
     * and can fill more than one field. Registering this presenter as the manager's listener is
     * what routes the manager's results into the callbacks below.
     */
    public CloudAndSdPresenter(IBaseView view, VideoDataType cloudSDControlManager) {
        if (view instanceof ICloudAndSdView) {
            this.iCloudAndSdView = (ICloudAndSdView) view;
        }
        if (view instanceof ICloudView) {
            this.iCloudView = (ICloudView) view;
        }
        if (view instanceof IWarnMsgView) {
            this.iWarnMsgView = (IWarnMsgView) view;
        }
        this.controlManager = new CloudSDControlManager(cloudSDControlManager);
        controlManager.setOnCallbackListener(this);
    }


    @Override
    public void setData(String id) {
        controlManager.setId(id);
    }

    @Override
    public void getSDState() {
        controlManager.getSdState();
    }

    @Override
    public void getSDRecordList(int year, int month, int day) {
        // DateUtil.formatDate turns the chosen day into a single long start time, and the SD
        // record list is requested from that point.
        long startTime = DateUtil.formatDate(year, month, day);
        controlManager.getSDRecordList(startTime);
    }

    @Override
    public void getSDRecordList(int year, int month, int day, int hour) {
        long startTime = DateUtil.formatDate(year, month, day);
        // The hour goes in as the second argument of the same two-argument manager call that
        // getSDRecordList(long, int) uses for its offset.
        controlManager.getSDRecordList(startTime, hour);
    }


    @Override
    public void getSDPlayerInfo(long recordId) {
        controlManager.getSDRecordPlayInfo(recordId);
    }

    @Override
    public void getCloudState() {
        controlManager.getCloudState();
    }

    @Override
    public void getCloudStateList(List<Device> deviceList) {
        controlManager.getCloudStateByList(deviceList);
    }

    @Override
    public void getCloudRecordList(long deviceId) {
        controlManager.getCloudRecordList(deviceId);
    }

    @Override
    public void getCloudPlayerInfo(long recordId) {
        controlManager.getCloudRecordPlayInfo(recordId);
    }

    @Override
    public void handleSelectDate(int year, int month, int day) {
        long startTime = DateUtil.formatDate(year, month, day);
        // Only converts the date and hands it to the combined view; nothing is loaded here, and
        // nothing happens when the view lacks ICloudAndSdView.
        if (iCloudAndSdView != null) {
            iCloudAndSdView.selectDateTime(startTime);
        }
    }

    @Override
    public void getSDRecordList(long startTime, int offset) {
        controlManager.getSDRecordList(startTime, offset);
    }

    @Override
    public void getSDPlayerInfo(long recordId, int channel) {
        controlManager.getSDRecordPlayInfo(recordId, channel);
    }

    @Override
    public void getCloudRecordList(long deviceId, int channel) {
        // Fills in fixed values (size 1, start time 0 and false for the final flag) in the same
        // argument order the seven-argument overload below uses.
        controlManager.getCloudRecordList(deviceId, channel, 1, 0L, false);
    }

    @Override
    public void getCloudPlayerInfo(long recordId, int channel) {
        controlManager.getCloudRecordPlayInfo(recordId, channel);
    }

    @Override
    public void getCloudPlayerInfoByPushMsg(PushMsg pushMsg, int channel) {
        controlManager.getCloudRecordPlayInfoByPushMsg(pushMsg, channel);
    }

    @Override
    public void getCloudPlayerInfoByPushMsgs(List<PushMsg> pushMsgs) {
        controlManager.getCloudRecordPlayInfoByPushMsgs(pushMsgs);
    }

    @Override
    public void getCloudRecordList(int year, int month, int day, int channel, int size, long startTime, boolean isDropFram) {
        // The formatted date becomes the first argument; the caller's startTime and isDropFram
        // pass through unchanged in the manager's (time, channel, size, startTime, flag) order.
        long timeInMillis = DateUtil.formatDate(year, month, day);

        controlManager.getCloudRecordList(timeInMillis, channel, size, startTime, isDropFram);
    }

    @Override
    public void getCloudRecordList(long startRecordId, long endRecordId, int withNum) {
        // Range form of the cloud query, selecting records between two record ids rather than by
        // date.
        controlManager.getCloudRecordList(startRecordId, endRecordId, withNum);
    }

    @Override
    public void getCloudPlayerInfo(long recordId, int channel, boolean isByRecordId, String cutContent, int cloudRecordType) {
        // Always passes false as the manager's leading flag, and forwards cutContent and
        // cloudRecordType as given.
        controlManager.getCloudRecordPlayInfo(false, recordId, channel, isByRecordId, cutContent, cloudRecordType);
    }

    @Override
    public void setDataType(VideoDataType videoDataType) {
        controlManager.setDataType(videoDataType);
    }

    @Override
    public void getFreeServiceState(String deviceId) {
        // Calls the v5 CloudService singleton with 1003 and the device id, delivering the result
        // on the main thread. The success path uses iCloudAndSdView without a null check, so it
        // needs a view implementing ICloudAndSdView; the error handler is empty, so on failure the
        // view is not told anything.
        CloudService.getInstance().getFreeServiceState(1003, deviceId)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Action1<GetFreeServiceStateResult>() {
                    @Override
                    public void call(GetFreeServiceStateResult result) {
                        iCloudAndSdView.showFreeCloudGetState(result.getState(), result.getExpireTime(), result.getTrial_days());
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                }
        );

    }


    @Override
    public void setFreeService(int days) {
        // Both the result and any error are ignored, so the caller receives no confirmation either
        // way.
        Velravik.get().getCloudService().setFreeService(1006, days)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Action1<SetFreeServiceResult>() {
                    @Override
                    public void call(SetFreeServiceResult result) {
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                }
        );
    }

    @Override
    public void getWarnRecordList(String deviceId, final PushMsg pushMsg, long sign_signtext) {
        // Its return value is discarded; the tokens are fetched through the platform CloudService
        // on the next statement.
        Velravik.get().getCloudService();
        // Requests security tokens for one message from its create time and recording length plus
        // the caller's sign_signtext; the work runs on a new thread and the result is handled on
        // the main thread.
        com.velravik.sdk.platform.service.CloudService.getService()
                .getMsgSecurityTokens(
                        1005,
                        deviceId,
                        pushMsg.getCreateTime(),
                        2,
                        sign_signtext,
                        pushMsg.getRecordTimeLen(),
                        true)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetMsgSecurityTokensResult>() {
                    @Override
                    public void call(GetMsgSecurityTokensResult getMsgSecurityTokensResult) {
                        List<MsgSecurityToken> msgSecurityTokens = getMsgSecurityTokensResult.getMsgSecurityTokens();
                        // Only the first token is examined: when it has sign info the view gets
                        // onWarnMsgNormal with its lengths, and when the list is null or empty or
                        // the first token has no sign info the view gets onWarnMsgNull with the
                        // message's create time.
                        if (null != msgSecurityTokens && msgSecurityTokens.size() > 0) {
                            MsgSecurityToken msgSecurityToken = msgSecurityTokens.get(0);
                            long time_len = msgSecurityToken.getTime_len();
                            long playable_time_len = msgSecurityToken.getPlayable_time_len();
                            List<SignInfo> signInfos = msgSecurityToken.getSign_info();
                            if (null != signInfos && signInfos.size() > 0) {
                                if (null != iWarnMsgView) {
                                    iWarnMsgView.onWarnMsgNormal(pushMsg,
                                            time_len, playable_time_len, (int) sign_signtext);
                                    LogUtil.e("zzq", "iWarnMsgView.onWarnMsgNormal()");
                                }
                            } else {
                                if (null != iWarnMsgView) {
                                    LogUtil.e("zzq", "  iWarnMsgView.onWarnMsgNull(); 1");
                                    iWarnMsgView.onWarnMsgNull(pushMsg.getCreateTime());
                                }
                            }
                        } else {
                            if (null != iWarnMsgView) {
                                LogUtil.e("zzq", "  iWarnMsgView.onWarnMsgNull(); 2");
                                iWarnMsgView.onWarnMsgNull(pushMsg.getCreateTime());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request reports the same onWarnMsgNull as an empty result, so
                        // the view sees no difference between the two.
                        if (null != iWarnMsgView) {
                            LogUtil.e("zzq", "  iWarnMsgView.onWarnMsgNull(); 3 throwable:  " + throwable);
                            iWarnMsgView.onWarnMsgNull(pushMsg.getCreateTime());
                        }
                    }
                });
    }

    @Override
    public void getWarnRecordList(final List<PushMsg> pushMsgs) {
        LogUtil.d(TAG, "getWarnRecordList");
        // 根据时间戳请求云视频的预览信息
        Velravik.get().getCloudService();
        // Batch form: one request carries all the messages, and each returned token is matched
        // back to a message by equal create time and message time.
        com.velravik.sdk.platform.service.CloudService.getService()
                .getMsgSecurityTokens(
                        1005,
                        pushMsgs,
                        true)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetMsgSecurityTokensResult>() {
                    @Override
                    public void call(GetMsgSecurityTokensResult getMsgSecurityTokensResult) {
                        List<MsgSecurityToken> msgSecurityTokens = getMsgSecurityTokensResult.getMsgSecurityTokens();
                        if (null != msgSecurityTokens && msgSecurityTokens.size() > 0) {
                            // For each token with sign info, the first message whose create time
                            // equals the token's message time gets its time length and playable
                            // length set; tokens with no match or no sign info leave the list
                            // untouched.
                            for (MsgSecurityToken msgSecurityToken : msgSecurityTokens) {
                                long time_len = msgSecurityToken.getTime_len();
                                long playable_time_len = msgSecurityToken.getPlayable_time_len();
                                List<SignInfo> signInfos = msgSecurityToken.getSign_info();
                                if (null != signInfos && signInfos.size() > 0) {
                                    PushMsg pushMsg = null;
                                    for (PushMsg msg : pushMsgs) {
                                        if (msg.getCreateTime() == msgSecurityToken.getMsg_time()) {
                                            pushMsg = msg;
                                            break;
                                        }
                                    }
                                    if (null != pushMsg) {
                                        pushMsg.setTimeLen(time_len);
                                        pushMsg.setPlayableTimeLen(playable_time_len);
                                    }
                                }
                                // Sits inside the loop, so onWarnMsgNormal runs once per token
                                // with the whole list each time; three tokens mean the view
                                // receives the same list three times.
                                if (null != iWarnMsgView) {
                                    LogUtil.d(TAG, "getWarnRecordList, get msg normal msg size = " + pushMsgs.size());
                                    iWarnMsgView.onWarnMsgNormal(pushMsgs);
                                }
                            }
                        } else {
                            if (null != iWarnMsgView) {
                                LogUtil.d(TAG, "getWarnRecordList, get msg is null");
                                // Reports the first message's create time, which requires pushMsgs
                                // to be non-empty.
                                iWarnMsgView.onWarnMsgNull(pushMsgs.get(0).getCreateTime());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (null != iWarnMsgView) {
                            LogUtil.d(TAG, "getWarnRecordList, get msg is null");
                            // Same fallback as an empty token list, again reading the first
                            // element, so pushMsgs must not be empty.
                            iWarnMsgView.onWarnMsgNull(pushMsgs.get(0).getCreateTime());
                        }
                    }
                });
    }


    @Override
    public void onSDStateDetailCallback(final BaseCmdResponse response) {
        // Posting to the main looper makes the view update run on the UI thread whichever thread
        // delivered the response.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (iCloudAndSdView != null) {
                    iCloudAndSdView.showSDStateDetail(response);
                }
            }
        });
    }

    @Override
    public void onSDStateCallback(final GetSdcStatusResponse response) {
        // Posted to the main looper for the same reason as the detailed SD state callback.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (iCloudAndSdView != null) {
                    iCloudAndSdView.showSDState(response);
                }

            }
        });
    }


    @Override
    public void onCloudStateCallback(final DeviceCloudInfo deviceCloudInfo) {
        // Unlike the SD callbacks, this one calls the view directly on the delivering thread
        // without posting.
        LogUtil.e("cloudinfo", "getCloudState  Throwable  onCloudStateCallback");
        if (iCloudAndSdView != null) {
            LogUtil.e("cloudinfo", "getCloudState  Throwable  iCloudAndSdView != null");
            iCloudAndSdView.showCloudInfo(deviceCloudInfo);
        }
    }

    @Override
    public void onCloudStateCallback(CloudState cloudState) {

    }

    @Override
    public void onCloudStateListCallback(final List<DeviceCloudInfo> deviceCloudInfoList) {
        ICloudView iCallView = iCloudView;
        // Runs on the delivering thread without posting, and throws if the view passed to the
        // constructor did not implement ICloudView.
        iCloudView.showCloudInfoList(deviceCloudInfoList);
    }

    @Override
    public void onCloudRecordStartCallback(boolean playAble, int channel, CloudRecordDevice videoData) {
        // Hands videoData and channel to the view directly, without posting to the main looper.
        if (iCloudAndSdView != null) {
            iCloudAndSdView.handleCloudStartVideo(videoData, channel);
        }
    }

    @Override
    public void onSDRecordStartCallback(final SdRecordDevice sdData) {
        // Posted to the main looper like the SD state callbacks before the view starts SD
        // playback.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (iCloudAndSdView != null) {
                    iCloudAndSdView.handleSDStartVideo(sdData);
                }
            }
        });
    }


    @Override
    public void onCloudRecordListCallback(final ArrayList<CloudRecordInfo> recordInfoList) {
        LogUtil.e("zzq-loading", "time 2-1:" + System.currentTimeMillis());
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.e("zzq-loading", "time 3-0:" + System.currentTimeMillis());
                if (null != recordInfoList) {
                    // Sorts in place by ascending start time on the main thread just before
                    // display, e.g. start times 300, 100, 200 become 100, 200, 300;
                    // Collections.sort is stable, so records with equal start times keep their
                    // received order.
                    Collections.sort(recordInfoList, new Comparator<CloudRecordInfo>() {
                        @Override
                        public int compare(CloudRecordInfo o1, CloudRecordInfo o2) {
                            if (o1.getStartTime() < o2.getStartTime()) {
                                return -1;
                            } else if (o1.getStartTime() > o2.getStartTime()) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    });
                }
                // Reached even when recordInfoList is null, so the view then receives null;
                // iCloudAndSdView must be set here.
                iCloudAndSdView.showTimelineValue(recordInfoList);
            }
        });

    }
}
