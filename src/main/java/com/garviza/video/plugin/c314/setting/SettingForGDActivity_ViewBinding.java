/*
 * Wires SettingForGDActivity, or a subclass such as SettingActivity, to its inflated layout: the
 * constructor looks up each needed view under source, stores it in a field of target, and gives 28
 * views a debounced click listener that calls one handler on target. unbind undoes both steps,
 * clearing the fields and removing the listeners, and may run only once per binding. A missing id
 * or a view of another class fails the constructor at once, so the layout and these lookups must
 * change together.
 */
package com.garviza.video.plugin.c314.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.widget.HMLoadingAnimView;
import com.kyleduo.switchbutton.SwitchButton;

/** Binds the settings screen's views and clicks, in the form ButterKnife generates. */
public class SettingForGDActivity_ViewBinding<T extends SettingForGDActivity> implements Unbinder {
    /**
     * Held until unbind; its null value is how unbind tells that the bindings were already
     * cleared.
     */
    protected T target;

    /**
     * Every view that got a click listener, kept so unbind can remove each one; many are the same
     * views also stored in target's fields.
     */
    private View[] clickViews;

    /**
     * Must run on the main thread once target's layout exists, since every lookup searches
     * source's view tree and throws when an id is absent.
     */
    @UiThread
    public SettingForGDActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id
        // is not under source or the view there is not of the given class; each line writes
        // target's field directly, so those fields cannot be private.
        target.pipPermissionHint = Utils.findRequiredViewAsType(source, R.id.pip_permission_hint, "field 'pipPermissionHint'", TextView.class);
        target.rlPipPermission = Utils.findRequiredViewAsType(source, R.id.pip_permission_rl, "field 'rlPipPermission'", RelativeLayout.class);
        target.tvOverlayPermissionState = Utils.findRequiredViewAsType(source, R.id.tv_overlay_open_status, "field 'tvOverlayPermissionState'", TextView.class);
        target.callEnhanceRl = Utils.findRequiredViewAsType(source, R.id.call_enhance_rl, "field 'callEnhanceRl'", RelativeLayout.class);
        target.tvCallEnhanceState = Utils.findRequiredViewAsType(source, R.id.tv_battery_opt_open_status, "field 'tvCallEnhanceState'", TextView.class);
        target.cloudServiceRl = Utils.findRequiredViewAsType(source, R.id.cloud_rl, "field 'cloudServiceRl'", RelativeLayout.class);
        target.sleepPlanRl = Utils.findRequiredViewAsType(source, R.id.sleep_plan_rl, "field 'sleepPlanRl'", RelativeLayout.class);
        target.shareManageRl = Utils.findRequiredViewAsType(source, R.id.share_manage_rl, "field 'shareManageRl'", RelativeLayout.class);
        target.imageNameView = Utils.findRequiredViewAsType(source, R.id.img_name, "field 'imageNameView'", ImageView.class);
        target.imagePosition = Utils.findRequiredViewAsType(source, R.id.img_position, "field 'imagePosition'", ImageView.class);
        target.cancelBindRl = Utils.findRequiredViewAsType(source, R.id.cancel_bind_rl, "field 'cancelBindRl'", RelativeLayout.class);
        target.rlDvkitEntry = Utils.findRequiredViewAsType(source, R.id.dvkit_entry_rl, "field 'rlDvkitEntry'", RelativeLayout.class);
        target.irRemoteRl = Utils.findRequiredViewAsType(source, R.id.dev_remote_rl, "field 'irRemoteRl'", RelativeLayout.class);
        target.aiRl = Utils.findRequiredViewAsType(source, R.id.setting_ai_rl, "field 'aiRl'", RelativeLayout.class);
        // This toggle and the alarm, auto-play and LED switches are looked up as SwitchButton, so
        // the layout must use that class at these ids or the type check throws.
        target.deviceCaremaToggle = Utils.findRequiredViewAsType(source, R.id.toggle_device_carema, "field 'deviceCaremaToggle'", SwitchButton.class);
        target.automaticCalibration = Utils.findRequiredViewAsType(source, R.id.velravik_setting_automatic_calibration_rl, "field 'automaticCalibration'", RelativeLayout.class);
        target.alarmNotifyToggle = Utils.findRequiredViewAsType(source, R.id.toggle_device_alarm, "field 'alarmNotifyToggle'", SwitchButton.class);
        target.autoSwitch = Utils.findRequiredViewAsType(source, R.id.toggle_auto_play, "field 'autoSwitch'", SwitchButton.class);
        target.ledbtn = Utils.findRequiredViewAsType(source, R.id.velravik_setting_led_stb, "field 'ledbtn'", SwitchButton.class);
        target.ledRl = Utils.findRequiredViewAsType(source, R.id.velravik_setting_led_rl, "field 'ledRl'", RelativeLayout.class);
        target.ledHelp = Utils.findRequiredViewAsType(source, R.id.led_guide_help, "field 'ledHelp'", ImageView.class);
        target.rl_wdr = Utils.findRequiredViewAsType(source, R.id.rl_wdr, "field 'rl_wdr'", RelativeLayout.class);
        target.iv_wdr_desc = Utils.findRequiredViewAsType(source, R.id.iv_wdr_desc, "field 'iv_wdr_desc'", ImageView.class);
        target.localRecordLayout = Utils.findRequiredViewAsType(source, R.id.local_record_rl, "field 'localRecordLayout'", RelativeLayout.class);
        // local_file_rl is also bound for clicks below, so this field and that click binding refer
        // to one view.
        target.localFileRl = Utils.findRequiredViewAsType(source, R.id.local_file_rl, "field 'localFileRl'", RelativeLayout.class);
        target.deviceInfoRl = Utils.findRequiredViewAsType(source, R.id.dev_info_rl, "field 'deviceInfoRl'", RelativeLayout.class);
        target.tv_security_setting = Utils.findRequiredViewAsType(source, R.id.tv_security_setting, "field 'tv_security_setting'", TextView.class);
        target.tv_record_setting = Utils.findRequiredViewAsType(source, R.id.tv_record_setting, "field 'tv_record_setting'", TextView.class);
        target.deviceNameRl = Utils.findRequiredViewAsType(source, R.id.name_rl, "field 'deviceNameRl'", RelativeLayout.class);
        target.devicePositionRl = Utils.findRequiredViewAsType(source, R.id.position_rl, "field 'devicePositionRl'", RelativeLayout.class);
        target.tvAiSetting = Utils.findRequiredViewAsType(source, R.id.tv_ai_setting, "field 'tvAiSetting'", TextView.class);
        // The title text is found here, while the title bar's back arrow, iv_back_arrow, gets no
        // field and is looked up only for its click.
        target.msgTitle = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'msgTitle'", TextView.class);
        target.AboutRl = Utils.findRequiredViewAsType(source, R.id.about_rl, "field 'AboutRl'", RelativeLayout.class);
        target.mDevNetInfoRl = Utils.findRequiredViewAsType(source, R.id.dev_net_info_rl, "field 'mDevNetInfoRl'", RelativeLayout.class);
        // The calibration, camera and LED loading views, and the sleep-plan one, are
        // HMLoadingAnimView from the plug-in's widget package; another class at these ids fails
        // the cast.
        target.automaticCalibrationProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_dev_automatic_calibration, "field 'automaticCalibrationProgressBar'", HMLoadingAnimView.class);
        target.deviceProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_dev_carema, "field 'deviceProgressBar'", HMLoadingAnimView.class);
        // deviceTxtReload and txtLedReload are click sources as well, wired to reLoad and
        // reLoadLed further down.
        target.deviceTxtReload = Utils.findRequiredViewAsType(source, R.id.dev_carema_reload, "field 'deviceTxtReload'", TextView.class);
        target.txtLedReload = Utils.findRequiredViewAsType(source, R.id.dev_carema_led, "field 'txtLedReload'", TextView.class);
        target.progressLED = Utils.findRequiredViewAsType(source, R.id.progress_dev_led, "field 'progressLED'", HMLoadingAnimView.class);
        target.tv_wdr_status = Utils.findRequiredViewAsType(source, R.id.tv_wdr_status, "field 'tv_wdr_status'", TextView.class);
        target.rlVoiceCon = Utils.findRequiredViewAsType(source, R.id.s2_others_setting_voice_control_rl, "field 'rlVoiceCon'", RelativeLayout.class);
        // The group views and myRl are looked up as LinearLayout while most rows are
        // RelativeLayout; swapping the class at any of these ids in the layout makes the type
        // check throw.
        target.llAiCloudLayoutGroup = Utils.findRequiredViewAsType(source, R.id.ll_ai_cloud_layout_group, "field 'llAiCloudLayoutGroup'", LinearLayout.class);
        target.llCancelBindLayoutGroup = Utils.findRequiredViewAsType(source, R.id.ll_cancel_bind_layout_group, "field 'llCancelBindLayoutGroup'", LinearLayout.class);
        target.ll_record_setting_layout_group = Utils.findRequiredViewAsType(source, R.id.ll_record_setting_layout_group, "field 'll_record_setting_layout_group'", LinearLayout.class);
        target.rlPictureNightVolume = Utils.findRequiredViewAsType(source, R.id.Picture_night_volume, "field 'rlPictureNightVolume'", RelativeLayout.class);
        target.myRl = Utils.findRequiredViewAsType(source, R.id.setting_my_rl, "field 'myRl'", LinearLayout.class);
        target.deviceName = Utils.findRequiredViewAsType(source, R.id.tv_name_value, "field 'deviceName'", TextView.class);
        target.rlCameraOnOff = Utils.findRequiredViewAsType(source, R.id.rl_camera_on_off, "field 'rlCameraOnOff'", RelativeLayout.class);
        target.devicePosition = Utils.findRequiredViewAsType(source, R.id.tv_position_value, "field 'devicePosition'", TextView.class);
        target.tvCloud = Utils.findRequiredViewAsType(source, R.id.tv_cloud_value, "field 'tvCloud'", TextView.class);
        // The sleep-plan row has a status text, a loading view and a reload text; the row and the
        // reload text also get click listeners below.
        target.tvSleepPlanReload = Utils.findRequiredViewAsType(source, R.id.device_sleep_plan_reload, "field 'tvSleepPlanReload'", TextView.class);
        target.sleepPlanProgress = Utils.findRequiredViewAsType(source, R.id.device_sleep_plan_progress, "field 'sleepPlanProgress'", HMLoadingAnimView.class);
        target.tvSleepPlanStatus = Utils.findRequiredViewAsType(source, R.id.device_sleep_plan_status, "field 'tvSleepPlanStatus'", TextView.class);

        // Sized to exactly 28 slots, indices 0 to 27; a new click binding needs this number
        // raised, or storing it throws ArrayIndexOutOfBoundsException.
        clickViews = new View[28];
        // findRequiredView throws with the quoted method description when the id is missing; the
        // view is stored in the array before its listener is set so unbind can reach it.
        clickViews[0] = Utils.findRequiredView(source, R.id.local_file_rl, "method 'onClickLocalFile'");
        // DebouncingOnClickListener keeps one enabled flag for all its instances: a tap clears it
        // and posts a reset to the main thread, so a second tap on any bound row before that reset
        // runs is dropped.
        clickViews[0].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The call goes through the captured constructor parameter, not the target field,
                // so it keeps reaching the activity until unbind removes the listener itself.
                target.onClickLocalFile();
            }
        });
        // Also stored as localRecordLayout, so the field and this click binding share one view.
        clickViews[1] = Utils.findRequiredView(source, R.id.local_record_rl, "method 'onClickLockRecord'");
        clickViews[1].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLockRecord();
            }
        });
        clickViews[2] = Utils.findRequiredView(source, R.id.pip_permission_rl, "method 'onClickPipPermission'");
        clickViews[2].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPipPermission();
            }
        });
        // The WDR description icon is both a field and a click source, while the WDR row rl_wdr
        // gets no click binding here.
        clickViews[3] = Utils.findRequiredView(source, R.id.iv_wdr_desc, "method 'toWdrDesc'");
        clickViews[3].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toWdrDesc();
            }
        });
        clickViews[4] = Utils.findRequiredView(source, R.id.Picture_night_volume, "method 'toPictureNightVolume'");
        clickViews[4].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toPictureNightVolume();
            }
        });
        // rl_hdr has no field, yet its lookup is required all the same: a layout without this id
        // makes the constructor throw though nothing else here uses the view.
        clickViews[5] = Utils.findRequiredView(source, R.id.rl_hdr, "method 'toSettingHdr'");
        clickViews[5].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toSettingHdr();
            }
        });
        clickViews[6] = Utils.findRequiredView(source, R.id.call_enhance_rl, "method 'onClickCallEnhance'");
        clickViews[6].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCallEnhance();
            }
        });
        clickViews[7] = Utils.findRequiredView(source, R.id.cloud_rl, "method 'onClickCloud'");
        clickViews[7].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCloud();
            }
        });
        clickViews[8] = Utils.findRequiredView(source, R.id.position_rl, "method 'onClickPosition'");
        clickViews[8].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPosition();
            }
        });
        clickViews[9] = Utils.findRequiredView(source, R.id.name_rl, "method 'onClickName'");
        clickViews[9].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickName();
            }
        });
        // Like rl_hdr, the guide row and the decorate row, the back arrow is found only for its
        // click.
        clickViews[10] = Utils.findRequiredView(source, R.id.iv_back_arrow, "method 'onClickBack'");
        clickViews[10].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
        clickViews[11] = Utils.findRequiredView(source, R.id.dev_info_rl, "method 'onClickDevInfo'");
        clickViews[11].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDevInfo();
            }
        });
        clickViews[12] = Utils.findRequiredView(source, R.id.dev_guide_rl, "method 'onClickGuide'");
        clickViews[12].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickGuide();
            }
        });
        clickViews[13] = Utils.findRequiredView(source, R.id.dev_net_info_rl, "method 'onClickNetInfo'");
        clickViews[13].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickNetInfo();
            }
        });
        clickViews[14] = Utils.findRequiredView(source, R.id.share_manage_rl, "method 'onClickShareManage'");
        clickViews[14].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickShareManage();
            }
        });
        clickViews[15] = Utils.findRequiredView(source, R.id.dvkit_entry_rl, "method 'onClickDvKit'");
        clickViews[15].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDvKit();
            }
        });
        clickViews[16] = Utils.findRequiredView(source, R.id.about_rl, "method 'onClickAbout'");
        clickViews[16].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAbout();
            }
        });
        clickViews[17] = Utils.findRequiredView(source, R.id.velravik_setting_automatic_calibration_rl, "method 'onClickAutomaticCalibration'");
        clickViews[17].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAutomaticCalibration();
            }
        });
        clickViews[18] = Utils.findRequiredView(source, R.id.camera_decorate_rl, "method 'onClickCameraDecorate'");
        clickViews[18].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCameraDecorate();
            }
        });
        clickViews[19] = Utils.findRequiredView(source, R.id.setting_ai_rl, "method 'onClickAI'");
        clickViews[19].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAI();
            }
        });
        // The same view as the cancelBindRl field; the binding sets only its click handler and
        // leaves its visibility to the activity.
        clickViews[20] = Utils.findRequiredView(source, R.id.cancel_bind_rl, "method 'onClickDelete'");
        clickViews[20].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDelete();
            }
        });
        // Only the LED help icon is clickable through this binding; the LED row ledRl and the
        // switch ledbtn get no listener here.
        clickViews[21] = Utils.findRequiredView(source, R.id.led_guide_help, "method 'showLedHelp'");
        clickViews[21].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showLedHelp();
            }
        });
        // Slot order carries no meaning: unbind clears every slot alike, so indices need only be
        // distinct and within 0 to 27.
        clickViews[22] = Utils.findRequiredView(source, R.id.dev_carema_reload, "method 'reLoad'");
        clickViews[22].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reLoad();
            }
        });
        clickViews[23] = Utils.findRequiredView(source, R.id.device_sleep_plan_reload, "method 'reloadSleepPlan'");
        clickViews[23].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reloadSleepPlan();
            }
        });
        // The sleepPlanRl field and this click binding refer to the same row view.
        clickViews[24] = Utils.findRequiredView(source, R.id.sleep_plan_rl, "method 'sleep'");
        clickViews[24].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sleep();
            }
        });
        clickViews[25] = Utils.findRequiredView(source, R.id.dev_carema_led, "method 'reLoadLed'");
        clickViews[25].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reLoadLed();
            }
        });
        clickViews[26] = Utils.findRequiredView(source, R.id.dev_remote_rl, "method 'onClickIrRemote'");
        clickViews[26].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickIrRemote();
            }
        });
        // The last slot, index 27, fills the array exactly.
        clickViews[27] = Utils.findRequiredView(source, R.id.s2_others_setting_voice_control_rl, "method 'onClickVoice'");
        clickViews[27].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickVoice();
            }
        });
    }

    /**
     * Subclasses that override this must call it, as the CallSuper mark requires, or the fields
     * and listeners stay in place.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Read once into a local so the check and every clearing step use one value.
        T target = this.target;
        // A second unbind throws here instead of going on, where the loop would hit the clickViews
        // array already set to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling each field lets the activity drop its references into the view tree; any
        // activity code that touches these fields afterwards sees null.
        target.pipPermissionHint = null;
        target.rlPipPermission = null;
        target.tvOverlayPermissionState = null;
        target.callEnhanceRl = null;
        target.tvCallEnhanceState = null;
        target.cloudServiceRl = null;
        target.sleepPlanRl = null;
        target.shareManageRl = null;
        target.imageNameView = null;
        target.imagePosition = null;
        target.cancelBindRl = null;
        target.rlDvkitEntry = null;
        target.irRemoteRl = null;
        target.aiRl = null;
        target.deviceCaremaToggle = null;
        target.automaticCalibration = null;
        target.alarmNotifyToggle = null;
        target.autoSwitch = null;
        target.ledbtn = null;
        target.ledRl = null;
        target.ledHelp = null;
        target.rl_wdr = null;
        target.iv_wdr_desc = null;
        target.localRecordLayout = null;
        target.localFileRl = null;
        target.deviceInfoRl = null;
        target.tv_security_setting = null;
        target.tv_record_setting = null;
        target.deviceNameRl = null;
        target.devicePositionRl = null;
        target.tvAiSetting = null;
        target.msgTitle = null;
        target.AboutRl = null;
        target.mDevNetInfoRl = null;
        target.automaticCalibrationProgressBar = null;
        target.deviceProgressBar = null;
        target.deviceTxtReload = null;
        target.txtLedReload = null;
        target.progressLED = null;
        target.tv_wdr_status = null;
        target.rlVoiceCon = null;
        target.llAiCloudLayoutGroup = null;
        target.llCancelBindLayoutGroup = null;
        target.ll_record_setting_layout_group = null;
        target.rlPictureNightVolume = null;
        target.myRl = null;
        target.deviceName = null;
        target.rlCameraOnOff = null;
        target.devicePosition = null;
        target.tvCloud = null;
        target.tvSleepPlanReload = null;
        target.sleepPlanProgress = null;
        target.tvSleepPlanStatus = null;
        // Removing the listeners matters because each captured target directly; without this, a
        // tap on a view still alive would call into the activity after unbind.
        for (View v : clickViews) {
            v.setOnClickListener(null);
        }
        // Both references are dropped, and the null target is what the next unbind call checks.
        clickViews = null;
        this.target = null;
    }
}
