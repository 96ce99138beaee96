/*
 * Exercises listening, talk-back and the shared frame pool, with Robolectric's AudioTrack replaced
 * by PcmTrack so written 16-bit samples can be counted and their peak measured. Listening starts
 * camera audio through PlayerManager and AudioManager playback, then waits for a second of samples
 * at the tone's amplitude. Talk-back runs against a shadow microphone that paces reads in real
 * time and checks the byte count the connection info reports. The other tests call
 * AudioRecordThread.encodeFrames and BufferPool directly, tracing exact frame counts and buffer
 * identities.
 */
package com.fenravio.libijkplayer.audio;

import static com.fenravio.libijkplayer.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.AudioFormat;
import android.media.AudioTrack;

import com.fenravio.libijkplayer.CmdUtils;
import com.fenravio.libijkplayer.PlayerManager;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.service.Camera;
import com.velravik.sdk.device.service.request.SendMediaDataRequest;
import com.velravik.sdk.platform.service.PlatformDeviceService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Listening and talk-back as the player view runs them, and the frame pool they share. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioTest.PcmTrack.class)
public class AudioTest {
    static final String ID = "GD4K00000001";

    /** Robolectric's AudioTrack shadow sees byte writes only; the player writes 16-bit samples. */
    @Implements(AudioTrack.class)
    public static class PcmTrack extends ShadowAudioTrack {
        /**
         * volatile because the playback thread writes these and the test thread polls them.
         */
        static volatile int samples, peak;

        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            // Tracks the largest absolute sample and the total sample count across all writes.
            for (int i = offset; i < offset + size; i++) peak = Math.max(peak, Math.abs(data[i]));
            samples += size;
            return size;
        }
    }

    @Before
    public void setUp() {
        PlatformDeviceService.getInstance().getDeviceList(0).toBlocking().first();
        // Clearing the singleton gives each test a fresh PlayerManager.
        PlayerManager.instance = null;
    }

    @After
    public void tearDown() {
        // Stopping recording and playback ends their threads so the next test starts without them.
        AudioManager.getInstance().stopRecording();
        AudioManager.getInstance().stopPlayback();
        ShadowAudioRecord.clearSource();
        Camera.resetAll();
    }

    @Test
    public void listeningPlaysTheCameraAudioThroughAnAudioTrack() {
        PlayerManager pm = PlayerManager.getInstance(RuntimeEnvironment.getApplication());
        PcmTrack.samples = PcmTrack.peak = 0;
        pm.setAudioEnabled(true);
        pm.startAudio(ID);
        // Playback runs at 8000 Hz, mono, 16-bit.
        AudioManager.getInstance().startPlaybackAsync(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // The camera sends a 440 Hz tone of amplitude 3000.
        until("the tone played", () -> PcmTrack.samples >= 8000 && PcmTrack.peak > 2900);
        assertTrue(PcmTrack.peak <= 3000);
        pm.setAudioEnabled(false);
        pm.stopAudio(ID);
        AudioManager.getInstance().stopPlaybackAsync();
        // Stopped means the playback thread is gone and the connection info shows audio=false.
        until("playback stopped", () -> AudioManager.getInstance().getPlaybackThread() == null
                && BaseCmd.connInfo(ID).contains("audio=false"));
    }

    @Test
    public void talkBackRecordsTheMicAndSendsItToTheCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A microphone that delivers its 16 kHz samples in real time.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    // At 16 kHz there are 16 samples per millisecond, so a read of 320 samples
                    // sleeps 20 ms; the minimum is 1 ms.
                    Thread.sleep(Math.max(1, size / 16));
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        CmdUtils.startTalkBack2(ID);
        // At least three 640-byte frames must be sent, and the total is always a whole number of
        // frames.
        until("talk sent", () -> talkBytes() >= 640 * 3);
        assertEquals(0, talkBytes() % 640);
        CmdUtils.stopTalkBack2(ID);
        until("talk stopped", () -> AudioManager.getInstance().getRecordThread() == null
                && BaseCmd.connInfo(ID).contains("talk=false"));
    }

    @Test
    public void pitchShiftedSamplesFillEachFrameOnceAndPadTheLastWithSilence() {
        // encodeFrames is called directly, with no connection, to trace how samples fill frames.
        AudioRecordThread thread = new AudioRecordThread(null);
        thread.setMuted(true);
        short[] pcm = new short[80];
        // pcm holds one 80-sample frame, encoded its 160 bytes, and frames room for four encoded
        // frames, 640 bytes.
        byte[] encoded = new byte[160], frames = new byte[640];
        int[] counter = {0};
        short[] samples = new short[240];
        Arrays.fill(samples, (short) 1000);
        thread.encodeFrames(240, samples, pcm, ByteBuffer.wrap(encoded), encoded, frames, counter, new AvData(), new SendMediaDataRequest());
        // 240 samples fill three 80-sample frames, so the counter reaches 3.
        assertEquals(3, counter[0]);
        // 40 more samples start the fourth frame; padding its last 40 samples with zeros completes
        // four frames, and the counter returns to 0.
        thread.encodeFrames(40, samples, pcm, ByteBuffer.wrap(encoded), encoded, frames, counter, new AvData(), new SendMediaDataRequest());
        assertEquals(0, counter[0]);
        // Byte 480 starts the fourth frame: sample 39 (bytes 558 and 559) holds 1000, and sample
        // 40 (bytes 560 and 561) holds the zero padding.
        assertEquals(1000, (frames[480 + 78] & 0xff) | (frames[480 + 79] << 8));
        assertEquals(0, (frames[480 + 80] & 0xff) | (frames[480 + 81] << 8));
    }

    static long talkBytes() {
        // Reads N from talk=...(N bytes in the connection info, or -1 when it is not there.
        Matcher m = Pattern.compile("talk=\\w+\\((\\d+) bytes").matcher(BaseCmd.connInfo(ID));
        return m.find() ? Long.parseLong(m.group(1)) : -1;
    }

    @Test
    public void bufferPoolHandsTheSameBuffersRoundAndNeverGrows() {
        // A pool of two buffers, filled by recycling a and b.
        BufferPool<short[]> pool = new BufferPool<>(2);
        short[] a = new short[80], b = new short[80];
        pool.recycle(a);
        pool.recycle(b);
        short[] first = pool.pollIdle(10), second = pool.pollIdle(10);
        // All buffers are out: the producer gets none rather than a new one.
        assertNull(pool.pollIdle(10));
        pool.enqueue(first);
        pool.enqueue(second);
        // take returns the first enqueued buffer, a.
        assertSame(a, pool.take(10));
        pool.recycle(a);
        assertSame(a, pool.pollIdle(10));
        // Only b is still pending, since a went back to idle.
        assertEquals(1, pool.getBusyCount());
        // Stopping playback drops the pending frames back to idle for the next session.
        pool.reclaimAll();
        assertTrue(pool.isBusyEmpty());
        assertSame(b, pool.pollIdle(10));
        assertNull(pool.take(10));
    }
}
