/*
 * Turns device audio packets into frames of 160 bytes (80 little-endian 16-bit samples) and passes
 * them to the shared AudioManager frame pool; it also feeds the same packets to the recorder.
 * bufferAudio keeps a partial frame in remainderBuf between calls, so each packet continues where
 * the previous one stopped. While no recording runs, onRecieve caches packets in the player's
 * audioBuffer. The video callbacks clear that cache on each key frame, and when recording starts
 * the cache is flushed ahead of the live packet.
 */
package com.fenravio.libijkplayer;

import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.callback.data.OnAudioDataCallback;
import com.velravik.sdk.device.constant.MsgType;
import com.fenravio.libijkplayer.audio.AudioManager;
import com.fenravio.libijkplayer.audio.BufferPool;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

class AudioDataCallback implements OnAudioDataCallback {
    private final PlayerManager player;
    /**
     * Pool of sample arrays: an idle array is taken with pollIdle, filled, and handed back with
     * enqueue.
     */
    private BufferPool<short[]> pool;
    private int frameIndex;
    private byte[] frameBuf;
    ByteBuffer frameByteBuffer;
    /**
     * Count of bytes waiting in remainderBuf, from 0 to 159; when it reaches 160 the frame is
     * emitted and the count wraps to 0.
     */
    private int remainderLength;
    private byte[] tempPcm;
    private byte[] remainderBuf;
    ByteBuffer remainderByteBuffer;

    AudioDataCallback(PlayerManager player) {
        this.player = player;
        pool = AudioManager.getInstance().getFrameQueue();
        frameBuf = new byte[640/4];
        remainderBuf = new byte[640/4];
        remainderLength = 0;
        frameIndex = 0;
        frameByteBuffer = ByteBuffer.wrap(frameBuf);
        remainderByteBuffer = ByteBuffer.wrap(remainderBuf);
    }

    // Splits the PCM bytes into 160-byte frames; bytes left over are kept in remainderBuf
    private void bufferAudio(byte[] tempPcm, int sourceIndex) {
        // Example with remainderLength 0: a 400-byte packet gives frameTemp 2 and remainderTemp
        // 80, so bytes 0-319 become two frames and bytes 320-399 are kept. The next 400-byte
        // packet uses 80 bytes to finish that frame, then recurses at index 80, where 320 bytes
        // split evenly into two frames.
        int frameTemp = (tempPcm.length - sourceIndex ) / (320/2);
        int remainderTemp = (tempPcm.length - sourceIndex) % (320/2);
        if (remainderTemp == 0) {
            if (remainderLength > 0) {
                // Takes just the bytes needed to fill the pending frame, or the whole packet if it
                // is shorter; a short packet only grows the remainder and returns.
                int copyLength = (320/2) - remainderLength > tempPcm.length ? tempPcm.length : (320/2) - remainderLength;
                System.arraycopy(tempPcm, 0, remainderBuf, remainderLength, copyLength);
                if (remainderLength + copyLength < (320/2)) {
                    remainderLength += copyLength;
                    return;
                }
                // If pollIdle returns null, the completed frame is dropped, but remainderLength is
                // still wrapped below, so those bytes are discarded.
                short[] s = pool.pollIdle(150);
                if (s != null) {
                    // remainderByteBuffer wraps remainderBuf, so this reads the 160 completed
                    // bytes as shorts.
                    remainderByteBuffer.order( ByteOrder.LITTLE_ENDIAN ).asShortBuffer().get(s);
                    pool.enqueue(s);
                }
                remainderLength = (remainderLength + copyLength) % (320/2);
                bufferAudio(tempPcm, copyLength);
            } else {
                for (int i = 0; i < frameTemp; i++) {
                    short[] s = pool.pollIdle(150);
                    if (s != null) {
                        System.arraycopy(tempPcm, sourceIndex + (320/2) * i, frameBuf, 0, (320/2));
                        frameByteBuffer.order( ByteOrder.LITTLE_ENDIAN ).asShortBuffer().get(s);
                        pool.enqueue(s);
                    }
                }
            }
        } else {
            if (remainderLength > 0) {
                int copyLength = (320/2) - remainderLength > tempPcm.length ? tempPcm.length : (320/2) - remainderLength;
                System.arraycopy(tempPcm, 0, remainderBuf, remainderLength, copyLength);
                if (remainderLength + copyLength < (320/2)) {
                    remainderLength += copyLength;
                    return;
                }
                short[] s = pool.pollIdle(150);
                if (s != null) {
                    remainderByteBuffer.order( ByteOrder.LITTLE_ENDIAN ).asShortBuffer().get(s);
                    pool.enqueue(s);
                }
                remainderLength = (remainderLength + copyLength) % (320/2);
                bufferAudio(tempPcm, copyLength);
            } else {
                for (int i = 0; i < frameTemp; i++) {
                    short[] s = pool.pollIdle(150);
                    if (s != null) {
                        System.arraycopy(tempPcm, sourceIndex + (320/2) * i, frameBuf, 0, (320/2));
                        frameByteBuffer.order( ByteOrder.LITTLE_ENDIAN ).asShortBuffer().get(s);
                        pool.enqueue(s);
                    }
                }
                // A tail shorter than a frame waits in remainderBuf for the next packet.
                System.arraycopy(tempPcm, sourceIndex + frameTemp*(320/2), remainderBuf, remainderLength, remainderTemp);
                remainderLength = remainderTemp;
            }
        }
    }

    @Override
    public void onRecieve(String conn_name, String siid, MsgType cmd, AvData avData) {
        // PCM is framed for playback only when audio is enabled or playing; the frame count and
        // the recording or caching below happen either way.
        if (player.isAudioEnabled() || player.isAudioPlaying()) {
            bufferAudio(avData.getData(), 0);
        }
        player.countAudioFrame();

        // recorde audio data
        if (player.stateListener != null && player.stateListener.isRecording()) {
            if (player.audioBuffer != null && player.audioBuffer.size() > 0) {
                // The cache is copied and cleared before writing, so the cached packets reach the
                // recorder once, ahead of the current packet.
                ArrayList<AvData> buff = new ArrayList<>(player.audioBuffer);
                player.audioBuffer.clear();
                for (AvData tmp : buff) {
                    player.stateListener.writeAudio(tmp);
                }
            }
            player.stateListener.writeAudio(avData);
        } else {
            player.audioBuffer.add(avData);
        }
    }
}
