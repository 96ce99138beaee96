/*
 * Holds, as one process-wide Application, the state the host passes in, and exposes it to the
 * plug-in's screens through plain getters and setters. Static flags are read through static
 * is-methods, and per-session values live in public instance fields reached via get(). onCreate
 * must run first: it publishes the instance, stamps the start time, hands the context to the SDK,
 * reads the package version and starts counting started activities for isAppForeground.
 */
package app;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.User;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.entity.deviceinfo.PlugDevInfo;
import com.velravik.sdk.utils.ContextUtil;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.ui.Media;
import com.zendanor.video.base.context.BaseApplication;
import com.zendanor.video.localfile.DeviceGalleryId;
import com.zendanor.video.localfile.RootPathCacheBean;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The plug-in's Application. The host app hands in its state (device, user, tokens, flags)
 * when it opens the plug-in; the screens read it from here.
 */
public class VelravikApplication extends BaseApplication {
    /**
     * Set in onCreate, so get() returns null before the Application is created.
     */
    private static VelravikApplication instance;

    /** Host flags: run inside the Huawei smart-home host; the FenraVio brand build; lite layout. */
    public static boolean smarthome = true, flavorFenraVio, liteMode, multiScreenEnabled = true,
            serviceAndGuardEnabled, dvKitDisabled, callEnhanceDisabled;
    /** Captures shown by the gallery, newest first. */
    public static LinkedList<Media> medias = new LinkedList<>();
    /** Face-recognition users: face user id to name. */
    public static Map<String, String> HQfrsMap = new HashMap<>();
    /** Pictures of one panorama. */
    public static int panoNum = 8;
    /**
     * Started minus stopped activities. It is updated only from lifecycle callbacks, which Android
     * delivers on the main thread.
     */
    private static int startedActivities;

    public Context hostContext;
    /**
     * Every string starts as null except sdkVersion, so getSdkVersion never returns null unless it
     * is reassigned.
     */
    public String aidlToken, deviceId, huaweiDeviceId, deviceName, deviceRoomName, uuid, mac, username, userId,
            openId, role, invokeIntent, lastDeviceId, thirdCloudToken, languageSetting, sdkVersion = "";
    public String[] roomList;
    public boolean cloudOpened, npsCompleted, cellularPlayConfirmed, audioEnabled, videoEnabled, deviceEnabled,
            aiProtocolAgreed, pipMode;
    public long startTime, playStartTime, loginActionTime, pspActionTime, hmsCodeStartTime;
    public List<PlugDevInfo> devInfos;
    public DeviceGalleryId deviceGalleryId;
    /** The local-file root in use (null until one is chosen). */
    public RootPathCacheBean rootPathCache;
    /**
     * Filled once in onCreate; its versionName stays null if the package lookup fails.
     */
    private final PluginConfigInfo pluginConfigInfo = new PluginConfigInfo();

    public static VelravikApplication get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the SDK is initialised, so get() and getStartTime() are already valid from
        // inside later onCreate steps.
        instance = this;
        startTime = System.currentTimeMillis();
        ContextUtil.get().setContext(this);
        com.velravik.sdk.device.SdkManager.get().init(this);
        // A failed lookup is ignored, leaving versionName null rather than stopping start-up.
        try {
            pluginConfigInfo.versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Android starts the next activity before it stops the previous one, so switching between
        // two plug-in screens keeps the count at 1 or more and the app never looks backgrounded in
        // between.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityStarted(Activity a) {
                startedActivities++;
            }

            public void onActivityStopped(Activity a) {
                startedActivities--;
            }

            public void onActivityCreated(Activity a, Bundle b) {
            }

            public void onActivityResumed(Activity a) {
            }

            public void onActivityPaused(Activity a) {
            }

            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            public void onActivityDestroyed(Activity a) {
            }
        });
    }

    public static boolean isSmarthome() {
        return smarthome;
    }

    public static boolean isFlavorFenraVio() {
        return flavorFenraVio;
    }

    public static boolean isLiteMode() {
        return liteMode;
    }

    public static boolean isMultiScreenEnabled() {
        return multiScreenEnabled;
    }

    /**
     * True only when the host flag is set and a device is given; a null device always gives false.
     */
    public static boolean isServiceAndGuardEnabled(com.velravik.sdk.platform.entity.device.Device device) {
        return serviceAndGuardEnabled && device != null;
    }

    public static boolean isDvKitDisabled() {
        return dvKitDisabled;
    }

    public static boolean isCallEnhanceDisabled() {
        return callEnhanceDisabled;
    }

    /** Whether one of the plug-in's activities is started (visible). */
    public static boolean isAppForeground() {
        // Zero when every started activity has been stopped, for example when the plug-in is sent
        // behind the host.
        return startedActivities > 0;
    }

    public Context getContext() {
        return this;
    }

    /** The host app's context; the plug-in's own when the host gave none. */
    public Context getHostContext() {
        // Falls back to this Application, so callers never receive null.
        return hostContext != null ? hostContext : this;
    }

    public String getAidlToken() {
        return aidlToken;
    }

    /** The host's device id (named so because Context has an int getDeviceId()). */
    public String getHostDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getHuaweiDeviceId() {
        return huaweiDeviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceRoomName() {
        return deviceRoomName;
    }

    public void setDeviceRoomName(String deviceRoomName) {
        this.deviceRoomName = deviceRoomName;
    }

    public String[] getRoomList() {
        return roomList;
    }

    public void setRoomList(String[] roomList) {
        this.roomList = roomList;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPlatformUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOpenId() {
        return openId;
    }

    /** The signed-in platform user. */
    public User getLocalUserInfo() {
        // Reads from UserCache on each call, not from the username or userId fields set by the
        // host.
        return UserCache.getCache().getUser();
    }

    /** The user's role in the host's home ("family" for a family member). */
    public String getRole() {
        return role;
    }

    public boolean isRoleEmpty() {
        // TextUtils.isEmpty treats both null and "" as empty.
        return TextUtils.isEmpty(role);
    }

    /** Whether the user owns the current device. */
    public boolean isOwner() {
        // Looks up the cached device by the host's deviceId on each call, so the answer follows
        // the current deviceId field.
        return DeviceHelper.isMyDevice(DeviceCache.getInstance().getDevice(deviceId));
    }

    public boolean isOpenCloud() {
        return cloudOpened;
    }

    public void setCloudOpened(boolean cloudOpened) {
        this.cloudOpened = cloudOpened;
    }

    /** The action the host asked for when it opened the plug-in (null once handled). */
    public String getInvokeIntent() {
        return invokeIntent;
    }

    public void setInvokeIntent(String invokeIntent) {
        this.invokeIntent = invokeIntent;
    }

    public String getLastDeviceId() {
        return lastDeviceId;
    }

    public void setLastDeviceId(String lastDeviceId) {
        this.lastDeviceId = lastDeviceId;
    }

    public void setThirdCloudToken(String token) {
        this.thirdCloudToken = token;
    }

    public String getLanguageSetting() {
        // Without a host setting it returns the default locale's BCP 47 tag, such as "en-US".
        return languageSetting != null ? languageSetting : Locale.getDefault().toLanguageTag();
    }

    public boolean isNpsCompleted() {
        return npsCompleted;
    }

    public void setNpsCompleted(boolean npsCompleted) {
        this.npsCompleted = npsCompleted;
    }

    /** Whether the user agreed to play video over mobile data. */
    public boolean isCellularPlayConfirmed() {
        return cellularPlayConfirmed;
    }

    public void setCellularPlayConfirmed(boolean cellularPlayConfirmed) {
        this.cellularPlayConfirmed = cellularPlayConfirmed;
    }

    public void setAudioEnabled(boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
    }

    public void setVideoEnabled(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
    }

    public void setDeviceEnabled(boolean deviceEnabled) {
        this.deviceEnabled = deviceEnabled;
    }

    public boolean isAiProtocolAgreed() {
        return aiProtocolAgreed;
    }

    /** When the plug-in started (ms). */
    public long getStartTime() {
        return startTime;
    }

    /** When the current live play was started (ms). */
    public long getPlayStartTime() {
        return playStartTime;
    }

    public long getPluginEventLoginActionTime() {
        return loginActionTime;
    }

    public void setPluginEventPspActionTime(long time) {
        this.pspActionTime = time;
    }

    public long getHmsCodeStartTime() {
        return hmsCodeStartTime;
    }

    public void setDevInfos(List<PlugDevInfo> devInfos) {
        this.devInfos = devInfos;
    }

    public DeviceGalleryId getDeviceGalleryId() {
        return deviceGalleryId;
    }

    public void setDeviceGalleryId(DeviceGalleryId deviceGalleryId) {
        this.deviceGalleryId = deviceGalleryId;
    }

    public RootPathCacheBean getRootPathCache() {
        return rootPathCache;
    }

    /** Whether the live video shows in picture-in-picture. */
    public boolean isPipMode() {
        return pipMode;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getAppName() {
        // The label from the manifest's application entry, resolved for the current locale.
        return getApplicationInfo().loadLabel(getPackageManager()).toString();
    }

    public PluginConfigInfo getPluginConfigInfo() {
        return pluginConfigInfo;
    }

    /** The plug-in's package configuration. */
    public static class PluginConfigInfo {
        /**
         * Package-private, so only this file writes it, in onCreate.
         */
        String versionName;

        public String getVersionName() {
            return versionName;
        }
    }
}
