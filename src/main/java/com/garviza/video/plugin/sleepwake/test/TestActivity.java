/*
 * Test screen for one device, chosen by the "deviceId" intent extra and looked up in DeviceCache.
 * The btn_wakeup click starts a fake progress bar through ProgressHandler and registers
 * VideoDataListener for the device's frames. It then sends startVideo and registers a
 * ConnectionStatusListener. Frames reach the player only after VideoPlayerListener has stored the
 * player's MediaDataSource in dataSource. btn_sleep hides the loading view and sends stopVideo,
 * and the record and photo buttons write to fixed files on external storage. gotoSleep and
 * wakeUpDevice send suspend requests whose outcomes go to the four handler classes, which log and
 * in the error cases call wakeUpDevice.
 */
package com.garviza.video.plugin.sleepwake.test;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velravik.sdk.utils.SHA256Util;
import com.garviza.foundation.logger.Log;
import com.garviza.video.plugin.R;
import com.velravik.player.model.PlayerType;
import com.velravik.player.model.VideoQuality;
import com.fenravio.libijkplayer.widget.IjkLoadingView;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.callback.data.OnVideoDataCallback;
import com.velravik.sdk.device.constant.ClientType;
import com.velravik.sdk.device.constant.ConnectWay;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.device.constant.LiveType;
import com.velravik.sdk.device.service.request.StartVideoRequest;
import com.velravik.sdk.device.service.request.StopVideoRequest;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.SuspendLevel;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.ContextUtil;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.jni.Decoder;
import com.zendanor.video.base.context.BaseActivity;
import com.fenravio.libijkplayer.source.MediaDataSource;
import com.fenravio.libijkplayer.widget.VideoPlayer;

import java.util.Random;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TestActivity extends BaseActivity implements View.OnClickListener {

    Device device;
    String note;
    protected final int stateAwake = 2;
    protected final int stateSleep = 3;
    protected final int stateUnknown = 4;
    /**
     * Package-private so that every helper class in this package logs under the same tag.
     */
    String logTag = TestActivity.class.getSimpleName();

    private Button btnWakeUp;
    private Button btnSleep;
    private Button btnStartRecord;
    private Button btnStopRecord;
    private Button btnTakePhoto;
    private TextView tvRecording;
    private String deviceId;
    private Device selectedDevice;
    private Decoder decoder;
    VideoPlayer videoPlayer;

    /**
     * Written by VideoPlayerListener.onDataSourceChanged and read by VideoDataListener. Frames
     * that arrive while it is null are dropped.
     */
    MediaDataSource dataSource;

    /**
     * Shared with ProgressHandler and VideoPlayerListener, which hide it when progress finishes or
     * playback fails.
     */
    IjkLoadingView loadingView;

    /**
     * Tick limit for ProgressHandler. onCreate overwrites the initial 95 with a random value.
     */
    protected int maxProgress = 95;
    /**
     * Current fake percentage. onCreate sets it to 1, ProgressHandler increments it and
     * VideoPlayerListener resets it to 0 when the data source changes.
     */
    protected int progress = 30;

    long progressIntervalMs = 160;

    /**
     * Built during field initialisation, so it uses the Looper of the thread that constructs the
     * activity.
     */
    Handler progressHandler = new ProgressHandler(this);

    /**
     * The same instance is registered on each live-video click and unregistered in onDestroy.
     * Unregistering needs this exact object.
     */
    private OnVideoDataCallback videoDataCallback = new VideoDataListener(this);

    /**
     * Null until the first live-video click and replaced on every click. onDestroy unregisters
     * whichever instance it holds last.
     */
    private ConnectionStatusListener connectionStatusListener;

    long liveStartTime = 0;

    // 进度上限取 80 到 99 之间的随机值
    private void randomizeMaxProgress(int maxProgress) {
        Random random = new Random();
        int i = random.nextInt(100);
        int maxToMin = 99 - 80;
        // 19 * i is integer arithmetic, then divided as a float. For example, i = 50 gives 950 /
        // 100 = 9.5, so the limit is 89. Because i is at most 99 and the cast truncates, the
        // result lies from 80 to 98.
        float iv = maxToMin * i / 100.0F;
        int val = (int) (80 + iv);
        this.maxProgress = val;
    }

    /**
     * 更改设备状态
     *
     * @param deviceId 设备ID
     */
    public void gotoSleep(final String deviceId) {
        Log.w(logTag, "gotoSleep deviceId=" + deviceId);
        // subscribeOn moves the request to the io scheduler. With no observeOn, the success and
        // error handlers run on the emitting thread rather than the main thread.
        Velravik.get().getSuspendService().setSuspend(321654, deviceId, SuspendLevel.SUSPEND)
                .subscribeOn(Schedulers.io())
                .subscribe(new GotoSleepSuccessHandler(this, deviceId), new SleepErrorHandler(this, deviceId));
    }

    /**
     * 唤醒设备
     */
    public void wakeUpDevice(final String deviceId) {
        Log.w(logTag, "wakeUpDevice deviceId=" + deviceId);
        // On failure WakeUpErrorHandler calls this method again for the same device. Each failure
        // therefore immediately issues another attempt, with no count or delay in this code.
        Velravik.get().getSuspendService().setSuspend(1234565, deviceId, SuspendLevel.CANCEL_SUSPEND)
                .subscribeOn(Schedulers.io())
                .subscribe(new WakeUpSuccessHandler(this, deviceId), new WakeUpErrorHandler(this, deviceId));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_wakeup:
                loadingView.setVisibility(View.VISIBLE);
                // Pending ticks are removed first so that repeated clicks do not start a second
                // chain that would double the progress speed.
                progressHandler.removeMessages(2);
                progressHandler.sendEmptyMessage(2);

                liveStartTime = System.currentTimeMillis();

                Log.w(logTag, "startLive begin time =" + liveStartTime);
                // Clearing all video callbacks for the device before registering keeps a single
                // callback even after repeated clicks.
                SdkManager.get().cbDispatcher().videoDispatcher().unregisterAll(deviceId);
                //注册视频数据回调
                SdkManager.get().cbDispatcher().videoDispatcher().register(deviceId, videoDataCallback);
                // The quality set here only takes effect for IPC devices. The other branches of
                // buildStartVideoRequest read a stored value instead.
                VideoQuality.Config qualityConfig = new VideoQuality.Config();
                //清晰度默认80
                qualityConfig.setQuality(80);
                //开始拉流
                SdkManager.get().command().startVideo(buildCmdDeviceInfo(selectedDevice),
                        buildStartVideoRequest(selectedDevice, PlayerType.Device, qualityConfig))
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new StartVideoSubscriber(this));
                // The previous listener is removed before a new one is created, so only the latest
                // listener receives connection changes.
                SdkManager.get().cbDispatcher().connectionDispatcher().unregister(deviceId);
                connectionStatusListener = new ConnectionStatusListener(this);
                SdkManager.get().cbDispatcher().connectionDispatcher().register(deviceId, connectionStatusListener);
                break;
            case R.id.btn_sleep:
                // Only the view is hidden. Ticks already queued in progressHandler keep running
                // until they reach maxProgress.
                loadingView.setVisibility(View.GONE);
                SdkManager.get().command().stopVideo(buildCmdDeviceInfo(selectedDevice), buildStopVideoRequest(selectedDevice))
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new StopVideoSubscriber(this));
                break;

            case R.id.btn_start_record:

                tvRecording.setVisibility(View.VISIBLE);
                // The file path is fixed at test.mp4 in the external storage root.
                videoPlayer.startRecord(Environment.getExternalStorageDirectory() + "/test.mp4");

                break;

            case R.id.btn_stop_record:

                tvRecording.setVisibility(View.GONE);
                // Guarded so that pressing stop without an active recording only hides the label.
                if (videoPlayer.isRecording()) {
                    videoPlayer.stopRecord();
                }

                break;

            case R.id.btn_take_photo:
                if (videoPlayer != null) {
                    videoPlayer.takePhoto(Environment.getExternalStorageDirectory() + "/test.jpg");
                }
                break;


            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        Bundle bundle = getIntent().getExtras();
        // Expects the launching intent to carry extras holding a "deviceId" string.
        deviceId = bundle.getString("deviceId");
        // selectedDevice feeds every request builder, so all commands target the device from the
        // cache.
        selectedDevice = DeviceCache.getInstance().getDevice(deviceId);
        loadingView = (IjkLoadingView) findViewById(R.id.loading_view1);
        // progress and the random limit are set here, before any tick runs.
        progress = 1;
        randomizeMaxProgress(95);

        btnWakeUp = (Button) findViewById(R.id.btn_wakeup);
        btnSleep = (Button) findViewById(R.id.btn_sleep);
        btnStopRecord = (Button) findViewById(R.id.btn_stop_record);
        btnStartRecord = (Button) findViewById(R.id.btn_start_record);
        btnTakePhoto = (Button) findViewById(R.id.btn_take_photo);
        tvRecording = (TextView) findViewById(R.id.tv_recording);

        btnWakeUp.setOnClickListener(this);
        btnSleep.setOnClickListener(this);

        btnStartRecord.setOnClickListener(this);
        btnStopRecord.setOnClickListener(this);
        btnTakePhoto.setOnClickListener(this);
        videoPlayer = ((VideoPlayer) findViewById(R.id.video_player));

        // The listener supplies dataSource, which connects incoming frames to the player.
        videoPlayer.setOnPlayerListener(new VideoPlayerListener(this));

    }

    @Override
    protected void onDestroy() {
        // Both unregister calls pass the same instances registered in onClick.
        SdkManager.get().cbDispatcher().videoDispatcher().unregister(deviceId, videoDataCallback);
        SdkManager.get().cbDispatcher().connectionDispatcher().unregister(deviceId, connectionStatusListener);
        super.onDestroy();
    }


    /**
     * IPC devices use channel 1 and take the quality from qualityConfig, or default to 45 when
     * isEapilDevice is true and 60 otherwise. Channel and MultiChannel players read the quality
     * from the "VIDEO_CONFIG" preferences, keyed by the SHA-256 of the device id with default 25,
     * and set no channel. Every other case reads the same key with default 45 or 60 and uses
     * channel 1. For example, the live-video click passes PlayerType.Device with quality 80, so an
     * IPC device gets quality 80 and any other device reaches the last branch.
     */
    private StartVideoRequest buildStartVideoRequest(Device device, PlayerType dt, VideoQuality.Config qualityConfig) {
        StartVideoRequest request = new StartVideoRequest();

        if (device.getDeviceType() == DeviceType.IPC) {

            request.setCh_no(1);


            if (qualityConfig == null) {
                if (DeviceHelper.isEapilDevice(device)) {
                    request.setVideo_quality(45);
                } else {
                    request.setVideo_quality(60);
                }
            } else {
                request.setVideo_quality(qualityConfig.getQuality());
            }

        } else if (dt == PlayerType.Channel ||
                dt == PlayerType.MultiChannel) {
            request.setVideo_quality(ContextUtil.get().getContext().getSharedPreferences("VIDEO_CONFIG", 0).getInt(SHA256Util.getSHA256(device.getDeviceId()), 25));

        } else {
            if (DeviceHelper.isEapilDevice(device)) {
                request.setVideo_quality(ContextUtil.get().getContext().getSharedPreferences("VIDEO_CONFIG", 0).getInt(SHA256Util.getSHA256(device.getDeviceId()), 45));
            } else {
                request.setVideo_quality(ContextUtil.get().getContext().getSharedPreferences("VIDEO_CONFIG", 0).getInt(SHA256Util.getSHA256(device.getDeviceId()), 60));
            }
            request.setCh_no(1);
        }

        request.setClient_type(ClientType.PHONE_ANDROID);
        request.setVstrm(0);//码流参数,固定填0
        return request;
    }

    private StopVideoRequest buildStopVideoRequest(Device device) {
        StopVideoRequest request = new StopVideoRequest();
        // Non-IPC devices leave the channel unset.
        if (DeviceHelper.isIpc(device)) {
            request.setCh_no(1);
        }
        return request;
    }

    /**
     * Addresses the device by id and type with a NORMAL live type and the VIDEO connect way. The
     * login name and password are fixed constants rather than values read from the device.
     */
    public CmdDeviceInfo buildCmdDeviceInfo(Device device) {
        Device d = device;
        CmdDeviceInfo info = new CmdDeviceInfo();
        info.setDevice_id(d.getDeviceId());
        info.setDevice_type(device.getDeviceType());
        info.setLive_type(LiveType.NORMAL);
        info.setDevice_name("admin");
        //设备命令密码
        info.setDevice_pass("admin");
        info.setConnectWay(ConnectWay.VIDEO);
        return info;
    }

}
