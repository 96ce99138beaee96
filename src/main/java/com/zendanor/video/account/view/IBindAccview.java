package com.zendanor.video.account.view;

/** Told whether linking the host account to a platform account worked. */
public interface IBindAccview {
    void onCombineGarvizaAcc();

    void onErrorCombineGarvizaAcc(String error);
}
