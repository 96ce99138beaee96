/*
 * Turns device alarm push messages and system messages into Android status-bar notifications
 * through one lazily created instance. notifyAlarmMsg and notifySysMsg forward to the show
 * methods. Each show method builds an auto-cancelling notification with default sound, vibration
 * and lights, attaches a PendingIntent for the tap, and posts it through the platform notification
 * service. Alarm messages map to three fixed IDs through generatePushMsgNotifyId and system
 * messages to two, so a new message replaces the one already shown for its group instead of
 * stacking. cancelAllNotifications removes every notification the app has posted.
 */
package com.zendanor.video.notifycation;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import androidx.core.app.NotificationCompat;

import app.VelravikApplication;

import com.garviza.video.plugin.R;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.message.system.SdkBaseSysMsg;
import com.velravik.sdk.platform.message.system.SdkPaySysMsg;
import com.velravik.sdk.platform.message.system.SdkShareSysMsg;
import com.velravik.sdk.utils.LogUtil;
import com.zendanor.video.device.activity.MainLiveLandsVideoActivity;
import com.zendanor.video.message.model.WarningMessage;
import com.zendanor.video.message.model.WarningMessageType;

/**
 * Notification 管理类
 */
public class NotificationManager {
    
    /** 设备推送消息 **/
    private static final int NORMAL_PUSH_MSG_ID = 1001;
    /**
     * Each of these IDs is also the PendingIntent request code in showAlarmMsgNotification, so
     * smoke and door alarms keep intents apart from other alarms.
     */
    private static final int SMOKE_PUSH_MSG_ID = 1002;
    private static final int DOOR_PUSH_MSG_ID = 1003;

    /** 系统消息 **/
    private static final int SYS_SHARE_MSG_ID = 1004;
    private static final int SYS_PAY_MSG_ID = 1005;

    /**
     * volatile lets the double-checked locking in getInstance hand a fully built instance to other
     * threads.
     */
    private static volatile NotificationManager mInstance;
    private NotificationManager(){}

    public static NotificationManager getInstance(){
        if(mInstance == null){
            // The unlocked check skips the lock once the instance exists, and the second check
            // inside the lock stops two threads that both saw null from creating two instances.
            synchronized (NotificationManager.class){
                if(mInstance == null){
                    mInstance = new NotificationManager();
                }
            }
        }
        return mInstance;
    }
    
    public void notifyAlarmMsg(PushMsg msg){
        showAlarmMsgNotification(msg);
    }
    
    public void notifySysMsg(SdkBaseSysMsg msg){
        showSysMsgNotification(msg);
    }

    public void showAlarmMsgNotification(PushMsg msg) {

        LogUtil.e("pushMsg", "pushMsg fwType = " + msg.getMsgType() + "; deviceId = "
                + msg.getAlarmDeviceId() +"; push_id = " + msg.getMsgId());

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(VelravikApplication.get());
        //点击后自动取消
        mBuilder.setAutoCancel(true);

        int resId;
        // The message type picks the string resource that is the ticker for every alarm and the
        // title for all alarms except the two lock types.
        WarningMessageType warningMessageType = WarningMessageType.getWarningMessageType(msg);
        resId = warningMessageType.getRInt();

        // Lock state and lock user messages take their title from getWarnMsgDesc instead of the
        // fixed resource string.
        if (msg.getMsgType() == PushMsgType.LOCK_STATE_CHANGE || msg.getMsgType() == PushMsgType.LOCK_ADD_USER) {
            mBuilder.setContentTitle(WarningMessage.getWarnMsgDesc(msg));
        } else {
            String content = VelravikApplication.get().getString(resId);
            mBuilder.setContentTitle(content);
        }

        DeviceCache.getInstance().getDevice(msg.getAlarmDeviceId());

        int smailIconId = WarningMessage.getWarnMsgIconId(msg);
        mBuilder.setSmallIcon(smailIconId);
        mBuilder.setTicker(VelravikApplication.get().getString(resId));

        Intent i = new Intent();
        if (isAppBeKilled()){
            i.setAction(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            LogUtil.e("pushMsg","app is killed");
        }else{
            LogUtil.e("dog","app is alive");
            // A tap opens the live video screen for the device that raised the alarm; the device
            // id is passed as EXTRA_UUID.
            i.setClass(VelravikApplication.mContext, MainLiveLandsVideoActivity.class);
            i.setAction("pushMsg");
            i.putExtra(MainLiveLandsVideoActivity.EXTRA_UUID,msg.getAlarmDeviceId());
        }
        // CLEAR_TOP finishes any activities above an existing instance of the target, so the tap
        // returns to that instance instead of stacking another copy on top.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code follows the notification ID, so each category keeps its own
        // PendingIntent. FLAG_UPDATE_CURRENT only refreshes the extras of the same category.
        PendingIntent intent = PendingIntent.getActivity(VelravikApplication.get(), generatePushMsgNotifyId(msg.getMsgType()), i, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(intent);

        android.app.NotificationManager mNotificationManager = (android.app.NotificationManager) VelravikApplication.get().getSystemService(Context
                .NOTIFICATION_SERVICE);
        Notification notification = mBuilder.build();
        // DEFAULT_ALL adds the system default sound, vibration and lights.
        notification.defaults = Notification.DEFAULT_ALL;
        // The notification uses the same group ID as the request code above: DOOR_MAGNETIC_OPEN
        // and DOOR_MAGNETIC_CLOSE both post as 1003, so a close replaces an open that is still
        // shown.
        mNotificationManager.notify(generatePushMsgNotifyId(msg.getMsgType()), notification);

        LogUtil.e("pushMsg", "notify");
    }

    public void showSysMsgNotification(SdkBaseSysMsg msg) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(VelravikApplication.get());
        //点击后自动取消
        mBuilder.setAutoCancel(true);

        int smailIconId = R.drawable.ic_move_alarm;
        mBuilder.setSmallIcon(smailIconId);

        // The content text and the ticker are a single space, and this builder sets no title.
        mBuilder.setContentText(" ");
        mBuilder.setTicker(" ");

        Intent i = new Intent();
        if (isAppBeKilled()){
            i.setAction(Intent.ACTION_MAIN);
        }else{
            i.setAction("velravik.video.sysmsg");
        }
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // All system messages share request code 0, so with FLAG_UPDATE_CURRENT the share and pay
        // notifications both refer to one PendingIntent.
        PendingIntent intent = PendingIntent.getActivity(VelravikApplication.get(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(intent);

        android.app.NotificationManager mNotificationManager = (android.app.NotificationManager) VelravikApplication.get().getSystemService(Context
                .NOTIFICATION_SERVICE);
        Notification notification = mBuilder.build();
        notification.defaults = Notification.DEFAULT_ALL;
        // Only share and pay messages are posted, each under its own ID; any other subtype is
        // built here but not shown.
        if(msg instanceof SdkShareSysMsg){
            mNotificationManager.notify(SYS_SHARE_MSG_ID, notification);
        }else if(msg instanceof SdkPaySysMsg){
            mNotificationManager.notify(SYS_PAY_MSG_ID, notification);
        }
    }

    public void cancelAllNotifications() {
        android.app.NotificationManager mNotificationManager = (android.app.NotificationManager) VelravikApplication.get().getSystemService(Context
                .NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
    }

    /**
     * 根据推送的消息类型，生成对应的 notificationId
     * 用于覆盖相同种类的推送
     */
    private int generatePushMsgNotifyId(PushMsgType msgType) {
        // Any type that is neither smoke nor door, null included, falls into group 1001.
        int notifyId = NORMAL_PUSH_MSG_ID;
        if(msgType == PushMsgType.SMOKE_DETECTOR){
            notifyId = SMOKE_PUSH_MSG_ID;
        }else if(msgType == PushMsgType.DOOR_MAGNETIC_OPEN || msgType == PushMsgType.DOOR_MAGNETIC_CLOSE){
            notifyId = DOOR_PUSH_MSG_ID;
        }
        return notifyId;
    }

    private boolean isAppBeKilled(){
        return false;
    }
}
