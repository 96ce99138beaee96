/*
 * Shows a device call screen that plays the device's video and audio, switches between a
 * video-call layout and a voice-only layout, and runs a mute button for two-way talk. Player
 * callbacks from the base fragment drive the UI: talk callbacks feed setTalkingState, which sets
 * the mute button's look and the talkRunning flag that toggleTalking reads to pick the next
 * direction. onPlayStarted and onPlayStopped start and stop a one-second Timer. TimeTickRunnable
 * writes formatDuration(elapsedSeconds) into timeText, so timeText has to be set through
 * setTimeView before that runs. The presenter is prepared and started in onResume and released in
 * onPause.
 */
package com.garviza.video.plugin.c314.call;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.velravik.player.display.ScreenLayout;
import com.velravik.player.state.MediaState;
import com.velravik.sdk.utils.LogUtil;
import com.zendanor.video.base.context.BaseApplication;
import com.zendanor.video.device.videotype.BaseVideoFragment;
import com.zendanor.video.core.model.DeviceConnectType;
import com.zendanor.video.util.ErrorReporter;
import com.zendanor.video.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class CallingVideoFragment extends BaseVideoFragment {

    @BindView(R.id.calling_layout)
    RelativeLayout callingRl;
    @BindView(R.id.voice_calling_layout)
    RelativeLayout voiceCallRl;
    @BindView(R.id.img_calling_mute)
    ImageView btnVoice;
    @BindView(R.id.tv_voip_retry)
    TextView tvVoipRetry;

    /**
     * Not bound by ButterKnife; the host supplies it through setTimeView, and TimeTickRunnable
     * writes the formatted duration into it.
     */
    TextView timeText;

    /**
     * Seconds shown by the call timer text; stopTimer resets it to 0.
     */
    int elapsedSeconds;
    /**
     * Created lazily by startTimer and nulled by stopTimer, because a cancelled Timer or TimerTask
     * cannot be scheduled again.
     */
    TimerTask tickTask;
    Timer timer;

    private boolean talkPending = false;

    /**
     * Starts true, so the first mute tap asks to stop talking. Only setTalkingState changes it: to
     * true on RUNNING and to false on its fallback branch.
     */
    private boolean talkRunning = true;

    /**
     * Last state passed to onStateChanged.
     */
    private MediaState audioState;

    /**
     * Sets the device id and connect type on the new fragment before it is attached.
     */
    public static CallingVideoFragment newInstance(String deviceId, DeviceConnectType connectType) {
        CallingVideoFragment fragment = new CallingVideoFragment();
        fragment.setDeviceId(deviceId);
        fragment.setConnectType(connectType);

        return fragment;
    }

    /**
     * Puts the button into the pending state first, which dims and disables it so further taps are
     * ignored until a talk callback re-enables it. It then asks the base fragment to toggle talk
     * through onClickTalk.
     */
    private void toggleTalking() {
        if (isTalkRunning()) {
            setTalkingState(MediaState.STOPPING);
        } else {
            setTalkingState(MediaState.STARTING);
        }
        onClickTalk();
    }

    private void setTalkRunning(boolean opened) {
        talkRunning = opened;
    }

    private boolean isTalkRunning() {
        return talkRunning;
    }

    /**
     * Splits total seconds into hours, minutes and seconds and zero-pads each part to two digits.
     * For 3725 that is 1 h, 2 min and 5 s, giving 01:02:05. Hours are not wrapped, so 360000
     * seconds gives 100:00:00.
     */
    public static String formatDuration(int elapsedInSeconds) {
        int seconds = elapsedInSeconds % 60;
        int minutes = elapsedInSeconds / 60 % 60;
        int hours = elapsedInSeconds / 3600;

        String h = (hours >= 10) ? "" + hours : "0" + hours;
        String m = (minutes >= 10) ? "" + minutes : "0" + minutes;
        String s = (seconds >= 10) ? "" + seconds : "0" + seconds;

        return h + ":" + m + ":" + s;
    }

    /**
     * Set audio state of buttons
     * @param talkState Talking state
     */
    private void setTalkingState(MediaState talkState) {
        LogUtil.e("TALKSTATE", "talkState : " + talkState);
        // STARTED or STARTING means a request is pending, so the button is dimmed to half opacity
        // and disabled.
        if (talkState == MediaState.STARTED | talkState == MediaState.STARTING) {
            btnVoice.setAlpha(0.5f);
            btnVoice.setEnabled(false);
            btnVoice.setImageResource(R.drawable.icon_android_mute);
        } else if (talkState == MediaState.TALK_ALREADY) {
            btnVoice.setAlpha(1f);
            btnVoice.setEnabled(true);
            btnVoice.setImageResource(R.drawable.icon_android_muteon);
            // The toast is shown only while the fragment is attached to an activity, even though
            // it uses the application context.
            if (getActivity() != null) {
                ToastUtil.showToast(BaseApplication.appContext, R.string.already_accept);
            }
        } else if (talkState == MediaState.START_FAIL) {
            btnVoice.setAlpha(1f);
            btnVoice.setEnabled(true);
            btnVoice.setImageResource(R.drawable.icon_android_muteon);
            if (getActivity() != null) {
                ToastUtil.showToast(BaseApplication.appContext, R.string.open_talk_fail);
            }
        } else if (talkState == MediaState.RUNNING) {
            // RUNNING is the only state that marks talk as running.
            setTalkRunning(true);
            btnVoice.setAlpha(1f);
            btnVoice.setEnabled(true);
            btnVoice.setImageResource(R.drawable.icon_android_mute);
        } else if (talkState == MediaState.STOPPING) {
            btnVoice.setAlpha(0.5f);
            btnVoice.setEnabled(false);
        } else if (talkState == MediaState.STOP_FAIL) {
            btnVoice.setAlpha(1f);
            btnVoice.setEnabled(true);
            btnVoice.setImageResource(R.drawable.icon_android_mute);
            if (getActivity() != null) {
                ToastUtil.showToast(BaseApplication.appContext, R.string.close_talk_fail);
            }
        } else {
            // Fallback for STOPPED and any state not matched above: talk counts as stopped, and
            // the button is re-enabled with the mute-on icon.
            setTalkRunning(false);
            btnVoice.setImageResource(R.drawable.icon_android_muteon);
            btnVoice.setAlpha(1f);
            btnVoice.setEnabled(true);
        }
    }

    public void setTimeView(TextView timeText) {
        this.timeText = timeText;
    }

    /**
     * Stopping playback also resets the shown duration to zero through stopTimer.
     */
    @Override
    public void onPlayStopped() {
        stopTimer();
    }

    @Override
    public void onLinkReceived(String message, String url){
    }

    @Override
    public void onBuffering() {
    }

    @Override
    public void onCaptureFailed() {
    }


    @Override
    public void onTalkRunning() {
        setTalkingState(MediaState.RUNNING);
    }

    @Override
    public void onTalkStopped() {
        setTalkingState(MediaState.STOPPED);
    }

    @Override
    public void onStateMessage(MediaState audioState, String message) {
    }

    @Override
    public void onRecordStart() {
    }

    @Override
    public void onRecordStop() {
    }

    @Override
    public void onPlayStarted() {
        startTimer();
    }

    @Override
    public void onErrorMessage(String message) {
    }

    @Override
    public void onRequestResult(int state, String[] args) {
    }

    @Override
    public void onFileSaved(String url, String key) {
    }

    @Override
    public void onInfoMessage(String message) {
    }

    @Override
    public void onTalkAlready(String message) {
        setTalkingState(MediaState.TALK_ALREADY);
    }

    @Override
    public void onTalkStartFail(String message) {
        setTalkingState(MediaState.START_FAIL);
    }

    @Override
    public void onTalkStopFail(String message) {
        setTalkingState(MediaState.STOP_FAIL);
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onProgress(String message, int length){
    }

    @Override
    public void onAudioStateChanged(MediaState audioState) {
        LogUtil.e("AudioState", "AudioState : " + audioState);
        // The retry link shows only after audio fails to start; every other audio state hides it.
        switch (audioState) {
            case START_FAIL:
                tvVoipRetry.setVisibility(View.VISIBLE);
                break;
            default:
                tvVoipRetry.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onStateChanged(String deviceId, MediaState state) {
        // Base handling runs first; the state is then kept in audioState.
        super.onStateChanged(deviceId, state);
        this.audioState = state;
    }

    protected void startTimer() {
        // Each object is created only when absent, so repeated onPlayStarted calls do not schedule
        // a second timer. The task runs at once and then every 1000 ms.
        if (tickTask == null) {
            tickTask = new TimerTickTask(this);
        }

        if (timer == null) {
            timer = new Timer();
            timer.schedule(tickTask, 0, 1000);
        }
    }

    protected void stopTimer() {
        // Resets the count and cancels both objects, nulling them so the next startTimer builds
        // fresh ones.
        elapsedSeconds = 0;
        if (tickTask != null) {
            tickTask.cancel();
            tickTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @OnClick(R.id.tv_voip_retry)
    void onClickAudioRetry() {
        videoPresenter.startAudio();
    }

    @OnClick(R.id.img_calling_accept)
    void onClcikCallingHangup() {
        // Hang-up stops the video, when a presenter exists, before ErrorReporter.report runs.
        if (videoPresenter != null) {
            videoPresenter.stopVideo(true);
        }
        ErrorReporter.report();
    }

    @OnClick(R.id.img_voice_accept)
    void onClcikVoiceHangup() {
        ErrorReporter.report();
    }

    @OnClick(R.id.img_calling_mute)
    void onClickCallingMute() {
        toggleTalking();
    }

    @OnClick(R.id.img_to_video)
    void onClickVideo() {
        // Shows the player and restarts video before swapping to the video-call layout.
        splayer.setVisibility(View.VISIBLE);
        videoPresenter.startVideo();
        callingRl.setVisibility(View.VISIBLE);
        voiceCallRl.setVisibility(View.GONE);
    }

    @OnClick(R.id.img_to_voice)
    void onClickVoice() {
        // INVISIBLE keeps the player's space in the layout, and video is paused rather than
        // stopped while the voice-only layout shows.
        splayer.setVisibility(View.INVISIBLE);
        videoPresenter.pauseVideo(false);
        callingRl.setVisibility(View.GONE);
        voiceCallRl.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound right after inflation so the @BindView fields are set before initViews
        // and initPlayer run. The ratio 1440/810 equals 16:9.
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_calling_layout, null);
        ButterKnife.bind(this, rootView);
        initViews();
        initPlayer();
        videoPresenter.setVideoRatio(false, 1440f / 810f);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Video is stopped before the base fragment is destroyed.
        videoPresenter.stopVideo(true);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.e("VOIP", "onPause device.getOnlineType()=" + device.getOnlineType());

        LogUtil.e("VOIP", "onPause   videoPresenter.release()");
        // The presenter is released and the timer stopped on every pause; onResume prepares the
        // presenter again.
        videoPresenter.release();
        stopTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("VOIP", "onResume device.getOnlineType()=" + device.getOnlineType());

        LogUtil.e("VOIP", "onResume videoPresenter.prepare()");
        // Prepares the presenter again after onPause released it, then starts video, audio and
        // talk in that order.
        videoPresenter.prepare();
        videoPresenter.startVideo();
        videoPresenter.startAudio();
        videoPresenter.startTalk();

        // Uses a single-screen layout with the screen type kept in BaseVideoFragment.
        splayer.setScreenLayout(new ScreenLayout.Single(BaseVideoFragment.screenType));

    }
}
