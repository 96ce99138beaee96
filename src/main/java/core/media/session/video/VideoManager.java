package core.media.session.video;

import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.callback.data.OnVideoDataCallback;
import com.velravik.sdk.device.constant.ClientType;
import com.velravik.sdk.device.service.request.StartVideoRequest;
import com.velravik.sdk.device.service.request.StopVideoRequest;
import com.velravik.sdk.platform.entity.device.Device;

import rx.Completable;

/**
 * Live video of a device for the surface player: start and stop go through the SDK's command
 * facade; the video callbacks are kept in the SDK's video dispatcher.
 */
public class VideoManager {

    /** Registers callback for the device's frames, then asks the camera for its live video at quality. */
    public Completable startLiveVideo(Device device, int quality, OnVideoDataCallback callback) {
        StartVideoRequest request = new StartVideoRequest();
        request.setVideo_quality(quality);
        request.setClient_type(ClientType.PHONE_ANDROID);
        request.setVstrm(0);
        request.setCh_no(1);
        SdkManager.get().cbDispatcher().videoDispatcher().unregister(device.getDeviceId(), callback);
        SdkManager.get().cbDispatcher().videoDispatcher().register(device.getDeviceId(), callback);
        return SdkManager.get().command().startVideo(device.getCmdDeviceInfo(), request).toCompletable();
    }

    public Completable stopLiveVideo(Device device) {
        StopVideoRequest request = new StopVideoRequest();
        request.setCh_no(1);
        return SdkManager.get().command().stopVideo(device.getCmdDeviceInfo(), request).toCompletable();
    }

    public void unregisterVideoCallback(Device device, OnVideoDataCallback callback) {
        SdkManager.get().cbDispatcher().videoDispatcher().unregister(device.getDeviceId(), callback);
    }
}
