/*
 * Presents a camera player screen by coordinating a player view, a controller bar, an SPlayer
 * widget and a VideoPresenter that drives the streams. Clicks from the controller and touches on
 * the SPlayer come in here. They are debounced or gated by shared flags for recording, talking,
 * muting and audio opened by recording, then passed on to the video, PTZ, quality or device-status
 * presenters. Those presenters report media states back through the show*State and on* callbacks.
 * The callbacks update the flags and refresh both views. Live, cloud and SD-card playback are
 * switched by releasing the current source, changing the source type, preparing and starting
 * again. setDeviceId and setDeviceType must run before initPlayer, and onResume and onPause pair
 * up to subscribe and register, then unsubscribe and unregister, the network listener and the
 * capture receiver.
 */
package com.garviza.video.plugin.c314.player.presenter;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PointF;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.VelravikApplication;
import app.DeviceLogReportCache;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.pipwindow.FloatView;
import com.garviza.video.plugin.c314.player.view.IPlayerControllerView;
import com.garviza.video.plugin.c314.player.view.IPlayerControllerViewCallback;
import com.garviza.video.plugin.c314.player.view.IPlayerView;
import com.garviza.video.plugin.c314.ptz.IPTZView;
import com.garviza.video.plugin.c314.ptz.PtzPresenter;
import com.garviza.video.plugin.c314.setting.OfflineSettingActivity;
import com.garviza.video.plugin.c314.setting.SettingActivity2;
import com.garviza.video.plugin.c314.setting.carema.DevStatusPresenter;
import com.garviza.video.plugin.c314.setting.carema.DevStatusPresenterImpl;
import com.garviza.video.plugin.c314.setting.carema.DevStatusView;
import com.velravik.player.SPlayer;
import com.velravik.player.Utils;
import com.velravik.player.content.UniqueId;
import com.velravik.player.entity.CloudRecordDevice;
import com.velravik.player.entity.SdRecordDevice;
import com.velravik.player.listener.MediaState;
import com.velravik.player.listener.OnScreenTouchListener;
import com.velravik.player.window.ScreenType;
import com.velravik.player.window.TouchEventHandler;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.cloud.cache.SpeedCloudCache;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.constant.PTZ;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v5.DeviceAddOnlineInfo;
import com.velravik.sdk.platform.result.v5.deviceinfo.DeviceCheckIsAddResult;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.velravik.ui.Media;
import com.zendanor.video.base.context.BaseApplication;
import com.zendanor.video.base.mvp.IBaseView;
import com.zendanor.video.device.constant.VideoDataType;
import com.zendanor.video.device.lowpower.SuspendManager;
import com.zendanor.video.device.playnotify.presenter.MobilePlayNotifyPreImpl;
import com.zendanor.video.device.playnotify.view.MobilePlayNotifyView;
import com.zendanor.video.device.presenter.IVideoPresenter;
import com.zendanor.video.device.presenter.impl.VideoPresenter;
import com.zendanor.video.device.view.ILivePlayView;
import com.zendanor.video.device.view.IPlayerGestureView;
import com.zendanor.video.localfile.GalleryExplore;
import com.zendanor.video.settings.frame.presenter.QualityPresenter;
import com.zendanor.video.settings.frame.view.IQualityView;
import com.zendanor.video.tip.CommonDialog;
import com.zendanor.video.util.ActivityStack;
import com.zendanor.video.util.FileUtils;
import com.zendanor.video.util.ToastUtil;
import com.zendanor.video.widget.RockerView;
import com.huawei.smarthome.external.devicecontrol.SmarthomeManager2;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PlayerPresenter implements IPlayerPresenter, ILivePlayView, IPlayerGestureView, MobilePlayNotifyView, DevStatusView, IPlayerControllerViewCallback
        , IQualityView, IPTZView, OnScreenTouchListener, SpeedCloudCache.OnSpeedChangeListener {

    /**
     * Portrait width-to-height ratio used by initPlayer, onClickResize and portrait resizePlayer;
     * a 1080 px width gives a height of 1080 / (4/3) = 810 in adjustPlayerSize.
     */
    public static float SCREEN_FACTORY = (float) 4 / (float) 3;
    /**
     * Landscape ratio; resizePlayer never lets the landscape player be wider than the screen
     * height times this value.
     */
    public static float LAND_SCREEN_FACTORY = (float) 16 / (float) 9;
    private static final String TAG = "PlayerPresenter";
    /**
     * Clicks on the settings button closer together than this are dropped by onClickMoreSettings.
     */
    private static final int FAST_CLICK_DELAY_TIME = 500;  // 单位：毫秒
    /**
     * Shortest time a PTZ move is allowed to run; ptzFinish delays the return to centre until this
     * much time has passed since ptzDirection.
     */
    private static final int FAST_CLICK_ROCKER_DELAY_TIME = 500;  // 单位：毫秒
    /**
     * While recording, a stop click that comes sooner than this after the click that started
     * recording is refused with a toast.
     */
    private static final int FAST_CLICK_RECORD_DELAY_TIME = 1000;  // 单位：毫秒
    /**
     * Created in the constructor with this presenter as its view, so the stream states it reports
     * arrive back in showVideoState, showAudioState, showTalkState and showRecordState.
     */
    private IVideoPresenter mVideoPresenter;
    private IPlayerView mPlayerView;
    /**
     * Read by showTalkStopFailed, which reports a failed stop as STOPPED while this is true, and
     * by onResume, which reopens sound only while it is true.
     */
    private boolean isPause = true;   //父类fragment是否暂停
    /**
     * Changed only through setRecording, which keeps both views in step; onClickRecord uses it for
     * debouncing, and settings and back use it to ask for confirmation.
     */
    private boolean mIsRecording;     //标志位，判断是否在录像
    /**
     * True only while the last state given to setTalkingState was RUNNING.
     */
    private boolean mIsTalking;
    /**
     * Records whether the user's last onClickVoice outside recording turned sound on, so that
     * onResume can turn it on again.
     */
    private boolean isStartAudio;
    private DeviceLogReportCache mDeviceLogReportCache = DeviceLogReportCache.getInstance();
    /**
     * Created lazily by the first sleepDevice call; its results come back in onSetDevStatus or
     * onSetDevError.
     */
    private DevStatusPresenter mDevStatusPresenter;
    /**
     * Holds the last confirmation dialog built by onClickBack or showConfirmDialog.
     */
    private CommonDialog commonDialog;
    /**
     * Set when a record click starts recording, then compared with the next click that arrives
     * while recording is running.
     */
    private long lastClickRecordTime = 0L;                //记录上次开始录像点击时间
    /**
     * Updated by onConfigurationChanged; chooses between the landscape and portrait branches in
     * onSingleClick, showScreenShotPreview and resizePlayer.
     */
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Updated only when a settings click is accepted, so the 500 ms window is measured from the
     * last accepted click.
     */
    private long lastClickTime = 0L;   //记录上次设置点击时间
    private QualityPresenter mQualityPresenter;
    /**
     * Time of the last accepted ptzDirection call, read by ptzFinish.
     */
    private long rockerStartTime = 0L;
    private PtzPresenter mPtzPresenter;
    private MobilePlayNotifyPreImpl mobilePlayNotifyPre;
    private boolean onPauseStop = false;   //onPause调用了stop/sleepOff导致只断开转发，没有回调notify,回到界面需要恢复音视频
    /**
     * True when the pending screenshot came from a user click. showCaptureSuccess saves and toasts
     * only then, and onClickCaptureThumb opens the image instead of the recording. setPspImage and
     * onClickRecord clear it.
     */
    private boolean isCapture;
    private boolean isLandCapture;

    /**
     * Non-null exactly while the receiver is registered, which is from onResume until onPause.
     */
    private CaptureBroadcastReceiver mCaptureBroadcastReceiver; //广播接收者对象
    /**
     * Only setAudioState writes this: it becomes false for RUNNING and true for every other state,
     * including STARTING and STOPPING.
     */
    private boolean mIsMuting = true;//默认false 播放无声，流程上初始默认close,相反如果默认为true，则，用户需要点两次才能听到声音
    /**
     * Set by a record click and cleared by showRecordStop, so only a recording started from the
     * button is saved to the gallery and announced.
     */
    private boolean isClickRecord; //判断录像录制成功后要不要弹提示框
    /**
     * Last path reported by showRecordStop, even when that path is null; onClickCaptureThumb opens
     * it when the preview belongs to a recording.
     */
    private String recordPath;//录像文件位置
    /**
     * Last screenshot path, written by showCaptureSuccess and read by onClickCaptureThumb.
     */
    private String capturePath;

    private IPlayerControllerView mPlayerControllerView;
    private MediaState videoState;

    /**
     * Picture-in-picture window, created on the first permitted onClickPIPWindow and then reused;
     * onPause does not release playback while it is showing.
     */
    private FloatView mFloatView = null;

    private String mDeviceId;
    private VideoDataType mVideoDataType;
    /**
     * Starts in live mode. startCloudVideo, startSdCardVideo and startLiveVideo change it, and it
     * chooses the branches in onResume, onPause, onClickBack and the quality clicks.
     */
    private PLAY_MODE mCurrentPlayerMode = PLAY_MODE.LIVE_PLAYER_MODE;
    private SPlayer mSplayer;
    /**
     * Latest video state seen by showVideoState; showScaleView and setAudioState read it.
     */
    private MediaState mVideoState;
    /**
     * Set by onClickRecord when recording starts while muted, so the stream's audio can be
     * recorded while playback stays silent, and cleared only in showRecordStop. While it is set,
     * audio state reports leave the mute display alone and onClickVoice only toggles silence.
     */
    private boolean mAudioStartByRecord; //由录制产生的Audio状态，如果用户点击静音控制，就变成false了
    /**
     * Set to this presenter by the first quality click outside live mode and registered with the
     * SpeedCloudCache singleton; onDestroy unregisters only when it is set.
     */
    private SpeedCloudCache.OnSpeedChangeListener mOnSpeedChangeListener = null;

    /**
     * The first argument is cast to IPlayerView, so a view that doesn't implement it fails here
     * with ClassCastException. The video data type goes to VideoPresenter only; mVideoDataType
     * stays null until setDeviceType.
     */
    public PlayerPresenter(IBaseView iBaseView, VideoDataType videoDataType, SPlayer splayer, IPlayerControllerView playerControllerView) {

        this.mPlayerView = (IPlayerView) iBaseView;

        this.mVideoPresenter = new VideoPresenter(this, videoDataType, splayer);

        //设置播放页面底部和下面菜单栏视图
        this.mPlayerControllerView = playerControllerView;
        // Controller clicks and touches on the player are routed to this presenter from here on.
        this.mPlayerControllerView.setEventCallBack(this);//设置播放器的回调接口

        //设置播放器
        this.mSplayer = splayer;
        this.mSplayer.setOnScreenTouchListener(this);
        mobilePlayNotifyPre = new MobilePlayNotifyPreImpl(this);
        mQualityPresenter = new QualityPresenter(this);

        // Must come after mSplayer is assigned, because PtzPresenter is built over it.
        initPtzControl();//初始化P，T,Z组件
    }

    /**
     * Builds the PTZ presenter over the player with this as its view, then has the controller set
     * up its rocker.
     */
    private void initPtzControl() {
        mPtzPresenter = new PtzPresenter(mSplayer, this);
        mPlayerControllerView.initRockerView();
    }

    /******************流程到逻辑*********************/

    @Override
    public void showVideoState(String deviceId, MediaState videoState) {
        LogUtil.d(TAG, "showVideoState, device id: " + deviceId + ", media state: " + videoState);
        switch (videoState) {
            case STARTED:
                // For a device that supports suspend, STARTED stops that device's SuspendManager
                // timer.
                if (DeviceFeatureHelper.isSuspend(DeviceCache.getInstance().getDevice(deviceId)))//低电量设备，视频开始 停止闹铃
                {
                    SuspendManager.getInstance(deviceId).stopTime();
                }
                break;
            case START_FAIL:
            case TIME_OUT:
                showVideoPlayFailed();
                break;
            case RUNNING:
                showVideoPlayRunning();
                break;
            case END: // 播放完毕
                showRecordVideoPlayEnd();
                break;
            default:
                break;
        }
        // Stored before the checks below, so showScaleView and setAudioState see this state from
        // here on.
        mVideoState = videoState;

        // States for other device ids update mVideoState but leave traffic monitoring and the
        // buttons alone.
        if ((videoState == MediaState.STOPPED || videoState == MediaState.START_FAIL) && mDeviceId.equals(deviceId)) {
            stopMonitorTraffic(mDeviceId);
            setBtnEnable(false);
        }

        if (videoState == MediaState.RUNNING) {
            mPlayerControllerView.hideMobilePlayControlLayout();//隐藏手机播放界面
            long startTime = VelravikApplication.get().getPluginEventLiveActionTime();
            // Time in ms since the live action start time held by the application; a start at
            // 10,000 and a RUNNING report at 12,500 give 2,500, which is sent with fixed arguments
            // as a plugin event.
            long endtime = System.currentTimeMillis() - startTime;
            SmarthomeManager2.getInstance(VelravikApplication.get().getAidlToken()).pluginEvent(VelravikApplication.get().getHostDeviceId(), "1001", 0, endtime, "0");
        }

        if (videoState == MediaState.START_FAIL || videoState == MediaState.TIME_OUT) {
            List<String> deviceIds = new ArrayList<>();
            deviceIds.add(mDeviceId);

            // Asks about this one device only, with fixed request arguments; observeOn moves the
            // result to the main thread, where the toast and finishActivity must run.
            Velravik.get().getDeviceInfoService().checkIsAdd$Online(10086, deviceIds, 1, 655355)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<DeviceCheckIsAddResult>() {
                        @Override
                        public void call(DeviceCheckIsAddResult deviceCheckIsAddResult) {
                            // Reads only the first entry of the result and casts it to
                            // DeviceAddOnlineInfo.
                            DeviceAddOnlineInfo deviceAddOnlineInfo = (DeviceAddOnlineInfo) deviceCheckIsAddResult.getInfos().get(0);
                            LogUtil.d(TAG, "showVideoState,  deviceCheckIsAddResult: " + deviceCheckIsAddResult.getInfos().get(0) + ", online type: " + deviceAddOnlineInfo.getOnlineType().toString());
                            DeviceAddOnlineInfo addOnlineInfo = (DeviceAddOnlineInfo) deviceCheckIsAddResult.getInfos().get(0);
                            // Only OFFLINE closes the screen; any other online type leaves the
                            // failed player where it is.
                            if (addOnlineInfo.getOnlineType() == OnlineType.OFFLINE) {
                                ToastUtil.showToast(VelravikApplication.mContext, R.string.first_offline_tip);
                                mPlayerView.finishActivity();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Any error in the query shows the no-network toast and leaves the
                            // screen open.
                            LogUtil.e(TAG, "showVideoState, throwable:" + throwable.getMessage());
                            ToastUtil.showToast(VelravikApplication.mContext, R.string.no_net);
                        }
                    });
        }

        // In live mode the player view is not given the video state; cloud and SD modes receive
        // every state.
        if (getCurrentPlayMode() != PlayerPresenter.PLAY_MODE.LIVE_PLAYER_MODE) {
            mPlayerView.showVideoState(deviceId, videoState);
        }
    }

    /**
     * Starts traffic monitoring for the current device, enables the controller buttons and asks
     * SdkManager to refresh its connection info.
     */
    private void showVideoPlayRunning() {
        mVideoPresenter.startMonitorTraffic(mDeviceId);
        setBtnEnable(true);
        SdkManager.get().tryToUpdateConnInfo();
    }

    private void showVideoPlayFailed() {
        LogUtil.d(TAG, "showVideoPlayFailed");
    }

    private void showRecordVideoPlayEnd() {
        LogUtil.d(TAG, "showRecordVideoPlayEnd");
    }

    private void showTalking() {
    }

    @Override
    public void showAudioState(MediaState audioState) {
        LogUtil.d(TAG, "showAudioState, media state: " + audioState);
        switch (audioState) {
            case STARTED:
                showAudioStart();
                break;
            case START_FAIL:
                showAudioStartFailed(" ");
                break;
            case RUNNING:
                showAudioPlaying();
                break;
            case STOPPED:
            case AUDIO_DIS_CONNECTED:
            case IDLE:
                showAudioStop();
                break;
            case STOP_FAIL:
                showAudioStopFailed("stop talk failed");
                break;
            default:
                break;
        }
    }

    /**
     * Skipped while mAudioStartByRecord is set: the stream opened by onClickRecord is silenced,
     * and letting RUNNING through would set mIsMuting to false and switch the button to sound on.
     * The other audio helpers below apply the same guard.
     */
    private void showAudioStart() {
        if( !mAudioStartByRecord)
        {
            setAudioState( MediaState.RUNNING );
        }
    }

    private void showAudioPlaying() {
        if( !mAudioStartByRecord)
        {
            setAudioState( MediaState.RUNNING );
        }
    }

    private void showAudioStop() {
        if( !mAudioStartByRecord)
        {
            setAudioState( MediaState.STOPPED);
        }
    }

    private void showAudioStartFailed(String msg) {
        if( !mAudioStartByRecord)
        {
            setAudioState( MediaState.START_FAIL );
        }
    }

    private void showAudioStopFailed(String msg) {
        if( !mAudioStartByRecord)
        {
            setAudioState( MediaState.STOP_FAIL);
        }
    }

    @Override
    public void showTalkState(MediaState talkState) {
        LogUtil.d(TAG, "showTalkState, state: " + talkState.toString());
        switch (talkState) {
            case STARTED:
                showTalkStart();
                break;
            case START_FAIL:
                showTalkStartFailed("start talk failed");
                break;
            case RUNNING:
                showTalking();
                break;
            case STOPPED:
            case IDLE:
            case TALK_DIS_CONNECTED:
                showTalkStop();
                break;
            case STOP_FAIL:
                showTalkStopFailed("stop talk failed");
                break;
            case TALK_ALREADY:
                showTalkAlready("talk already");
                break;
        }
    }

    private void showTalkStart() {
        setTalkingState(MediaState.RUNNING);
    }

    private void showTalkStop() {
        setTalkingState(MediaState.STOPPED);
    }

    private void showTalkStartFailed(String msg) {
        setTalkingState(MediaState.START_FAIL);
    }

    /**
     * While isPause is true, a failed stop is shown as STOPPED, which clears mIsTalking instead of
     * leaving a failure state.
     */
    private void showTalkStopFailed(String msg) {
        if( isPause )
        {
            setTalkingState( MediaState.STOPPED );
        }
        else
        {
            setTalkingState( MediaState.STOP_FAIL);
        }
    }

    private void showTalkAlready(String msg) {
        setTalkingState(MediaState.TALK_ALREADY);
    }

    @Override
    public void showCaptureState(MediaState captureState, String filepath) {
    }

    @Override
    public void showRecordState(MediaState recordState, String deviceId, String filePath) {
        switch (recordState) {
            case RUNNING:
                this.showRecording(deviceId, filePath);
                break;
            case IDLE:
                this.showRecordStop(deviceId, filePath);
                break;
        }
    }

    /**
     * Runs when recording ends. The file is saved and announced only for a click-started recording
     * with a path. Audio opened just for recording is then closed, and the controller is always
     * switched back to its not-recording display.
     */
    public void showRecordStop(String deviceId, String filePath){
        LogUtil.d(TAG, "showRecordStop, filePath : " + filePath);
        recordPath = filePath;
        //录制成功
        if( filePath != null && isClickRecord ) {
            isClickRecord = false;
            //具体通过媒体库创建一个视频文件,返回媒体库对应的uri
            Media media = new Media(Uri.fromFile(new File(filePath)));
            media.setMediaType(com.velravik.ui.MediaType.RECORD);
            //将录像保存到媒体库
            saveImgToGallery(media);
            //录制成功提示
            ToastUtil.showToast(VelravikApplication.mContext, R.string.recorded_tip);
            // The preview shows the thumbnail path derived from the video file, not the video
            // itself.
            showScreenShotPreview( getRecordThumbPath( filePath ), true);
            setRecording(false);
        }

        // Closes audio that was opened only for recording and lifts the silence flag, so the next
        // time the user turns sound on, it can be heard.
        if( mAudioStartByRecord )
        {
            stopAudio();
            setIsSilence(false);//恢复播放状态
        }

        mAudioStartByRecord = false;
        mPlayerControllerView.showRecordStop();
    }

    /**
     * Returns null for a null recording path; otherwise FileUtils builds the thumbnail path from
     * the current username, the recording path and the ".mp4" extension.
     */
    private String getRecordThumbPath(String recordFilePath)
    {
        String uname = VelravikApplication.get().getUsername();

        //录像文件的缩率图绝对路径
        String recordFileThumbPath = null;

        if(recordFilePath != null) {
            recordFileThumbPath = FileUtils.getRecordFileThumbPath(uname, recordFilePath, ".mp4");
        }

        return recordFileThumbPath;
    }

    /**
     * Always shows the capture view on the player view; the controller's thumbnail and its photo
     * or recording caption are shown only in landscape.
     */
    private void showScreenShotPreview(final String filePath, final boolean isRecord) {
        LogUtil.d(TAG, "showScreenShotPreview, filePath: " + filePath +", isRecord: " + isRecord );

        mPlayerView.showCaptureView( filePath );

        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            mPlayerControllerView.initCaptureText(isRecord);
            mPlayerControllerView.showScreenShotPreview(filePath);

        }

    }

    /**
     * Shows zoom only while video is RUNNING; "%1.2f" turns a scale of 1.5 into "1.50", using the
     * default locale's decimal separator.
     */
    private void showScaleView(float scaleTimes) {
        if(mVideoState != MediaState.RUNNING) {
            return;
        }
        String showNum = String.format("%1.2f", scaleTimes);
        mPlayerControllerView.showScaleView(showNum);
    }

    private void stopScaleView(){
        mPlayerControllerView.stopScaleView();
    }

    /**
     * A RECORD is sent through MediaScannerConnection as video/mp4, and a scan broadcast goes out
     * for the URI it returns. Any other type is inserted into MediaStore images, titled with its
     * file name, and the gallery refresh broadcast is sent even if the insert threw
     * FileNotFoundException.
     */
    public void saveImgToGallery(Media media) {

        //如果是录像，需要扫描一下，否则相册中看不到
        if (media.getMediaType() == com.velravik.ui.MediaType.RECORD) {
            MediaScannerConnection.scanFile(VelravikApplication.get(), new String[]{media.getUri().getPath()}, new String[]{"video/mp4"},
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            VelravikApplication.get().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                        }
                    });
        } else {

            try {
                MediaStore.Images.Media.insertImage(VelravikApplication.get().getContentResolver(), media.getUri().getPath(), new File(media.getUri().getPath()).getName(), null);
                LogUtil.d(TAG, "saveImgToGallery, success");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            //通知Gallery进行刷新。
            VelravikApplication.get().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, media.getUri()));
        }
    }

    /**
     * Tells the controller which device is recording, so it can show the recording display.
     */
    public void showRecording(String cid, String filename) {
        mPlayerControllerView.showRecording(cid);
    }

    // 截图成功回调
    @Override
    public void showCaptureSuccess(final String filePath) {
        capturePath = filePath;
        showScreenShotPreview(filePath, false);
        //点击截图按钮保存到相册并提示
        if(isCapture) {
            //具体通过媒体库创建一个图片文件,返回媒体库对应的uri
            Media media = new Media(Uri.fromFile(new File(capturePath)));
            media.setMediaType(com.velravik.ui.MediaType.IMAGE);
            //将截屏保存到媒体库
            saveImgToGallery(media);
            //截图成功提示
            ToastUtil.showToast(VelravikApplication.mContext, R.string.captured_tip);
        }
    }

    @Override
    public void setPspImage(String deviceId) {
        LogUtil.d(TAG, "setPspImage, id: " + deviceId);
        isCapture = false;
        mVideoPresenter.setPspImage(deviceId);
    }

    @Override
    public void sleepDevice(boolean isSleep) {
        LogUtil.d(TAG, "sleepDevice, sleep: " + isSleep);
        if (mDevStatusPresenter == null) {
            mDevStatusPresenter = new DevStatusPresenterImpl(this);
        }

        if (isSleep) {
            mDevStatusPresenter.setDevStatus(mDeviceId, 1);
        } else {
            mDevStatusPresenter.setDevStatus(mDeviceId, 0);
        }
    }

    @Override
    public void startCloudVideo(CloudRecordDevice cloudRecordDevice) {
        LogUtil.d(TAG, "startCloudVideo, open cloud service = " + cloudRecordDevice.getOpenCloudService());
        mCurrentPlayerMode = PLAY_MODE.CLOUD_PLAYER_MODE;
        mPlayerView.onPlayerModeChanged(mCurrentPlayerMode);
        mVideoPresenter.release(false);
        mVideoPresenter.updateSource(VideoDataType.CLOUD);
        mVideoPresenter.setCloudPlayData(cloudRecordDevice);
        mVideoPresenter.prepare();
        mVideoPresenter.startVideo();

        mPlayerControllerView.setCloudOrSdCardPlayerView(cloudRecordDevice.getOpenCloudService());
    }

    @Override
    public void startSdCardVideo(SdRecordDevice sdRecordDevice) {
        LogUtil.d(TAG, "startSdCardVideo");
        mCurrentPlayerMode = PLAY_MODE.SD_CARD_PLAYER_MODE;
        mPlayerView.onPlayerModeChanged(mCurrentPlayerMode);
        mVideoPresenter.release(false);
        mVideoPresenter.updateSource(VideoDataType.DISK);
        mVideoPresenter.setSDRecordData(sdRecordDevice);
        mVideoPresenter.prepare();
        mVideoPresenter.startVideo();

        mPlayerControllerView.setCloudOrSdCardPlayerView(false);
    }

    @Override
    public PLAY_MODE getCurrentPlayMode() {
        return mCurrentPlayerMode;
    }

    @Override
    public void onDestroy() {
        if (mOnSpeedChangeListener != null) {
            SpeedCloudCache.getInstance().setOnSpeedChangeListener(null);
        }
    }

    /**
     * Goes back to live playback with the same release, update, prepare and start order as the
     * other modes; only onClickBack calls it, when it is leaving cloud or SD mode.
     */
    private void startLiveVideo(){

        LogUtil.d(TAG, "startLiveVideo");

        mCurrentPlayerMode = PLAY_MODE.LIVE_PLAYER_MODE;

        mPlayerView.onPlayerModeChanged(mCurrentPlayerMode);

        mVideoPresenter.release(false);
        mVideoPresenter.updateSource(VideoDataType.ONLINE_IPC);
        mVideoPresenter.prepare();
        mVideoPresenter.startVideo();

        mPlayerControllerView.setLivePlayerView();
    }

    @Override
    public void updateTrafficData(String strData) {
        mPlayerControllerView.updateTrafficData(strData);
    }

    @Override
    public void showTrafficView() {
        mPlayerControllerView.showTrafficView();
    }

    @Override
    public void hideTrafficView() {
        LogUtil.d(TAG, "hideTrafficView");
        mPlayerControllerView.hideTrafficView();
    }

    @Override
    public void onSingleClick(String deviceId, int screenIndex) {
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            mPlayerControllerView.autoControlLandCmdShowState();
        } else {
            mPlayerControllerView.autoControlVerticalCmdShowState();
        }
    }

    @Override
    public void onDoubleClick() {
    }

    @Override
    public void initPlayer() {

        mDeviceLogReportCache.setAppStartLogCachePut("BaseVideoFragment  initPlayer");

        ScreenType screenType = ScreenType.One;//默认单分屏

        switch (mVideoDataType){
            case RECORD:
                screenType = ScreenType.LocalRecord;
                break;
            case ONLINE_IPC_FOUR:
                screenType = ScreenType.Four;
                break;
            case ONLINE_NVR:
                screenType = ScreenType.Channel;
                break;
            default:
                break;
        }

        LogUtil.d(TAG, "initPlayer, screenType: " + screenType + ", mDeviceId: " + mDeviceId + ",mVideoDataType: " + mVideoDataType);
        mVideoPresenter.initPlay(VelravikApplication.get().getResources().getDisplayMetrics().widthPixels, SCREEN_FACTORY, screenType);
        mVideoPresenter.setData(mDeviceId);
    }

    @Override
    public void setDeviceId(String deviceId) {

        mDeviceId = deviceId;
        mPlayerControllerView.setDeviceId( mDeviceId );
    }

      @Override
    public void setDeviceType(VideoDataType videoDataType) {

        mVideoDataType = videoDataType;
    }

    @Override
    public void adjustPlayerSize(int width, float factor) {

        float height = width / factor;
        LogUtil.d(TAG, "adjustPlayerSize, width: " + width + "height: " + (int) height + "factor: " + factor );

        mSplayer.setProportion((float) width / (float) Utils.screenWidth(VelravikApplication.get()), height / (float) Utils.screenHeight(VelravikApplication.get()));
        mSplayer.setAspectRatio(factor);
        ViewGroup.LayoutParams lp = mSplayer.getLayoutParams();
        lp.width = width;
        lp.height = (int) height;
        mSplayer.setLayoutParams(lp);
    }

    @Override
    public boolean onClickRecord() {

        LogUtil.d(TAG, "onClickRecord");

        //开始录像时候没时间限制
        if (isRecording()) {
            long timeNow = System.currentTimeMillis();
            if (timeNow - lastClickRecordTime < FAST_CLICK_RECORD_DELAY_TIME) {
                ToastUtil.showToastMore(VelravikApplication.mContext, R.string.please_slow);
                return false;
            }
        } else {
            lastClickRecordTime = System.currentTimeMillis();
        }

        mVideoPresenter.clickRecord();
        //处于静音状态
        if( isMuting() && !mAudioStartByRecord )
        {
            startAudio();
            setIsSilence(true);
            mAudioStartByRecord = true;
        }
        // Marking the click lets showRecordStop save the file; clearing isCapture makes the
        // preview thumbnail open the recording.
        isClickRecord = true;
        isCapture = false;
        setRecording(true);

        return true;
    }

    @Override
    public boolean isRecording() {
        return this.mIsRecording;
    }

    @Override
    public void setBtnEnable(boolean enable) {
        mPlayerControllerView.setBtnEnable(enable);
    }

    @Override
    public boolean isTalking() {
        return this.mIsTalking;
    }

    @Override
    public void onClickSnapshot() {

        LogUtil.d(TAG, "onClickSnapshot");
        isCapture = true;
        mVideoPresenter.capture();
    }

    @Override
    public void onClickLandSnapshot() {
        LogUtil.d(TAG, "onClickLandSnapshot");
        isCapture = true;
        isClickRecord = false;
        isLandCapture = true;
        onClickSnapshot();
    }
    //点击预览截屏对话框
    @Override
    public void onClickCaptureThumb() {

        LogUtil.d(TAG, "onClickCaptureThumb, capture picture path: " + capturePath);

        // 使用链表保持截图的顺序
        VelravikApplication.cachedMedias = new LinkedList<>();
        if(isCapture) {
            Media captureMedia = new Media(Uri.fromFile(new File(capturePath)));
            captureMedia.setMediaType(com.velravik.ui.MediaType.IMAGE);
            VelravikApplication.cachedMedias.addFirst(captureMedia);

            LogUtil.d(TAG, "onClickCaptureThumb, cached medias count: " + VelravikApplication.cachedMedias.size() + ", media: " + captureMedia.toString());

            Intent localIntent = new Intent(VelravikApplication.get(), GalleryExplore.class);
            localIntent.putExtra("currentPlayingIndex", VelravikApplication.cachedMedias.indexOf(captureMedia));
            mPlayerView.openActivity(localIntent);
        }
        else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + recordPath), "video/mp4");
            mPlayerView.openActivity(intent);
        }
    }

    @Override
    public void onClickLandRecord() {
        onClickRecord();
    }

    @Override
    public void onClickMoreSettings() {
        LogUtil.d(TAG, "onClickMoreSettings");
        long timeNow = System.currentTimeMillis();
        if (timeNow - lastClickTime < FAST_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        VelravikApplication.get().setInvokeIntent(null);

        if (VelravikApplication.get().getFirstOffline()) {
            OfflineSettingActivity.startActivity(VelravikApplication.get());
            return;
        }

        if (!isTalking() && !isRecording()) {
            mPlayerView.openActivity(SettingActivity2.class, mDeviceId);
        } else {
            showConfirmDialog();
        }
    }

    @Override
    public void onClickBack() {
        if (!isTalking() && !isRecording()) {

            if (mCurrentPlayerMode != PlayerPresenter.PLAY_MODE.LIVE_PLAYER_MODE){
                startLiveVideo();
            }else {
                ActivityStack.clearAll();
                UserCache.getCache().getUser().setLogin(false);
                LogUtil.d(TAG, "onClickBack, start kill my pid");
            }

        } else {
            commonDialog = CommonDialog.create(VelravikApplication.get()).setcancelButtonText(R.string.no).setokButtonText(R.string.yes).onDialogClick(new CommonDialog.OnDialogClickListener() {
                @Override
                public void onDialogClick(CommonDialog commonDialog, View v, CommonDialog.BUTTON button) {
                    if (button == CommonDialog.BUTTON.OK) {
                        ActivityStack.clearAll();
                        UserCache.getCache().getUser().setLogin(false);
                    }
                    commonDialog.dismiss();
                }
            });

            // Talking takes priority over recording for the dialog title.
            if (isTalking()) {
                commonDialog.setInfoTitle(R.string.talk_break_tip);
            } else if (isRecording()) {
                commonDialog.setInfoTitle(R.string.record_break_tip);
            }

            commonDialog.show();
        }
    }

    /**
     * Builds a yes/no dialog titled for talk or recording; only OK opens the device settings, and
     * either button dismisses it.
     */
    private void showConfirmDialog() {
        commonDialog = CommonDialog.create(VelravikApplication.get()).setcancelButtonText(R.string.no).setokButtonText(R.string.yes).onDialogClick(new CommonDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick(CommonDialog commonDialog, View v, CommonDialog.BUTTON button) {
                if (button == CommonDialog.BUTTON.OK) {
                    mPlayerView.openActivity(SettingActivity2.class, mDeviceId);
                }
                commonDialog.dismiss();
            }
        });

        if (isTalking()) {
            commonDialog.setInfoTitle(R.string.talk_break_tip);
        } else if (isRecording()) {
            commonDialog.setInfoTitle(R.string.record_break_tip);
        }

        commonDialog.show();
    }

    /**
     * Keeps the recording flag, the controller's record button and the player view's recording
     * state in step.
     */
    private void setRecording(boolean b) {
        if (b) {
            LogUtil.s(TAG, "setRecording, start record");
        } else {
            LogUtil.s(TAG, "setRecording, stop record");
        }
        mIsRecording = b;

        if (mIsRecording) {
            mPlayerControllerView.setRecordSelected(true);
        } else {
            mPlayerControllerView.setRecordSelected(false);
        }
        mPlayerView.setRecordingState(b);

    }

    @Override
    public void onClickTalk() {
        mVideoPresenter.clickTalk();
    }

    @Override
    public void onClickAudio() {
        mVideoPresenter.clickAudio();
    }

    @Override
    public void onClickResize(View view) {
        mVideoPresenter.resize(200, SCREEN_FACTORY);
    }

    @Override
    public void startVideo() {
        LogUtil.d(TAG, "startVideo");
        mVideoPresenter.startVideo();
    }

    @Override
    public void setData(String id) {
        mVideoPresenter.setData(id);
    }

    @Override
    public void prepare() {
        mVideoPresenter.prepare();
    }

    @Override
    public void startAudio() {
        mVideoPresenter.startAudio();
    }

    @Override
    public void stopAudio() {
        mVideoPresenter.stopAudio();
    }

    @Override
    public void setIsSilence(boolean isSilence) {
        mVideoPresenter.setIsSilence(isSilence);
    }

    @Override
    public void release() {
        mVideoPresenter.release();
    }

    @Override
    public void startMonitorTraffic(String mId) {
        mVideoPresenter.startMonitorTraffic(mId);
    }

    @Override
    public void stopMonitorTraffic(String mId) {
        mVideoPresenter.stopMonitorTraffic(mId);
    }

    @Override
    public void getFlip() {
        mVideoPresenter.getFlip();
    }

    @Override
    public void setTalking(boolean isTalking) {
        this.mIsTalking = isTalking;

    }

    @Override
    public void setTalkingState(MediaState talkState) {

        LogUtil.d(TAG, "setTalkingState, talkState : " + talkState);
        if (talkState == MediaState.RUNNING) {
            //正在通话
            setTalking(true);
        } else {
            setTalking(false);
        }

        mPlayerControllerView.setTalkingState(talkState);
        mPlayerView.setTalkingState(talkState);
    }

    @Override
    public void setAudioState(MediaState audioState) {

        LogUtil.d(TAG, "setAudioState, audioState: " + audioState);
        if (audioState == MediaState.RUNNING) {
            setMute(false);//不处于静音状态 intercom_selected

        } else {
            setMute(true);//处于静音状态intercom_normal
        }

        mPlayerControllerView.setAudioState(audioState, mVideoState);
    }

    @Override
    public void doTalk() {
        LogUtil.d(TAG, "doTalk, isTalking is: " + isTalking());
        if( Build.VERSION.SDK_INT >= 23 )
        {
            if( ContextCompat.checkSelfPermission(mPlayerView.getActivity(),
                    Manifest.permission.RECORD_AUDIO ) != PackageManager.PERMISSION_GRANTED )
            {
                mPlayerView.getActivity().requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 321 );
                LogUtil.d(TAG, "doTalk, need permissions return" );
                return;
            }
        }

        if (isTalking()) {//通话中，关闭通话
            setTalkingState(MediaState.STOPPING);
            this.stopAudio();
            this.onClickTalk();
            mPlayerControllerView.setVoiceResource(R.drawable.icon_sound_off);
        } else {
            if (validateMicAvailability()) {//麦克风可用

                setTalkingState(MediaState.STARTING);
                this.startAudio();

                // When audio was opened silenced for recording, talking lifts the silence and
                // shows the sound-on icon, so the user can hear the other side.
                if (mAudioStartByRecord) {
                    this.setIsSilence(false);//恢复播放状态
                    mPlayerControllerView.setVoiceResource(R.drawable.icon_sound_on);
                }
                this.onClickTalk();
            } else {
                ToastUtil.showToast(VelravikApplication.mContext, R.string.mic_is_started);
            }
        }
    }

    @Override
    public void ptzDirection(RockerView.Direction direction) {
        LogUtil.d(TAG, "ptzDirection, direction: " + direction);
        Device dev = DeviceCache.getInstance().getDevice(mDeviceId);

        if( dev == null ||  dev.getOnlineType() != OnlineType.ONLINE )
        {
            ToastUtil.showToast(VelravikApplication.mContext, R.string.dev_offline_tip);
            return;
        }

        rockerStartTime = System.currentTimeMillis();
        mPtzPresenter.ptz(dev, direction);
    }

    @Override
    public void ptzSuccess() {
    }

    @Override
    public void ptzFinish() {
        if (System.currentTimeMillis() - rockerStartTime < FAST_CLICK_ROCKER_DELAY_TIME) {//旋转时间太短，需要停留0.5
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtzPresenter.ptz(DeviceCache.getInstance().getDevice(mDeviceId), RockerView.Direction.DIRECTION_CENTER);//恢复到中间位置
                }
            }, FAST_CLICK_ROCKER_DELAY_TIME - (System.currentTimeMillis() - rockerStartTime));
        } else {
            mPtzPresenter.ptz(DeviceCache.getInstance().getDevice(mDeviceId), RockerView.Direction.DIRECTION_CENTER);//恢复到中间位置
        }
    }

    @Override
    public void ptzBorder() {//控制设备到达边缘时触发
    }

    // 检测麦克风是否可用
    private boolean validateMicAvailability() {
        LogUtil.d(TAG, "validateMicAvailability");
        Boolean available = true;
        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_DEFAULT, 44100);
        try {
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                available = false;
            }

            recorder.startRecording();
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                recorder.stop();
                available = false;
            }

            recorder.stop();
        } catch (IllegalStateException e) {
            available = false;
        } finally {
            recorder.release();
        }
        return available;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        LogUtil.d(TAG, "onConfigurationChanged, orientation: " + newConfig.orientation);

        mOrientation = newConfig.orientation;
        resizePlayer();

    }

    @Override
    public void onResume() {
        LogUtil.d(TAG, "onResume");
        if (mFloatView != null && mFloatView.isShowing()) {
            mFloatView.closeView();
        }
        this.mobilePlayNotifyPre.subscribeNetChange();
        registerReceiver();
        onPauseStop = false;
        if (DeviceCache.getInstance().getDevice(mDeviceId).getOnlineType() == OnlineType.OFFLINE
                || DeviceCache.getInstance().getDevice(mDeviceId).getOnlineType() == OnlineType.SLEEP) {
        } else {
            switch (mCurrentPlayerMode) {
                case LIVE_PLAYER_MODE://实时视频播放

                    setData(mDeviceId);
                    prepare();
                    mSplayer.initSelectIndex(new UniqueId.DeviceId(mDeviceId));
                    mSplayer.integrate(new UniqueId.DeviceId(mDeviceId));
                    mQualityPresenter.getVideoQuality(DeviceCache.getInstance().getDevice(mDeviceId));
                    getFlip();
                    // On a mobile network, shows the play-over-mobile prompt instead of starting;
                    // playback then waits for onClickMobilePlay.
                    if (mobilePlayNotifyPre.checkIsMobileNet()) {
                        mPlayerControllerView.initMobilePlayControlLayout();//手机移动播放
                    } else {
                        startVideo();
                        //如果跟当前播放器，上一次退出的时候是开启声音状态的，就开启声音
                        if (isPause && isStartAudio) {
                            onClickAudio();
                        }
                    }
                    break;
                case CLOUD_PLAYER_MODE://云播放
                    mVideoPresenter.resume();
                    break;
            }
        }

        // Chooses the overlay after playback: sleep shows the sleep layout, offline shows the
        // offline layout, and anything else hides the sleep layout.
        if (DeviceCache.getInstance().getDevice(mDeviceId).getOnlineType() == OnlineType.SLEEP) {
            notOpenSetting(true);
            mPlayerControllerView.showSleepLayout();//显示休眠布局
        } else if (DeviceCache.getInstance().getDevice(mDeviceId).getOnlineType() == OnlineType.OFFLINE) {
            mPlayerControllerView.showOfflineLayout();//显示离线界面
        } else {
            mPlayerControllerView.hideSleepLayout();//隐藏休眠布局
        }
    }

    @Override
    public void onPause() {
        LogUtil.d(TAG, "onPause");

        onPauseStop = true;

        if(mobilePlayNotifyPre != null) {
            this.mobilePlayNotifyPre.unsubscribeNetChange();
        }

        if (DeviceCache.getInstance().getDevice(mDeviceId) == null
                || DeviceCache.getInstance().getDevice(mDeviceId).getOnlineType() == OnlineType.OFFLINE) {

        } else {
            if (mFloatView != null && mFloatView.isShowing()) {
                LogUtil.d(TAG, "onPause, float view is showing");
            } else {

                switch (mCurrentPlayerMode) {
                    case LIVE_PLAYER_MODE:
                        release();
                        break;
                    case CLOUD_PLAYER_MODE://录像相关不释放资源，只暂停
                    case SD_CARD_PLAYER_MODE:
                        mVideoPresenter.pause();
                        break;
                }
            }
        }
        unRegisterReceiver();
    }

    // 按屏幕方向调整播放器尺寸
    private void resizePlayer() {
        WindowManager windowManager = (WindowManager) BaseApplication.mContext.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            windowManager.getDefaultDisplay().getRealSize(point);
            int screenWidth;
            int screenHeight;
            if (point.x > point.y) {
                screenWidth = point.x;
                screenHeight = point.y;
            } else {
                screenWidth = point.y;
                screenHeight = point.x;
            }
            LogUtil.d(TAG, "resizePlayer, landscape size point: " + point.toString() + ", screen width: " + screenWidth + ", screen height: " + screenHeight);
            float height = screenHeight;
            if (screenWidth / height > LAND_SCREEN_FACTORY) {
                if (mVideoPresenter != null) {
                    mVideoPresenter.resize((int) (height * LAND_SCREEN_FACTORY), LAND_SCREEN_FACTORY);
                }
            } else if (mVideoPresenter != null) {
                mVideoPresenter.resize(screenWidth, LAND_SCREEN_FACTORY);
            }
        } else {
            windowManager.getDefaultDisplay().getSize(point);
            int screenWidth = point.x;
            int screenHeight = point.y;
            int nightMode = VelravikApplication.get().getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            LogUtil.d(TAG, "resizePlayer, screenWidth = " + screenWidth);
            if (mVideoPresenter != null) {
                mVideoPresenter.resize(screenWidth, SCREEN_FACTORY);
            }
        }
    }

    @Override
    public void onClickSuperQuality() {
        // 仅针对直播类型的播放器进行画质切换
        if (mCurrentPlayerMode == PlayerPresenter.PLAY_MODE.LIVE_PLAYER_MODE) {
            mQualityPresenter.setVideoQuality(DeviceCache.getInstance().getDevice(mDeviceId), 89, true);

        } else {
            if (mOnSpeedChangeListener == null) {
                mOnSpeedChangeListener = this;
                SpeedCloudCache.getInstance().setOnSpeedChangeListener(mOnSpeedChangeListener);
            }
            mPlayerView.onClickSuperQuality();
        }
    }

    @Override
    public void onClickHD() {
        // 仅针对直播类型的播放器进行画质切换
        if (mCurrentPlayerMode == PlayerPresenter.PLAY_MODE.LIVE_PLAYER_MODE) {
            mQualityPresenter.setVideoQuality(DeviceCache.getInstance().getDevice(mDeviceId), 75, true);
        } else {
            if (mOnSpeedChangeListener == null) {
                mOnSpeedChangeListener = this;
                SpeedCloudCache.getInstance().setOnSpeedChangeListener(mOnSpeedChangeListener);
            }
            mPlayerView.onClickHD();
        }

    }

    @Override
    public void onClickStandard() {
        // 仅针对直播类型的播放器进行画质切换
        if (mCurrentPlayerMode == PlayerPresenter.PLAY_MODE.LIVE_PLAYER_MODE) {
            mQualityPresenter.setVideoQuality(DeviceCache.getInstance().getDevice(mDeviceId), 50, true);
        } else {
            if (mOnSpeedChangeListener == null) {
                mOnSpeedChangeListener = this;
                SpeedCloudCache.getInstance().setOnSpeedChangeListener(mOnSpeedChangeListener);
            }
            mPlayerView.onClickStandard();
        }

    }

    @Override
    public void onClickSmooth() {
        // 仅针对直播类型的播放器进行画质切换
        if (mCurrentPlayerMode == PlayerPresenter.PLAY_MODE.LIVE_PLAYER_MODE) {
            mQualityPresenter.setVideoQuality(DeviceCache.getInstance().getDevice(mDeviceId), 25, true);
        } else {
            if (mOnSpeedChangeListener == null) {
                mOnSpeedChangeListener = this;
                SpeedCloudCache.getInstance().setOnSpeedChangeListener(mOnSpeedChangeListener);
            }
            mPlayerView.onClickSmooth();
        }
    }

    @Override
    public void showNotifyView() {
        if (mDeviceId != null && !FileUtils.getAutoPlay(mDeviceId)) {
            if (mVideoPresenter != null) {
                mVideoPresenter.stopVideo(false);
                mVideoPresenter.stopTalk();
                mVideoPresenter.stopAudio();

            }
            mPlayerControllerView.initMobilePlayControlLayout();
        }
    }

    @Override
    public void cancelNotifyView() {
        if (!onPauseStop) {//不是停止导致的stop
            startVideo();
        }
        mPlayerControllerView.hideMobilePlayControlLayout();//隐藏手机播放界面
    }

    @Override
    public void onSetDevStatus(int status) {
        LogUtil.d(TAG, "onSetDevStatus, status：" + status);
        mPlayerControllerView.hideSleepLayout();
        notOpenSetting(true);
        setData(mDeviceId);
        prepare();
        //开启视频

        if (mobilePlayNotifyPre.checkIsMobileNet()) {//移动网络下，提示继续播放
            mPlayerControllerView.initMobilePlayControlLayout();
        } else {
            startVideo();
        }

        mSplayer.initSelectIndex(new UniqueId.DeviceId(mDeviceId));
        mSplayer.integrate(new UniqueId.DeviceId(mDeviceId));

        mQualityPresenter.getVideoQuality(DeviceCache.getInstance().getDevice(mDeviceId));
        mPlayerView.setSleepState(status);

        if (status == 1) {
            mPlayerControllerView.showSleepLayout();
        }
    }

    @Override
    public void onSetDevError(String msg) {
        notOpenSetting(true);
        ToastUtil.showToast(VelravikApplication.mContext, R.string.timeout);
    }

    @Override
    public void onError(String msg) {
    }

    // 查询设备休眠状态后业务逻辑
    @Override
    public void onGetDevStatus(int status) {

    }

    private void notOpenSetting(boolean b) {

        mPlayerControllerView.notOpenSetting(b);
    }

    @Override
    public void onClickMobilePlay() {

        LogUtil.d(TAG, "OnClickMobilePlay");
        ToastUtil.showToast(VelravikApplication.mContext, R.string.mobile_play_tip);
        this.startVideo();
    }

    @Override
    public void onClickVoice() {
        LogUtil.d(TAG, "onClickVoice");
        //我点击按钮的时候存在两个状态，一个是静音，一个可能要开始录制，注意两个的区别
        //首先判读一下是否拥有录制操作
        if (mAudioStartByRecord) {//正在录制音频
            if (isMuting()) {//点一下打开声音
                //恢复传输，播放音频数据
                mVideoPresenter.setIsSilence(false);
                setAudioState(MediaState.RUNNING);

            } else {
                mVideoPresenter.setIsSilence(true);//标记为静音，不影响录制后面保存的数据
                setAudioState(MediaState.STOPPED);
            }
        } else {//没有正在录制

            mVideoPresenter.setIsSilence(false);
            this.onClickAudio();
            if (isMuting()) {
                isStartAudio = true;
                setAudioState(MediaState.STARTING);
                ToastUtil.showToast(VelravikApplication.mContext, R.string.talk_tip);
            } else {
                isStartAudio = false;
                setAudioState(MediaState.STOPPING);
            }
        }
    }

    @Override
    public void onClickPIPWindow() {
        //添加画中画 当设备在系统版本为android6.0以上的设备，需要请求悬浮窗权限

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(VelravikApplication.get())) {//判断该应用是否已经获取了悬浮框的权限
                getOverlayPermission();
            } else {
                LogUtil.d(TAG, "onClickPIPWindow, start show PIP window");
                //初始化画中画资源
                if (mFloatView == null) {
                    mFloatView = FloatView.create(mPlayerView.getActivity()).setOnClickListener(new FloatView.OnClickListener() {
                        @Override
                        public void onSingleClick() {
                            mFloatView.closeView();
                        }

                        @Override
                        public void onDoubleClick() {
                        }

                        @Override
                        public void onDelete() {//关闭
                            mFloatView.closeView();
                        }
                    });
                }
                showFloatWindow();
            }
        }
    }

    /**
     * Stops the main stream, audio and talk before the float window starts its own playback, then
     * sends the task to the back; onResume closes the window on return.
     */
    private void showFloatWindow() {
        mVideoPresenter.stopVideo(false);
        mVideoPresenter.stopAudio();
        mVideoPresenter.stopTalk();
        mFloatView.show();
        mFloatView.startVideo(mDeviceId);
        mPlayerView.moveTaskToBack(true);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void getOverlayPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + VelravikApplication.get().getPackageName()));
        mPlayerView.openActivity(intent);
    }

    /**
     * 设置静音状态
     *
     * @param isMuting 是否静音 true静音 false声音打开
     */
    private void setMute(boolean isMuting) {
        this.mIsMuting = isMuting;
    }

    /**
     * Reflects the last state passed through setAudioState, not the stream itself.
     */
    private boolean isMuting() {
        return
                this.mIsMuting;
    }

    @Override
    public void onGetQuality(int quality) {
        mPlayerControllerView.setQualityChecked(quality);
    }


    @Override
    public void onSetQualitySuccess(int quality) {
        mPlayerControllerView.onSetQualitySuccess(quality);
    }

    //注册截图广播接收者
    protected void registerReceiver() {
        if (mCaptureBroadcastReceiver == null) {
            mCaptureBroadcastReceiver = new CaptureBroadcastReceiver();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                VelravikApplication.get().registerReceiver(mCaptureBroadcastReceiver, new IntentFilter("Action_Screent_Shot"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                VelravikApplication.get().registerReceiver(mCaptureBroadcastReceiver, new IntentFilter("Action_Screent_Shot"));
            }
        }
    }

    /**
     * Clears the field so the next registerReceiver creates a new one; calling it when nothing is
     * registered does nothing, which avoids the exception unregistering twice would raise.
     */
    protected void unRegisterReceiver() {
        if (mCaptureBroadcastReceiver != null) {
            VelravikApplication.get().unregisterReceiver(mCaptureBroadcastReceiver);
            mCaptureBroadcastReceiver = null;
        }
    }

    /**
     * Reads the capture path from the broadcast and passes it to showCaptureSuccess, so whether
     * the image is saved depends on isCapture at that moment.
     */
    class CaptureBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent data) {
            String capturePath = data.getStringExtra("Extra_File_Path");
            LogUtil.s(TAG, "CaptureBroadcastReceiver, capture path: " + capturePath);
            showCaptureSuccess(capturePath);
        }

    }

    @Override
    public PointF preScale(MotionEvent event, TouchEventHandler handler) {return null;}

    @Override
    public void onDragAndScale(MotionEvent event, TouchEventHandler handler) {
        showScaleView(handler.getUpdateScale());
    }

    @Override
    public void onStopScale() {
        stopScaleView();
    }

    @Override
    public void hideWatcherCountView() {

    }

    @Override
    public void showWatcherCountView(int i, String[] strings) {

    }

    @Override
    public void onPTZCtrl(PTZ ptz) {

    }

    @Override
    public void onPTZCtrlError(PTZ ptz) {

    }

    @Override
    public void onSpeedChange(int realTimeSpeed) {
        LogUtil.d(TAG, "onSpeedChange, speed value = "+ realTimeSpeed);
        mPlayerControllerView.setSpeedValueView(realTimeSpeed);
    }

    /**
     * The mode decides lifecycle handling: live releases on pause and reloads on resume, cloud
     * pauses and resumes, and SD card pauses but is not restarted in onResume.
     */
    public enum PLAY_MODE
    {
        LIVE_PLAYER_MODE,     //实时视频播放器
        CLOUD_PLAYER_MODE,     //云视频播放器
        SD_CARD_PLAYER_MODE   //SD视频播放器
    }
}
