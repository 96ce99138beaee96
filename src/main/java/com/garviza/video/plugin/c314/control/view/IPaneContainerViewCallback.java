/*
 * Declares the requests a pane container makes of its owner: switching tabs, drawing, fetching and
 * blurring panoramas, reading, setting and calling PSP preset points, and driving PTZ either by
 * command id and speed or by a rocker direction. Most of these requests name the Device they
 * target.
 */
package com.garviza.video.plugin.c314.control.view;

import android.graphics.Bitmap;

import com.velravik.sdk.device.bean.Psp_PspInfo;
import com.velravik.sdk.platform.entity.device.Device;
import com.fenravio.libijkplayer.widget.RockerView;

public interface IPaneContainerViewCallback {
    /**
     * 点击了方向控制
     */
    void clickPtzDirectionTab();

    void clickPanoramicTab();

    void drawPanorama(Device device);

    String getPanorama(String url);

    Bitmap blur(Bitmap bitmap);

    void obtainPspImage(Device device, int index, int tag);

    void obtainPsPPoint(Device device, int pspToken);

    void setPspImage(String path);

    void callPsp(Device device, int pspToken, int pointName);

    void setPspPoint(Device device, int tag, Psp_PspInfo psp_pspInfo, boolean isCall, boolean isExit, boolean isSave, String pointName);

    void ptzControl(Device device, int id, int speed);

    void ptz(Device device, RockerView.Direction direction);
}
