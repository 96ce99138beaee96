package com.velravik.player.rx.subscriber;

/** An rx.Subscriber whose completion needs no handling. */
public abstract class BaseSubscriber<T> extends rx.Subscriber<T> {
    @Override
    public void onCompleted() {
    }
}
