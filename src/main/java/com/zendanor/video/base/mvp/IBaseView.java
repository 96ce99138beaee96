package com.zendanor.video.base.mvp;

/** Marker for the views a presenter reports to. */
public interface IBaseView {
}
