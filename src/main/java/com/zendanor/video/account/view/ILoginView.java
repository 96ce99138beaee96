package com.zendanor.video.account.view;

/** Told of a login: "SUCCESS", a platform error description, or "network_error0". */
public interface ILoginView {
    void showloading();

    void hideloading();

    void notifyloginResult(String result);
}
