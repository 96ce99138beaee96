/*
 * Watches connectivity broadcasts and reports only real changes of network type. Each broadcast's
 * type, read through NetworkUtils, is compared with the type this receiver instance last saw. On a
 * difference the new type is stored, posted to the default EventBus and passed to the static
 * NetworkChangeListener if one is set. Broadcasts that repeat the current type are logged and
 * dropped. The mobile-data flag is read by reflection for the log line only.
 */
package com.garviza.video.plugin.sleepwake.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.garviza.foundation.logger.Log;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Method;

public class NetBroadcastReceiver extends BroadcastReceiver {
    /**
     * Starts as NETWORK_NONE, so the first broadcast that reports any connected type counts as a
     * change and is dispatched. It is per instance, so a new receiver starts over from
     * NETWORK_NONE.
     */
    public com.fenravio.libijkplayer.net.NetworkType networkState = com.fenravio.libijkplayer.net.NetworkType.NETWORK_NONE;
    /**
     * Static, so one listener is shared by every receiver instance, and setting it again replaces
     * the previous one. While it is null, changes still reach EventBus.
     */
    public static NetworkChangeListener statusListener;

    public NetBroadcastReceiver() {
    }

    /**
     * 设置状态改变监听
     *
     * @param listener 监听接口
     */
    public static void setStatusListener(NetworkChangeListener listener) {
        statusListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions delivered to this receiver are ignored.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            com.fenravio.libijkplayer.net.NetworkType netWorkState = com.fenravio.libijkplayer.net.NetworkUtils.getNetworkType(context);
            Log.w("NetBroadcastReceiver", " lastStatus =" + networkState
                    + ",netWorkState=" + netWorkState + ",isMobileEnableReflex(context)=" + isMobileEnableReflex(context));
            if (networkState != netWorkState) {
                Log.w("NetBroadcastReceiver", "net tpye not same");
                networkState = netWorkState;
                EventBus.getDefault().post(netWorkState);
                if (statusListener != null) {
                    statusListener.onNetworkChanged(netWorkState);
                }
            }
        }
    }


    /**
     * Calls ConnectivityManager's declared getMobileDataEnabled method by reflection. Any
     * exception, such as the method being absent, is printed and the method returns false. A false
     * result therefore means either that mobile data is off or that the lookup failed.
     */
    public static boolean isMobileEnableReflex(Context context) {

        boolean isOpen = false;
        try {

            final String CMD_SVC = Context.CONNECTIVITY_SERVICE;
            ConnectivityManager service = (ConnectivityManager) context.getApplicationContext().getSystemService(CMD_SVC);
            String methodName = "getMobileDataEnabled";

            Method method = ConnectivityManager.class.getDeclaredMethod(methodName);

            method.setAccessible(true); //private 转义public
            isOpen = (Boolean) method.invoke(service);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return isOpen;
    }

    public interface NetworkChangeListener {
        /**
         * 状态改变
         *
         * @param netWorkState 当前网络状态
         */
        void onNetworkChanged(com.fenravio.libijkplayer.net.NetworkType netWorkState);
    }
}
