/*
 * Sends an IR key and its code to a device as one framed byte array through the device SDK.
 * sendIRdata builds a 15-byte header, then appends the body that intobyte produces, and fires the
 * command without reporting back to the caller.
 */
package com.velravik.video.player.edition1.ir.presenter;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.SendDanaDataRequest;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.LogUtil;

import java.util.Arrays;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class DanaIrPresenter implements IDanaIrPresenter{
    @Override
    public void sendIRdata(String deviceId, int key, int[] irData) {
        SendDanaDataRequest request = new SendDanaDataRequest();
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        byte[] reserved1 = new byte[4];
        for (byte b : reserved1) {
            b = 0x01;
        }

        byte[] reserved2 = new byte[4];
        for (byte b : reserved2) {
            b = 0x01;
        }

        // The body holds (irData.length + 1) * 4 bytes: the key first, then one 4-byte group per
        // code.
        byte[] kval = intobyte(key,irData);
        // With 10 codes, the body is 44 bytes and the whole message is 59 bytes.
        byte[] data = new byte[15 + kval.length];
        // The total length, including the header, is stored big-endian; 59 becomes 0x00, 0x00,
        // 0x00, 0x3B.
        data[0] = (byte) ((data.length >> 24) & 0xff);
        data[1] = (byte) ((data.length >> 16) & 0xff);
        data[2] = (byte) ((data.length >> 8) & 0xff);
        data[3] = (byte) ((data.length >> 0) & 0xff);

        data[4] = (byte) 0x00;
        data[5] = (byte) 0x00;

        // Header layout: bytes 0–3 hold the length, bytes 4–5 and 10 are zero, bytes 6–9 and 11–14
        // are the two reserved blocks, and the body starts at byte 15.
        System.arraycopy(reserved1, 0, data, 6, 4);
        data[10] = (byte) 0x00;
        System.arraycopy(reserved2, 0, data, 11, 4);
        System.arraycopy(kval, 0, data, 15, kval.length);

        request.setData(data);
        // The success handler is empty and failures are only logged, so the caller learns nothing of success or failure.
        Velravik.get().getDeviceSdk().command()
                .sendDanaData(device.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseCmdResponse>() {
                               @Override
                               public void call(BaseCmdResponse response) {

                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                LogUtil.e("IRCONTROL", " send IR data failed : " + throwable);
                            }
                        });
    }

    /**
     * Writes each value as 4 little-endian bytes, key first; key 258 becomes 0x02, 0x01, 0x00,
     * 0x00, and negative values keep their two's-complement bytes.
     */
    public byte[] intobyte(int key, int[] irCode) {

        byte[] kv = new byte[(irCode.length + 1) * 4];
        int i, index = 0;

        kv[index++] = (byte) (key & 0xFF);
        kv[index++] = (byte) ((key >> 8) & 0xFF);
        kv[index++] = (byte) ((key >> 16) & 0xFF);
        kv[index++] = (byte) ((key >> 24) & 0xFF);

        for (i = 0; i < irCode.length; i++) {
            kv[index++] = (byte) (irCode[i] & 0xFF);
            kv[index++] = (byte) ((irCode[i] >> 8) & 0xFF);
            kv[index++] = (byte) ((irCode[i] >> 16) & 0xFF);
            kv[index++] = (byte) ((irCode[i] >> 24) & 0xFF);
        }
        LogUtil.e("IRCONTROL"," bt : "+ Arrays.toString(kv));
        return kv;
    }
}
