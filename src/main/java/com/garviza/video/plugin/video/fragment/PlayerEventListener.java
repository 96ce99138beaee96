/*
 * Turns the player library's command results into reactions for the video fragment: toasts,
 * EventBus events, a saved quality setting and, inside the smart-home host, timing reports. Both
 * callbacks switch on the ordinal, so reordering CommandType would change which branch runs. A
 * failed live start is retried through the fragment while it is resumed, sharing its retryCount,
 * which success and giving up both reset. Sensor-mode results are forwarded to the control
 * fragment when it can be found.
 */
package com.garviza.video.plugin.video.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import app.VelravikApplication;

import com.garviza.foundation.logger.Log;
import com.garviza.video.plugin.R;
import com.velravik.sdk.utils.SHA256Util;
import com.velravik.sdk.device.constant.FlipType;
import com.zendanor.video.base.beans.EventBusInfo;
import com.zendanor.video.base.context.BaseApplication;
import com.zendanor.video.util.ToastUtil;
import com.fenravio.libijkplayer.CommandType;
import com.fenravio.libijkplayer.CmdUtils;
import com.fenravio.libijkplayer.PlayerManager;
import com.fenravio.libijkplayer.listener.ControlListener;
import com.fenravio.libijkplayer.constant.PlayType;
import com.huawei.smarthome.external.devicecontrol.SmarthomeManager2;

import org.greenrobot.eventbus.EventBus;

class PlayerEventListener implements ControlListener {
    final VideoPlayerFragment fragment;

    PlayerEventListener(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    /** The control pane's listener, which shows the camera's HDR (sensor) mode; none once the screen is gone. */
    private ControlListener controlPane() {
        // isAdded is checked first because getParentFragmentManager throws when the fragment is
        // not attached.
        VideoControlFragment control = fragment.isAdded() ? (VideoControlFragment) fragment.getParentFragmentManager()
                .findFragmentByTag("fragment_video_control") : null;
        return control == null ? null : control.commandResultListener;
    }

    // Commands are matched by their ordinal in CommandType.
    @Override
    public void onCmdFail(CommandType cmd, Object object) {
        Log.w(VideoPlayerFragment.TAG, "OnFail cmd = " + cmd + ",object=" + object);

        switch (cmd.ordinal()) {
            // Quality change failed: only a toast, and the saved quality stays as it was, since
            // only the success branch writes it.
            case 16:
                ToastUtil.showToast(BaseApplication.mContext, R.string.set_quality_fail);
                return;

            // Besides the toast, event -300002 is posted, the negative of the 300002 that a
            // successful close posts.
            case 6:
                ToastUtil.showToast(BaseApplication.mContext, R.string.close_talk_fail);
                EventBus.getDefault().post(new EventBusInfo(-300002, 1));
                return;

            case 5:
                // object must be a non-null Integer here, as it is cast and unboxed; 20181 gets
                // the retry toast, any other code the generic one, and event -300001 follows
                // either way.
                if ((Integer) object == 20181) {
                    ToastUtil.showToast(BaseApplication.mContext, R.string.talking_retry);
                } else {
                    ToastUtil.showToast(BaseApplication.mContext, R.string.open_talk_fail);
                }

                EventBus.getDefault().post(new EventBusInfo(-300001, 1));
                return;

            case 8:
                Integer obj = (Integer) object;
                // Only codes 20181 and 20182 show a toast; any other code is only logged above.
                if (obj == 20181 || obj == 20182) {
                    ToastUtil.showToast(BaseApplication.mContext, R.string.not_turn);
                }
                return;

            case 7:
                Integer integer = (Integer) object;
                if (integer == 20184 || integer == 20185) {
                    ToastUtil.showToast(BaseApplication.mContext, R.string.setting_pan_tilt_calibrating_calibrating);
                }
                return;

            case 11:
                ToastUtil.showToast(BaseApplication.mContext, R.string.timeout);
                return;

            case 0:
                // Retries while resumed and below four: counts 0 to 3 each retry, so after four
                // retries the next failure ends here, as does any failure while not resumed.
                if (fragment.resumed && fragment.retryCount < 4) {
                    Log.e(VideoPlayerFragment.TAG, "start video failed, current is resumed, retry");
                    ++fragment.retryCount;
                    fragment.startLive2();
                } else {
                    // Clears every pending message and callback on the fragment's handler, so
                    // nothing queued there runs after giving up.
                    fragment.handler.removeCallbacksAndMessages(null);
                    // The instanceof check lets a null or non-Integer object fall to the generic
                    // failure; 20180 is logged as the device being off and posts 200000 instead of
                    // 400000.
                    if (object instanceof Integer && ((Integer) object) == 20180) {
                        EventBus.getDefault().post(new EventBusInfo(200000, 1));
                        Log.i(VideoPlayerFragment.TAG, "start video failed, device is off");
                    } else {
                        Log.e(VideoPlayerFragment.TAG, "start video failed, no more retry");
                        EventBus.getDefault().post(new EventBusInfo(400000, 1));
                    }

                    if (VelravikApplication.isSmarthome()) {
                        // Elapsed time since play start, for example a start stamped at 10,000 ms
                        // and a failure at 13,500 ms report 3,500 with status 1.
                        long consumeTime = System.currentTimeMillis() - VelravikApplication.get().getPlayStartTime();
                        SmarthomeManager2.getInstance(VelravikApplication.get().getHostContext()).pluginEvent(VelravikApplication.get().getHostDeviceId(), "1001", 1, consumeTime, "START_LIVE Error");
                    }

                    // Reset so a later start again gets up to four retries.
                    fragment.retryCount = 0;
                }
                return;

            // Ordinals 12 and 13 show nothing on failure; they are only reported to the smart-home
            // host under tag 1003.
            case 12:
            case 13:
                if (VelravikApplication.isSmarthome()) {
                    long consumeTime = System.currentTimeMillis() - VelravikApplication.get().getPlayStartTime();
                    SmarthomeManager2.getInstance(VelravikApplication.get().getHostContext()).pluginEvent(VelravikApplication.get().getHostDeviceId(), "1003", 1, consumeTime, "-40004");
                }
                return;

            // The sensor-mode failure goes to the control pane unchanged and is dropped when no
            // pane is found; success below is forwarded the same way.
            case 14:
                Log.e(VideoPlayerFragment.TAG, "GET_SENSOR_MODE failed");
                ControlListener pane = controlPane();
                if (pane != null) {
                    pane.onCmdFail(cmd, object);
                }
                return;

            default:
                return;
        }
    }

    // Commands are matched by their ordinal in CommandType.
    @Override
    public void onCmdSuccess(CommandType cmd, Object object) {
        Log.w(VideoPlayerFragment.TAG, "onCmdSuccess cmd = " + cmd + ",object=" + object);

        switch (cmd.ordinal()) {
            case 0:
                Log.d(VideoPlayerFragment.TAG, "onCmdSuccess(),START_LIVE");
                // A successful start clears the retry count built up by earlier failures.
                fragment.retryCount = 0;

                if (VelravikApplication.isSmarthome()) {
                    long consumeTime = System.currentTimeMillis() - VelravikApplication.get().getPlayStartTime();
                    SmarthomeManager2.getInstance(VelravikApplication.get().getHostContext()).pluginEvent(VelravikApplication.get().getHostDeviceId(), "1001", 0, consumeTime, "0");
                }

                // Video is switched on for the static device id and a flip query is sent; a
                // FlipType result is handled under ordinal 10 below.
                PlayerManager.getInstance(fragment.getContext()).setVideoEnabled(VideoPlayerFragment.deviceId, true);
                PlayerManager.getInstance(fragment.getContext()).requestFlip(VideoPlayerFragment.deviceId);
                EventBus.getDefault().post(new EventBusInfo(400001, 1));
                break;

            case 1:
                EventBus.getDefault().post(new EventBusInfo(400002, 1));
                break;

            case 2:
                if (VelravikApplication.isSmarthome()) {
                    String tag;

                    PlayType playType = fragment.player.getPlayType();
                    // Both cloud play types give tag 1002, SD playback 1003 and any other type
                    // 1001; status 2 marks the close.
                    tag = (playType == PlayType.CLOUD_CLIPS_PLAY || playType == PlayType.CLOUD_ALL_DAY_PLAY) ? "1002" : (
                            playType == PlayType.SD_PLAYTYPE ? "1003" : "1001");

                    long consumeTime = System.currentTimeMillis() - VelravikApplication.get().getPlayStartTime();
                    SmarthomeManager2.getInstance(VelravikApplication.get().getHostContext()).pluginEvent(VelravikApplication.get().getHostDeviceId(), tag, 2, consumeTime, "CONNECT_CLOSE");
                }
                EventBus.getDefault().post(new EventBusInfo(-1, 1));
                break;

            case 5:
                Log.d(VideoPlayerFragment.TAG, "START_TALK");
                EventBus.getDefault().post(new EventBusInfo(300001, 1));
                break;

            case 6:
                EventBus.getDefault().post(new EventBusInfo(300002, 1));
                break;

            case 16:
                Log.d(VideoPlayerFragment.TAG, "onCmdSuccess(),SET_QUALITY");
                // object must be a non-null Integer; the value is both posted with event 400011
                // and saved.
                int q = (int) (Integer) object;
                EventBus.getDefault().post(new EventBusInfo(400011, q));

                // Stored in VIDEO_CONFIG under the SHA-256 of the device id, so each device keeps
                // its own quality; apply writes in the background.
                SharedPreferences sp = VelravikApplication.get().getContext().getSharedPreferences("VIDEO_CONFIG", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt(SHA256Util.getSHA256(VideoPlayerFragment.deviceId), q);
                editor.apply();
                break;

            case 17:
                // Only an Integer quality is sent to the device as its default, yet event 400012
                // is posted with the raw object in every case, null included.
                if (object instanceof Integer) {
                    Log.d(VideoPlayerFragment.TAG, "GetQuality success, set to device, q=" + object);
                    CmdUtils.setVideoQualityDefault(VideoPlayerFragment.deviceId, (int) (Integer) object, false);
                }

                EventBus.getDefault().post(new EventBusInfo(400012, object));
                break;

            case 3:
                EventBus.getDefault().post(new EventBusInfo(300003, 1));
                // Audio-open state is kept both on this player and in the static field; ordinal 4
                // clears both.
                fragment.player.audioOpened = true;
                VideoPlayerFragment.sAudioOpened = true;
                break;

            case 4:
                EventBus.getDefault().post(new EventBusInfo(300004, 1));
                fragment.player.audioOpened = false;
                VideoPlayerFragment.sAudioOpened = false;
                break;

            case 11:
                if (object instanceof Boolean) {
                    if (!(Boolean) object) {
                        // Only a Boolean false schedules ReplayStartRunnable on the main thread;
                        // true or any other type does nothing.
                        new Handler(Looper.getMainLooper()).post(new ReplayStartRunnable(this));
                    }
                }
                break;

            case 14:
                ControlListener pane = controlPane();
                if (pane != null) {
                    pane.onCmdSuccess(cmd, object);
                }
                break;

            case 10:
                // object must be a non-null FlipType, as it is cast and then printed; the static
                // field keeps it beyond this fragment instance.
                FlipType flip = (FlipType) object;
                VideoPlayerFragment.flipType = flip;
                Log.d(VideoPlayerFragment.TAG, "get filp result:" + VideoPlayerFragment.flipType.toString());
                break;

            default:
                break;
        }
    }
}
