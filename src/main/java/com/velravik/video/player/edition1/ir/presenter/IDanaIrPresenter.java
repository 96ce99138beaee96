/*
 * Declares one call that sends infrared data for a key to a device.
 */
package com.velravik.video.player.edition1.ir.presenter;

public interface IDanaIrPresenter {
    void sendIRdata(String deviceId, int key, int[] irData);
}
