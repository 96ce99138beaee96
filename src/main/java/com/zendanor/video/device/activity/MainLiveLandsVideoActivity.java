/*
 * Shows a device's live-video page and warning-message page in a two-page pager, with a title bar
 * and two buttons that switch between the pages. onCreate copies the intent extras into the
 * application object, creates a DeviceSettingsManager with this activity, and loads the device at
 * once or after a login prompt. Results come back through the LiveVideoView callbacks.
 * onDeviceInfo builds the pages and requests promotions, and a persistent bar appears when the
 * device is offline. currentTab and orientationMode are shared by the tab, back-press and
 * configuration-change code to keep the buttons, the fullscreen state and the pager's scroll lock
 * in step.
 */
package com.zendanor.video.device.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.VelravikApplication;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.velravik.sdk.cloud.v5.GetActivityServiceListResult;
import com.velravik.sdk.cloud.v5.promotions.Promotion;
import com.velravik.sdk.cloud.v5.promotions.PromotionDBManager;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.zendanor.video.main.presenter.DeviceSettingsManager;
import com.zendanor.video.dialog.ConfirmDialog;
import com.zendanor.video.main.common.LoginHelper;
import com.zendanor.video.main.view.LiveVideoView;
import com.zendanor.video.account.activity.BindAccActivity;
import com.zendanor.video.account.activity.DevAddByOtherActivity;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.base.context.PageFragment;
import com.zendanor.video.device.constant.VideoDataType;
import com.zendanor.video.device.videotype.LiveVideoFragment;
import com.zendanor.video.preference.GlobalPrefs;
import com.zendanor.video.dialog.LoadingDialog;
import com.zendanor.video.tip.AdDialog;
import com.zendanor.video.message.WarningMessageFragment;
import com.garviza.video.plugin.c314.setting.SettingForGDActivity;
import com.zendanor.video.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainLiveLandsVideoActivity extends BaseActivity implements LiveVideoView {

    /**
     * Bundle keys written by start and startWithDetails and read in parseIntentExtras. start sets
     * only EXTRA_UUID, and neither method sets EXTRA_DEVICE_ID, so the reads of the missing keys
     * yield null.
     */
    public static final String EXTRA_UUID = "uuid";
    public static final String EXTRA_DEVICE_NAME = "deviceName";
    public static final String EXTRA_DEVICE_ROOM_NAME = "deviceRoomName";
    public static final String EXTRA_ROOM_LIST = "roomList";
    public static final String EXTRA_MAC = "mac";
    public static final String EXTRA_DEVICE_ID = "deviceId";
    /**
     * These values equal Configuration.ORIENTATION_PORTRAIT (1) and ORIENTATION_LANDSCAPE (2), so
     * onConfigurationChanged can pass newConfig.orientation straight to applyOrientation.
     */
    private static final int PORTRAIT_MODE = 1;
    private static final int LANDSCAPE_MODE = 2;
    @BindView(com.fenravio.libijkplayer.R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.btn_more_cmd)
    ImageView mBtnMore;
    @BindView(R.id.vp_fragment)
    ForbidScrollViewPager mViewPager;
    @BindView(R.id.rl_portrait_title_bar)
    View mRlTitleBar;
    @BindView(R.id.rl_frag_change)
    View mRlFragChange;
    @BindView(R.id.btn_left_frag)
    Button btnLeftFrag;
    @BindView(R.id.btn_right_frag)
    Button btnRightFrag;
    @BindView(R.id.tv_dev_title)
    TextView tvTitle;
    @BindView(R.id.message_red_iv)
    View mMessageRedDotIv;

    /**
     * Makes initFragments build the pages once, even though onDeviceInfo calls it every time
     * device info arrives.
     */
    private boolean fragmentsInitialized;
    private String deviceId;
    private String uuid;
    private PageFragment liveVideoFragment;
    private PageFragment warningMessageFragment;
    /**
     * Index 0 holds the live page and index 1 the messages page; setCurrentTab maps tab 1 to page
     * 0 and tab 2 to page 1.
     */
    private List<PageFragment> fragments = new ArrayList<>();
    private MainPagerAdapter pagerAdapter;

    /**
     * 0 means no tab is chosen yet, so the first setCurrentTab call with 1 or 2 gets past its
     * early return.
     */
    int currentTab = 0;
    private String deviceName;
    private String deviceRoomName;
    private String mac;
    private int orientationMode = PORTRAIT_MODE;
    /**
     * Counts onRequestFailed calls over the life of the activity; it is never reset.
     */
    private int errorCount;

    private boolean messageRedDotShown = false;
    private DeviceSettingsManager deviceSettingsManager;
    /**
     * Becomes non-null once a promotion is shown, which keeps onActivityService from showing a
     * second one.
     */
    protected AdDialog promotionPresenter;
    protected PromotionDBManager promotionDBManager;

    private void checkLoginState() {
        // When logged in, the device loads at once. Otherwise the prompt's listener either loads
        // it anyway or finishes the activity.
        if (LoginHelper.isLoggedIn()) {
            loadDeviceData();
        } else {
            ConfirmDialog dialog = ConfirmDialog.create(this);
            dialog.setMessage(R.string.mainlive_login_tip);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setListener(new NotLoggedInDialogListener(this)).show();
        }
    }

    final void loadDeviceData() {
        // Needs deviceSettingsManager and uuid, which parseIntentExtras sets; onCreate runs that
        // before checkLoginState.
        deviceSettingsManager.loadDevice(uuid);
    }
    private void onBindResult(int requestCode, int resultCode, Intent data) {
    }
    /**
     * 横屏时禁止ViewPager左右滑动
     */
     final void updateScrollState() {
        // Called from both setCurrentTab and onConfigurationChanged, so the pager's scroll lock
        // follows orientationMode.
        if (orientationMode == LANDSCAPE_MODE) {
            mViewPager.setCanScroll(false);
        } else {
            mViewPager.setCanScroll(true);
        }
    }

    private void setMessageRedDotVisible(boolean show) {
        if (mMessageRedDotIv != null)
            mMessageRedDotIv.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Disabled in onCreate and enabled again only in onDeviceLoaded, so the settings and page
     * buttons can't be used before the device is loaded.
     */
    private void setBottomButtonsEnabled(boolean enable) {
        mBtnMore.setEnabled(enable);
        btnLeftFrag.setEnabled(enable);
        btnRightFrag.setEnabled(enable);
    }

    private boolean isValidState(String state) {
        return false;
    }

    @Override
    public void showLoading() {
        // The dialog is then reached through getInstance, the same handle that onDeviceLoaded uses
        // to dismiss it.
        LoadingDialog.create(this).show();
        LoadingDialog.getInstance().setCanceledOnTouchOutside(false);
    }

    /**
     * Landscape hides the title bar and page switcher, goes fullscreen and locks paging; portrait
     * reverses each step. Nothing happens when mode equals the current mode. Any other value, such
     * as ORIENTATION_UNDEFINED (0), changes no view but is still stored in orientationMode.
     */
    private void applyOrientation(int mode) {
        if (mode != orientationMode) {
            if (mode == LANDSCAPE_MODE) {
                mRlTitleBar.setVisibility(View.GONE);
                mRlFragChange.setVisibility(View.GONE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mViewPager.setCanScroll(false);
            } else if (mode == PORTRAIT_MODE) {
                mRlTitleBar.setVisibility(View.VISIBLE);
                mRlFragChange.setVisibility(View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mViewPager.setCanScroll(true);
            }
            orientationMode = mode;
        }
    }

    public ForbidScrollViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * Maps the locale's country, ignoring case, to one of eight codes for the activity-service
     * request. Any other country becomes "EN"; for example, "us" or "GB" both yield "EN".
     */
    public String getCountryCode() {
        Locale locale = getResources().getConfiguration().locale;
        String countryCode = locale.getCountry();
        if (countryCode.equalsIgnoreCase("CN")) {
            return "CN";
        } else if (countryCode.equalsIgnoreCase("CS")) {
            return "CS";
        }else if (countryCode.equalsIgnoreCase("DE")) {
            return "DE";
        } else if (countryCode.equalsIgnoreCase("ES")) {
            return "ES";
        } else if (countryCode.equalsIgnoreCase("FR")) {
            return "FR";
        } else if (countryCode.equalsIgnoreCase("IT")) {
            return "IT";
        } else if (countryCode.equalsIgnoreCase("PL")) {
            return "PL";
        } else if (countryCode.equalsIgnoreCase("RU")) {
            return "RU";
        } else {
            return "EN";
        }
    }

    /*初始化摄像头界面的fragment*/
    public void initFragments() {
        // The flag is set first, so a later call from onDeviceInfo skips the whole block.
        if (!fragmentsInitialized) {
            fragmentsInitialized = true;
            liveVideoFragment = LiveVideoFragment.newInstance(uuid, VideoDataType.ONLINE_IPC);
            warningMessageFragment = WarningMessageFragment.newInstance(uuid);
            fragments.add(liveVideoFragment);
            fragments.add(warningMessageFragment);
            pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
            mViewPager.setAdapter(pagerAdapter);
            mViewPager.addOnPageChangeListener(new PageChangeListener(this));
            // Passes false because the pager already shows page 0; the call only selects the left
            // button and records tab 1.
            setCurrentTab(1, false);
        }
    }

    /** A message from the messages page opens on the live page (its cloud clip, started before the page resumes, so no live starts). */
    public void openMessage(PushMsg msg) {
        ((LiveVideoFragment) liveVideoFragment).playClip(msg);
        // The cast above needs initFragments to have run, because liveVideoFragment is null until
        // then.
        setCurrentTab(1, true);
    }

    public void clearTouchForbidView() {
        if (mViewPager != null) {
            mViewPager.setTouchForbidView(null);
        }
    }

    /**
     * Builds an orange bar that says the device is offline, with a return arrow at the right edge
     * turned 180 degrees, and shows it over the pager as a Crouton. The padding and icon sizes are
     * raw pixels, not dp.
     */
    public void showDeviceOfflineOverlay() {
        RelativeLayout view = new RelativeLayout(this);
        view.setBackgroundResource(com.fenravio.libijkplayer.R.color.light_orange);
        view.setPadding(20, 20, 20, 20);
        // The bar goes into the pager: as its decor at the top, above the pages.
        ViewPager.LayoutParams decor = new ViewPager.LayoutParams();
        decor.isDecor = true;
        decor.gravity = Gravity.TOP;
        decor.height = ViewPager.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(decor);
        TextView tvOffline = new TextView(this);
        tvOffline.setText("设备不在线");
        tvOffline.setTextColor(getResources().getColor(com.fenravio.libijkplayer.R.color.white));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        tvOffline.setLayoutParams(params);
        view.addView(tvOffline);
        ImageView ivReturn = new ImageView(this);
        ivReturn.setImageResource(R.drawable.return_white);
        ivReturn.setRotation(180);
        ivReturn.setId(View.generateViewId());
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(36, 36);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ivReturn.setLayoutParams(params2);
        view.addView(ivReturn);
        de.keyboardsurfer.android.widget.crouton.Crouton blurView = de.keyboardsurfer.android.widget.crouton.Crouton.make(this, view, mViewPager);
        // A duration of -1 is the Crouton library's infinite duration, so the bar stays up; the
        // click listener on the bar is handed the Crouton itself.
        de.keyboardsurfer.android.widget.crouton.Configuration builder = new de.keyboardsurfer.android.widget.crouton.Configuration.Builder()
                .setDuration(-1)
                .build();
        blurView.setConfiguration(builder);
        view.setOnClickListener(new OfflineOverlayClickListener(this, blurView));
        blurView.show();
    }

    @OnClick(com.fenravio.libijkplayer.R.id.btn_back)
    void onClickBackBtn() {
        // Finishes, then marks the cached user as logged out, the same as a back press in
        // portrait.
        this.finish();
        UserCache.getCache().getUser().setLogin(false);
    }

    @OnClick(R.id.btn_left_frag)
    void onClickLeftFrag() {
        setCurrentTab(1, true);
    }

    @OnClick(R.id.btn_right_frag)
    void onClickRightFrag() {
        // Opening the messages page clears the red dot; onRedDotChanged may set it again later.
        setCurrentTab(2, true);
        messageRedDotShown = false;
        setMessageRedDotVisible(messageRedDotShown);
    }

    @OnClick(R.id.btn_more_cmd)
    public void onClickMoreBtn() {
        startActivity(new Intent(this, SettingForGDActivity.class).putExtra("device_id", uuid));
    }
    @Override
    public void onDeviceLoaded() {
        // Pairs with showLoading; the null check covers the case where no loading dialog has been
        // created.
        LoadingDialog dialog = LoadingDialog.getInstance();
        if (dialog != null) {
            dialog.dismiss();
        }
        setBottomButtonsEnabled(true);
    }
    @Override
    public void onReLogin(String uuid) {
        // Stores 1 under "UPDATE_RELOGIN" joined with the platform user id, so the flag is kept
        // per user.
        GlobalPrefs.getPreferences(MainLiveLandsVideoActivity.this).putInt("UPDATE_RELOGIN" + VelravikApplication.get().getPlatformUserId(), 1);
    }
    @Override
    public void onLoginError(String msg) {
        finish();
        ToastUtil.showToast(MainLiveLandsVideoActivity.this, msg);
    }
    @Override
    public void onNeedBind(String uuid) {
        // The result comes back in onActivityResult, which reloads the device when the bind
        // returns RESULT_OK.
        BindAccActivity.startForResult(MainLiveLandsVideoActivity.this, BindAccActivity.REQUEST_CODE_BIND);
    }
    @Override
    public void onRequestFailed(String msg) {
        // Trace: the first failure finishes the activity with a toast, the second (errorCount 2)
        // does neither, and the third and later ones finish again.
        errorCount++;
        if (errorCount != 2) {
            finish();
            ToastUtil.showToast(MainLiveLandsVideoActivity.this, msg);
        }
    }
    @Override
    public void onDeviceInfo(Device device) {
        // The alias comes from the name that parseIntentExtras stored in the application object,
        // not from the device record.
        device.setAlias(VelravikApplication.get().getDeviceName());
        // Devices that DeviceFeatureHelper reports as portrait close this activity. For the rest,
        // info and promotions are requested, the pages are built, and the offline bar is shown
        // when the device is offline.
        if (DeviceFeatureHelper.isPortrait(device)) {
            finish();
        } else {
            deviceSettingsManager.requestDeviceInfo(uuid);
            deviceSettingsManager.requestActivityServices(uuid, getCountryCode());
            initFragments();
            if (device.getOnlineType() == OnlineType.OFFLINE) {
                showDeviceOfflineOverlay();
            }
        }
    }
    @Override
    public void onAddDevice(String deviceId, boolean recreate) {
        DevAddByOtherActivity.start(MainLiveLandsVideoActivity.this, deviceId, recreate);
    }
    @Override
    public void onActivityService(GetActivityServiceListResult.ActivityService activityService) {
        if (promotionPresenter == null) {
            // Formats the current local date and hour as yyyyMMddHH and parses the ten digits into
            // an int that is stored in the promotion.
            int currentHour = Integer.parseInt(new SimpleDateFormat("yyyyMMddHH", Locale.getDefault()).format(new Date(System.currentTimeMillis())));
            Promotion promotion = new Promotion(uuid, activityService.activityId, currentHour);
            promotionPresenter = new AdDialog(MainLiveLandsVideoActivity.this);
            promotionPresenter.show(activityService.imageUrl, promotion);
        }
    }
    @Override
    public void onDeviceChanged(Device device) {

    }
    @Override
    public void onRecordStarted() {
    }
    @Override
    public void onRecordStopped() {

    }
    @Override
    public void onSnapshotTaken() {

    }
    @Override
    public void onVideoPaused() {
    }
    @Override
    public void onStreamReady() {
    }
    @Override
    public void onStreamError() {
    }
    @Override
    public void onDeviceDisconnected() {
        showDeviceOfflineOverlay();
    }
    @Override
    public void onRedDotChanged(boolean redDot) {
        messageRedDotShown = redDot;
        setMessageRedDotVisible(messageRedDotShown);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful bind reloads the device; the loading dialog shown here is dismissed by
        // onDeviceLoaded.
        if (requestCode == BindAccActivity.REQUEST_CODE_BIND && resultCode == RESULT_OK) {
            showLoading();
            loadDeviceData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // In landscape, back returns the screen to portrait instead of leaving. Only a back press
        // in portrait leaves and logs the cached user out.
        if (orientationMode == PORTRAIT_MODE) {
            super.onBackPressed();
            UserCache.getCache().getUser().setLogin(false);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Relies on the orientation values matching PORTRAIT_MODE and LANDSCAPE_MODE;
        // updateScrollState then applies the scroll lock again.
        int orientation = newConfig.orientation;
        applyOrientation(orientation);
        updateScrollState();
    }


    @Override
    public void onClose() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the views must be set and bound before parseIntentExtras creates
        // deviceSettingsManager, and that manager must exist before checkLoginState can call
        // loadDeviceData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_live_video);
        ButterKnife.bind(this);
        parseIntentExtras();
        checkLoginState();
        setBottomButtonsEnabled(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void parseIntentExtras() {
        // With extras, each value is copied into the application object and uuid is kept. Without
        // extras, a toast says no device ID was received and the still-null uuid is stored.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String uuid = extras.getString(EXTRA_UUID);
            String deviceId = extras.getString(EXTRA_DEVICE_ID);
            String deviceName = extras.getString(EXTRA_DEVICE_NAME);
            String deviceRoomName = extras.getString(EXTRA_DEVICE_ROOM_NAME);
            String[] roomList = extras.getStringArray(EXTRA_ROOM_LIST);
            String mac = extras.getString(EXTRA_MAC);
            VelravikApplication.get().setUuid(uuid);
            VelravikApplication.get().setDeviceId(deviceId);
            VelravikApplication.get().setDeviceName(deviceName);
            VelravikApplication.get().setDeviceRoomName(deviceRoomName);
            VelravikApplication.get().setRoomList(roomList);
            VelravikApplication.get().setMac(mac);
            this.uuid = uuid;
            VelravikApplication.get().setUuid(this.uuid);
        } else {
            ToastUtil.showToast(this, "未获取到设备ID");
            VelravikApplication.get().setUuid(this.uuid);
        }
        // The promotion store is created first because DeviceSettingsManager takes it in its
        // constructor.
        promotionDBManager = new PromotionDBManager(this);
        deviceSettingsManager = new DeviceSettingsManager(this, promotionDBManager);
    }

    /**
     * Puts only the uuid, so the name, room, room list and mac are read back as null.
     */
    public static void start(Context context, String uuid) {
        Intent intent = new Intent(context, MainLiveLandsVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_UUID, uuid);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startWithDetails(Context context, String uuid, String deviceName, String deviceRoomName, ArrayList<String> strList, String mac) {
        Intent intent = new Intent(context, MainLiveLandsVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_UUID, uuid);
        bundle.putString(EXTRA_DEVICE_NAME, deviceName);
        bundle.putString(EXTRA_DEVICE_ROOM_NAME, deviceRoomName);
        // parseIntentExtras reads the room list as a String array
        bundle.putStringArray(EXTRA_ROOM_LIST, strList == null ? null : strList.toArray(new String[0]));
        bundle.putString(EXTRA_MAC, mac);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }

    @Override
    protected void onDestroy() {
        // Removes this activity's Crouton bars first, including the offline bar, which has no time
        // limit.
        de.keyboardsurfer.android.widget.crouton.Crouton.clearCroutonsForActivity(this);
        super.onDestroy();
        if (promotionDBManager != null) {
            // Closed last; insertPromotion writes to this store, so it has no open store after
            // this point.
            promotionDBManager.closeDB();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on each resume from the name in the application object, which is null when the
        // activity was started through start.
        tvTitle.setText(VelravikApplication.get().getDeviceName());
    }

    public void insertPromotion(Promotion promotion) {
        promotionDBManager.insert(promotion);
    }

    /**
     * Tab 1 selects the left button and page 0; any other tab selects the right button and page 1.
     * A repeat of the current tab returns early. When setItem is false, only the buttons and
     * currentTab change, for cases where the pager is already on the right page.
     */
    private void setCurrentTab(int tab, boolean setItem) {
        if (currentTab == tab) {
            return;
        }
        if (tab == 1) {
            btnLeftFrag.setSelected(true);
            btnRightFrag.setSelected(false);
            if (setItem) {
                mViewPager.setCurrentItem(0);
            }
        } else {
            btnRightFrag.setSelected(true);
            btnLeftFrag.setSelected(false);
            if (setItem) {
                mViewPager.setCurrentItem(1);
            }
        }
        currentTab = tab;
        updateScrollState();
    }
}
