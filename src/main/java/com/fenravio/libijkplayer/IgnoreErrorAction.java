/*
 * Error callback that discards every Throwable it receives, without logging or reporting it.
 */
package com.fenravio.libijkplayer;

final class IgnoreErrorAction implements rx.functions.Action1<Throwable> {
    @Override
    public void call(Throwable throwable) {
        // ignore
    }
}
