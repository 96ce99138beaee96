package com.garviza.video.plugin.specialvideo.four;

import com.fenravio.libijkplayer.CmdUtils;
import com.fenravio.libijkplayer.widget.VideoPlayer;
import com.garviza.video.plugin.R;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.callback.data.OnVideoDataCallback;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.ContextUtil;
import com.velravik.sdk.utils.SHA256Util;

import java.util.List;
import java.util.Map;

/**
 * The four cells of the four-device screen: a device plays live only once its terms are agreed.
 * PlayerManager plays one device at a time, so each cell is fed its own device's frames, as the
 * test screen feeds its player.
 */
class FourScreenPlayer {
    final VideoPlayer[] cells;
    final String[] ids = new String[4];
    final OnVideoDataCallback[] feeds = new OnVideoDataCallback[4];

    FourScreenPlayer(VideoPlayer[] cells) {
        this.cells = cells;
    }

    void setDeviceAgreements(List<Device> devices, Map<String, Boolean> agreements) {
        for (int i = 0; i < devices.size() && i < cells.length; i++) {
            String id = devices.get(i).getDeviceId();
            if (Boolean.TRUE.equals(agreements.get(id))) {
                cells[i].initWithoutPlay(id, null);
                final VideoPlayer cell = cells[i];
                feeds[i] = (deviceId, channel, type, data) -> cell.getDataSource().onVideoData(data);
                ids[i] = id;
                SdkManager.get().cbDispatcher().videoDispatcher().register(id, feeds[i]);
                CmdUtils.startVideo(id, 1, ContextUtil.get().getContext().getSharedPreferences("VIDEO_CONFIG", 0)
                        .getInt(SHA256Util.getSHA256(id), 75));
            } else {
                cells[i].showMessage(cells[i].getContext().getString(R.string.terms_not_agreed), "");
            }
        }
    }

    /** Stops the cells' streams, but for keep's: the live screen below plays that device again as it resumes. */
    void stop(String keep) {
        for (int i = 0; i < cells.length; i++) {
            if (ids[i] != null) {
                SdkManager.get().cbDispatcher().videoDispatcher().unregister(ids[i], feeds[i]);
                if (!ids[i].equals(keep)) CmdUtils.stopVideo2(ids[i]);
            }
            cells[i].stop();
        }
    }
}
