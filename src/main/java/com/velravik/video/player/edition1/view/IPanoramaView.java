/*
 * A view told when a panorama starts, its progress for each device, the end of the transfer, the
 * resulting path or a failure, and a direction; it is also asked to show or hide loading.
 */
package com.velravik.video.player.edition1.view;

import com.zendanor.video.base.mvp.IBaseView;

public interface IPanoramaView extends IBaseView {
    void onDirection(int x, int y);

    void onPanoramaStart();

    void onPanoramaProgress(String deviceId, int progress);

    void onPanoramaTransmitFinish();

    void onPanoramaSuccess(String path);

    void onPanoramaFailure(String msg);

    void onPanoramaPath(String path);

    void showloading();

    void cancleLoading();
}
