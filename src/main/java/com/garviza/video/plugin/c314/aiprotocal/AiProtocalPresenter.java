/*
 * Presenter that reads and accepts the user's AI agreement state and reads and writes the device's
 * message push switch, all through the Velravik SDK. Each method makes one SDK call and uses
 * observeOn to move both callbacks to the Android main thread. The callbacks then pass the outcome
 * to an IAiprotocolView. The view reference is the only state, and every callback checks it for
 * null before use. The returned subscriptions are not kept, so nothing here cancels a call in
 * flight.
 */
package com.garviza.video.plugin.c314.aiprotocal;

import app.VelravikApplication;
import app.DeviceLogReportCache;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.result.v5.push.GetMsgPushSwitchResult;
import com.velravik.sdk.platform.result.v5.push.SetMsgPushSwitchResult;
import com.velravik.sdk.platform.result.v5.userinfo.AcceptAIUserAgreementResult;
import com.velravik.sdk.platform.result.v5.userinfo.UserAIAgreementCheckResult;
import com.velravik.sdk.utils.LogUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AiProtocalPresenter implements IAiprotocolPresenter {
    /**
     * Receives every result; it is set once in the constructor and read only inside main-thread
     * callbacks.
     */
    private IAiprotocolView aiprotocolView;

    public AiProtocalPresenter(IAiprotocolView aiProtocolView) {
        this.aiprotocolView = aiProtocolView;
    }

    @Override
    public void getAIprotocolState() {
        long startTime = System.currentTimeMillis();
        // Queries the agreement state with a fixed code and the Simplified Chinese locale tag.
        // Because of observeOn, the view can be touched safely inside both actions.
        Velravik.get().getAccountServiceV5().userAIAgreementCheck(1008, "zh-Hans")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserAIAgreementCheckResult>() {
                    @Override
                    public void call(UserAIAgreementCheckResult userFaceInfoResult) {
                        LogUtil.s("RemoteControlService","loading-dingwei getAIprotocolState success ");
                        // The same success message is also put into the DeviceLogReportCache
                        // app-start log cache as well as the SDK log.
                        DeviceLogReportCache.getInstance().setAppStartLogCachePut("RemoteControlServiceloading-dingwei getAIprotocolState success ");
                        if (null != aiprotocolView) {
                            // Only the accept flag reaches the view; the rest of the result is
                            // dropped.
                            aiprotocolView.onGetAIprotocolState(userFaceInfoResult.getAcceptAgreement());
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        DeviceLogReportCache.getInstance().setAppStartLogCachePut("RemoteControlService "+" loading-dingwei getAIprotocolState throwable " + throwable.getMessage());
                        LogUtil.s("RemoteControlService","loading-dingwei getAIprotocolState throwable " + throwable.getMessage());
                        if (null != aiprotocolView) {
                            // A failure gives the view no flag at all, only a separate fail
                            // callback. The throwable's message is logged and cached first.
                            aiprotocolView.onGetAIprotocolStateFail();
                        }
                    }
                });
    }

    @Override
    public void openAIprotocol() {
        // Accepts the agreement with a fixed code, version string and true. The result content is
        // not read; the view only learns whether the call succeeded or failed.
        Velravik.get().getAccountServiceV5().acceptAIUserAgreement(1009,"1.0.0",true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AcceptAIUserAgreementResult>() {
                    @Override
                    public void call(AcceptAIUserAgreementResult acceptAIUserAgreementResult) {
                        if (null != aiprotocolView) {
                            aiprotocolView.onOpenAIprotocolSuccess();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (null != aiprotocolView) {
                            aiprotocolView.onOpenAIprotocolFail();
                        }
                    }
                });
    }

    /**
     * 获取过检测消息推送开关的接口
     */
    public void getMsgpushstatus() {
        // Reads the switch for the host device id and maps the outcomes as follows. If the switch
        // was set before, the view gets the stored isPushMsg value. If it was never set, or the
        // request fails, the view gets false. A null result triggers no callback.
        Velravik.get().getPushStatusService()
                .getMsgPushSwitch(1, VelravikApplication.get().getHostDeviceId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetMsgPushSwitchResult>() {
                    @Override
                    public void call(GetMsgPushSwitchResult getMsgPushSwitchResult) {
                        if (null != getMsgPushSwitchResult) {
                            if (getMsgPushSwitchResult.isSetMsg()) {
                                //该设备之前开关已经设置过
                                if (null != aiprotocolView) {
                                    aiprotocolView.onSetMsgListener(getMsgPushSwitchResult.isPushMsg());
                                }
                            } else {
                                //该设备之前该开关未设置过
                                if (null != aiprotocolView) {
                                    aiprotocolView.onSetMsgListener(false);
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e("velravik-push","get status err");
                        if (null != aiprotocolView) {
                            aiprotocolView.onSetMsgListener(false);
                        }
                    }
                });
    }



    /**
     * 设置检测消息推送开关的接口
     */
    public void setMsgPushStatus(final boolean setMsg) {
        // Writes the requested state. On success the view gets setMsg through
        // onSetHuaweiPushMsgStatus. On error it shows an error toast with code 1000 and then
        // receives the opposite value through onSetMsgListener. For example, setMsg true failing
        // leads to onSetMsgListener(false). setMsg is final because the anonymous actions capture
        // it.
        Velravik.get().getPushStatusService()
                .setMsgPushSwitch(1, VelravikApplication.get().getHostDeviceId(), setMsg)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SetMsgPushSwitchResult>() {
                    @Override
                    public void call(SetMsgPushSwitchResult setMsgPushSwitchResult) {
                        LogUtil.e("velravik-push","setMsgPushStatus : suc");
                        if (null != aiprotocolView) {
                            aiprotocolView.onSetHuaweiPushMsgStatus(setMsg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e("velravik-push","set push status err");
                        if (null != aiprotocolView) {
                            aiprotocolView.showErroToast(1000);
                            aiprotocolView.onSetMsgListener(!setMsg);
                        }
                    }
                });
    }
}
