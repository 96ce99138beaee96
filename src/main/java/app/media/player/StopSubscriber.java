/*
 * Logs how a player's stop Completable ended, as an error or at debug level, tagged with the
 * player's deviceId; the subscription itself is ignored.
 */
package app.media.player;

import com.garviza.foundation.logger.Log;

import rx.CompletableSubscriber;
import rx.Subscription;

class StopSubscriber implements CompletableSubscriber {

    final SurfacePlayer player;

    StopSubscriber(SurfacePlayer player) {
        this.player = player;
    }

    @Override
    public void onSubscribe(Subscription subscription) {

    }

    @Override
    public void onError(Throwable e) {
        Log.e("SurfacePlayer", "stop onError: player stopped.id=" + player.deviceId, e);
    }

    @Override
    public void onCompleted() {
        Log.d("SurfacePlayer", "stop onCompleted: player stopped.id=" + player.deviceId);
    }
}
