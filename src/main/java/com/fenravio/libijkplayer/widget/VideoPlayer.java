package com.fenravio.libijkplayer.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenravio.libijkplayer.CmdUtils;
import com.fenravio.libijkplayer.PlayerManager;
import com.fenravio.libijkplayer.audio.AudioManager;
import com.fenravio.libijkplayer.capture.CaptureThumbHelper;
import com.fenravio.libijkplayer.constant.PlayType;
import com.fenravio.libijkplayer.listener.CellularAutoPlayListener;
import com.fenravio.libijkplayer.net.NetworkType;
import com.fenravio.libijkplayer.net.NetworkUtils;
import com.fenravio.libijkplayer.source.MediaDataSource;
import com.fenravio.libijkplayer.state.manager.TalkStateManager;
import com.fenravio.libijkplayer.util.StorageUtil;
import com.garviza.video.plugin.R;
import com.velravik.player.SPlayer;
import com.velravik.player.entity.UniqueId;
import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.device.service.response.PtzPositionResponse;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.video.controller.PlaySpeedController;
import com.zendanor.video.util.NetworkUtil;

import app.recorder.StreamRecorder;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The IPC screen's player: the picture (live, SD-card record or cloud record through
 * PlayerManager), a message line with a button for errors, sleep and mobile data, and the overlay
 * buttons (PiP, record, screenshot, quality, speed, capture thumbnail) whose taps go to the
 * OnClickViewItemListener. It also runs talk, listen, recording and snapshots.
 */
public class VideoPlayer extends FrameLayout implements View.OnClickListener, SPlayer {
    public interface GestureListener {
        boolean isGestureIntercepted();

        void onShowPipButton();

        void onGestureFinished();

        void changeDeviceDirection(RockerView.Direction direction);

        void onScaleChanged(float scale);
    }

    public interface OnClickViewItemListener {
        void onClickViewItem(View view);
    }

    public interface PlayerCallback {
        /** state 0: playing, 1: not playing. */
        void onPlayStateChanged(int state, PlayType playType);
    }

    public interface OnPlayerListener {
        void onDataSourceChanged(MediaDataSource dataSource);

        void onPlayError(int error);

        void onStatusChanged(int status);

        void onPlayTypeStatusChanged(int status, PlayType playType);

        void onPlayTimeChanged(long time, PlayType playType);

        void onSnapshot(int result, Bitmap bitmap, String path);
    }

    private final ScaleTextureView surface;
    private final MediaDataSource ownSource;
    private MediaDataSource source;
    private final ProgressBar loading;
    private final TextView message, errButton, speedView;
    private final ImageView qualityView, thumbView, recordView;
    private Context appContext;
    private String deviceId, galleryId;
    private PlayType playType = PlayType.NONE;
    private NetworkType networkType;
    private PlayerCallback callback;
    private OnPlayerListener playerListener;
    private OnClickViewItemListener clickListener;
    private CellularAutoPlayListener cellularListener;
    private View timeView, hintView;
    private StreamRecorder recorder;
    private boolean init, playing, paused, talking, talkEnabled = true, muting = true;
    /** The message line shows the mobile-data tip, whose button plays anyway. */
    private boolean cellularTip;
    /** No stop is due: nothing plays on the camera (none started yet, or the last play stopped), or live of the same device and channel starts again. */
    private boolean stopped = true;
    private int channel = 1, quality = -1, hdrStatus;
    private FlipType flip;
    private PtzPositionResponse ptzPosition;
    /** Set when the player is stopped for the screen going away; the screen clears it on resume. */
    public boolean pendingResume;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context.getApplicationContext();
        surface = new ScaleTextureView(context);
        surface.setId(R.id.surfaceview);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ownSource = source = new MediaDataSource(surface);
        LinearLayout center = new LinearLayout(context);
        center.setOrientation(LinearLayout.VERTICAL);
        center.setGravity(Gravity.CENTER);
        loading = new ProgressBar(context);
        message = new TextView(context);
        message.setTextColor(0xFFFFFFFF);
        errButton = new TextView(context);
        errButton.setId(R.id.tv_err_button);
        errButton.setTextColor(0xFFFFFFFF);
        center.addView(loading);
        center.addView(message);
        center.addView(errButton);
        addView(center, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        LinearLayout bar = new LinearLayout(context);
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
        bar.addView(newImage(R.id.iv_pip, R.drawable.player_pip, R.string.player_pip));
        bar.addView(recordView = newImage(R.id.iv_record, R.drawable.player_record, R.string.player_record));
        bar.addView(newImage(R.id.iv_screenshot, R.drawable.player_screenshot, R.string.player_screenshot));
        bar.addView(qualityView = newImage(R.id.iv_video_quality, R.drawable.icon_quality_standard, R.string.player_quality));
        speedView = new TextView(context);
        speedView.setId(R.id.tv_speed);
        speedView.setTextColor(0xFFFFFFFF);
        speedView.setOnClickListener(this);
        speedView.setVisibility(GONE);
        bar.addView(speedView);
        thumbView = newImage(R.id.rl_capture_thumb_thumb, 0, R.string.player_capture_thumb);
        thumbView.setVisibility(GONE);
        addView(thumbView, new LayoutParams(160, 90, Gravity.START | Gravity.BOTTOM));
        errButton.setOnClickListener(this);
        showMessage("", "");
    }

    /** An overlay button: its placeholder image (0: none until the code sets one) and its label. */
    private ImageView newImage(int id, int image, int label) {
        ImageView v = new ImageView(getContext());
        v.setId(id);
        if (image != 0) {
            int pad = (int) (8 * getResources().getDisplayMetrics().density);
            v.setPadding(pad, pad, pad, pad);
            v.setImageResource(image);
        }
        v.setContentDescription(getContext().getString(label));
        v.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        if (v == errButton && cellularTip) {
            cellularListener.didClickCellularPlay(false);
            play();
        } else if (clickListener != null) {
            clickListener.onClickViewItem(v);
        }
    }

    private PlayerManager manager() {
        return PlayerManager.getInstance(appContext);
    }

    public void setApplicationContext(Context context) {
        appContext = context;
    }

    public void setGalleryId(String galleryId) {
        this.galleryId = galleryId;
    }

    public void setmDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setCellularAutoPlayListener(CellularAutoPlayListener l) {
        cellularListener = l;
    }

    public void setOnClickViewItemListener(OnClickViewItemListener l) {
        clickListener = l;
    }

    /** The listener is handed the current source at once: a screen that starts the stream itself feeds it. */
    public void setOnPlayerListener(OnPlayerListener l) {
        playerListener = l;
        if (l != null) l.onDataSourceChanged(source);
    }

    public void setTimeAndHintViews(View timeView, View hintView) {
        this.timeView = timeView;
        this.hintView = hintView;
    }

    public void setHorizontalPaddingPx(int px) {
        setPadding(px, 0, px, 0);
    }

    public void init(String deviceId, PlayerCallback callback) {
        initWithoutPlay(deviceId, callback);
        startLive(deviceId, null, channel);
    }

    public void initWithoutPlay(String deviceId, PlayerCallback callback) {
        this.deviceId = deviceId;
        this.callback = callback;
        networkType = NetworkUtils.getNetworkType(getContext());
        init = true;
    }

    public void initPlayer() {
        init(deviceId, callback);
    }

    public boolean isInit() {
        return init;
    }

    public MediaDataSource getDataSource() {
        return source;
    }

    public PlayType getPlagType() {
        return playType;
    }

    public void setPlagType(PlayType type) {
        playType = type;
        boolean record = type != PlayType.LIVE_PLAY && type != PlayType.NONE;
        if (timeView != null) timeView.setVisibility(record ? VISIBLE : GONE);
        if (hintView != null && record) hintView.setVisibility(GONE);
        speedView.setVisibility(record ? VISIBLE : GONE);
        if (playerListener != null) playerListener.onPlayTypeStatusChanged(playing ? 0 : 1, type);
    }

    public NetworkType getNetworkType() {
        return networkType;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPaused() {
        return paused;
    }

    /** True after stop() or pauseForFloat() (until the screen clears it), or before init. */
    public boolean shouldResume() {
        return pendingResume || !init;
    }

    private MediaDataSource begin(String deviceId, MediaDataSource ds, PlayType type) {
        stopCurrent();
        stopped = false;
        this.deviceId = deviceId;
        source = ds != null ? ds : ownSource;
        paused = false;
        setPlagType(type);
        showLoading();
        source.setOnFirstFrame(this::onFirstFrame);
        if (playerListener != null) playerListener.onDataSourceChanged(source);
        return source;
    }

    /** Stops what plays before something replaces it; no second stop, which could reach the camera after the next start. */
    private void stopCurrent() {
        if (this.deviceId != null && playType != PlayType.NONE && !stopped) stopPlay(this.deviceId);
    }

    private void onFirstFrame() {
        playing = true;
        loading.setVisibility(GONE);
        message.setVisibility(GONE);
        errButton.setVisibility(GONE);
        TalkStateManager.getInstance().setState(TalkStateManager.PlayState.Playing);
        if (callback != null) callback.onPlayStateChanged(0, playType);
        if (playerListener != null) playerListener.onStatusChanged(0);
    }

    /** On mobile data live waits for the tip's "Play anyway", unless the device auto-plays or playing there was allowed. */
    private boolean showCellularTip(String deviceId) {
        if (networkType != NetworkType.NETWORK_MOBILE || NetworkUtil.isAutoPlay(deviceId) || cellularListener == null
                || !cellularListener.shouldNotifyCellularPlay()) {
            return false;
        }
        stopCurrent();
        this.deviceId = deviceId;
        setPlagType(PlayType.LIVE_PLAY);
        showError(getContext().getString(R.string.player_cellular_tip), getContext().getString(R.string.player_cellular_play));
        cellularTip = true;
        return true;
    }

    /** Without a chosen quality, channel 1 plays at the device's saved quality (PlayerManager). */
    public void startLive(String deviceId, MediaDataSource ds, int channel) {
        if (showCellularTip(deviceId)) {
            return;
        }
        if (quality >= 0 || channel != 1) {
            int chosen = quality;
            startLive(deviceId, ds, channel, chosen < 0 ? 75 : chosen);
            quality = chosen;
            return;
        }
        liveChannel(deviceId, channel);
        manager().startLiveDefault(deviceId, begin(deviceId, ds, PlayType.LIVE_PLAY));
    }

    /** A live start of the device and channel already live sends no stop first: on its own thread the stop could reach the camera after the start. */
    private void liveChannel(String deviceId, int channel) {
        stopped |= playType == PlayType.LIVE_PLAY && deviceId.equals(this.deviceId) && channel == this.channel;
        this.channel = channel;
    }

    /** Channel 0 is the 4K stream. */
    public void startLive(String deviceId, MediaDataSource ds, int channel, int quality) {
        if (showCellularTip(deviceId)) {
            return;
        }
        liveChannel(deviceId, channel);
        this.quality = quality;
        MediaDataSource s = begin(deviceId, ds, PlayType.LIVE_PLAY);
        if (channel == 0) {
            manager().startLive4K(deviceId, s, channel, quality);
        } else {
            manager().startVideo(deviceId, s, channel, quality);
        }
    }

    public void playSdRecord(String deviceId, MediaDataSource ds, long startTime, int channel) {
        manager().startSdVideo(deviceId, begin(deviceId, ds, PlayType.SD_PLAYTYPE), startTime, channel);
        updateSpeed();
    }

    public void playCloudRecord(String deviceId, CloudRecordPlayInfo info, boolean notOpened, boolean isClips,
                                long playableTimeLen, boolean mine) {
        MediaDataSource s = begin(deviceId, null, isClips ? PlayType.CLOUD_CLIPS_PLAY : PlayType.CLOUD_ALL_DAY_PLAY);
        manager().playCloudNoCache(deviceId, s, null, info, info.getOffset(), info.getTimeLen());
        updateSpeed();
    }

    public void playCloudClip(String deviceId, PushMsg msg, boolean notOpened) {
        CloudRecordPlayInfo info = new CloudRecordPlayInfo();
        info.setId(msg.getMsgId());
        info.setPath(msg.getRecordPath());
        info.setStartTime(msg.getCreateTime());
        info.setTimeLen(msg.getRecordTimeLen());
        info.setChannel(msg.getChannel());
        info.setSpeed(PlaySpeedController.getInstance(deviceId).getSpeed());
        MediaDataSource s = begin(deviceId, null, PlayType.CLOUD_CLIPS_PLAY);
        manager().playCloudNoCache(deviceId, s, msg, info, (int) msg.getStartTimeOffset(), 0);
        updateSpeed();
        // The owner without the cloud service is told so (the clip's first frame clears the line).
        if (notOpened) showMessage(getContext().getString(R.string.cloud_not_open), "");
    }

    public void stopPlay(String deviceId) {
        if (isRecording()) stopRecord();
        if (playType == PlayType.LIVE_PLAY) {
            manager().stopLive(deviceId);
        } else if (playType == PlayType.SD_PLAYTYPE) {
            manager().stopVideo(deviceId);
        } else if (playType != PlayType.NONE) {
            manager().stopCloud();
        }
        source.release();
        playing = false;
        stopped = true;
        if (callback != null) callback.onPlayStateChanged(1, playType);
    }

    public void stop() {
        if (talking) setTalking(false);
        if (!muting) setAudioEnabled(false);
        if (deviceId != null) stopPlay(deviceId);
        pendingResume = true;
    }

    public void release() {
        stop();
        init = false;
    }

    public void pauseForFloat(String deviceId) {
        stopPlay(deviceId);
        paused = pendingResume = true;
    }

    public void play() {
        startLive(deviceId, null, channel);
    }

    public void resumePlay(boolean autoPlay, boolean force) {
        if (force || paused || !playing) onNetworkChanged(NetworkUtils.getNetworkType(getContext()), autoPlay);
    }

    public void retry() {
        play();
    }

    public void onNetworkChanged(NetworkType type, boolean autoPlay) {
        networkType = type;
        if (type == NetworkType.NETWORK_NONE) {
            if (deviceId != null) stopPlay(deviceId);
            showError(getContext().getString(R.string.player_no_network), "");
        } else if (type == NetworkType.NETWORK_MOBILE && !autoPlay && !NetworkUtil.isAutoPlay(deviceId)
                && cellularListener != null && cellularListener.shouldNotifyCellularPlay()) {
            if (deviceId != null && playing) stopPlay(deviceId);
            showCellularTip(deviceId);
        } else if (!playing) {
            play();
        }
    }

    public void showLoading() {
        setLoadingState(true);
    }

    public void setLoadingState(boolean show) {
        loading.setVisibility(show ? VISIBLE : GONE);
        message.setVisibility(GONE);
        errButton.setVisibility(GONE);
    }

    public void showMessage(String text, String sub) {
        showError(text, sub);
        errButton.setVisibility(GONE);
    }

    /** Shows text with a button labelled button (hidden when empty). */
    public void showError(String text, String button) {
        cellularTip = false;
        loading.setVisibility(GONE);
        message.setText(text);
        message.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
        errButton.setText(button);
        errButton.setVisibility(button == null || button.isEmpty() ? GONE : VISIBLE);
        if (playerListener != null && text != null && !text.isEmpty()) playerListener.onPlayError(-1);
    }

    public void showSleep() {
        showMessage(getContext().getString(R.string.player_sleep), "");
    }

    /** Live starts again once the camera reports it is awake (the listener's SET_DEVICE_SLEEP). */
    public void setSleep(String deviceId, boolean sleep) {
        CmdUtils.setDeviceStatus(deviceId, sleep);
        if (sleep) {
            stopPlay(deviceId);
            showSleep();
        } else {
            showLoading();
        }
    }

    public boolean isTalking() {
        return talking;
    }

    public void setTalking(boolean talk) {
        if (talk == talking || (talk && !talkEnabled)) return;
        talking = talk;
        if (talk) {
            CmdUtils.startTalkBack2(deviceId);
        } else {
            CmdUtils.stopTalkBack2(deviceId);
        }
        setTalkStatusUI(talk);
    }

    public void setTalkEnabled(boolean enabled) {
        talkEnabled = enabled;
    }

    public void setTalkStatusUI(boolean talk) {
        talking = talk;
    }

    public boolean isMuting() {
        return muting;
    }

    public void setAudioEnabled(boolean enabled) {
        muting = !enabled;
        manager().setAudioEnabled(enabled);
        if (enabled) {
            manager().startAudio(deviceId);
            AudioManager.getInstance().startPlaybackAsync(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        } else {
            manager().stopAudio(deviceId);
            AudioManager.getInstance().stopPlaybackAsync();
        }
    }

    public boolean isRecording() {
        return recorder != null && recorder.isRecording();
    }

    public void startRecord(String path) {
        recorder = new StreamRecorder(path, (r, duration) -> {
            if (playerListener != null) playerListener.onPlayTimeChanged(duration, playType);
        });
        if (!recorder.start()) return;
        recordView.setSelected(true);
        // A stream that the player did not start (the screen feeds its source) is recorded from the source.
        if (playType == PlayType.NONE) source.setRecorder(recorder);
        else manager().setStreamRecorder(recorder);
    }

    /** Ends the recording and shows its thumbnail; returns the file, or null if nothing was recorded. */
    public String stopRecord() {
        if (recorder == null) return null;
        manager().setStreamRecorder(null);
        source.setRecorder(null);
        String path = recorder.stop();
        recorder = null;
        recordView.setSelected(false);
        if (path != null) captureThumb(path);
        return path;
    }

    public String cancelRecord() {
        return stopRecord();
    }

    public void toggleRecord() {
        if (isRecording()) {
            stopRecord();
        } else {
            startRecord(StorageUtil.getStorageDir(appContext, "record") + File.separator + System.currentTimeMillis() + ".mp4");
        }
    }

    public void capture() {
        takePhoto(StorageUtil.getStorageDir(appContext, "capture") + File.separator + System.currentTimeMillis() + ".png");
    }

    public void takePhoto(String path) {
        Bitmap frame = source.getLastFrame();
        boolean ok = frame != null;
        if (ok) {
            manager().savePngFile(path, frame, null);
            captureThumb(path);
        }
        if (playerListener != null) playerListener.onSnapshot(ok ? 0 : -1, frame, ok ? path : null);
    }

    /** Shows the capture's thumbnail for 3.5 s, then fades it out. */
    public void captureThumb(String path) {
        Bitmap thumb = path.endsWith(".mp4") ? source.getLastFrame() : BitmapFactory.decodeFile(path);
        thumbView.setImageBitmap(thumb);
        thumbView.setTag(path);
        thumbView.setAlpha(1f);
        thumbView.setVisibility(VISIBLE);
        final Animator fade = ObjectAnimator.ofFloat(thumbView, "alpha", 1f, 0f);
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                thumbView.post(fade::start);
            }
        }, 3500);
        CaptureThumbHelper.set(path, timer, fade);
    }

    public void setVideoQuality(int iconRes) {
        qualityView.setImageResource(iconRes);
    }

    /** Restarts live with the new quality (and channel). */
    public void setQuality(String deviceId, int quality, int channel) {
        startLive(deviceId, null, channel, quality);
    }

    public void setVideoQualityEnable(boolean enabled) {
        qualityView.setEnabled(enabled);
        qualityView.setAlpha(enabled ? 1f : 0.5f);
    }

    public void updateSpeed() {
        speedView.setText(PlaySpeedController.getInstance(deviceId).getSpeed() + "X");
    }

    public void setFlip(FlipType flip) {
        this.flip = flip;
    }

    @Override
    public FlipType getmCameraOrientation() {
        return flip;
    }

    /** Saves the frame on screen to path; false when no frame has been decoded yet. */
    public boolean capture(UniqueId uniqueId, String path, boolean isThumb, boolean isPng) {
        Bitmap frame = source.getLastFrame();
        if (frame != null) {
            manager().savePngFile(path, frame, null);
        }
        return frame != null;
    }

    public void setHdrStatus(int status) {
        hdrStatus = status;
    }

    public void setPtzPosition(PtzPositionResponse position) {
        ptzPosition = position;
    }
}
