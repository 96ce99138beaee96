package app.recorder;

import com.velravik.sdk.device.bean.AvData;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Records the received stream to a file, starting at a key frame. Each frame is stored as a type
 * byte (0 video, 1 audio), a key-frame byte, the timestamp (long, ms), the length (int) and the
 * bytes. Writing runs on one background thread.
 */
public class StreamRecorder {
    /** Told the recorded length in ms after each written video frame. */
    public interface TimeListener {
        void onTimestamp(StreamRecorder recorder, long duration);
    }

    private final String path;
    private final TimeListener timeListener;
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private DataOutputStream out;
    private volatile boolean recording;
    private volatile boolean writeFailed;
    private AvData lastKeyFrame;
    private long firstTime = -1;

    public StreamRecorder(String path, TimeListener timeListener) {
        this.path = path;
        this.timeListener = timeListener;
    }

    public synchronized boolean start() {
        try {
            File file = new File(path);
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
            recording = true;
        } catch (IOException e) {
            recording = false;
        }
        return recording;
    }

    public boolean isRecording() {
        return recording;
    }

    /** Keeps the latest key frame, which starts the file if recording begins between key frames. */
    public void onKeyFrame(AvData avData) {
        lastKeyFrame = avData;
    }

    public void writeVideo(AvData avData) {
        if (firstTime < 0 && avData.getKey_frame() != 1) {
            if (lastKeyFrame == null) return;
            write(0, lastKeyFrame);
        }
        write(0, avData);
    }

    public void writeAudio(AvData avData) {
        if (firstTime >= 0) write(1, avData);
    }

    private synchronized void write(final int type, final AvData avData) {
        if (!recording || avData.getData() == null) return;
        if (firstTime < 0) firstTime = avData.getTime_stamp();
        final long duration = avData.getTime_stamp() - firstTime;
        final DataOutputStream os = out;
        writer.execute(() -> {
            try {
                os.writeByte(type);
                os.writeByte(avData.getKey_frame());
                os.writeLong(avData.getTime_stamp());
                os.writeInt(avData.getData().length);
                os.write(avData.getData());
            } catch (IOException e) {
                writeFailed = true;
            }
        });
        if (type == 0 && timeListener != null) timeListener.onTimestamp(this, duration);
    }

    /** Ends the recording and closes the file; returns its path, or null if nothing was written or a write failed. */
    public String stop() {
        synchronized (this) {
            if (!recording) return null;
            recording = false;
        }
        final DataOutputStream os = out;
        writer.execute(() -> {
            try {
                os.close();
            } catch (IOException e) {
                writeFailed = true;
            }
        });
        writer.shutdown();
        try {
            writer.awaitTermination(2, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }
        if (firstTime < 0 || writeFailed) {
            new File(path).delete();
            return null;
        }
        return path;
    }
}
