/*
 * Capture thread that reads PCM from an AudioRecord and sends it to a device through the SDK's
 * sendMediaDataDirect. On the normal path it reads 80-sample frames, writes each as little-endian
 * bytes into one slot of a 640-byte batch, and sends after every fourth frame. In SoundTouch mode
 * it reads 4096-sample blocks into SoundTouch, whose output comes back through SoundTouchCallback
 * to encodeFrames, which uses the same buffers, counter and batching. The device must be set
 * before startWork; stopRecording ends the loop and waits, and on exit the thread releases both
 * SoundTouch and the AudioRecord.
 */
package com.fenravio.libijkplayer.audio;

import android.media.AudioRecord;
import android.os.Process;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.constant.DataCode;
import com.velravik.sdk.device.constant.DataType;
import com.velravik.sdk.device.service.request.SendMediaDataRequest;
import com.velravik.sdk.device.util.SoundTouch;
import com.velravik.sdk.platform.entity.device.Device;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class AudioRecordThread extends Thread {
    private static final String TAG = "AudioRecordThread";
    private Device device;
    /**
     * Set by startWork and cleared by stopRecording or by a short read; the loop checks it before
     * each read.
     */
    private volatile boolean running;

    private AudioRecord audioRecord;
    /**
     * Selects the SoundTouch path in run. It is set through setSoundTouchParams and checked on
     * every loop pass, so it can switch while running.
     */
    private volatile boolean processFileMode = false;

    private volatile float tempo = 1.0f;
    private volatile float pitchSemiTones = -0.318f;
    private volatile boolean muted = false;
    /**
     * Static, so one value is shared by every record thread; it is set through enablePitchShift
     * and passed as the gain to applyGain.
     */
    public static double pitchShiftRatio = 1.0d;
    private SoundTouch soundTouch;
    /**
     * Starts as PCM. run copies it into the AvData once at start, so setDevice must be called
     * before startWork for its choice to take effect.
     */
    private DataCode dataCode = DataCode.PCM;
    /**
     * Private and static, and only enablePitchShift sets it, to true. Once set, every later batch
     * from any record thread is scaled.
     */
    private static boolean pitchShiftEnabled = false;

    public AudioRecordThread(AudioRecord audioRecord) {
        Log.d(TAG, "<init>, record=" + (audioRecord == null ? "null" : audioRecord.hashCode()));
        this.audioRecord = audioRecord;
        // SoundTouch starts with the default tempo and pitch; setSoundTouchParams later overrides
        // both.
        soundTouch = new SoundTouch();
        soundTouch.setTempo(tempo);
        soundTouch.setPitchSemiTones(pitchSemiTones);
    }

    /**
     * 关闭录音
     */
    public void stopRecording() {
        // Stopping twice, or before startWork, only logs.
        if (!running) {
            Log.d(TAG, "stopWork already stopped");
            return;
        }
        Log.d(TAG, "stopWork stopping");
        running = false;
        try {
            // Waits for run to exit, so unless the wait is interrupted, the AudioRecord has been
            // released when this returns.
            join();
        } catch (InterruptedException e) {
            Log.w(TAG, "stopWork interrupted", e);
        }
    }

    @Override
    public void run() {
        // Runs capture at the platform's urgent-audio priority so reads keep pace with the
        // recorder.
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
        //10ms
        final short[] pcmBuffer = new short[AudioConstants.FRAME_SAMPLES];

        //process file
        final short[] processFileBuffer = new short[1024 * 4];
        // 160 bytes: 80 samples at 2 bytes each, holding the little-endian image of one frame.
        final byte[] encodedBytes = new byte[AudioConstants.BYTES_PER_SAMPLE * AudioConstants.FRAME_SAMPLES];

        // wrap shares the array, so everything put through byteBuffer lands in encodedBytes.
        final ByteBuffer byteBuffer = ByteBuffer.wrap(encodedBytes);

        //40ms,640byte,4frame
        final byte[] frameBytes = new byte[encodedBytes.length * 4];
        // One AvData and one request are built here and reused for every send.
        final AvData avData = new AvData();
        avData.setData_type(DataType.AUDIO_DATA);
        avData.setData_code(dataCode);
        avData.setCh_no(1);
        final SendMediaDataRequest request = new SendMediaDataRequest();

        // A one-element array, so the slot index (0 to 3) inside frameBytes can be shared with the
        // SoundTouch callback and both paths advance the same batch.
        final int[] frameCounter = {0};

        // The callback receives these same buffers and the same counter, so SoundTouch output
        // continues the batch that run uses.
        soundTouch.setOnCallBackBufferListener(new SoundTouchCallback(this, pcmBuffer, byteBuffer, encodedBytes, frameBytes, frameCounter, avData, request));

        while (running) {
            if (processFileMode) {
                // Any read shorter than the full 4096 samples, including a negative error code,
                // ends the loop.
                if (audioRecord.read(processFileBuffer, 0, processFileBuffer.length) == processFileBuffer.length) {
                    //通过回调获取处理后的buffer
                    soundTouch.toProcessFile(processFileBuffer, audioRecord.getSampleRate(), audioRecord.getChannelCount());
                } else {
                    running = false;
                }
            } else {
                // Same rule for the 80-sample read: anything less than a full frame, including an
                // error code, stops recording.
                if (audioRecord.read(pcmBuffer, 0, pcmBuffer.length) == pcmBuffer.length) {

                    //pcm大小端转换
                    byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
                            .asShortBuffer()
                            .put(pcmBuffer);

                    // Frame n fills bytes n*160 to n*160+159; for example, counter 2 fills bytes
                    // 320 to 479.
                    System.arraycopy(encodedBytes, 0, frameBytes, frameCounter[0] * encodedBytes.length, encodedBytes.length);
                    //放了4帧，则发送一次
                    if (frameCounter[0] < 3) {
                        frameCounter[0]++;
                    } else {
                        // At counter 3 all four slots are full, so the counter resets and the
                        // 640-byte batch goes out.
                        frameCounter[0] = 0;
                        //从buffer中获取数据给到avData
                        if (pitchShiftEnabled) {
                            avData.setData(applyGain(pitchShiftRatio, frameBytes));
                        } else {
                            avData.setData(frameBytes);
                        }
                        // The size is 640 whether the scaled copy or frameBytes is sent, because
                        // applyGain returns an array of the same length.
                        avData.setSize(frameBytes.length);

                        request.setData(avData);

                        // When muted, the batch is still built and the counter keeps cycling; only
                        // the send is skipped.
                        if (!muted) {
                            // device is dereferenced on every send, so setDevice with a non-null
                            // device must come before startWork.
                            SdkManager.get().command().sendMediaDataDirect(device.getCmdDeviceInfo(true), request);
                        }
                    }


                } else {
                    running = false;
                }
            }
        }
        Log.d(TAG, "audio thread finished, release()");
        // Both are released on this thread after the loop, whether it ended through stopRecording
        // or a short read.
        soundTouch.close();
        audioRecord.release();
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * Static: once enabled, scaling stays on for every record thread, current and future.
     */
    public static void enablePitchShift(double ratio) {
        pitchShiftEnabled = true;
        pitchShiftRatio = ratio;
    }

    public void setDevice(Device device) {
        Log.d(TAG, "setDevice, dev=" + (device == null ? "null" : device.hashCode()));
        this.device = device;
        if (this.device != null) {
            // Only PCM_NOT_CONVERT_G711A changes the code; any other value, or a null device,
            // keeps the current one.
            if (this.device.getAudioRecordExtendData().getDataCode() == DataCode.PCM_NOT_CONVERT_G711A) {
                dataCode = DataCode.PCM_NOT_CONVERT_G711A;
            }
        }
    }

    public void startWork() {
        // Thread.start works only once, so a stopped instance cannot be restarted; AudioManager
        // builds a new record thread each time instead.
        if (running) {
            Log.d(TAG, "startWork, already running");
            return;
        }
        Log.d(TAG, "startWork, starting");
        running = true;
        start();
    }

    /**
     * The third argument sets processFileMode and so chooses the SoundTouch path. Tempo and pitch
     * are passed to SoundTouch immediately.
     */
    public void setSoundTouchParams(float tempo, float pitchSemiTones, boolean processFileMode) {
        this.pitchSemiTones = pitchSemiTones;
        this.tempo = tempo;
        this.processFileMode = processFileMode;
        soundTouch.setTempo(this.tempo);
        soundTouch.setPitchSemiTones(this.pitchSemiTones);
    }

    /**
     * Splits a SoundTouch output buffer into 80-sample frames and sends them through the same
     * 4-frame batching as run(). For example, 250 samples give three full frames and then a pass
     * copying the last 10, padded with silence. Every pass fills a whole 160-byte slot.
     */
    final void encodeFrames(int sampleCount, short[] buffer, short[] pcmBuffer, ByteBuffer byteBuffer, byte[] encodedBytes, byte[] frameBytes, int[] frameCounter, AvData avData, SendMediaDataRequest request) {
        byte[] payload;
        // The bound is division rounded up; a sampleCount of 0 runs no pass and sends nothing.
        for (int frameIndex = 0; frameIndex < (sampleCount + AudioConstants.FRAME_SAMPLES - 1) / AudioConstants.FRAME_SAMPLES; frameIndex++) {
            // Every pass before index sampleCount/80 copies a whole frame; only the last pass for
            // a count that is not a multiple of 80 is partial.
            if (frameIndex < sampleCount / AudioConstants.FRAME_SAMPLES) {
                System.arraycopy(buffer, frameIndex * AudioConstants.FRAME_SAMPLES, pcmBuffer, 0, AudioConstants.FRAME_SAMPLES);
            } else {
                System.arraycopy(buffer, frameIndex * AudioConstants.FRAME_SAMPLES, pcmBuffer, 0, sampleCount - frameIndex * AudioConstants.FRAME_SAMPLES);
                // Zero-fills the rest of pcmBuffer, so samples left over from the previous frame
                // are not sent again.
                Arrays.fill(pcmBuffer, sampleCount - frameIndex * AudioConstants.FRAME_SAMPLES, AudioConstants.FRAME_SAMPLES, (short) 0);
            }
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
                    .asShortBuffer()
                    .put(pcmBuffer);

            // The counter carries over between callbacks, so one batch may hold frames from
            // several SoundTouch buffers.
            System.arraycopy(encodedBytes, 0, frameBytes, frameCounter[0] * encodedBytes.length, encodedBytes.length);
            //放了4帧，则发送一次
            if (frameCounter[0] < 3) {
                frameCounter[0]++;
            } else {
                frameCounter[0] = 0;
                //从buffer中获取数据给到avData
                if (pitchShiftEnabled) {
                    payload = this.applyGain(pitchShiftRatio, frameBytes);
                } else {
                    payload = frameBytes;
                }
                avData.setData(payload);
                avData.setSize(payload.length);

                request.setData(avData);

                if (!muted) {
                    SdkManager.get().command().sendMediaDataDirect(device.getCmdDeviceInfo(true), request);
                }
            }
        }

    }

    /**
     * Scales each 16-bit little-endian sample into a new array, leaving frameBytes unchanged for
     * the next batch.
     */
    private byte[] applyGain(double gain, byte[] b) {
        // Each byte pair is read little-endian as a signed short: for example, 0x10 then 0xFF
        // gives 0xFF10, which is -240, and a gain of 1.5 makes it -360.
        int sb = b.length;
        byte[] result = new byte[b.length];
        // The condition i + 1 < sb skips a trailing odd byte, which stays 0 in the result.
        for (int i = 0; i + 1 < sb; i += 2) {
            int num = (int) ((short) ((b[i] & 0xff) | (b[i + 1] << 8)) * gain);
            // Clamps to the 16-bit range so loud samples saturate instead of wrapping; for
            // example, 30000 at gain 2 becomes 32767.
            if (num <= Short.MIN_VALUE) {
                num = Short.MIN_VALUE;
            } else if (num >= Short.MAX_VALUE) {
                num = Short.MAX_VALUE;
            }
            // Written back low byte first: -360 (0xFE98) is stored as 0x98 then 0xFE.
            result[i] = (byte) num;
            result[i + 1] = (byte) (num >> 8);
        }
        return result;
    }
}
