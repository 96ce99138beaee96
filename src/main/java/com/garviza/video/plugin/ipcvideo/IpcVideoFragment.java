/*
 * Runs the screen for one camera: live view, cloud or SD-card playback, and the controls around
 * them. initDevice sets up the VideoPlayer according to the cached device's online state, and
 * syncAppendData calls it before building the cloud and SD pager. onResume makes the fragment the
 * CmdUtils listener, so SDK command results come back through onCmdSuccess and onCmdFail to drive
 * retries, traffic monitoring, PTZ and PSP binding, and quality. Per-device flags such as saved
 * quality, the first-guide flag and the PSP tip flag are stored in shared preferences under the
 * SHA-256 of the device id. Actions that would interrupt an active recording or talk first go
 * through showBreakDialog with a BreakDialogCallback.
 */
package com.garviza.video.plugin.ipcvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.foundation.file.CaptureFileUtil;
import com.garviza.foundation.logger.Log;
import com.velravik.sdk.utils.SHA256Util;
import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.cloudsd.SpecialCloudAndSDFragment2;
import com.garviza.video.plugin.c314.cloudsd.presenter.RecordDatePresenter;
import com.garviza.video.plugin.c314.compat.PluginFeatureCompat;
import com.garviza.video.plugin.c314.control.view.CloudSdPagerAdapter;
import com.garviza.video.plugin.c314.control.view.FunctionControllerView;
import com.garviza.video.plugin.c314.control.view.FunctionEventCallback;
import com.garviza.video.plugin.c314.control.view.PaneContainerView;
import com.garviza.video.plugin.c314.customerservice.CustomerServiceWebViewActivity;
import com.garviza.video.plugin.c314.intro.CloudSDIntroView;
import com.garviza.video.plugin.c314.intro.PtzIntroView;
import com.garviza.video.plugin.c314.intro.TimeRulerIntroView;
import com.garviza.video.plugin.c314.multichannelsamescreen.view.MultiChanelSameScreenDialog;
import com.garviza.video.plugin.c314.nps.NpsDataRequester;
import com.garviza.video.plugin.c314.nps.NpsQAActivity;
import com.garviza.video.plugin.c314.nps.contract.NpsCallback;
import com.garviza.video.plugin.c314.pipwindow.FloatView;
import com.garviza.video.plugin.c314.playback.CloudSdPresenter;
import com.garviza.video.plugin.c314.playback.PlaybackEventCallback;
import com.garviza.video.plugin.c314.psp.PspGuideDialog;
import com.garviza.video.plugin.c314.psp.control.PtzControlHelper;
import com.garviza.video.plugin.c314.setting.HouseGuardSettingActivity;
import com.garviza.video.plugin.c314.setting.SettingActivity;
import com.garviza.video.plugin.c314.setting.SettingForGDActivity;
import com.garviza.video.plugin.c314.setting.presenter.SettingPresenter;
import com.garviza.video.plugin.c314.setting.presenter.SettingPresenterImpl;
import com.garviza.video.plugin.c314.setting.utils.MobileInfoUtils;
import com.garviza.video.plugin.c314.util.CloudPlayListener;
import com.garviza.video.plugin.c314.util.NotchUtil;
import com.garviza.video.plugin.c314.util.OverlayPermissionUtil;
import com.garviza.video.plugin.c314.widget.BadgeView;
import com.garviza.video.plugin.c314.widget.CaptureThumbBackground;
import com.garviza.video.plugin.c314.widget.SelectPopup;
import com.app.haique.calender.DatePickerDialog;
import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.velravik.player.ScreenUtil;
import com.velravik.player.talk.TalkState;
import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.device.service.response.PtzPositionResponse;
import com.velravik.sdk.netstate.util.NetStateBaseUtil;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.cloud.DeviceCVRInfo;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.ContextUtil;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.ui.Media;
import com.velravik.ui.MediaType;
import com.velravik.video.controller.TrafficMonitorHelper;
import com.velravik.video.player.adapter.control.PspController;
import com.zendanor.video.app.config.NpsConfig;
import com.zendanor.video.base.context.BaseApplication;
import com.zendanor.video.bridge.api.ExtraControlCallback;
import com.zendanor.video.cloud.model.CloudDeviceInfo;
import com.zendanor.video.common.date.adapter.DateAdapter;
import com.zendanor.video.common.date.adapter.DateItem;
import com.zendanor.video.common.date.adapter.DateState;
import com.zendanor.video.util.DateUtil;
import com.zendanor.video.device.util.ClassCodeUtil;
import com.zendanor.video.device.constant.VideoDataType;
import com.zendanor.video.common.record.TimeRecord;
import com.zendanor.video.common.share.ShareCache;
import com.zendanor.video.device.videotype.DeviceVideoFragment;
import com.zendanor.video.dialog.LoadingDialog;
import com.zendanor.video.dialog.OptionDialog;
import com.zendanor.video.info.device.CurrentDeviceHolder;
import com.zendanor.video.localfile.GalleryExplore;
import com.zendanor.video.prefs.PrefManager;
import com.zendanor.video.sd.model.SdDeviceInfo;
import com.zendanor.video.settings.product.ProductCallback;
import com.zendanor.video.settings.product.model.ProductInfoModel;
import com.zendanor.video.settings.product.presenter.ProductInfoPresenter;
import com.zendanor.video.util.CloudTipUtil;
import com.zendanor.video.util.DensityUtil;
import com.zendanor.video.util.ErrorReporter;
import com.zendanor.video.util.NetworkUtil;
import com.zendanor.video.util.PrefUtil;
import com.zendanor.video.util.ToastUtil;
import com.zendanor.video.widget.timerule.TimeRuleFormatter;
import com.zendanor.video.widget.timerule.TimeRuleViewHor;
import com.fenravio.libijkplayer.CommandType;
import com.fenravio.libijkplayer.CmdUtils;
import com.fenravio.libijkplayer.PlayerManager;
import com.fenravio.libijkplayer.constant.PlayType;
import com.fenravio.libijkplayer.listener.CellularAutoPlayListener;
import com.fenravio.libijkplayer.listener.ControlListener;
import com.fenravio.libijkplayer.source.MediaDataSource;
import com.fenravio.libijkplayer.util.FileUtil;
import com.fenravio.libijkplayer.net.NetworkType;
import com.fenravio.libijkplayer.util.ResourceUtil;
import com.fenravio.libijkplayer.util.SpUtil;
import com.fenravio.libijkplayer.widget.VideoPlayer;
import com.huawei.smarthome.external.devicecontrol.SmarthomeManager2;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the callback interfaces of the player, the SDK command layer, the function bar, the
 * playback fragments, the product and NPS requesters and the player's view clicks, so each of them
 * reports back to this one fragment. Instances come from newInstance, which sets the device id and
 * connect type before the fragment is attached.
 */
public class IpcVideoFragment extends DeviceVideoFragment implements IpcControlCallback,
        ControlListener, CellularAutoPlayListener, FunctionEventCallback,
        PlaybackEventCallback, ExtraControlCallback,
        ProductCallback, NpsCallback, VideoPlayer.OnClickViewItemListener {
    public static String TAG = "IpcVideoFragment";
    private static final int DATE_RANGE_SD = 360;
    private static final int DATE_RANGE_CLOUD = 30;
    private static final int CLICK_INTERVAL_MS = 1200;
    private static final int MODE_CLOUD = 0;
    private static final int MODE_SD = 1;
    /**
     * Rebuilt on every successful START_LIVE and bound to the pane together with the freshly
     * cached device, so a reconnect always gets a helper for the current session.
     */
    PtzControlHelper ptzHelper;
    /**
     * Handed to cloudCallback.onShowLoading when the error button is pressed during all-day cloud
     * playback, so the reload restarts from this time.
     */
    long cloudRecordStartTime;
    /**
     * Both pickers are created lazily and then reused. The cloud picker keeps the datesList it was
     * built with, so dates loaded after its first creation never reach it.
     */
    DatePickerDialog cloudDatePicker;
    DatePickerDialog sdDatePicker;
    /**
     * The cloud and SD pages each keep their own selected day. Months are 1-based, matching the
     * todayMonth field, and initDevice, the pickers and the day arrows all write these fields.
     */
    int cloudYear;
    int cloudMonth;
    /**
     * Saved by invalidateTimeRulerView together with timeRulerScale and timeRulerCloudOpen, so
     * setTimeRulerView can redraw the ruler after a rotation without a new load.
     */
    private long timeRulerStartTime;
    int cloudDay;
    private float timeRulerScale;
    int lastPlayState;
    int sdYear;
    /**
     * Adapter and layout manager for the landscape day strip. setDateView creates them on first
     * use and then only refreshes the items.
     */
    private DateAdapter dateAdapter;
    int sdMonth;
    private LinearLayoutManager dateLayoutManager;
    int sdDay;
    /**
     * Days that have cloud recordings. While it is null, pickDate asks RecordDatePresenter for the
     * last 31 days, and the cloud picker opens only once the list is non-empty.
     */
    List<String> datesList;
    LoadingDialog loadingDialog;
    /**
     * Created in initDevice. Settings are requested for any device that is not OFFLINE, so a
     * sleeping camera still has its settings loaded.
     */
    SettingPresenter settingPresenter;
    /**
     * True means the first-launch guide is still due: the "lunch" pref defaults to true, and
     * showFirstLaunchGuide writes false. NPS data and cloud-expiry tips are held back while it is
     * true.
     */
    private boolean guideShown;
    float touchDownX;
    /**
     * Created on the first onSnReceived and reused for later survey requests.
     */
    private NpsDataRequester npsDataRequester;
    float touchDownY;
    /**
     * Set once onShowNpsIcon has reported. onResume then hides the NPS icon if the application
     * says the survey was completed in the meantime.
     */
    private boolean npsTipPending;
    float touchUpX;
    /**
     * Whether the NPS tip layout should be visible. Rotation and setTitleBarVisible read it,
     * because landscape always hides the layout and portrait restores it from this flag.
     */
    private boolean npsTipShown;
    float touchLastY;
    private PspGuideDialog pspGuideDialog;
    long lastTouchTime;
    /**
     * Guide views are looked up on the activity rather than the fragment view, and stay null until
     * showFirstLaunchGuide runs. isGuideShowing treats null as not visible.
     */
    PtzIntroView ptzIntroView;
    TimeRulerIntroView timeRulerIntroView;
    CloudSDIntroView cloudSdIntroView;
    FrameLayout pipIntroFrame;
    TextView pipIntroText;
    /**
     * Set by initDevice. onResume resumes or late-inits the player only after this, so a resume
     * that arrives before device setup does nothing to the player.
     */
    private boolean viewCreated;
    /**
     * Last network type delivered by EventBus while the fragment was not paused. It starts out
     * null, and null is not NETWORK_NONE, so before the first event a CONNECT_CLOSE is still
     * treated as retryable.
     */
    NetworkType networkType;
    @BindView(R.id.btn_nps)
    BadgeView btn_nps;
    /**
     * Created on the first successful START_LIVE, then only told to reload presets on later
     * starts. Released in onDestroy.
     */
    PspController pspController;
    @BindView(R.id.capture_thumb_ver)
    protected ImageView captureThumb;
    @BindView(R.id.capture_thumb_rl_ver)
    protected RelativeLayout captureThumbRl;
    @BindView(R.id.cloud_expired_ll)
    View cloud_expired_ll;
    @BindView(R.id.cloud_not_open_stub)
    View cloud_not_open_stub;
    @BindView(R.id.fl_player)
    FrameLayout fl_player;
    @BindView(R.id.function_controller_view)
    FunctionControllerView function_controller_view;
    /**
     * Both popups are built on first use. qualityPopup keeps the device it was built with.
     */
    private SelectPopup qualityPopup;
    private SelectPopup speedPopup;
    /**
     * Created once by showMultiScreenDialog and dismissed on rotation to landscape.
     */
    private MultiChanelSameScreenDialog multiScreenDialog;
    @BindView(R.id.iv_cloud)
    protected ImageView iv_cloud;
    @BindView(R.id.iv_day_left)
    protected ImageView iv_day_left;
    @BindView(R.id.iv_day_right)
    protected ImageView iv_day_right;
    @BindView(R.id.iv_dismiss)
    ImageView iv_dismiss;
    @BindView(R.id.iv_gap)
    protected ImageView iv_gap;
    @BindView(R.id.iv_hint)
    ImageView iv_hint;
    @BindView(R.id.iv_sd)
    protected ImageView iv_sd;
    @BindView(R.id.iv_setting)
    ImageView iv_setting;
    @BindView(R.id.layout_nps_tip)
    View layout_nps_tip;
    @BindView(R.id.ll_cloud_sd)
    protected LinearLayout ll_cloud_sd;
    @BindView(R.id.ll_service_and_guard)
    LinearLayout ll_service_and_guard;
    @BindView(R.id.recycler_view_select_date)
    RecyclerView mSelectDateRecyclerView;
    @BindView(R.id.time_rule_view)
    TimeRuleViewHor mTimeRuleView;
    @BindView(R.id.tv_time)
    TextView mTimeRulerViewTime;
    @BindView(R.id.view_pager_cloud_sd)
    protected ViewPager mViewPager;
    /**
     * Created once by showFloatWindow. onPause and onResume check whether it is showing, to keep
     * playback in the floating window or to take it back.
     */
    FloatView floatView;
    @BindView(R.id.pane_container_view1)
    protected PaneContainerView pane_container_view;
    /**
     * Share permissions for a family-role user, filled in by onSharePermission.
     * setupCloudSdAdapter(false) uses them to choose which playback pages exist.
     */
    private boolean hasCloudPermission;
    private boolean hasMessagePermission;
    @BindView(R.id.rl_bottom)
    RelativeLayout rl_bottom;
    @BindView(R.id.rl_cloud_jump)
    View rl_cloud_jump;
    @BindView(R.id.rl_guard_jump)
    View rl_guard_jump;
    @BindView(R.id.rl_portrait_title_bar)
    RelativeLayout rl_portrait_title_bar;
    @BindView(R.id.rl_share_no_permission)
    protected RelativeLayout rl_share_no_permission;
    @BindView(R.id.rl_timeview)
    RelativeLayout rl_timeview;
    @BindView(R.id.rl_yunfuwu_hit)
    RelativeLayout rl_yunfuwu_hit;
    @BindView(R.id.tv_day)
    protected TextView tv_day;
    @BindView(R.id.tv_dev_title)
    TextView tv_dev_title;
    @BindView(R.id.tv_guard_house)
    TextView tv_guard_house;
    @BindView(R.id.tv_open_yunfuwu)
    TextView tv_open_yunfuwu;
    @BindView(R.id.tv_return_to_live_fab)
    protected TextView tv_return_to_live_fab;
    @BindView(R.id.tv_traffic)
    TextView tv_traffic;
    @BindView(R.id.tv_yunfuwu_des)
    TextView tv_yunfuwu_des;
    protected CloudSdPagerAdapter fragmentAdapter;
    @BindView(R.id.video_player)
    VideoPlayer video_player;
    MediaDataSource playParams;
    /**
     * The cloud and SD pages. Each stays null when the user has no permission for it, which is why
     * every loadDate and stopPlay call is null-checked.
     */
    SpecialCloudAndSDFragment2 cloudFragment;
    private OptionDialog qualityDialog;
    SpecialCloudAndSDFragment2 sdFragment;
    private TrafficMonitorHelper trafficMonitor;
    CloudDeviceInfo cloudDateData;
    /**
     * Created only for the family role, to fetch share permissions. The answer arrives in
     * onSharePermission or onError.
     */
    protected CloudSdPresenter cloudSdPresenter;
    SdDeviceInfo sdDateData;
    /**
     * Stream channel used for live starts. 1 is the default; changeVideoQuality and
     * initPlaybackChannel switch to 0 for qualities of 100 and above. A quality change restarts
     * the stream only when this channel changes.
     */
    int playbackChannel = 1;
    /**
     * Passed to every player init. onCmdSuccess also calls it directly to report state 0 when SD
     * or live playback starts.
     */
    private VideoPlayer.PlayerCallback playerCallback = new PlayerStateCallback(this);
    /**
     * Set in onPause and cleared in onResume. onNetWorkChange ignores events while it is true, so
     * networkType can be stale after a background period.
     */
    public boolean paused = false;
    /**
     * Set in onPause when the floating window is carrying playback. onResume then starts live
     * directly instead of resuming.
     */
    public boolean pipShowing = false;
    /**
     * Counts consecutive frame-rate reports below 10. Any report of 10 or more resets it, and
     * onFpsChanged acts when it passes 5.
     */
    public int lowFpsCount = 0;
    /**
     * True from a successful START_LIVE until a close that is not retried, or a live-start
     * failure. onFpsChanged considers a quality drop only while it is true.
     */
    public boolean liveStarted = false;
    /**
     * Retries made after connection closes or live-start failures, capped at 3. Only a successful
     * START_LIVE resets it, so the cap holds across mixed failures.
     */
    int retryCount = 0;
    Calendar calendar = Calendar.getInstance();
    /**
     * MONTH is zero-based (hence the + 1). These values are fixed when the fragment is created.
     */
    final int todayYear = calendar.get(Calendar.YEAR);
    final int todayMonth = calendar.get(Calendar.MONTH) + 1;
    final int todayDay = calendar.get(Calendar.DAY_OF_MONTH);
    /**
     * Start times of the last accepted screenshot and recording, used to reject taps that come too
     * quickly (1200 ms for screenshots and cloud recording, 3000 ms for live recording).
     */
    private long lastScreenshotTime = 0L;
    long lastRecordTime = 0L;
    private boolean hasLocalPermission = false;
    private boolean hasTalkPermission = false;
    /**
     * Only clickPtz reads this, and only outside smart-home mode.
     */
    private boolean hasPtzPermission = false;
    /**
     * One listener shared by the cloud and SD fragments. onClickViewItem also calls it to reload
     * all-day cloud playback.
     */
    private CloudPlayListener cloudCallback = new CommunicateListener(this);
    /**
     * Guards the one-time setup of the time ruler's orientation and controller in
     * setTimeRulerView.
     */
    private boolean timeRulerInited = false;
    private boolean timeRulerCloudOpen = false;
    /**
     * The same list instance is handed to DateAdapter and is refilled in place by setDateView.
     */
    List<DateItem> dateItems = new ArrayList<>();
    /**
     * Copy of the records from the last invalidateTimeRulerView. setTimeRulerView only checks
     * whether it is empty; the records it draws come from cloudDateData or sdDateData.
     */
    private List<TimeRecord> timeRulerRecords = new ArrayList<>();
    public boolean probationService = false;
    /**
     * Mirrors whether the cloud-service banner is visible, so onConfigurationChanged can re-anchor
     * it below the right title bar.
     */
    private boolean yunControlShown = false;

    /**
     * Reads the quality last saved by saveQualityPref for this device, under the SHA-256 of the
     * device id. With nothing saved, a 4K device gets 65 and any other device 75. For a new 4K
     * camera, 65 is below 100, so initPlaybackChannel picks channel 1.
     */
    final int getSavedQuality() {
        Device device = this.currentDevice;
        int defaultQuality = device != null && DeviceHelper.is4KDevice(device) ? 65 : 75;
        return ContextUtil.get().getContext().getSharedPreferences("VIDEO_CONFIG", 0)
                .getInt(SHA256Util.getSHA256(deviceId), defaultQuality);
    }

    /**
     * Runs on every onResume and consumes a pending request stored on the application object.
     * Nothing happens, and the request stays pending, while the cached device exists and is not
     * ONLINE, so a later resume can still act on it. For "add_psp" the function bar moves to page
     * 1 and the preset pane opens through clickPsp.
     */
    private void initInvokeIntent() {
        String invokeIntent = VelravikApplication.get().getInvokeIntent();
        if (TextUtils.isEmpty(invokeIntent)) {
            return;
        }
        Device device = this.currentDevice;
        if (device != null && device.getOnlineType() != OnlineType.ONLINE) {
            return;
        }
        if (!invokeIntent.equals("add_remote_control")) {
            if (invokeIntent.equals("add_psp")) {
                Log.d(TAG, "initInvokeIntent invokeIntent == ADD_PSP");
                function_controller_view.setCurrentPage(1);
                clickPsp();
            } else {
                invokeIntent.equals("invoke_remote_control");
            }
        }
        // Cleared after handling, so a later resume does not repeat the action.
        VelravikApplication.get().setInvokeIntent(null);
    }

    /**
     * Defaults to true. clickPsp writes false the first time, so the PSP guide dialog shows once
     * per device.
     */
    private boolean isFirstPspTip() {
        return BaseApplication.mContext.getSharedPreferences("psp_first_tip", 0)
                .getBoolean(SHA256Util.getSHA256(deviceId), true);
    }

    /**
     * Only the text becomes visible here. The listener is given both views, so a tap on the frame
     * can hide them together.
     */
    final void showBabyCryingIntro() {
        FrameLayout layout = (FrameLayout) getActivity().findViewById(R.id.intro_pip_window_frame);
        TextView view = (TextView) getActivity().findViewById(R.id.intro_baby_crying);
        view.setVisibility(View.VISIBLE);
        layout.setOnClickListener(new HideViewsClickListener(this, view, layout));
    }

    /**
     * Stored in qualityDialog, the same field that showBreakDialog and the low-frame-rate dialog
     * use, so opening one of those dismisses this tip. Record and screenshot taps keep returning
     * here while the "capture_record_tips" value is 0 or below.
     */
    private void showCaptureTipsDialog() {
        qualityDialog = OptionDialog.create(getContext()).setPositiveText(R.string.know).setNegativeVisible(false)
                .setOnButtonClickListener(new CaptureTipsClickListener(this));
        qualityDialog.setMessage(R.string.capture_tips);
        qualityDialog.setCanceledOnTouchOutside(false);
        qualityDialog.show();
    }

    /**
     * Shows only the PTZ intro; the other intro views just receive click listeners. The "lunch"
     * pref is set to false right away, so the guide is not offered again even if the user leaves
     * halfway through.
     */
    private void showFirstLaunchGuide() {
        ptzIntroView = (PtzIntroView) getActivity().findViewById(R.id.intro_ptz_intro_view);
        timeRulerIntroView = (TimeRulerIntroView) getActivity().findViewById(R.id.intro_time_ruler_intro_view);
        cloudSdIntroView = (CloudSDIntroView) getActivity().findViewById(R.id.intro_cloud_sd_intro_view);
        pipIntroFrame = (FrameLayout) getActivity().findViewById(R.id.intro_pip_window_frame);
        pipIntroText = (TextView) getActivity().findViewById(R.id.tv_intro_pip_window);
        ptzIntroView.setVisibility(View.VISIBLE);
        ptzIntroView.setOnClickListener(new PtzIntroClickListener(this));
        timeRulerIntroView.setOnClickListener(new TimeRulerIntroClickListener(this));
        cloudSdIntroView.setOnClickListener(new TimeRulerClickListener(this));
        pipIntroFrame.setOnClickListener(new PipIntroClickListener(this));
        PrefUtil.put("lunch", SHA256Util.getSHA256(deviceId), false);
        Log.d(TAG, "dev||firstGuide showFirstLaunchGuide() completed, saving evidence to SP");
    }

    /**
     * Order matters: the player pauses for the float before the window shows, the traffic monitor
     * stops so live traffic is not counted, and the mute state is saved under IS_MUTING_ plus the
     * hashed id before the task goes to the background. onPause then finds the window showing and
     * hands playback to it.
     */
    final void showFloatWindow() {
        if (floatView == null) {
            floatView = FloatView.create(getActivity()).setFloatListener(new FloatViewClickListener(this));
        }
        Log.save(TAG, "showFloatWindow");
        video_player.pauseForFloat(deviceId);
        trafficMonitor.stopMonitor(deviceId);
        floatView.show();
        SpUtil.put("IS_MUTING_" + SHA256Util.getSHA256(deviceId), video_player.isMuting());
        floatView.setOpenAudio(video_player.isMuting());
        getActivity().moveTaskToBack(true);
    }

    /**
     * Puts the tip two fifths of the way across the screen, minus 125 dp, and never left of the
     * edge. For example, on a 1080 px wide screen at density 3: 1080 / 5 * 2 = 432, and 125 dp =
     * 375 px, so the left margin is 57 px.
     */
    private void showTalkTip() {
        if (getActivity() != null && getContext() != null) {
            RelativeLayout talkTip = (RelativeLayout) getActivity().findViewById(R.id.intro_talk_tip);
            FrameLayout pipFrame = (FrameLayout) getActivity().findViewById(R.id.intro_pip_window_frame);
            int leftMargin = Math.max(0, DensityUtil.screenWidth(getContext()) / 5 * 2 - DensityUtil.dp2px(getContext(), 125.0F));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) talkTip.getLayoutParams();
            layoutParams.leftMargin = leftMargin;
            talkTip.setLayoutParams(layoutParams);
            talkTip.setVisibility(View.VISIBLE);
            pipFrame.setVisibility(View.VISIBLE);
            pipFrame.setOnClickListener(new TalkTipClickListener(this, talkTip, pipFrame));
        }
    }

    /**
     * Any old capture file is deleted first, so the thumbnail found at that path afterwards comes
     * from this capture. Only used before opening the multi-screen dialog.
     */
    private void captureLocalThumb() {
        File file = CaptureFileUtil.getCaptureFile(VelravikApplication.get().getApplicationContext(), deviceId);
        if (file == null) {
            Log.save(TAG, "captureLocalThumb, returned null");
            return;
        }
        if (file.exists()) {
            boolean delete = file.delete();
            Log.d(TAG, "captureLocalThumb, delete capture flag  " + delete);
        }
        Log.d(TAG, "captureLocalThumb, capture path:" + file.getPath());
        if (video_player != null && !TextUtils.isEmpty(file.getPath())) {
            video_player.captureThumb(file.getPath());
        }
    }

    final void showMultiScreenDialog() {
        captureLocalThumb();
        if (multiScreenDialog == null) {
            multiScreenDialog = MultiChanelSameScreenDialog.create(getContext());
        }
        multiScreenDialog.show();
    }

    /**
     * Uses the first product type of the cached device as the service type, and its alias and
     * converted class code for the order page.
     */
    final void openCloudOrder() {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        OrderDetailWebViewActivity.start(getActivity(), deviceId,
                DeviceHelper.getServiceType(device.getProductTypes().get(0)), device.getAlias(),
                ClassCodeUtil.convertClassCode(device.getDeviceType()), false, 0, true);
    }

    /**
     * The last argument is the picker's day range (30 for cloud). The same date-selected and
     * dismiss listener types are used for both pickers.
     */
    final void showCloudDatePicker() {
        if (cloudDatePicker == null) {
            if (datesList != null) {
                cloudDatePicker = new DatePickerDialog(getActivity(), datesList, 30);
            } else {
                cloudDatePicker = new DatePickerDialog(getActivity(), null, 30);
            }
            cloudDatePicker.setOnDateSelectedListener(new SpecialDateSelectListener(this));
            cloudDatePicker.setOnDismissListener(new DatePickerDismissListener(this));
        }
        cloudDatePicker.show();
    }

    /** The cloud record days were asked for: the day picker opens once there are days. */
    final void refreshDates() {
        if (datesList != null && !datesList.isEmpty()) {
            showCloudDatePicker();
        }
    }

    final void openHouseGuard() {
        HouseGuardSettingActivity.start(getActivity(), deviceId);
    }

    /**
     * Returns the top offset in pixels for the title bar: the notch height on notched screens,
     * otherwise 24 dp. With no context it falls back to 72, which equals 24 dp at density 3.
     */
    private int getNotchTopMargin() {
        Context context = getContext();
        if (context == null) {
            return 72;
        }
        int notchHeightPx = DensityUtil.dp2px(context, 24.0F);
        if (NotchUtil.hasNotch()) {
            notchHeightPx = NotchUtil.getNotchHeight();
        }
        Log.d(TAG, "getNotchTopMargin heightPx = " + notchHeightPx);
        return notchHeightPx;
    }

    @Override
    public boolean onBackPressed() {
        // Only in portrait does an active
        // recording or talk trigger a confirmation; returning true consumes the back press.
        if (getActivity() != null && (video_player.isRecording() || video_player.isTalking()) && orientation != Configuration.ORIENTATION_LANDSCAPE) {
            showBreakDialog(new BackPressedAction(this));
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    protected void initDevice() {
        // viewCreated is set before the player work below, so an onResume arriving later can
        // resume playback.
        super.initDevice();
        viewCreated = true;
        this.currentDevice = DeviceCache.getInstance().getDevice(deviceId);
        // Only one camera streams at a time. When the last device opened differs from this one,
        // its video is stopped before this one is recorded as the last device.
        String lastDeviceId = VelravikApplication.get().getLastDeviceId();
        Log.w(TAG, "lastDeviceId =" + lastDeviceId + "---device_id=" + deviceId);
        if (lastDeviceId == null) {
            VelravikApplication.get().setLastDeviceId(deviceId);
        } else if (!lastDeviceId.equals(deviceId)) {
            Log.w(TAG, "lastDeviceId send stopvideo  =" + lastDeviceId);
            CmdUtils.stopVideo2(lastDeviceId);
            VelravikApplication.get().setLastDeviceId(deviceId);
        }
        // Ownership check: in smart-home mode a device counts as mine when it is not shared;
        // otherwise the application's owner flag decides. Only owners get the first-launch guide
        // and NPS data.
        boolean isMine;
        if (VelravikApplication.isSmarthome()) {
            Device device = this.currentDevice;
            isMine = device != null && !DeviceHelper.isShareDevice(device);
        } else {
            isMine = VelravikApplication.get().isOwner();
        }
        guideShown = PrefUtil.getBoolean("lunch", SHA256Util.getSHA256(deviceId), true);
        Log.w(TAG, "\u68c0\u67e5\u662f\u5426\u9700\u8981\u663e\u793a\u521d\u6b21\u5f15\u5bfc isShowGuide() =" + guideShown
                + ",isMine=" + isMine);
        if (guideShown && isMine) {
            Log.d(TAG, "dev||firstGuide checkIsFirstLaunch() == true, show first time guide");
            showFirstLaunchGuide();
        }
        Device current = this.currentDevice;
        if (current != null) {
            CurrentDeviceHolder.INSTANCE.setCurrentDevice(current);
            String deviceSeries = DeviceHelper.getDeviceSeries(this.currentDevice);
            if (function_controller_view != null) {
                function_controller_view.setDeviceType(deviceSeries);
            }
            if (DeviceHelper.isHQ5sDevice(this.currentDevice)) {
                iv_sd.setImageResource(R.drawable.btn_sd_selector);
            }
        }
        // Settings load for ONLINE and SLEEP devices. An OFFLINE device skips the request.
        settingPresenter = new SettingPresenterImpl(new SettingPresenterCallback(this));
        if (this.currentDevice.getOnlineType() != OnlineType.OFFLINE) {
            settingPresenter.loadSettings(deviceId);
        }
        PlayerManager.getInstance(getContext()).setControlListener(this);
        video_player.setOnClickViewItemListener(this);
        // When there is no host context, the application itself is used as the player's context.
        Context hostContext = VelravikApplication.get().getHostContext();
        Context appContext = hostContext == null ? VelravikApplication.get() : hostContext;
        video_player.setApplicationContext(appContext);
        if (video_player != null) {
            video_player.setCellularAutoPlayListener(this);
        } else {
            Log.e(TAG, "onCreateView, register cellular callback failed, unexpected null player");
        }
        video_player.setTimeAndHintViews(rl_timeview, rl_yunfuwu_hit);
        if (VelravikApplication.get().getDeviceGalleryId() != null && VelravikApplication.get().getDeviceGalleryId().getGallery_id() != null) {
            video_player.setGalleryId(VelravikApplication.get().getDeviceGalleryId().getGallery_id());
        }
        Log.w(TAG, "video_player isInit=" + video_player.isInit());
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        Log.w(TAG, "device satatus=" + device.getOnlineType());
        // Player setup depends on the cached online type. SLEEP: set up without playing and show
        // the sleep screen. ONLINE: a first visit inits the player, while an already initialised
        // player switches to live and restarts it on the channel the saved quality implies.
        // OFFLINE: set up without playing and show the offline error.
        if (device.getOnlineType() == OnlineType.SLEEP) {
            video_player.initWithoutPlay(deviceId, playerCallback);
            video_player.showSleep();
        } else if (device.getOnlineType() == OnlineType.ONLINE) {
            if (video_player != null && !video_player.isInit()) {
                video_player.init(deviceId, playerCallback);
            } else {
                video_player.setPlagType(PlayType.LIVE_PLAY);
                initPlaybackChannel(device);
                video_player.startLive(deviceId, playParams, playbackChannel);
            }
            PlayerManager.getInstance(getContext()).setVideoEnabled(deviceId, true);
        } else if (device.getOnlineType() == OnlineType.OFFLINE) {
            video_player.initWithoutPlay(deviceId, playerCallback);
            video_player.showError(getStringSafe(R.string.dev_offline), getStringSafe(R.string.check_help));
        }
        function_controller_view.setEventCallBack(this);
        // Both pages start on today. The right arrow is disabled because no later day exists. Tag
        // 1 on the banner matches the hidden state used by setRlYunControl.
        Calendar now = Calendar.getInstance();
        cloudYear = now.get(Calendar.YEAR);
        cloudDay = now.get(Calendar.DAY_OF_MONTH);
        cloudMonth = now.get(Calendar.MONTH) + 1;
        sdYear = now.get(Calendar.YEAR);
        sdDay = now.get(Calendar.DAY_OF_MONTH);
        sdMonth = now.get(Calendar.MONTH) + 1;
        tv_day.setText(String.format(getStringSafe(R.string.date_month_day), String.valueOf(cloudMonth),
                String.valueOf(cloudDay)));
        iv_day_right.setEnabled(false);
        iv_day_right.setAlpha(0.3F);
        rl_yunfuwu_hit.setTag(1);
        Log.w(TAG, "device online status =" + DeviceCache.getInstance().getDevice(deviceId).getOnlineType());
        Log.w(TAG, "PluginFeatureCompat.hasNPS() =" + PluginFeatureCompat.hasNPS() + ",isShowGuide=" + guideShown);
        setGestureListener(captureThumb);
        // Survey (NPS) data is requested only for owners outside the FenraVio flavour, and only
        // after the first-launch guide is done.
        if (!VelravikApplication.isFlavorFenraVio() && isMine) {
            if (PluginFeatureCompat.hasNPS() && !guideShown) {
                // The serial lookup answers in onSnReceived, which then requests NPS data. So the
                // survey icon can only appear after the guide has been completed once.
                new ProductInfoPresenter(new ProductInfoModel(), this).getSn(deviceId);
            } else {
                Log.e(TAG, " this device type no nps or first to lunch");
            }
            return;
        }
        Log.d(TAG, " isFlavorFenraVio or isShare, no nps isMine: " + isMine);
    }

    @Override
    public void cancelDownload() {
        Log.w(TAG, "cancelDownload");
    }

    /**
     * Cloud-page recording rejects taps within 1200 ms of the last start with a "please slow"
     * toast. Unlike clickRecord, it never cancels a recording in progress.
     */
    @Override
    public void clickCloudRecord() {
        if (PrefManager.getInstance(getContext()).getInt("capture_record_tips", 0).intValue() <= 0) {
            showCaptureTipsDialog();
            return;
        }
        if (System.currentTimeMillis() - lastRecordTime < 1200L) {
            ToastUtil.showToast(BaseApplication.mContext, R.string.please_slow);
            return;
        }
        lastRecordTime = System.currentTimeMillis();
        video_player.toggleRecord();
        function_controller_view.setRecordSelected(video_player.isRecording());
        Log.w(TAG, "clickRecord_CloudSd");
    }

    @OnClick(2131297916)
    public void backToLive() {
        // The return-to-live action runs only while its button is
        // visible, that is, during playback.
        if (getActivity() != null && (video_player.isRecording() || video_player.isTalking()) && orientation != Configuration.ORIENTATION_LANDSCAPE) {
            showBreakDialog(new BackToLiveAction(this));
        } else if (tv_return_to_live_fab.getVisibility() == View.VISIBLE) {
            Log.w(TAG, "backToLive");
            cloud_not_open_stub.setVisibility(View.GONE);
            cloud_expired_ll.setVisibility(View.GONE);
            // Live restarts with the saved quality and current channel, and the cloud-not-open and
            // cloud-expired views are hidden because they only apply to playback.
            video_player.startLive(deviceId, playParams, playbackChannel, getSavedQuality());
        }
    }

    @Override
    public void clickDownload() {
        Log.w(TAG, "clickDownload_CloudSd");
    }

    /**
     * Live recording. A tap within 3000 ms of the last start cancels the recording, deletes its
     * partial file and resets the timer, so the next tap starts afresh. For example, a start at 0
     * s and a tap at 2 s leave no file; a tap at 5 s goes to toggleRecord. On 4K devices quality
     * switching is locked while a recording starts and unlocked on cancel.
     */
    @Override
    public void clickRecord() {
        Log.w(TAG, "clickRecord");
        if (PrefManager.getInstance(getContext()).getInt("capture_record_tips", 0).intValue() <= 0) {
            showCaptureTipsDialog();
            return;
        }
        if (System.currentTimeMillis() - lastRecordTime < 3000L) {
            ToastUtil.showToast(BaseApplication.mContext, R.string.record_to_fast);
            String path = video_player.cancelRecord();
            if (path != null) {
                FileUtil.delete(path);
            }
            function_controller_view.setRecordSelected(false);
            lastRecordTime = 0L;
            if (DeviceHelper.is4KDevice(currentDevice)) {
                Log.w(TAG, "clickRecord =setVideoQualityEnable true");
                video_player.setVideoQualityEnable(true);
            }
            return;
        }
        // While a capture thumbnail is on screen, a new recording does not start.
        if (captureThumbRl.getVisibility() == View.VISIBLE) {
            Log.w(TAG, "clickRecord captureThumbRl VISIBLE return");
            return;
        }
        lastRecordTime = System.currentTimeMillis();
        if (DeviceHelper.is4KDevice(currentDevice)) {
            Log.w(TAG, "clickRecord =setVideoQualityEnable false");
            video_player.setVideoQualityEnable(false);
        }
        video_player.toggleRecord();
        function_controller_view.setRecordSelected(video_player.isRecording());
    }

    @Override
    public void clickTalk() {
        doTalk(true);
    }

    @OnClick({2131296503, 2131296504})
    public void clickThumb() {
        // The tag of the thumbnail layout holds the file path of the last capture, which openMedia
        // shows.
        String tag = (String) captureThumbRl.getTag();
        Log.w(TAG, "capture_thumb_rl_ver  path=" + tag);
        openMedia(tag);
    }

    @Override
    public void clickScreenshot() {
        if (PrefManager.getInstance(getContext()).getInt("capture_record_tips", 0).intValue() <= 0) {
            showCaptureTipsDialog();
            return;
        }
        // Screenshots are throttled like recording: a tap less than 1200 ms after the last
        // accepted one only shows a toast, and the timer is not moved.
        long disTime = System.currentTimeMillis() - lastScreenshotTime;
        Log.w(TAG, "clickScreenShot disTime=" + disTime);
        if (disTime < 1200L) {
            Log.w(TAG, "tofast=" + disTime);
            ToastUtil.showToast(BaseApplication.mContext, R.string.please_slow);
            return;
        }
        lastScreenshotTime = System.currentTimeMillis();
        video_player.capture();
        Log.w(TAG, "clickScreenShot");
    }

    @Override
    public void clickPsp() {
        Log.w(TAG, "clickPsp");
        Log.i(TAG, "doClickPsp");
        // The first use on a device only marks the tip as seen and shows the guide dialog; the
        // preset pane opens on the next tap.
        if (isFirstPspTip()) {
            BaseApplication.mContext.getSharedPreferences("psp_first_tip", 0).edit()
                    .putBoolean(SHA256Util.getSHA256(deviceId), false)
                    .apply();
            pspGuideDialog = PspGuideDialog.create(getContext())
                    .setImage(R.drawable.psp_guide_tip).setOkText(R.string.know)
                    .setMessage(R.string.psp_guide_detail)
                    .setTitleString(R.string.psp_guide).onDialogClick(new PspGuideClickListener(this));
            pspGuideDialog.setCanceledOnTouchOutside(false);
            pspGuideDialog.show();
            return;
        }
        if (VelravikApplication.isSmarthome()) {
            Device device = this.currentDevice;
            if (device != null) {
                DeviceHelper.isShareDevice(device);
            }
        } else {
            VelravikApplication.get().isOwner();
        }
        // Toggles the shared pane. When opening, the PTZ button is deselected so only the preset
        // button shows as active.
        if (pane_container_view.getVisibility() == View.VISIBLE) {
            function_controller_view.setPspSelected(false);
            function_controller_view.setPtzSelected(false);
            pane_container_view.hide();
        } else {
            function_controller_view.setPtzSelected(false);
            function_controller_view.setPspSelected(true);
            pane_container_view.show();
            pane_container_view.showPsp();
        }
    }

    @Override
    public void clickCustomerService() {
        Log.w(TAG, "clickCustomerService");
        // The pane is closed before anything else, so it is not left open behind the service page
        // or the break dialog.
        if (pane_container_view != null && pane_container_view.getVisibility() == View.VISIBLE) {
            function_controller_view.setPspSelected(false);
            function_controller_view.setPtzSelected(false);
            pane_container_view.hide();
        }
        if (getActivity() != null && (video_player.isRecording() || video_player.isTalking()) && orientation != Configuration.ORIENTATION_LANDSCAPE) {
            showBreakDialog(new CustomerServiceAction(this));
        } else if (getActivity() != null) {
            String deviceSeries = DeviceHelper.getDeviceSeries(currentDevice);
            CustomerServiceWebViewActivity.start(getActivity(), deviceSeries);
        } else {
            Log.save(TAG, "doClickCustomerService, getActivity is null");
        }
        Log.w(TAG, "clickSleep");
    }

    @Override
    public void clickMultiScreen() {
        if (pane_container_view != null && pane_container_view.getVisibility() == View.VISIBLE) {
            function_controller_view.setPspSelected(false);
            function_controller_view.setPtzSelected(false);
            pane_container_view.hide();
        }
        // With more than four devices the user picks which to show. Otherwise every ONLINE device
        // id is joined with ";" into the stored selection and the four-screen activity opens. For
        // example, devices A online, B offline and C online give "A;C;".
        List<Device> allDevices = DeviceCache.getInstance().getAllDevices();
        if (getActivity() != null && (video_player.isRecording() || video_player.isTalking()) && orientation != Configuration.ORIENTATION_LANDSCAPE) {
            showBreakDialog(new MultiScreenAction(this, allDevices));
        } else if (allDevices.size() > 4) {
            showMultiScreenDialog();
        } else {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < allDevices.size(); i++) {
                if (allDevices.get(i).getOnlineType() == OnlineType.ONLINE) {
                    builder.append(allDevices.get(i).getDeviceId());
                    builder.append(";");
                }
            }
            String selectedIds = builder.toString();
            LogUtil.d(TAG, "onClickOk, local selected ids : " + selectedIds);
            PrefManager.getInstance(getContext()).putString("multi_channel_same_screen_select_device_ids", selectedIds);
            SpecialVideoFourActivity.start(getContext());
        }
        Log.w(TAG, "clickMultiScreen");
    }

    @OnClick(2131297008)
    public void getLastDateMsgList() {
        // Pager item 0 is the cloud page and 1 the SD page, so each page steps back from its own
        // selected day.
        if (mViewPager.getCurrentItem() == 0) {
            pickDateLast(cloudYear, cloudMonth, cloudDay);
        } else {
            pickDateLast(sdYear, sdMonth, sdDay);
        }
    }

    @OnClick(2131297052)
    public void goSetting() {
        // Unlike most break checks, this one does not depend on orientation, so settings never
        // open over an active recording or talk.
        if (!video_player.isTalking() && !video_player.isRecording()) {
            Log.d(TAG, "PluginFeatureCompat.isSettingUISingle()=" + PluginFeatureCompat.isSettingUISingle());
            if (PluginFeatureCompat.isSettingUISingle()) {
                SettingActivity.start(getActivity(), deviceId);
            } else {
                SettingForGDActivity.start(getActivity(), deviceId);
            }
        } else {
            showBreakDialog(new IpcSettingsAction(this));
        }
    }

    @Override
    public void clickPtz() {
        // A shared user without PTZ permission is turned away only outside smart-home mode. In
        // smart-home mode the ownership result is only logged.
        boolean isMine;
        if (VelravikApplication.isSmarthome()) {
            Device device = this.currentDevice;
            isMine = device != null && !DeviceHelper.isShareDevice(device);
        } else {
            isMine = VelravikApplication.get().isOwner();
            if (!isMine && !hasPtzPermission) {
                ToastUtil.showToast(getContext(), getStringSafe(R.string.no_share_video_ctrl_permission));
                return;
            }
        }
        // While the PTZ pane is open, the cloud and guard rows are disabled so their taps cannot
        // fire through the pane; closing it enables them again.
        if (pane_container_view.getVisibility() == View.VISIBLE) {
            function_controller_view.setPspSelected(false);
            function_controller_view.setPtzSelected(false);
            pane_container_view.hide();
            rl_cloud_jump.setEnabled(true);
            rl_guard_jump.setEnabled(true);
        } else {
            function_controller_view.setPspSelected(false);
            function_controller_view.setPtzSelected(true);
            pane_container_view.show();
            pane_container_view.showPtz();
            rl_cloud_jump.setEnabled(false);
            rl_guard_jump.setEnabled(false);
        }
        Log.w(TAG, "clickPtz isMine=" + isMine);
    }

    @Override
    public void clickCloudScreenshot() {
        Log.w(TAG, "clickScreenShot_CloudSd");
        if (PrefManager.getInstance(getContext()).getInt("capture_record_tips", 0).intValue() <= 0) {
            showCaptureTipsDialog();
            return;
        }
        // Cloud-page screenshot, with the same 1200 ms throttle and the same lastScreenshotTime as
        // the live one, so a tap on either page counts for both.
        if (System.currentTimeMillis() - lastScreenshotTime < 1200L) {
            ToastUtil.showToast(BaseApplication.mContext, R.string.please_slow);
            return;
        }
        lastScreenshotTime = System.currentTimeMillis();
        video_player.capture();
    }

    @Override
    public void clickCaptureThumb() {
        Log.w(TAG, "clickCaptureThumb");
    }

    @Override
    public void clickDormancy() {
        // Sleep is offered only for an online device, waking for a sleeping one. If the pane is
        // open, clickPsp is reused to close it.
        if (DeviceCache.getInstance().getDevice(deviceId).getOnlineType() == OnlineType.SLEEP) {
            // Waking a sleeping camera sends the command only; playback resumes when
            // SET_DEVICE_SLEEP with false succeeds in onCmdSuccess.
            video_player.setSleep(deviceId, false);
        } else if (DeviceCache.getInstance().getDevice(deviceId).getOnlineType() == OnlineType.ONLINE) {
            if (getActivity() != null && (video_player.isRecording() || video_player.isTalking()) && orientation != Configuration.ORIENTATION_LANDSCAPE) {
                showBreakDialog(new SleepAction(this));
            } else {
                video_player.setSleep(deviceId, true);
                if (pane_container_view.getVisibility() == View.VISIBLE) {
                    clickPsp();
                }
            }
            Log.w(TAG, "clickSleep");
        }
    }

    @OnClick(2131297003)
    public void onClick() {
        Log.d(TAG, "onClick iv_back");
        if (getActivity() != null && (video_player.isRecording() || video_player.isTalking()) && orientation != Configuration.ORIENTATION_LANDSCAPE) {
            showBreakDialog(new IpcBackAction(this));
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            UserCache.getCache().getUser().setLogin(false);
            ErrorReporter.report();
        }
    }

    @OnClick(2131296504)
    public void onClickCaptureThumbVer() {
        Log.d(TAG, "onClickCaptureThumb");
    }

    /**
     * Several views share this jump; as with settings, the break check ignores orientation.
     */
    @OnClick({2131297399, 2131296540, 2131296537, 2131297891})
    void onClickCloudJump() {
        if (!video_player.isTalking() && !video_player.isRecording()) {
            openCloudOrder();
        } else {
            showBreakDialog(new IpcCloudServiceAction(this));
        }
    }

    @OnClick(R.id.rl_guard_jump)
    void onClickGuardJump() {
        if (!video_player.isTalking() && !video_player.isRecording()) {
            openHouseGuard();
        } else {
            showBreakDialog(new IpcDisplayAction(this));
        }
    }

    @OnClick(2131297881)
    void onClickNpsLater() {
        // Only hides the tip for now; npsTipShown is cleared so rotation does not bring it back.
        npsTipShown = false;
        layout_nps_tip.setVisibility(View.GONE);
        Log.d(TAG, "onClickNpsLater");
    }

    @OnClick({2131297882, 2131296440})
    void onClickNpsNow() {
        npsTipShown = false;
        layout_nps_tip.setVisibility(View.GONE);
        // The circle flag is written synchronously with commit before the survey activity starts.
        NpsConfig.getPreferences().edit().putBoolean("KEY_SHOW_NPS_CIRCLE", false).commit();
        if (currentDevice != null) {
            NpsQAActivity.start(getActivity(), currentDevice.getSn(), currentDevice.getAlias());
        }
        Log.d(TAG, "onClickNpsNow");
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.w(TAG, "onConfigurationChanged newConfig=" + newConfig.orientation + ",video_player.getPlagType() ="
                + video_player.getPlagType());
        // Every break check in this class reads this field, so it must be updated before the
        // layout work below.
        orientation = newConfig.orientation;
        // The pane is hidden for both orientations, and the landscape path also deselects its
        // buttons and dismisses its popup dialog.
        this.pane_container_view.setVisibility(View.GONE);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            tv_return_to_live_fab.setVisibility(View.GONE);
            // The title bar gets side margins equal to the notch offset, so it stays clear of a
            // notch that is now on the left or right.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(260);
            ViewGroup.LayoutParams layoutParams = fl_player.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            fl_player.setLayoutParams(layoutParams);
            rl_bottom.setVisibility(View.GONE);
            setServiceAndGuardVisible(false);
            function_controller_view.setVisibility(View.GONE);
            RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) rl_portrait_title_bar.getLayoutParams();
            int notchHeightPx = getNotchTopMargin();
            titleLayoutParams.setMargins(notchHeightPx, 0, notchHeightPx, 0);
            rl_portrait_title_bar.setLayoutParams(titleLayoutParams);
            // In landscape, playback shows the time view with the day strip and ruler rebuilt from
            // the stored data; live hides it.
            if (video_player.getPlagType() != PlayType.LIVE_PLAY) {
                rl_timeview.setVisibility(View.VISIBLE);
                setDateView(video_player.getPlagType(), cloudDateData, sdDateData);
                setTimeRulerView(true);
            } else {
                rl_timeview.setVisibility(View.GONE);
            }
            if (yunControlShown) {
                RelativeLayout.LayoutParams yunFuWuLp = (RelativeLayout.LayoutParams) rl_yunfuwu_hit.getLayoutParams();
                yunFuWuLp.addRule(RelativeLayout.BELOW, R.id.rl_land_title_bar);
                rl_yunfuwu_hit.setLayoutParams(yunFuWuLp);
            }
            layout_nps_tip.setVisibility(View.GONE);
            if (video_player.isRecording()) {
                function_controller_view.setRecordSelected(true);
            } else {
                function_controller_view.setRecordSelected(false);
            }
            function_controller_view.setPspSelected(false);
            function_controller_view.setPtzSelected(false);
            this.pane_container_view.hide();
            if (pane_container_view != null) {
                Dialog paneDialog = pane_container_view.popupDialog;
                if (paneDialog != null && paneDialog.isShowing()) {
                    pane_container_view.popupDialog.dismiss();
                }
            }
            if (multiScreenDialog != null && multiScreenDialog.isShowing()) {
                multiScreenDialog.dismiss();
            }
            if (pspGuideDialog != null && pspGuideDialog.isShowing()) {
                pspGuideDialog.dismiss();
            }
        } else {
            // 1.3333334 is 4:3, so the portrait player height is width × 3 / 4, for example 810 px
            // on a 1080 px wide screen.
            setPlayerSize(false, 1.3333334F, fl_player);
            rl_bottom.setVisibility(View.VISIBLE);
            setServiceAndGuardVisible(true);
            function_controller_view.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) rl_portrait_title_bar.getLayoutParams();
            titleLayoutParams.setMargins(0, getNotchTopMargin(), 0, 0);
            rl_portrait_title_bar.setLayoutParams(titleLayoutParams);
            rl_timeview.setVisibility(View.GONE);
            if (video_player.getPlagType() != PlayType.LIVE_PLAY) {
                tv_return_to_live_fab.setVisibility(View.VISIBLE);
            }
            if (yunControlShown) {
                RelativeLayout.LayoutParams yunFuWuLp = (RelativeLayout.LayoutParams) rl_yunfuwu_hit.getLayoutParams();
                yunFuWuLp.addRule(RelativeLayout.BELOW, R.id.rl_portrait_title_bar);
                rl_yunfuwu_hit.setLayoutParams(yunFuWuLp);
            }
            // The NPS tip comes back in portrait only if it was showing before the rotation hid
            // it.
            if (npsTipShown) {
                layout_nps_tip.setVisibility(View.VISIBLE);
            } else {
                layout_nps_tip.setVisibility(View.GONE);
            }
            if (video_player.isRecording()) {
                function_controller_view.setRecordSelected(true);
            } else {
                function_controller_view.setRecordSelected(false);
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ipc, container, false);
        // Keeps the screen awake while this view is attached.
        rootView.setKeepScreenOn(true);
        ButterKnife.bind(this, rootView);
        setPlayerSize(false, 1.3333334F, fl_player);
        // Registered here and unregistered in onDestroy, so network events reach onNetWorkChange
        // for the whole life of the fragment.
        EventBus.getDefault().register(this);
        Log.w(TAG, "onCreateView");
        if (pane_container_view != null) {
            pane_container_view.setIncludeFragment(this);
            pane_container_view.setEventCallBack(new PaneEventHandler(this));
        }
        Resources resources = getContext().getResources();
        captureThumbRl.setBackground(new CaptureThumbBackground(resources.getDisplayMetrics(),
                resources.getColor(R.color.hm_psp_bg),
                resources.getColor(R.color.hm_shadow_color)));
        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) rl_portrait_title_bar.getLayoutParams();
        int notchHeightPx = getNotchTopMargin();
        titleLayoutParams.setMargins(0, notchHeightPx, 0, 0);
        // The notch offset doubles as the player's horizontal padding, for when the notch is on a
        // side in landscape.
        video_player.setHorizontalPaddingPx(notchHeightPx);
        rl_portrait_title_bar.setLayoutParams(titleLayoutParams);
        // The family role hides the bottom area until syncAppendData and the permission answer
        // decide what it shows.
        if ("family".equals(VelravikApplication.get().getRole())) {
            rl_bottom.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        Log.w(TAG, "onDestroy");
        // Release order: preset controller, share cache for shared devices, the player if it was
        // initialised, EventBus, then the command listener, then super and the resource cache.
        if (pspController != null) {
            pspController.release();
        }
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        if (device != null && DeviceHelper.isShareDevice(device)) {
            ShareCache.clear();
        }
        if (video_player != null && video_player.isInit()) {
            video_player.release();
        }
        EventBus.getDefault().unregister(this);
        // Nor does a command's late reply (a live start on a camera just deleted in settings).
        if (CmdUtils.listener == this) {
            CmdUtils.setListener((ControlListener) null);
        }
        super.onDestroy();
        ResourceUtil.release();
    }

    @OnClick(2131297012)
    void onDismissRlYun() {
        setRlYunControl(false);
    }

    /**
     * Delivered on the main thread. Controls stay enabled on any connection except none, or mobile
     * when autoplay is allowed for this device. Otherwise the talk state is stopped, buttons are
     * disabled, and an active recording or talk is ended before the player is told.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChange(NetworkType networkType) {
        if (paused) {
            return;
        }
        if (TextUtils.isEmpty(deviceId)) {
            Log.e(TAG, "onNetWorkChange frag is not init, dev is null!!");
            return;
        }
        // Exceptions are logged rather than thrown, so a failure here does not take down the
        // EventBus delivery.
        try {
            this.networkType = networkType;
            Log.w(TAG, "onNetWorkChange netWorkType=" + networkType);
            boolean isAutoPlay = PrefUtil.getBoolean("autoplay", SHA256Util.getSHA256(deviceId), false);
            Log.w(TAG, "onNetChange ------------ netWorkType=" + networkType + "--isAutoPlay=" + isAutoPlay);
            if (networkType != NetworkType.NETWORK_NONE
                    && (networkType != NetworkType.NETWORK_MOBILE || isAutoPlay)) {
                if (pane_container_view != null) {
                    pane_container_view.enableControls();
                }
                function_controller_view.setBtnEnable(true);
            } else {
                function_controller_view.setTalkingState(TalkState.STOPPED);
                function_controller_view.setBtnEnable(false);
                if (video_player.isRecording()) {
                    video_player.toggleRecord();
                } else if (video_player.isTalking()) {
                    video_player.setTalking(false);
                }
            }
            video_player.onNetworkChanged(networkType, isAutoPlay);
        } catch (Exception e) {
            Log.e(TAG, "onNetWorkChange ex", e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.w(TAG, "onPause");
        setTrafficMonitor(false);
        // paused is set before recording or talk is ended, so network events arriving during
        // teardown are ignored.
        paused = true;
        if (video_player.isRecording()) {
            video_player.toggleRecord();
        } else if (video_player.isTalking()) {
            video_player.setTalking(false);
            ToastUtil.showToast(BaseApplication.mContext, R.string.talk_end);
        }
        // With the floating window showing, playback continues there and pipShowing tells onResume
        // to start live again. Otherwise the player stops.
        if (floatView != null && floatView.isShowing()) {
            floatView.play(deviceId);
            pipShowing = true;
        } else {
            pipShowing = false;
            video_player.stop();
        }
        layout_nps_tip.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions != null && grantResults != null && getActivity() != null) {
            Log.e(TAG, "onRequestPermissionsResult,requestCode =" + requestCode);
            // 321 is the request code doTalk uses. A refusal for which the system would not show a
            // rationale (so no dialog would appear) sends the user to the app's permission
            // settings; otherwise a denial toast appears.
            if (requestCode == 321 && permissions.length > 0 && permissions[0].equals("android.permission.RECORD_AUDIO")
                    && (grantResults.length <= 0 || grantResults[0] != 0)) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        "android.permission.RECORD_AUDIO")) {
                    MobileInfoUtils.jumpSettingPermission(getActivity());
                } else if (getActivity() != null) {
                    ToastUtil.showToast(BaseApplication.mContext, R.string.permission_deny);
                }
            }
            return;
        }
        Log.e(TAG, "onRequestPermissionsResult, (permissions == null || grantResults == null || getActivity() == null)");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume, device_id = " + deviceId);
        paused = false;
        if (this.currentDevice != null) {
            Log.d(TAG, "onResume, getOnlineType = " + this.currentDevice.getOnlineType());
        }
        // Made the command listener on every resume, because another screen may have taken the
        // static listener in between.
        CmdUtils.setListener(this);
        tv_dev_title.setText(VelravikApplication.get().getDeviceName());
        // A player that has not been initialised yet is set up here and the rest of onResume is
        // skipped, including traffic monitoring and the pending invoke intent.
        if (video_player.shouldResume() && viewCreated) {
            if (!video_player.isInit()) {
                Log.d(TAG, "onResume, late init video player, should loading");
                video_player.showLoading();
                video_player.initPlayer();
                return;
            }
            if (floatView != null && floatView.isShowing()) {
                floatView.dismiss();
            }
            Log.w(TAG, "device_id = " + deviceId);
            // Returning from the floating window restarts live with the saved quality. An ONLINE
            // device instead resumes through the player with buttons disabled, falling back to a
            // retry if resuming throws.
            if (pipShowing) {
                video_player.startLive(deviceId, playParams, playbackChannel, getSavedQuality());
            } else if (this.currentDevice.getOnlineType() == OnlineType.ONLINE) {
                boolean autoPlay = PrefUtil.getBoolean("autoplay", SHA256Util.getSHA256(deviceId), false);
                try {
                    this.function_controller_view.setBtnEnable(false);
                    video_player.setmDeviceId(deviceId);
                    video_player.resumePlay(autoPlay, false);
                } catch (Exception e) {
                    Log.e(TAG, "Exception = " + deviceId, e);
                    video_player.setLoadingState(false);
                    video_player.retry();
                }
            }
        }
        // Cleared whether or not a resume happened above.
        video_player.pendingResume = false;
        if (npsTipPending && VelravikApplication.get().isNpsCompleted()) {
            showNpsIcon(false, false);
            VelravikApplication.get().setNpsCompleted(false);
        }
        if (video_player.getPlagType() == PlayType.LIVE_PLAY) {
            setTrafficMonitor(true);
        }
        Device device = this.currentDevice;
        // A device that is no longer ONLINE loses the open pane and its button selection, and a
        // sleeping one shows the sleep screen.
        if (device != null && device.getOnlineType() != OnlineType.ONLINE) {
            if (pane_container_view != null && pane_container_view.getVisibility() == View.VISIBLE) {
                Log.d(TAG, "onResume, device is not online, hide pane container");
                if (function_controller_view != null) {
                    function_controller_view.setBtnEnable(false);
                }
                this.pane_container_view.setVisibility(View.GONE);
                this.function_controller_view.setPspSelected(false);
                this.function_controller_view.setPtzSelected(false);
            }
            if (this.currentDevice.getOnlineType() == OnlineType.SLEEP) {
                video_player.showSleep();
            }
        }
        initInvokeIntent();
    }

    @OnClick(2131297804)
    public void pickDate() {
        if (mViewPager.getCurrentItem() == 0) {
            if (datesList == null) {
                // Asks for 31 days of cloud record dates ending today. Because the request is
                // asynchronous, the picker does not open on this tap unless dates were already
                // loaded; refreshDates opens it once they arrive.
                new RecordDatePresenter(new CloudDateListCallback(this))
                        .loadRecordDates(deviceId, 1, todayYear, todayMonth, todayDay, 31);
            }
            if (datesList != null && !datesList.isEmpty()) {
                showCloudDatePicker();
            }
        } else {
            // The SD picker has no date list and a 360-day range.
            if (sdDatePicker == null) {
                sdDatePicker = new DatePickerDialog(getActivity(), null, 360);
                sdDatePicker.setOnDateSelectedListener(new SpecialDateSelectListener(this));
                sdDatePicker.setOnDismissListener(new DatePickerDismissListener(this));
            }
            sdDatePicker.show();
        }
    }

    @OnClick(2131297009)
    public void pickDateNext() {
        if (mViewPager.getCurrentItem() == 0) {
            pickDateNext(cloudYear, cloudMonth, cloudDay);
        } else {
            pickDateNext(sdYear, sdMonth, sdDay);
        }
    }

    public boolean isGuideShowing() {
        // Re-reads the pref first, so the result counts as showing while the guide is still due or
        // any intro view is visible.
        guideShown = PrefUtil.getBoolean("lunch", SHA256Util.getSHA256(deviceId), true);
        if (!guideShown
                && (ptzIntroView == null || ptzIntroView.getVisibility() != View.VISIBLE)
                && (timeRulerIntroView == null || timeRulerIntroView.getVisibility() != View.VISIBLE)
                && (cloudSdIntroView == null || cloudSdIntroView.getVisibility() != View.VISIBLE)
                && (pipIntroText == null || pipIntroText.getVisibility() != View.VISIBLE)
                && (pipIntroFrame == null || pipIntroFrame.getVisibility() != View.VISIBLE)) {
            return false;
        }
        return true;
    }

    public boolean isNpsSupported() {
        return PluginFeatureCompat.isNpsEnabled();
    }

    @OnClick(2131297005)
    void switchCloudFragment() {
        mViewPager.setCurrentItem(0);
    }

    @OnClick(2131297050)
    void switchSdFragment() {
        mViewPager.setCurrentItem(1);
    }

    @Override
    public void syncAppendData() {
        // initDevice runs first so the device and player exist before permissions decide the
        // playback pages. Buttons stay disabled until playback enables them.
        initDevice();
        Log.w(TAG, "syncAppendData VelravikApplication.get().getRole()=" + VelravikApplication.get().getRole());
        function_controller_view.setBtnEnable(false);
        setServiceAndGuardVisible(true);
        // The family role waits for share permissions (request 1005), answered by
        // onSharePermission or onError. Other roles get both pages at once.
        if ("family".equals(VelravikApplication.get().getRole())) {
            rl_bottom.setVisibility(View.GONE);
            cloudSdPresenter = new CloudSdPresenter(this);
            cloudSdPresenter.loadSharePermission(1005, deviceId);
        } else {
            rl_bottom.setVisibility(View.VISIBLE);
            ll_cloud_sd.setVisibility(View.VISIBLE);
            rl_share_no_permission.setVisibility(View.GONE);
            setupCloudSdAdapter(true);
        }
    }

    void bindSmarthomeService() {
        // Binds only while the cached device is OFFLINE, so the error button does nothing here for
        // other states.
        if (DeviceCache.getInstance().getDevice(deviceId).getOnlineType() == OnlineType.OFFLINE) {
            SmarthomeManager2.getInstance(VelravikApplication.get().getHostContext())
                    .bindService(BaseApplication.mContext, "com.garviza.video.plugin", new ServiceBindCallback(this));
        }
    }

    @OnClick(2131296545)
    void watchAgain() {
        // The cloud-not-open view is handled on a later UI pass, while the player retries at once.
        cloud_not_open_stub.post(new WatchAgainRunnable(this));
        video_player.retry();
        Log.d(TAG, "onClickNpsLater");
    }

    /**
     * Asks before cellular playback only when on a mobile connection, the user has not confirmed
     * this session, and the device is not allowed to play on cellular. After didClickCellularPlay
     * the session flag makes this false.
     */
    @Override
    public boolean shouldNotifyCellularPlay() {
        boolean isMobileConnected = NetStateBaseUtil.isMobileConnected();
        boolean shouldNotify = !VelravikApplication.get().isCellularPlayConfirmed()
                && !NetworkUtil.isCellularPlayAllowed(deviceId);
        boolean r = isMobileConnected && shouldNotify;
        Log.i(TAG, "shouldNotifyCellularPlay = " + r + ", mobile = " + isMobileConnected + ", notify = " + shouldNotify);
        return r;
    }

    final void setServiceAndGuardVisible(boolean isShow) {
        // The row is shown only when the feature is enabled for the device; otherwise it stays
        // hidden even when isShow is true.
        if (VelravikApplication.isServiceAndGuardEnabled(currentDevice)) {
            ll_service_and_guard.setVisibility(isShow ? View.VISIBLE : View.GONE);
        } else {
            ll_service_and_guard.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the ruler from stored data, used after rotating into landscape. Nothing is drawn
     * while the stored record list is empty. SD playback takes scale, time and records from
     * sdDataData; cloud playback takes records from cloudDateData with the stored start time and
     * open flag, and restores scale and time only when isCloud is true.
     */
    private void setTimeRulerView(boolean isCloud) {
        if (!timeRulerInited) {
            mTimeRuleView.setOrientation(1);
            mTimeRuleView.setOnControllListener(new PlaybackCallback(this));
            timeRulerInited = true;
        }
        LogUtil.d(TAG, "setTimeRulerView, record list size: " + timeRulerRecords.size());
        if (timeRulerRecords.size() > 0) {
            if (video_player.getPlagType() != PlayType.CLOUD_ALL_DAY_PLAY
                    && video_player.getPlagType() != PlayType.CLOUD_CLIPS_PLAY) {
                if (video_player.getPlagType() == PlayType.SD_PLAYTYPE) {
                    int currentTime = sdDateData.getCurrentTime();
                    mTimeRuleView.setScale(sdDateData.getCurrentScale());
                    mTimeRuleView.setCurrentTime(currentTime);
                    mTimeRulerViewTime.setText(TimeRuleFormatter.formatTime(currentTime));
                    mTimeRuleView.setRecords(sdDateData.getTimeRulerItems(), 0L, false);
                }
            } else {
                if (isCloud) {
                    int currentTime = cloudDateData.getCurrentTime();
                    mTimeRuleView.setScale(cloudDateData.getCurrentScale());
                    mTimeRuleView.setCurrentTime(currentTime);
                    mTimeRulerViewTime.setText(TimeRuleFormatter.formatTime(currentTime));
                    LogUtil.d(TAG, "setTimeRulerView, scale factor: " + timeRulerScale + ", current time: " + currentTime);
                }
                mTimeRuleView.setRecords(cloudDateData.getTimeRulerItems(), timeRulerStartTime, timeRulerCloudOpen);
            }
        }
    }

    /**
     * Qualities of 100 and above use channel 0, others channel 1, and only a channel change
     * restarts the stream. For example, on channel 1, choosing 75 just calls setQuality, while
     * choosing 120 moves to channel 0 and restarts. The channel is updated before any confirmation
     * dialog appears.
     */
    final void changeVideoQuality(int quality) {
        Log.d(TAG, "mVideoQualityPopupWindow, onItemClick, 4k " + quality + "  chNo: " + playbackChannel);
        boolean needRestart = true;
        if (quality >= 100) {
            if (playbackChannel == 0) {
                needRestart = false;
            }
            playbackChannel = 0;
        } else {
            needRestart = playbackChannel != 1;
            playbackChannel = 1;
        }
        Log.d(TAG, "mVideoQualityPopupWindow, onItemClick, chNo " + playbackChannel + "  needRestart: " + needRestart);
        if (needRestart) {
            // Restarting the stream would end a recording, so the user confirms first and the
            // listener gets the quality to apply.
            if (video_player.isRecording()) {
                OptionDialog dialog = OptionDialog.create(getActivity()).setNegativeText(R.string.no)
                        .setPositiveText(R.string.yes).setOnButtonClickListener(new QualityChangeConfirmListener(this, quality));
                dialog.setMessage(R.string.record_break_tip);
                dialog.show();
            } else {
                function_controller_view.setBtnEnable(false);
                video_player.startLive(deviceId, playParams, playbackChannel, quality);
            }
        } else {
            video_player.setQuality(deviceId, quality, playbackChannel);
        }
    }

    final void stopPlaybackOnPageSelected(int position) {
        // Switching pages ends any playback, in both fragments, so the new page starts from a
        // clean state; live is left alone.
        if (video_player.getPlagType() != PlayType.LIVE_PLAY) {
            Log.d(TAG, "--onPlayVideo -->onPageSelected  KEY_STOP_VIDEO  ");
            video_player.stop();
            if (sdFragment != null) {
                sdFragment.stopPlay();
            }
            if (cloudFragment != null) {
                cloudFragment.stopPlay();
            }
        }
    }

    /**
     * The icon is updated before the value is stored, so the player shows the new quality even
     * though apply writes asynchronously.
     */
    private void saveQualityPref(int quality) {
        setQualityIcon(quality);
        SharedPreferences.Editor editor = ContextUtil.get().getContext().getSharedPreferences("VIDEO_CONFIG", 0).edit();
        editor.putInt(SHA256Util.getSHA256(deviceId), quality);
        editor.apply();
    }

    public void openMedia(String path) {
        // The break check does not depend on orientation here. The shared media list is reset on
        // every call.
        if (getActivity() != null && (video_player.isRecording() || video_player.isTalking())) {
            showBreakDialog(new OpenMediaAction(this, path));
        } else {
            VelravikApplication.medias = new LinkedList<>();
            if (!TextUtils.isEmpty(path)) {
                // Paths containing ".png" open in the gallery as a one-item list starting at index
                // 0. Any other path is handed to a viewer as an mp4 through a file URI. An empty
                // path opens nothing.
                if (path.contains(".png")) {
                    Media media = new Media(Uri.fromFile(new File(path)));
                    media.setMediaType(MediaType.IMAGE);
                    VelravikApplication.medias.addFirst(media);
                    LogUtil.d(TAG,
                            "onClickCaptureThumb, cached medias count: " + VelravikApplication.medias.size() + ", media: "
                            + media.toString());
                    Intent intent = new Intent(VelravikApplication.get(), GalleryExplore.class);
                    intent.putExtra("currentPlayingIndex", VelravikApplication.medias.indexOf(media));
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(Uri.parse("file://" + path), "video/mp4");
                    getActivity().startActivity(intent);
                }
            }
        }
    }

    public void setYunOpenText(String text) {
        tv_open_yunfuwu.setText(text);
    }

    public void onDateSelected(int year, int month, int day) {
        Log.d(TAG, "onDateSelected, year: " + year + ", month: " + month + ", day: " + day);
        Log.d(TAG, "video_player.getPlagType(): " + video_player.getPlagType() + ", mViewPager.getCurrentItem(): "
                + mViewPager.getCurrentItem());
        // Which day fields change depends on the play type (SD updates the SD fields, anything
        // else the cloud fields), while the reload below depends on the pager page.
        if (video_player.getPlagType() == PlayType.SD_PLAYTYPE) {
            sdYear = year;
            sdMonth = month;
            sdDay = day;
        } else {
            cloudYear = year;
            cloudMonth = month;
            cloudDay = day;
        }
        tv_day.setText(String.format(getStringSafe(R.string.date_month_day), String.valueOf(month),
                String.valueOf(day)));
        String selectedDate = TimeRuleFormatter.shiftDate(year + "-" + month + "-" + day, 1);
        if (selectedDate.compareTo(TimeRuleFormatter.today()) > 0) {
            iv_day_right.setEnabled(false);
            iv_day_right.setAlpha(0.3F);
            return;
        }
        if (selectedDate.compareTo(TimeRuleFormatter.today()) == 0) {
            iv_day_right.setEnabled(false);
            iv_day_right.setAlpha(0.3F);
        }
        iv_day_right.setEnabled(true);
        iv_day_right.setAlpha(1.0F);
        iv_day_left.setEnabled(true);
        iv_day_left.setAlpha(1.0F);
        // Only the fragment of the visible page reloads, for the day stored in that page's own
        // fields.
        if (mViewPager.getCurrentItem() == 0) {
            if (cloudFragment != null) {
                cloudFragment.loadDate(cloudYear, cloudMonth, cloudDay);
            }
        } else {
            if (sdFragment != null) {
                sdFragment.loadDate(sdYear, sdMonth, sdDay);
            }
        }
    }

    @Override
    public void onPageChange(int position) {
        Log.w(TAG, "onPageChange");
    }

    @Override
    public void onShowNpsIcon(boolean isShow) {
        Log.w(TAG, "onShowNpsIcon =" + isShow);
        // Remembers that NPS has reported, for the completion check in onResume.
        npsTipPending = true;
        showNpsIcon(true, isShow);
    }

    @Override
    public void setTitleBarVisible(boolean isShowFullScreen) {
        // The NPS tip follows the title bar only while it is meant to be showing.
        if (npsTipShown) {
            layout_nps_tip.setVisibility(isShowFullScreen ? View.VISIBLE : View.GONE);
        }
        rl_portrait_title_bar.setVisibility(isShowFullScreen ? View.VISIBLE : View.GONE);
    }

    @Override
    public void didClickCellularPlay(boolean auto) {
        Log.i(TAG, "didClickCellularPlay, auto = " + auto);
        // Sets the session-wide confirmation and the per-device auto flag, which together silence
        // shouldNotifyCellularPlay.
        VelravikApplication.get().setCellularPlayConfirmed(true);
        NetworkUtil.setCellularPlayAllowed(deviceId, auto);
        Context ctx = getContext();
        if (ctx != null) {
            ToastUtil.showToast(ctx, R.string.mobile_play_tip);
        }
    }

    public void doTalk(boolean showTip) {
        // On API 23 and later, a missing microphone permission is requested with code 321 and the
        // talk is not started; onRequestPermissionsResult handles a refusal.
        if (Build.VERSION.SDK_INT >= 23
                && ContextCompat.checkSelfPermission(getActivity(), "android.permission.RECORD_AUDIO") != 0) {
            getActivity().requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, 321);
            LogUtil.d(TAG, "doTalk, need permissions return");
            return;
        }
        // The first talk tap with showTip only shows the tip and marks it as seen; the talk starts
        // on a later tap.
        if (showTip && PrefManager.getInstance(getContext()).getInt("show_talk_tips", 0).intValue() <= 0) {
            PrefManager.getInstance(getContext()).putInt("show_talk_tips", 1);
            showTalkTip();
            return;
        }
        // The button shows STARTING until START_TALK or STOP_TALK comes back in onCmdSuccess or
        // onCmdFail.
        function_controller_view.setTalkingState(TalkState.STARTING);
        video_player.setTalking(!video_player.isTalking());
        Log.w(TAG, "clickTalk");
    }

    /**
     * Reuses the adapter, clearing its pages, so repeated calls do not stack pages. true grants
     * every page (non-family roles); false uses the share permission fields.
     */
    protected void setupCloudSdAdapter(boolean isSharePermission) {
        if (fragmentAdapter != null) {
            fragmentAdapter.clear();
        } else {
            fragmentAdapter = new CloudSdPagerAdapter(getActivity().getSupportFragmentManager());
        }
        if (!isSharePermission) {
            setupCloudSdFragments(hasCloudPermission, hasMessagePermission, hasLocalPermission);
        } else {
            setupCloudSdFragments(true, true, true);
        }
        mViewPager.setAdapter(fragmentAdapter);
    }

    @RequiresApi(api = 23)
    public void checkCloudExpire(List<DeviceCVRInfo> list) {
        // Runs only once the first-launch guide is done, and reads only the last entry of the
        // list. An empty or null list hides the banner state (tag 1) and clears probationService.
        if (list != null && list.size() > 0 && !guideShown) {
            for (DeviceCVRInfo info : list) {
                Log.w(TAG, "yunFuWuDaoqi info= " + info.toString());
            }
            long serviceExpireTimeSecond = list.get(list.size() - 1).getServiceExpireTimeSecond();
            boolean isProbation = list.get(list.size() - 1).isProbationService();
            list.get(list.size() - 1).isAttributeService();
            Log.w(TAG, "yunFuWuDaoqi \u514d\u8d39 probationService= " + isProbation + ",opencloud="
                    + VelravikApplication.get().isOpenCloud());
            long lastShowYunExpiresTime = CloudTipUtil.getLastShowTime(deviceId);
            long curTime = System.currentTimeMillis();
            // When DateUtil.getDayDiff finds 0 between the last display and now, the banner stays
            // hidden.
            if (DateUtil.getDayDiff(lastShowYunExpiresTime, curTime) == 0.0F) {
                Log.w(TAG, "yunFuWuDaoqi lastShowYunExpiresTime= " + lastShowYunExpiresTime
                        + " \u4eca\u5929\u5df2\u7ecfshow\u8fc7\u4e86");
                setRlYunControl(false);
            } else {
                long serviceExpireTimeMill = serviceExpireTimeSecond * 1000L;
                float expiresLeftDays = DateUtil.getExactDayDiff(curTime, serviceExpireTimeMill);
                float localCloudCrossTime;
                if (isProbation) {
                    probationService = true;
                    Log.w(TAG, "\u514d\u8d39\u6a21\u5f0f \u4eca\u5929\u6ca1 show \u8fc7 \u8fd8\u6709 " + expiresLeftDays
                            + " \u5929\u8fc7\u671f");
                    // Probation and paid plans share the same day windows: more than 7 days left
                    // or between 1 and 6 hides the banner; (6, 7] and (0, 1] show the closing tip.
                    // For example, 0.5 days left shows it with the ic_tips01 icon.
                    if (expiresLeftDays > 7.0F) {
                        setRlYunControl(false);
                    } else if (expiresLeftDays > 6.0F) {
                        showYunExpireTip(R.string.yuntiyan_is_closeing, R.color.yunfuwu_desc, R.string.yun_open,
                                R.drawable.ic_tips01);
                    } else if (expiresLeftDays > 1.0F) {
                        setRlYunControl(false);
                    } else if (expiresLeftDays > 0.0F) {
                        showYunExpireTip(R.string.yuntiyan_is_closeing, R.color.yunfuwu_desc, R.string.yun_open,
                                R.drawable.ic_tips01);
                    } else {
                        // Once expired, the red tip appears only when getExactDayDiff from the
                        // expiry time to the last display time is at most zero.
                        localCloudCrossTime = DateUtil.getExactDayDiff(serviceExpireTimeMill, lastShowYunExpiresTime);
                        Log.w(TAG, " \u5df2\u8fc7\u671f\u72b6\u6001\u4e0b,\u4e0a\u4e00\u6b21\u5c55\u793a\u8fc7\u7684\u65f6\u95f4\u548c\u4e91\u7aef\u4e91\u7aef\u65f6\u95f4\u5dee "
                                + localCloudCrossTime
                                + " \uff08\u5927\u4e8e0\u8868\u660e\u5728\u8fc7\u671f\u4e4b\u540e\u5c55\u793a\u8fc7\uff0c\u53ef\u4ee5\u4e0d\u5c55\u793a\uff09");
                        if (localCloudCrossTime <= 0.0F) {
                            showYunExpireTip(R.string.yuntiyan_is_close, R.color.red, R.string.yun_open,
                                    R.drawable.ic_tips02);
                        }
                    }
                } else {
                    // Same thresholds as the probation branch, but the closing tip offers renewal
                    // text instead of the open text.
                    Log.w(TAG, "\u4ed8\u8d39\u6a21\u5f0f \u4eca\u5929\u6ca1 show \u8fc7 \u8fd8\u6709 " + expiresLeftDays
                            + " \u5929\u8fc7\u671f");
                    if (expiresLeftDays > 7.0F) {
                        setRlYunControl(false);
                    } else if (expiresLeftDays > 6.0F) {
                        showYunExpireTip(R.string.yun_is_closing, R.color.yunfuwu_desc, R.string.yun_xufei,
                                R.drawable.ic_tips01);
                    } else if (expiresLeftDays > 1.0F) {
                        setRlYunControl(false);
                    } else if (expiresLeftDays > 0.0F) {
                        showYunExpireTip(R.string.yun_is_closing, R.color.yunfuwu_desc, R.string.yun_xufei,
                                R.drawable.ic_tips01);
                    } else {
                        localCloudCrossTime = DateUtil.getExactDayDiff(serviceExpireTimeMill, lastShowYunExpiresTime);
                        Log.w(TAG, " \u5df2\u8fc7\u671f\u72b6\u6001\u4e0b,\u4e0a\u4e00\u6b21\u5c55\u793a\u8fc7\u7684\u65f6\u95f4\u548c\u4e91\u7aef\u4e91\u7aef\u65f6\u95f4\u5dee "
                                + localCloudCrossTime
                                + " \uff08\u5927\u4e8e0\u8868\u660e\u5728\u8fc7\u671f\u4e4b\u540e\u5c55\u793a\u8fc7\uff0c\u53ef\u4ee5\u4e0d\u5c55\u793a\uff09");
                        if (localCloudCrossTime <= 0.0F) {
                            showYunExpireTip(R.string.yun_is_close, R.color.red, R.string.yun_open,
                                    R.drawable.ic_tips02);
                        }
                    }
                }
            }
        } else {
            Log.w(TAG, "yunFuWuDaoqi infoList null ");
            probationService = false;
            rl_yunfuwu_hit.setTag(1);
        }
    }

    public void setTrafficMonitor(boolean isStart) {
        // Stopping clears the display on a later UI pass. Starting creates the helper once, stops
        // any running monitor for the device, then starts again, so two monitors never run for one
        // device.
        if (!isStart) {
            if (trafficMonitor != null) {
                trafficMonitor.stopMonitor(deviceId);
            }
            tv_traffic.post(new HideTrafficRunnable(this));
        } else {
            tv_traffic.post(new TrafficShowRunnable(this));
            if (trafficMonitor == null) {
                trafficMonitor = new TrafficMonitorHelper(getContext(), deviceId);
            } else {
                trafficMonitor.stopMonitor(deviceId);
            }
            trafficMonitor.startMonitor(deviceId, new TrafficUpdateCallback(this));
        }
    }

    public void setHintIcon(int resId) {
        iv_hint.setBackgroundResource(resId);
    }

    /**
     * Picks the quality badge. Ordinary devices: 0–25 standard, 26–75 HD, 76–100 full HD, anything
     * else standard. For example, 80 leaves the initial full-HD icon.
     */
    public void setQualityIcon(int quality) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        boolean rq3LDevice = DeviceHelper.isRQ3LDevice(device);
        int icon = R.drawable.icon_quality_fhd;
        if (!rq3LDevice && !DeviceHelper.is2KDevice(device) && !DeviceHelper.is3KDevice(device)
                && !DeviceHelper.is4KDevice(device) && !DeviceHelper.is25KDevice(device)) {
            Log.w(TAG, "2222");
            if (quality >= 0 && quality <= 25) {
                icon = R.drawable.icon_quality_standard;
            } else if ((25 >= quality || quality > 50) && (50 >= quality || quality > 75)) {
                if (75 >= quality || quality > 100) {
                    icon = R.drawable.icon_quality_standard;
                }
            } else {
                icon = R.drawable.icon_quality_hd;
            }
        } else {
            Log.w(TAG, "setQualitly quality " + quality);
            // Higher-resolution devices: 0–64 standard, 65–74 HD, 75–84 full HD. From 85 to 100
            // the badge is 2K, 3K on 3K devices, 2.5K on 2.5K devices, and stays full HD on 4K
            // devices. From 101 to 120, only 4K devices get the 4K badge; other values are
            // standard. For example, a 4K device at 120 shows icon_4k.
            if (quality >= 0 && quality < 65) {
                icon = R.drawable.icon_quality_standard;
            } else if (65 > quality || quality >= 75) {
                if (75 > quality || quality >= 85) {
                    if (85 <= quality && quality <= 100) {
                        int highIcon = R.drawable.icon_quality_2k;
                        if (DeviceHelper.is3KDevice(device)) {
                            highIcon = R.drawable.icon_3k;
                        }
                        if (!DeviceHelper.is4KDevice(device)) {
                            icon = highIcon;
                        }
                        if (DeviceHelper.is25KDevice(device)) {
                            icon = R.drawable.icon_25k;
                        }
                    } else if (100 <= quality && quality <= 120 && DeviceHelper.is4KDevice(device)) {
                        icon = R.drawable.icon_4k;
                    } else {
                        icon = R.drawable.icon_quality_standard;
                    }
                }
            } else {
                icon = R.drawable.icon_quality_hd;
            }
        }
        video_player.setVideoQuality(icon);
    }

    /**
     * Six reports in a row below 10 fps, on an ONLINE 4K camera that started live, drop the
     * quality to 65, which uses channel 1 and restarts if needed. The counter resets and a
     * one-button notice opens, unless the shared dialog is already showing.
     */
    public void onFpsChanged(int fps) {
        if (fps < 10) {
            lowFpsCount++;
            Log.w(TAG, "111 fps=" + fps);
        } else {
            lowFpsCount = 0;
        }
        Device device = this.currentDevice;
        if (device != null && DeviceHelper.is4KDevice(device) && this.currentDevice.getOnlineType() == OnlineType.ONLINE
                && liveStarted) {
            if ((qualityDialog == null || !qualityDialog.isShowing()) && lowFpsCount > 5) {
                lowFpsCount = 0;
                changeVideoQuality(65);
                qualityDialog = OptionDialog.create(getContext(), orientation == Configuration.ORIENTATION_LANDSCAPE).setPositiveText(R.string.know)
                        .setNegativeVisible(false).setOnButtonClickListener(new IpcDialogCallback(this));
                qualityDialog.setMessage(R.string.quality_change);
                qualityDialog.setCanceledOnTouchOutside(false);
                qualityDialog.show();
            }
        }
    }

    @Override
    public void onSnReceived(String sn) {
        Device device = this.currentDevice;
        // Only devices with a positive bind time request a survey. The language tag is the
        // locale's language and country joined by "-" in lower case, for example "en-us" for an
        // English, US locale.
        if (device != null && device.getDeviceBindTime() > 0L) {
            this.currentDevice.setSn(sn);
            Locale locale = getResources().getConfiguration().locale;
            String country = locale.getCountry();
            String language = locale.getLanguage();
            Log.w(TAG, "nps device.getDeviceId() " + this.currentDevice.getDeviceId());
            Log.w(TAG, "nps device.getSn() " + this.currentDevice.getSn());
            if (npsDataRequester == null) {
                npsDataRequester = new NpsDataRequester(this);
            }
            npsDataRequester.requestNps(this.currentDevice.getDeviceBindTime(), this.currentDevice.getSn(),
                    (language + "-" + country).toLowerCase(), country, "");
        }
    }

    /**
     * Only 4K devices change the channel here, from the saved quality; other devices keep whatever
     * playbackChannel already holds.
     */
    private void initPlaybackChannel(Device device) {
        if (DeviceHelper.is4KDevice(device)) {
            int quality = getSavedQuality();
            Log.w(TAG, "device is4KDevice videoQuality" + quality);
            if (quality >= 100) {
                playbackChannel = 0;
            } else {
                playbackChannel = 1;
            }
        }
    }

    @Override
    public void onCmdSuccess(CommandType cmd, Object obj) {
        Log.w(TAG, "onCmdSuccess cmd = " + cmd + ",object=" + obj);
        // Results may come on the SDK's thread, which is why some branches post their work to
        // views.
        switch (cmd) {
            case CONNECT_CLOSE:
                if (VelravikApplication.isSmarthome()) {
                    PlayType plagType = video_player.getPlagType();
                    // The host event type is "1002" for either cloud play type, "1003" for SD and
                    // "1001" otherwise, and the elapsed time is measured from the application's
                    // play start time.
                    String eventType = plagType != PlayType.CLOUD_CLIPS_PLAY
                            && plagType != PlayType.CLOUD_ALL_DAY_PLAY
                            ? plagType == PlayType.SD_PLAYTYPE ? "1003" : "1001" : "1002";
                    long time = System.currentTimeMillis() - VelravikApplication.get().getPlayStartTime();
                    SmarthomeManager2.getInstance(VelravikApplication.get().getHostContext())
                            .pluginEvent(VelravikApplication.get().getHostDeviceId(), eventType, 2, time, "CONNECT_CLOSE");
                }
                // A close is retried only when the last reported network is not NETWORK_NONE and
                // the cache still says the device is online. After three retries liveStarted is
                // cleared and the error screen is shown instead.
                if (networkType != NetworkType.NETWORK_NONE
                        && DeviceCache.getInstance().getDevice(deviceId) != null
                        && DeviceCache.getInstance().getDevice(deviceId).getOnlineType() == OnlineType.ONLINE) {
                    // The close comes on the SDK's thread, so the player is touched on its own.
                    if (retryCount < 3) {
                        // Example: three closes while still online cause three retries. The fourth
                        // shows the error screen, and retryCount stays at 3 until a live start
                        // succeeds.
                        retryCount++;
                        video_player.post(video_player::retry);
                        break;
                    }
                    liveStarted = false;
                    video_player.post(() -> video_player.showError(getStringSafe(R.string.cloud_video_sign_net_error),
                            getStringSafe(R.string.record_load_retry)));
                    break;
                }
                // With no network, or a device that is no longer ONLINE, the close is final and no
                // error screen is posted.
                liveStarted = false;
                break;
            case SET_DEVICE_SLEEP:
                // Awake again: live starts.
                if (Boolean.FALSE.equals(obj)) {
                    video_player.play();
                }
                break;
            case START_SD_VIDEO:
                {
                    // SD playback reports state 0 to the player callback and refreshes the speed
                    // shown.
                    if (playerCallback != null) {
                        playerCallback.onPlayStateChanged(0, video_player.getPlagType());
                    }
                    Log.d(TAG, "start sd success, update speed");
                    video_player.updateSpeed();
                    if (VelravikApplication.isSmarthome()) {
                        long time = System.currentTimeMillis() - VelravikApplication.get().getPlayStartTime();
                        SmarthomeManager2.getInstance(VelravikApplication.get().getHostContext())
                                .pluginEvent(VelravikApplication.get().getHostDeviceId(), "1003", 0, time, "0");
                    }
                    break;
                }
            case START_LIVE:
                {
                    // A live start resets the retry budget. The reported state is 0 when the cache
                    // says ONLINE, otherwise 1.
                    retryCount = 0;
                    liveStarted = true;
                    if (VelravikApplication.isSmarthome()) {
                        long time = System.currentTimeMillis() - VelravikApplication.get().getPlayStartTime();
                        SmarthomeManager2.getInstance(VelravikApplication.get().getHostContext())
                                .pluginEvent(VelravikApplication.get().getHostDeviceId(), "1001", 0, time, "0");
                    }
                    if (playerCallback != null) {
                        playerCallback.onPlayStateChanged(DeviceCache.getInstance().getDevice(deviceId)
                                .getOnlineType() == OnlineType.ONLINE ? 0 : 1, video_player.getPlagType());
                    }
                    // The monitor is replaced or restarted and also handed to PlayerManager, so
                    // both sides watch the same instance.
                    if (trafficMonitor == null) {
                        trafficMonitor = new TrafficMonitorHelper(BaseApplication.mContext, deviceId);
                    } else {
                        trafficMonitor.stopMonitor(deviceId);
                    }
                    PlayerManager.getInstance(BaseApplication.mContext).setTrafficMonitor(trafficMonitor);
                    trafficMonitor.startMonitor(deviceId, new TrafficMonitorListener(this));
                    pane_container_view.refresh(false, DeviceCache.getInstance().getDevice(deviceId));
                    // A new PTZ helper is built for each live start, and the pane is refreshed and
                    // bound to it with the current connect type.
                    ptzHelper = new PtzControlHelper(new PtzCallback(this));
                    ptzHelper.init(DeviceCache.getInstance().getDevice(deviceId), 1);
                    pane_container_view.bindPtz(connectType, ptzHelper, DeviceCache.getInstance().getDevice(deviceId));
                    if (pspController == null) {
                        pspController = new PspController(new PspCallback(this));
                        pspController.bindView(pane_container_view);
                        pspController.setDeviceId(deviceId);
                    }
                    pspController.loadPsp(deviceId);
                    // The camera's HDR mode comes back under GET_SENSOR_MODE, for the player.
                    CmdUtils.getSensorMode(deviceId);
                    // A live start that reports a quality stores it and updates the badge.
                    if (obj instanceof Integer) {
                        saveQualityPref((Integer) obj);
                    }
                    // The flip answer comes back as GET_FILP below.
                    PlayerManager.getInstance(getContext()).requestFlip(deviceId);
                    break;
                }
            case GET_QUALITY:
                if (obj instanceof Integer) {
                    Log.d(TAG, "GetQuality success, set to device, q=" + obj);
                    // A fetched quality is pushed to the device on the current channel before
                    // being saved by the SET_QUALITY case.
                    CmdUtils.setVideoQuality(deviceId, ((Integer) obj).intValue(), false, playbackChannel);
                }
                // falls through: the fetched quality is saved as well
            case SET_QUALITY:
                saveQualityPref((Integer) obj);
                break;
            case GET_FILP:
                {
                    FlipType flipType = (FlipType) obj;
                    video_player.setFlip(flipType);
                    break;
                }
            case GET_DEVICE_DIRECTION:
                video_player.setPtzPosition((PtzPositionResponse) obj);
                break;
            case START_TALK:
                function_controller_view.post(new TalkStateRunnable(this));
                break;
            case STOP_TALK:
                function_controller_view.post(new StopTalkRunnable(this));
                break;
            case GET_SENSOR_MODE:
                if (obj instanceof Integer) {
                    Log.d(TAG, "get sensor mode success=" + obj);
                    video_player.setHdrStatus((Integer) obj);
                }
                break;
            default:
                break;
        }
    }

    public void showQualityPopup(View view) {
        // Shown only while playing. Built once with the device at that time, and a second tap
        // closes it.
        if (video_player != null && video_player.isPlaying()) {
            if (qualityPopup == null) {
                Device device = DeviceCache.getInstance().getDevice(deviceId);
                qualityPopup = newQualityPopup(getContext(), device);
                qualityPopup.setOnItemClickListener(new VideoQualityItemListener(this, device));
            }
            if (qualityPopup.isShowing()) {
                qualityPopup.dismiss();
            } else {
                showPopWindow(qualityPopup, view);
            }
        }
    }

    /** The quality popup with the device's arrays (the main live page's player shows it too). */
    public static SelectPopup newQualityPopup(Context context, Device device) {
        String[] stringArray = context.getResources()
                .getStringArray(R.array.live_bitrate_selection_texts);
        int[] intArray = context.getResources()
                .getIntArray(R.array.live_bitrate_selection_values);
        // Later checks override earlier ones. A 3K device replaces only the labels and keeps the
        // values chosen so far, while a 4K device replaces both arrays.
        if (device != null && DeviceHelper.isHQ1_HQ5Device(device)) {
            stringArray = context.getResources()
                    .getStringArray(R.array.live_bitrate_selection_texts_hq1);
            intArray = context.getResources()
                    .getIntArray(R.array.live_bitrate_selection_values_hq1);
        }
        if (device != null && DeviceHelper.is3KDevice(device)) {
            stringArray = context.getResources()
                    .getStringArray(R.array.live_bitrate_selection_texts_3k);
        }
        if (device != null && DeviceHelper.is4KDevice(device)) {
            stringArray = context.getResources()
                    .getStringArray(R.array.live_bitrate_selection_texts_4k);
            intArray = context.getResources()
                    .getIntArray(R.array.live_bitrate_selection_values_4k);
        }
        return new SelectPopup(context, SelectPopup.buildItems(intArray, stringArray));
    }

    /**
     * The device id and connect type are set before the fragment is attached; initDevice reads
     * both.
     */
    public static IpcVideoFragment newInstance(String deviceId, VideoDataType connectType) {
        IpcVideoFragment fragment = new IpcVideoFragment();
        fragment.setDeviceId(deviceId);
        fragment.setConnectType(connectType);
        return fragment;
    }

    /**
     * Portrait: full screen width, and height width / ratio. Landscape: the reported size is
     * swapped when it comes back portrait-shaped, then the height fills the screen and the width
     * becomes height × ratio. For example, 2340 × 1080 at 4:3 gives 1440 × 1080.
     */
    private void setPlayerSize(boolean isLandscape, float ratio, View view) {
        int width = ScreenUtil.getScreenWidth(VelravikApplication.get());
        int height = ScreenUtil.getScreenHeight(VelravikApplication.get());
        Log.i(TAG, " setSize screenWidth: " + width + "  screenHeight: " + height + "  isLandscape: " + isLandscape);
        if (isLandscape && width < height) {
            Log.save(TAG,
                    "setSize corrected (land) screenWidth: " + height + "  screenHeight: " + width + "  isLandscape: "
                    + isLandscape);
            int swap = height;
            height = width;
            width = swap;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (isLandscape) {
            if (width / height < 1) {
                layoutParams.width = width;
            } else {
                layoutParams.width = (int) (height * ratio);
            }
            layoutParams.height = height;
        } else {
            layoutParams.width = width;
            layoutParams.height = (int) (width / ratio);
        }
        Log.i(TAG, "setSize layoutParams  width: " + layoutParams.width + "  height: " + layoutParams.height
                + "  isLandscape: " + isLandscape);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Returns an empty string instead of throwing when the fragment has no context, for code that
     * can run after detach.
     */
    @NonNull
    public String getStringSafe(int resId) {
        Context context = getContext();
        if (context == null) {
            Log.w(TAG, "getStringSafe, ctx == null");
            return "";
        }
        return context.getString(resId);
    }

    public void pickDateNext(int year, int month, int day) {
        // shiftDate moves back by a positive count (pickDateLast steps back with 1 and uses 359
        // for the earliest day), so -1 gives the next day. A next day after today leaves the date
        // unchanged and disables the right arrow. Landing on today still moves, but disables the
        // arrow.
        String nextDay = TimeRuleFormatter.shiftDate(year + "-" + month + "-" + day, -1);
        if (nextDay.compareTo(TimeRuleFormatter.today()) > 0) {
            iv_day_right.setEnabled(false);
            iv_day_right.setAlpha(0.3F);
            return;
        }
        if (nextDay.compareTo(TimeRuleFormatter.today()) == 0) {
            iv_day_right.setEnabled(false);
            iv_day_right.setAlpha(0.3F);
        }
        iv_day_left.setEnabled(true);
        iv_day_left.setAlpha(1.0F);
        // The shifted date is split on "-" into year, month and day for the visible page's fields,
        // and that page's fragment reloads.
        String[] parts = nextDay.split("-");
        if (mViewPager.getCurrentItem() == 0) {
            cloudYear = Integer.valueOf(parts[0]);
            cloudMonth = Integer.valueOf(parts[1]);
            cloudDay = Integer.valueOf(parts[2]);
            if (cloudFragment != null) {
                cloudFragment.loadDate(cloudYear, cloudMonth, cloudDay);
            } else {
                Log.save(TAG, "pickDateNext, cloud fragment == null");
            }
            tv_day.setText(String.format(getStringSafe(R.string.date_month_day), String.valueOf(cloudMonth),
                    String.valueOf(cloudDay)));
        } else {
            sdYear = Integer.valueOf(parts[0]);
            sdMonth = Integer.valueOf(parts[1]);
            sdDay = Integer.valueOf(parts[2]);
            if (sdFragment != null) {
                sdFragment.loadDate(sdYear, sdMonth, sdDay);
            } else {
                Log.save(TAG, "pickDateNext, local fragment == null");
            }
            tv_day.setText(String.format(getStringSafe(R.string.date_month_day), String.valueOf(sdMonth),
                    String.valueOf(sdDay)));
        }
        Log.w(TAG, " postion=" + mViewPager.getCurrentItem() + ",playType=" + video_player.getPlagType());
    }

    private void setGestureListener(View view) {
        Log.d(TAG, "setGestureListener v=" + view);
        // The capture thumbnail gets the touch handler set up here.
        view.setOnTouchListener(new GestureTouchListener(this));
    }

    @Override
    public void onCmdFail(CommandType cmd, Object obj) {
        Log.w(TAG, "OnFail cmd = " + cmd + ",object=" + obj);
        // the cases below are CommandType ordinals
        int ordinal = cmd.ordinal();
        // Only ordinals 12 and 13 leave the switch normally and reach the host event at the end.
        // Every other handled ordinal returns inside it.
        outer:
        switch (ordinal) {
            case 12:
                break;
            case 0:
                liveStarted = false;
                // Error 20180 marks the cached device SLEEP and shows the sleep screen with no
                // retry. Other failures retry while the device is ONLINE, up to the same budget of
                // 3 shared with connection closes.
                if (((Integer) obj).intValue() == 20180) {
                    video_player.showSleep();
                    DeviceCache.getInstance().getDevice(deviceId).setOnlineType(OnlineType.SLEEP);
                    return;
                }
                if (DeviceCache.getInstance().getDevice(deviceId) != null
                        && DeviceCache.getInstance().getDevice(deviceId).getOnlineType() == OnlineType.ONLINE) {
                    if (retryCount < 3) {
                        retryCount++;
                        video_player.retry();
                    } else {
                        video_player.showError(getStringSafe(R.string.cloud_video_sign_net_error),
                                getStringSafe(R.string.record_load_retry));
                    }
                }
                if (VelravikApplication.isSmarthome()) {
                    long time = System.currentTimeMillis() - VelravikApplication.get().getPlayStartTime();
                    SmarthomeManager2.getInstance(VelravikApplication.get().getHostContext())
                            .pluginEvent(VelravikApplication.get().getHostDeviceId(), "1001", 1, time, "START_LIVE Error");
                }
                return;
            case 16:
                // Failed quality change: a toast only; the saved quality is unchanged.
                ToastUtil.showToast(BaseApplication.mContext, R.string.set_quality_fail);
                return;
            default:
                switch (ordinal) {
                    case 5:
                        function_controller_view.post(new TalkStatusRunnable(this, obj));
                        return;
                    case 6:
                        function_controller_view.post(new StopTalkRunnable(this));
                        // Ordinal 6 resets the talk button and then, like ordinal 11, falls to the
                        // timeout toast after the inner switch.
                        break;
                    case 11:
                        break;
                    case 14:
                        Log.e(TAG, "GET_SENSOR_MODE failed");
                        // With no sensor-mode answer the player is told HDR is 0.
                        video_player.setHdrStatus(0);
                        return;
                    case 7:
                        {
                            Integer errorCode = (Integer) obj;
                            // Only codes 20185 and 20184 show the calibrating toast; other codes
                            // are ignored.
                            if (errorCode.intValue() != 20185 && errorCode.intValue() != 20184) {
                                return;
                            }
                            ToastUtil.showToast(BaseApplication.mContext,
                                    R.string.setting_pan_tilt_calibrating_calibrating);
                            return;
                        }
                    case 8:
                        {
                            Integer errorCode = (Integer) obj;
                            // 20181 shows the cannot-turn toast and 20182 the calibrating toast;
                            // other codes are silent.
                            if (errorCode.intValue() == 20181) {
                                ToastUtil.showToast(BaseApplication.mContext, R.string.not_turn);
                                return;
                            }
                            if (errorCode.intValue() == 20182) {
                                ToastUtil.showToast(BaseApplication.mContext,
                                        R.string.setting_pan_tilt_calibrating_calibrating);
                            }
                            return;
                        }
                    case 13:
                        break outer;
                    default:
                        return;
                }
                ToastUtil.showToast(BaseApplication.mContext, R.string.timeout);
                return;
        }
        if (VelravikApplication.isSmarthome()) {
            long time = System.currentTimeMillis() - VelravikApplication.get().getPlayStartTime();
            SmarthomeManager2.getInstance(VelravikApplication.get().getHostContext())
                    .pluginEvent(VelravikApplication.get().getHostDeviceId(), "1003", 1, time, "-40004");
        }
    }

    public void setRlYunControl(boolean isControl) {
        Log.w(TAG, "setRlYunControl iscontrol " + isControl);
        // The banner tag mirrors visibility: 0 when shown, 1 when hidden, the same values set
        // elsewhere in this class.
        yunControlShown = isControl;
        if (yunControlShown) {
            rl_yunfuwu_hit.setTag(0);
            rl_yunfuwu_hit.setVisibility(View.VISIBLE);
        } else {
            rl_yunfuwu_hit.setTag(1);
            rl_yunfuwu_hit.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // Permission loading failed: the bottom area shows the no-permission layout in place of
        // the cloud/SD pager.
        rl_bottom.setVisibility(View.VISIBLE);
        ll_cloud_sd.setVisibility(View.GONE);
        rl_share_no_permission.setVisibility(View.VISIBLE);
    }

    public void setYunDescription(String text, int color) {
        tv_yunfuwu_des.setText(text);
        tv_yunfuwu_des.setTextColor(color);
        // showYunExpireTip sets the hint icon again right after this, so its icon is the one that
        // stays.
        if (color == R.color.red) {
            iv_hint.setBackgroundResource(R.drawable.ic_tips02);
        } else {
            iv_hint.setBackgroundResource(R.drawable.ic_tips01);
        }
    }

    @Override
    public void onClickViewItem(View view) {
        switch (view.getId()) {
            case R.id.iv_pip:
                // The floating window needs API 23 and overlay permission. Without the permission
                // the user is sent to grant it and nothing else happens; older systems ignore the
                // tap.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!Settings.canDrawOverlays(VelravikApplication.get())) {
                        OverlayPermissionUtil.requestPermission(getActivity());
                        return;
                    }
                    LogUtil.d(TAG, "onClickPIPWindow, start show PIP window");
                    if (!video_player.isTalking() && !video_player.isRecording()) {
                        showFloatWindow();
                    } else {
                        showBreakDialog(new PipAction(this));
                    }
                } else {
                    Log.save(TAG, "onClickPIPWindow, system < 6, ignore");
                }
                Log.w(TAG, "onItemClick iv_pip");
                break;
            case R.id.iv_record:
                clickRecord();
                break;
            case R.id.iv_screenshot:
                clickScreenshot();
                break;
            case R.id.iv_video_quality:
                Log.w(TAG, "onItemClick iv_video_quality");
                showQualityPopup(view);
                break;
            case R.id.rl_capture_thumb_thumb:
                {
                    String tag = (String) view.getTag();
                    Log.w(TAG, "onItemClick rl_capture_thumb_thumb path=" + tag);
                    openMedia(tag);
                    break;
                }
            case R.id.surfaceview:
                Log.w(TAG, "onItemClick surfaceview");
                break;
            case R.id.tv_err_button:
                // During all-day cloud playback the error button reloads from
                // cloudRecordStartTime; in any other play type it tries the host service bind,
                // which acts only for offline devices.
                if (video_player.getPlagType() == PlayType.CLOUD_ALL_DAY_PLAY) {
                    if (cloudCallback != null && cloudDateData != null) {
                        Log.w(TAG, "\u91cd\u65b0\u64ad\u653e\u5168\u5929\u4e91\u5f55\u50cf");
                        cloudCallback.onShowLoading(true, cloudRecordStartTime);
                    }
                    break;
                }
                Log.w(TAG, "\u67e5\u770b\u5e2e\u52a9");
                bindSmarthomeService();
                break;
            case R.id.tv_speed:
                {
                    Log.w(TAG, "onItemClick tv_speed");
                    // Changing speed would end a recording, so the break dialog asks first.
                    if (video_player.isRecording()) {
                        showBreakDialog(new SpeedAction(this, view));
                        break;
                    }
                    TextView speedView = (TextView) view;
                    showSpeedPopup(speedView, speedView);
                    break;
                }
            default:
                break;
        }
    }

    void onDateStringSelected(String date, boolean fromPicker) {
        // Expects "year-month-day". Fewer than three parts are ignored, and an empty string
        // selects the day the fragment was created.
        if (!TextUtils.isEmpty(date)) {
            String[] parts = date.split("-");
            if (parts.length >= 3) {
                onDateSelected(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
            }
        } else {
            onDateSelected(todayYear, todayMonth, todayDay);
        }
    }

    public void pickDateLast(int year, int month, int day) {
        // The earliest allowed day is 359 days before today, so the arrows cover 360 days
        // including today. A step before that limit is refused and disables the left arrow;
        // landing on it still moves, but disables the arrow.
        String prevDay = TimeRuleFormatter.shiftDate(year + "-" + month + "-" + day, 1);
        String earliestDay = TimeRuleFormatter.shiftDate(TimeRuleFormatter.today(), 359);
        if (prevDay.compareTo(earliestDay) < 0) {
            iv_day_left.setEnabled(false);
            iv_day_left.setAlpha(0.3F);
            return;
        }
        if (prevDay.compareTo(earliestDay) == 0) {
            iv_day_left.setEnabled(false);
            iv_day_left.setAlpha(0.3F);
        }
        iv_day_right.setEnabled(true);
        iv_day_right.setAlpha(1.0F);
        if (mViewPager.getCurrentItem() == 0) {
            String[] parts = prevDay.split("-");
            cloudYear = Integer.valueOf(parts[0]);
            cloudMonth = Integer.valueOf(parts[1]);
            cloudDay = Integer.valueOf(parts[2]);
            tv_day.setText(String.format(getStringSafe(R.string.date_month_day), String.valueOf(cloudMonth),
                    String.valueOf(cloudDay)));
            Log.w(TAG, "\u524d\u4e00\u5929 postion=" + mViewPager.getCurrentItem() + ",playType="
                    + video_player.getPlagType());
            if (cloudFragment != null) {
                cloudFragment.loadDate(cloudYear, cloudMonth, cloudDay);
            } else {
                Log.save(TAG, "pickDateLast, cloud fragment == null");
            }
        } else {
            String[] parts = prevDay.split("-");
            sdYear = Integer.valueOf(parts[0]);
            sdMonth = Integer.valueOf(parts[1]);
            sdDay = Integer.valueOf(parts[2]);
            tv_day.setText(String.format(getStringSafe(R.string.date_month_day), String.valueOf(sdMonth),
                    String.valueOf(sdDay)));
            if (sdFragment != null) {
                sdFragment.loadDate(sdYear, sdMonth, sdDay);
            } else {
                Log.save(TAG, "pickDateLast, local fragment == null");
            }
        }
    }

    private void showSpeedPopup(TextView cloudAnchor, TextView sdAnchor) {
        // Built once with the cloud arrays, and its click listener keeps the first anchor it was
        // given. The item list is replaced on each open for cloud or SD play; other play types
        // keep the last list.
        if (speedPopup == null) {
            String[] stringArray = getContext().getResources()
                    .getStringArray(R.array.video_cloud_mode_speed_name);
            int[] intArray = getContext().getResources()
                    .getIntArray(R.array.video_cloud_mode_speed_values);
            speedPopup = new SelectPopup(getContext(), SelectPopup.buildItems(intArray, stringArray));
            speedPopup.setOnItemClickListener(new SpeedItemClickListener(this, cloudAnchor));
        }
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        switch (video_player.getPlagType()) {
            case CLOUD_CLIPS_PLAY:
            case CLOUD_ALL_DAY_PLAY:
                {
                    String[] stringArray = getContext().getResources()
                            .getStringArray(R.array.video_cloud_mode_speed_name);
                    int[] intArray = getContext().getResources()
                            .getIntArray(R.array.video_cloud_mode_speed_values);
                    speedPopup.setItems(isLandscape, SelectPopup.buildItems(intArray, stringArray));
                    break;
                }
            case SD_PLAYTYPE:
                {
                    String[] stringArray = getContext().getResources()
                            .getStringArray(R.array.video_sd_mode_speed_name);
                    int[] intArray = getContext().getResources()
                            .getIntArray(R.array.video_sd_mode_speed_values);
                    speedPopup.setItems(isLandscape, SelectPopup.buildItems(intArray, stringArray));
                    break;
                }
            default:
                break;
        }
        // A second tap closes the popup. Cloud play types anchor to cloudAnchor and everything
        // else to sdAnchor; the one caller passes the same view for both.
        if (speedPopup.isShowing()) {
            speedPopup.dismiss();
        } else if (video_player.getPlagType() != PlayType.CLOUD_CLIPS_PLAY
                && video_player.getPlagType() != PlayType.CLOUD_ALL_DAY_PLAY) {
            showPopWindow(speedPopup, sdAnchor);
        } else {
            showPopWindow(speedPopup, cloudAnchor);
        }
    }

    private void setupCloudSdFragments(boolean hasCloudPermission, boolean hasMessagePermission,
            boolean hasLocalPermission) {
        // The cloud page exists with cloud or message permission and the SD page with local
        // permission. For example, a shared user with only message permission gets a single cloud
        // page with hasPermission false, and the SD icon is hidden.
        if (!hasCloudPermission && !hasMessagePermission) {
            cloudFragment = null;
            iv_cloud.setVisibility(View.GONE);
        } else {
            cloudFragment = SpecialCloudAndSDFragment2.newInstance(deviceId, VideoDataType.CLOUD);
            cloudFragment.setCloudPlayListener(cloudCallback);
            cloudFragment.setHasMessagePermission(hasMessagePermission);
            cloudFragment.setHasPermission(hasCloudPermission);
            fragmentAdapter.addFragment(cloudFragment, "cloudFragment");
            iv_cloud.setVisibility(View.VISIBLE);
            iv_cloud.setSelected(true);
        }
        if (hasLocalPermission) {
            sdFragment = SpecialCloudAndSDFragment2.newInstance(deviceId, VideoDataType.DISK);
            sdFragment.setCloudPlayListener(cloudCallback);
            sdFragment.setHasMessagePermission(hasMessagePermission);
            sdFragment.setHasPermission(hasLocalPermission);
            fragmentAdapter.addFragment(sdFragment, "sdVideoFragment");
            iv_sd.setVisibility(View.VISIBLE);
            // With the SD page alone, its icon is preselected and the gap is hidden. The gap is
            // visible only when both pages exist, and only then is a page-change listener added.
            if (cloudFragment == null) {
                iv_sd.setSelected(true);
                iv_gap.setVisibility(View.GONE);
            } else {
                iv_gap.setVisibility(View.VISIBLE);
            }
        } else {
            sdFragment = null;
            iv_sd.setVisibility(View.GONE);
        }
        if (iv_gap.getVisibility() == View.VISIBLE) {
            mViewPager.addOnPageChangeListener(new IpcPageChangeListener(this));
        }
    }

    private void showPopWindow(PopupWindow window, View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Landscape: the popup is placed 50 dp left of the anchor, with its bottom edge 42 dp
        // below the anchor's top. Portrait: it drops down from the anchor offset 61 dp left and 42
        // dp up.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int locationX = location[0] - DensityUtil.dp2px(50.0F);
            int locationY = location[1] - window.getHeight() + DensityUtil.dp2px(42.0F);
            Log.d(TAG, "showPopWindow, land, locationX=" + locationX + ", locationY=" + locationY);
            window.showAtLocation(view, 8388659, locationX, locationY);
        } else {
            int locationX = -DensityUtil.dp2px(96.0F) + DensityUtil.dp2px(35.0F);
            int locationY = -DensityUtil.dp2px(42.0F);
            Log.d(TAG, "showPopWindow, locationX=" + locationX + ", locationY=" + locationY);
            PopupWindowCompat.showAsDropDown(window, view, locationX, locationY, 8388611);
        }
    }

    public void showNpsIcon(boolean isShow, boolean isShowTip) {
        LogUtil.d(TAG, "isShowNpsIcon isShow: " + isShow + "  isShowTip: " + isShowTip);
        // Sets the icon and the tip separately, and records the tip state for rotation and
        // title-bar changes.
        btn_nps.setVisibility(isShow ? View.VISIBLE : View.GONE);
        npsTipShown = isShowTip;
        layout_nps_tip.setVisibility(!npsTipShown ? View.GONE : View.VISIBLE);
    }

    public void showBreakDialog(BreakDialogCallback callback) {
        // Any dialog held in qualityDialog, including the capture tip and the frame-rate notice,
        // is dismissed and replaced. Every caller in this class reaches it only while talking or
        // recording, and talk takes priority for the message.
        if (qualityDialog != null) {
            qualityDialog.dismiss();
        }
        qualityDialog = OptionDialog.create(getActivity()).setNegativeText(R.string.no).setPositiveText(R.string.yes)
                .setOnButtonClickListener(new BreakDialogClickListener(this, callback));
        if (video_player.isTalking()) {
            qualityDialog.setMessage(R.string.talk_break_tip);
        } else if (video_player.isRecording()) {
            qualityDialog.setMessage(R.string.record_break_tip);
        }
        qualityDialog.show();
    }

    @Override
    public void onSharePermission(boolean hasCloud, boolean hasMessage, boolean hasTalk, boolean hasPtz,
            boolean hasLocal) {
        hasCloudPermission = hasCloud;
        hasMessagePermission = hasMessage;
        // Clip permission is stored under the raw device id, unlike the hashed keys used for other
        // per-device prefs.
        PrefUtil.put("SHARE_PERMISSION_CLIPS_" + deviceId, hasMessage);
        rl_bottom.setVisibility(View.VISIBLE);
        hasLocalPermission = hasLocal;
        hasTalkPermission = hasTalk;
        hasPtzPermission = hasPtz;
        Log.i(TAG, "hasLocalPermission:" + hasLocalPermission + ",hasMessage:" + hasMessage + ",hasCloud:"
                + hasCloudPermission);
        // With no playback permission of any kind, the no-permission layout replaces the pager;
        // otherwise the pager is built from the individual permissions.
        if (!hasLocalPermission && !hasCloudPermission && !hasMessagePermission) {
            Log.i(TAG, "show no permission");
            rl_share_no_permission.setVisibility(View.VISIBLE);
            ll_cloud_sd.setVisibility(View.GONE);
        } else {
            rl_share_no_permission.setVisibility(View.GONE);
            ll_cloud_sd.setVisibility(View.VISIBLE);
            setupCloudSdAdapter(false);
        }
    }

    private void setDateView(PlayType playType, CloudDeviceInfo cloudData, SdDeviceInfo sdData) {
        if (dateLayoutManager == null) {
            dateLayoutManager = new LinearLayoutManager(getContext());
            dateLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mSelectDateRecyclerView.setLayoutManager(dateLayoutManager);
        }
        if (dateAdapter == null) {
            dateAdapter = new DateAdapter(dateItems);
            mSelectDateRecyclerView.setAdapter(dateAdapter);
            dateAdapter.setOnItemClickListener(new DateSelectedCallback(this));
        }
        // Builds one item per day, 7 unless the cloud or SD data gives a count, ending today. For
        // example, with 7 days the first item starts 6 days before today and the last is today.
        // The day whose range contains the selected time is marked SELECTED.
        int dayCount = 7;
        if (playType != PlayType.CLOUD_ALL_DAY_PLAY && playType != PlayType.CLOUD_CLIPS_PLAY) {
            if (playType == PlayType.SD_PLAYTYPE && sdData != null) {
                dayCount = sdData.dayCount;
            }
        } else if (cloudData != null) {
            dayCount = cloudData.dayCount;
        }
        Log.w(TAG, "setDateView type=" + playType);
        long dayMillis = TimeUnit.DAYS.toMillis(1L);
        dateItems.clear();
        if (dateAdapter != null) {
            dateAdapter.setItems(null);
        }
        long startDay = dateAdapter != null && dateAdapter.getItems() != null && dateAdapter.getItems().size() != 0
                ? DateUtil.getDayStart(dateAdapter.getItems().get(0).getDate().getTime()
                - TimeUnit.DAYS.toMillis(dayCount))
                : DateUtil.getDayStart(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(dayCount - 1));
        for (int i = 0; i < dayCount; i++) {
            long dayStart = i * dayMillis + startDay;
            DateItem item = new DateItem(new Date(dayStart), DateState.SELECTABLE);
            if (cloudData != null) {
                float selectedTime;
                if (playType != PlayType.CLOUD_CLIPS_PLAY
                        && playType != PlayType.CLOUD_ALL_DAY_PLAY
                        && playType != PlayType.NONE) {
                    selectedTime = sdData.selectedTime;
                } else {
                    selectedTime = cloudData.selectedTime;
                }
                if (selectedTime >= dayStart && selectedTime < dayStart + dayMillis) {
                    item.setState(DateState.SELECTED);
                }
            }
            dateItems.add(item);
        }
        if (dateAdapter != null) {
            dateAdapter.setItems(dateItems);
        }
    }

    public void invalidateTimeRulerView(List<TimeRecord> records, long startTime, boolean openCloud, float scaleFactor,
            int currentTime) {
        LogUtil.d(TAG, "invalidateTimeRulerView, scaleFactor: " + scaleFactor + ", currentTime: " + currentTime
                + ", openCloud: " + openCloud);
        // Values are stored for setTimeRulerView to redraw after rotation. The time and controller
        // listeners are set again on every call.
        timeRulerRecords.clear();
        timeRulerRecords.addAll(records);
        timeRulerStartTime = startTime;
        timeRulerCloudOpen = openCloud;
        timeRulerScale = scaleFactor;
        mTimeRuleView.setScale(scaleFactor);
        mTimeRuleView.setCurrentTime(currentTime);
        mTimeRulerViewTime.setText(TimeRuleFormatter.formatTime(currentTime));
        mTimeRuleView.setOnTimeChangedListener(new TimeRulerCallback(this));
        mTimeRuleView.setOnControllListener(new PlaybackCallback(this));
        mTimeRuleView.setRecords(records, startTime, timeRulerCloudOpen);
    }

    @RequiresApi(api = 23)
    private void showYunExpireTip(int textRes, int colorRes, int buttonTextRes, int iconRes) {
        // Stores the current time as the last display under the YUN_DISMISS pref for this device
        // before showing, then sets the text, button, icon and visibility. The @RequiresApi is for
        // Context.getColor, which needs API 23.
        PrefUtil.put("YUN_DISMISS", SHA256Util.getSHA256(deviceId) + CloudTipUtil.KEY_SUFFIX,
                System.currentTimeMillis());
        setYunDescription(getStringSafe(textRes), getContext().getColor(colorRes));
        setYunOpenText(getStringSafe(buttonTextRes));
        setHintIcon(iconRes);
        setRlYunControl(true);
    }

    @Override
    protected void onReady() {}

    @Override
    public boolean isTalkAllowed() {
        // Both flags are always false for this fragment.
        return false;
    }

    @Override
    public boolean canPlayInBackground() {
        return false;
    }

    /**
     * Each deferred action (back, settings, sleep, media, PIP and others) is passed to
     * showBreakDialog as one of these, and onConfirmed is the single hook its button listener
     * receives.
     */
    public interface BreakDialogCallback {
        void onConfirmed();
    }
}
