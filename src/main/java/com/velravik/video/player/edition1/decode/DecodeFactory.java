/*
 * Builds a panorama picture from one device's decoded frames. putData hands AV data to the
 * DecoderHelper, which calls back onDecodedData. render then writes each frame under mDir, feeds
 * its path to PanoManager.process and reports progress. start() must run first: it restarts the
 * helper, initialises PanoManager and sets mDir, which render, stop and dealBitMap all read.
 * stop() releases the helper, has PanoManager.destroy write pre.jpg, re-encodes it to out.jpg, and
 * reports the outcome through the one OnPanoramaResultCallback.
 */
package com.velravik.video.player.edition1.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;

import app.VelravikApplication;
import app.DeviceLogReportCache;

import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.video.callback.OnDecodedDataCallback;
import com.velravik.video.decode.DecoderHelper;
import com.nel.panorama.PanoManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Process-wide singleton that decodes AV data from one device. It saves each decoded frame under
 * mDir and passes it to PanoManager. stop() runs once the frame whose timeStamp equals
 * VelravikApplication.panoNum has been handled.
 */
public class DecodeFactory implements OnDecodedDataCallback {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile DecodeFactory instance;

    /**
     * Kept so that start() can build a new DecoderHelper after stop() has discarded the old one.
     */
    private Context mContext;
    /**
     * Set to null by stop() and rebuilt by the next start(); while it is null, putData drops its
     * input.
     */
    private DecoderHelper decoderHelper;
    private String mDeviceId;
    /**
     * Null until start() runs; render, stop and dealBitMap all build their file paths from it.
     */
    private String mDir;
    private static final String VelravikDir = "Velravik";

    /**
     * Holds one frame at a time; render recycles it and clears it after every call.
     */
    private Bitmap mRenderBitmap;


    private DecodeFactory(Context context) {
        mContext = context;
        decoderHelper = new DecoderHelper(context, 1);
        decoderHelper.setNeedMaxCache(true);
        decoderHelper.setOnDecodedDataCallback(this);
    }

    /**
     * The context is used only by the first call that creates the instance; later calls ignore
     * their argument.
     */
    public static DecodeFactory getInstance(Context context) {
        if (instance == null) {
            synchronized (DecodeFactory.class) {
                if (instance == null) {
                    instance = new DecodeFactory(context);
                }
            }
        }
        return instance;
    }

    /**
     * Restarts decoding for deviceId and prepares the output directory; the callback must be set
     * before this call to receive onPanoramaStart.
     */
    public void start(String deviceId) {
        this.mDeviceId = deviceId;
        DeviceLogReportCache.getInstance().setDrawPanoramaCache("drawPanorama初始化全景绘制，创建线程池");
        // Needed after a previous stop(), which leaves decoderHelper null.
        if (decoderHelper == null) {
            decoderHelper = new DecoderHelper(mContext, 1);
            decoderHelper.setNeedMaxCache(true);
            decoderHelper.setOnDecodedDataCallback(this);
        }
        decoderHelper.start();
        PanoManager.init();
        DeviceLogReportCache.getInstance().setDrawPanoramaCache("drawPanoramainit全景库");
        //创建路径
        mDir = Environment.getExternalStorageDirectory() + File.separator + VelravikDir + File.separator + VelravikApplication.get().getUsername() + File.separator + deviceId;
        File dir = new File(mDir);
        if (!dir.exists() || !dir.isDirectory()) {
            // mkdirs also creates any missing parent directories.
            dir.mkdirs();
            DeviceLogReportCache.getInstance().setDrawPanoramaCache("drawPanorama如果已存在全景图目录，则先删除");
        }
        if (onPanoramaResultCallback != null)
            onPanoramaResultCallback.onPanoramaStart();
    }

    /**
     * Called from render while its lock is held, so it runs on the thread that delivers decoded
     * frames.
     */
    public void stop() {
        DeviceLogReportCache.getInstance().setDrawPanoramaCache("drawPanorama全景绘制  stop ");
        // The helper is released first so that no further frames reach render while the result is
        // produced.
        decoderHelper.release();
        decoderHelper.setOnDecodedDataCallback(null);
        decoderHelper = null;
        String outFile = mDir + File.separator + "pre.jpg";
        PanoManager.destroy(outFile);
        DeviceLogReportCache.getInstance().setDrawPanoramaCache("drawPanorama全景绘制stop，传入文件地址给库存储图片");
        // A null here means pre.jpg could not be decoded; if only the re-encode fails, the pre.jpg
        // path is passed on as a success.
        outFile = dealBitMap(outFile);
        if (onPanoramaResultCallback != null) {
            if (outFile == null) {
                onPanoramaResultCallback.onPanoramaFailure(-1);
                return;
            }
            onPanoramaResultCallback.onPanoramaSuccess(outFile);
            DeviceLogReportCache.getInstance().setDrawPanoramaCache("drawPanorama全景绘制结束，回调成功结果  onPanoramaResultCallback.onPanoramaSuccess(pathname)");
        }
    }

    /**
     * Re-encodes the image at path as JPEG quality 50 into out.jpg in the same directory. If
     * writing fails, the original path is returned instead; if path cannot be decoded, null.
     */
    public String dealBitMap(String path) {
        // Every call writes to the same out.jpg, replacing the previous result.
        String newpath = mDir + File.separator + "out.jpg";
        LogUtil.e("pano", "dealBitMap");
        File file = new File(newpath);
        // decodeFile gives null for a missing or unreadable file, which the caller reports as
        // failure -1.
        Bitmap bm = BitmapFactory.decodeFile(path);
        if (bm == null) {
            return null;
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            LogUtil.e("pano", "smallBitmap compress");
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        } finally {
            // Closes the stream when compress or flush throws before the close inside the try
            // block.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return newpath;
    }

    /**
     * Uses a local copy of the field, so a stop() running on another thread between the check and
     * the call cannot cause a null dereference.
     */
    public void putData(String deviceId, AvData avData) {
        DeviceLogReportCache.getInstance().setDrawPanoramaCache("drawPanorama registerPanorama  drawPanorama parseParam 处理数据  putData 给队列写数据");
        DecoderHelper helper = decoderHelper;
        if (helper != null)
            helper.onDistributeAvData(deviceId, avData);
    }

    /**
     * Only timeStamp, the buffer and the frame size are used; channelId, frameCount and frameRate
     * are ignored.
     */
    @Override
    public void onDecodedData(int channelId, long timeStamp, int frameCount, int frameRate, ByteBuffer nv12Data, int videoWidth, int videoHeight) {
        render(timeStamp, videoWidth, videoHeight, nv12Data);
        DeviceLogReportCache.getInstance().setDrawPanoramaCache("drawPanorama mDecodedDataCallback != null   onDecodedData  render(timeStamp, width, height, data)");
        LogUtil.d("getPanoramaPath", "upload start");
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private synchronized void render(long timeStamp, int width, int height, ByteBuffer data) {
        if (data != null) {
            try {
                // Rewinding makes the copy start at the buffer's first byte, whatever position
                // earlier readers left.
                data.rewind();
                mRenderBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                if (null != mRenderBitmap) {
                    // For ARGB_8888 this reads 4 bytes per pixel; for example, a 640x480 frame
                    // needs 1,228,800 bytes.
                    mRenderBitmap.copyPixelsFromBuffer(data);
                }
                // For example, timeStamp 3 gives mDir/3.jpg.
                String pathname = mDir + File.separator + String.valueOf(timeStamp) + ".jpg";
                //绘制成图片
                File dataFile = new File(pathname);
                if (!dataFile.exists()) {
                    try {
                        // A failure here is only logged; FileOutputStream in writeDataIntoFile
                        // creates the file anyway when the directory exists.
                        dataFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                writeDataIntoFile(dataFile, mRenderBitmap);
                // The second argument is true only for the frame whose timeStamp is 1.
                PanoManager.process(pathname, (timeStamp == 1));


                if (onPanoramaResultCallback != null) {
                    // The timestamp is passed as the progress count, narrowed to int.
                    onPanoramaResultCallback.onPanoramaProgress(pathname, (int) timeStamp);
                }
                // With panoNum 12, the twelfth frame is written and processed before stop() runs.
                if (timeStamp == VelravikApplication.panoNum) {
                    stop();
                }

            } catch (Exception e) {
                // Any failure in this frame is logged, then the thread pauses 5 ms before the
                // finally block frees the bitmap.
                e.printStackTrace();
                SystemClock.sleep(5);
            } finally {
                // Recycling every frame's bitmap right away keeps no more than one full-size frame
                // in memory.
                if (null != mRenderBitmap) {
                    mRenderBitmap.recycle();
                }

                mRenderBitmap = null;

                System.gc();
            }
        } else {
            // A null buffer still frees any bitmap that an earlier call left behind.
            if (null != mRenderBitmap) {
                mRenderBitmap.recycle();
            }

            mRenderBitmap = null;

            System.gc();
        }
    }


    /**
     * 写入文件
     */
    private void writeDataIntoFile(File file, Bitmap bitmap) {
        if (null != file) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * May stay null; every call through it is checked first.
     */
    OnPanoramaResultCallback onPanoramaResultCallback;

    public void setOnPanoramaResultCallback(OnPanoramaResultCallback onPanoramaResultCallback) {
        this.onPanoramaResultCallback = onPanoramaResultCallback;
    }

    /**
     * start() calls onPanoramaStart, each frame calls onPanoramaProgress, and stop() calls
     * onPanoramaSuccess, or onPanoramaFailure when the stitched picture cannot be read.
     */
    public interface OnPanoramaResultCallback {
        void onPanoramaStart();

        /**
         * num is the frame's timestamp narrowed to int.
         */
        void onPanoramaProgress(String fileName, int num);

        void onPanoramaSuccess(String fileName);

        void onPanoramaFailure(int errorCode);
    }
}
