/*
 * A video stream source: prepare, start and stop as Completables, plus disconnect, release and
 * surface replacement.
 */
package app.player.stream;

import android.view.Surface;

import rx.Completable;

/**
 * 视频流数据源
 */
public interface DataSource {

    Completable prepare();

    void release();

    Completable stopStream2();

    Completable startStream2();

    void disconnect();

    int setSurface(Surface newSurface, int sigFlow, int subFlow);
}
