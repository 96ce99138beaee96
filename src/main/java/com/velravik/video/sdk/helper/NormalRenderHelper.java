/*
 * Draws raw video frames into a TextureView, either over the whole view or in one of its four
 * quarters, and reports playback events. setVideoSize sizes an ARGB_8888 bitmap. render copies
 * each frame buffer into that bitmap and locks the canvas over the target rect chosen by
 * adjustRenderRect. It then draws the bitmap scaled into that rect, or only the crop region set by
 * drag and zoom gestures. The first render cancels the timeout started by startPlayTimeoutTask and
 * tells the listener that playback began; if no frame comes in time, the timeout is reported on
 * the main thread. stop ends rendering for good and frees the bitmap.
 */
package com.velravik.video.sdk.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.view.TextureView;

import com.velravik.sdk.utils.LogUtil;
import com.velravik.video.sdk.callback.OnFrameTimeOutListener;
import com.velravik.video.sdk.callback.OnPlayerStateChangeListener;
import com.velravik.video.sdk.callback.OnWindowSizeChangeListener;
import com.velravik.video.sdk.constant.RenderOrientation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * 渲染逻辑实现工具类
 * 1、负责视频渲染，使用{@link #render(ByteBuffer)}将视频渲染到指定的view上。
 * 2、负责控制视频在视图中四种方位的展示{@link #setRenderOrientation(RenderOrientation)}
 *
 */
public class NormalRenderHelper implements OnWindowSizeChangeListener {
    /**
     * 视频宽
     */
    private int mVideoWidth = -1;
    /**
     * 视频高
     */
    private int mVideoHeight = -1;
    /**
     * 窗口宽
     */
    private int mRenderWindowWidth = -1;
    /**
     * 窗口高
     */
    private int mRenderWindowHeight = -1;
    /**
     * 渲染目的区域，见{@link #adjustRenderRect()}
     */
    private Rect mRenderTargetRect = null;
    /**
     * 锁定画布的区域，见{@link #adjustRenderRect()}
     */
    private Rect mLocakcanvasRest = null;
    /**
     * 渲染目标界面
     */
    private TextureView mTextureView;
    /**
     * 渲染bitmap
     */
    private Bitmap mRenderBitmap;
    /**
     * 渲染位置
     */
    private RenderOrientation mOrientation = null;
    /**
     * view画笔
     */
    private Paint mPaint;
    /**
     * view画笔的filter
     */
    private PaintFlagsDrawFilter mPaintFilter;
    /**
     * 视频通道
     */
    private int mChannel = 0;
    /**
     * 播放状态回调
     */
    private OnPlayerStateChangeListener mListener = null;
    /**
     * 第一次显示数据帧超时回调
     */
    private OnFrameTimeOutListener mFrameOutListener = null;
    /**
     * 时候已经显示数据帧
     */
    private volatile boolean mIsFirstFrameRendered = false;
    /**
     * 默认显示全屏
     */
    private static final RenderOrientation DEFALUT_ORIENTATION = RenderOrientation.FULL;
    /**
     * 默认播放超时时间
     */
    private static final long DEFAULT_PLAY_TIME_OUT_TIME = 30 * 1000;
    /**
     * 播放超时计时器
     */
    private Timer mPlayTimeoutTimer = null;
    /**
     * 渲染实体停止
     */
    private boolean mIsStopped = false;
    /**
     * 播放定时器停止
     */
    private volatile boolean mStopTimeoutTimer = false;
    /**
     * 是否多通道
     */
    private boolean mIsMutilChannel = false;
    /**
     * 收到的数据保存到文件
     * */
    private File mFile = null;
    /**
     * Counts writes made by writeDataIntoFile, which stops after the first one.
     */
    private int writeTime = 0;
    /**
     * 拖动和缩放的裁剪区域及手势处理
     * */
    private volatile Rect mClipBoundRect;
    /**
     * Created on the first gesture with the sizes known at that moment. Later size changes reach
     * it through setVideoSize and adjustRenderRect.
     */
    private GestureHandler mGestureHandler;

    /**
     * 构造方法
     *
     * @param textureView     view
     * @param isMutiltChannel 是否多通道
     */
    public NormalRenderHelper(TextureView textureView, boolean isMutiltChannel) {
        mTextureView = textureView;
        mIsMutilChannel = isMutiltChannel;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // Clears no flags and sets bitmap filtering and anti-aliasing, so a frame scaled up or
        // down into the target rect is smoothed.
        mPaintFilter = new PaintFlagsDrawFilter(0,
                Paint.FILTER_BITMAP_FLAG
                        | Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * 设置视频的大小
     *
     * @param videoWidth  视频宽
     * @param videoHeight 视频高
     */
    public void setVideoSize(int videoWidth, int videoHeight) {
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
        // The bitmap must match the frame size, because render copies raw pixels straight into it.
        adjustRenderBitmap(mVideoWidth, mVideoHeight);
        if (mGestureHandler != null) {
            mGestureHandler.updateVideoSize(mVideoWidth, mVideoHeight);
        }
    }

    /**
     * 设置通道id
     */
    public void setChannel(int channelID) {
        mChannel = channelID;
    }

    /**
     * 获取通道id
     */
    public int getChannel() {
        return mChannel;
    }

    /**
     * 设置是否接收到第一帧
     *
     * @param isFirstFrameRendered 接收到第一帧
     */
    public void setFirstFrameRendered(boolean isFirstFrameRendered) {
        mIsFirstFrameRendered = isFirstFrameRendered;
    }

    /**
     * 设置第一帧超时监听
     */
    public void setOnFrameTimeOutListener(OnFrameTimeOutListener onFrameTimeOutListener) {
        mFrameOutListener = onFrameTimeOutListener;
    }

    /**
     * @return 是否接收到第一帧数据
     */
    public boolean isFirstFrameRendered() {
        return mIsFirstFrameRendered;
    }

    /**
     * 通知接收到第一张帧数据
     */
    public void notifyFirstFrameRendered() {
        if (mListener != null) {
            mListener.onVideoPlaying(mChannel);
        }
    }

    /**
     * 通知播放超时
     */
    public void notifyPlayTimeout() {
        if (mFrameOutListener != null) {
            mFrameOutListener.onFrameTimeOut();
        } else {
            if (mListener != null) {
                mListener.onVideoTimout();
            }
        }
    }

    /**
     * 通知视频尺寸变化
     */
    public void notifyVideoSizeChange() {
        if (mListener != null) {
            mListener.onVideoSizeChange(mChannel, mVideoWidth, mVideoHeight);
        }
    }

    /**
     * 设置播放监听
     */
    public void setOnPlayerStateChangeListener(OnPlayerStateChangeListener listener) {
        mListener = listener;
    }

    /**
     * 设置窗口宽高
     *
     * @param newRenderWindowWidth  宽
     * @param newRenderWindowHeight 高
     */
    public void updateRenderWindowSize(int newRenderWindowWidth, int newRenderWindowHeight) {
        // Recomputes only on a real change. adjustRenderRect then reads the size from the
        // TextureView when one is attached, so the passed values mostly decide whether to
        // recompute.
        if (mRenderWindowWidth != newRenderWindowWidth || mRenderWindowHeight != newRenderWindowHeight) {
            this.mRenderWindowWidth = newRenderWindowWidth;
            this.mRenderWindowHeight = newRenderWindowHeight;
            adjustRenderRect();
        }
    }

    /**
     * 重置渲染bitmap的宽高
     *
     * @param newVideoWidth  宽
     * @param newVideoHeight 高
     */
    private synchronized void adjustRenderBitmap(int newVideoWidth, int newVideoHeight) {
        // An existing bitmap of the same size is kept, so repeated calls with unchanged sizes
        // neither reallocate nor notify.
        if (mRenderBitmap != null && (mRenderBitmap.getWidth() == newVideoWidth && mRenderBitmap.getHeight() == newVideoHeight)) {
            return ;
        } else {
            try {
                mRenderBitmap = Bitmap.createBitmap(newVideoWidth, newVideoHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                // On out-of-memory the old bitmap is freed and a collection is requested before
                // one retry. A second failure is thrown to the caller.
                if (mRenderBitmap != null) {
                    mRenderBitmap.recycle();
                }
                mRenderBitmap = null;
                System.gc();
                mRenderBitmap = Bitmap.createBitmap(newVideoWidth, newVideoHeight, Bitmap.Config.ARGB_8888);
            }
            // Listeners hear of a size change only when a new bitmap was made.
            notifyVideoSizeChange();
        }

    }

    /**
     * 启动播放超时的定时任务
     */
    public void startPlayTimeoutTask(long timeoutValue) {
        // The timer is reused across calls and each call adds one more task. Clearing the flag
        // lets the new task fire.
        if (mPlayTimeoutTimer == null) {
            mPlayTimeoutTimer = new Timer();
        }
        setStoppedTimeoutTimer(false);
        mPlayTimeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread and checks for a first frame here, then hands off to
                // the main thread. There the flag is checked again, so a stop in between
                // suppresses the notice, and it fires at most once per start.
                if (!isFirstFrameRendered()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isStoppedTimeoutTimer()) {
                                notifyPlayTimeout();
                                setStoppedTimeoutTimer(true) ;
                            }
                        }
                    });
                }
            }
        }, timeoutValue);
    }

    /**
     * 停止播放超时的定时任务
     */
    private void stopPlayTimeoutTask() {
        if (mPlayTimeoutTimer != null) {
            // A cancelled Timer cannot take new tasks, so it is dropped and the next start makes a
            // fresh one. Raising the flag also silences a notice already posted to the main
            // thread.
            mPlayTimeoutTimer.purge();
            mPlayTimeoutTimer.cancel();
            mPlayTimeoutTimer = null;
        }
        setStoppedTimeoutTimer(true);
    }

    /**
     * 根据渲染位置{@link #setRenderOrientation(RenderOrientation)}以及窗口大小,
     * 重置{@link #mRenderTargetRect}的大小和位置
     */
    public void adjustRenderRect() {
        // The view's own size wins over any value passed in. Before layout it is 0, and then the
        // rect is left as it was.
        if (mTextureView != null) {
            mRenderWindowWidth = mTextureView.getWidth();
            mRenderWindowHeight = mTextureView.getHeight();
        }
        if (mOrientation != null && mRenderWindowHeight != 0 && mRenderWindowWidth != 0) {
            switch (mOrientation) {
                case FULL:
                    mRenderTargetRect = new Rect(0, 0, mRenderWindowWidth, mRenderWindowHeight);
                    break;
                case TOP_LEFT:
                    // A shift by one halves the size. Example: a 1080x720 window with TOP_RIGHT
                    // gives Rect(540, 0, 1080, 360). With an odd width such as 1081, the right
                    // quarter ends up one pixel wider.
                    mRenderTargetRect = new Rect(0, 0, mRenderWindowWidth >> 1, mRenderWindowHeight >> 1);
                    break;
                case TOP_RIGHT:
                    mRenderTargetRect = new Rect(mRenderWindowWidth >> 1, 0, mRenderWindowWidth, mRenderWindowHeight >> 1);
                    break;
                case BOTTOM_LEFT:
                    mRenderTargetRect = new Rect(0, mRenderWindowHeight >> 1, mRenderWindowWidth >> 1, mRenderWindowHeight);
                    break;
                case BOTTOM_RIGHT:
                    mRenderTargetRect = new Rect(mRenderWindowWidth >> 1, mRenderWindowHeight >> 1, mRenderWindowWidth, mRenderWindowHeight);
                    break;
                default:
                    break;
            }
        }
        // Passed on even when no rect changed, so the gesture maths use the current window size.
        if (mGestureHandler != null) {
            mGestureHandler.updateRenderSize(mRenderWindowWidth, mRenderWindowHeight);
        }
    }

    /**
     * 设置渲染位置
     *
     * @param orientation 位置枚举
     */
    public void setRenderOrientation(RenderOrientation orientation) {
        mOrientation = orientation;
        adjustRenderRect();
    }

    /**
     * 渲染实现方法
     * 1、初始化view数据{@link #adjustRenderRect()}
     * 2、设置视频显示位置{@link #mRenderTargetRect}，{@link #mLocakcanvasRest}
     * 3、设置view画笔并把bitmap绘制到view上
     *
     * @param frameData 视频数据
     */
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public synchronized void render(ByteBuffer frameData) {
        // Once stopped, nothing is drawn and no first-frame event is sent.
        if (isStopped()) {
            return;
        }
        Canvas canvas = null;
        try {
            // With null data the bitmap keeps its last frame and is only redrawn, which is how
            // gesture updates repaint.
            if (frameData != null) {
                // Rewinding lets the buffer be copied from its start each time. It must hold at
                // least width*height*4 bytes for ARGB_8888, or the copy throws and the catch below
                // handles it.
                frameData.rewind();
                if (mRenderBitmap != null) {
                    mRenderBitmap.copyPixelsFromBuffer(frameData);
                }
            }
            // Builds the rect late when the view had no size earlier. With no orientation set it
            // stays null and nothing is drawn.
            if (mRenderTargetRect == null) {
                adjustRenderRect();
            }
            if (mRenderBitmap != null && mRenderTargetRect != null && mTextureView != null) {
                if (mLocakcanvasRest == null) {
                    mLocakcanvasRest = new Rect();
                }
                // lockCanvas gets a copy, so mRenderTargetRect keeps its value should the call
                // change the dirty rect.
                mLocakcanvasRest.set(mRenderTargetRect);
                canvas = mTextureView.lockCanvas(mLocakcanvasRest);
                if (canvas != null) {
                    canvas.setDrawFilter(mPaintFilter);
                    //区域放大
                    if (mClipBoundRect != null) {
                        // Draws only the crop region stretched over the whole target rect, which
                        // gives the zoom.
                        canvas.drawBitmap(mRenderBitmap, mClipBoundRect, mRenderTargetRect, mPaint);
                    } else {
                        canvas.drawBitmap(mRenderBitmap, null, mRenderTargetRect, mPaint);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("TextureTest", "e ;  " + e.getMessage());
            e.printStackTrace();
            SystemClock.sleep(5);
        } finally {
            try {
                // Every canvas that was locked is posted back, even after a draw error, so the
                // surface is not left locked.
                if (canvas != null) {
                    mTextureView.unlockCanvasAndPost(canvas);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs even when nothing was drawn, such as before setVideoSize, after a failed copy or on
        // a gesture redraw. It runs only once until setFirstFrameRendered(false) is called.
        if (!isFirstFrameRendered()) {
            setFirstFrameRendered(true);
            notifyFirstFrameRendered();
            stopPlayTimeoutTask();
        }
    }

    /**
     * 停止渲染
     */
    public synchronized void stop() {
        // Synchronized with render, so the bitmap is not recycled in the middle of a draw. Nothing
        // in this class clears mIsStopped again, and dropping the listener ends its callbacks.
        mIsStopped = true;
        mListener = null;
        stopPlayTimeoutTask();
        if (mRenderBitmap != null && !mRenderBitmap.isRecycled()) {
            mRenderBitmap.recycle();
        }
        mRenderBitmap = null;
        System.gc();
    }

    /**
     * 渲染实体是否已停止
     */
    private boolean isStopped() {
        return mIsStopped;
    }

    /**
     * 播放定时器是否已停止
     */
    private boolean isStoppedTimeoutTimer() {
        return mStopTimeoutTimer;
    }

    /**
     * 播放定时器置为已停止
     */
    private void setStoppedTimeoutTimer(boolean isStopped) {
        mStopTimeoutTimer = isStopped;
    }

    /**
     * 黑帧填充
     */
    public synchronized void drawBlack() {
        Canvas canvas = null;
        try {
            if (mRenderTargetRect == null) {
                adjustRenderRect();
            }
            // Blackens only the target rect, leaving the rest of the view untouched.
            if (mRenderTargetRect != null && mTextureView != null) {
                if (mLocakcanvasRest == null) {
                    mLocakcanvasRest = new Rect();
                }
                mLocakcanvasRest.set(mRenderTargetRect);
                canvas = mTextureView.lockCanvas(mLocakcanvasRest);
                if (canvas != null) {
                    canvas.drawColor(Color.BLACK);
                }
            }
        } catch (Exception e) {
            LogUtil.e("TextureTest", "e ;  " + e.getMessage());
            e.printStackTrace();
            SystemClock.sleep(5);
        } finally {
            try {
                if (canvas != null) {
                    mTextureView.unlockCanvasAndPost(canvas);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 整个view填充黑色
     */
    public synchronized void drawAllBlack() {
        Canvas canvas = null;
        try {
            if (mTextureView != null) {
                // A null dirty rect locks the whole surface.
                canvas = mTextureView.lockCanvas(null);
                if (canvas != null) {
                    canvas.drawColor(Color.BLACK);
                }
            }
        } catch (Exception e) {
            LogUtil.e("TextureTest", "e ;  " + e.getMessage());
            e.printStackTrace();
            SystemClock.sleep(5);
        } finally {
            try {
                if (canvas != null) {
                    mTextureView.unlockCanvasAndPost(canvas);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onWindowSizeChange(int width, int height) {
        updateRenderWindowSize(width, height);
    }

    /**
     * 拖动或缩放，更新裁剪区域后重新渲染当前画面
     * */
    public synchronized void setDragAndScaleBound(boolean isDrag, PointF dragPoint, PointF scalePoint, float factor) {
        if (mGestureHandler == null) {
            mGestureHandler = new GestureHandler(mVideoWidth, mVideoHeight, mRenderWindowWidth, mRenderWindowHeight);
            mGestureHandler.setGestureResultCallback(new GestureHandler.GestureResultCallback() {
                @Override
                public void dragOrScale(Rect rect) {
                    mClipBoundRect = rect;
                    render(null);
                }
            });
        }
        // Only dragPoint is used for a drag, and only scalePoint otherwise.
        if (isDrag) {
            mGestureHandler.drag(dragPoint, factor);
        } else {
            mGestureHandler.scale(scalePoint, factor);
        }
    }

    public synchronized Bitmap getRenderBitmap() {
        // Returns the live bitmap, so its contents change with each frame. It is recycled by stop
        // or replaced on a size change.
        return mRenderBitmap;
    }

    public void createFileIfNotExists(int videoWidth, int videoHeight) {
        // The path is video_<width>_<height>.png under external storage. mFile is set only when
        // this call creates the file, not when the file already exists.
        File file = new File(Environment.getExternalStorageDirectory()
                + "" + File.separator + "video_" + videoWidth + "_" + videoHeight + ".png");
        if (!file.exists()) {
            try {
                file.createNewFile();
                mFile = file;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void writeDataIntoFile(File file, Bitmap bitmap) {
        if (file != null) {
            // Only one write per instance. The count rises before writing, so a failed write also
            // uses up that attempt.
            if (writeTime == 1) {
                return;
            }
            writeTime++;
            FileOutputStream stream = null;
            try {
                stream = new FileOutputStream(file);
                // PNG is lossless, so the quality value does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
