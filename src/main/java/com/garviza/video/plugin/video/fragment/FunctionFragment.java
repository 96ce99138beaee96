/*
 * Drives the control area under a camera's live video. It holds buttons for talk, record,
 * screenshot, history, messages, cruise and favourite positions, a rocker for pan/tilt moves, and
 * a panel of saved positions (PspPoint). Button taps go to the FunctionCallback given to
 * setFunctionPresenter, rocker moves go through PtzPresenter, and saved positions arrive from
 * PspPresenter through the IPspView callbacks, which rebuild pspPoints and refresh pspAdapter.
 * onCreateView binds the views, subscribes to EventBus and disables the controls; loadDevice must
 * run next, because it reads the device, wires the rocker, builds the adapter and requests the
 * positions. Adding a position takes two steps: onClickFirstAddPsp sends a fresh id to the
 * callback, and an EventBus message with command 500000 then opens the confirm dialog that uses
 * that id.
 */
package com.garviza.video.plugin.video.fragment;

import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.VelravikApplication;
import app.PerfTracer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.foundation.logger.Log;
import com.garviza.video.plugin.R;
import com.garviza.video.plugin.ipcvideo.SpecialVideoFourActivity;
import com.garviza.video.plugin.ipcvideo.SpecialVideoFragment1;
import com.garviza.video.plugin.c314.cloudsd.SpecialCloudAndSDActivity;
import com.garviza.video.plugin.c314.devicecompat.PluginLevel;
import com.garviza.video.plugin.c314.fragment.psp.PspContract;
import com.garviza.video.plugin.c314.fragment.psp.presenter.PspPresenter;
import com.garviza.video.plugin.c314.psp.model.PspPoint;
import com.garviza.video.plugin.c314.ptz.IPTZView;
import com.garviza.video.plugin.c314.ptz.PtzPresenter;
import com.garviza.video.plugin.c314.setting.cruise.TimingCruiseActivity;
import com.garviza.video.plugin.c314.widget.GuideDialog;
import com.garviza.video.plugin.c314.widget.PspAdapter;
import com.garviza.video.plugin.c314.widget.PspAddDialog;
import com.velravik.player.ScreenUtil;
import com.velravik.sdk.device.bean.Psp_PspInfo;
import com.velravik.sdk.device.constant.PTZ;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.iotdevice.VisitPoint;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.zendanor.video.base.beans.EventBusInfo;
import com.zendanor.video.base.context.BaseApplication;
import com.zendanor.video.preference.GlobalPrefs;
import com.zendanor.video.device.videotype.BaseVideoFragment;
import com.zendanor.video.localfile.FileExplore;
import com.zendanor.video.settings.configure.presenter.ConfigurePresenter;
import com.zendanor.video.settings.configure.presenter.ConfigurePresenterImpl;
import com.zendanor.video.util.DensityUtil;
import com.zendanor.video.util.ToastUtil;
import com.fenravio.libijkplayer.widget.RockerView;
import com.huawei.smarthome.external.devicecontrol.SmarthomeManager2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the view for both the PSP presenter and the PTZ presenter, and each presenter is
 * handed this fragment when it is built.
 */
public class FunctionFragment extends BaseVideoFragment implements PspContract.IPspView, IPTZView {
    static final String TAG = "FunctionFragment";
    /**
     * One second, the same gap that onClickScreenshot enforces between accepted screenshot taps.
     */
    private static final int SCREENSHOT_INTERVAL_MS = 1000;
    /**
     * Values for the height animators: the PSP panel runs between 0 and PSP_PANEL_HEIGHT, and the
     * bottom area runs between PSP_LIST_HEIGHT and PSP_CONTROL_HEIGHT.
     */
    private static final int PSP_PANEL_HEIGHT = 330;
    private static final int PSP_CONTROL_HEIGHT = 310;
    private static final int PSP_LIST_HEIGHT = 195;
    /**
     * Receives every button action; it stays null until setFunctionPresenter is called, so the
     * click handlers check it first and, apart from onClickFirstAddPsp and onClickHistory, log
     * when it is missing.
     */
    FunctionCallback functionPresenter;
    /**
     * Replaced on every initPtzControl call, that is from loadDevice and from each setCalibrating;
     * onClickClosePsp uses it with no null check, so loadDevice must have run first.
     */
    PtzPresenter ptzPresenter;
    /**
     * Created in initPresenters during onCreateView, so it exists before loadDevice and
     * loadPspPoints call it.
     */
    PspContract.IPspPresenter pspPresenter;

    /**
     * Built by setupPspList during loadDevice on top of the pspPoints list itself, so edits to
     * pspPoints appear after notifyDataSetChanged with no copying step.
     */
    private PspAdapter pspAdapter;

    @BindView(R.id.rl_add_psp)
    RelativeLayout pspFirstAdd;
    @BindView(R.id.rl_history)
    RelativeLayout historyRl;
    @BindView(R.id.rl_screenshot)
    RelativeLayout screenShotRl;
    @BindView(R.id.rl_talk)
    RelativeLayout talkRl;
    @BindView(R.id.rl_talk_bg)
    RelativeLayout talkRlBg;
    @BindView(R.id.rl_record)
    RelativeLayout recordRl;
    @BindView(R.id.rl_record_bg)
    RelativeLayout recordRlBg;
    @BindView(R.id.rl_msg)
    RelativeLayout msgRl;
    @BindView(R.id.rl_cruise)
    RelativeLayout cruiseRl;
    @BindView(R.id.rl_face)
    RelativeLayout rlFace;
    @BindView(R.id.special_psp_control_layout)
    RelativeLayout pspControlRl;
    @BindView(R.id.psp_recycler_view)
    RecyclerView pspRecyclerView;
    @BindView(R.id.btn_screenshot)
    ImageView btnScreenShot;
    @BindView(R.id.btn_talk)
    ImageView btnTalk;
    @BindView(R.id.btn_record)
    ImageView btnRecord;
    @BindView(R.id.btn_psp)
    ImageView btnPsp;
    @BindView(R.id.btn_cruise)
    ImageView btnCruise;
    @BindView(R.id.tv_cruise)
    TextView tvCruise;
    @BindView(R.id.tv_psp)
    TextView tvPsp;
    @BindView(R.id.tv_psp_most_tip)
    TextView tvPspMostTip;
    @BindView(R.id.psp_tip1)
    TextView tvPspTip1;
    @BindView(R.id.psp_tip2)
    TextView tvPspTip2;
    @BindView(R.id.psp_tip3)
    TextView tvPspTip3;
    @BindView(R.id.direction_control_vertical_rockerview)
    RockerView verticalRockerView;
    @BindView(R.id.ri_video_scroll)
    ScrollView videoScroll;
    @BindView(R.id.rl_video_bottom_1)
    View rlVideoBottom1;
    @BindView(R.id.rl_video_bottom_3)
    View rlVideoBottom3;
    @BindView(R.id.rl_video_bottom)
    RelativeLayout rlVideoBottom;
    @BindView(R.id.ll_function)
    LinearLayout llFunction;
    @BindView(R.id.layout_overall)
    LinearLayout overallLayout;
    @BindView(R.id.layout_direction)
    RelativeLayout directionRl;
    @BindView(R.id.favoritePositionMenu)
    RelativeLayout favoritePositionMenu;

    /**
     * Set by loadDevice so that onResume runs the online check only once the device has been read.
     */
    boolean deviceLoaded = false;

    /**
     * Shared with pspAdapter; onPspPointsLoaded clears and refills it in place rather than
     * replacing it, so the adapter keeps seeing the same list.
     */
    ArrayList<PspPoint> pspPoints = new ArrayList<>();
    /**
     * Time of the last tap that started a recording; clickRecord measures its two-second lock from
     * this value.
     */
    private long lastRecordClickTime = 0L;
    GuideDialog pspGuideDialog = null;
    private long lastScreenshotClickTime = 0L;
    private PerfTracer logger = PerfTracer.getInstance();
    /**
     * Used only to delay the start of the show-panel animators by 50 ms in showPspPanel.
     */
    Handler handler = new Handler();
    /**
     * Reports back through a FunctionConfigureView that wraps this fragment; calibrate is started
     * from the two calibration tip links.
     */
    ConfigurePresenter settingsPresenter = new ConfigurePresenterImpl(new FunctionConfigureView(this));
    long pendingTime = 0L;
    boolean pspAddFlag;
    /**
     * Seconds since the epoch at the moment of the add tap, truncated to an int; for example a tap
     * at 12,345,678 ms gives 12,345. onMessageEvent copies it into the new entry.
     */
    int pspId;

    PspAddDialog pspDialog = null;
    boolean pspAddPending;

    /**
     * Reads the laid-out height, so it is 0 until the first layout pass has measured the view.
     */
    public int getBottomHeight() {
        return this.rlVideoBottom.getHeight();
    }

    /**
     * Delegates to PluginLevel; onClickClosePsp uses the result to decide whether overallLayout
     * slides too.
     */
    public boolean isPspSupported() {
        return PluginLevel.isDeprecatedLevelC();
    }

    public void resetFunctionState() {
    }

    /**
     * Hides the same four items that initView hides for the family role in the smart-home host.
     */
    public void hideHistoryAndMenus() {
        this.historyRl.setVisibility(View.GONE);
        this.favoritePositionMenu.setVisibility(View.GONE);
        this.rlFace.setVisibility(View.GONE);
        this.cruiseRl.setVisibility(View.GONE);
    }

    /**
     * Moves the two bottom strips apart over 200 ms (rlVideoBottom1 by -115 dp, rlVideoBottom3 by
     * +60 dp), then opens the PSP panel; onClickClosePsp plays the reverse.
     */
    public void animateBottomPanels() {
        slideOutView(rlVideoBottom1, false, false);
        slideOutView(rlVideoBottom3, false, true);
        showPspPanel(pspControlRl, true);
    }

    /**
     * Both the container and its icon are marked selected, so selector drawables on both switch
     * together; deselectRecord undoes both.
     */
    public void selectRecord() {
        recordRl.setSelected(true);
        btnRecord.setSelected(true);
    }

    public void deselectRecord() {
        recordRl.setSelected(false);
        btnRecord.setSelected(false);
    }

    /**
     * DeviceHelper keeps the calibrating flag that setCalibrating stores; while it is set, the
     * cruise screen is not opened and a toast is shown.
     */
    public void openTimingCruise() {
        if (DeviceHelper.isCalibrating()) {
            ToastUtil.showToast(getActivity(), R.string.setting_pan_tilt_calibrating_calibrating);
        } else {
            TimingCruiseActivity.start(getActivity(), deviceId);
        }
    }

    public void openFourScreen() {
        SpecialVideoFourActivity.start(mContext);
    }

    /**
     * Passes the static cloud, SD and service states from SpecialVideoFragment1 as they stand at
     * the moment of the tap.
     */
    public void openCloudAndSd() {
        SpecialCloudAndSDActivity.start(getActivity(), deviceId, SpecialVideoFragment1.sCloudStatus, SpecialVideoFragment1.sSdStatus, SpecialVideoFragment1.sServiceStatus);
    }

    public void openFileExplore() {
        FileExplore.start(getActivity());
    }

    /**
     * The EventBus registration made here is paired with the unregister call in onDestroy.
     */
    private void initPresenters() {
        EventBus.getDefault().register(this);
        pspPresenter = new PspPresenter(this);
    }

    /**
     * Builds the list first, then the tip texts. Font tags, rendered by Html.fromHtml, colour the
     * key phrase blue. At the Dz level, tvPspMostTip and tvPspTip3 carry the calibration phrase
     * and act as the calibration links handled by onClickPspmostTip and onClickPspTip3. At other
     * levels, tip1 and tip2 highlight the position and timed-cruise terms.
     */
    private void updatePspTips() {
        logger.trace("SpecialVideoFragment  initPsp");
        setupPspList();
        if (PluginLevel.isDzLevel()) {
            String str1 = "<font color=\"#0A59F7\">" + getString(R.string.ptz_calibration) + "</font>" + getString(R.string.add_psp_most_tip);
            String str2 = getString(R.string.add_ptz_pre_1) + "<font color=\"#0A59F7\">" + getString(R.string.ptz_calibration) + "</font>" + getString(R.string.add_ptz_pre_2);
            tvPspMostTip.setText(Html.fromHtml(str1));
            tvPspTip3.setText(Html.fromHtml(str2));
        } else {
            String str1 = "<font color=\"#0A59F7\">" + getString(R.string.psp_point) + "</font>";
            String str2 = getString(R.string.special_add_psp_tip) + str1;
            String str3 = "<font color=\"#0A59F7\">" + getString(R.string.timing_cruise) + "</font>";
            String str4 = getString(R.string.special_add_psp_tip2) + str3;
            String str5 = str4 + getString(R.string.special_add_psp_tip3);
            tvPspTip1.setText(Html.fromHtml(str2));
            tvPspTip2.setText(Html.fromHtml(str5));
        }
    }

    /**
     * Editing is allowed in the smart-home host only when the device is loaded and is not a shared
     * device, and elsewhere only when the app user is the owner. The adapter receives that flag
     * and a three-column grid.
     */
    private void setupPspList() {
        boolean canEdit = false;
        if (VelravikApplication.isSmarthome()) {
            if (this.device != null && !DeviceHelper.isShareDevice(this.device)) {
                canEdit = true;
            }
        } else {
            canEdit = VelravikApplication.get().isOwner();
        }
        this.pspAdapter = new PspAdapter(getActivity(), this.pspPoints, canEdit);
        this.pspAdapter.setOnItemClickListener(new PspItemClickListener(this));
        this.pspRecyclerView.setLayoutManager(new PspGridLayoutManager(this, getActivity(), 3));
        this.pspRecyclerView.setAdapter(this.pspAdapter);
    }

    /**
     * Splits the screen width, minus 32 dp, evenly across the function items. Lite mode drops the
     * message item and uses three columns, otherwise four. The controls end up disabled until
     * something calls setControlsEnabled(true).
     */
    private void initView() {
        Log.d(TAG, "initView");
        int columns;
        if (VelravikApplication.isLiteMode()) {
            this.msgRl.setVisibility(View.GONE);
            columns = 3;
        } else {
            columns = 4;
        }
        // Example: a 1080 px wide screen at density 3 gives 32 dp = 96 px, so four columns get
        // (1080 - 96) / 4 = 246 px each and three columns get 328 px each.
        int itemWidth = (ScreenUtil.getScreenWidth(getContext()) - ScreenUtil.dp2px(this.mContext, 32.0f)) / columns;
        // -1 is MATCH_PARENT, so each item fills the row height; the same params object is set on
        // all four items.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, -1);
        this.screenShotRl.setLayoutParams(layoutParams);
        this.talkRlBg.setLayoutParams(layoutParams);
        this.recordRlBg.setLayoutParams(layoutParams);
        this.msgRl.setLayoutParams(layoutParams);
        if (VelravikApplication.isSmarthome() && "family".equals(VelravikApplication.get().getRole())) {
            this.historyRl.setVisibility(View.GONE);
            this.favoritePositionMenu.setVisibility(View.GONE);
            this.rlFace.setVisibility(View.GONE);
            this.cruiseRl.setVisibility(View.GONE);
        }
        if (VelravikApplication.isLiteMode()) {
        }
        setControlsEnabled(false);
    }

    /**
     * Can only disable: a sleeping or offline device turns the controls off, and any other state
     * leaves them as they are. device must already be set.
     */
    private void refreshOnlineState() {
        if (this.device.getOnlineType() == OnlineType.SLEEP || this.device.getOnlineType() == OnlineType.OFFLINE) {
            setControlsEnabled(false);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged,orientation=" + orientation + ",newConfig = " + newConfig.orientation);
        // Compares against the inherited orientation field, so repeated calls with the same
        // orientation change nothing.
        if (newConfig.orientation != orientation) {
            orientation = newConfig.orientation;
            //横竖屏切换
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape the function strip is hidden, and the guide and add dialogs are
                // dismissed so they do not stay over the full-screen video.
                llFunction.setVisibility(View.GONE);
                if (pspGuideDialog != null && pspGuideDialog.isShowing()) {
                    pspGuideDialog.dismiss();
                }
                if (pspDialog != null && pspDialog.isShowing()) {
                    pspDialog.dismiss();
                }
            } else {
                llFunction.setVisibility(View.VISIBLE);
            }
            // The adapter's popup is closed on every orientation change, in either direction.
            if (pspAdapter != null && pspAdapter.isPopupShowing()) {
                pspAdapter.dismissPopup();
            }
        }
    }

    /**
     * Wraps each Psp_PspInfo in a PspPoint, sorts the list, and may add a blank entry with an
     * empty name after sorting so it sits last. Example: 4 points give 5 items, 6 points give 6
     * items, and 0 points give an empty list, which switches to the first-add view. The elapsed
     * time reported to the host covers only this rebuild.
     */
    @Override
    public void onPspPointsLoaded(List<Psp_PspInfo> list) {
        Log.e(TAG, "onGetPspPoint :  " + list.size());
        long currentTimeMillis = System.currentTimeMillis();
        this.pspPoints.clear();
        for (Psp_PspInfo psp_PspInfo : list) {
            PspPoint pspPoint = new PspPoint();
            pspPoint.setPsp_pspInfo(psp_PspInfo);
            this.pspPoints.add(pspPoint);
        }
        Collections.sort(this.pspPoints);
        //已有定位点但不足6个时，追加一个空白的添加位
        if (this.pspPoints.size() > 0 && this.pspPoints.size() < 6) {
            PspPoint pspPoint2 = new PspPoint();
            Psp_PspInfo psp_PspInfo2 = new Psp_PspInfo();
            psp_PspInfo2.setPsp_name("");
            pspPoint2.setPsp_pspInfo(psp_PspInfo2);
            this.pspPoints.add(pspPoint2);
        }
        // The size can include the blank entry, but the blank is added only when at least one real
        // point exists, so 0 here means the device has no points.
        if (this.pspPoints.size() == 0) {
            this.pspFirstAdd.setVisibility(View.VISIBLE);
            this.pspRecyclerView.setVisibility(View.GONE);
            this.tvPspMostTip.setVisibility(View.GONE);
            if (VelravikApplication.isSmarthome()) {
                SmarthomeManager2.getInstance(VelravikApplication.get().getHostContext()).pluginEvent(VelravikApplication.get().getHostDeviceId(), "1007", 0, System.currentTimeMillis() - currentTimeMillis, "0");
            }
        } else {
            this.pspFirstAdd.setVisibility(View.GONE);
            this.pspRecyclerView.setVisibility(View.VISIBLE);
            this.tvPspMostTip.setVisibility(View.VISIBLE);
            if (VelravikApplication.isSmarthome()) {
                // The detail string counts the blank entry too; for example 4 points report "1 5".
                SmarthomeManager2.getInstance(VelravikApplication.get().getHostContext()).pluginEvent(VelravikApplication.get().getHostDeviceId(), "1007", 1, System.currentTimeMillis() - currentTimeMillis, "1 " + this.pspPoints.size());
            }
        }
        Log.i(TAG, "pspAdapter onGetPspPoint  ");
        // pspAdapter is created by loadDevice before it requests points, so this call needs
        // loadDevice to have run.
        this.pspAdapter.notifyDataSetChanged();
    }

    public void setFunctionPresenter(FunctionCallback presenter) {
        this.functionPresenter = presenter;
    }

    /**
     * Always passes true to the callback's talk.
     */
    @OnClick(2131297447)
    public void clickTalk() {
        Log.d(TAG, "clickTalk()");
        if (this.functionPresenter != null) {
            this.functionPresenter.talk(true);
        } else {
            Log.e(TAG, "function is null");
        }
    }

    @OnClick(2131297423)
    public void turn2MessageActivity() {
        if (this.functionPresenter != null) {
            this.functionPresenter.showMessage();
        } else {
            Log.e(TAG, "function is null");
        }
    }

    /**
     * Rejects a tap with a toast if it comes within 2000 ms of the last recording start. Only
     * starts reset the clock: a start at 0 s blocks a tap at 1.5 s, a stop at 3 s is allowed, and
     * a new start at 3.5 s is also allowed because 3.5 s has passed since the last start.
     */
    @OnClick({R.id.rl_record})
    public void clickRecord() {
        Log.d(TAG, "clickRecord()");
        if (this.functionPresenter != null) {
            if (System.currentTimeMillis() - this.lastRecordClickTime < 2000) {
                ToastUtil.showToast(BaseApplication.mContext, R.string.please_slow);
                return;
            }
            if (!this.functionPresenter.isRecording()) {
                this.lastRecordClickTime = System.currentTimeMillis();
            }
            this.functionPresenter.record();
            return;
        }
        Log.e(TAG, "function is null");
    }

    /**
     * The dialog cannot be cancelled and is kept in pspGuideDialog so that onConfigurationChanged
     * can close it when the screen turns to landscape.
     */
    @OnClick(2131296939)
    void onClcikPspHelp() {
        pspGuideDialog = GuideDialog.create(getContext()).setCancel(false).setImageRes(R.drawable.psp_guide_tip).setButtonTextRes(R.string.know)
                .setContentRes(R.string.psp_guide_detail).setTitleRes(R.string.psp_guide).setOnButtonClickListener(new PspGuideClickListener(this));
        pspGuideDialog.show();
    }

    /**
     * Reverses animateBottomPanels: the strips slide back from their offsets, the panel height
     * shrinks, and PTZ.UNLOCK is sent. The unlock uses ptzPresenter, which loadDevice creates.
     */
    @OnClick({R.id.btn_psp})
    void onClickClosePsp() {
        Log.d(TAG, "onClickClosePsp");
        if (isPspSupported()) {
            slideView(this.overallLayout, true, false);
        }
        slideView(this.rlVideoBottom1, true, false);
        slideView(this.rlVideoBottom3, true, true);
        hidePspPanel(this.pspControlRl, false);
        ptzPresenter.ptzCrl(this.device, PTZ.UNLOCK);
    }

    @OnClick({R.id.rl_cruise})
    public void onClickCruise() {
        Log.d(TAG, "onClickCruise()");
        if (this.functionPresenter != null) {
            this.functionPresenter.cruise();
            return;
        }
        Log.e(TAG, "function is null");
    }

    /**
     * The panel opens even when no callback is set; only the callback call is skipped.
     */
    @OnClick({R.id.favoritePositionMenu})
    public void onClickFavoritePositionMenu() {
        Log.d(TAG, "onClickFavoritePositionMenu()");
        if (this.functionPresenter != null) {
            this.functionPresenter.showFavoritePosition();
        } else {
            Log.e(TAG, "function is null");
        }
        animateBottomPanels();
    }

    /**
     * Ignored while an add dialog is open. Otherwise it records a new id in pspId and hands it to
     * the callback. The dialog itself is opened later by onMessageEvent on command 500000.
     */
    @OnClick(2131296937)
    void onClickFirstAddPsp() {
        if (pspDialog != null && pspDialog.isShowing()) {
            Log.w(TAG, "dialog is showing");
            return;
        }
        pspAddFlag = true;
        pspAddPending = false;
        pspId = (int) (System.currentTimeMillis() / 1000L);
        if (this.functionPresenter != null) {
            this.functionPresenter.addPsp(pspId);
        }
        Log.i("Often watch position", "onClickFirstAddPsp");
    }

    @OnClick(2131297430)
    void onClickPhoto() {
        Log.d(TAG, "onClickPhoto()");
        if (this.functionPresenter != null) {
            this.functionPresenter.takePhoto();
        } else {
            Log.e(TAG, "function is null");
        }
    }

    /**
     * Unlike clickRecord, every accepted tap restarts the one-second window, even when the
     * callback is null.
     */
    @OnClick(2131297440)
    void onClickScreenshot() {
        Log.d(TAG, "onClickScreenshot()");
        if (System.currentTimeMillis() - this.lastScreenshotClickTime < 1000) {
            ToastUtil.showToast(BaseApplication.mContext, R.string.please_slow);
            return;
        }
        this.lastScreenshotClickTime = System.currentTimeMillis();
        if (this.functionPresenter != null) {
            this.functionPresenter.screenshot();
        } else {
            Log.e(TAG, "function is null");
        }
    }

    /**
     * Only the Dz level, where updatePspTips makes this text the calibration link, shows the
     * loading state and starts calibration.
     */
    @OnClick({R.id.tv_psp_most_tip})
    void onClickPspmostTip() {
        Log.d(TAG, "onClickPspmostTip(),isDz : " + PluginLevel.isDzLevel());
        if (PluginLevel.isDzLevel()) {
            showLoading();
            this.settingsPresenter.calibrate(deviceId);
        }
    }

    /**
     * Starts calibration at any level; the text of this tip is set only at the Dz level in
     * updatePspTips.
     */
    @OnClick({R.id.psp_tip3})
    public void onClickPspTip3() {
        showLoading();
        this.settingsPresenter.calibrate(deviceId);
    }

    @OnClick({R.id.rl_history})
    public void onClickHistory() {
        if (this.functionPresenter != null) {
            this.functionPresenter.showHistory();
        }
    }

    /**
     * Delivered on the main thread. Only command 500000 is handled: it builds an entry marked as
     * set with the pending pspId and opens the add dialog with the event's data cast to a String
     * image path. If a dialog is already open, the event is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusInfo event) {
        Log.d(TAG, "onMessageEvent()" + event.getCmd());
        if (event.getCmd() == 500000) {
            Log.i(TAG, "Click the screenshot isSetPsp is true");
            Psp_PspInfo info = new Psp_PspInfo();
            info.setPsp_id(this.pspId);
            info.setIs_set(true);
            if (pspDialog != null && pspDialog.isShowing()) {
                Log.w(TAG, "dialog is showing");
                return;
            }
            pspDialog = PspAddDialog.create(getActivity()).setOnConfirmListener(new PspAddConfirmListener(this, info, event));
            pspDialog.show();
            // The image path is set after show(), once the dialog is on screen.
            pspDialog.setImagePath((String) event.getData());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle bundle) {
        Log.d(TAG, "onCreateView()");
        View v = LayoutInflater.from(mContext).inflate(R.layout.hq_fragment_function, null);
        // Binding has to come before initView, which reads the bound views; initPresenters sets up
        // the EventBus subscription and the PSP presenter that loadDevice calls later.
        ButterKnife.bind(this, v);
        initPresenters();
        initView();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before loadDevice, device is not set, so the online check is skipped.
        if (deviceLoaded) {
            refreshOnlineState();
        }
    }

    /**
     * Removes the subscription made in initPresenters.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Order matters. device must be set before the PTZ and PSP setup that read it, and
     * updatePspTips creates pspAdapter, which onPspPointsLoaded and onGetPspFromServer use without
     * a null check.
     */
    public void loadDevice() {
        this.device = DeviceCache.getInstance().getDevice(deviceId);
        initPtzControl(false);
        updatePspTips();
        pspPresenter.loadPspPoints(this.device, 1);
        // Set only after the device has been read, so the check in onResume never runs with a null
        // device.
        deviceLoaded = true;
        refreshOnlineState();
    }

    /** Reloads the favourite positions from the camera into the pane. */
    public void loadPspPoints() {
        pspPresenter.loadPspPoints(this.device, 1);
    }

    /**
     * Each call creates a new presenter and replaces the rocker listener, so the calibrating flag
     * passed to RockerDirectionListener follows the latest setCalibrating. The rocker reports only
     * on state changes, in four directions turned by 45 degrees.
     */
    private void initPtzControl(boolean pendingCalibrating) {
        logger.trace("SpecialVideoFragment  initPtzControl");
        ptzPresenter = new PtzPresenter(this);
        verticalRockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE);
        verticalRockerView.setOnDirectionListener(RockerView.DirectionMode.DIRECTION_4_ROTATE_45, new RockerDirectionListener(this, pendingCalibrating));
    }

    /**
     * Runs two 300 ms linear animators at the same time. The panel height goes from
     * PSP_PANEL_HEIGHT to 0, with PanelHideListener told when it ends. The bottom area goes from
     * PSP_LIST_HEIGHT to PSP_CONTROL_HEIGHT (195 to 310).
     */
    private void hidePspPanel(View target, boolean showList) {
        ValueAnimator clearHeight = new ValueAnimator();
        clearHeight.setIntValues(PSP_PANEL_HEIGHT, 0);
        clearHeight.setDuration(300);
        clearHeight.setInterpolator(new LinearInterpolator());
        clearHeight.addUpdateListener(new PanelHideUpdateListener(this));
        clearHeight.addListener(new PanelHideListener(this));

        ValueAnimator showHeight = ValueAnimator.ofInt(PSP_LIST_HEIGHT, PSP_CONTROL_HEIGHT);
        showHeight.setDuration(300);
        showHeight.setInterpolator(new LinearInterpolator());
        showHeight.addUpdateListener(new BottomExpandUpdateListener(this));
        showHeight.start();
        clearHeight.start();
    }

    /**
     * Makes the panel visible with its list invisible. It then builds the reverse pair of
     * animators (panel 0 to PSP_PANEL_HEIGHT, bottom area 310 to 195), and PanelAnimationStarter
     * starts them 50 ms later. PanelShowListener is told when the panel height animation ends.
     */
    private void showPspPanel(View target, boolean startTimer) {

        pspControlRl.setVisibility(View.VISIBLE);
        pspRecyclerView.setVisibility(View.INVISIBLE);
        ValueAnimator showHeight = new ValueAnimator();
        showHeight.setIntValues(0, PSP_PANEL_HEIGHT);
        showHeight.setDuration(300);
        showHeight.setInterpolator(new LinearInterpolator());
        showHeight.addUpdateListener(new PanelHideUpdateListener(this));
        showHeight.addListener(new PanelShowListener(this));

        ValueAnimator clearHeight = ValueAnimator.ofInt(PSP_CONTROL_HEIGHT, PSP_LIST_HEIGHT);
        clearHeight.setDuration(300);
        clearHeight.setInterpolator(new LinearInterpolator());
        clearHeight.addUpdateListener(new BottomExpandUpdateListener(this));


        handler.postDelayed(new PanelAnimationStarter(this, clearHeight, showHeight), 50);
    }

    /**
     * Checks for null, so it is harmless before loadDevice has built the adapter.
     */
    @Override
    public void refreshPspList() {
        if (pspAdapter != null) {
            pspAdapter.refresh();
        }
    }

    /**
     * The time reported is measured from the application's start time, not from the request, and
     * it is reported only inside the smart-home host.
     */
    @Override
    public void onPspError(String reason) {
        Log.e("IPspView", "onPspError :  ");
        long time = System.currentTimeMillis() - VelravikApplication.get().getStartTime();
        if (VelravikApplication.isSmarthome()) {
            SmarthomeManager2.getInstance(VelravikApplication.get().getHostContext()).pluginEvent(VelravikApplication.get().getHostDeviceId(), "1007", 1, time, "-60001");
        }
    }

    @Override
    public void onPspCallSuccess() {
        Log.d("IPspView", "onCallPspCucess :  ");
    }

    @Override
    public void onPspCallResult(int i, String str) {

    }

    @Override
    public void onSetPspSuccess(boolean isAdd, boolean isReplace, boolean isDevChange) {
        Log.e(TAG, "onSetPspSuccess :  ");
        // Stores 1 under the account name plus "psptip3" the first time any set succeeds; later
        // successes leave the stored value as it is.
        if (GlobalPrefs.getPreferences(VelravikApplication.get()).getInt(UserCache.getCache().getUser().getUserAccountName() + "psptip3", 0).intValue() == 0) {
            GlobalPrefs.getPreferences(VelravikApplication.get()).putInt(UserCache.getCache().getUser().getUserAccountName() + "psptip3", 1);
        }

        // Reloads the points unless the device changed, or the operation was a pure add with no
        // replace. For example, a replace reloads the list, and an add with no replace does not.
        if (!isDevChange) {
            if (isAdd && !isReplace) {
                return;
            }

            pspPresenter.loadPspPoints(device, 1);
        }
    }

    /**
     * The Boolean is unboxed when passed to setCalibrating, so it must not be null.
     */
    @Override
    public void onCalibratingChanged(Boolean c) {
        setCalibrating(c);
    }

    /**
     * Uses pspAdapter with no null check, so loadDevice must have built it already.
     */
    @Override
    public void onGetPspFromServer(List<VisitPoint> result) {
        Log.e("IPspView", "onGetPspFromServer :  ");
        Log.i(TAG, "pspAdapter onGetPspFromServer  ");
        this.pspAdapter.setVisitPoints(result);
        this.pspAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTurnNotSupported() {
        ToastUtil.showToast(BaseApplication.mContext, R.string.not_turn);
    }

    @Override
    public void onControlPermissionChanged(boolean startOrStopTalk, boolean startOrStopRecord, boolean fourScreenEnabled, boolean moveLocationOrCruiseOrTurn, boolean pspAndCloud) {
        super.onControlPermissionChanged(startOrStopTalk, startOrStopRecord, fourScreenEnabled, moveLocationOrCruiseOrTurn, pspAndCloud);
        // The rocker's permission follows only the move/cruise/turn flag.
        this.verticalRockerView.setHasControlPermission(moveLocationOrCruiseOrTurn);
        // History is shown when both recording and four-screen are allowed, or when PSP and cloud
        // are allowed; this method never hides it.
        if ((startOrStopRecord && fourScreenEnabled) || pspAndCloud) {
            this.historyRl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * SUSPEND and SLEEP share the closing message, and every other type, OFFLINE included, gets
     * the offline tip.
     */
    void showOnlineTip(OnlineType onlineType) {
        int strId;
        switch (onlineType) {
            case SUSPEND:
            case SLEEP:
                strId = R.string.dev_closing2;
                break;
            default:
                strId = R.string.dev_offline_tip;
                break;
        }
        ToastUtil.showToast(BaseApplication.mContext, strId);
    }

    /**
     * A disabled item is dimmed to half alpha, either on its icon or on its container. The
     * favourite-position menu stays disabled while calibrating even when canControl is true.
     */
    public void setControlsEnabled(boolean canControl) {
        Log.i(TAG, "setBtnEnable able : " + canControl);
        this.screenShotRl.setEnabled(canControl);
        talkRl.setEnabled(canControl);
        recordRl.setEnabled(canControl);
        if (DeviceHelper.isCalibrating()) {
            favoritePositionMenu.setEnabled(false);
        } else {
            favoritePositionMenu.setEnabled(canControl);
        }
        tvPsp.setEnabled(canControl);
        verticalRockerView.setEnabled(canControl);
        this.verticalRockerView.setAlpha(canControl ? 1.0f : 0.5f);
        btnScreenShot.setAlpha(canControl ? 1.0f : 0.5f);
        btnTalk.setAlpha(canControl ? 1.0f : 0.5f);
        btnRecord.setAlpha(canControl ? 1.0f : 0.5f);
        btnPsp.setAlpha(canControl ? 1.0f : 0.5f);
        tvPsp.setAlpha(canControl ? 1.0f : 0.5f);
        this.cruiseRl.setAlpha(canControl? 1.0f: 0.5f);
        this.cruiseRl.setEnabled(canControl);
    }

    /**
     * Stores the flag in DeviceHelper, which openTimingCruise and setControlsEnabled read, and
     * then rebuilds the PTZ control so the rocker listener gets the new flag.
     */
    public void setCalibrating(boolean isCalibrating) {
        Log.i(TAG, "setCalibratingBtnEnable able : " + isCalibrating);
        cruiseRl.setEnabled(!isCalibrating);
        favoritePositionMenu.setEnabled(!isCalibrating);
        favoritePositionMenu.setAlpha(isCalibrating ? 0.5f : 1.0f);
        btnCruise.setAlpha(isCalibrating ? 0.5f : 1.0f);
        tvCruise.setAlpha(isCalibrating ? 0.5f : 1.0f);
        cruiseRl.setAlpha(isCalibrating ? 0.5f : 1.0f);
        DeviceHelper.setCalibrating(isCalibrating);
        initPtzControl(isCalibrating);
    }

    /**
     * Enabled state and alpha follow talkActive, and the selected state follows canControl.
     */
    public void setTalkState(boolean canControl, boolean talkActive) {
        talkRl.setEnabled(talkActive);
        talkRl.setAlpha(talkActive ? 1.0f : 0.5f);
        btnTalk.setSelected(canControl);
        talkRl.setSelected(canControl);
    }

    /** Shows the function items the host's display flags allow. */
    public void setDisplayFlags(boolean isRecordEnabled, boolean isRecordVideoEnabled, boolean isLiveEnabled,
                                boolean isCaptureEnabled, boolean isTalkEnabled) {
        // The record item appears only when both record flags are true; isLiveEnabled does not
        // change any item here.
        recordRlBg.setVisibility(isRecordEnabled && isRecordVideoEnabled ? View.VISIBLE : View.GONE);
        screenShotRl.setVisibility(isCaptureEnabled ? View.VISIBLE : View.GONE);
        talkRlBg.setVisibility(isTalkEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Always marks talk as active, so the talk item ends enabled at full alpha.
     */
    public void setTalkActive(boolean canControl) {
        setTalkState(canControl, true);
    }

    /**
     * Animates with createHorizontalSlide, which moves the view from an offset back to its resting
     * place; SlideInListener receives the view and the show flag.
     */
    private void slideView(View view, boolean show, boolean isPsp) {
        TranslateAnimation recordTransAnimation = createHorizontalSlide(isPsp);
        view.startAnimation(recordTransAnimation);
        recordTransAnimation.setAnimationListener(new SlideInListener(this, view, show));
    }

    /**
     * Animates with createVerticalSlide, which moves the view away from its resting place to an
     * offset.
     */
    private void slideOutView(View view, boolean show, boolean isPsp) {
        TranslateAnimation recordTransAnimation = createVerticalSlide(isPsp);
        view.startAnimation(recordTransAnimation);
        recordTransAnimation.setAnimationListener(new SlideInListener(this, view, show));
    }

    /**
     * Starts 60 dp below when the flag is true, otherwise 115 dp above, and ends at 0 after 200
     * ms. At density 3 these offsets are 180 px and -345 px.
     */
    public TranslateAnimation createHorizontalSlide(boolean show) {
        TranslateAnimation hideTransAnimation;
        if (show) {
            hideTransAnimation = new TranslateAnimation(0.0f, 0.0f, DensityUtil.dp2px(getContext(), 60.0f), 0.0f);
        } else {
            hideTransAnimation = new TranslateAnimation(0.0f, 0.0f, -DensityUtil.dp2px(getContext(), 115.0f), 0.0f);
        }
        hideTransAnimation.setDuration(200);
        return hideTransAnimation;
    }

    /**
     * Starts at 0 and ends 60 dp below when the flag is true, otherwise 115 dp above, over 200 ms;
     * it mirrors createHorizontalSlide.
     */
    public TranslateAnimation createVerticalSlide(boolean show) {
        TranslateAnimation hideTransAnimation;
        if (show) {
            hideTransAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, DensityUtil.dp2px(getContext(), 60.0f));
        } else {
            hideTransAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -DensityUtil.dp2px(getContext(), 115.0f));
        }
        hideTransAnimation.setDuration(200);
        return hideTransAnimation;
    }

}
