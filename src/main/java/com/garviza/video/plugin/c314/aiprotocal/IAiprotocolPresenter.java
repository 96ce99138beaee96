/*
 * Presenter actions for the AI agreement: read whether it was accepted, and accept it.
 */
package com.garviza.video.plugin.c314.aiprotocal;

public interface IAiprotocolPresenter {
    void getAIprotocolState();

    void openAIprotocol();
}
