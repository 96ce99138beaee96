/*
 * Receives cloud-playback audio chunks and counts each one. While audio is playing, it cuts the
 * bytes into 160-byte frames, turns each frame into 16-bit little-endian samples and queues them
 * in the pool from AudioManager. Every chunk is also wrapped as an AvData. That AvData goes to the
 * player's recorder, after any frames held in player.audioBuffer, or is added to that buffer when
 * no recording runs. buf, rem and remLen carry state from one call to the next, so frame splitting
 * expects chunks one at a time, in stream order.
 */
package com.fenravio.libijkplayer;

import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.constant.DataCode;
import com.velravik.sdk.device.constant.DataType;
import com.velravik.video.jni.CloudPlayback;
import com.fenravio.libijkplayer.audio.AudioManager;
import com.fenravio.libijkplayer.audio.BufferPool;

import app.recorder.StreamRecorder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;

class CloudAudioReceiver implements CloudPlayback.AudioReceiver {

    byte[] pending;
    final PlayerManager player;
    /**
     * Pool of sample arrays. pollIdle hands out a free array or null, and enqueue passes a filled
     * one on. When pollIdle gives null, that frame is dropped.
     */
    BufferPool<short[]> pcmPool;
    byte[] buf;
    /**
     * Holds the start of a frame split across calls. remLen counts its valid bytes, which stay
     * between 0 and 159 between calls.
     */
    byte[] rem;
    int remLen;
    int offset;
    ByteBuffer bb;
    ByteBuffer bbRem;

    CloudAudioReceiver(PlayerManager p) {
        this.player = p;
        pcmPool = AudioManager.getInstance().getFrameQueue();
        buf = new byte[160];
        rem = new byte[160];
        remLen = 0;
        offset = 0;
        bb = ByteBuffer.wrap(buf);
        bbRem = ByteBuffer.wrap(rem);
    }

    // Splits the data into 160-byte PCM frames; a partial frame is kept in rem for the next call
    private void writeAudioChunk(byte[] data, int start) {
        // n counts whole frames after start and m counts the leftover bytes. Example with remLen 0
        // and a 400-byte chunk: n is 2 and m is 80, so two frames go out and 80 bytes wait in rem.
        // On the next 400-byte chunk, its first 80 bytes complete rem, that frame goes out and
        // remLen wraps to 0. The recursive call from start 80 then finds n 2 and m 0, and sends
        // the last two frames.
        int n = (data.length - start) / 160;
        int m = (data.length - start) % 160;

        if (m == 0) {
            if (remLen > 0) {
                int need = 160 - remLen;
                if (need > data.length) {
                    need = data.length;
                }
                System.arraycopy(data, 0, rem, remLen, need);
                if (remLen + need < 160) {
                    remLen += need;
                    return;
                }
                // A completed rem frame of 160 bytes becomes 80 samples. It goes out before the
                // rest of the chunk, so sample order follows byte order.
                short[] sBuffer = pcmPool.pollIdle(150);
                if (sBuffer != null) {
                    bbRem.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(sBuffer);
                    pcmPool.enqueue(sBuffer);
                }
                remLen = (remLen + need) % 160;
                writeAudioChunk(data, need);
            } else {
                for (int i = 0; i < n; i++) {
                    short[] sBuffer = pcmPool.pollIdle(150);
                    if (sBuffer != null) {
                        System.arraycopy(data, i * 160 + start, buf, 0, 160);
                        bb.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(sBuffer);
                        pcmPool.enqueue(sBuffer);
                    }
                }
            }
        } else {
            if (remLen > 0) {
                int need = 160 - remLen;
                if (need > data.length - start) {
                    need = data.length - start;
                }
                System.arraycopy(data, start, rem, remLen, need);
                if (remLen + need < 160) {
                    remLen += need;
                    return;
                }
                short[] sBuffer = pcmPool.pollIdle(150);
                if (sBuffer != null) {
                    bbRem.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(sBuffer);
                    pcmPool.enqueue(sBuffer);
                }
                remLen = (remLen + need) % 160;
                writeAudioChunk(data, start + need);
            } else {
                for (int i = 0; i < n; i++) {
                    short[] sBuffer = pcmPool.pollIdle(150);
                    if (sBuffer != null) {
                        System.arraycopy(data, i * 160 + start, buf, 0, 160);
                        bb.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(sBuffer);
                        pcmPool.enqueue(sBuffer);
                    }
                }
                System.arraycopy(data, start + n * 160, rem, remLen, m);
                remLen = m;
            }
        }
    }

    @Override
    public void onReceiveAudio(long timestamp, byte[] data) {
        player.countAudioFrame();
        if (player.isAudioPlaying()) {
            writeAudioChunk(data, 0);
        }
        AvData avData = new AvData();
        avData.setCh_no(1);
        // The bytes are copied, so the AvData stays valid if the caller reuses data. The timestamp
        // is narrowed to int.
        avData.setData(Arrays.copyOf(data, data.length));
        avData.setData_type(DataType.AUDIO_DATA);
        avData.setSize(data.length);
        avData.setTime_stamp((int) timestamp);
        avData.setData_code(DataCode.getDataCode(101));

        StreamRecorder sl = player.stateListener;
        if (sl != null && sl.isRecording()) {
            if (player.audioBuffer != null && player.audioBuffer.size() > 0) {
                // Buffered frames are copied into a list and the buffer is cleared before writing.
                // They reach the recorder once, in arrival order, ahead of the current frame.
                ArrayList<AvData> frames = new ArrayList<>(player.audioBuffer);
                player.audioBuffer.clear();
                for (AvData f : frames) {
                    player.stateListener.writeAudio(f);
                }
            }
            player.stateListener.writeAudio(avData);
        } else {
            player.audioBuffer.add(avData);
        }
    }
}
