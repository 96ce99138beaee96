package app.player.stream;

import android.view.Surface;

import g.ia;

/**
 * 视频流数据源
 */
public interface DataSource {

    ia prepare();

    void release();

    ia stopStream2();

    ia startStream2();

    void disconnect();

    /**
     * SurfacePlayer.reinitSurface2 returns this value to its caller; LocalDataSource always
     * returns 0.
     */
    int setSurface(Surface newSurface, int sigFlow, int subFlow);
}
