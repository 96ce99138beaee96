package com.garviza.video.plugin.ipcvideo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import app.VelravikApplication;
import app.session.SessionRepository;
import app.session.remote.TokenRemoteSource;

import com.garviza.foundation.logger.Log;
import com.garviza.video.plugin.R;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.service.CloudService;
import com.velravik.sdk.platform.service.PlatformDeviceService;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.device.constant.VideoDataType;
import com.zendanor.video.dialog.CloudTipsDialog;
import com.zendanor.video.dialog.ConfirmDialog;
import com.zendanor.video.dialog.LoadingDialog;
import com.zendanor.video.dialog.OptionDialog;
import com.zendanor.video.preauth.PreAuthStorageHelper;
import com.zendanor.video.util.ErrorReporter;
import com.zendanor.video.util.ToastUtil;

import rx.Completable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The plug-in's launcher. The host app opens it for one device (extra "deviceId"; optional
 * "huaweiDeviceId", "role", and "hmsCode", the host's auth code). It takes over the host's state,
 * signs in with the auth code when no user is signed in (HmsCodeTimer ends the plug-in if none comes
 * in time), loads the device list, asks for the terms once per device, and then hosts the live
 * screen: SpecialVideoFragment1 for PTZ (GD) cameras, IpcVideoFragment for the other cameras.
 */
public class SpecialVideoActivity extends BaseActivity implements TokenRemoteSource {
    static final String TAG = "SpecialVideoActivity";
    /** Terms version agreed per device; the four-device screen keeps the same store ("device_terms"). */
    static final String TERMS_VERSION = "1.0";
    private static final long HMS_CODE_TIMEOUT_MS = 15000;

    final TagLogger logger = new TagLogger();
    TermsPresenter termsPresenter;
    Fragment currentFragment;
    String deviceId;
    Device device;
    CloudTipsDialog cloudTipsDialog;
    Dialog activeDialog;
    boolean orientationListenEnabled = true;
    /** Orientation to keep while system auto-rotate is off: 1 portrait, 2 landscape. */
    int videoOrientation = 1;
    /** After a forced orientation, 0 waits for a landscape and 1 for a portrait sensor reading. */
    int orientationLock;
    private ActivityOrientationListener orientationListener;
    private HmsCodeTimer hmsCodeTimer;
    private String hmsCode;

    /** Logs with this screen's tag. */
    static final class TagLogger {
        void debug(String msg) {
            Log.d(TAG, msg);
        }

        void info(String msg) {
            Log.i(TAG, msg);
        }
    }

    /** Per-device terms agreement: device id to the agreed version. */
    final class TermsPresenter {
        private final SharedPreferences prefs = getSharedPreferences("device_terms", Context.MODE_PRIVATE);

        boolean isTermsAgreed(String title, String tag) {
            return tag.equals(prefs.getString(title, ""));
        }

        void saveTermsAgreed(String title, boolean agreed, String tag) {
            prefs.edit().putString(title, agreed ? tag : "").apply();
            if (agreed) {
                showVideoFragment();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_video);
        Intent intent = getIntent();
        deviceId = intent.getStringExtra("deviceId");
        VelravikApplication app = VelravikApplication.get();
        app.setDeviceId(deviceId);
        app.huaweiDeviceId = intent.hasExtra("huaweiDeviceId") ? intent.getStringExtra("huaweiDeviceId") : deviceId;
        app.role = intent.getStringExtra("role");
        // What the host sends of the device, as MainLiveLandsVideoActivity takes it.
        app.setDeviceRoomName(intent.getStringExtra("deviceRoomName"));
        app.setRoomList(intent.getStringArrayExtra("roomList"));
        app.setMac(intent.getStringExtra("mac"));
        // The host's SDK version, shown with the MAC on the product info screen.
        app.sdkVersion = intent.getStringExtra("sdkVersion");
        app.hmsCodeStartTime = System.currentTimeMillis();
        termsPresenter = new TermsPresenter();
        orientationListener = new ActivityOrientationListener(this, this);
        LoadingDialog loading = LoadingDialog.create(this);
        loading.setOnKeyListener(new LoadingKeyListener(this));
        loading.setOnCancelListener(new SpecialVideoCancelListener(this));
        loading.show();
        if (UserCache.getCache().getUser().isLogin()) {
            loadDevices();
        } else {
            hmsCodeTimer = new HmsCodeTimer(this, HMS_CODE_TIMEOUT_MS, 1000);
            hmsCodeTimer.start();
            String code = intent.getStringExtra("hmsCode");
            if (code != null) {
                onHmsCode(code);
            }
        }
    }

    /**
     * The host's auth code: the session exchanges it for the platform token and keeps the account in
     * the pre-auth store, whose check signs the account in. A refused code lets the timer run out.
     */
    public void onHmsCode(String code) {
        hmsCode = code;
        new SessionRepository(this).getToken(deviceId, deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(token -> {
                    if (PreAuthStorageHelper.getInstance().verifyPreAuthInfo()) {
                        hmsCodeTimer.cancel();
                        loadDevices();
                    } else {
                        logger.info("pre-auth store refused the account");
                    }
                }, t -> logger.info("auth code refused: " + t.getMessage()));
    }

    /** The host's link is its launch intent: nothing to ready. */
    @Override
    public Completable prepare(String accessId) {
        return Completable.complete();
    }

    /** The auth code the host sent. */
    @Override
    public Single<String> getHmsCode(String accessId) {
        return Single.just(hmsCode);
    }

    private void loadDevices() {
        PlatformDeviceService.getInstance().getDeviceList(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> runOnUiThread(new ActivityDbRunnable(this)), t -> {
                    logger.info("getDeviceList failed: " + t.getMessage());
                    ToastUtil.showToast(this, R.string.device_not_found);
                    ErrorReporter.report();
                });
    }

    /** The device list is in DeviceCache: show the device, after the terms if not yet agreed. */
    void refreshView() {
        device = DeviceCache.getInstance().getDevice(deviceId);
        if (device == null) {
            ToastUtil.showToast(this, R.string.device_not_found);
            ErrorReporter.report();
            return;
        }
        VelravikApplication.get().setDeviceName(device.getAlias());
        if (termsPresenter.isTermsAgreed(deviceId, TERMS_VERSION)) {
            showVideoFragment();
            return;
        }
        new DismissLoadingRunnable(this).run();
        ConfirmDialog dialog = ConfirmDialog.create(this).setListener(new TermsAgreedListener(this, deviceId, TERMS_VERSION));
        dialog.setContent(getString(R.string.terms_title), getString(R.string.terms_content, device.getAlias()),
                getString(R.string.terms_agree));
        dialog.setCancelable(false);
        activeDialog = dialog;
        dialog.show();
    }

    void showVideoFragment() {
        Fragment fragment = DeviceHelper.isGDDevice(device)
                ? new SpecialVideoFragment1(VideoDataType.ONLINE_IPC, deviceId)
                : IpcVideoFragment.newInstance(deviceId, VideoDataType.ONLINE_IPC);
        currentFragment = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_video_content, fragment).commitNow();
        if (fragment instanceof IpcVideoFragment) {
            ((IpcVideoFragment) fragment).syncAppendData();
        }
        new DismissLoadingRunnable(this).run();
        CloudService.getService().getDeviceCVRInfo(1, deviceId, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CvrInfoCallback(this, device), new CvrErrorCallback(this));
    }

    /** Whether the live screen subscribes to the device's message-push switch (the smart-home host shows the notifications). */
    public boolean needSubscribePush() {
        return VelravikApplication.isSmarthome();
    }

    /** Talk and recording were stopped on the screen's confirm: the back action goes on. */
    void onFragmentConfirm() {
        showLogoutDialog();
    }

    private void showLogoutDialog() {
        OptionDialog dialog = OptionDialog.create(this).setNegativeText(R.string.no).setPositiveText(R.string.yes)
                .setOnButtonClickListener(new LogoutDialogCallback(this));
        dialog.setMessage(R.string.logout_tip);
        activeDialog = dialog;
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // A page over the live screen (the PTZ screen's messages) closes first.
            super.onBackPressed();
            return;
        }
        if (currentFragment instanceof IpcVideoFragment && ((IpcVideoFragment) currentFragment).onBackPressed()) {
            return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            orientationLock = 1;
            return;
        }
        if (currentFragment instanceof SpecialVideoFragment1) {
            ((SpecialVideoFragment1) currentFragment).confirmAction(new FragmentCallback(this));
        } else {
            showLogoutDialog();
        }
    }

    /**
     * The settings screen (request 1066) came back: its remote-control row hands over to the host
     * (RESULT_OK); an unbound device is gone, so the plug-in exits.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1066 && (resultCode == RESULT_OK || DeviceCache.getInstance().getDevice(deviceId) == null)) {
            ErrorReporter.report();
        }
    }

    /** The live screen asks through this activity (IpcVideoFragment.doTalk): the answer goes to it. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (currentFragment != null) {
            currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (currentFragment instanceof SpecialVideoFragment1 && ((SpecialVideoFragment1) currentFragment).needInterceptTouch(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        orientationListener.enable();
    }

    @Override
    protected void onPause() {
        super.onPause();
        orientationListener.disable();
    }

    @Override
    protected void onDestroy() {
        if (hmsCodeTimer != null) {
            hmsCodeTimer.cancel();
        }
        if (cloudTipsDialog != null && cloudTipsDialog.isShowing()) {
            cloudTipsDialog.dismiss();
        }
        new DismissLoadingRunnable(this).run();
        super.onDestroy();
    }
}
