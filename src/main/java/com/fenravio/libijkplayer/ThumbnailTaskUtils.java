/*
 * Turns a push message's cloud clip into a JPEG thumbnail. setDeviceAndCallback stores the device
 * id and callback and builds the thread pool. requestSecurityTokens stores the PushMsg and asks
 * the cloud service for tokens. downloadNext takes the next clip from pendingClips and runs a
 * ClipDownloadTask, which waits 100 ms and then downloads the clip. decodeFrame builds a native
 * Decoder when needed, saves the first decoded picture through processAndSave and saveBitmap, and
 * frees the decoder and its direct buffers after each success or give-up.
 */
package com.fenravio.libijkplayer;

import android.content.Context;
import android.graphics.Bitmap;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.media.download.ClipDownloadInfo;
import com.velravik.sdk.device.service.cmd.snap.DecodeSnap;
import com.velravik.sdk.device.service.cmd.snap.DecodedSnapInfo;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.service.CloudService;
import com.velravik.video.jni.Decoder;
import com.fenravio.libijkplayer.util.BitmapUtil;
import com.fenravio.libijkplayer.util.StorageUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThumbnailTaskUtils {

    public interface ThumbnailCallback {
        void onSaved(String filePath);
        void onError();
    }

    /**
     * This is static and shared by every instance. setDeviceAndCallback replaces it with a non-null
     * callback.
     */
    static ThumbnailCallback callback;

    /**
     * Singleton slot: getInstance fills it once, and getInstanceForDevice overwrites it.
     */
    private static ThumbnailTaskUtils instance = null;
    String tag = "ClipsRecorderThumbTaskUtils";

    public static Context context;
    public static String baseDir;
    public static String tempMsgDir;
    private static String deviceId;

    ArrayBlockingQueue<ClipDownloadInfo> pendingClips;
    public String saveDir;
    String sessionId;
    ThreadPoolExecutor executor;

    public Object lock = new Object();
    PushMsg pushMsg;
    private Decoder decoder;
    /**
     * decodeFrame gives up on the 201st frame counted since the last reset.
     */
    private static final int MAX_FRAME_COUNT = 200;
    private static final int CORE_POOL_SIZE = 10;
    private static final int MAX_WAIT_MS = 100000;
    /**
     * Return codes of decodeFrame. decodeUntilDone stops on RESULT_SUCCESS or RESULT_TIMEOUT and
     * retries on any other code.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_TIMEOUT = 1;
    public static final int RESULT_PENDING = 2;
    /**
     * Native direct buffers from Decoder.allocDecodeBuffer, kept between frames and released with
     * the decoder.
     */
    private ByteBuffer inputBuffer = null;
    private ByteBuffer outputBuffer = null;
    private int frameCount = 0;
    private long startTimeMs = 0;
    protected boolean busy;

    /**
     * Frees both buffers and the decoder and sets the fields to null, so the next decodeFrame
     * builds fresh ones. Calling it twice is harmless, since each step checks for null.
     */
    private void releaseDecoder() {
        if (inputBuffer != null) {
            Decoder.freeDecodeBuffer(inputBuffer);
            inputBuffer = null;
        }
        if (outputBuffer != null) {
            Decoder.freeDecodeBuffer(outputBuffer);
            outputBuffer = null;
        }
        if (decoder != null) {
            decoder.release();
            decoder = null;
        }
    }

    /**
     * Builds a pool of 10 core and 12 maximum threads, a 1-second idle timeout and room for 100
     * queued tasks. Past that, execute rejects tasks. An old pool is shut down, so its queued
     * tasks still finish but it takes no new ones.
     */
    public void resetExecutor() {
        if (executor == null) {
            executor = new ThreadPoolExecutor(CORE_POOL_SIZE, CORE_POOL_SIZE + 2, 1,
                    TimeUnit.SECONDS, new LinkedBlockingQueue<>(100));
        } else {
            executor.shutdown();
            executor = null;
            executor = new ThreadPoolExecutor(CORE_POOL_SIZE, CORE_POOL_SIZE + 2, 1,
                    TimeUnit.SECONDS, new LinkedBlockingQueue<>(100));
        }
    }

    public void shutdownExecutor() {
        if (executor != null) {
            Log.e(tag, "\u5173\u95ed\u7ebf\u7a0b");
            executor.shutdown();
        }
    }

    /**
     * Resets the frame cap and the timer for the new clip before queuing its task. When the queue
     * is empty, only a log line follows.
     */
    public void downloadNext() {
        startTimeMs = 0;
        frameCount = 0;
        Log.w("jds", "downLoad 0000");
        ClipDownloadInfo poll = pendingClips.poll();
        if (poll != null && pendingClips.size() >= 0) {
            Log.w("jds", "poll.getDownLoadUrl()=" + poll.getDownLoadUrl());
            ClipDownloadTask task = new ClipDownloadTask(this, poll);
            executor.execute(task);
        } else {
            Log.w("jds", "\u6240\u6709\u7684\u90fd\u4e0b\u8f7d\u597d\u4e86 1111");
        }
    }

    /**
     * Only the first call stores context and builds tempMsgDir from baseDir as it is then, so
     * baseDir must be set first. Later calls return the same instance and ignore their context.
     */
    public static ThumbnailTaskUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ThumbnailTaskUtils();
            ThumbnailTaskUtils.context = context;
            tempMsgDir = ThumbnailTaskUtils.baseDir + "plugin_doorbell" + File.separator + "tempMsgFile" + File.separator;
        }
        return instance;
    }

    final DecodedSnapInfo decodeSnapshot(String filePath) {
        DecodedSnapInfo decodedSnapInfo = new DecodedSnapInfo();
        DecodeSnap.danaclouddecodesnap(filePath, decodedSnapInfo);
        return decodedSnapInfo;
    }

    /**
     * Unlike getInstance, always makes a new instance and replaces the shared one, together with
     * deviceId, context and tempMsgDir.
     */
    public static ThumbnailTaskUtils getInstanceForDevice(Context context, String deviceId2) {
        deviceId = deviceId2;
        instance = new ThumbnailTaskUtils();
        ThumbnailTaskUtils.context = context;
        tempMsgDir = ThumbnailTaskUtils.baseDir + "plugin_doorbell" + File.separator + "tempMsgFile" + File.separator;
        return instance;
    }

    public boolean deleteFile(String filePath) {
        return new File(filePath).delete();
    }

    /**
     * A non-null callback replaces the previous one; a null callback keeps it. This also replaces
     * the executor.
     */
    public void setDeviceAndCallback(String deviceId2, ThumbnailCallback callback2) {
        deviceId = deviceId2;
        if (callback2 != null) {
            callback = callback2;
        }
        resetExecutor();
    }

    /**
     * Calendar months start at 0, hence the +1. No zero padding is added, so month index 2 and day
     * 5 come out as 3 and 5.
     */
    public String formatDate(long timestamp) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        return String.valueOf(cal.get(Calendar.YEAR)) + "_" + String.valueOf(cal.get(Calendar.MONTH) + 1) + "_" + String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
    }

    public void requestSecurityTokens(PushMsg pushMsg2) {
        // pushMsg is set only here. processAndSave and saveBitmap read its create time for the
        // file and folder name, so this must run before any thumbnail is saved.
        pushMsg = pushMsg2;
        Log.e(tag, "  mDeviceId:  " + deviceId + ",pushMsg.getCreateTime()=" + pushMsg2.getCreateTime());
        Velravik.get().getCloudService();
        CloudService.getService().getMsgSecurityTokens(123456, deviceId,
                pushMsg2.getCreateTime(), 1, 0, 120000, true)
                .subscribe(new SecurityTokenCallback(this), new TokenErrorCallback(this));
    }

    /**
     * Builds the decoder once. A later call with another format keeps the existing decoder until
     * releaseDecoder runs.
     */
    private void initDecoder(int format) {
        if (decoder == null) {
            decoder = new Decoder(context, format);
            decoder.a(2);
        }
    }

    /**
     * Feeds one frame to the decoder. Returns 0 when a thumbnail was saved,
     * 1 when decoding gave up, and 2 when more data is needed.
     */
    protected int decodeFrame(int format, long timestamp, boolean isKeyFrame, byte[] data) {
        if (data == null || data.length <= 0) {
            Log.e("jds", "data == null || data.length<=0");
            releaseDecoder();
            return 1;
        }
        initDecoder(format);
        // frameCount is reset by downloadNext for each clip, and in saveBitmap when a callback is
        // set.
        ++frameCount;
        if (frameCount > MAX_FRAME_COUNT) {
            Log.e("jds", "\u89e3\u7801\u5e27\u6570\u8d85\u8fc7  = " + frameCount);
            releaseDecoder();
            return 1;
        }
        // The first frame starts the clock. Any later frame that arrives 10,000 ms or more after
        // it makes the call give up.
        if (startTimeMs == 0) {
            startTimeMs = System.currentTimeMillis();
        } else if (System.currentTimeMillis() - startTimeMs >= 10000) {
            Log.e("jds", "\u89e3\u7801\u65f6\u95f4\u8d85\u8fc7  ");
            releaseDecoder();
            return 1;
        }
        // ensureBuffer leaves the buffer at position 0, so put writes the frame from the start.
        inputBuffer = ensureBuffer(inputBuffer, data.length);
        inputBuffer.put(data);
        decoder.consumeNalUnitsFromDirectBuffer(inputBuffer, data.length, timestamp, isKeyFrame);
        if (decoder.isFrameReady()) {
            int outbuff_size = decoder.getOutputByteSize();
            int width = decoder.getWidth();
            int height = decoder.getHeight();
            // Size, width and height must all be known (not -1) before the picture is copied out.
            // Otherwise the call falls through and reports that more data is needed.
            if (outbuff_size != -1 && height != -1 && width != -1) {
                outputBuffer = ensureBuffer(outputBuffer, outbuff_size);
                if (decoder.decodeFrameToDirectBuffer(outputBuffer, 0, null, 0) != -1L) {
                    if (outputBuffer == null) {
                        return -23;
                    }
                    ((Buffer) outputBuffer).position(0);
                    try {
                        // ARGB_8888 uses 4 bytes per pixel, so 1920x1080 needs 8,294,400 bytes.
                        // After an OutOfMemoryError the decoder is released, the error is
                        // reported and 1 is returned.
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        bitmap.copyPixelsFromBuffer(outputBuffer);
                        processAndSave(bitmap);
                        bitmap.recycle();
                    } catch (OutOfMemoryError e) {
                        if (callback != null) {
                            callback.onError();
                        }
                        releaseDecoder();
                        return RESULT_TIMEOUT;
                    }
                    // The decoder is released after a save as well, so each clip starts with a
                    // fresh decoder.
                    releaseDecoder();
                    return 0;
                }
            }
        }
        return 2;
    }

    private void saveBitmap(Bitmap bitmap, String name) {
        File localFile =
                StorageUtil.getStorageDir(context, "doorbell" + File.separator + deviceId + "/" + formatDate(pushMsg.getCreateTime()));
        if (!localFile.exists()) {
            localFile.mkdirs();
        }
        FileOutputStream localFileOutputStream = null;
        try {
            File localFile2 = new File(localFile, name);
            Log.e("jds", "file=" + localFile2.getAbsolutePath());
            localFileOutputStream = new FileOutputStream(localFile2);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 10, localFileOutputStream);
            if (callback != null) {
                // Resetting frameCount here gives the next clip the full 200-frame cap.
                frameCount = 0;
                callback.onSaved(localFile2.getAbsolutePath());
            }
            localFileOutputStream.flush();
            localFileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError();
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError();
            }
        } finally {
            // The close in finally covers the exception paths. Closing a FileOutputStream a second
            // time, after a normal close, has no effect.
            if (localFileOutputStream != null) {
                try {
                    localFileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void processAndSave(Bitmap bitmap) {
        BitmapUtil bitmaputils = new BitmapUtil();
        // BitmapUtil resizes the bitmap to its own width and height. The result is saved as the
        // create time plus .jpg, only when a bitmap comes back.
        bitmap = bitmaputils.resizeBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight());
        if (bitmap != null) {
            saveBitmap(bitmap, pushMsg.getCreateTime() + ".jpg");
        }
    }

    /**
     * Reuses a buffer that is large enough, after rewinding it; otherwise it allocates a new one.
     * For example, a 4096-byte buffer is rewound and kept for a 3000-byte frame but replaced for a
     * 6000-byte one. The old buffer is freed only while a decoder exists.
     */
    private ByteBuffer ensureBuffer(ByteBuffer buf, int requiredSize) {
        if (buf == null) {
            return Decoder.allocDecodeBuffer(requiredSize);
        }
        if (buf.capacity() < requiredSize) {
            if (decoder != null) {
                Decoder.freeDecodeBuffer(buf);
            }
            return Decoder.allocDecodeBuffer(requiredSize);
        }
        ((Buffer) buf).rewind();
        return buf;
    }

    /**
     * Feeds the same snapshot to decodeFrame with format 4 until it saves or gives up, and the
     * 200-frame cap in decodeFrame bounds the loop. On success the snapshot file is deleted, and a
     * sibling .h265 file is deleted on every pass.
     */
    void decodeUntilDone(DecodedSnapInfo decodedSnapInfo, File file) {
        int decodeOrError;
        do {
            decodeOrError = decodeFrame(4, decodedSnapInfo.clock_realtime,
                    decodedSnapInfo.is_key_frame, decodedSnapInfo.snap_data);
            if (decodeOrError == RESULT_SUCCESS && file.exists()) {
                file.delete();
            }
            File hevc = new File(file.getAbsolutePath() + ".h265");
            if (hevc.exists()) {
                hevc.delete();
            }
        } while (decodeOrError != RESULT_SUCCESS && decodeOrError != RESULT_TIMEOUT);
    }

    /**
     * Removes files and subfolders recursively and stops at the first failure. The directory named
     * by dirPath is itself kept. A missing path or a plain file returns false.
     */
    public boolean deleteDirectory(String dirPath) {
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        File dirFile = new File(dirPath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            Log.w("jds", "\u5220\u9664\u76ee\u5f55\u5931\u8d25\uff1a" + dirPath + "\u4e0d\u5b58\u5728\uff01");
            return false;
        }
        File[] files = dirFile.listFiles();
        boolean flag = true;
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            } else if (files[i].isDirectory()) {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            System.out.println("\u5220\u9664\u76ee\u5f55\u5931\u8d25\uff01");
            return false;
        }
        return true;
    }
}
