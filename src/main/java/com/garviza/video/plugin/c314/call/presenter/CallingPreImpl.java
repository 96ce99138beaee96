/*
 * Presenter for a VoIP call message: it reports the local answer state of a message to the server
 * and polls the server until that message's state becomes ACCEPT. setDevMsgStatus sends one update
 * and, on success, asks the view to reportDoorBellState. getDevMsgStatusOntime starts the poll and
 * keeps its Subscription in a field. stopGetDevMsgStatus cancels the poll, and it is called on
 * ACCEPT, on error, or by the caller. Only one handle is held, so starting a second poll
 * overwrites the reference to the first.
 */
package com.garviza.video.plugin.c314.call.presenter;

import com.garviza.video.plugin.c314.call.view.CallingView;
import com.velravik.sdk.platform.constant.push.MsgStatus;
import com.velravik.sdk.platform.entity.v5.AccountType;
import com.velravik.sdk.platform.result.v5.message.GetVoipStateResult;
import com.velravik.sdk.platform.result.v5.message.SetVoipStateResult;
import com.velravik.sdk.platform.service.v5.MessageService;
import com.velravik.sdk.utils.LogUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CallingPreImpl implements CallingPresenter {
    private static final String TAG = "TESTVOIPCALL";

    private CallingView callingView;
    /**
     * Null until the first poll starts; it stays non-null after stopping but reports
     * isUnsubscribed.
     */
    private Subscription mDevMsgStatusResultBack;// 定时等待设备是否接听请求的订阅句柄


    public CallingPreImpl(CallingView callingView) {
        this.callingView = callingView;
    }

    /**
     * 应答推送消息状态
     *
     * @param userId 用户id
     * @param msgId  消息id
     */
    @Override
    public void setDevMsgStatus(int userId, String msgId, MsgStatus setState) {
        // Only the success path acts; the error action is empty, so a failed update leaves the
        // view uninformed.
        MessageService.getService().setVoipState(userId, msgId, setState.getStatus())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SetVoipStateResult>() {
                    @Override
                    public void call(SetVoipStateResult result) {
                        if (callingView != null) {
                            callingView.reportDoorBellState();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * 获取推送消息状态
     *
     * @param msgId 消息id
     */
    @Override
    public void getDevMsgStatusOntime(int userId, final String msgId, AccountType accountType, String deviceId, int channel, int alertType, String msgToken, String timeline, String style, int triggle) {
        //每隔5秒向服务端获取一次跟msgId相关的设备回馈消息状态
        mDevMsgStatusResultBack = Observable.interval(0, 5000, TimeUnit.MILLISECONDS).flatMap(new Func1<Long, Observable<GetVoipStateResult>>() {
            @Override
            public Observable<GetVoipStateResult> call(Long aLong) {
                return MessageService.getService().getVoipState(1006, msgId);
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<GetVoipStateResult>() {
            @Override
            public void call(GetVoipStateResult result) {

                // Any status other than ACCEPT is ignored and polling continues.
                if (result.getMsgStatus() == MsgStatus.ACCEPT) {
                    LogUtil.d(TAG, "Remote:  voip msg already  ACCEPT");
                    if (callingView != null) {
                        callingView.onGetDevMsgStatus(MsgStatus.ACCEPT);
                    }
                    // Stopping right after the first ACCEPT keeps the view from being notified
                    // again by later ticks.
                    stopGetDevMsgStatus();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtil.d(TAG, "Remote:  get voip state  throwable: " + throwable.toString());
                // An error ends the stream, so polling is not retried and the view gets no
                // callback.
                stopGetDevMsgStatus();
            }
        });
    }

    @Override
    public void getDevMsgStatus(int userId, String msgId) {

    }

    @Override
    public void stopGetDevMsgStatus() {
        // The null check covers a stop before any start, and the isUnsubscribed check makes
        // repeated stops harmless.
        if (null != mDevMsgStatusResultBack && !mDevMsgStatusResultBack.isUnsubscribed()) {
            mDevMsgStatusResultBack.unsubscribe();
        }
    }
}
