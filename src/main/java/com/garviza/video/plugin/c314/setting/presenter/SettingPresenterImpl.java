/*
 * Checks one device's firmware through the ROM check service and hands the outcome to the upgrade
 * view on the main thread. A declined offer is remembered as its prompt text under the device id
 * in the device_upgrade preferences. loadSettings compares each newly built prompt with that text,
 * so the same versions stay silent while any change in them prompts again. No result, no new
 * version and an error each end in onNoUpgrade.
 */
package com.garviza.video.plugin.c314.setting.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import app.VelravikApplication;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.upgrade.DeviceUpgradeView;
import com.velravik.sdk.romupgrade.RomCheckEntity;
import com.velravik.sdk.romupgrade.RomUpgradeCheckService;

import java.util.Collections;

import rx.android.schedulers.AndroidSchedulers;

/** Offers a device's firmware upgrade once per new version; a declined version stays declined (prefs). */
public class SettingPresenterImpl implements SettingPresenter {
    private final DeviceUpgradeView view;

    public SettingPresenterImpl(DeviceUpgradeView view) {
        this.view = view;
    }

    private static SharedPreferences prefs() {
        return VelravikApplication.get().getSharedPreferences("device_upgrade", Context.MODE_PRIVATE);
    }

    @Override
    public void loadSettings(final String deviceId) {
        RomUpgradeCheckService.getService().getRomCheck(1, Collections.singletonList(deviceId), false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Only the first result is read, because the query names a single device; a
                    // null result list counts as no upgrade.
                    RomCheckEntity rom = result.getRomCheckResult() == null ? null : result.getRomCheckResult().get(0);
                    if (rom == null || !rom.hasNewVersion()) {
                        view.onNoUpgrade();
                        return;
                    }
                    Context c = VelravikApplication.get();
                    String content = c.getString(R.string.device_upgrade_content, rom.deviceRomCurVer, rom.deviceRomNewVer);
                    // The stored value is the full prompt text, so a match means this exact
                    // current and new version pair was declined.
                    if (content.equals(prefs().getString(deviceId, null))) {
                        view.onNoUpgrade();
                    } else {
                        view.showUpgradeDialog(c.getString(R.string.device_upgrade_title), content, c.getString(R.string.device_upgrade_action));
                    }
                }, t -> view.onNoUpgrade());
    }

    @Override
    public void cancelUpgrade(String deviceId, String content) {
        // Keyed by device id, so each device keeps one declined prompt and a newer decline
        // replaces it; apply() writes in the background.
        prefs().edit().putString(deviceId, content).apply();
    }
}
