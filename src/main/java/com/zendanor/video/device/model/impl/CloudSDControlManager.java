/*
 * Fetches SD-card and cloud recording timelines and playback descriptors for one camera chosen by
 * setId, and passes results to onCallbackListener. Network requests run as RxJava 1 chains
 * observed on the Android main thread, so the public methods return before any result arrives. Day
 * timelines accumulate in the shared cloudRecordInfoList: the SD path pages device records in
 * seconds and converts them to milliseconds, while the cloud path fetches stored records and then,
 * depending on retention days and a creation time, clip markers from the message service, which
 * may report in its place. Playback requests build CloudRecordDevice objects from signed tokens,
 * platform play info or push messages. setId must run before the list and playback methods because
 * it creates the lists they fill.
 */
package com.zendanor.video.device.model.impl;

import android.support.annotation.NonNull;

import com.velravik.player.entity.CloudRecordDevice;
import com.velravik.player.entity.SdRecord;
import com.velravik.player.entity.SdRecordDevice;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.cloud.cache.SpeedCloudCache;
import com.velravik.sdk.cloud.player.CloudRecordPlayback;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.bean.RecordInfo;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.device.constant.LiveType;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetSdcStatusRequest;
import com.velravik.sdk.device.service.request.RecordListRequest;
import com.velravik.sdk.device.service.response.GetSdcStatusResponse;
import com.velravik.sdk.device.service.response.RecordListResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.cloud.CloudRecordType;
import com.velravik.sdk.platform.constant.cloud.RecordType;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.entity.cloud.CloudRecord;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.cloud.CloudSecurityToken;
import com.velravik.sdk.platform.entity.cloud.SignInfo;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.request.cloud.GetCloudSecurityTokensRequest;
import com.velravik.sdk.platform.response.cloud.UserDeviceClipsResponse;
import com.velravik.sdk.platform.result.cloud.GetCloudRecordListResult;
import com.velravik.sdk.platform.result.cloud.GetCloudRecordPlayInfoResult;
import com.velravik.sdk.platform.result.cloud.GetCloudSecurityTokensResult;
import com.velravik.sdk.platform.result.cloud.GetDeviceServersResult;
import com.velravik.sdk.platform.result.v5.message.UserDeviceClipsListResult;
import com.velravik.sdk.platform.service.CloudService;
import com.velravik.sdk.platform.service.v5.MessageService;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.sdk.utils.LogUtil;
import com.zendanor.video.cloud.CloudHelper;
import com.zendanor.video.cloud.model.DeviceCloudInfo;
import com.zendanor.video.device.bean.CloudRecordInfo;
import com.zendanor.video.device.bean.VideoDevice;
import com.zendanor.video.device.constant.AchieveType;
import com.zendanor.video.device.constant.VideoDataType;
import com.zendanor.video.device.model.ControlManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Runs its requests against the camera whose id is set through setId, keeping timeline and
 * playback state in instance fields between calls, so overlapping requests on one instance share
 * those fields.
 */
public class CloudSDControlManager extends ControlManager {
    /**
     * Shared timeline accumulator in milliseconds, filled by the SD, cloud and clip paths and
     * passed whole to onCloudRecordListCallback; the day-list entry points clear it first.
     */
    private ArrayList<CloudRecordInfo> cloudRecordInfoList;
    /**
     * Collects every SdRecord built by getSDRecordPlayInfo; only setId replaces it, so it grows
     * across calls.
     */
    private List<SdRecord> sdRecordList;
    /**
     * Play infos for the last platform or push-message playback request; cleared at the start of
     * each such request, so a new request discards the previous entries.
     */
    private List<CloudRecordPlayInfo> cloudRecordPlayInfoList;
    /**
     * Last CloudRecordDevice built by the platform or push-message paths; error callbacks pass it
     * as is, so it may be null or left over from an earlier request.
     */
    private CloudRecordDevice cloudRecordDevice;
    /**
     * Receives the device built by getCloudRecordPlayInfoAfter when isPlaying is false, instead of
     * reporting it.
     */
    private CloudRecordDevice cloudNextRecordDevice;
    /**
     * Set by both getDeviceService overloads; once true, getCloudRecordPlayInfo skips
     * getDeviceService.
     */
    private boolean isHasGetDeviceServers;
    private static final String TAG = "CloudSDControlManager";
    /**
     * Raw page of device SD records, cleared before each page request in getSdRecordList.
     */
    private ArrayList<RecordInfo> recordInfoList;
    /**
     * timestamp holds seconds in the SD path and milliseconds in the cloud path; startDayTime and
     * endDayTime are the SD day window in seconds.
     */
    private long timestamp, startDayTime, endDayTime;
    /**
     * cycleday, createTimes and isClip remember the last values passed to the five-argument
     * getCloudRecordList so the one-argument overload can reuse them.
     */
    private int cycleday = 1;
    private long createTimes = 0;
    private boolean isClip = false;
    /**
     * Last page of clip timeline entries; read in onCompleted to find the end time of the next
     * clip page.
     */
    List<UserDeviceClipsResponse.TimelineInfo> list;
    /**
     * Paging flag from the last clip response: 0 stops without a callback, 2 requests another
     * page, any other value reports the list.
     */
    int is_over = 0;

    public CloudSDControlManager(VideoDataType videoDataType) {
        // The player model is built with the type given here; setDataType later changes only this
        // field.
        this.videoDataType = videoDataType;
        videoPlayModel = new VideoPlayerModel(this.videoDataType);
    }

    @Override
    public void setDataType(VideoDataType videoDataType) {
        this.videoDataType = videoDataType;
    }

    @Override
    public void setId(String id) {
        super.setId(id);
        // Looks the device up in DeviceCache; the player model then receives a one-element list
        // holding it, even when the lookup returned null.
        device = DeviceCache.getInstance().getDevice(id);
        List<Device> list = new ArrayList<Device>();
        list.add(device);
        videoPlayModel.setDevices(list);
        // The current device is the model's first device cast to VideoDevice, so the model's
        // device list must hold VideoDevice instances.
        if (videoPlayModel.getDevices().size() > 0) {
            setCurrentVideoDevice((VideoDevice) videoPlayModel.getDevices().get(0));
        }
        // Replacing rather than clearing the lists drops all records and play infos left from the
        // previous camera.
        cloudRecordPlayInfoList = new ArrayList<CloudRecordPlayInfo>();
        sdRecordList = new ArrayList<SdRecord>();
        recordInfoList = new ArrayList<RecordInfo>();
        cloudRecordInfoList = new ArrayList<CloudRecordInfo>();
    }

    /**
     * Requests one signed cloud token at the timestamp and reports a single-entry
     * CloudRecordDevice through onCloudRecordStartCallback with code 0, or code 1 on any failure.
     */
    @Override
    public void getCloudRecordPlayInfo(boolean needUseEarlierTime, final long timestamp, final int channel, boolean isPlaying, final String deviceId, int type) {
        GetCloudSecurityTokensRequest.Request request = new GetCloudSecurityTokensRequest.Request();
        // setNum(1) asks for one token, and only the first token's first sign info is checked
        // below.
        request.setNum(1);
        request.setCur_time(timestamp);
        request.setChan_no(channel);
        request.setDevice_id(deviceId);
        // The request is subscribed on a new thread, but observeOn moves the flatMap, map and
        // subscriber onto the main thread.
        CloudService.getService().getCloudSecurityTokens(1001, request, true)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<GetCloudSecurityTokensResult, Observable<CloudSecurityToken>>() {
                    @Override
                    public Observable<CloudSecurityToken> call(GetCloudSecurityTokensResult getCloudSecurityTokensResult) {
                        // Assumes the result holds at least one token; an empty token list makes
                        // get(0) throw inside the chain, which routes to the error callback.
                        List<SignInfo> signInfos = getCloudSecurityTokensResult.getCloudSecurityTokens().get(0).getSign_info();
                        // Passes the tokens on only when the first sign info exists and its
                        // ret_code is 0; any other code becomes an error with the message below.
                        if (signInfos != null && signInfos.size() != 0 && signInfos.get(0).getRet_code() == 0) {
                            return Observable.from(getCloudSecurityTokensResult.getCloudSecurityTokens());
                        }
                        return Observable.error(new Throwable("\u83b7\u53d6\u6d88\u606f\u89c6\u9891\u5217\u8868\u4e3a\u7a7a"));
                    }
                })
                .map(new Func1<CloudSecurityToken, CloudRecordPlayInfo>() {
                    @Override
                    public CloudRecordPlayInfo call(CloudSecurityToken cloudSecurityToken) {
                        CloudRecordPlayInfo cloudRecordPlayInfo = new CloudRecordPlayInfo();
                        SignInfo signInfo = cloudSecurityToken.getSign_info().get(0);
                        // The play path is prefix, sign name, suffix and signature joined without
                        // separators; prefix "p/", name "n", suffix "?s=" and sign "x" give
                        // "p/n?s=x".
                        cloudRecordPlayInfo.setPath(cloudSecurityToken.getUrl_prefix() + signInfo.getName() + cloudSecurityToken.getUrl_suffix() + signInfo.getSign());
                        cloudRecordPlayInfo.setOffset(cloudSecurityToken.getOffset());
                        cloudRecordPlayInfo.setStartTime(cloudSecurityToken.getCur_time());
                        cloudRecordPlayInfo.setSize(signInfo.getSize());
                        // Type 1 marks a play info built from a signed token, while the
                        // push-message paths set type 0.
                        cloudRecordPlayInfo.setType(1);
                        // Playback speed comes from the shared SpeedCloudCache value at build
                        // time.
                        cloudRecordPlayInfo.setSpeed(SpeedCloudCache.getInstance().getSpeedValue());
                        cloudRecordPlayInfo.setChannel(channel);
                        cloudRecordPlayInfo.setSignInfo(signInfo);
                        LogUtil.e("zzq", "cloudRecordPlayInfo  :" + cloudRecordPlayInfo.toString());
                        return cloudRecordPlayInfo;
                    }
                })
                .subscribe(new Action1<CloudRecordPlayInfo>() {
                    @Override
                    public void call(CloudRecordPlayInfo cloudRecordPlayInfo) {
                        // The id joins deviceId and start time with an underscore, so device "cam"
                        // with start time 5000 gives "cam_5000".
                        cloudRecordPlayInfo.setId(deviceId + "_" + cloudRecordPlayInfo.getStartTime());
                        // The device wrapper is looked up by the manager's id field, not by the
                        // deviceId parameter, while the play info id uses deviceId.
                        CloudRecordDevice recordDevice = new CloudRecordDevice(DeviceCache.getInstance().getDevice(id), Arrays.asList(cloudRecordPlayInfo));
                        // Stores the requested timestamp, not the token's cur_time, on the
                        // reported device.
                        recordDevice.setTimestamp(timestamp);
                        if (onCallbackListener != null) {
                            onCallbackListener.onCloudRecordStartCallback(true, 0, recordDevice);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (onCallbackListener != null) {
                            LogUtil.e("dwj-cloud-speedup", "\u83b7\u53d6\u4e91\u5f55\u50cf\u64ad\u653e\u4fe1\u606f\u5e76\u7b7e\u540d\u5931\u8d25  throwable" + throwable);
                            // Failure passes code 1 and the cloudRecordDevice field, which holds
                            // whatever an earlier request left there.
                            onCallbackListener.onCloudRecordStartCallback(true, 1, cloudRecordDevice);
                        }
                    }
                });
    }

    /**
     * Reports this device's cloud state, reading a cached value first; a null result produces no
     * callback, and a failure reports an empty DeviceCloudInfo so the listener always gets an
     * object on errors.
     */
    @Override
    public void getCloudState() {
        LogUtil.e("cloudinfo", "getCloudState");
        LogUtil.e("zzq-loading", "time 1-0:" + System.currentTimeMillis());

        CloudHelper.getCloudInfoByDevice(device, AchieveType.CACHE_FIRST)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<DeviceCloudInfo>() {
                    @Override
                    public void call(DeviceCloudInfo deviceCloudInfo) {
                        if (deviceCloudInfo != null&&onCallbackListener!=null) {
                            LogUtil.e("cloudinfo", "getCloudState  call");
                            onCallbackListener.onCloudStateCallback(deviceCloudInfo);
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e("cloudinfo", "getCloudState  Throwable");
                        if (onCallbackListener != null) {
                            LogUtil.e("cloudinfo", "getCloudState  Throwable  onCallbackListener != null");
                            onCallbackListener.onCloudStateCallback(new DeviceCloudInfo());
                        }
                    }
                });
    }

    /**
     * Fetches cloud state for several devices in one request and reports the whole list; errors
     * are swallowed, so the listener hears nothing on failure.
     */
    @Override
    public void getCloudStateByList(List<Device> devices) {
        super.getCloudStateByList(devices);
        CloudHelper.getCloudInoByDevList(devices, AchieveType.DEFAULT)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<List<DeviceCloudInfo>>() {
                    @Override
                    public void call(List<DeviceCloudInfo> deviceCloudInfos) {
                        if (deviceCloudInfos != null&&onCallbackListener!=null) {
                            onCallbackListener.onCloudStateListCallback(deviceCloudInfos);
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {

                    }
                });
    }


    /**
     * Queries SD-card status on channel 1 through the device SDK using the cached device's command
     * info.
     */
    @Override
    public void getSdState() {
        super.getSdState();
        GetSdcStatusRequest request = new GetSdcStatusRequest();
        request.setChannelNo(1);
        // Re-reads the device from the cache so status is asked for the current entry; a null
        // device here throws before the request starts.
        device = DeviceCache.getInstance().getDevice(id);
        Velravik.get().getDeviceSdk()
                .command()
                .getSdcStatus(device.getCmdDeviceInfo(), request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetSdcStatusResponse>() {
                    @Override
                    public void call(GetSdcStatusResponse o) {
                        if (onCallbackListener != null) {
                            LogUtil.e("zzq-SdState","(((BaseCmdResponse) throwable).getCode(): " + o.toString());
                            onCallbackListener.onSDStateCallback(o);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (onCallbackListener != null) {
                            // Failures arriving as a BaseCmdResponse with code 8750, 8751 or 8752
                            // go to onSDStateDetailCallback with that response; every other
                            // failure reports a null status.
                            if (throwable instanceof BaseCmdResponse) {
                                BaseCmdResponse errorResponse = (BaseCmdResponse) throwable;
                                if (errorResponse.getCode() == 8750 || errorResponse.getCode() == 8751 || errorResponse.getCode() == 8752) {
                                    LogUtil.e("zzq-SdState","(((BaseCmdResponse) throwable).getCode(): " + ((BaseCmdResponse) throwable).getCode());
                                    onCallbackListener.onSDStateDetailCallback((BaseCmdResponse) throwable);
                                    return;
                                }
                            }
                            LogUtil.e("zzq-SdState","(((BaseCmdResponse) throwable).getCode(): " + throwable.toString());
                            onCallbackListener.onSDStateCallback(null);
                        }
                    }
                });
    }

    /**
     * Starts an SD timeline for one day: the millisecond timestamp becomes seconds and the window
     * is that second plus 86400.
     */
    @Override
    public void getSDRecordList(long timestamp, int channel) {
        super.getSDRecordList(timestamp, channel);
        cloudRecordInfoList.clear();
        // Example: 1000000000000 ms gives startDayTime 1000000000 and endDayTime 1000086400.
        this.timestamp = timestamp / 1000;
        startDayTime = this.timestamp;
        endDayTime = startDayTime + 60 * 60 * 24;
        // Passes the original millisecond value, because getSdRecordList divides by 1000 itself.
        getSdRecordList(timestamp, channel);
    }

    @Override
    public void getSDRecordList(long timestamp) {
        super.getSDRecordList(timestamp);
        // Channel 1 is the default SD channel here.
        getSDRecordList(timestamp, 1);
    }


    /**
     * Requests one page of up to 30 SD records starting at the given millisecond time, converts
     * those inside the day window to millisecond CloudRecordInfo entries, and either pages on or
     * lets the subscriber report the collected list.
     */
    private void getSdRecordList(long timestamp, final int channel) {
        // Clearing per page keeps each page's raw records separate, while cloudRecordInfoList
        // keeps growing across pages.
        recordInfoList.clear();
        this.timestamp = timestamp / 1000;
        RecordListRequest request = new RecordListRequest();
        request.setCh_no(channel);
        request.setGet_num(30);
        // Get type 1 and last_time in seconds select where the device starts listing.
        request.setGet_type(1);
        request.setLast_time(this.timestamp);
        // Uses a command info built from the id alone rather than the cached device.
        Velravik.get().getDeviceSdk()
                .command()
                .recordList(getCmdDeviceInfo(), request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<RecordListResponse, Observable<RecordInfo>>() {
                    @Override
                    public Observable<RecordInfo> call(RecordListResponse getSdcStatusResponse) {
                        // Observable.from over a list emits synchronously, so every record is in
                        // recordInfoList before the checks below run.
                        Observable.from(getSdcStatusResponse.getRec_lists()).subscribe(new Action1<RecordInfo>() {
                            @Override
                            public void call(RecordInfo recordInfo) {
                                recordInfoList.add(recordInfo);
                            }
                        });
                        if (recordInfoList != null && recordInfoList.size() != 0) {
                            // A page counts as full when it holds 30 or more records and its last
                            // record both starts and ends inside the window; only then can more
                            // records of the day remain on the device.
                            if (recordInfoList.get(recordInfoList.size() - 1).getStart_time() < endDayTime && recordInfoList.get(recordInfoList.size() - 1).getStart_time() + recordInfoList.get(recordInfoList.size() - 1).getLength() <= endDayTime && recordInfoList.size() >= 30) {
                                for (RecordInfo recordInfo : recordInfoList) {
                                    if (recordInfo.getLength() > 0) {
                                        // Records starting before the day keep only the part after
                                        // startDayTime; start 900 and length 300 with startDayTime
                                        // 1000 become start 1000 and length 200.
                                        if (recordInfo.getStart_time() < startDayTime) {
                                            recordInfo.setLength((int) (recordInfo.getLength() - (startDayTime - recordInfo.getStart_time())));
                                            recordInfo.setStart_time(startDayTime);
                                            // Seconds turn into milliseconds and channel 1 is
                                            // fixed for every entry.
                                            cloudRecordInfoList.add(new CloudRecordInfo(id, 1, recordInfo.getStart_time() * 1000, recordInfo.getLength() * 1000, RecordType.getType(recordInfo.getRecord_type())));
                                        } else {
                                            cloudRecordInfoList.add(new CloudRecordInfo(id, 1, recordInfo.getStart_time() * 1000, recordInfo.getLength() * 1000, RecordType.getType(recordInfo.getRecord_type())));
                                        }
                                    }
                                }
                                // A full page that still ends inside the day: fetch the next page
                                CloudSDControlManager.this.timestamp = recordInfoList.get(recordInfoList.size() - 1).getStart_time() + recordInfoList.get(recordInfoList.size() - 1).getLength() + 1;
                                // The next page starts one second after the last record ends, so
                                // that record is not listed twice.
                                if (CloudSDControlManager.this.timestamp < endDayTime) {
                                    getSdRecordList(CloudSDControlManager.this.timestamp * 1000, channel);
                                    // never() leaves this page's subscriber without a callback. The
                                    // recursive call above carries the listing on and reports it.
                                    return Observable.never();
                                }
                            } else {
                                // Handles a short page or one reaching past the day: every record
                                // starting before endDayTime with positive length is clipped to
                                // the window and added.
                                for (int i = 0; i < recordInfoList.size(); i++) {
                                    if (recordInfoList.get(i).getStart_time() < endDayTime && recordInfoList.get(i).getLength() > 0) {
                                        RecordInfo recordInfo = recordInfoList.get(i);
                                        if (recordInfo.getStart_time() < startDayTime) {
                                            // A record ending before the window starts lies
                                            // entirely in the previous day and is skipped.
                                            if (recordInfo.getStart_time() + recordInfo.getLength() < startDayTime) {
                                                continue;
                                            } else if (recordInfo.getStart_time() + recordInfo.getLength() < endDayTime) {
                                                // With startDayTime 1000, a record at 900 with
                                                // length 300 ends at 1200 inside the window and
                                                // becomes start 1000, length 200.
                                                recordInfo.setLength((int) (recordInfo.getLength() - (startDayTime - recordInfo.getStart_time())));
                                                recordInfo.setStart_time(startDayTime);
                                            } else {
                                                // A record covering the whole window becomes exactly
                                                // one day, 86400 seconds, from startDayTime.
                                                recordInfo.setLength(86400);
                                                recordInfo.setStart_time(startDayTime);
                                            }
                                        } else if (recordInfo.getStart_time() + recordInfo.getLength() > endDayTime) {
                                            // A record starting inside the window but ending past
                                            // it is cut at endDayTime; start 87000, length 1000
                                            // and endDayTime 87400 give length 400.
                                            recordInfo.setLength((int) (endDayTime - recordInfo.getStart_time()));
                                        }
                                        cloudRecordInfoList.add(new CloudRecordInfo(id, 1, recordInfo.getStart_time() * 1000, recordInfo.getLength() * 1000, RecordType.getType(recordInfo.getRecord_type())));
                                    }

                                }
                            }
                        }
                        return null;

                    }
                })
                .subscribe(new Subscriber<RecordInfo>() {
                    @Override
                    public void onCompleted() {
                        if (onCallbackListener != null) {
                            // Reports the accumulated list, including entries from earlier pages.
                            onCallbackListener.onCloudRecordListCallback(cloudRecordInfoList);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (onCallbackListener != null) {
                            // Any failure reports null rather than the partial list.
                            onCallbackListener.onCloudRecordListCallback(null);
                        }
                    }

                    @Override
                    public void onNext(RecordInfo recordInfos) {

                    }
                });
    }

    /**
     * Builds a single SD playback record for the second containing the timestamp and reports it at
     * once; without a listener nothing is built or stored.
     */
    @Override
    public void getSDRecordPlayInfo(long timestamp, int channel) {
        super.getSDRecordPlayInfo(timestamp, channel);
        if (onCallbackListener != null) {
            SdRecord sdRecord = new SdRecord();
            sdRecord.setChannelNum(channel);
            // The id is the device id followed directly by seconds, so id "cam" and 5000000 ms
            // give "cam5000".
            sdRecord.setId(id + timestamp / 1000);
            sdRecord.setStartTime(timestamp / 1000);
            sdRecordList.add(sdRecord);
            List<SdRecord> sdRecords = new ArrayList<SdRecord>();
            sdRecords.add(sdRecord);
            // The reported device holds only this record, while sdRecordList keeps all of them.
            SdRecordDevice sdRecordDevice = new SdRecordDevice(device, sdRecords);
            onCallbackListener.onSDRecordStartCallback(sdRecordDevice);
        }
    }

    @Override
    public void getSDRecordPlayInfo(long timestamp) {
        super.getSDRecordPlayInfo(timestamp);
        getSDRecordPlayInfo(timestamp, 1);
    }

    /**
     * Entry point for a cloud day timeline: clears the shared list, remembers retention days,
     * creation time and the clips flag, and starts listing with isPlaying true so getDeviceService
     * takes the listing branch.
     */
    @Override
    public void getCloudRecordList(long timestamp, int chan_num, int cycledays, long createTime, boolean isClips) {
        super.getCloudRecordList(timestamp, chan_num, cycledays, createTime, isClips);
        LogUtil.e("zzq-loading", "time 2-0:" + System.currentTimeMillis());
        cloudRecordInfoList.clear();
        cycleday = cycledays;
        createTimes = createTime;
        this.isClip = isClips;
        getDeviceService(timestamp, true, chan_num, cycledays, createTime, isClips);
    }

    @Override
    public void getCloudRecordList(long timestamp) {
        // Reuses the channel of the current device and the values stored by the last five-argument
        // call; cycleday defaults to 1 and createTimes to 0 before any such call.
        getCloudRecordList(timestamp, currentVideoDevice.getChan_num(), cycleday, createTimes, isClip);
    }

    /**
     * Asks the cloud service for device servers, then continues whether the call succeeds or
     * fails, either listing records with one retention day, creation time 0 and no clips, or
     * fetching play info.
     */
    private void getDeviceService(final boolean need_useEairly, final long timestamp, final boolean isGetCloudRecord, final int channel, final boolean isPlaying) {
        isHasGetDeviceServers = true;
        this.timestamp = timestamp;
        // endTimeStamp is one day after the start in milliseconds: 86400000 added.
        final long endTimeStamp = timestamp + 1000 * 60 * 60 * 24;
        Velravik.get().getCloudService().getDeviceServers(2, Arrays.asList(id))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetDeviceServersResult>() {
                    @Override
                    public void onCompleted() {
                        if (isGetCloudRecord) {
                            getCloudRecordList(timestamp, timestamp, endTimeStamp, channel, 1, 0, false);
                        } else {
                            getCloudRecordPlayInfoAfter(need_useEairly, timestamp, channel, isPlaying);
                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (isGetCloudRecord) {
                            getCloudRecordList(timestamp, timestamp, endTimeStamp, channel, 1, 0, false);
                        } else {
                            getCloudRecordPlayInfoAfter(need_useEairly, timestamp, channel, isPlaying);
                        }
                    }

                    @Override
                    public void onNext(GetDeviceServersResult getDeviceServersResult) {

                    }
                });

    }

    /**
     * Despite its name this overload makes no server request; it only marks servers as fetched and
     * dispatches on isPlaying, true for listing and false for playback info.
     */
    private void getDeviceService(long timeStamp, final boolean isPlaying, final int channel, final int cycledays, final long createTime, final boolean isClips) {
        isHasGetDeviceServers = true;
        this.timestamp = timeStamp;
        // Example: a start of 0 gives an endTimeStamp of 86400000.
        final long endTimeStamp = timeStamp + 1000 * 60 * 60 * 24;
        LogUtil.e("zzq", "getCloudRecordList");
        if (isPlaying) {
            getCloudRecordList(timeStamp, timeStamp, endTimeStamp, channel, cycledays, createTime, isClips);
        } else {
            getCloudRecordPlayInfoAfter(timeStamp, channel);
        }
    }

    /**
     * Returns local midnight in ms for the given instant. For example, 10:30 local time gives
     * 00:00 of that day, in the device's default zone with its daylight saving time.
     */
    private long getStartTimeOfDay(long date) {
        TimeZone z = TimeZone.getDefault();
        Calendar calendar = Calendar.getInstance(z);
        calendar.setTimeInMillis(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Skips all requests when the day is both older than one day before now and ends before the
     * creation time, reporting the list as it stands, which is empty after the entry point cleared
     * it.
     */
    private void getCloudRecordList(long timeLong, final long timeStamp, final long endTimeStamp, final int channel, final int cycleday, final long createTime, boolean isClips) {
        long nowTime = System.currentTimeMillis();
        // Example: with now at noon of a given day and timeLong three midnights earlier, timeLong
        // plus one day lies 36 hours before now, so it passes the first test, and the skip needs
        // createTime later than that.
        if (timeLong + 86400000 < nowTime - 24 * 60 * 60 * 1000 && timeLong + 86400000 < createTime) {
            if (onCallbackListener != null) {
                onCallbackListener.onCloudRecordListCallback(cloudRecordInfoList);
            }
        } else {
            getCloudReacrdList(timeLong, timeStamp, endTimeStamp, channel, cycleday, createTime, isClips);
        }

    }

    /**
     * Decides from creation time, retention days and the clips flag whether clip markers exist for
     * the day and, if so, starts one or more clip requests; returns true when at least one request
     * was started, so the caller knows that request's callback will report.
     */
    private boolean getCloudClipsRecordList(long timeStamp, final long startTimeStamp, long endTimeStamp, final int channel, final int cycleDays, final long createTime, final boolean isClips) {
        boolean isClipsRecord = false;
        long nowTime = System.currentTimeMillis();
        // Creation times of 10000 or less take the simpler branch at the end, which ignores
        // isClips and cycleDays.
        if (createTime > 10000) {
            LogUtil.e("zzq", "getCloudClipsRecordList : 1");
            if (isClips) {
                // The 25-hour bounds admit the previous local midnight even across a 25-hour
                // daylight-saving day.
                if (timeStamp < createTime && getStartTimeOfDay(createTime) - timeStamp < 25 * 60 * 60 * 1000) {
                    if (timeStamp < nowTime && getStartTimeOfDay(nowTime) - timeStamp < 25 * 60 * 60 * 1000) {
                        // A difference of exactly one day means timeStamp is yesterday's midnight:
                        // the range runs from the same time of day yesterday to today's midnight,
                        // for example 10:30 yesterday to 00:00 today when now is 10:30.
                        if (getStartTimeOfDay(nowTime) - timeStamp == 24 * 60 * 60 * 1000) {
                            long endTime = timeStamp + 1000 * 60 * 60 * 24;
                            getClipsRecordList(nowTime - getStartTimeOfDay(nowTime) + timeStamp, endTime);
                            isClipsRecord = true;
                            LogUtil.e("zzq", "getCloudClipsRecordList : 5");
                        }
                        // A zero difference means timeStamp is today's midnight, so clips are
                        // requested from midnight up to now.
                        if (getStartTimeOfDay(nowTime) - timeStamp == 0) {
                            getClipsRecordList(timeStamp, nowTime);
                            isClipsRecord = true;
                        }
                    } else {
                        isClipsRecord = false;
                    }

                } else {
                    LogUtil.e("zzq", "getCloudClipsRecordList : 6");
                    isClipsRecord = false;
                }
                // This check runs even when the block above already started a request, so one call
                // can start two clip requests, and each reports the shared list on completion.
                if (timeStamp > createTime) {
                    // Within retention: a day younger than 24 hours asks up to now, an older one
                    // asks for its whole day.
                    if (nowTime - timeStamp < cycleDays * 24 * 3600 * 1000L) {
                        LogUtil.e("zzq", "getCloudClipsRecordList :77");
                        if (nowTime - timeStamp < 24 * 3600 * 1000) {
                            getClipsRecordList(timeStamp, nowTime);
                            LogUtil.e("zzq", "getCloudClipsRecordList :7");
                        } else {
                            getClipsRecordList(timeStamp, timeStamp + 60 * 60 * 24 * 1000);
                            LogUtil.e("zzq", "getCloudClipsRecordList :8");
                        }
                        isClipsRecord = true;
                    } else if (nowTime - timeStamp < (1 + cycleDays) * 3600 * 1000L * 24) {
                        getClipsRecordList(nowTime - (cycleDays * 24 * 3600 * 1000L), timeStamp + 1000 * 60 * 60 * 24);
                        LogUtil.e("zzq", "getCloudClipsRecordList :9");
                        isClipsRecord = true;
                    } else {
                        LogUtil.e("zzq", "getCloudClipsRecordList :777");
                    }

                } else {
                    LogUtil.e("zzq", "getCloudClipsRecordList : 10");
                }
            } else {
                // Without the clips flag only yesterday and today qualify, using the same ranges
                // as the clips branch.
                if (timeStamp < nowTime && getStartTimeOfDay(nowTime) - timeStamp < 25 * 60 * 60 * 1000) {
                    LogUtil.e("zzq", "getCloudClipsRecordList : 2");
                    if (getStartTimeOfDay(nowTime) - timeStamp == 24 * 60 * 60 * 1000) {
                        long endTime = timeStamp + 1000 * 60 * 60 * 24;
                        getClipsRecordList(nowTime - getStartTimeOfDay(nowTime) + timeStamp, endTime);
                        isClipsRecord = true;
                        LogUtil.e("zzq", "getCloudClipsRecordList : 3");
                    } else {
                        isClipsRecord = false;
                    }
                    if (getStartTimeOfDay(nowTime) - timeStamp == 0) {
                        getClipsRecordList(timeStamp, nowTime);
                        isClipsRecord = true;
                        LogUtil.e("zzq", "getCloudClipsRecordList : 4");
                    }
                } else {
                    isClipsRecord = false;
                }
            }

        } else {
            // Small creation times: today's midnight asks midnight to now; any other time less
            // than 25 hours before today's midnight asks the same time of day on that day up to
            // today's midnight.
            if (getStartTimeOfDay(nowTime) == timeStamp) {
                getClipsRecordList(getStartTimeOfDay(nowTime), nowTime);
                isClipsRecord = true;
            } else if (getStartTimeOfDay(nowTime) - timeStamp < 25 * 60 * 60 * 1000) {
                getClipsRecordList(nowTime - getStartTimeOfDay(nowTime) + timeStamp, getStartTimeOfDay(nowTime));
                isClipsRecord = true;
            } else {
                isClipsRecord = false;
            }
        }
        LogUtil.e("zzq", "getCloudClipsRecordList : endtime :" + nowTime + " createTime :" + createTime + " haveClips : " + isClipsRecord + " timestamp :" + timeStamp
                + "cycledays :" + cycleDays);
        return isClipsRecord;
    }

    /**
     * Days starting at or after the creation day's local midnight fetch stored cloud records first
     * and then clips; earlier days go straight to the clip decision, whose result is not checked
     * here.
     */
    private void getCloudReacrdList(long timeLong, final long timeStamp, final long endTimeStamp, final int channel, final int cycleday, final long createTime, final boolean isClips) {
        if (getStartTimeOfDay(createTime) <= timeLong) {
            getCloudReacrd(timeLong, timeLong, timeStamp, endTimeStamp, channel, cycleday, createTime, isClips);
        } else {
            getCloudClipsRecordList(timeLong, timeStamp, endTimeStamp, channel, cycleday, createTime, isClips);
        }

    }

    /**
     * Lists stored cloud records from lastTime and clips each into the day window in onNext;
     * completion or failure then asks for clips and reports directly only when no clip request was
     * started.
     */
    private void getCloudReacrd(final long timeLong, final long lastTime, final long timeStamp, final long endTimeStamp, final int channel, final int cycleday, final long createTime, final boolean isClips) {
        // Passes 0xffff where the three-argument overload passes 10 in the same position.
        Velravik.get().getCloudService().getCloudRecordList(1, id, channel, lastTime, 1, 0xffff)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<GetCloudRecordListResult, Observable<CloudRecord>>() {
                    @Override
                    public Observable<CloudRecord> call(GetCloudRecordListResult getCloudRecordListResult) {
                        List<CloudRecord> list = getCloudRecordListResult.getCloudRecordList();
                        if (list == null) {
                            Observable.error(new Throwable());
                        }
                        return Observable.from(list);
                    }
                })
                .subscribe(new Subscriber<CloudRecord>() {
                    @Override
                    public void onCompleted() {
                        // When clips were requested, their subscriber reports the combined list
                        // instead, so the listener is called once here or once per clip request.
                        if (!getCloudClipsRecordList(timeLong, timeStamp, endTimeStamp, channel, cycleday, createTime, isClips)) {
                            if (onCallbackListener != null) {
                                onCallbackListener.onCloudRecordListCallback(cloudRecordInfoList);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors get the same treatment as completion, so a failed record list
                        // still yields clips or a partial list.
                        if (!getCloudClipsRecordList(timeLong, timeStamp, endTimeStamp, channel, cycleday, createTime, isClips)) {
                            if (onCallbackListener != null) {
                                onCallbackListener.onCloudRecordListCallback(cloudRecordInfoList);
                            }
                        }
                    }

                    @Override
                    public void onNext(CloudRecord cloudRecord) {
                        CloudRecordInfo cloudRecordInfo = new CloudRecordInfo();
                        // Clips records to the window in ms. A record starting 60000 before
                        // timeStamp with length 300000 becomes length 240000 starting at
                        // timeStamp. One that spans the whole window becomes exactly one day long,
                        // and one that starts after the window is dropped.
                        if (cloudRecord.getStartTime() < timeStamp) {
                            if (cloudRecord.getStartTime() + cloudRecord.getLength() >= timeStamp) {
                                if (cloudRecord.getStartTime() + cloudRecord.getLength() > endTimeStamp) {
                                    cloudRecord.setStartTime(timeStamp);
                                    cloudRecord.setLength(86400000L);
                                } else {
                                    cloudRecord.setLength(cloudRecord.getLength() - (timeStamp - cloudRecord.getStartTime()));
                                    cloudRecord.setStartTime(timeStamp);
                                }
                            }
                        } else if (cloudRecord.getStartTime() > endTimeStamp) {
                            return;
                        } else if (cloudRecord.getStartTime() <= endTimeStamp && cloudRecord.getStartTime() + cloudRecord.getLength() > endTimeStamp) {
                            cloudRecord.setLength((endTimeStamp - cloudRecord.getStartTime()));
                        }
                        cloudRecordInfo.setStartTime(cloudRecord.getStartTime());
                        cloudRecordInfo.setTimeLen(cloudRecord.getLength());
                        // Only CloudRecordType.PLAN maps to PLAN_RECORD; every other cloud type
                        // becomes ALERT_RECORD.
                        cloudRecordInfo.setRecordType(cloudRecord.getType() == CloudRecordType.PLAN ?
                                RecordType.PLAN_RECORD : RecordType.ALERT_RECORD);
                        cloudRecordInfoList.add(cloudRecordInfo);
                    }
                });
    }

    /**
     * Fetches clip markers between two millisecond times from the message service and appends each
     * as a 15-second CLIPS entry to the shared list, paging on with a smaller end time while the
     * response says more remain.
     */
    private void getClipsRecordList(final long timeStamp, final long endTimeStamp) {
        MessageService.getService().getClipsList(1023, id, PushMsgType.ALL, timeStamp, endTimeStamp)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserDeviceClipsListResult>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.e("zzq", "onCompleted");
                        // No callback is made when is_over is 0 or no page has arrived, so the
                        // listener hears nothing in those cases.
                        if (is_over == 0 || list == null) {
                            return;
                        }
                        if (is_over == 2) {
                            LogUtil.e("zzq", "onNext getUserDeviceClipsResponse().is_over == 2 ");
                            // Pages on by ending the next request at the create time of the last
                            // marker received, keeping the same start.
                            getClipsRecordList(timeStamp, list.get(list.size() - 1).create_time);
                            return;
                        }
                        if (onCallbackListener != null) {
                            onCallbackListener.onCloudRecordListCallback(cloudRecordInfoList);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.e("zzq", "onNext Throwable " + throwable);
                        if (onCallbackListener != null) {
                            // A failure still reports the list gathered so far, including any
                            // earlier pages and cloud records.
                            onCallbackListener.onCloudRecordListCallback(cloudRecordInfoList);
                        }
                    }

                    @Override
                    public void onNext(UserDeviceClipsListResult getUserDeviceClipsResponse) {
                        final UserDeviceClipsResponse.Body body = getUserDeviceClipsResponse.getUserDeviceClipsResponse();
                        // is_over and list are instance fields, so concurrent clip requests
                        // overwrite each other's paging state.
                        is_over = getUserDeviceClipsResponse.getUserDeviceClipsResponse().is_over;
                        LogUtil.e("zzq", "onNext  getUserDeviceClipsResponse" + body.is_over);
                        list = getUserDeviceClipsResponse.getUserDeviceClipsTimelineInfo();
                        for (UserDeviceClipsResponse.TimelineInfo info : list) {
                            CloudRecordInfo cloudRecordInfo = new CloudRecordInfo();
                            cloudRecordInfo.setStartTime(info.create_time);
                            // Every clip marker is given a fixed length of 15000 ms regardless of
                            // the clip itself.
                            cloudRecordInfo.setTimeLen(15000L);
                            cloudRecordInfo.setRecordType(RecordType.CLIPS);
                            cloudRecordInfoList.add(cloudRecordInfo);
                        }
                    }
                });
    }

    /**
     * Fetches play info at a timestamp; with isHaveClips it retries 10 s earlier, then 5 s
     * earlier, then at the exact time, and either reports the device when isPlaying or stores it
     * as cloudNextRecordDevice.
     */
    private void getCloudRecordPlayInfoAfter(final boolean isHaveClips, final long timeStamp, final int channel, final boolean isPlaying) {
        final List<CloudRecordPlayInfo> cloudRecordPlayInfoLists = new ArrayList<CloudRecordPlayInfo>();
        if (isHaveClips) {
            // Each fallback only runs when the previous request fails; this chain has no
            // subscribeOn, so it subscribes on the calling thread.
            Velravik.get().getCloudService().getCloudRecordPlayInfo(1, id, channel, timeStamp - 10000)
                    .onErrorResumeNext(new Func1<Throwable, Observable<GetCloudRecordPlayInfoResult>>() {
                        @Override
                        public Observable<GetCloudRecordPlayInfoResult> call(Throwable throwable) {
                            return Velravik.get().getCloudService().getCloudRecordPlayInfo(1, id, channel, timeStamp - 5000);
                        }
                    }).onErrorResumeNext(new Func1<Throwable, Observable<GetCloudRecordPlayInfoResult>>() {
                @Override
                public Observable<GetCloudRecordPlayInfoResult> call(Throwable throwable) {
                    return Velravik.get().getCloudService().getCloudRecordPlayInfo(1, id, channel, timeStamp);
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<GetCloudRecordPlayInfoResult>() {
                        @Override
                        public void call(GetCloudRecordPlayInfoResult getCloudRecordPlayInfoResult) {
                            // Only the first play info of a result is used; an empty list throws
                            // here.
                            CloudRecordPlayInfo cloudRecordPlayInfo = getCloudRecordPlayInfoResult.getCloudRecordPlayInfoList().get(0);
                            cloudRecordPlayInfo.setId(id + cloudRecordPlayInfo.getStartTime());
                            cloudRecordPlayInfoLists.add(cloudRecordPlayInfo);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Only PlatformApiError failures are reported, and only when
                            // isPlaying; other errors end silently.
                            if (throwable instanceof PlatformApiError) {
                                int errorCode = ((PlatformApiError) throwable).getPlatformErrorCode();
                                if (isPlaying && onCallbackListener != null) {
                                    onCallbackListener.onCloudRecordStartCallback(true, errorCode, cloudRecordDevice);
                                }
                            }
                        }
                    }, new Action0() {
                        @Override
                        public void call() {
                            // This local variable shadows the field, so the clips branch never
                            // updates cloudRecordDevice.
                            CloudRecordDevice cloudRecordDevice = new CloudRecordDevice(DeviceCache.getInstance().getDevice(id), cloudRecordPlayInfoLists);
                            // The device id is the requested timestamp, not the start time of any
                            // play info.
                            cloudRecordDevice.setId(timeStamp);
                            if (onCallbackListener != null) {
                                if (isPlaying) {
                                    onCallbackListener.onCloudRecordStartCallback(true, 0, cloudRecordDevice);
                                } else {
                                    // The device is stored for later only when a listener is set.
                                    cloudNextRecordDevice = cloudRecordDevice;
                                }
                            }
                        }
                    });
        } else {
            // Without clips, every play info in the result is collected, and the field
            // cloudRecordDevice is replaced on completion.
            Velravik.get().getCloudService().getCloudRecordPlayInfo(1, id, channel, timeStamp)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Func1<GetCloudRecordPlayInfoResult, Observable<CloudRecordPlayInfo>>() {
                        @Override
                        public Observable<CloudRecordPlayInfo> call(GetCloudRecordPlayInfoResult getCloudRecordPlayInfoResult) {

                            return Observable.from(getCloudRecordPlayInfoResult.getCloudRecordPlayInfoList());
                        }
                    })
                    .subscribe(new Subscriber<CloudRecordPlayInfo>() {
                        @Override
                        public void onCompleted() {
                            cloudRecordDevice = new CloudRecordDevice(DeviceCache.getInstance().getDevice(id), cloudRecordPlayInfoLists);
                            cloudRecordDevice.setId(timeStamp);
                            if (onCallbackListener !=null) {
                                if (isPlaying) {
                                    onCallbackListener.onCloudRecordStartCallback(true, 0, cloudRecordDevice);
                                } else {
                                    cloudNextRecordDevice = cloudRecordDevice;
                                }
                            }

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            if (throwable instanceof PlatformApiError) {
                                int errorCode = ((PlatformApiError) throwable).getPlatformErrorCode();
                                if (isPlaying && onCallbackListener != null) {
                                    onCallbackListener.onCloudRecordStartCallback(true, errorCode, cloudRecordDevice);
                                }
                            }
                        }

                        @Override
                        public void onNext(CloudRecordPlayInfo cloudRecordPlayInfo) {
                            // The id joins manager id and start time without a separator, so "cam"
                            // and 5000 give "cam5000".
                            cloudRecordPlayInfo.setId(id + cloudRecordPlayInfo.getStartTime());
                            cloudRecordPlayInfoLists.add(cloudRecordPlayInfo);
                        }
                    });

        }
    }

    /**
     * Fetches all play infos at a timestamp into the shared list and reports them with code 0 on
     * completion, or the platform error code with the previous device on PlatformApiError.
     */
    private void getCloudRecordPlayInfoAfter(final long timeStamp, final int channel) {
        // Clearing first means a play info list left from the previous request is emptied before
        // refilling.
        cloudRecordPlayInfoList.clear();
        Velravik.get().getCloudService().getCloudRecordPlayInfo(1, id, channel, timeStamp)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<GetCloudRecordPlayInfoResult, Observable<CloudRecordPlayInfo>>() {
                    @Override
                    public Observable<CloudRecordPlayInfo> call(GetCloudRecordPlayInfoResult result) {
                        return Observable.from(result.getCloudRecordPlayInfoList());
                    }
                })
                .subscribe(new Subscriber<CloudRecordPlayInfo>() {
                    @Override
                    public void onCompleted() {
                        cloudRecordDevice = new CloudRecordDevice(DeviceCache.getInstance().getDevice(id), cloudRecordPlayInfoList);
                        if (onCallbackListener != null) {
                            onCallbackListener.onCloudRecordStartCallback(true, 0, cloudRecordDevice);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Failures other than PlatformApiError produce no callback.
                        if (throwable instanceof PlatformApiError && onCallbackListener != null) {
                            int errorCode = ((PlatformApiError) throwable).getPlatformErrorCode();
                            onCallbackListener.onCloudRecordStartCallback(true, errorCode, cloudRecordDevice);
                        }
                    }

                    @Override
                    public void onNext(CloudRecordPlayInfo cloudRecordPlayInfo) {
                        cloudRecordPlayInfo.setId(id + cloudRecordPlayInfo.getStartTime());
                        cloudRecordPlayInfoList.add(cloudRecordPlayInfo);
                    }
                });
    }

    /**
     * The first call routes through getDeviceService with isPlaying false, which sets
     * isHasGetDeviceServers and calls the same two-argument fetch, so both branches end in
     * getCloudRecordPlayInfoAfter.
     */
    @Override
    public void getCloudRecordPlayInfo(long timeStamp, int channel) {
        super.getCloudRecordPlayInfo(timeStamp, channel);
        if (isHasGetDeviceServers) {
            getCloudRecordPlayInfoAfter(timeStamp, channel);
        } else {
            getDeviceService(timeStamp, false, channel, cycleday, createTimes, isClip);
        }
    }

    /**
     * Plays the recording linked from a push message directly, or falls back to a signed-token
     * request at the message's create time and channel.
     */
    @Override
    public void getCloudRecordPlayInfoByPushMsg(PushMsg pushMsg, int offset) {
        LogUtil.e("zzq", "pushMsg.getRecordPath:  " + pushMsg.getRecordPath());
        if (pushMsg.getRecordPath().contains("https://")) {
            pushMsg.setRecordPath(pushMsg.getRecordPath().substring("https://".length(), pushMsg.getRecordPath().length()));
        }
        if (CloudRecordPlayback.isMsgLinkToRecord(pushMsg)) {
            cloudRecordPlayInfoList.clear();
            CloudRecordPlayInfo info = pushMsg2CloudRecordPlayInfo(pushMsg, offset);
            // Type 0 marks a push-message play info, in contrast to type 1 from signed tokens.
            info.setType(0);
            cloudRecordPlayInfoList.add(info);
            cloudRecordDevice = new CloudRecordDevice(DeviceCache.getInstance().getDevice(id), cloudRecordPlayInfoList);
            if (onCallbackListener != null) {
                onCallbackListener.onCloudRecordStartCallback(true, 0, cloudRecordDevice);
            }
            LogUtil.e("zzq", "CloudRecordPlayback.isMsgLinkToRecord(pushMsg)");
        } else {
            LogUtil.e("zzq", "CloudRecordPlayback.getCloudRecordPlayInfo(pushMsg)");
            // The fallback reports through its own callback with code 0 or 1.
            getCloudRecordPlayInfo(false, pushMsg.getCreateTime(), pushMsg.getChannel(), false, id, 1);

        }

    }

    /**
     * Builds play infos for every push message that links to a recording and reports them
     * together; each unlinked message starts its own signed-token request that reports separately.
     */
    @Override
    public void getCloudRecordPlayInfoByPushMsgs(List<PushMsg> pushMsgs) {

        // A null or empty list only logs and sends no callback.
        if (pushMsgs != null && pushMsgs.size() > 0) {
            cloudRecordPlayInfoList.clear();
            for (PushMsg pushMsg : pushMsgs) {
                if (pushMsg.getRecordPath().contains("https://")) {
                    pushMsg.setRecordPath(pushMsg.getRecordPath().substring("https://".length(), pushMsg.getRecordPath().length()));
                }
                LogUtil.d(TAG, "getCloudRecordPlayInfoByPushMsgs, pushMsg.getRecordPath:  " + pushMsg.getRecordPath());
                if (CloudRecordPlayback.isMsgLinkToRecord(pushMsg)) {
                    // Each message supplies its own start offset, cast to int.
                    CloudRecordPlayInfo info = pushMsg2CloudRecordPlayInfo(pushMsg, (int) pushMsg.getStartTimeOffset());
                    info.setType(0);
                    cloudRecordPlayInfoList.add(info);
                    LogUtil.d(TAG, "getCloudRecordPlayInfoByPushMsgs, isMsgLinkToRecord");
                } else {
                    LogUtil.e(TAG, "getCloudRecordPlayInfoByPushMsgs, CloudRecordPlayback.getCloudRecordPlayInfo(pushMsg)");
                    getCloudRecordPlayInfo(false, pushMsg.getCreateTime(), pushMsg.getChannel(), false, id, 1);
                }
            }
            // The combined device is reported only when at least one message linked to a
            // recording.
            if (cloudRecordPlayInfoList.size() > 0) {
                cloudRecordDevice = new CloudRecordDevice(DeviceCache.getInstance().getDevice(id), cloudRecordPlayInfoList);
                if (onCallbackListener != null) {
                    onCallbackListener.onCloudRecordStartCallback(true, 0, cloudRecordDevice);
                }
            }
        } else {
            LogUtil.e(TAG, "getCloudRecordPlayInfoByPushMsgs, push msg size is null");
        }

    }

    /**
     * Turns a push message into a play info: clip paths get the passed offset and an 8000 ms
     * length, others get the message's record length as offset; the start time is finally the
     * message's create time in both cases.
     */
    @NonNull
    private CloudRecordPlayInfo pushMsg2CloudRecordPlayInfo(PushMsg pushMsg, int offset) {
        String playUrl = pushMsg.getRecordPath();
        // replace removes every ":8080" from the path string before the "clips" test.
        if (playUrl.contains(":8080")) {
            playUrl = playUrl.replace(":8080", "");
        }
        CloudRecordPlayInfo info = new CloudRecordPlayInfo();
        if (playUrl.contains("clips")) {
            info.setOffset(offset);
            info.setStartTime(System.currentTimeMillis());
            info.setTimeLen(8000);
        } else {
            info.setOffset(pushMsg.getRecordTimeLen());
        }

        info.setStartTime(pushMsg.getCreateTime());
        // The id joins device id and create time with an underscore, so "cam" and 5000 give
        // "cam_5000".
        info.setId(pushMsg.getDeviceId() + "_" + pushMsg.getCreateTime());
        return info;
    }

    @Override
    public void getCloudRecordPlayInfo(long timestamp) {
        getCloudRecordPlayInfo(timestamp, currentVideoDevice.getChan_num());
    }

    /**
     * Builds a minimal command target from the manager id alone, marked as an IPC with normal live
     * type and empty name and password.
     */
    @NonNull
    private CmdDeviceInfo getCmdDeviceInfo() {
        CmdDeviceInfo cmdDeviceInfo = new CmdDeviceInfo();
        cmdDeviceInfo.setDevice_id(id);
        cmdDeviceInfo.setDevice_type(DeviceType.IPC);
        cmdDeviceInfo.setLive_type(LiveType.NORMAL);
        cmdDeviceInfo.setDevice_name("");
        cmdDeviceInfo.setDevice_pass("");
        return cmdDeviceInfo;
    }

    /**
     * Lists up to ten cloud records from timeStamp and appends those inside the window to the
     * shared list without clearing it first, reporting the list on completion or failure.
     */
    @Override
    public void getCloudRecordList(final long timeStamp, final long endTimeStamp, final int channel) {
        Velravik.get().getCloudService().getCloudRecordList(1, id, channel, timeStamp, 1, 10)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<GetCloudRecordListResult, Observable<CloudRecord>>() {
                    @Override
                    public Observable<CloudRecord> call(GetCloudRecordListResult getCloudRecordListResult) {
                        List<CloudRecord> list = getCloudRecordListResult.getCloudRecordList();
                        if (list == null) {
                            Observable.error(new Throwable());
                        }
                        return Observable.from(list);
                    }
                })
                .subscribe(new Subscriber<CloudRecord>() {
                    @Override
                    public void onCompleted() {
                        if (onCallbackListener != null) {
                            onCallbackListener.onCloudRecordListCallback(cloudRecordInfoList);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (onCallbackListener != null) {
                            onCallbackListener.onCloudRecordListCallback(cloudRecordInfoList);
                        }
                    }

                    @Override
                    public void onNext(CloudRecord cloudRecord) {
                        // A record starting at or before timeStamp is moved to timeStamp; start
                        // 500 with length 10000 and timeStamp 1000 becomes start 1000, length
                        // 9500.
                        if (cloudRecord.getStartTime() <= timeStamp) {
                            if (cloudRecord.getStartTime() + cloudRecord.getLength() >= timeStamp) {
                                if (cloudRecord.getStartTime() + cloudRecord.getLength() > endTimeStamp) {
                                    cloudRecord.setStartTime(timeStamp);
                                    // A record spanning the whole window is reset to 120000 ms
                                    // from timeStamp.
                                    cloudRecord.setLength(120000L);
                                } else {
                                    cloudRecord.setLength(cloudRecord.getLength() - (timeStamp - cloudRecord.getStartTime()));
                                    cloudRecord.setStartTime(timeStamp);
                                }
                            }
                        } else if (cloudRecord.getStartTime() > endTimeStamp) {
                            return;
                        } else if (cloudRecord.getStartTime() + cloudRecord.getLength() > endTimeStamp) {
                            // A record starting inside but ending past the window is cut: start
                            // 50000, length 20000 and end 61000 give length 11000.
                            cloudRecord.setLength((endTimeStamp - cloudRecord.getStartTime()));
                        }
                        // A final check drops any record that still ends past endTimeStamp after
                        // clipping.
                        if (cloudRecord.getStartTime() + cloudRecord.getLength() > endTimeStamp) {
                            return;
                        }
                        CloudRecordInfo recordInfo = new CloudRecordInfo();
                        recordInfo.setStartTime(cloudRecord.getStartTime());
                        recordInfo.setTimeLen(cloudRecord.getLength());
                        recordInfo.setRecordType(cloudRecord.getType() == CloudRecordType.PLAN ?
                                RecordType.PLAN_RECORD : RecordType.ALERT_RECORD);
                        cloudRecordInfoList.add(recordInfo);
                    }
                });
    }
}
