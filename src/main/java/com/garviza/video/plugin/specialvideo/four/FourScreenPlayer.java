package com.garviza.video.plugin.specialvideo.four;

import com.fenravio.libijkplayer.widget.VideoPlayer;
import com.garviza.video.plugin.R;
import com.velravik.sdk.platform.entity.device.Device;

import java.util.List;
import java.util.Map;

/** The four cells of the four-device screen: a device plays live only once its terms are agreed. */
class FourScreenPlayer {
    final VideoPlayer[] cells;

    FourScreenPlayer(VideoPlayer[] cells) {
        this.cells = cells;
    }

    void setDeviceAgreements(List<Device> devices, Map<String, Boolean> agreements) {
        for (int i = 0; i < devices.size() && i < cells.length; i++) {
            String id = devices.get(i).getDeviceId();
            if (Boolean.TRUE.equals(agreements.get(id))) {
                cells[i].initWithoutPlay(id, null);
                cells[i].startLive(id, null, 1);
            } else {
                cells[i].showMessage(cells[i].getContext().getString(R.string.terms_not_agreed), "");
            }
        }
    }

    void stop() {
        for (VideoPlayer p : cells) {
            p.stop();
        }
    }
}
