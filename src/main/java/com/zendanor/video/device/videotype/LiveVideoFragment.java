package com.zendanor.video.device.videotype;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.VelravikApplication;

import com.fenravio.libijkplayer.constant.PlayType;
import com.fenravio.libijkplayer.widget.VideoPlayer;
import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.pipwindow.FloatView;
import com.garviza.video.plugin.c314.util.OverlayPermissionUtil;
import com.garviza.video.plugin.c314.widget.SelectPopup;
import com.garviza.video.plugin.ipcvideo.IpcVideoFragment;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.zendanor.video.base.context.PageFragment;
import com.zendanor.video.device.constant.VideoDataType;
import com.zendanor.video.main.view.LiveVideoView;

/**
 * The live page of the main live screen: the device's live stream in a VideoPlayer. It plays while
 * the page is resumed and stops when it pauses (unless the small window plays on); the host hears
 * of stream start and stop. The player's buttons act as on the IPC screen. Only live data
 * (VideoDataType.ONLINE_IPC) is shown, so the data type is not kept.
 */
public class LiveVideoFragment extends PageFragment implements VideoPlayer.PlayerCallback, VideoPlayer.OnClickViewItemListener {
    private String uuid;
    private VideoPlayer player;
    private FloatView floatView;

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
        player.setOnClickViewItemListener(this);
        return player;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (floatView != null && floatView.isShowing()) {
            floatView.dismiss();
        }
        if (!player.isInit()) {
            player.init(uuid, this);
        } else if (player.shouldResume()) {
            player.pendingResume = false;
            player.play();
        }
    }

    @Override
    public void onPause() {
        // With the small window up, live goes on there, as from the IPC screen.
        if (floatView != null && floatView.isShowing()) {
            floatView.play(uuid);
        } else {
            player.stop();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        player.release();
        super.onDestroyView();
    }

    /** The player's buttons, as IpcVideoFragment.onClickViewItem handles the same ids. */
    @Override
    public void onClickViewItem(View view) {
        switch (view.getId()) {
            case R.id.iv_pip:
                // The small window needs the overlay permission, from API 23 (not offered below).
                if (Build.VERSION.SDK_INT >= 23) {
                    if (Settings.canDrawOverlays(getContext())) {
                        showFloatWindow();
                    } else {
                        OverlayPermissionUtil.requestPermission(getActivity());
                    }
                }
                break;
            case R.id.iv_record:
                player.toggleRecord();
                break;
            case R.id.iv_screenshot:
                player.capture();
                break;
            case R.id.iv_video_quality:
                // Only while playing; a 4K device plays its 4K qualities on channel 0.
                if (player.isPlaying()) {
                    Device device = DeviceCache.getInstance().getDevice(uuid);
                    SelectPopup popup = IpcVideoFragment.newQualityPopup(getContext(), device);
                    popup.setOnItemClickListener((window, quality) -> {
                        player.setQuality(uuid, quality, device != null && DeviceHelper.is4KDevice(device) && quality >= 100 ? 0 : 1);
                        window.dismiss();
                    });
                    popup.showAsDropDown(view);
                }
                break;
            default:
                break;
        }
    }

    /** Live moves to the small window and the app to the back; a tap on the window brings this screen back. */
    private void showFloatWindow() {
        if (floatView == null) {
            floatView = FloatView.create(getActivity()).setFloatListener(new FloatView.OnFloatListener() {
                @Override
                public void onClick() {
                    startActivity(new Intent(getContext(), getActivity().getClass())
                            .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK));
                }

                @Override
                public void onMove() {
                    // The window follows the finger by itself.
                }

                @Override
                public void onClose() {
                    // The window has stopped its stream; live plays here again on resume.
                }
            });
        }
        player.pauseForFloat(uuid);
        floatView.show();
        getActivity().moveTaskToBack(true);
    }

    /** A message's cloud clip, as the IPC screen plays it (StartCloudClipsListener). */
    public void playClip(PushMsg msg) {
        Device device = DeviceCache.getInstance().getDevice(uuid);
        boolean mine = VelravikApplication.isSmarthome() ? device != null && !DeviceHelper.isShareDevice(device)
                : VelravikApplication.get().isOwner();
        player.playCloudClip(uuid, msg, !VelravikApplication.get().isOpenCloud() && mine);
        // The page's resume goes on with the clip, not live.
        player.pendingResume = false;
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
