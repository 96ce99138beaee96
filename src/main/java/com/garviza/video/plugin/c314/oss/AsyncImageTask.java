/*
 * Loads one image into an ImageView through a file cache, run off the UI thread. run() works out a
 * cache file path from destUrl; if no file is there, it fetches a Bitmap through GetFaceThumbTask
 * and writes it as JPEG to that path. It then posts a result code and the path to AsyncHandler,
 * which is created in the constructor and so runs on the constructing thread's Looper. The handler
 * reads the file back, decodes it at half resolution and sets it as the view's image or
 * background, but only while the view's tag still equals taskId.
 */
package com.garviza.video.plugin.c314.oss;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.velravik.sdk.utils.LogUtil;
import com.zendanor.video.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class AsyncImageTask implements Runnable {
    public static final int OK = 1;
    public static final int FAIL = 2;
    public static final int EXSIT = 3;

    private final String TAG = "AsyncImageTask";
    /**
     * -1 means no fail image is shown; the same sentinel is used for defaultImage.
     */
    private int failImage = -1;
    private int defaultImage = -1;
    /**
     * The setter accepts only values above zero, so this stays at least 1.
     */
    private int sampleSize = 1;
    private boolean forBackground = false;
    /**
     * Volatile because it can be set from another thread while run() is executing; it is read only
     * once, after the download has finished.
     */
    private volatile boolean canceled = false;
    private AsyncHandler handler = null;
    private Animation animation = null;
    private boolean forHome = false;
    private final String cacheSuff = ".tmp";

    /**
     * Doubles as the ImageView tag, so a view reused for a newer task ignores results from older
     * ones.
     */
    private String taskId;
    private ImageView imageView;
    private String destUrl;
    private Bitmap currBitmap;

    public AsyncImageTask(ImageView imageView, String destUrl) {
        this(null, imageView, destUrl);
    }

    /**
     * Without an id, the id is the cache path: for destUrl "abc.def/dir/img.jpg", the text before
     * the first '.' is "abc", the text from the last '/' is "/img.jpg", and the id becomes the
     * absolute path of the cache dir for "abc" plus "/img.jpg.tmp". A destUrl lacking '.' or '/'
     * makes substring throw.
     */
    public AsyncImageTask(String taskId, ImageView imageView, String destUrl) {
        super();
        if (taskId == null || taskId.trim().length() == 0) {
            int desLength = destUrl.indexOf(".");
            String itag = destUrl.substring(destUrl.lastIndexOf("/"));
            this.taskId = FileUtil.getTemCacheDir(destUrl.substring(0, desLength)).getAbsolutePath() + itag + cacheSuff;
        } else {
            this.taskId = taskId;
        }
        if (imageView != null) {
            this.imageView = imageView;
            // Tagging here, before the task runs, lets doSuccess skip stale results for this view.
            this.imageView.setTag(this.taskId);
        }
        this.destUrl = destUrl;
        // A no-argument Handler binds to the calling thread's Looper, so the constructor must run
        // on a Looper thread, normally the UI thread.
        handler = new AsyncHandler();
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public boolean isForHome() {
        return forHome;
    }

    public void setForHome(boolean forHome) {
        this.forHome = forHome;
    }

    public int getDefaultImage() {
        return defaultImage;
    }

    public void setDefaultImage(int defaultImage) {
        this.defaultImage = defaultImage;
    }

    public int getFailImage() {
        return failImage;
    }

    public void setFailImage(int failImage) {
        this.failImage = failImage;
    }

    public int getSampleSize() {
        return sampleSize;
    }

    public void setSampleSize(int sampleSize) {
        if (sampleSize > 0) {
            this.sampleSize = sampleSize;
        }
    }

    public boolean isForBackground() {
        return forBackground;
    }

    public void setForBackground(boolean forBackground) {
        this.forBackground = forBackground;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public String getDestUrl() {
        return destUrl;
    }

    public void setDestUrl(String destUrl) {
        this.destUrl = destUrl;
    }

    public AsyncHandler getHandler() {
        return handler;
    }

    public void setHandler(AsyncHandler handler) {
        this.handler = handler;
    }

    public Animation getAnimation() {
        return animation;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public void run() {
        // The path is rebuilt from destUrl, not taken from taskId, so a custom taskId changes only
        // the tag check and not the file location.
        int desLength = destUrl.indexOf(".");
        String itag = destUrl.substring(destUrl.lastIndexOf("/"));
        String filename = FileUtil.getTemCacheDir(destUrl.substring(0, desLength)).getAbsolutePath() + itag + cacheSuff;
        File file = new File(filename);
        Message msg = handler.obtainMessage();
        boolean flag = false;
        // An existing file counts as a cache hit and nothing is downloaded.
        if (!file.exists()) {
            file = new File(filename);
            flag = download(destUrl, filename);
            if (flag) {
                file.renameTo(new File(filename));
                msg.what = OK;
                msg.obj = filename;
            } else {
                msg.what = FAIL;
                // Removes any partly written file so a later run does not treat it as a cache hit.
                deleteTemp(filename);
            }
        } else {
            // EXSIT carries the path like OK; the handler treats both alike except that only OK
            // plays the animation.
            msg.what = EXSIT;
            msg.obj = filename;
        }
        // When canceled, no message is sent and the file at the path is deleted.
        if (!canceled) {
            handler.sendMessage(msg);
        } else {
            deleteTemp(filename);
        }
    }

    private void deleteTemp(String filename) {
        File tempF = new File(filename);
        if (tempF.exists()) {
            tempF.delete();
        }
    }

    private boolean download(String urlStr, String filename) {
        // Clears a stale file first so the output stream starts from empty.
        deleteTemp(filename);
        // Needs a non-null imageView, because its Context is passed to the fetcher.
        GetFaceThumbTask task = new GetFaceThumbTask(imageView.getContext(), urlStr);
        Bitmap bitmap = task.startDownload();
        currBitmap = bitmap;
        if (bitmap != null) {
            File file = new File(filename);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                // Quality 100 keeps JPEG loss as small as the encoder allows; success is reported
                // once the write completes without an exception.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            } finally {
                if (fos != null) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } else {
            LogUtil.e(TAG,"download failed,the url is:"+urlStr);
            return false;
        }
    }

    /**
     * Handles the messages posted once an image has been loaded asynchronously.
     */
    final class AsyncHandler extends Handler {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case OK:
                    if (forHome)
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    doSuccess(msg);
                    break;
                case FAIL:
                    doFail(msg);
                    break;
                // Handles EXSIT and any other code the same way as OK, but without the animation.
                default:
                    if (forHome)
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    doSuccess(msg);
            }
        }

        private void doFail(Message msg) {
            // With no fail image set (-1), the view is left unchanged on failure.
            if (forBackground && failImage != -1) {
                imageView.setBackgroundResource(failImage);
            } else if (!forBackground && failImage != -1) {
                imageView.setImageResource(failImage);
            }
        }

        private void doSuccess(Message msg) {
            Bitmap bitmap = null;
            // The cached file is read back through a file: URL stream rather than the Bitmap held
            // in currBitmap.
            String url = "file://" + (String) msg.obj;
            InputStream selfIs = null;
            try {
                selfIs = new URL(url).openStream();
                bitmap = createBitmapFromStream(selfIs);
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                if (selfIs != null) {
                    try {
                        selfIs.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // A non-null tag that differs from taskId means the view now belongs to another task,
            // so this result is dropped; a null tag does not block it.
            String tag = (String) imageView.getTag();
            if (bitmap == null || (tag != null && !tag.equals(taskId)))
                return;
            if (forBackground) {
                imageView.setBackground(new BitmapDrawable(imageView.getContext().getResources(), bitmap));
                if (bitmap != null) {
                    bitmap.isRecycled();
                }
            } else if (!forBackground) {
                imageView.setImageBitmap(bitmap);
                if (bitmap != null) {
                    bitmap.isRecycled();
                }
            }
            // Only a fresh download animates; a cache hit (EXSIT) appears without it.
            if (msg.what == OK && animation != null) {
                imageView.setAnimation(animation);
                animation.start();
            }
        }

        /*
         * Decodes the stream into a Bitmap at half resolution.
         */
        private Bitmap createBitmapFromStream(InputStream is) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 2 halves each dimension, so a 1000x800 image decodes to 500x400, a
            // quarter of the pixels.
            options.inSampleSize = 2;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            byte[] data = toByteArray(is);
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }

        public byte[] toByteArray(InputStream input) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n = 0;
            try {
                // Reads 4096-byte chunks until read returns -1.
                while (-1 != (n = input.read(buffer))) {
                    output.write(buffer, 0, n);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // On an IOException, the bytes read so far are returned; an empty array makes
            // decodeByteArray return null, which doSuccess then skips.
            return output.toByteArray();
        }
    }
}
