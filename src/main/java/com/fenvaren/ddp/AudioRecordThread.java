/*
 * Captures microphone PCM on a dedicated thread and sends it to a device through the SDK command
 * channel. Each read yields 80 samples, written as 160 little-endian bytes. Four consecutive reads
 * are packed into one 640-byte packet, which is optionally amplified, stamped with an increasing
 * counter and sent. Each 160-byte chunk also goes to the record callback when one is set. The
 * caller sets the device and starts recording before startWork, and the thread releases the
 * AudioRecord when its loop ends.
 */
package com.fenvaren.ddp;

import android.media.AudioRecord;
import android.os.Build;
import android.os.Process;

import com.velravik.player.content.RecordCallback;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.constant.DataCode;
import com.velravik.sdk.device.constant.DataType;
import com.velravik.sdk.device.service.request.SendMediaDataRequest;
import com.velravik.sdk.platform.entity.device.Device;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioRecordThread extends Thread {
    private AudioRecord mAudioRecord;
    private volatile boolean mRunning;
    private Device mDevice;
    private DataCode mDataCode = DataCode.PCM;
    private RecordCallback mRecordCallback;


    /**
     * 音频增益
     */
    public static double audioGainLevel = 1.250;
    /**
     * 是否需要增益
     */
    private static boolean isAudioGain = true;

    /**
     * 设置增益系数并开启增益
     *
     * @param level 增益系数
     */
    public static void setGainLevel(double level) {
        // The level is static, so one level is shared by all record threads and is read again for
        // each packet.
        isAudioGain = true;
        audioGainLevel = level;
    }

    public AudioRecordThread(AudioRecord record) {
        mAudioRecord = record;
    }

    public void setRecordCallback(RecordCallback recordCallback) {
        mRecordCallback = recordCallback;
    }

    public void setDevice(Device device) {
        mDevice = device;
        // The code changes from PCM only for this one device setting. A null device leaves PCM,
        // and nothing here switches the code back once it has changed.
        if(mDevice != null && mDevice.getAudioRecordExtendData().getDataCode() == DataCode.PCM_NOT_CONVERT_G711A) {
            mDataCode = DataCode.PCM_NOT_CONVERT_G711A;
        }
    }

    public void startWork() {
        mRunning = true;
        start();
    }

    /**
     * Clearing the flag ends the loop after the current read returns. join then waits for run to
     * release the AudioRecord, but an interrupt during the wait makes this return early.
     */
    public void stopWork() {
        mRunning = false;
        try {
            join();
        } catch (InterruptedException e) {
            // ignore
        }
    }

    @Override
    public void run() {

        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
        // 每次发送的语音数据包长度，由四次采集拼成
        int singleBufferSize = 640;
        // Each read is 160 bytes, which is 80 16-bit samples, and four reads fill the 640-byte
        // packet.
        int minBufferSize = singleBufferSize / 4;
        short[] buffer = new short[minBufferSize / 2];
        byte[] bytebuffer = new byte[minBufferSize];
        ByteBuffer wrap = ByteBuffer.wrap(bytebuffer);
        // The counter restarts at zero on each run, so the first packet sent carries 1.
        timestamp = 0;
        byte[] audioPCMData = new byte[singleBufferSize];
        AvData audioData = new AvData();
        audioData.setData_type(DataType.AUDIO_DATA);
        audioData.setData_code(mDataCode);
        audioData.setCh_no(1);
        SendMediaDataRequest sendMediaDataRequest = new SendMediaDataRequest();

        int recordTimes = 0;
        while (mRunning) {
            // A short read or an error code stops the loop instead of sending a partial chunk.
            if (mAudioRecord.read(buffer, 0, buffer.length) != buffer.length) {
                mRunning = false;
            } else {

                // asShortBuffer makes a fresh view starting at wrap's position, and put on that
                // view never moves wrap, so each read overwrites bytebuffer from index 0.
                wrap.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(buffer);

                // Chunk n lands at offset n*160: 0, 160, 320, then 480 on the fourth read, which
                // completes the packet.
                System.arraycopy(bytebuffer, 0, audioPCMData, recordTimes * bytebuffer.length, bytebuffer.length);
                if (recordTimes < 3) {
                    recordTimes++;
                } else {
                    timestamp += 1;
                    // Gain writes into a new array and leaves audioPCMData unamplified; the size
                    // is 640 either way.
                    audioData.setData(isAudioGain? audioGain(audioGainLevel, audioPCMData):audioPCMData);
                    audioData.setSize(audioPCMData.length);
                    audioData.setTime_stamp(timestamp);
                    sendMediaDataRequest.setData(audioData);
                    // A device must have been supplied through setDevice before the fourth read,
                    // since it is dereferenced here.
                    SdkManager.get().command().sendMediaDataDirect(mDevice.getCmdDeviceInfo(true), sendMediaDataRequest);
                    recordTimes = 0;

                }

                //防止初始化为空
                if (mRecordCallback != null) {
                    // The callback receives each raw 160-byte chunk before gain, not the packed
                    // packet.
                    mRecordCallback.onRead(bytebuffer, bytebuffer.length);
                }
            }
        }
        mAudioRecord.release();
        mAudioRecord = null;
    }

    int timestamp = 0;

    private boolean matchPhone() {
        String mobile = getMobileType();
        if (mobile.equalsIgnoreCase("Xiaomi"))
            return false;
        return true;
    }

    private static String getMobileType() {
        return Build.MANUFACTURER;
    }

    /**
     * 音频增益
     *
     * @param multiple 增益系数   >1 表示增益系数   <1 表示减弱系数
     * @param audiodata 需要增益的数据
     * @return 增益后的数据
     */
    private byte[] audioGain(double multiple, byte[] audiodata) {
        int a = 0; // 当前值
        int b = 0; // 增益后的值
        byte[] data = new byte[audiodata.length];
        int length = audiodata.length;
        for (int i = 0; i + 1 < length; i += 2) {
            // Rebuilds a signed sample from a little-endian pair: the low byte is masked to
            // 0..255, and the high byte keeps its sign through the shift.
            a = (short) ((audiodata[i] & 0xff) | (audiodata[i + 1] << 8));
            // The product is truncated toward zero and then clamped. With 1.25, a sample of 30000
            // gives 37500 and is limited to 32767, while -3 gives -3.75 and becomes -3.
            b = (int) (a * multiple);
            if (b <= Short.MIN_VALUE) {
                b = Short.MIN_VALUE;
            } else if (b >= Short.MAX_VALUE) {
                b = Short.MAX_VALUE;
            }
            // The value is written back low byte first, the order it was read in; with an odd
            // length the last byte is skipped and stays 0.
            data[i] = (byte) b;
            data[i + 1] = (byte) (b >> 8);
        }
        return data;
    }
}
