/*
 * Reports whether the device is on mobile data by walking from the app Context through
 * ConnectivityManager to the active NetworkInfo.
 */
package com.velravik.sdk.netstate.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velravik.sdk.utils.ContextUtil;

/** The current network state. */
public final class NetStateBaseUtil {
    private NetStateBaseUtil() {
    }

    /** Whether the active network is mobile data. */
    public static boolean isMobileConnected() {
        Context ctx = ContextUtil.get().getContext();
        // Each missing step, whether no context, no ConnectivityManager or no active network,
        // carries null forward so the method ends in false instead of throwing.
        ConnectivityManager cm = ctx == null ? null : (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only a connected network of TYPE_MOBILE counts, so Wi-Fi or a mobile link that is still
        // connecting gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
