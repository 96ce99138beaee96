package com.zendanor.video.device.videotype;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenravio.libijkplayer.constant.PlayType;
import com.fenravio.libijkplayer.widget.VideoPlayer;
import com.garviza.video.plugin.R;
import com.zendanor.video.base.context.PageFragment;
import com.zendanor.video.device.constant.VideoDataType;
import com.zendanor.video.main.view.LiveVideoView;

/**
 * The live page of the main live screen: the device's live stream in a VideoPlayer. It plays while
 * the page is resumed and stops when it pauses; the host hears of stream start and stop. Only live
 * data (VideoDataType.ONLINE_IPC) is shown, so the data type is not kept.
 */
public class LiveVideoFragment extends PageFragment implements VideoPlayer.PlayerCallback {
    private String uuid;
    private VideoPlayer player;

    public static LiveVideoFragment newInstance(String uuid, VideoDataType dataType) {
        LiveVideoFragment f = new LiveVideoFragment();
        Bundle args = new Bundle();
        args.putString("uuid", uuid);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        uuid = getArguments().getString("uuid");
        player = new VideoPlayer(getContext());
        player.setId(R.id.live_video_player);
        return player;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!player.isInit()) {
            player.init(uuid, this);
        } else if (player.shouldResume()) {
            player.pendingResume = false;
            player.play();
        }
    }

    @Override
    public void onPause() {
        player.stop();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        player.release();
        super.onDestroyView();
    }

    @Override
    public void onPlayStateChanged(int state, PlayType playType) {
        if (getActivity() instanceof LiveVideoView) {
            if (state == 0) {
                ((LiveVideoView) getActivity()).onStreamReady();
            } else {
                ((LiveVideoView) getActivity()).onVideoPaused();
            }
        }
    }

    @Override
    public void stopTalk() {
        player.setTalking(false);
    }
}
