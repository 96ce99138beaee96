/*
 * Runs a device command class by reflection and turns its integer result code into an RxJava
 * Observable of the typed response. _call checks its arguments, then on subscription creates
 * cmdClass, calls its public call(deviceInfo, request, response) method and reads back the code.
 * It retries busy-style codes, re-authenticates once on code 2, and finally emits either the
 * response or the response itself as an error. The public call methods differ only in the
 * scheduler used and in whether the response object is given or found by findResponse.
 */
package com.velravik.sdk.device.util;

import android.content.Intent;

import app.DeviceLogReportCache;

import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdRequest;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.cmd.StartVideo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class RxHelper<T extends BaseCmdResponse> {
    private static final String TAG = "RxHelper";

    /**
     * Refreshed from SdkManager each time code 2 is seen, and shared by every subscription of this
     * RxHelper.
     */
    private AuthDevFailureInterceptor mAuthDevFailureInterceptor;

    /**
     * Receives a copy of each log line, prefixed with LogFileUtil.getCurrentTime, for device log
     * reporting.
     */
    DeviceLogReportCache deviceLogReportCache = DeviceLogReportCache.getInstance();

    /**
     * @param cmdClass         要调起的cmd
     * @param deviceInfo       设备信息
     * @param requestInstance  cmdRequest实例
     * @param responseInstance cmdResponse实例
     */
    private Observable<T> _call(final Class<? extends BaseCmd> cmdClass, final CmdDeviceInfo deviceInfo,
                                final BaseCmdRequest requestInstance,
                                final BaseCmdResponse responseInstance) {
        // These null checks run when _call is invoked, not on subscription, and return an error
        // Observable instead of throwing.
        if (CheckUtil.checkNull(deviceInfo)) {
            return Observable.error(ExceptionUtil.getNullException(CmdDeviceInfo.class, "RxHelper.call"));
        } else if (CheckUtil.checkNull(requestInstance)) {
            return Observable.error(ExceptionUtil.getNullException(BaseCmdRequest.class, "RxHelper.call"));
        } else if (CheckUtil.checkNull(responseInstance)) {
            return Observable.error(ExceptionUtil.getNullException(BaseCmdResponse.class, "RxHelper.call"));
        } else {
            return Observable.create(new Observable.OnSubscribe<T>() {
                @Override
                public void call(Subscriber<? super T> subscriber) {

                    //如果有请求参数的NullObject的话,就报错
                    if (requestInstance.checkNull()) {
                        subscriber.onError(ExceptionUtil.getNullException(requestInstance.getClass(),
                                "RxHelper.call request.checkNull is true"));
                        return;
                    }

                    int code = 0;
                    boolean isFlag = true;
                    // Allows at most three invocations for codes 8009 and 8020.
                    int count = 3;
                    LogTool.logCmd(cmdClass.getSimpleName() + " begin request:" + requestInstance + "; connect = " + deviceInfo.getConnectWay());
                    deviceLogReportCache.setDeviceCoverCachePut(LogFileUtil.getCurrentTime() + " : " + "RxHelper : " + cmdClass.getSimpleName() + " begin request:" + requestInstance + "; connect = " + deviceInfo.getConnectWay() + "\n");
                    if( cmdClass.getSimpleName().equals(StartVideo.class.getSimpleName())){
                        // For StartVideo, isFlag is false before the loop, so continue ends the
                        // loop and codes 8009 and 8020 get no retry.
                        isFlag = false;
                    }
                    do {
                        try {
                            Object obj = cmdClass.newInstance();
                            // getMethod matches the exact runtime classes of the three arguments,
                            // so the command must declare a public call method with precisely
                            // those parameter types. The result is unboxed to int.
                            Method method = cmdClass.getMethod("call", deviceInfo.getClass(),
                                    requestInstance.getClass(), responseInstance.getClass());
                            code = (int) method.invoke(obj, deviceInfo, requestInstance,
                                    responseInstance);
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                            // Reflection failures end the subscription with the raw exception.
                            // InvocationTargetException wraps whatever the command threw.
                            subscriber.onError(e);
                            return;
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                            return;
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                            return;
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                            return;
                        }

                        LogTool.logCmd(cmdClass.getSimpleName() + " response code " + code);
                        deviceLogReportCache.setDeviceCoverCachePut(LogFileUtil.getCurrentTime() + " : " + "RxHelper : " + cmdClass.getSimpleName() + " response code " + code  + "\n");
                        if (code == 8009 || code == 8020) {
                            // In a do-while, continue jumps to the isFlag test. Trace with count
                            // 3: 8009 makes it 2 and repeats, 8009 makes it 1 and repeats, and
                            // 8009 makes it 0 and sets isFlag false, so the loop ends after three
                            // calls with code 8009.
                            count--;
                            if (count == 0) {
                                isFlag = false;
                            } else {
                                continue;
                            }
                        } else if (code == 2) {
                            // 认证失败重试
                            mAuthDevFailureInterceptor = SdkManager.get().getAuthDevFailureInterceptor();
                            if (mAuthDevFailureInterceptor != null) {
                                // After a successful reAuth the command runs exactly once more. If
                                // that attempt fails by reflection, the error is only printed and
                                // code stays 2.
                                if (mAuthDevFailureInterceptor.reAuth()) {
                                    try {
                                        Object obj = cmdClass.newInstance();
                                        Method method = cmdClass.getMethod("call", deviceInfo.getClass(),
                                                requestInstance.getClass(), responseInstance.getClass());
                                        code = (int) method.invoke(obj, deviceInfo, requestInstance,
                                                responseInstance);

                                        LogTool.logCmd(cmdClass.getSimpleName() + " begin request:" + requestInstance + "; connect = " + deviceInfo.getConnectWay() + "; code 2 retry");
                                        deviceLogReportCache.setDeviceCoverCachePut(LogFileUtil.getCurrentTime() + " : " + "RxHelper : " + cmdClass.getSimpleName() + " begin request:" + requestInstance + "; connect = " + deviceInfo.getConnectWay() + "; code 2 retry" + "\n");
                                    } catch (InstantiationException e) {
                                        e.printStackTrace();
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    } catch (NoSuchMethodException e) {
                                        e.printStackTrace();
                                    } catch (InvocationTargetException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    //重新认证失败
                                }
                            } else {
                                //没有设置interceptor
                            }
                        }
                        // Every path that reaches this point ends the loop, so only the 8009/8020
                        // continue can cause another pass.
                        isFlag = false;
                    } while (isFlag);

                    // 开始准备给responseInstance 赋值
                    responseInstance.code = code;
                    LogTool.logCmd("response : " + responseInstance);
                    deviceLogReportCache.setDeviceCoverCachePut(LogFileUtil.getCurrentTime() + " : " + "RxHelper : response : " + responseInstance + "\n");
                    if (code == 0) {
                        subscriber.onNext((T) responseInstance);
                        subscriber.onCompleted();
                    } else {
                        // A code still 2 after the re-auth attempt makes the app broadcast a
                        // forced-logout intent before the error is delivered.
                        if (code == 2) {
                            Intent intent = new Intent("com.velravik.video.force_logout");
                            SdkManager.get().getContext().sendBroadcast(intent);
                        }
                        LogTool.logCmd(cmdClass.getSimpleName() + " fail " + responseInstance.getCode() + " ; " + responseInstance);
                        deviceLogReportCache.setDeviceCoverCachePut(LogFileUtil.getCurrentTime() + " : " + "RxHelper : " + cmdClass.getSimpleName() + " fail " + responseInstance.getCode() + " ; " + responseInstance + "\n");
                        subscriber.onError(responseInstance);
                    }
                }
            });
        }

    }

    /**
     * 在Rxjava线程中调用
     */
    public Observable<T> call(final Class<? extends BaseCmd> cmdClass, final CmdDeviceInfo deviceInfo,
                              final BaseCmdRequest requestInstance,
                              final BaseCmdResponse responseInstance) {
        // Subscribes on a new thread, so the blocking reflective call and its retries leave the
        // caller's thread.
        return _call(cmdClass, deviceInfo, requestInstance, responseInstance)
                .subscribeOn(Schedulers.newThread());
    }

    /**
     * 在Rxjava线程中调用
     */
    public Observable<T> call(final Class<? extends BaseCmd> cmdClass, final CmdDeviceInfo deviceInfo,
                              final BaseCmdRequest requestInstance) {
        // The response type is derived from the request's class name by findResponse when this
        // method is called.
        return _call(cmdClass, deviceInfo, requestInstance, findResponse(requestInstance.getClass()))
                .subscribeOn(Schedulers.newThread());
    }

    /**
     * 在当前线程中调用,在主线程中调用,会导致主线程阻塞
     */
    public Observable<T> callImmediate(final Class<? extends BaseCmd> cmdClass,
                                       final CmdDeviceInfo deviceInfo, final BaseCmdRequest requestInstance) {
        // Subscribing runs the command and all its retries synchronously inside subscribe() on the
        // caller's thread.
        return _call(cmdClass, deviceInfo, requestInstance, findResponse(requestInstance.getClass()))
                .subscribeOn(Schedulers.immediate());
    }



    /**
     * Maps FooRequest by name to com.velravik.sdk.device.service.response.FooResponse. A missing or
     * non-instantiable class falls back to a plain BaseCmdResponse. A simple name without
     * "Request" makes indexOf return -1, and substring then throws.
     */
    public static BaseCmdResponse findResponse(Class<? extends BaseCmdRequest> request) {
        String cmdResponseName = request.getSimpleName();
        cmdResponseName = cmdResponseName.substring(0, cmdResponseName.indexOf("Request")) + "Response";
        try {
            Class<?> c = Class.forName("com.velravik.sdk.device.service.response." + cmdResponseName);
            if (c != null) {
                try {
                    return (BaseCmdResponse) c.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Reached when the class exists but cannot be instantiated.
                return new BaseCmdResponse();
            }
        } catch (ClassNotFoundException e) {

        }

        return new BaseCmdResponse();
    }

}
