/*
 * Hosts the live-video page for one device and routes user actions and player events between three
 * child fragments: the player, the function panel and the control panel. onCreateView binds the
 * views, registers with EventBus, creates the presenters and looks up the child fragments by tag.
 * initData must run after that: it loads the device, creates the talk/record state, wires the
 * shared callback into the panels, starts playback and sets isReady. After isReady is set, each
 * onResume repeats refreshOnResume. EventBus command codes, network-type changes and presenter
 * results then update the talk/record state and the panels. Preferences keyed by device id record
 * whether the slide guide has already been shown.
 */
package com.garviza.video.plugin.ipcvideo;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import app.VelravikApplication;
import app.PerfTracer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.utils.SHA256Util;
import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.cloud.CloudController;
import com.garviza.video.plugin.c314.cloud.CloudControllerImpl;
import com.garviza.video.plugin.c314.cloud.CloudView;
import com.garviza.video.plugin.c314.devicecompat.PluginLevel;
import com.garviza.video.plugin.c314.devstatus.DevStatusHub;
import com.garviza.video.plugin.c314.devstatus.DevStatusListener;
import com.garviza.video.plugin.video.fragment.FunctionCallback;
import com.garviza.video.plugin.video.fragment.FunctionFragment;
import com.garviza.video.plugin.video.fragment.PlaybackState;
import com.garviza.video.plugin.video.fragment.PlaybackStateListener;
import com.garviza.video.plugin.video.fragment.VideoControlFragment;
import com.garviza.video.plugin.video.fragment.VideoPlayerFragment;
import com.garviza.video.plugin.c314.locale.LocaleHelper;
import com.garviza.video.plugin.c314.message.widget.RoundImageView;
import com.garviza.video.plugin.c314.nps.NpsDataRequester;
import com.garviza.video.plugin.c314.nps.contract.NpsPresenter;
import com.garviza.video.plugin.c314.nps.contract.NpsView;
import com.garviza.video.plugin.c314.setting.ai.AiSettingPresenter;
import com.garviza.video.plugin.c314.setting.ai.AiSettingView;
import com.garviza.video.plugin.c314.setting.presenter.SettingPresenter;
import com.garviza.video.plugin.c314.setting.presenter.SettingPresenterImpl;
import com.garviza.video.plugin.c314.setting.utils.MobileInfoUtils;
import com.garviza.video.plugin.c314.widget.PipModePopupWindow;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velravik.player.ScreenUtil;
import com.velravik.player.entity.UniqueId;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.cloud.CloudState;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.cloud.DeviceCVRInfo;
import com.velravik.sdk.platform.entity.cloud.DeviceChannel;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.ui.Media;
import com.velravik.ui.MediaType;
import com.zendanor.video.base.beans.EventBusInfo;
import com.zendanor.video.base.context.BaseApplication;
import com.zendanor.video.device.constant.VideoDataType;
import com.zendanor.video.core.video.presenter.VideoPresenter;
import com.zendanor.video.core.video.view.VideoView;
import com.zendanor.video.device.videotype.BaseVideoFragment;
import com.zendanor.video.dialog.ConfirmDialog;
import com.zendanor.video.dialog.OptionDialog;
import com.zendanor.video.localfile.GalleryExplore;
import com.zendanor.video.settings.product.ProductCallback;
import com.zendanor.video.settings.product.model.ProductInfoModel;
import com.zendanor.video.settings.product.presenter.ProductInfoPresenter;
import com.zendanor.video.preference.GlobalPrefs;
import com.zendanor.video.util.CloudTipUtil;
import com.zendanor.video.util.DateUtil;
import com.zendanor.video.util.DensityUtil;
import com.zendanor.video.util.PrefUtil;
import com.zendanor.video.util.ToastUtil;
import com.fenravio.libijkplayer.net.NetworkType;
import com.huawei.smarthome.external.devicecontrol.SmarthomeManager2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for the video, AI-setting, NPS and cloud presenters and as the device-status
 * listener. The device id lives in a static field of BaseVideoFragment, so every instance shares
 * the last id passed to the constructor.
 */
public class SpecialVideoFragment1 extends BaseVideoFragment implements VideoView,
        PlaybackStateListener, AiSettingView, ProductCallback, NpsView,
        DevStatusListener, CloudView {
    private static final String TAG = "SpecialVideoFragment1";

    /**
     * The display flags are static, so every instance shares them. applyDisplayFlags writes them
     * through this, which still updates the shared static values.
     */
    public static boolean isCaptureEnabled = true;
    public static boolean isRecordEnabled = true;
    public static boolean isRecordVideoEnabled = true;
    public static boolean isLiveEnabled = true;
    public static boolean isTalkEnabled = true;
    /**
     * True only while the slide guide fades out after showSlideGuide(..., true). While it is true,
     * needInterceptTouch swallows all touches.
     */
    public static boolean isGuideShowing = false;
    /** Cloud, SD-card and service states handed to the cloud and SD screen. */
    public static int sCloudStatus, sSdStatus, sServiceStatus;

    /**
     * Created in onCreateView. initData copies its paused state into the player before starting,
     * and onPause pauses it.
     */
    private VideoPresenter playerPresenter;

    /**
     * Found by the tag "fragment_player" in initFragments. initData and the event handlers call it
     * directly, so the tagged fragment must exist before initData runs.
     */
    VideoPlayerFragment playerFragment;


    VideoControlFragment controlFragment;

    FunctionFragment functionFragment;



    FragmentManager fragmentManager;

    /**
     * Holds the talk (audio), record (video), mute and pause flags that the handlers below read
     * and write. It is created in initDevice, so it is null until initData runs. Only isInTalk,
     * isRecording and onPause check for that.
     */
    public PlaybackState talkRecordController;

    /**
     * One callback instance that initData hands to both the function fragment and the control
     * fragment.
     */
    FunctionCallback playerCallback = new SpecialVideoFragmentCallback(this);

    private PerfTracer sdkHelper = PerfTracer.getInstance();
    /**
     * Chooses the click behaviour of the thumbnail: an image opens the gallery at capturePath, and
     * a video opens an external viewer at captureVideoPath.
     */
    private boolean isCaptureVideo;
    private String capturePath;
    /**
     * Set only when showCaptureThumb receives a video, so after an image capture it keeps its old
     * value.
     */
    private String captureVideoPath;
    @BindView(R.id.capture_thumb)
    RoundImageView captureThumb;
    @BindView(R.id.capture_thumb_bg)
    RelativeLayout captureThumbBg;
    /**
     * Built once on the first capture and reused afterwards. showCaptureThumb cancels it before
     * restarting, so the fade always begins again from full opacity.
     */
    private ObjectAnimator captureAnimator;
    @BindView(R.id.capture_thumb_rl)
    RelativeLayout captureThumbRl;
    @BindView(R.id.tv_capture_tip)
    TextView tvCaptureThumb;
    @BindView(R.id.ll_video_player_control)
    RelativeLayout llVideoPlayerControl;

    /**
     * The thumbnail counts as showing while its background is VISIBLE. The fade's end callback
     * sets the background back to INVISIBLE.
     */
    public boolean isCaptureThumbShowing() {
        boolean res = (captureThumbBg.getVisibility() == View.VISIBLE);
        return res;
    }

    /**
     * Cache of the last value read by isFirstLaunchStored.
     */
    private boolean isFirstLaunch = false;

    private boolean isFirstEnter = true;

    /**
     * When true, initDevice skips the NPS serial request and showCloudExpireTip does nothing.
     */
    private boolean isTipsDisabled = false;

    public interface FragmentListener {
        void onEvent();
    }

    /**
     * Stored by setFragmentListener.
     */
    private FragmentListener fragmentListener;

    ConfirmDialog tipDialog;

    boolean isLandscape;


    /**
     * Created in initDevice. It loads settings only when the device is not OFFLINE.
     */
    SettingPresenter settingPresenter;

    /**
     * Requests the device serial number. The answer arrives in onSnReceived, which then starts the
     * NPS request.
     */
    ProductInfoPresenter npsPresenter;

    /**
     * If set, it is dismissed on every configuration change.
     */
    PipModePopupWindow popupWindow;

    @BindView(R.id.rl_talk_layout_tip)
    TextView firstTalkTip;
    @BindView(R.id.btn_huazhonghua_tip)
    TextView pipFloatViewTip;
    @BindView(R.id.slide_guide_layout)
    RelativeLayout slideGuideRl;

    /**
     * Created in initData. refreshOnResume asks it to refresh the device status each time.
     */
    protected DevStatusHub netWorkMonitor;

    AiSettingPresenter viewBinder;

    /**
     * Created lazily in onSnReceived on the first serial number received.
     */
    protected NpsPresenter npsController;

    /**
     * Created lazily in refreshOnResume by whichever branch needs it first.
     */
    protected CloudController cloudController;

    /**
     * Assigns the device id to the static field, so it replaces the id of any other live instance.
     */
    public SpecialVideoFragment1(VideoDataType connectType, String deviceId) {
        this.connectType = connectType;
        BaseVideoFragment.deviceId = deviceId;
    }


    /**
     * 它是整个页面的重点业务逻辑入口 的起点
     */
    @Override
    public void initData() {



        // Must come first: it loads the device and creates talkRecordController and
        // settingPresenter, which later steps and event handlers use.
        initDevice();

        functionFragment.setFunctionPresenter(playerCallback);
        controlFragment.setFragmentCallback(playerCallback);

        // The paused state is copied before prepareAndStart so the player starts in the state the
        // presenter holds.
        playerFragment.setPaused(playerPresenter.isPaused());
        playerFragment.prepareAndStart();

        functionFragment.loadDevice();
        controlFragment.initControls();

        loadCloudState();

        netWorkMonitor = new DevStatusHub(this);

        // From here on, onResume runs refreshOnResume itself. The call at the end of this method
        // covers the refresh that an earlier onResume skipped.
        isReady = true;
        // The stored flag defaults to true and markLaunched writes false. As a result the guide is
        // considered only on the first open of this device, and the daily date check inside runs
        // only then.
        if (isFirstLaunchStored()) {
            showSlideGuideIfFirst();
        }

        refreshOnResume();
    }

    private void initDevice() {
        // The device is looked up in the shared cache by the static id. The method below calls it
        // without a null check, so the device must already be cached.
        device = DeviceCache.getInstance().getDevice(deviceId);
        talkRecordController = new PlaybackState(this);

        settingPresenter = new SettingPresenterImpl(new PushDialogCallback(this));

        // Settings are fetched only when the device is not OFFLINE. Any other online type still
        // loads them.
        if (device.getOnlineType() != OnlineType.OFFLINE) {
            settingPresenter.loadSettings(deviceId);
        }

        // Ownership rule: under the smarthome plugin, the device is "mine" when it is cached and
        // not shared. Otherwise the application-level owner flag decides.
        boolean isMine = false;
        if (VelravikApplication.isSmarthome()) {

            if (device != null && !DeviceHelper.isShareDevice(device)) {
                isMine = true;
            }
        } else {
            isMine = VelravikApplication.get().isOwner();
        }
        // The owner may control everything; a shared device gets no control here.
        functionFragment.onControlPermissionChanged(isMine, isMine, isMine, isMine, isMine);
        // The push-switch query runs only for owners and only when the host activity, which is
        // cast to SpecialVideoActivity, asks for it.
        if (isMine && ((SpecialVideoActivity) getActivity()).needSubscribePush()) {
            subscribeMsgPushSwitch();
        }

        // nps
        if (!VelravikApplication.isFlavorFenraVio() && isMine) {
            // NPS runs only outside the FenraVio flavour, for owners, when the plugin level check
            // passes and tips are not disabled. If an owner fails the level check, the else log
            // below is not reached.
            if (PluginLevel.isLevelAmongFirstFive() && !isTipsDisabled) {
                npsPresenter = new ProductInfoPresenter(new ProductInfoModel(), this);
                npsPresenter.getSn(deviceId);
            }
        }else{
            Log.d(TAG, " isFlavorFenraVio or isShare, no nps isMine: " + isMine);
        }

    }


    private void showSlideGuideIfFirst() {

        // Compares today's yyyy-MM-dd string with the day stored under "SLIDE_FIRST" plus the
        // device id. The default " " never equals a formatted day, so a device with no stored day
        // always gets the guide.
        Date now = new Date();
        Log.i("SLIDE_FIRST", "currentTime: " + DATE_FORMAT.format(now) + " put time : " +
                GlobalPrefs.getPreferences(getActivity()).getString("SLIDE_FIRST" + deviceId, " "));

        if (!GlobalPrefs.getPreferences(getActivity()).getString("SLIDE_FIRST" + deviceId, " ").equals(DATE_FORMAT.format(now))) {
            // The (false, true) arguments take the fading branch of showSlideGuide: touches are
            // intercepted until the fade ends. Today's day is then stored so the same day does not
            // show it again.
            showSlideGuide(false, true);
            GlobalPrefs.getPreferences(getActivity()).putString("SLIDE_FIRST" + deviceId, DATE_FORMAT.format(now));
        }
        // Called whether or not the guide was shown, so isFirstLaunchStored returns false from now
        // on.
        markLaunched();
    }



    private void initFragments() {
        // Looks up the child fragments by tag in the activity's fragment manager, so the activity
        // must have added them before onCreateView.
        fragmentManager = activity.getSupportFragmentManager();

        playerFragment = (VideoPlayerFragment) fragmentManager.findFragmentByTag("fragment_player");
        functionFragment = (FunctionFragment) fragmentManager.findFragmentByTag("fragment_function");
        controlFragment = (VideoControlFragment) fragmentManager.findFragmentByTag("fragment_video_control");
        // Starts the player area at a 4:3 portrait size. Integer division runs first: for a 1080
        // px width, 1080/4 = 270 and 270*3 = 810 px. A width of 1082 also gives 810, because the
        // remainder is dropped.
        setPlayerControlSize(ScreenUtil.getScreenWidth(activity),
                ScreenUtil.getScreenWidth(activity)/4*3);
    }

    private void handlePendingAction() {
        //Action execute on Video page
        String pendingAction = VelravikApplication.get().getInvokeIntent();

        if (TextUtils.isEmpty(pendingAction)) { //none pending action
            return;
        }

        // Returning here leaves the action stored, so a later refreshOnResume retries it once the
        // device is ONLINE.
        if (device.getOnlineType() != OnlineType.ONLINE) { //Requires device online.
            return;
        }

        // Only "add_psp" triggers panel work. Any other non-empty action is simply cleared below.
        if (pendingAction.equals("add_psp")) {
            functionFragment.animateBottomPanels();
        }

        // Cleared so the same action does not run again on the next resume.
        VelravikApplication.get().setInvokeIntent(null);
    }


    /**
     * False until initData finishes. onResume checks it so the refresh never runs on panels that
     * have not been wired.
     */
    private boolean isReady = false;

    /**
     * like onResume
     * but this function is only called after initDone
     */
    void refreshOnResume() {
        // The panels are hidden and refreshed before the pending action runs, so the action
        // animates panels in their refreshed state.
        hideAndRefreshPanels();

        handlePendingAction();

        if (netWorkMonitor != null) {
            netWorkMonitor.refreshStatus();
        }

        if (VelravikApplication.isSmarthome()) {
            Log.d(TAG, "是华为插件");
            // Under the smarthome plugin, only the "family" role hides history and menus and
            // requests the cloud state with type 1005.
            if ("family".equals(VelravikApplication.get().getRole())) {
                Log.d(TAG, "role is family");
                functionFragment.hideHistoryAndMenus();

                // cloudController is created lazily and shared with the FenraVio branch below, so
                // both requests use one instance.
                if (cloudController == null) {
                    cloudController = new CloudControllerImpl(this);
                }
                cloudController.requestCloudState(1005, deviceId);
            }
        }

        // The FenraVio flavour always requests its own cloud state on each refresh, reusing the
        // controller if the family branch above created it.
        if (VelravikApplication.isFlavorFenraVio()) {
            if (cloudController == null) {
                cloudController = new CloudControllerImpl(this);
            }
            cloudController.requestFenravioCloudState(deviceId);
        }

        // Only logs the device's unique id and role, and only when the device is neither OFFLINE
        // nor SLEEP.
        if (device.getOnlineType() != OnlineType.OFFLINE && device.getOnlineType() != OnlineType.SLEEP) {
            Log.i(TAG, "new UniqueId.DeviceId(device_id) " + new UniqueId.DeviceId(deviceId).toString());
            Log.d(TAG, "ROLE:" + VelravikApplication.get().getRole());
        }
    }


    /**
     * 从服务器查询云服务状态
     */
    void loadCloudState() {
        // Queries the host device's id rather than this fragment's deviceId, then reads the
        // resulting map by deviceId. A missing host device becomes an empty channel list, because
        // toDeviceChannels skips nulls.
        Device device = DeviceCache.getInstance().getDevice(VelravikApplication.get().getHostDeviceId());
        // The query runs on the io scheduler with no observeOn, so updateCloudState runs on that
        // background thread. Errors are only logged.
        Velravik.get().getCloudService().getCloudState(1, toDeviceChannels(Arrays.asList(device)))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(deviceCloudStates -> updateCloudState(deviceCloudStates.get(deviceId)),
                        throwable -> Log.e(TAG, "getCloudState failed", throwable));
    }

    final void updateFirstTalkTipPosition() {
        // The cast requires the tip's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams RLP = (RelativeLayout.LayoutParams) firstTalkTip.getLayoutParams();
        Log.d(TAG,"setFirstTalkingPosition(),mOrientation = " + orientation);
        // Landscape: the tip sits 150 dp above the bottom of the screen and 165 dp from the right.
        // The ABOVE rule is removed so the margins alone place it.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            RLP.topMargin = ScreenUtil.getScreenHeight(activity) - ScreenUtil.dp2px(VelravikApplication.get().getContext(), 150);
            Log.d(TAG,"layoutParams.topMargin" + RLP.topMargin);

            RLP.removeRule(RelativeLayout.ABOVE);
            RLP.rightMargin = ScreenUtil.dp2px(VelravikApplication.get().getContext(), 165);
            firstTalkTip.setLayoutParams(RLP);
            Log.d(TAG,"tip设置为横屏");
        } else {
            final int width = ScreenUtil.getScreenWidth(activity);
            final int height = ScreenUtil.getScreenHeight(activity);
            RLP.removeRule(RelativeLayout.ABOVE);
            if (VelravikApplication.isFlavorFenraVio()) {
                RLP.rightMargin = (int) ((width - ScreenUtil.dp2px(VelravikApplication.get().getContext(), 32)) / 6  +  ScreenUtil.dp2px(VelravikApplication.get().getContext(), 16 )- RLP.width * 0.18);
            } else {
                // Example at density 3 with a 1080 px screen and a 200 px tip: (1080 - 96) * 3 / 8
                // = 369, plus 48 is 417, minus 36 is 381 px. The FenraVio branch above divides by 6
                // instead: 164 + 48 - 36 = 176 px.
                RLP.rightMargin = (int) ((width - ScreenUtil.dp2px(VelravikApplication.get().getContext(), 32)) * 3 / 8 + ScreenUtil.dp2px(VelravikApplication.get().getContext(), 16 )- RLP.width * 0.18);
            }
            Log.d(TAG,"RLP.RIGHT:" + RLP.rightMargin +"screenWidth:" + width+ ","  );
            // Example: 2340 px screen height, a 600 px bottom panel and density 3 give 2340 - 600
            // - 228 = 1512 px. The bottom panel's height must already be measured when this runs.
            RLP.topMargin = height - functionFragment.getBottomHeight() - ScreenUtil.dp2px(VelravikApplication.get().getContext(), 76);
            firstTalkTip.setLayoutParams(RLP);
            Log.d(TAG,"tip设置为竖屏");
        }
    }

    //检查麦克是否被占用
    final boolean isMicrophoneAvailable() {
        Boolean available = true;
        // Probes the microphone by opening a 44.1 kHz mono recorder with a 44100-byte buffer and
        // trying to start it.
        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_DEFAULT, 44100);
        try {
            // A freshly built recorder should report stopped. Any other state marks the microphone
            // as unavailable.
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                available = false;

            }

            // A recorder that failed to initialise usually means another client holds the
            // microphone, so it is not started at all.
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                available = false;

            } else {

                recorder.startRecording();
                // If it cannot enter the recording state, the microphone is reported unavailable.
                if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    recorder.stop();
                    available = false;

                }

                recorder.stop();
            }
        } finally {
            // Released in finally, so the probe never keeps hold of the microphone, even when a
            // call throws.
            recorder.release();
        }

        return available;
    }

    private void applyOrientation(int orientation) {

        Log.d(TAG, "orientation:"+ orientation);
        if (orientation != this.orientation) {//避免重新绘制

            // Stored before the repositioning below, because updateFirstTalkTipPosition reads
            // this.orientation.
            this.orientation = orientation;

            updateFirstTalkTipPosition();
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Landscape: the player area fills its parent, and the picture-in-picture tip is
                // anchored above the landscape command bar, 270 dp from the right.
                setPlayerControlSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                RelativeLayout.LayoutParams RLP = (RelativeLayout.LayoutParams) pipFloatViewTip.getLayoutParams();
                RLP.removeRule(RelativeLayout.ABOVE);
                RLP.addRule(RelativeLayout.ABOVE, R.id.rl_land_video_cmd);
                RLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                RLP.rightMargin = ScreenUtil.dp2px(VelravikApplication.get().getContext(), 270);
                pipFloatViewTip.setLayoutParams(RLP);
            } else {
                // Portrait: the tip is anchored above the vertical command bar, 83 dp from the
                // right, and the player area returns to its 4:3 size.
                RelativeLayout.LayoutParams RLP = (RelativeLayout.LayoutParams) pipFloatViewTip.getLayoutParams();
                RLP.removeRule(RelativeLayout.ABOVE);
                RLP.addRule(RelativeLayout.ABOVE, R.id.vertical_cmd_rl);
                RLP.rightMargin = ScreenUtil.dp2px(VelravikApplication.get().getContext(), 83);
                pipFloatViewTip.setLayoutParams(RLP);

                setPlayerControlSize(ScreenUtil.getScreenWidth(activity),
                        ScreenUtil.getScreenWidth(activity)/4*3);
            }
        }
    }

    private void setPlayerControlSize(int width, int height) {
        // The cast requires llVideoPlayerControl to sit in a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llVideoPlayerControl.getLayoutParams();
        Log.i(TAG, "setPlayerControlLayoutParams  layoutParams.width: " + ScreenUtil.getScreenWidth(activity));
        layoutParams.width = width;
        layoutParams.height = height;
        // A weight of zero makes LinearLayout use the explicit width and height instead of sharing
        // out leftover space.
        layoutParams.weight = 0.0f;
        Log.i(TAG, "setPlayerControlLayoutParams  layoutParams.height: " + layoutParams.height);
        llVideoPlayerControl.setLayoutParams(layoutParams);
    }

    //查询消息推送开关
    public void subscribeMsgPushSwitch() {
        // The result is delivered on the main thread and is only logged, both on success and on
        // failure.
        Velravik.get().getPushStatusService().getMsgPushSwitch(1, VelravikApplication.get().getHostDeviceId())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(msgPushStatusList -> Log.d(TAG, "get pushMsgStatus:" + msgPushStatusList),
                        throwable -> Log.d(TAG, "getSubscribeMsgStatus:  exception:" + throwable.getMessage()));
    }

    public boolean isFirstLaunchStored() {
        // Reads the flag from the "lanuch_file" preferences, keyed by the SHA-256 of the device
        // id. A missing key means true, i.e. this device has not launched before.
        SharedPreferences sp = BaseApplication.mContext.getSharedPreferences("lanuch_file", Context.MODE_PRIVATE);
        isFirstLaunch = sp.getBoolean(SHA256Util.getSHA256(deviceId), true);
        return isFirstLaunch;
    }

    private static final String  pattern= "yyyy-MM-dd";

    /**
     * Day-only format, so the slide-guide check compares calendar days, not exact times.
     */
    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(pattern, Locale.US);


    public void markLaunched() {
        // Writes false under the same hashed key that isFirstLaunchStored reads. apply() stores
        // asynchronously, but the in-memory value changes at once.
        SharedPreferences sp = getActivity().getSharedPreferences("lanuch_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean(SHA256Util.getSHA256(deviceId), false);
        ed.apply();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void showCloudExpireTip(List<DeviceCVRInfo> httpDeviceServiceInfoList) {
        if (httpDeviceServiceInfoList != null && httpDeviceServiceInfoList.size() > 0 && !isTipsDisabled) {
            // Only the last entry of the list is used for the expiry time, the trial flag and the
            // paid flag.
            long serviceExpireTime = httpDeviceServiceInfoList.get(httpDeviceServiceInfoList.size() - 1).getServiceExpireTimeSecond();
            boolean isProbationService = httpDeviceServiceInfoList.get(httpDeviceServiceInfoList.size() - 1).isProbationService();
            boolean isPaid = httpDeviceServiceInfoList.get(httpDeviceServiceInfoList.size() - 1).isAttributeService();

            long lastShowYunExpiresTime = CloudTipUtil.getLastShowTime(deviceId);
            long now = System.currentTimeMillis();

            // A day difference of 0 from the last recorded show time means the tip was already
            // shown today, so it stays hidden.
            float hasHowMuchTimeForService = DateUtil.getDayDiff(lastShowYunExpiresTime, now); //相差时间

            if (hasHowMuchTimeForService == 0) {
                Log.w(TAG, "yunFuWuDaoqi lastShowYunExpiresTime= " + lastShowYunExpiresTime + " 今天已经show过了");
                controlFragment.setCloudTipVisible(false);
            } else {
                long serviceExpireTimeMS = serviceExpireTime * 1000;
                // Converts the expiry from seconds to milliseconds, then measures the exact day
                // count from now to the expiry, as a float.
                float absolutedayeduce = DateUtil.getExactDayDiff(now, serviceExpireTimeMS);

                if (isProbationService) {
                    Log.w(TAG, "免费模式 今天没 show 过 还有 " + absolutedayeduce + " 天过期");
                    // The tip shows only in two bands: more than 6 up to 7 days left, or more than
                    // 0 up to 1 day left. For example, 6.5 days or 0.4 days shows it, while 3 days
                    // or 8 days hides it.
                    if (absolutedayeduce > 7) {
                        controlFragment.setCloudTipVisible(false);
                    } else if (absolutedayeduce > 6) {
                        controlFragment.showCloudTip(R.string.yuntiyan_is_closeing, R.color.yunfuwu_desc, R.string.yun_open, R.drawable.ic_tips01);
                    } else if (absolutedayeduce > 1) {
                        controlFragment.setCloudTipVisible(false);
                    } else if (absolutedayeduce > 0) {
                        controlFragment.showCloudTip(R.string.yuntiyan_is_closeing, R.color.yunfuwu_desc, R.string.yun_open, R.drawable.ic_tips01);
                    } else {
                        // Once expired, the difference from expiry to the last show time is
                        // measured. A value of 0 or less means the tip has not been shown since
                        // expiry, so the red tip is shown.
                        absolutedayeduce = DateUtil.getExactDayDiff(serviceExpireTimeMS, lastShowYunExpiresTime);
                        Log.w(TAG, " 已过期状态下,上一次展示过的时间和云端云端时间差 " + absolutedayeduce + " （大于0表明在过期之后展示过，可以不展示）");
                        if (absolutedayeduce <= 0) {
                            controlFragment.showCloudTip(R.string.yuntiyan_is_close, R.color.red, R.string.yun_open, R.drawable.ic_tips02);
                        }
                    }
                } else { // 付费用户
                    // The paid branch uses the same bands as the trial branch and differs only in
                    // its string resources and button text.
                    Log.w(TAG, "付费模式 今天没 show 过 还有 " + absolutedayeduce + " 天过期");

                    if (absolutedayeduce > 7) {
                        controlFragment.setCloudTipVisible(false);
                    } else if (absolutedayeduce > 6) {
                        controlFragment.showCloudTip(R.string.yun_is_closing, R.color.yunfuwu_desc, R.string.yun_xufei, R.drawable.ic_tips01);
                    } else if (absolutedayeduce > 1) {
                        controlFragment.setCloudTipVisible(false);
                    } else if (absolutedayeduce > 0) {
                        controlFragment.showCloudTip(R.string.yun_is_closing, R.color.yunfuwu_desc, R.string.yun_xufei, R.drawable.ic_tips01);
                    } else {
                        absolutedayeduce = DateUtil.getExactDayDiff(serviceExpireTimeMS, lastShowYunExpiresTime);
                        Log.w(TAG, " 已过期状态下,上一次展示过的时间和云端云端时间差 " + absolutedayeduce + " （大于0表明在过期之后展示过，可以不展示）");
                        if (absolutedayeduce <= 0) {
                            controlFragment.showCloudTip(R.string.yun_is_close, R.color.red, R.string.yun_open, R.drawable.ic_tips02);
                        }
                    }

                }
            }
        }
    }

    @OnClick(R.id.capture_thumb)
    void onClcikCaptureThumb() {
        // Replaces the app-wide media list on every click, so the gallery sees only the newest
        // capture.
        VelravikApplication.medias = new LinkedList<>();

        if (!isCaptureVideo) {
            Media media = new Media(Uri.fromFile(new File(capturePath)));
            media.setMediaType(MediaType.IMAGE);
            VelravikApplication.medias.addFirst(media);
            Intent i = new Intent(activity, GalleryExplore.class);
            // Always 0, because the list holds only the one item just added.
            i.putExtra("currentPlayingIndex", VelravikApplication.medias.indexOf(media));
            getActivity().startActivity(i);
        } else {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse("file://" + captureVideoPath), "video/mp4");
            startActivity(intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Returns early before initData has loaded the device, so orientation changes before then
        // are not applied.
        if (device == null) {
            return;
        }
        LocaleHelper.apply(BaseApplication.mContext, VelravikApplication.get().getLanguageSetting());
        // Passes the application's configuration, refreshed by the locale call above, to super
        // instead of newConfig. The orientation is still taken from newConfig below.
        super.onConfigurationChanged(BaseApplication.mContext.getResources().getConfiguration());

        applyOrientation(newConfig.orientation);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.w(TAG, "onCreateView");
        // Inflated with no parent. The bind call right after must precede initFragments, which
        // resizes the bound llVideoPlayerControl.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_special_video1, null);
        ButterKnife.bind(this, view);

        view.setKeepScreenOn(true);

        // Registered here and unregistered in onDestroy. Both onMessageEvent and onNetWorkChange
        // depend on this registration.
        EventBus.getDefault().register(this);

        sdkHelper.trace("SpecialVideoFragment  onCreateView");

        viewBinder = new AiSettingPresenter(this);
        playerPresenter = new VideoPresenter(this);
        // The page always starts locked to portrait.
        q_setPortrait();

        initFragments();

        return view;
    }

    private void q_setPortrait() {
        // Requests a fixed portrait orientation from the host activity.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered before the resources are released, so no event arrives during teardown.
        EventBus.getDefault().unregister(this);
        releaseResources();
    }

    @Override
    public void switchToPipMode() {
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing the presenter, stopping any recording and stopping any talk make leaving the
        // page end every live media action.
        if (playerPresenter != null) {
            playerPresenter.pause();
        }
        if (talkRecordController != null) {
            if (talkRecordController.getVideoEnabled()) {
                playerFragment.stopRecord();
                // Posting the stop command makes onMessageEvent show the saved toast and reset the
                // record state, just as a user-initiated stop does.
                EventBus.getDefault().post(new EventBusInfo(400006, 1));
            }
            if (talkRecordController.getAudioEnabled()) {
                playerFragment.stopTalking();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions == null || grantResults == null || getActivity() == null) {
            Log.e(TAG, "onRequestPermissionsResult, (permissions == null || grantResults == null || getActivity() == null)");
            return;
        }
        // Only the RECORD_AUDIO request with code 321 is handled here. Any other request ends
        // after the super call.
        if (requestCode == 321 && permissions.length > 0 && permissions[0].equals(Manifest.permission.RECORD_AUDIO)) {
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Log.d(TAG, "permission granted, current talking=" + talkRecordController.getAudioEnabled());
                // When permission is granted and talk is not already active, the talk buttons are
                // reset and the player starts talking.
                if (!talkRecordController.getAudioEnabled()) {
                    controlFragment.setTalkState(false, false);
                    functionFragment.setTalkState(false, false);
                    playerFragment.setTalking(true);
                }
            } else {
                // After a denial, the rationale check returns false once the user has blocked
                // further prompts. In that case the app's permission settings are opened instead
                // of showing a toast.
                if (getActivity() != null && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                    MobileInfoUtils.jumpSettingPermission(getActivity());
                } else {
                    ToastUtil.showToast(BaseApplication.mContext, R.string.permission_deny);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
        // The language setting is reapplied on every resume.
        LocaleHelper.apply(BaseApplication.mContext, VelravikApplication.get().getLanguageSetting());
        if (isReady) {
            refreshOnResume();
        }
    }


    @Override
    public boolean isInTalk() {
        // Reports false before initDevice creates the state, and likewise in isRecording below.
        if (talkRecordController != null) {
            return talkRecordController.getAudioEnabled();
        }
        return false;
    }

    @Override
    public boolean isRecording() {
        if (talkRecordController != null) {
            return talkRecordController.getVideoEnabled();
        }
        return false;
    }

    public boolean isTalking = false;


    /**
     * The last network type handled. It is used to ignore repeated events of the same type.
     */
    private NetworkType lastNetWorkType = null;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChange(NetworkType netWorkType) {

        // Events that arrive before a device id is set are ignored.
        if (TextUtils.isEmpty(deviceId)) {
            Log.e(TAG, "onNetWorkChange frag is not init, dev is null!!");
            return;
        }
        try {
            Log.w(TAG, "onNetWorkChange netWorkType=" + netWorkType);
            // The first event is always processed. After that, only a change of type passes.
            if (lastNetWorkType == null) {
                lastNetWorkType = netWorkType;
            } else {
                if (lastNetWorkType.equals(netWorkType)) {
                    Log.d(TAG, "网络类型无变化");
                    return;
                } else {
                    lastNetWorkType = netWorkType;
                }
            }

            // Auto-play on mobile data is a per-device preference under the hashed id and defaults
            // to false.
            boolean isAutoPlay = PrefUtil.getBoolean("autoplay", SHA256Util.getSHA256(deviceId), false);
            Log.w(TAG, "onNetChange ------------ netWorkType=" + netWorkType + "--isAutoPlay=" + isAutoPlay);

            // With no network, the controls are disabled and any recording or talk is stopped. No
            // other network types are handled below.
            if (netWorkType == NetworkType.NETWORK_NONE) {
                controlFragment.setFunctionsEnabled(false);
                functionFragment.setControlsEnabled(false);

                if (talkRecordController.getVideoEnabled()) {
                    playerFragment.stopRecord();
                }
                if (talkRecordController.getAudioEnabled()) {
                    playerFragment.stopTalking();
                }
            }

            if (netWorkType == NetworkType.NETWORK_WIFI) {
                playerFragment.startLive2();
                controlFragment.hideLoading();
                controlFragment.hideMobileTip();
            } else if (netWorkType == NetworkType.NETWORK_MOBILE) {
                // On mobile data, live play starts only if auto-play is on or the user has already
                // confirmed cellular play. Otherwise the player pauses behind a data-usage tip.
                if (isAutoPlay || VelravikApplication.get().isCellularPlayConfirmed()) {
                    playerFragment.startLive2();
                    controlFragment.hideLoading();
                    controlFragment.hideMobileTip();
                } else { // 流量消耗
                    controlFragment.showMobileTip();
                    playerFragment.pausePlayer();
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "onNetWorkChange ex", e);
        }
    }

    /**
     * The view passed to touchListener when an intercepted touch ends. showSlideGuide sets it to
     * the slide-guide layout.
     */
    View touchTargetView = null;

    public View.OnClickListener touchListener = new ClickInterceptListener(this);

    boolean needInterceptTouch(MotionEvent event) {

        // While the guide is showing, every touch event is consumed (returns true), but only
        // ACTION_UP fires the click listener.
        if (isGuideShowing && touchListener != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    Log.d(TAG, "needInterceptTouch on ACTION_UP");
                    touchListener.onClick(touchTargetView);
                    break;
                default:
                    break;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onShowStatus(int status) {
        // The status is dropped while the fragment is inactive.
        if (!isActive) {
            Log.i(TAG, "showStatus, fragment not active deviceStatus = " + status);
            return;
        }

        // Posts to the main looper so the status can be reported from any thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new DeviceStatusRunnable(this, status));
    }

    @Override
    public void onError(String errorMsg) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusInfo event) {
        Log.d(TAG, "onMessageEvent,cmd=" + event.getCmd());
        switch (event.getCmd()) {
            // 400000 disables the function-panel controls and marks playback as starting.
            case 400000:
                functionFragment.setControlsEnabled(false);
                controlFragment.onPlayStart();
                break;
            case 400001:
                // The success runnable runs 250 ms later on the player-control view's queue. The
                // loading indicator is hidden right away.
                llVideoPlayerControl.postDelayed(new PlaySuccessRunnable(this), 250);
                controlFragment.hideLoading();
                controlFragment.onPlaySuccess();
                break;
            // These three codes all turn talk off in the state and in both panels.
            case -300001:
            case -300002:
            case 300002:
                talkRecordController.setAudioEnabled(false);
                functionFragment.setTalkActive(false);
                controlFragment.setTalkActive(false);
                break;
            case 400005: // 开始录像
                talkRecordController.setVideoEnabled(true);
                functionFragment.selectRecord();
                controlFragment.onRecordStart();
                break;
            case 400006: // 停止录像
                ToastUtil.showToast(BaseApplication.mContext, R.string.recorde_success);
                talkRecordController.setVideoEnabled(false);
                functionFragment.deselectRecord();
                controlFragment.onRecordStop();
                break;
            case 400007:
                Object obj = event.getData();
                // The record-time update is applied only when the payload is a Long. Any other
                // payload is ignored.
                if (obj instanceof Long) {
                    controlFragment.updateRecordTime((Long) event.getData());
                }
                break;
            case 300001: // 开始对讲
                talkRecordController.setAudioEnabled(true);
                functionFragment.setTalkActive(true);
                controlFragment.setTalkActive(true);
                break;
            case 200000:
                controlFragment.showUnstable();
                break;
            case 500001:
                // This command always shows an image capture, because the payload path is cast to
                // String and isVideo is false.
                showCaptureThumb((String) event.getData(), false);
                break;
            // -1 disables the controls in both panels.
            case -1:
                functionFragment.setControlsEnabled(false);
                controlFragment.setFunctionsEnabled(false);
                break;
            case 1:
                // 1 sets muted and re-enables the controls in both panels.
                talkRecordController.setMuted(true);
                functionFragment.setControlsEnabled(true);
                controlFragment.setFunctionsEnabled(true);
                break;
            case 300003:
                // 300003 pauses talk and 300004 resumes it, in both the state and the control
                // panel.
                talkRecordController.setPaused(true);
                controlFragment.setTalkPaused(true);
                break;
            case 300004:
                talkRecordController.setPaused(false);
                controlFragment.setTalkPaused(false);
                break;
            default:
                break;
        }
    }

    private void updateCaptureTip(boolean isRecord) {
        // Builds an HTML tip in which only the local-file label is coloured. Example for a
        // recording: record_save text + coloured localfile + click_see text.
        String colorStr = "<font color=\"#0A59F7\">";
        String endColorStr = "</font>";
        String localFile = colorStr + activity.getString(R.string.localfile) + endColorStr;
        String captureSaveStr = activity.getString(R.string.capture_img_save) + localFile;
        String recordSaveStr = activity.getString(R.string.record_save) + localFile;
        String str = (isRecord ? recordSaveStr : captureSaveStr) + activity.getString(R.string.click_see);

        tvCaptureThumb.setText(Html.fromHtml(str));
    }


    final void setSmarthomeNotification(boolean isEnabled) {
            // No notification is set for the FenraVio flavor.
            if (VelravikApplication.isFlavorFenraVio()) {
                    return;
                }
        // Sends the notification switch for the Huawei device id. The result is delivered to
        // Fragment1PushCallback.
        SmarthomeManager2.getInstance(VelravikApplication.get().getHostContext())
                .setNotification(VelravikApplication.get().getHuaweiDeviceId(), isEnabled, new Fragment1PushCallback(this));


    }

    public interface ConfirmCallback {
        void onConfirm();
    }

    OptionDialog confirmDialog;


    // 正在对讲或录像时先弹框确认
    void confirmAction(ConfirmCallback callback) {
        // When neither talk nor record is active, the action runs at once without a dialog.
        if (!talkRecordController.getVideoEnabled() && !talkRecordController.getAudioEnabled()) {
            callback.onConfirm();
        } else {
            // Otherwise the user confirms first. The listener receives the callback so a positive
            // answer can run it.
            confirmDialog = OptionDialog.create(getContext())
                    .setNegativeText(R.string.no)
                    .setPositiveText(R.string.yes)
                    .setOnButtonClickListener(new PermissionDialogListener(this, callback));

            // Talk takes precedence: if both are active, only the talk message is shown.
            if (talkRecordController.getAudioEnabled()) {
                confirmDialog.setMessage(R.string.talk_break_tip);
                confirmDialog.show();
            } else if (talkRecordController.getVideoEnabled()) {
                confirmDialog.setMessage(R.string.record_break_tip);
                confirmDialog.show();
            }
        }
    }

    @Override
    public void applyDisplayFlags(boolean isRecordVideoEnabled, boolean isLiveEnabled, boolean isCaptureEnabled, boolean isRecordEnabled, boolean isTalkEnabled) {
        // Although written through this, these fields are static, so the new flags apply to every
        // instance.
        this.isCaptureEnabled = isCaptureEnabled;
        this.isRecordEnabled = isRecordEnabled;
        this.isRecordVideoEnabled = isRecordVideoEnabled;
        this.isLiveEnabled = isLiveEnabled;
        this.isTalkEnabled = isTalkEnabled;
        // The panels take the flags in a different order from this method's own parameters:
        // record, record video, live, capture, talk.
        functionFragment.setDisplayFlags(isRecordEnabled, isRecordVideoEnabled, isLiveEnabled,isCaptureEnabled,isTalkEnabled);
        controlFragment.setDisplayFlags(isRecordEnabled, isRecordVideoEnabled, isLiveEnabled,isCaptureEnabled,isTalkEnabled);
        playerFragment.setDisplayFlags(isRecordEnabled, isRecordVideoEnabled, isLiveEnabled,isCaptureEnabled,isTalkEnabled);
    }

    @Override
    public void onSnReceived(String sn) {
        Log.d(TAG, "nps onGetSn=" + sn);
        // The NPS request runs only for a loaded device with a positive bind time. The serial
        // number is stored on the cached device object.
        if (device != null && device.getDeviceBindTime() > 0) {
            device.setSn(sn);
            Locale locale = getResources().getConfiguration().locale;
            String country = locale.getCountry();
            String language = locale.getLanguage();

            Log.d(TAG, "nps device.getDeviceId() " + device.getDeviceId());
            Log.d(TAG, "nps device.getSn() " + device.getSn());

            if (npsController == null) {
                npsController = new NpsDataRequester(this);
            }
            // The language tag is lower-cased, e.g. "en" and "US" become "en-us". The country is
            // also sent on its own.
            npsController.requestNps(device.getDeviceBindTime(), device.getSn(), (language + "-" + country).toLowerCase(), country, "");
        }
    }

    @Override
    public void onCaptureExpired(boolean captureExpired) {
        controlFragment.setCaptureExpired(captureExpired);
    }

    @Override
    public void showCalibratingStatus(Boolean status) {
        Log.d(TAG, "showCalibratingStatus,status" + status);
        functionFragment.setCalibrating(status);
    }

    /**
     * 更新云服务状态
     */
    private void updateCloudState(CloudState state) {
        // Any state other than OPENED, including null, stores false. Comparing with == avoids a
        // null dereference.
        boolean isOpenedCloud = state == CloudState.OPENED;
        VelravikApplication.get().setCloudOpened(isOpenedCloud);
    }

    private static List<DeviceChannel> toDeviceChannels(List<Device> devices) {
        // A null list gives an empty result, null devices are skipped, and every channel uses
        // number 1.
        List<DeviceChannel> channels = new ArrayList<>();
        if (devices != null) {
            for (Device device : devices) {
                if (device != null) {
                    channels.add(new DeviceChannel(device.getDeviceId(), 1));
                }
            }
        }
        return channels;
    }

    public void showCaptureThumb(String path, boolean isVideo) {
        // captureVideoPath is updated only for videos, while capturePath always takes the newest
        // path.
        isCaptureVideo = isVideo;
        if (isVideo) {
            captureVideoPath = path;
        }
        capturePath = path;

        if (captureAnimator != null) {
            // Cancelling an ObjectAnimator also calls onAnimationEnd, which hides and disables the
            // views. The steps below show and enable them again.
            captureAnimator.cancel();
        }

        updateCaptureTip(isVideo);
        captureThumbRl.setVisibility(View.INVISIBLE);
        captureThumb.setVisibility(View.INVISIBLE);

        // Landscape: the thumbnail box is 300 dp wide and centred in its parent. Portrait: it is
        // 300 dp wide, 100 dp from the top and only horizontally centred, with the centre rule
        // removed.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewGroup.LayoutParams layoutParams = (RelativeLayout.LayoutParams) captureThumbRl.getLayoutParams();
            layoutParams.width = DensityUtil.dp2px(activity, 300);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) captureThumbRl.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            captureThumbRl.setLayoutParams(layoutParams);
        } else {
            Log.d(TAG, "set screenshotview vertical");
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) captureThumbRl.getLayoutParams();
            layoutParams.width = DensityUtil.dp2px(activity, 300);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.setMargins(0, DensityUtil.dp2px(activity, 100), 0, 0);
            layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            captureThumbRl.setLayoutParams(layoutParams);
        }

        captureThumbBg.setVisibility(View.VISIBLE);
        captureThumbRl.setVisibility(View.VISIBLE);
        captureThumb.setVisibility(View.VISIBLE);
        captureThumbRl.setPadding(2, 2, 2, 2);
        // Alpha is reset to 1 because the previous fade leaves captureThumbRl fully transparent.
        captureThumbRl.setAlpha(1);
        captureThumb.setPadding(2, 2, 2, 2);
        captureThumb.setAlpha(1);

        captureThumbRl.setEnabled(false);
        captureThumb.setEnabled(false);

        // Glide loads the file asynchronously and shows the default diagram while loading and on
        // error.
        Glide.with(VelravikApplication.get())
                .load("file://" + path)
                .apply(new RequestOptions().centerCrop().error(R.drawable.video_default_diagram).placeholder(R.drawable.video_default_diagram))
                .into(captureThumb);

        captureThumbRl.setEnabled(true);
        captureThumb.setEnabled(true);

        // The animator is built only once and is bound to captureThumbRl. It waits 1000 ms, then
        // fades alpha from 1 to 0 over 2500 ms.
        if (captureAnimator == null) {
            PropertyValuesHolder scaleXHolderTxt = PropertyValuesHolder.ofFloat("alpha", 1, 0);
            captureAnimator = ObjectAnimator.ofPropertyValuesHolder(captureThumbRl, scaleXHolderTxt).setDuration(2500);
            captureAnimator.setStartDelay(1000);
            captureAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // At the end of the fade, or on cancel, all three views are hidden and
                    // disabled so they stop taking clicks.
                    captureThumbBg.setVisibility(View.INVISIBLE);
                    captureThumbRl.setVisibility(View.INVISIBLE);
                    captureThumb.setVisibility(View.INVISIBLE);
                    captureThumbRl.setEnabled(false);
                    captureThumb.setEnabled(false);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        captureAnimator.start();
    }

    public void setFragmentListener(FragmentListener listener) {
        fragmentListener = listener;
    }

    @Override
    public void onDeviceListenerChanged(int listenerType) {

        // Every listener change refreshes both the player and the controls, whatever listenerType
        // is.
        playerFragment.refreshPlayer();
        controlFragment.refreshControls();

    }



    @Override
    public void onFailure(Throwable e) {

    }

    @Override
    public void onStateChanged(int state) {

    }






    @Override
    public void showNotifyView() {
        Log.w(TAG, "abc showNotifyView");
    }

    private void showSlideGuide(boolean isInitiativeShow, boolean isPspGift) {
        // The guide becomes visible on every call, whatever the flags say.
        slideGuideRl.setVisibility(View.VISIBLE);
        if (isInitiativeShow) {
            // With isInitiativeShow, the "IR_FIRST" preference for this device is set to 1 the
            // first time.
            if (GlobalPrefs.getPreferences(activity).getInt("IR_FIRST" + deviceId, 0) == 0) {
                GlobalPrefs.getPreferences(activity).putInt("IR_FIRST" + deviceId, 1);
            }
        }
        // When both flags are false, the "PSP_FIRST" preference is set to 1 the first time. No
        // fade is started, so the layout stays visible.
        if (!isInitiativeShow && !isPspGift) {
            if (GlobalPrefs.getPreferences(activity).getInt("PSP_FIRST" + deviceId, 0) == 0) {
                slideGuideRl.setVisibility(View.VISIBLE);
                GlobalPrefs.getPreferences(activity).putInt("PSP_FIRST" + deviceId, 1);
            }
        }

        // Only this mode intercepts touches: it sets isGuideShowing and makes the guide the click
        // target for needInterceptTouch.
        if (isPspGift) {
            isGuideShowing = true;
            slideGuideRl.setVisibility(View.VISIBLE);
            touchTargetView = slideGuideRl;
        }

        if (isPspGift) {
            PropertyValuesHolder scaleXHolderTxt = PropertyValuesHolder.ofFloat("alpha", 1, 0);
            // After a 500 ms delay, the guide fades from alpha 1 to 0 over 4500 ms. When the fade
            // ends, interception stops and the layout is hidden.
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(slideGuideRl, scaleXHolderTxt).setDuration(4500);
            animator.setStartDelay(500);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    isGuideShowing = false;
                    slideGuideRl.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animator.start();
        }

    }
}
