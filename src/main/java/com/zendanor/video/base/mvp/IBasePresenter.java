package com.zendanor.video.base.mvp;

/** Marker for presenters. */
public interface IBasePresenter {
}
