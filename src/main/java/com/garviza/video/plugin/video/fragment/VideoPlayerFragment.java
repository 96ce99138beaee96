/*
 * Shows a device's live video in a ScaleTextureView that a LivePlayer draws into, with a loading
 * indicator run by LoadProgressHandler and a zoom label. The first time the surface becomes
 * available, prepareAndStart loads the cached device, binds the command listener, creates the
 * player, restores the saved zoom and starts live when the device is awake. Later surfaces only
 * restart live, and a destroyed surface stops it. Gestures become pan-tilt commands through
 * sendPtzCommand. TalkStateManager state callbacks lead to onPlaying, which ends the loading
 * state. Recording, snapshot and talk calls go to the player and do nothing before it exists.
 */
package com.garviza.video.plugin.video.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import lib.core.base.common.util.ErrorNotifier;

import org.greenrobot.eventbus.EventBus;

import com.garviza.foundation.file.FilePathUtil;
import com.garviza.foundation.logger.Log;
import com.velravik.sdk.utils.SHA256Util;
import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.player.scale.ScaleConfig;
import com.zendanor.video.util.DensityUtil;
import com.velravik.sdk.device.constant.PTZ;
import com.velravik.sdk.netstate.util.NetStateBaseUtil;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.zendanor.video.base.beans.EventBusInfo;
import com.zendanor.video.device.videotype.BaseVideoFragment;
import com.zendanor.video.util.NetworkUtil;
import com.zendanor.video.util.PrefUtil;
import com.fenravio.libijkplayer.CmdUtils;
import com.fenravio.libijkplayer.PlayerManager;
import com.fenravio.libijkplayer.manager.player.LivePlayer;
import com.fenravio.libijkplayer.manager.status.PlayStatusListener;
import com.fenravio.libijkplayer.state.manager.TalkStateManager;
import com.fenravio.libijkplayer.constant.PlayType;
import com.fenravio.libijkplayer.util.PtzUtil;
import com.fenravio.libijkplayer.widget.IjkLoadingView;
import com.fenravio.libijkplayer.widget.RockerView;
import com.fenravio.libijkplayer.widget.ScaleTextureView;
import com.fenravio.libijkplayer.widget.VideoPlayer;

public class VideoPlayerFragment extends BaseVideoFragment implements VideoPlayer.GestureListener,
        LivePlayer.PlayerListener, PlayStatusListener {
    @BindView(R.id.surfaceview)
    ScaleTextureView surfaceview;
    @BindView(R.id.ijkloading_view)
    IjkLoadingView ijkLoading;
    @BindView(R.id.tv_scale)
    TextView tvScale;

    /**
     * Message code used with handler for the loading progress. startLive2 sends it; stopLive and
     * onPlaying remove it.
     */
    protected final int actionLoad = 2;
    // 当前操作是否有云台权限
    private boolean hasPtzPermission = true;
    /**
     * 界面处于暂停状态
     */
    private boolean paused = false;

    private boolean  isChangingDirection =false;

    /**
     * startLive2 resets this to 1 before sending the first load message.
     */
    protected int loadProgress = 30;
    protected int maxLoadProgress = 95;

    /**
     * Left margin of the zoom label in dp; updateScaleTextMargin converts it with
     * DensityUtil.dp2px.
     */
    private static final float PORTRAIT_MARGIN_DP = 16f;

    private static final float LANDSCAPE_MARGIN_DP = 24f;

    long holdDurationMs = 160;

    boolean needsRefresh = false;

    public static boolean sDebugEnabled;

    /** Whether the camera's sound is on (kept by PlayerEventListener). */
    public static boolean sAudioOpened;

    /**
     * Null until prepareAndStart creates it, so every forwarding method checks it first.
     */
    LivePlayer player;

    static final String TAG = "VideoPlayerFragment";

    /**
     * Set only at the end of prepareAndStart. It decides whether a new surface runs the full setup
     * or only restarts live, and whether onResume binds the listener again.
     */
    private boolean isInitialized = false;

    int  retryCount = 0;
    private    int errorCount = 0;


    public boolean isPaused() {
        return paused;
    }

    public void reloadLive() {
        // Same as startLive2.
        startLive2();
    }


    /**
     * pause play, only player.
     */

    public void pausePlayer() {
        if (null != player) {
            player.pause();
        }
    }

    public void resumePlayer() {
        if (null != player) {
            player.resume();
        }
    }


    /**
     * Removing pending load messages before sending a new one keeps only one progress sequence
     * running. The loading indicator starts even when the player is still null.
     */
    public void startLive2() {
        Log.d(TAG, "startLive()");
        handler.removeMessages(actionLoad);
        loadProgress = 1;
        handler.sendEmptyMessage(actionLoad);
        Log.d(TAG, "startLive and send msg ACTION_LOAD");
        if (player!=null){
            player.start();
        }
    }

    public void startRecording(){
        if(player != null){
            // userId stays null when there is no local user or the user has no id, and is passed
            // to getRecordPath as is.
            String userId = null;
            if (null != VelravikApplication.get().getLocalUserInfo() &&
                    null != VelravikApplication.get().getLocalUserInfo().getUserId()){
                userId =  VelravikApplication.get().getLocalUserInfo().getUserId();
            }
            String fileName = FilePathUtil.buildFileName(device.getChannelNum(),"mp4");
            String filePath = FilePathUtil.getRecordPath(VelravikApplication.get().getApplicationContext(), userId,fileName);

            // ThrottledTimeListener receives the recording's time updates; the event is posted
            // only after recording has been asked to start.
            player.startRecord(filePath, new ThrottledTimeListener(this));
            EventBusInfo eventBusInfo = new EventBusInfo(400005, 1);
            EventBus.getDefault().post(eventBusInfo);
        }
    }


    public void stopLive() {
        // Load messages are cleared and the indicator hidden before the player stops, so progress
        // does not keep running on a stopped stream.
        handler.removeMessages(actionLoad);
        Log.d(TAG, "remove msg ACTION_LOAD");
        showLoadingView(false);
        if (null != player) {
            player.stop();
        }
    }



    /** Stops recording and closes the file; the caller posts event 400006 to update the screen. */
    public void stopRecord() {
        if (player != null) {
            player.stopRecord();
        }
    }

    /** Shows or hides the picture by the host's live flag; the other flags concern the controls. */
    public void setDisplayFlags(boolean isRecordEnabled, boolean isRecordVideoEnabled, boolean isLiveEnabled,
                                boolean isCaptureEnabled, boolean isTalkEnabled) {
        // INVISIBLE rather than GONE keeps the view's space, so the layout does not shift when
        // live turns off.
        surfaceview.setVisibility(isLiveEnabled ? View.VISIBLE : View.INVISIBLE);
    }

    /** Re-reads the device after a device change and restarts live if it is awake and online. */
    public void refreshPlayer() {
        initDevice();
        // Any state other than ONLINE, or a paused screen, ends in stopLive.
        if (device.getOnlineType() == OnlineType.ONLINE && !paused) {
            startLive2();
        } else {
            stopLive();
        }
    }

    public String getCurrentUrl() {
        // Null before the player exists.
        return player != null ? player.getCurrentUrl() : null;
    }

    public void stopTalking() {

        if (null != player) {
            player.setTalking(false);
        }
    }


    public void startPlayback() {
        // Needs both a player and a local user. The file arrives on the main thread for
        // PhotoSaveCallback, and a failure is only logged.
        if (null != player && null != VelravikApplication.get().getLocalUserInfo()) {
            player.fetchFile(mContext, VelravikApplication.get().getLocalUserInfo().getUserId(), false)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PhotoSaveCallback(this), e -> Log.e(TAG, "startPlayback fetch failed: " + e));
        }


    }

    /** Takes the picture for a new favourite position; event 500000 carries its path. */
    public void takePspPhoto() {
        if (null != player && null != VelravikApplication.get().getLocalUserInfo()) {
            // Uses the same fetch as startPlayback and likewise does nothing without a player or
            // local user.
            player.fetchFile(mContext, VelravikApplication.get().getLocalUserInfo().getUserId(), false)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(file -> EventBus.getDefault().post(new EventBusInfo(500000, file.getPath())),
                            e -> Log.e(TAG, "takePspPhoto fetch failed: " + e));
        }
    }

    public void setAudioEnabled(boolean enabled) {
        Log.d(TAG + "_voice", "openOrCloseAudio(),isOpen =" + enabled);
        if (player != null) {
            player.setAudioEnabled(enabled);
        }
    }

    @Override
    public boolean isGestureIntercepted() {
        return false;
    }

    /**
     * 保存当前的界面显示是否处于暂停状态
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }


    @Override
    public void onShowPipButton() {
        EventBus.getDefault().post(new EventBusInfo(100011,1));
    }

    public void showLoadingView(boolean show) {
        Log.dTrace(TAG, "showVideoLoadingView=" + show);
        // 首先检查显示的View是否为空，避免在个别地方造成的空指针
        if (ijkLoading == null) {
            Log.e(TAG, "showVideoLoadingView, unexpected null view");
            return;
        }
        // GONE also removes the indicator from layout.
        ijkLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        // Stops the player and unregisters the state listener that onCreateView registered.
        super.onDestroy();
        if (player != null) {
            player.stop();
        }
        TalkStateManager.getInstance().unregisterListener(this);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The margin is updated only when the orientation really changed; orientation is the base
        // class field.
        if (this.orientation != newConfig.orientation) {
            this.orientation = newConfig.orientation;
            updateScaleTextMargin(this.orientation);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife binds the view fields here; surfaceview and the others are null before this.
        View view = LayoutInflater.from(mContext).inflate(R.layout.hq_fragment_player, null);
        ButterKnife.bind(this, view);

        surfaceview.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                Log.d(TAG, "surfaceview onSurfaceTextureAvailable: width:" + width + " height" + height);

                // The callback can arrive when the fragment has no activity. Nothing runs then,
                // and setup waits for the next surface.
                if (getActivity()!=null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // First surface: full setup. Later surfaces, for example after
                            // returning to the screen, only restart live, and only when not
                            // paused.
                            if (!isInitialized) {
                                prepareAndStart();
                            } else {
                                if (!paused) {
                                    startLive2();
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                Log.d(TAG,"surfaceview onSurfaceTextureSizeChanged: width:" + width + " height" + height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                Log.d(TAG,"surfaceview onSurfaceTextureDestroyed");
                // Live stops only once a player exists.
                if (null !=player){
                    stopLive();
                }
                // Per TextureView, returning false means the view does not release the
                // SurfaceTexture itself here.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        // This registration is what delivers onVideoStatusChange, onVoiceStatusChange and
        // onPlayTypeChange to this fragment, until onDestroy.
        TalkStateManager.getInstance().registerListener(this);
        return view;
    }

    @Override
    public void onPause() {
        // Pauses only the player; the paused flag changes only through setPaused.
        super.onPause();
        Log.w(TAG, "onPause");
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onResume() {
        Log.d("VideoPlayerFragment", "onResume()");
        super.onResume();
        // Back from another screen (the cloud and SD page) that took the command results.
        if (isInitialized) {
            bindPlayerListener();
        }
        // Resumes only a created player whose device is neither asleep nor offline.
        if (player != null && device != null && device.getOnlineType() != OnlineType.SLEEP && isInitialized &&
                device.getOnlineType() != OnlineType.OFFLINE) {
            // On mobile data, playback resumes only if this device may play over cellular or the
            // app is in picture-in-picture mode; otherwise the player stays paused.
            if (!NetStateBaseUtil.isMobileConnected()
                       || NetworkUtil.isCellularPlayAllowed(deviceId) || VelravikApplication.get().isPipMode()) {
                player.resume();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void playRecordedFile(int startTime) {
        // The download path is built from the user id and startTime as text; for example 3600
        // becomes the name "3600".
        String recordFilename = null;
        if (null != VelravikApplication.get().getLocalUserInfo()) {
            recordFilename = FilePathUtil.getDownloadPath(VelravikApplication.get().getContext(), VelravikApplication.get().getLocalUserInfo().getUserId(),
                    startTime + "");
        }
        // A missing local user reports error 1 even when the player is null, because this check
        // comes before the player check.
        if (TextUtils.isEmpty(recordFilename)) {
            ErrorNotifier.notifyError(1);
            return;
        }
        if (null == player) {
            return;
        }
        player.fetchFile(mContext, recordFilename, true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(File file) {
                        // A fetched file that does not exist reports the same error 1 as a failed
                        // fetch.
                        if (!file.exists()) {
                            ErrorNotifier.notifyError(1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorNotifier.notifyError(1);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void setSpeed(int level) {
        // The player only gates the call; the speed level goes to the device through CmdUtils by
        // deviceId.
        if (player != null) {
            CmdUtils.startLiveVideo(deviceId, level);
        }
    }

    public void prepareAndStart() {
        Log.d(TAG, "syncAppendData()");
        // lastSyncTime is static, so it records the latest setup across all instances of this
        // fragment.
        lastSyncTime = System.currentTimeMillis();
        initDevice();
        bindPlayerListener();
        // The player is created once and reused on later calls; its listener is set again every
        // time.
        if (null==player){
            player = new LivePlayer(getContext(),deviceId,surfaceview);
        }
        // Must follow player creation, because loadSavedScale skips a null player.
        loadSavedScale();
        player.setPlayerListener(this);
        // Example: an online device on a paused screen starts only in picture-in-picture mode; an
        // offline or sleeping device never starts here.
        if (device.getOnlineType() != OnlineType.OFFLINE && device.getOnlineType() != OnlineType.SLEEP) {
            if (VelravikApplication.get().isPipMode() || !paused) {
                startLive2();
            }
        }
        isInitialized = true;
    }

    /**
     * 绑定播放器事件监听
     */
    private void bindPlayerListener() {
        PlayerManager.getInstance(mContext).setControlListener(new PlayerEventListener(this));
    }

    private void loadSavedScale() {
        // The zoom is stored per device under "SCALE_" plus the SHA-256 of deviceId, with
        // ScaleConfig.DEFAULT_SCALE when nothing is saved.
        float scale = PrefUtil.getFloat("SCALE_" + SHA256Util.getSHA256(deviceId), ScaleConfig.DEFAULT_SCALE);
        if (player != null) {
            player.setScale(scale);
        }
    }

    private static long lastSyncTime;


    /**
     * Bound to the main looper, so load messages are handled on the UI thread.
     */
    final Handler handler = new LoadProgressHandler(this, Looper.getMainLooper());

    void  initDevice(){
        // Every later read of device depends on this lookup having run.
        device = DeviceCache.getInstance().getDevice(deviceId);
        Log.w(TAG, "device satatus=" + device.getOnlineType());
    }

    @Override
    public void onGestureFinished() {
        // The label is cleared on the UI thread through post.
        tvScale.post(new Runnable() {
            @Override
            public void run() {
                tvScale.setVisibility(View.GONE);
                tvScale.setText("");
            }
        });
        isChangingDirection=false;
        // Ending any gesture sends a stop command to the camera.
        sendPtzCommand(RockerView.Direction.DIRECTION_CENTER);
    }

    @Override
    public void changeDeviceDirection(RockerView.Direction direction) {
        Log.d(TAG,"changDeviceDirection,direction:" + direction + ",hasPTZPermission:" + hasPtzPermission
        + ",isChangingDiretion:" + isChangingDirection);
        // hasPtzPermission is only logged here; the command is sent either way.
        isChangingDirection=true;
         sendPtzCommand(direction);
    }


    public void setTalking(boolean isToTalking) {
        Log.d(TAG,"setTalking,isToTalking:" + isToTalking);
        if (null != player){
            player.setTalking(isToTalking);
        }
    }

    @Override
    public void onScaleChanged(float scale) {
        tvScale.post(new Runnable() {
            @Override
            public void run() {
                tvScale.setVisibility(View.VISIBLE);
                // The cast truncates the zoom: 2.7 shows as "2x".
                tvScale.setText(String.format("%dx", (int)scale));
            }
        });
    }

    @Override
    public void updatePermissions(boolean gearAdded, boolean gearSubtracted, boolean focusIncreased, boolean focusDecreased, boolean hasPTZPermission) {
        super.updatePermissions(gearAdded, gearSubtracted, focusIncreased, focusDecreased, hasPTZPermission);
        // The permission flag is read only by the log in changeDeviceDirection.
        hasPtzPermission = hasPTZPermission;
    }

    public void sendPtzCommand(RockerView.Direction direction) {
        // STOP is the default, and DIRECTION_CENTER maps to STOP with no flip adjustment. The four
        // moves are adjusted by PtzUtil for the device's flipType, so an image that is displayed
        // flipped still moves the way the user pressed.
        PTZ ptzCmd = PTZ.STOP;
        switch (direction) {
            case DIRECTION_DOWN:
                ptzCmd = PtzUtil.adjustForFlip(PTZ.MOVE_DOWN, flipType);
                break;
            case DIRECTION_UP:
                ptzCmd = PtzUtil.adjustForFlip(PTZ.MOVE_UP, flipType);
                break;
            case DIRECTION_RIGHT:
                ptzCmd = PtzUtil.adjustForFlip(PTZ.MOVE_RIGHT, flipType);
                break;
            case DIRECTION_LEFT:
                ptzCmd = PtzUtil.adjustForFlip(PTZ.MOVE_LEFT, flipType);
                break;
            case DIRECTION_CENTER:
                ptzCmd = PTZ.STOP;
                break;
        }
        PlayerManager.getInstance(mContext).controlPtz(deviceId, ptzCmd);
    }


    @Override
    public void onVideoStatusChange(TalkStateManager.PlayState playState) {
        if (playState == null) {
            Log.w(TAG, "videoStatus == null!");
            return;
        }
        Log.d(TAG, "onVideoStatusChange,PlayStatus.VideoStatus = " + playState);
        // Only Playing acts; every other state is ignored.
        switch (playState) {
            case Playing:
                onPlaying();
                break;
            default:
                break;
        }

    }

    @Override
    public void onTalkStateChanged(boolean isTalking) {
    }

    @Override
    public void onVoiceStatusChange(TalkStateManager.VoiceState voiceStatus, TalkStateManager.TalkState talkState) {
        if (voiceStatus == null || talkState == null) {
            Log.w(TAG, "voiceStatus or talkStatus == null!");
            return;
        }
        // Logged only; voice and talk states change nothing here.
        Log.d(TAG, "onVideoStatusChange,PlayStatus.voiceStatus = " + voiceStatus + ",talkStatus" + talkState);
    }

    @Override
    public void onPlayTypeChange(PlayType playType) {
        if (playType == null) {
            Log.w(TAG, "playType == null!");
            return;
        }
        Log.d(TAG, "onVideoStatusChange,PlayStatus.playType = " + playType);
    }

    @Override
    public void onPlaying() {
        Log.d(TAG, "onPlaying()");
        // Playback has begun: load messages stop, the surface is shown and the loading view
        // hidden, then event (1, 1) is posted.
        handler.removeMessages(actionLoad);
        surfaceview.setVisibility(View.VISIBLE);
        showLoadingView(false);
        EventBusInfo eventBusInfo = new EventBusInfo(1, 1);
        EventBus.getDefault().post(eventBusInfo);
    }

   private void updateScaleTextMargin(int orientation) {
        Log.d(TAG, "adjustScaleTextMargin，mOrientation" + orientation);
        ViewGroup.LayoutParams layoutParams = tvScale.getLayoutParams();
        Context context = getContext();
        // The margin is set only when the label sits in a RelativeLayout and the fragment is
        // attached: 24 dp in landscape, 16 dp otherwise.
        if (layoutParams instanceof RelativeLayout.LayoutParams && context != null) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //横屏状态
                ((RelativeLayout.LayoutParams) layoutParams).leftMargin = DensityUtil.dp2px(context, LANDSCAPE_MARGIN_DP);
            } else {
                ((RelativeLayout.LayoutParams) layoutParams).leftMargin = DensityUtil.dp2px(context, PORTRAIT_MARGIN_DP);
            }
            // setLayoutParams is needed for the changed margin to take effect in layout.
            tvScale.setLayoutParams(layoutParams);
        }
    }

}
