/*
 * Hosts the settings screen for one camera and connects it to many presenters that call back into
 * it through the view interfaces it implements. onCreate binds views, then initData reads the
 * device id from the intent and hides rows by role, ownership and device level, and initWidgets
 * builds the progress widgets and presenters. Each onResume refreshes name, room and permission
 * rows, and when the device is online asks the presenters for LED, camera, voice, sleep plan, SD
 * and cloud state. Their callbacks set switches and widget states, and toggle listeners send
 * changes back out. The `calibrating` flag ties calibration polling, the back button and the
 * calibration broadcast together.
 */
package com.garviza.video.plugin.c314.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.foundation.file.FilePathUtil;
import com.garviza.foundation.logger.Log;
import com.garviza.foundation.path.RecordPathUtil;
import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.aiprotocal.AIprotocolActivity;
import com.garviza.video.plugin.c314.cloudsd.presenter.CloudSdPresenter;
import com.garviza.video.plugin.c314.cloudsd.presenter.CloudSdPresenterImpl;
import com.garviza.video.plugin.c314.cloudsd.view.CloudSdView;
import com.garviza.video.plugin.c314.devicecompat.DeviceFeatureCompat;
import com.garviza.video.plugin.c314.devicecompat.PluginLevel;
import com.garviza.video.plugin.c314.message.widget.TextLoadingDialog;
import com.garviza.video.plugin.c314.setting.activity.AboutSettingActivity;
import com.garviza.video.plugin.c314.setting.activity.HdrSettingActivity;
import com.garviza.video.plugin.c314.setting.activity.LocalRecordManageActivity;
import com.garviza.video.plugin.c314.setting.activity.LocalSDRecordManageActivity;
import com.garviza.video.plugin.c314.setting.activity.PicNightVolActivity;
import com.garviza.video.plugin.c314.setting.activity.ShareManageActivity;
import com.garviza.video.plugin.c314.setting.activity.SleepPlanManageActivity;
import com.garviza.video.plugin.c314.setting.activity.WdrDescActivity;
import com.garviza.video.plugin.c314.setting.ai.SettingAIActivity;
import com.garviza.video.plugin.c314.setting.aiconfig.AiSettingPresenter;
import com.garviza.video.plugin.c314.setting.aiconfig.AiSettingPresenterImpl;
import com.garviza.video.plugin.c314.setting.aiconfig.AiSettingView;
import com.garviza.video.plugin.c314.setting.dvkit.DeviceDvKitManageActivity;
import com.garviza.video.plugin.c314.setting.history.HistoryPresenter;
import com.garviza.video.plugin.c314.setting.history.HistoryView;
import com.garviza.video.plugin.c314.setting.net.NetInfoActivity;
import com.garviza.video.plugin.c314.setting.sd.SdPresenter;
import com.garviza.video.plugin.c314.setting.sd.SdPresenterImpl;
import com.garviza.video.plugin.c314.setting.sd.SettingsVoiceView;
import com.garviza.video.plugin.c314.setting.sleep.SleepPlanPresenter;
import com.garviza.video.plugin.c314.setting.sleep.SleepPlanView;
import com.garviza.video.plugin.c314.setting.voice.SettingsDeviceView;
import com.garviza.video.plugin.c314.setting.voice.VoicePresenter;
import com.garviza.video.plugin.c314.setting.widget.HMLoadingAnimView;
import com.garviza.video.plugin.c314.setting.widget.ImageTipDialog;
import com.garviza.video.plugin.c314.setting.widget.SwitchStateWidget;
import com.garviza.video.plugin.c314.setting.widget.TextStateWidget;
import com.garviza.video.plugin.c314.utils.RomUtil;
import com.garviza.video.plugin.c314.widget.UpdateAppDialog;
import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.constant.MotionTrackStatus;
import com.velravik.sdk.device.service.response.GetShutdownConfResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.cloud.DeviceCVRInfo;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v5.UserFaceInfo;
import com.velravik.sdk.romupgrade.RomCheckEntity;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.cloud.CloudHelper;
import com.zendanor.video.cloud.model.DeviceCloudInfo;
import com.zendanor.video.device.util.ClassCodeUtil;
import com.zendanor.video.dialog.LoadingDialog;
import com.zendanor.video.tip.EditDialog;
import com.zendanor.video.dialog.OptionDialog;
import com.zendanor.video.tip.DevicePositionDialog;
import com.zendanor.video.tip.CommonDialog;
import com.zendanor.video.dvkit.call.DvKitCallPresenter;
import com.zendanor.video.dvkit.call.DvKitCallPresenterImpl;
import com.zendanor.video.dvkit.call.DvKitView;
import com.zendanor.video.frs.DeviceFrsSdkCenter;
import com.zendanor.video.localfile.FileExplore;
import com.zendanor.video.localfile.RootPathCacheBean;
import com.zendanor.video.settings.callback.DeviceSettingCallback;
import com.zendanor.video.settings.configure.content.AutomaticCalibrationStatus;
import com.zendanor.video.settings.configure.presenter.AutomaticCalibrationPresenter;
import com.zendanor.video.settings.configure.presenter.AutomaticCalibrationPresenterImpl;
import com.zendanor.video.settings.configure.presenter.ConfigureCloudPresenter;
import com.zendanor.video.settings.configure.presenter.ConfigurePresenter;
import com.zendanor.video.settings.configure.presenter.ConfigurePresenterImpl;
import com.zendanor.video.settings.configure.view.AutomaticCalibrationview;
import com.zendanor.video.settings.configure.view.ConfigureCalibrationView;
import com.zendanor.video.settings.configure.view.ConfigureDeviceView;
import com.zendanor.video.settings.device.DeviceSettingsPresenter;
import com.zendanor.video.settings.dvkit.SettingsPresenterView;
import com.zendanor.video.settings.dvkit.presenter.DvKitPresenter;
import com.zendanor.video.settings.dvkit.presenter.DvKitPresenterImpl;
import com.zendanor.video.settings.hqfrs.HqFrsView;
import com.zendanor.video.settings.hqfrs.presenter.HQfrsPresenterImpl;
import com.zendanor.video.settings.product.SettingProductActivity;
import com.zendanor.video.settings.status.presenter.SettingsStatusPresenter;
import com.zendanor.video.settings.status.view.SettingsStatusView;
import com.zendanor.video.util.ErrorReporter;
import com.zendanor.video.util.NetworkUtil;
import com.zendanor.video.util.ToastUtil;
import com.fenravio.libijkplayer.util.FileUtil;
import com.fenravio.libijkplayer.CmdUtils;
import com.huawei.smarthome.external.devicecontrol.SmarthomeManager;
import com.huawei.smarthome.external.devicecontrol.SmarthomeManager2;
import com.huawei.smarthome.plugin.communicate.HostRemoteControlManager;
import com.huawei.smarthome.plugin.communicate.HostRemoteController;
import com.kyleduo.switchbutton.SwitchButton;

import java.io.File;
import java.util.List;

/**
 * Implements every view callback the attached presenters use; many callbacks are left empty
 * because this screen does not show that data. Presenters are built in initWidgets and most loads
 * are started from onResume.
 */
public class SettingForGDActivity extends BaseActivity implements
        DeviceSettingCallback, HqFrsView, SettingsPresenterView,
        AiSettingView, ConfigureCalibrationView,
        SettingsStatusView, ConfigureDeviceView,
        HistoryView, SettingsDeviceView,
        CloudSdView, SettingsVoiceView,
        DvKitView, SleepPlanView, AutomaticCalibrationview {
    /**
     * Log tag passed to LogUtil and Log calls throughout the class.
     */
    private static final String TAG = "SettingActivity";
    private static final int STATE_ON = 1;
    private static final int STATE_OFF = 0;

    @BindView(R.id.pip_permission_hint)
    TextView pipPermissionHint;
    @BindView(R.id.pip_permission_rl)
    RelativeLayout rlPipPermission;
    @BindView(R.id.tv_overlay_open_status)
    TextView tvOverlayPermissionState;

    @BindView(R.id.call_enhance_rl)
    RelativeLayout callEnhanceRl;
    @BindView(R.id.tv_battery_opt_open_status)
    TextView tvCallEnhanceState;

    @BindView(R.id.cloud_rl)
    RelativeLayout cloudServiceRl;


    @BindView(R.id.sleep_plan_rl)
    RelativeLayout sleepPlanRl;
    /**
     * Holds the device name read in onResume, not a room, and is used as the starting text of the
     * rename dialog.
     */
    String position = "";
    public static final String DEVICE_ID_EXTRA = "DEVICE_ID";
    private int retryCount = 0;
    @BindView(R.id.share_manage_rl)
    RelativeLayout shareManageRl;
    String deviceId;
    @BindView(R.id.img_name)
    ImageView imageNameView;
    @BindView(R.id.img_position)
    ImageView imagePosition;
    @BindView(R.id.cancel_bind_rl)
    RelativeLayout cancelBindRl;
    @BindView(R.id.dvkit_entry_rl)
    RelativeLayout rlDvkitEntry;

    @BindView(R.id.dev_remote_rl)
    RelativeLayout irRemoteRl;
    @BindView(R.id.setting_ai_rl)
    RelativeLayout aiRl;
    @BindView(R.id.toggle_device_carema)
    SwitchButton deviceCaremaToggle;
    @BindView(R.id.velravik_setting_automatic_calibration_rl)
    RelativeLayout automaticCalibration;

    @BindView(R.id.toggle_device_alarm)
    SwitchButton alarmNotifyToggle;
    @BindView(R.id.toggle_auto_play)
    SwitchButton autoSwitch;
    @BindView(R.id.velravik_setting_led_stb)
    SwitchButton ledbtn;
    @BindView(R.id.velravik_setting_led_rl)
    RelativeLayout ledRl;
    @BindView(R.id.led_guide_help)
    ImageView ledHelp;

    @BindView(R.id.rl_wdr)
    RelativeLayout rl_wdr;
    @BindView(R.id.iv_wdr_desc)
    ImageView iv_wdr_desc;
    @BindView(R.id.local_record_rl)
    RelativeLayout localRecordLayout;
    @BindView(R.id.local_file_rl)
    RelativeLayout localFileRl;

    @BindView(R.id.dev_info_rl)
    RelativeLayout deviceInfoRl;
    @BindView(R.id.tv_security_setting)
    TextView tv_security_setting;
    @BindView(R.id.tv_record_setting)
    TextView tv_record_setting;
    @BindView(R.id.name_rl)
    RelativeLayout deviceNameRl;
    @BindView(R.id.position_rl)
    RelativeLayout devicePositionRl;
    @BindView(R.id.tv_ai_setting)
    TextView tvAiSetting;
    @BindView(R.id.tv_titlebar_title)
    TextView msgTitle;
    @BindView(R.id.about_rl)
    RelativeLayout AboutRl;
    @BindView(R.id.dev_net_info_rl)
    RelativeLayout mDevNetInfoRl;
    @BindView(R.id.progress_dev_automatic_calibration)
    HMLoadingAnimView automaticCalibrationProgressBar;
    @BindView(R.id.progress_dev_carema)
    HMLoadingAnimView deviceProgressBar;
    @BindView(R.id.dev_carema_reload)
    TextView deviceTxtReload;
    @BindView(R.id.dev_carema_led)
    TextView txtLedReload;
    @BindView(R.id.progress_dev_led)
    HMLoadingAnimView progressLED;
    @BindView(R.id.tv_wdr_status)
    TextView tv_wdr_status;
    OptionDialog alarmDialog;
    @BindView(R.id.s2_others_setting_voice_control_rl)
    RelativeLayout rlVoiceCon;
    @BindView(R.id.ll_ai_cloud_layout_group)
    LinearLayout llAiCloudLayoutGroup;
    @BindView(R.id.ll_cancel_bind_layout_group)
    LinearLayout llCancelBindLayoutGroup;
    @BindView(R.id.ll_record_setting_layout_group)
    LinearLayout ll_record_setting_layout_group;
    @BindView(R.id.Picture_night_volume)
    RelativeLayout rlPictureNightVolume;
    @BindView(R.id.setting_my_rl)
    LinearLayout myRl;
    /**
     * True from a DOING calibration report until COMPLETED or ERROR. While set, the back button is
     * refused, uiHandler keeps polling, and the value is mirrored to DeviceHelper and broadcast.
     */
    protected boolean calibrating;
    @BindView(R.id.tv_name_value)
    TextView deviceName;
    @BindView(R.id.rl_camera_on_off)
    RelativeLayout rlCameraOnOff;
    @BindView(R.id.tv_position_value)
    TextView devicePosition;
    @BindView(R.id.tv_cloud_value)
    TextView tvCloud;
    @BindView(R.id.device_sleep_plan_reload)
    TextView tvSleepPlanReload;
    @BindView(R.id.device_sleep_plan_progress)
    HMLoadingAnimView sleepPlanProgress;
    @BindView(R.id.device_sleep_plan_status)
    TextView tvSleepPlanStatus;

    private Device device;
    String deviceRoom;

    private TextLoadingDialog cleaningDialog;
    private CommonDialog callEnhanceDialog;

    AiSettingPresenter aiPresenter;
    private SdPresenter sdPresenter;
    DvKitPresenter dvKitPresenter;
    ConfigurePresenter configurePresenter;
    SettingsStatusPresenter configureStatePresenter;
    AutomaticCalibrationPresenter calibrationPresenter;
    DeviceSettingsPresenter settingsPresenter;
    HistoryPresenter historyPresenter;
    ConfigureCloudPresenter configureCloudPresenter;
    CloudSdPresenter cloudSdPresenter;
    CloudHelper cloudInfoPresenter;
    private HQfrsPresenterImpl hqFrsPresenter;
    private VoicePresenter voicePresenter;
    private DvKitCallPresenter dvKitCallPresenter;
    private SleepPlanPresenter sleepPresenter;
    public static final String CALIBRATING_STATUS_ACTION = "CalibratingStatus";
    public static final String STATUS_EXTRA = "Status";

    /**
     * Each widget joins a progress view, a switch or text, and a reload text. State 0 is set when
     * a load starts, 1 when a result is shown, and 2 when loading fails or there is no device.
     */
    SwitchStateWidget cameraProgressWidget, ledProgressWidget, ledWidgetBackup;
    TextStateWidget sleepProgressWidget;

    /**
     * Set by failure callbacks; within the code shown none of these flags is read again.
     */
    private boolean failureFlag = false;
    private boolean failureFlagTwo = false;
    private boolean cloudFailureFlag = false;
    /**
     * Guard flags that are true only while a failure callback reverts a switch, so the switch
     * listener sends nothing during that programmatic change.
     */
    boolean caremaFailed = false;
    boolean ledFailed = false;
    private boolean remoteFailed = false;
    public boolean cloudServiceOpen = false;
    // 0：校准进行中的延时检查；1：校准结束后恢复校准入口
    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        // Created on the main looper, so handleMessage runs on the UI thread and may change views
        // directly.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (calibrating) {
                        // Each poll answer arrives in onGetAutomaticCalibrationStatus, which
                        // queues the next message 0 when the device still reports DOING.
                        calibrationPresenter.getAutomaticCalibrationStatus(deviceId);
                    } else {
                        automaticCalibration.setEnabled(true);
                        automaticCalibrationProgressBar.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    if (!calibrating) {
                        automaticCalibration.setEnabled(true);
                        automaticCalibrationProgressBar.setVisibility(View.GONE);
                    }
                    break;
                default:
            }
        }
    };

    /**
     * 判断CallEnhance入口是否显示的方法，需要判断三个条件：应用版本，Emotion机型，是否已加入白名单
     */
    private void checkCallEnhanceViewVisibility() {
        // The row is hidden first when call enhance is disabled or the plugin is not at Hq5s
        // level. Otherwise it is shown only on API 23 or later, for a non-null device that is not
        // shared, and only when RomUtil reports a non-empty UI version. Its text says opened when
        // the system already exempts this package from battery optimization, and not open
        // otherwise.
        if (VelravikApplication.isCallEnhanceDisabled() || !PluginLevel.isHq5sLevel()) {
            callEnhanceRl.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 23 && device != null && !DeviceHelper.isShareDevice(device)) {
            String emotionUiVersion = RomUtil.getEmotionUiVersion(this);
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            boolean hasIgnored = powerManager.isIgnoringBatteryOptimizations(getPackageName());
            LogUtil.d(TAG, "checkCallEnhanceViewVisibility hasIgnored = " + hasIgnored);
            if (!TextUtils.isEmpty(emotionUiVersion)) {
                LogUtil.d(TAG, "checkCallEnhanceViewVisibility Emotion UI version = " + emotionUiVersion);
                callEnhanceRl.setVisibility(View.VISIBLE);
                if (hasIgnored) {
                    tvCallEnhanceState.setText(R.string.status_opened);
                } else {
                    tvCallEnhanceState.setText(R.string.status_not_open);
                }
            } else {
                LogUtil.d(TAG, "checkCallEnhanceViewVisibility false build int = " + Build.VERSION.SDK_INT);
                callEnhanceRl.setVisibility(View.GONE);
            }
        } else {
            LogUtil.d(TAG, "checkCallEnhanceViewVisibility false build int = " + Build.VERSION.SDK_INT);
            callEnhanceRl.setVisibility(View.GONE);
        }
    }

    /**
     * 判断画中画权限是否展示的方法
     */
    private void checkPipPermissionView() {
        // Settings.canDrawOverlays exists only from API 23, so older systems hide the row. On
        // newer ones the row is always shown, and its status text follows the current overlay
        // grant, which onResume checks again after the user returns from the system page.
        if (Build.VERSION.SDK_INT >= 23) {
            boolean canShowOnTop = Settings.canDrawOverlays(this);
            if (canShowOnTop) {
                tvOverlayPermissionState.setText(R.string.status_opened);
            } else {
                tvOverlayPermissionState.setText(R.string.status_not_open);
            }
            rlPipPermission.setVisibility(View.VISIBLE);
            pipPermissionHint.setText(getString(R.string.smarthome_pip_permission_tip, VelravikApplication.get().getAppName()));
        } else {
            rlPipPermission.setVisibility(View.GONE);
        }
    }

    /**
     * Called from initData only when device is non-null. Without ROM info nothing changes, so
     * every row keeps its layout default. compatCheckOK uses the same rule as the other permission
     * checks: in smarthome, a device that is not shared; elsewhere, the current user is the owner.
     */
    private void checkVolumeDvkitCompat() {
        LogUtil.d(TAG, "checkVolumeDvkitCompat device = " + device.getProductCode());
        RomCheckEntity checkEntity = device.getRomInfo();
        if (checkEntity == null) {
            return;
        }
        boolean compatCheckOK;
        if (VelravikApplication.isSmarthome()) {
            compatCheckOK = device != null && !DeviceHelper.isShareDevice(device);
        } else {
            compatCheckOK = VelravikApplication.get().isOwner();
        }
        // The DvKit and sleep plan rows also need the ROM version reported by the device to pass
        // the DeviceFeatureCompat check; for example, an owner whose ROM fails the DvKit check
        // still sees the local record row but not the DvKit row.
        if (compatCheckOK && DeviceFeatureCompat.isDvKitSettingCompat(device, checkEntity.deviceRomCurVer)) {
            rlDvkitEntry.setVisibility(View.VISIBLE);
        } else {
            rlDvkitEntry.setVisibility(View.GONE);
        }
        if (compatCheckOK && DeviceFeatureCompat.isPlanOffDeviceCompat(device, checkEntity.deviceRomCurVer)) {
            sleepPlanRl.setVisibility(View.VISIBLE);
        } else {
            sleepPlanRl.setVisibility(View.GONE);
        }
        if (VelravikApplication.isSmarthome() && compatCheckOK) {
            shareManageRl.setVisibility(View.VISIBLE);
        } else {
            shareManageRl.setVisibility(View.GONE);
        }
        if (compatCheckOK) {
            localRecordLayout.setVisibility(View.VISIBLE);
        } else {
            localRecordLayout.setVisibility(View.GONE);
        }
        // These two level checks only write log lines and change no views.
        if (PluginLevel.isRq3lLevel()) {
            Log.d(TAG, "isRQ3L, voiceHelp hide");
        }
        if (PluginLevel.isDzLevel()) {
            Log.d(TAG, "isDZ01, hide call enhance");
        }
    }

    /**
     * 删除本地文件根目录
     */
    final void refreshLocalFilePath() {
        // Does nothing when the application has no cached root path; otherwise the resolved
        // directory is removed recursively through deleteDirectory.
        RootPathCacheBean rootPathCacheBean = VelravikApplication.get().getRootPathCache();
        if (rootPathCacheBean != null) {
            deleteDirectory(FilePathUtil.getDirectory(VelravikApplication.get().getApplicationContext(),
                    rootPathCacheBean.getRootPath()));
        }
    }

    @OnClick(R.id.local_file_rl)
    void onClickLocalFile() {
        FileExplore.start(this);
    }

    @OnClick(R.id.local_record_rl)
    void onClickLockRecord() {
        // HQ5s devices open the SD card record manager; every other device, and a null device,
        // open the local record manager.
        if (device != null && DeviceHelper.isHQ5sDevice(device)) {
            LocalSDRecordManageActivity.start(this, deviceId);
        } else {
            LocalRecordManageActivity.start(this, deviceId);
        }
    }

    /**
     * 点击画中画权限
     */
    @OnClick(R.id.pip_permission_rl)
    void onClickPipPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            // The "package:" URI points the system page at the package returned by
            // VelravikApplication. startActivity throws ActivityNotFoundException when nothing
            // handles the action, so that case is only logged.
            intent.setData(Uri.parse("package:" + VelravikApplication.get().getPackageName()));
            try {
                startActivity(intent);
            } catch (Exception e) {
                LogUtil.s(TAG, "onClickPipPermission startActivity e = " + e.getMessage());
            }
        }
    }

    @OnClick(R.id.iv_wdr_desc)
    void toWdrDesc() {
        // The three detail pages (WDR, picture/night/volume, HDR) receive the device id under the
        // "device_id" extra, the same key this activity reads in initData.
        Intent intent = new Intent(this, WdrDescActivity.class);
        intent.putExtra("device_id", deviceId);
        startActivity(intent);
    }

    @OnClick(R.id.Picture_night_volume)
    void toPictureNightVolume() {
        Intent intent = new Intent(this, PicNightVolActivity.class);
        intent.putExtra("device_id", deviceId);
        startActivity(intent);
    }

    @OnClick(R.id.rl_hdr)
    void toSettingHdr() {
        Intent intent = new Intent(this, HdrSettingActivity.class);
        intent.putExtra("device_id", deviceId);
        startActivity(intent);
    }

    /**
     * 点击CallEnhance设置列表项响应方法
     */
    @OnClick(R.id.call_enhance_rl)
    void onClickCallEnhance() {
        // Dismissing the earlier dialog first keeps at most one call enhance dialog on screen when
        // the row is tapped repeatedly.
        if (callEnhanceDialog != null) {
            callEnhanceDialog.dismiss();
        }
        callEnhanceDialog =
                CommonDialog.create(this).setInfoTitle(R.string.setting_voip_call_enhance)
                        .setokButtonText(R.string.go_setting).onDialogClick(
                        new CommonDialog.OnDialogClickListener() {
                            @Override
                            public void onDialogClick(CommonDialog dialog, View v, CommonDialog.BUTTON which) {
                                // Only the OK button opens the battery settings page; every button
                                // closes the dialog.
                                if (which == CommonDialog.BUTTON.OK) {
                                    openBatterySettings();
                                }
                                dialog.dismiss();
                            }
                        });
        callEnhanceDialog.show();
    }

    /**
     * 打开系统电池优化设置页面的方法
     */
    final void openBatterySettings() {
        // The settings page is opened only on API 23 or later, and a missing handler is logged
        // instead of crashing the screen.
        if (Build.VERSION.SDK_INT >= 23) {
            Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            try {
                startActivity(intent);
            } catch (Exception e) {
                LogUtil.s(TAG, "onClickCallEnhance startActivity e = " + e.getMessage());
            }
        }
    }

    @OnClick(R.id.cloud_rl)
    public void onClickCloud() {
        // Nothing happens while the device is not cached. The service type comes from the first
        // entry of the device's product types, and the device type is converted with ClassCodeUtil
        // before the web page opens.
        if (device != null) {
            OrderDetailWebViewActivity.open(this, deviceId,
                    DeviceHelper.getServiceType(device.getProductTypes().get(0)),
                    device.getAlias(),
                    ClassCodeUtil.convertClassCode(device.getDeviceType()),
                    false, 0, true);
        }
    }

    /**
     * Runs after initData, so initData can only touch views, not widgets or presenters.
     * sdPresenter exists only when isAiSupported is true; onResume makes the same check before
     * using it. The settings presenter comes from BaseActivity.createPresenter instead of a
     * constructor.
     */
    private void initWidgets() {
        sleepProgressWidget = new TextStateWidget(sleepPlanProgress, tvSleepPlanStatus, tvSleepPlanReload);
        cameraProgressWidget = new SwitchStateWidget(deviceProgressBar, deviceCaremaToggle, deviceTxtReload);
        ledProgressWidget = new SwitchStateWidget(progressLED, ledbtn, txtLedReload);
        if (isAiSupported()) {
            sdPresenter = new SdPresenterImpl(this);
        }
        historyPresenter = new HistoryPresenter(this);
        cloudSdPresenter = new CloudSdPresenterImpl(this);
        configurePresenter = new ConfigurePresenterImpl(this);
        dvKitPresenter = new DvKitPresenterImpl(this);
        configureStatePresenter = new SettingsStatusPresenter(this);
        configureCloudPresenter = new ConfigureCloudPresenter(this);
        settingsPresenter = createPresenter(DeviceSettingsPresenter.class, this);
        hqFrsPresenter = new HQfrsPresenterImpl(this);
        aiPresenter = new AiSettingPresenterImpl(this);
        voicePresenter = new VoicePresenter(this);
        dvKitCallPresenter = new DvKitCallPresenterImpl(this);
        sleepPresenter = new SleepPlanPresenter(this);
        calibrationPresenter = new AutomaticCalibrationPresenterImpl(this);
    }

    /**
     * Reads the device from DeviceCache using the "device_id" extra; device stays null when the id
     * is missing or not cached, and later code checks for that.
     */
    private void initData() {
        deviceId = getIntent().getStringExtra("device_id");
        device = DeviceCache.getInstance().getDevice(deviceId);
        msgTitle.setText(R.string.set);
        TextView version = (TextView) findViewById(R.id.plugin_version);
        version.setText(getString(R.string.plugin_version_template,
                VelravikApplication.get().getPluginConfigInfo().getVersionName()));

        // A "family" role hides the unbind row; any other non-empty role shows it, and an empty
        // role leaves the layout default.
        if (!TextUtils.isEmpty(VelravikApplication.get().getRole())) {
            cancelBindRl.setVisibility(VelravikApplication.get().getRole().equals("family") ? View.GONE : View.VISIBLE);
        }
        // hasDvkitConfig marks a user who may edit the device: in smarthome any non-shared device,
        // elsewhere only the owner. Without it, naming, room, AI, cloud, sharing and unbind
        // controls are hidden.
        boolean hasDvkitConfig = false;
        if (VelravikApplication.isSmarthome()) {
            hasDvkitConfig = device != null && !DeviceHelper.isShareDevice(device);
            if (PluginLevel.isGd01Level()) {
                rlVoiceCon.setVisibility(View.GONE);
            } else {
                rlVoiceCon.setVisibility(View.VISIBLE);
            }
        } else {
            hasDvkitConfig = VelravikApplication.get().isOwner();
            rlVoiceCon.setVisibility(View.GONE);
        }
        if (!hasDvkitConfig) {
            aiRl.setVisibility(View.GONE);
            cloudServiceRl.setVisibility(View.GONE);
            findViewById(R.id.term_service_rl_line).setVisibility(View.GONE);
            cancelBindRl.setVisibility(View.GONE);
            imageNameView.setVisibility(View.GONE);
            imagePosition.setVisibility(View.GONE);
            shareManageRl.setVisibility(View.GONE);
            llAiCloudLayoutGroup.setVisibility(View.GONE);
            llCancelBindLayoutGroup.setVisibility(View.GONE);
            rlPictureNightVolume.setVisibility(View.GONE);
        }

        // The DvKit entry is hidden here in both branches; outside smarthome, sharing, auto play
        // and about are hidden as well.
        if (VelravikApplication.isSmarthome()) {
            autoSwitch.setChecked(NetworkUtil.isAutoPlay(deviceId));
            findViewById(R.id.dvkit_entry_rl).setVisibility(View.GONE);
        } else {
            findViewById(R.id.dvkit_entry_rl).setVisibility(View.GONE);
            findViewById(R.id.share_manage_rl).setVisibility(View.GONE);
            findViewById(R.id.auto_play_layout).setVisibility(View.GONE);
            findViewById(R.id.about_rl).setVisibility(View.GONE);
            if (!hasDvkitConfig) {
                findViewById(R.id.version_rl_line).setVisibility(View.GONE);
            }
        }

        // Each change of the auto play switch is stored per device through NetworkUtil right away,
        // without waiting for any presenter.
        autoSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean check) {
                NetworkUtil.setAutoPlay(deviceId, check);
            }
        });
        // The calibration entry appears when the device supports PTZ calibration or is a GD
        // device.
        if (device != null) {
            checkVolumeDvkitCompat();
            if (device.isSupportPtzCalib()
                || DeviceHelper.isGDDevice(device)) {
                automaticCalibration.setVisibility(View.VISIBLE);
            } else {
                automaticCalibration.setVisibility(View.GONE);
            }

        }

        // The record and security headers and the AI/cloud group appear only for the user's own
        // device. This runs after the hasDvkitConfig block, so it can show the AI/cloud group
        // again even when that block hid it.
        if (device != null && device.isMy()) {
            tv_record_setting.setVisibility(View.VISIBLE);
            tv_security_setting.setVisibility(View.VISIBLE);
            llAiCloudLayoutGroup.setVisibility(View.VISIBLE);
            ll_record_setting_layout_group.setVisibility(View.VISIBLE);
        } else {
            tv_record_setting.setVisibility(View.GONE);
            tv_security_setting.setVisibility(View.GONE);
            llAiCloudLayoutGroup.setVisibility(View.GONE);
            ll_record_setting_layout_group.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same edit permission rule as initData, so users without it get no dialog when they
     * tap the room row.
     */
    @OnClick(2131297294)
    void onClickPosition() {
        boolean hasDvkitConfig = false;
        if (VelravikApplication.isSmarthome()) {
            hasDvkitConfig = device != null && !DeviceHelper.isShareDevice(device);
        } else {
            hasDvkitConfig = VelravikApplication.get().isOwner();
        }
        if (hasDvkitConfig) {
            showDevicePositionWindow();
        }
    }

    @OnClick(2131297203)
    void onClickName() {
        boolean hasDvkitConfig = false;
        if (VelravikApplication.isSmarthome()) {
            hasDvkitConfig = device != null && !DeviceHelper.isShareDevice(device);
        } else {
            hasDvkitConfig = VelravikApplication.get().isOwner();
        }
        if (hasDvkitConfig) {
            showDeviceNameWindow();
        }
    }

    @OnClick(R.id.iv_back_arrow)
    public void onClickBack() {
        onBackPressed();
    }

    /**
     * While calibrating is true, back only shows a toast, so the screen stays open until a status
     * report clears the flag.
     */
    @Override
    public void onBackPressed() {
        if (calibrating) {
            ToastUtil.showToast(this, R.string.setting_pan_tilt_calibrating_calibrating);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Guarded so that it can be called when no cleaning dialog was ever created or it is already
     * closed.
     */
    public void dismissCleaningDialog() {
        if (cleaningDialog != null && cleaningDialog.isShowing()) {
            cleaningDialog.dismiss();
        }
    }

    /**
     * Each call creates a new dialog and replaces the reference; dismissCleaningDialog closes only
     * the latest one.
     */
    public void showCleaningDialog() {
        cleaningDialog = TextLoadingDialog.create(SettingForGDActivity.this);
        cleaningDialog.setText(getResources().getString(R.string.cleaning_record));
        cleaningDialog.show();
    }

    private void showDevicePositionWindow() {
        DevicePositionDialog selector = DevicePositionDialog.create(SettingForGDActivity.this);
        selector.setMessage(getResources().getString(R.string.position));
        // When either the current room name or the room list is missing, a toast is shown, the
        // event is saved to the log, and the dialog created above is never shown.
        if (VelravikApplication.get().getDeviceRoomName() == null || VelravikApplication.get().getRoomList() == null) {
            ToastUtil.showToast(this, R.string.setting_room_list_null);
            Log.save(TAG, "showDevicePositionWindow, room or room list is null");
            return;
        }

        selector.setSelect(VelravikApplication.get().getDeviceRoomName());
        selector.setList(VelravikApplication.get().getRoomList());
        selector.show();

        selector.onDialogClick(new DevicePositionDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick(DevicePositionDialog dialog, View view, DevicePositionDialog.BUTTON which, String room) {
                // Choosing a room on OK changes only the text on this screen; nothing is sent to a
                // presenter.
                if (which == DevicePositionDialog.BUTTON.OK) {
                    devicePosition.setText(room);
                }
                dialog.dismiss();
            }
        });

    }

    private void showDeviceNameWindow() {
        EditDialog nameInputWindows = EditDialog.create(SettingForGDActivity.this);

        nameInputWindows.setMessage(getResources().getString(R.string.device_setting_naming));
        // Starts the edit field with the device name saved in onResume. OK sends the new name
        // through settingsPresenter, whose result arrives in onNameChanged or onNameChangeFailed.
        nameInputWindows.setDefaultEdit(position);
        nameInputWindows.show();

        nameInputWindows.onDialogClick(new EditDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick(EditDialog dialog, View view, EditDialog.BUTTON which, String name) {
                if (which == EditDialog.BUTTON.OK) {
                    settingsPresenter.renameDevice(deviceId, name);
                }
                dialog.dismiss();
            }
        });
    }

    @OnClick(R.id.dev_info_rl)
    void onClickDevInfo() {
        SettingProductActivity.startActivity(this, deviceId);
    }

    @OnClick(2131296683)
    void onClickGuide() {
        UserGuideActivity.start(this, deviceId);
    }

    @OnClick(R.id.dev_net_info_rl)
    void onClickNetInfo() {
        NetInfoActivity.start(this, deviceId);
    }

    @OnClick(2131297610)
    void onClickShareManage() {
        ShareManageActivity.start(this, deviceId);
    }

    @OnClick(2131296739)
    void onClickDvKit() {
        DeviceDvKitManageActivity.start(this, deviceId);
    }

    @OnClick(R.id.about_rl)
    void onClickAbout() {
        AboutSettingActivity.start(this, deviceId);
    }

    /**
     * The row is disabled until a calibration report, or message 0 or 1 in uiHandler, enables it
     * again, which blocks a second request while one is in progress.
     */
    @OnClick(R.id.velravik_setting_automatic_calibration_rl)
    void onClickAutomaticCalibration() {
        calibrationPresenter.setAutomaticCalibrationStatus(deviceId);
        automaticCalibration.setEnabled(false);
    }

    @OnClick(2131296495)
    void onClickCameraDecorate() {
        // Only in smarthome mode; the host call's callbacks ignore every outcome, so a failed open
        // gives no feedback.
        if (VelravikApplication.isSmarthome()) {
            SmarthomeManager2.getInstance(VelravikApplication.get().getHostContext()).openVmall(
                    "https://m.vmall.com/product/10086401941487.html", new SmarthomeManager.SmartHomeCallback<String>() {
                        @Override public void onSuccess(String s) {

                        }

                        @Override public void onFailed() {

                        }

                        @Override public void onUnsupported() {

                        }

                        @Override public void onTimeout() {

                        }

                        @Override public void onError(Throwable throwable) {

                        }
                    });
        }
    }

    @OnClick(R.id.setting_ai_rl)
    void onClickAI() {
        // When the AI protocol was already accepted, the Dz, Gd01, Hq5s and Hq5c25k levels open
        // the house guard page and other levels the general AI page.
        if (VelravikApplication.get().isAiProtocolAgreed()) {
            if (PluginLevel.isDzLevel() || PluginLevel.isGd01Level() || PluginLevel.isHq5sLevel() || PluginLevel.isHq5c25kLevel()) {
                HouseGuardSettingActivity.start(this, deviceId);
            } else {
                SettingAIActivity.start(this, deviceId);
            }
        } else {
            // isSupported stays false when the device or its ROM info is missing; otherwise the
            // face detection check against the current ROM version decides what the protocol page
            // gets.
            boolean isSupported = false;
            if (device != null && device.getRomInfo() != null) {
                isSupported = DeviceFeatureCompat.isFaceDetectionCompat(device, device.getRomInfo().deviceRomCurVer);
            }
            AIprotocolActivity.start(this, deviceId, isSupported);
        }
    }

    @OnClick(R.id.cancel_bind_rl)
    void onClickDelete() {
        final UpdateAppDialog updateAppDialog = new UpdateAppDialog(this);
        updateAppDialog.setTitleText(getResources().getString(R.string.delete_device));
        updateAppDialog.setMessage(getResources().getString(R.string.unbind_carema_dialog_desc));
        updateAppDialog.setSureButton(getResources().getString(R.string.delete),
                getResources().getColor(R.color.hm_delete));
        updateAppDialog.setDialogListener(new UpdateAppDialog.DialogListener() {
            // The loading dialog is shown first; onDeviceDeleted hides it. Owned devices, and
            // every device outside smarthome, go through deleteDevice; a shared device in
            // smarthome goes through removeSharedDevice. device must be non-null here in smarthome.
            @Override public void tvSureClick() {
                onLoading();
                if (!VelravikApplication.isSmarthome() || device.isMy()) {
                    settingsPresenter.deleteDevice(deviceId);
                } else {
                    settingsPresenter.removeSharedDevice(deviceId);
                }
                updateAppDialog.dismiss();
            }

            @Override public void tvCancelClick() {
                updateAppDialog.dismiss();
            }
        });

        updateAppDialog.show();
    }

    /**
     * Type 0 enables LED, sleep plan, DvKit, picture/night/volume and calibration rows at full
     * opacity; any other value disables them at half opacity. The same choice is stored in
     * VelravikApplication.setDeviceEnabled.
     */
    public void setControlsEnabled(int type) {
        if (type == 0) {
            ledRl.setEnabled(true);
            ledRl.setAlpha(1);
            ledProgressWidget.setEnable(true);
            sleepPlanRl.setEnabled(true);
            sleepPlanRl.setAlpha(1);
            rlDvkitEntry.setEnabled(true);
            rlDvkitEntry.setAlpha(1);
            rlPictureNightVolume.setEnabled(true);
            rlPictureNightVolume.setAlpha(1);
            automaticCalibration.setEnabled(true);
            automaticCalibration.setAlpha(1);
            VelravikApplication.get().setDeviceEnabled(true);


        } else {
            rlPictureNightVolume.setEnabled(false);
            rlPictureNightVolume.setAlpha(0.5f);
            ledRl.setEnabled(false);
            ledRl.setAlpha(0.5f);
            ledProgressWidget.setEnable(false);
            sleepPlanRl.setEnabled(false);
            sleepPlanRl.setAlpha(0.5f);
            rlDvkitEntry.setEnabled(false);
            rlDvkitEntry.setAlpha(0.5f);
            automaticCalibration.setEnabled(false);
            automaticCalibration.setAlpha(0.5f);

            VelravikApplication.get().setDeviceEnabled(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_c314_gd);
        // ButterKnife.bind has to run before initData, because initData writes to the bound views.
        // initData has to run before initWidgets, whose presenters and widgets onResume needs
        // later.
        ButterKnife.bind(this);
        initData();
        initWidgets();
        // In smarthome the room row is shown and the host service is bound with the plugin package
        // name; bind results are only logged.
        if (VelravikApplication.isSmarthome()) {
            devicePositionRl.setVisibility(View.VISIBLE);
            SmarthomeManager2.getInstance(VelravikApplication.get().getHostContext())
                    .bindService(this, "com.garviza.video.plugin", new SmarthomeManager.SmartHomeCallback<String>() {
                        @Override public void onSuccess(String s) {
                            LogUtil.d(TAG, "bindService onSuccess");
                        }

                        @Override public void onFailed() {
                            LogUtil.d(TAG, "bindService onFailed");
                        }

                        @Override public void onUnsupported() {

                        }

                        @Override public void onTimeout() {

                        }

                        @Override public void onError(Throwable throwable) {

                        }
                    });
        }
    }

    /**
     * The new dialog is set through LoadingDialog.getInstance(), the same accessor hideLoading
     * uses to close it, so a touch outside does not close it before the work ends.
     */
    @Override
    public void onLoading() {
        LoadingDialog.create(this).show();
        LoadingDialog.getInstance().setCanceledOnTouchOutside(false);
    }

    /**
     * After local records are cleared, the DvKit call state is refreshed with "current", the local
     * file root is deleted, the loading dialog is closed, and ErrorReporter.report is called.
     */
    @Override
    public void onLocalRecordCleared() {
        dvKitCallPresenter.refresh(deviceId, false, "current");
        refreshLocalFilePath();
        hideLoading();
        ErrorReporter.report();
    }

    /**
     * The dialog has only a positive button and ignores touches outside, and any button press
     * finishes the activity, so a failed cloud removal always leaves this screen.
     */
    @Override
    public void onRemoveCloudFailed() {
        dismissCleaningDialog();
        alarmDialog = OptionDialog.create(this)
                .setPositiveText(R.string.know).setNegativeVisible(false)
                .setOnButtonClickListener(new OptionDialog.OptionDialogCallback() {
                    @Override
                    public void onDialogClick(OptionDialog dialog, View view, OptionDialog.OptionDialogResult result) {
                        finish();
                    }
                });
        alarmDialog.setCanceledOnTouchOutside(false);
        alarmDialog.setMessage(R.string.remove_cloud_fail);
        alarmDialog.show();
    }

    @Override
    public void onNameList(List<String> list) {

    }

    /**
     * Posted to the UI thread because the presenter may call back from elsewhere. The camera state
     * is loaded again, while the name text is only read again in onResume.
     */
    @Override
    public void onNameChanged(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                aiPresenter.loadCameraState(deviceId);
                ToastUtil.showToast(SettingForGDActivity.this, getResources().getString(R.string.change_success));
            }
        });
    }

    @Override
    public void onNameChangeFailed(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(SettingForGDActivity.this, getResources().getString(R.string.change_failed));
            }
        });
    }

    /**
     * Checks for null so it can be called when no loading dialog exists, for example from
     * onTimeout.
     */
    @Override
    public void hideLoading() {
        LoadingDialog loadingDialog = LoadingDialog.getInstance();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Before the screen closes, the FRS SDK state is cleared and the device's local recording path
     * is deleted; hiding the loader and finishing are posted to the UI thread.
     */
    @Override
    public void onDeviceDeleted() {
        LogUtil.e("DELETE", "DELETE plugin onDeviceDeleted : ");
        DeviceFrsSdkCenter.getInstance().clear();
        FileUtil.delete(RecordPathUtil.getRecordPath(deviceId)); // 删除本地录像
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                finish();
            }
        });
    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void showError(String message) {
    }

    /**
     * A successful receiver deletion shows a toast and closes this screen; a failure only shows a
     * toast.
     */
    @Override
    public void onReceiverDeleted(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(SettingForGDActivity.this, getResources().getString(R.string.receiver_status_delete_success));
                finish();
            }
        });
    }

    @Override
    public void onReceiverDeleteFailed(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(SettingForGDActivity.this, getResources().getString(R.string.receiver_status_delete_failed));
            }
        });

    }

    @Override
    public void onDeviceDeleteFailed(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(SettingForGDActivity.this, getResources().getString(R.string.delete_device_failed_task));
            }
        });

    }

    @Override
    public void onSettingsLoaded() {

    }

    @Override
    public void onSettingsSaved() {

    }

    @Override
    public void onCameraStateSet() {

    }

    @Override
    public void onResetToDefault(boolean toDefault) {

    }

    @Override
    public void onMessage(String message) {

    }

    /**
     * Messages containing "get=" are read failures and are ignored here. Any other message sets
     * failureFlagTwo; one containing "3001" shows the network timeout toast and all others the
     * generic failure toast.
     */
    @Override
    public void onConfigSetFailed(String message) {
        if (!message.contains("get=")) {
            failureFlagTwo = true;
            if (message.contains("3001")) {
                ToastUtil.showToast(SettingForGDActivity.this, getResources().getString(R.string.net_time_out_failed));
            } else {
                ToastUtil.showToast(SettingForGDActivity.this, getResources().getString(R.string.set_status_failed));
            }
        }
    }

    @Override
    public void onLevelChanged(int value) {

    }

    @Override
    public void onOperationType(int oprType) {

    }


    /**
     * Once the remote service binds, a loader is shown and remote info is requested. On a failed
     * bind the IR remote row is made unclickable on the UI thread.
     */
    @Override
    public void bindRemoteControl() {
        HostRemoteControlManager.getInstance().bindRemoteService(this, new HostRemoteControlManager.RemoteControlService() {
            @Override
            public void onSuccess(HostRemoteController remoteController) {
                onLoading();
                remoteController.getRemoteInfo();
            }

            @Override
            public void onFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        irRemoteRl.setClickable(false);
                    }
                });
            }
        });
    }


    /**
     * Same flow as onRemoveCloudFailed with the erase failure message, but posted to the UI thread
     * first.
     */
    @Override
    public void onEraseFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissCleaningDialog();
                alarmDialog = OptionDialog.create(SettingForGDActivity.this)
                        .setPositiveText(R.string.know).setNegativeVisible(false)
                        .setOnButtonClickListener(new OptionDialog.OptionDialogCallback() {
                            @Override
                            public void onDialogClick(OptionDialog dialog, View view, OptionDialog.OptionDialogResult result) {
                                finish();
                            }
                        });
                alarmDialog.setCanceledOnTouchOutside(false);
                alarmDialog.setMessage(R.string.set_erase_fail);
                alarmDialog.show();
            }
        });

    }

    /**
     * Reads from the "Velravik" preferences file and returns 0 when the key was never stored.
     */
    public int getIntPref(String key) {
        SharedPreferences sp = getSharedPreferences("Velravik", MODE_PRIVATE);
        return sp.getInt(key, 0);
    }

    /**
     * commit writes synchronously on the calling thread, so the value is on disk when this method
     * returns.
     */
    public void putIntPref(String key, int value) {
        SharedPreferences.Editor editor = getSharedPreferences("Velravik", MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    @Override
    public void onSampleUpdated() {
    }

    @Override
    public void onCloudRemoveError(String message) {
    }

    /**
     * Builds the cloud row text from the device's CVR entries. The latest attribute expiry and the
     * latest cloud storage expiry are kept apart, each converted from seconds to milliseconds, and
     * both are compared against one reading of the current time.
     */
    @Override
    public void onDeviceCVRInfo(List<DeviceCVRInfo> list) {
        LogUtil.d(TAG, "onDeviceCVRInfo, list=" + list);
        boolean isVelravikCloudEffect = false;
        if (list != null && list.size() != 0) {
            long attrExpireTimeMs = 0L;
            long cloudExpireTimeMs = 0L;

            long currentMs = System.currentTimeMillis();
            boolean expired = false;

            // 计算属性服务和云存储服务的有效期时间戳
            for (DeviceCVRInfo cvrInfo : list) {
                // Attribute entries only raise attrExpireTimeMs. Every other entry raises
                // cloudExpireTimeMs and sets expired, which therefore means at least one cloud
                // storage entry exists, whether current or old.
                if (cvrInfo.isAttributeService()) {
                    // 属性服务
                    attrExpireTimeMs = Math.max(
                            attrExpireTimeMs,
                            cvrInfo.getServiceExpireTimeSecond() * 1000L);
                } else {
                    // 云存储
                    cloudExpireTimeMs = Math.max(
                            cloudExpireTimeMs,
                            cvrInfo.getServiceExpireTimeSecond() * 1000L);
                    expired = true;
                }
            }

            // Despite their names, each of these is true when its expiry is still in the future,
            // so "not expired".
            boolean expiredAttr;
            boolean expiredCloud;

            // 判断是否过期
            if (attrExpireTimeMs > currentMs) {
                // 没过期
                expiredAttr = true;
            } else {
                expiredAttr = false;
            }

            if (cloudExpireTimeMs > currentMs) {
                // 没过期
                expiredCloud = true;
            } else {
                expiredCloud = false;
            }

            LogUtil.d(TAG, "onDeviceCVRInfo, attr=" + attrExpireTimeMs + ", cloud=" + cloudExpireTimeMs);
            LogUtil.s(TAG, "onDeviceCVRInfo, attr=" + expiredAttr + ", cloud=" + expiredCloud + ", flag=" + expired);

            // 根据有效期展示属性服务和云存储信息
            if (expiredCloud) {
                // 显示已开通云存储
                if (currentMs + 7 * 24 * 3600 * 1000L >= cloudExpireTimeMs) {
                    // The 7-day window is 604,800,000 ms. For an entry ending 302,400,000 ms (3.5
                    // days) from now, days is 302,400,000 / 1000 / 3600 / 24 = 3 after integer
                    // division, and the text joins remain, 3, days and expire.
                    LogUtil.s(TAG, "onDeviceCVRInfo, valid service, less than x days");
                    int days = (int) ((cloudExpireTimeMs - currentMs) / 1000 / 3600 / 24);
                    LogUtil.d(TAG, "onDeviceCVRInfo, valid service, until expire days=" + days);
                    tvCloud.setText(getString(R.string.remain) + days + getString(R.string.days) + getString(R.string.expire));
                } else {
                    LogUtil.s(TAG, "onDeviceCVRInfo, service opened");
                    tvCloud.setText(R.string.opened_cloud);
                }

                // The effect flag is true when cloud storage or an attribute service is still
                // valid, and only logged below; a valid attribute service alone still shows "not
                // open".
                isVelravikCloudEffect = true;
            } else if (expiredAttr) {
                LogUtil.s(TAG, "onDeviceCVRInfo, attr valid");
                tvCloud.setText(R.string.not_open);

                isVelravikCloudEffect = true;
            } else {
                // With nothing valid, "expired" appears only if some cloud storage entry was
                // present; a list of only attribute entries shows "not open".
                if (expired) {
                    LogUtil.s(TAG, "onDeviceCVRInfo, cloud service expired");
                    tvCloud.setText(R.string.has_expired);
                } else {
                    tvCloud.setText(R.string.not_open);

                }
            }
        } else {
            // A null or empty list also shows "not open".
            tvCloud.setText(R.string.not_open);
            LogUtil.s(TAG, "onDeviceCVRInfo, list is empty");
        }

        LogUtil.s(TAG, "onDeviceCVRInfo, displayActionLayouts=" + isVelravikCloudEffect);

        if (device != null) {
            DeviceHelper.isShareDevice(device);
        }
    }


    @Override
    public void onResult(String message) {

    }

    @Override
    @Deprecated
    public void onCloudDeviceInfo(DeviceCloudInfo info) {

    }

    @Override
    public void onOpenCloudFailed() {
        cloudFailureFlag = true;
        ToastUtil.showToast(SettingForGDActivity.this, R.string.open_cloud_failed);
    }

    /**
     * After 6000 ms the sleep plan status is reset to "not open" with its spinner and reload text
     * hidden, and the cloud row becomes clickable again.
     */
    @Override
    public void onOpenCloudPageFailed() {
        Handler delay = new Handler();
        delay.postDelayed(new Runnable() {
            @Override
            public void run() {
                sleepPlanProgress.setVisibility(View.GONE);
                cloudServiceRl.setClickable(true);
                tvSleepPlanStatus.setVisibility(View.VISIBLE);
                tvSleepPlanStatus.setText(R.string.not_open);
                tvSleepPlanReload.setVisibility(View.GONE);
                LogUtil.s(TAG, "toCloudOpenPage assemble fail or parse fail");
            }
        }, 6000);
    }

    @Override
    public void onCloseCloudFailed() {
        cloudFailureFlag = true;
        ToastUtil.showToast(SettingForGDActivity.this, R.string.close_cloud_failed);
    }

    /**
     * A set failure flips the switch back. caremaFailed is held true around setChecked, so the
     * listener from onCameraState sends no new request for that flip. A "get=" failure puts the
     * camera widget into failure state 2 instead.
     */
    @Override
    public void onCameraSwitchFailed(String message) {
        if (!message.contains("get=")) {
            caremaFailed = true;
            deviceCaremaToggle.setChecked(!deviceCaremaToggle.isChecked());
            caremaFailed = false;
            if (message.contains("3001")) {
                ToastUtil.showToast(SettingForGDActivity.this, getResources().getString(R.string.net_time_out_failed));
            } else {
                ToastUtil.showToast(SettingForGDActivity.this, getResources().getString(R.string.set_status_failed));
            }
        } else {
            cameraProgressWidget.setState(cameraProgressWidget, 2);
        }
    }

    /**
     * Same revert scheme as onCameraSwitchFailed, using ledFailed and the listener installed by
     * setLedListener.
     */
    @Override
    public void onLedSwitchFailed(String message) {
        if (!message.contains("get=")) {
            ledFailed = true;
            ledbtn.setChecked(!ledbtn.isChecked());
            ledFailed = false;
            if (message.contains("3001")) {
                ToastUtil.showToast(SettingForGDActivity.this, getResources().getString(R.string.net_time_out_failed));
            } else {
                ToastUtil.showToast(SettingForGDActivity.this, getResources().getString(R.string.set_status_failed));
            }
        } else {
            ledProgressWidget.setState(ledProgressWidget, 2);
        }
    }

    /**
     * The tip dialog closes only through its ok callback; cancel does nothing here.
     */
    @OnClick(R.id.led_guide_help)
    public void showLedHelp() {
        final ImageTipDialog led_help_dialog = new ImageTipDialog(SettingForGDActivity.this, R.drawable.led_help_img);
        led_help_dialog.setTipDialogListener(new ImageTipDialog.TipDialogListener() {
            @Override
            public void ok() {
                led_help_dialog.dismiss();
            }

            @Override
            public void cancel() {

            }
        });
        led_help_dialog.show();
    }

    @Override
    public void onAlarmSetFailed(String message) {
    }

    /**
     * Only "open" or "close", in any letter case, count as success. Any other message sets
     * failureFlag and shows the timeout or generic failure toast.
     */
    @Override
    public void showSetFaceStatus(String message) {
        if (!"open".equalsIgnoreCase(message) && !"close".equalsIgnoreCase(message)) {
            failureFlag = true;
            if (message.contains("3001")) {
                ToastUtil.showToast(SettingForGDActivity.this, getResources().getString(R.string.net_time_out_failed));
            } else {
                ToastUtil.showToast(SettingForGDActivity.this, getResources().getString(R.string.set_status_failed));
            }
        }
    }

    /**
     * Puts the camera widget back into loading state 0 and asks again; the answer arrives in
     * onCameraState.
     */
    @OnClick(R.id.dev_carema_reload)
    public void reLoad() {
        if (device != null) {
            aiPresenter.loadCameraState(deviceId);
            cameraProgressWidget.setState(cameraProgressWidget, 0);
        }
    }

    @Override
    public void onSleepPlanLoadFailed() {
        sleepProgressWidget.setState(sleepProgressWidget, 2);
    }

    /**
     * Needs both a device id and a sleep presenter; the answer comes back through onShutdownConf
     * or onSleepPlanLoadFailed.
     */
    @OnClick(R.id.device_sleep_plan_reload)
    public void reloadSleepPlan() {
        if (deviceId != null && sleepPresenter != null) {
            sleepProgressWidget.setState(sleepProgressWidget, 0);
            sleepPresenter.loadSleepPlan(deviceId, 1);
        }
    }

    /**
     * Opens the sleep plan manager only when the device is cached.
     */
    @OnClick(R.id.sleep_plan_rl)
    void sleep() {
        if (device != null) {
            SleepPlanManageActivity.start(this, deviceId);
        }
    }

    /**
     * Puts the LED widget back into loading state 0 and loads the LED state again; the answer
     * arrives in onLedStateLoaded or onLedSwitchFailed.
     */
    @OnClick(R.id.dev_carema_led)
    public void reLoadLed() {
        if (device != null) {
            configurePresenter.loadLedState(deviceId);
            ledProgressWidget.setState(ledProgressWidget, 0);
        }
    }

    /**
     * Returns RESULT_OK to the caller of start, which launched this screen with request code 1066,
     * and closes the screen.
     */
    @OnClick(2131296688)
    void onClickIrRemote() {
        setResult(RESULT_OK);
        finish();
    }


    /**
     * Runs on every return to the screen, so permission rows, name and room show changes made on
     * system pages or in other screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkCallEnhanceViewVisibility();
        // 画中画权限展示
        checkPipPermissionView();
        // Name and room come from VelravikApplication, not from the cached Device object.
        position = VelravikApplication.get().getDeviceName();
        deviceRoom = VelravikApplication.get().getDeviceRoomName();
        deviceName.setText(VelravikApplication.get().getDeviceName());
        devicePosition.setText(VelravikApplication.get().getDeviceRoomName());

        // Without a cached device nothing can be loaded, so all three widgets go straight to
        // failure state 2.
        if (device == null) {
            cameraProgressWidget.setState(cameraProgressWidget, 2);
            ledProgressWidget.setState(ledProgressWidget, 2);
            sleepProgressWidget.setState(sleepProgressWidget, 2);
        } else {

            // An offline device dims the dependent rows, the camera row, local records and network
            // info, and sends no requests to it.
            if (OnlineType.OFFLINE.equals(device.getOnlineType())) {
                Log.w(TAG, "device offline");
                setControlsEnabled(1);
                rlCameraOnOff.setAlpha(0.5f);
                cameraProgressWidget.setEnable(false);
                localRecordLayout.setAlpha(0.5f);
                localRecordLayout.setEnabled(false);
                mDevNetInfoRl.setAlpha(0.5f);
                mDevNetInfoRl.setEnabled(false);

                // State 1 hides the spinners for LED and camera, so an offline device does not
                // show a load that never ends.
                ledProgressWidget.setState(ledProgressWidget, 1);
                cameraProgressWidget.setState(cameraProgressWidget, 1);
            } else {
                rlCameraOnOff.setAlpha(1f);
                cameraProgressWidget.setEnable(true);
                localRecordLayout.setAlpha(1f);
                localRecordLayout.setEnabled(true);
                mDevNetInfoRl.setAlpha(1f);
                mDevNetInfoRl.setEnabled(true);

                // Each load below answers through its own callback in this class, so the order of
                // these calls does not decide the order in which the rows fill in.
                configurePresenter.loadLedState(deviceId);
                settingsPresenter.loadDeviceSettings(deviceId, 1);

                aiPresenter.loadCameraState(deviceId);
                voicePresenter.loadVoiceState(deviceId);
                sleepPresenter.loadSleepPlan(deviceId, 1);
                // Must match the check in initWidgets, because sdPresenter is null when
                // isAiSupported is false.
                if (isAiSupported()) {
                    sdPresenter.loadSdState(deviceId);
                }
                cloudSdPresenter.loadCloudState(deviceId);
                cloudSdPresenter.loadCvrInfo(deviceId, 1);
                // A new command listener is set on each online resume; of its callbacks, only
                // emotion detection does anything, and only logs.
                CmdUtils.setListener(new CmdUtils.DeviceCommandListener() {
                    @Override
                    public void onGetShutdownConf(GetShutdownConfResponse response) {

                    }

                    @Override
                    public void onEmotionDetect(String objectId, String resultJson) {
                        Log.d(TAG, "onEmotionDetect");
                    }

                    @Override
                    public void onRmAlarm(String type, int result, String objectId, String alarmId) {

                    }
                });

            }
        }

    }

    @Override
    public void onRemoteFailed() {

    }

    @Override
    public void onRemoteList(String deviceList) {

    }

    @Override
    public void onCloudOpenState(boolean isOpenCloudNow) {

    }


    @Override
    public void onValueChanged(int value) {

    }

    /**
     * Passes the camera state straight to setControlsEnabled, so 0 enables the dependent rows and
     * any other value dims them.
     */
    @Override
    public void onCameraStateChanged(int state) {
        setControlsEnabled(state);
    }

    @Override
    public void onCameraState(int scene) {
        // The listener is removed before setChecked so this programmatic update does not send a
        // camera switch request back to the device.
        deviceCaremaToggle.setOnCheckedChangeListener(null);
        // The meaning of scene depends on the plugin level: supported levels check the switch for
        // scene 1, others for scene 0.
        if (PluginLevel.isLevelSupported()) {
            deviceCaremaToggle.setChecked(scene == 1);
        } else {
            deviceCaremaToggle.setChecked(scene == 0);
        }
        // The raw scene value, not the switch position, decides whether the dependent rows are
        // enabled.
        setControlsEnabled(scene);
        cameraProgressWidget.setState(cameraProgressWidget, 1);

        deviceCaremaToggle.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean check) {
                // While caremaFailed is true, toggle changes send nothing. This is how the revert
                // in onCameraSwitchFailed avoids issuing a second request.
                if (deviceCaremaToggle.isChecked() && !caremaFailed) {
                    settingsPresenter.setCameraSwitch(deviceId, true);
                }

                if (!deviceCaremaToggle.isChecked() && !caremaFailed) {
                    settingsPresenter.setCameraSwitch(deviceId, false);
                }

            }
        });
    }

    @Override
    public void onStatusChanged(int status) {

    }

    @Override
    public void onRecognitionState(int recognition) {

    }

    @Override
    public void onRemoteDevices(String deviceList) {

    }


    /**
     * Removes the listener, sets the switch from state (1 is on, anything else is off), then adds
     * the listener back, so setting the displayed state never sends open or close.
     */
    @Override
    public void onLedState(int state) {
        ledbtn.setOnCheckedChangeListener(null);
        if (state == 1) {
            ledbtn.setChecked(true);
        } else {
            ledbtn.setChecked(false);
        }
        setLedListener();
    }

    /**
     * Same as onLedState, but first sets the LED widget to loaded state 1 to hide its spinner.
     */
    @Override
    public void onLedStateLoaded(int state) {
        ledProgressWidget.setState(ledProgressWidget, 1);

        ledbtn.setOnCheckedChangeListener(null);
        if (state == 1) {
            ledbtn.setChecked(true);
        } else {
            ledbtn.setChecked(false);
        }
        setLedListener();
    }

    /**
     * Replaces any earlier listener. While ledFailed is true (during the revert in
     * onLedSwitchFailed), switching sends nothing to the device.
     */
    public void setLedListener() {
        ledbtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean check) {
                if (ledbtn.isChecked() && !ledFailed) {
                    configurePresenter.openLed(deviceId);
                }

                if (!ledbtn.isChecked() && !ledFailed) {
                    configurePresenter.closeLed(deviceId);
                }
            }
        });
    }

    /**
     * Sets remoteFailed and shows the timeout toast for messages containing "3001" or the generic
     * failure toast otherwise.
     */
    @Override
    public void onSettingFailed(String message) {
        remoteFailed = true;
        if (message.contains("3001")) {
            ToastUtil.showToast(SettingForGDActivity.this, getResources().getString(R.string.net_time_out_failed));
        } else {
            ToastUtil.showToast(SettingForGDActivity.this, getResources().getString(R.string.set_status_failed));
        }
    }

    public void onUserInfo(String user, String first, String second) {
    }

    /**
     * Decides whether sdPresenter is created in initWidgets and whether SD state is loaded in
     * onResume.
     */
    private boolean isAiSupported() {
        return PluginLevel.isDeprecatedLevelB();
    }

    /**
     * Deletes files first and recurses into subdirectories, so each directory is empty when its
     * own delete runs. Anything not a directory, or that does not exist, is left alone.
     */
    public static void deleteDirectory(File dir) {
        if (dir != null && dir.exists() && dir.isDirectory()) {
            for (File f : dir.listFiles()) {
                if (f.isFile()) {
                    f.delete();
                } else if (f.isDirectory()) {
                    deleteDirectory(f);
                }
            }
            dir.delete();
        }
    }

    @Override
    public void onCloudStateRefreshed() {

    }

    @Override
    public void showFaceUserList(List<UserFaceInfo> userFaceInfoList) {

    }

    @Override
    public void showHqfrsStatus(int status) {
    }

    @Override
    public void showDeleteView(int pos) {
    }

    @Override
    public void showDeleteImageView(List<String> faceImageIds) {
    }

    @Override
    public void showUpdateFaceUserView(String name) {
    }

    @Override
    public void showAddFaceUserView(String name) {
    }

    @Override
    @Deprecated
    public void onLegacyEvent() {

    }

    @Override
    public void onCloudRefreshed() {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onMotionTrackStatus(MotionTrackStatus status) {

    }

    /**
     * A timeout closes the loading dialog, if one exists, and shows a timeout toast.
     */
    @Override
    public void onTimeout() {
        hideLoading();
        ToastUtil.showToast(this, R.string.timeout);
    }

    /**
     * opt_type 1 shows "on" and any other value "off"; a null response puts the sleep widget into
     * failure state 2.
     */
    @Override
    public void onShutdownConf(GetShutdownConfResponse response) {
        if (response != null) {
            if (response.getOpt_type() == 1) {
                tvSleepPlanStatus.setText(R.string.setting_on);
            } else {
                tvSleepPlanStatus.setText(R.string.setting_off);
            }
            sleepProgressWidget.setState(sleepProgressWidget, 1);
        } else {
            sleepProgressWidget.setState(sleepProgressWidget, 2);
        }
    }

    /**
     * Handles the reply to a calibration request. DOING marks calibration as running, shows the
     * spinner and queues message 0 for 5000 ms later. If calibrating is still true when that
     * message runs, uiHandler asks for the calibration status, and every DOING status repeats
     * that every 5 s until a report clears the flag. ERROR clears the flag and re-enables the entry. Any other state
     * leaves calibrating unchanged, but the flag is still pushed to DeviceHelper and broadcast.
     */
    @Override
    public void onSetAutomaticCalibrationStatus(AutomaticCalibrationStatus state) {
        switch (state) {
            case DOING:
                calibrating = true;
                automaticCalibrationProgressBar.setVisibility(View.VISIBLE);
                uiHandler.sendEmptyMessageDelayed(0, 5000);
                ToastUtil.showToast(this, R.string.setting_calibrating);
                break;
            case ERROR:
                calibrating = false;
                automaticCalibrationProgressBar.setVisibility(View.GONE);
                ToastUtil.showToast(this, R.string.setting_calibrating_failed);
                automaticCalibration.setEnabled(true);
                uiHandler.sendEmptyMessage(1);
                break;
            default:
                break;
        }
        DeviceHelper.setCalibrating(calibrating);
        sendCalibratingBroadcast(calibrating);
    }

    /**
     * Answers each poll from uiHandler. DOING schedules the next poll in 5000 ms; COMPLETED and
     * ERROR clear the flag, hide the spinner, enable the entry and send message 1. For example,
     * DOING at the start, DOING at the 5 s poll and COMPLETED at the 10 s poll show the spinner
     * for about 10 s. Other states keep the flag as it is, but it is still broadcast.
     */
    @Override
    public void onGetAutomaticCalibrationStatus(AutomaticCalibrationStatus state) {
        switch (state) {
            case COMPLETED:
                calibrating = false;
                automaticCalibration.setEnabled(true);
                automaticCalibrationProgressBar.setVisibility(View.GONE);
                uiHandler.sendEmptyMessage(1);
                ToastUtil.showToast(this, R.string.setting_calibrating_completed);
                break;
            case DOING:
                calibrating = true;
                automaticCalibrationProgressBar.setVisibility(View.VISIBLE);
                uiHandler.sendEmptyMessageDelayed(0, 5000);
                break;
            case ERROR:
                uiHandler.sendEmptyMessage(1);
                calibrating = false;
                automaticCalibrationProgressBar.setVisibility(View.GONE);
                ToastUtil.showToast(this, R.string.setting_calibrating_failed);
                automaticCalibration.setEnabled(true);
                break;
            default:
                break;
        }
        DeviceHelper.setCalibrating(calibrating);
        sendCalibratingBroadcast(calibrating);
    }

    @Override
    public void onDetectCalibration(Boolean state) {
    }

    /**
     * The broadcast goes through the context from ContextUtil rather than this activity; receivers
     * listen for "CalibratingStatus" and read the boolean "Status" extra.
     */
    public void sendCalibratingBroadcast(boolean calibrating) {
        Intent intent = new Intent();
        intent.setAction(CALIBRATING_STATUS_ACTION);
        intent.putExtra(STATUS_EXTRA, calibrating);
        com.velravik.sdk.utils.ContextUtil.get().getContext().sendBroadcast(intent);
    }

    @OnClick(2131297500)
    void onClickVoice() {
        // The host voice control request only logs its results, so failures are not shown to the
        // user.
        SmarthomeManager2.getInstance(VelravikApplication.get().getHostContext()).voiceConrol(new SmarthomeManager.SmartHomeCallback<String>() {
            @Override public void onSuccess(String s) {
                LogUtil.d(TAG, "voiceHelp() result: onSuccess(): " + s);
            }

            @Override public void onFailed() {
                LogUtil.d(TAG, "voiceHelp() result: onFailed()");
            }

            @Override public void onUnsupported() {
                LogUtil.d(TAG, "voiceHelp() result: onUnsupported()");
            }

            @Override public void onTimeout() {
                LogUtil.d(TAG, "voiceHelp() result: onTimeout()");
            }

            @Override public void onError(Throwable error) {
                LogUtil.d(TAG, "voiceHelp() result: onError: msg = " + error.getMessage());
            }
        }, true);
    }

    /**
     * Launches this screen for a result with request code 1066 and passes the id under
     * "device_id", the key initData reads.
     */
    public static void start(Activity context, String deviceId) {
        Intent intent = new Intent(context, SettingForGDActivity.class);
        intent.putExtra("device_id", deviceId);
        context.startActivityForResult(intent, 1066);
    }
}
