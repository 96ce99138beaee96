/*
 * Callbacks from the AI agreement presenter to its screen: the accepted state, the accept result,
 * push-message settings and error codes.
 */
package com.garviza.video.plugin.c314.aiprotocal;

public interface IAiprotocolView {
    void onGetAIprotocolState(boolean accepted);

    void onGetAIprotocolStateFail();

    void onOpenAIprotocolSuccess();

    void onOpenAIprotocolFail();

    void onSetMsgListener(boolean pushOn);

    void onSetHuaweiPushMsgStatus(boolean pushOn);

    void showErroToast(int code);
}
