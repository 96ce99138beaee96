/*
 * Routes decoded video frames, delivered through onFigureOutFrame, onto a TextureView by way of
 * per-channel NormalRenderHelper objects. setChannels picks single or four-split mode from the
 * channel count, builds the helpers into mRenderHelperMap, registers them with the view's
 * surface-texture listener for size changes, then marks the player as playing. While playing, each
 * frame makes the view visible on the main thread and goes to the helper that owns its channel.
 * stop tears the helpers down and drops the map, so frames are ignored until setChannels runs
 * again, and frame rendering, stop and bitmap capture share the instance lock. The class also
 * offers screenshots, playback timeout tasks and a one-shot dump of raw bytes to external storage.
 */
package com.velravik.video.sdk.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.view.TextureView;
import android.view.View;

import com.velravik.sdk.device.callback.data.OnAudioDataCallback;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.video.callback.OnFigureOutFrameListener;
import com.velravik.video.sdk.callback.VelravikSuraceHolderCallback;
import com.velravik.video.sdk.callback.VelravikTextureViewListener;
import com.velravik.video.sdk.callback.OnFrameTimeOutListener;
import com.velravik.video.sdk.callback.OnPlayerStateChangeListener;
import com.velravik.video.sdk.constant.ChannelMode;
import com.velravik.video.sdk.constant.RenderOrientation;
import com.velravik.video.sdk.helper.NormalRenderHelper;
import com.velravik.video.sdk.helper.ScreenShotHelper;
import com.velravik.video.view.opengl.VelravikGlSurfaceView;
import com.velravik.video.view.opengl.VelravikRenderer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentHashMap;

public class VelravikPlayer implements OnFigureOutFrameListener {

    private static final String TAG = "VelravikPlayer";


    private TextureView mTextureView;
    private VelravikSuraceHolderCallback mSurfaceHolderCallback;
    private VelravikTextureViewListener mTextureViewListener;
    private Context mContext;

    private VelravikRenderer mFisheyeRenderer;

    private VelravikGlSurfaceView mFisheyeView;


    /**
     * Keyed by 0 in SINGLE mode and by channel number in FOUR_SPLIT mode; null until setChannels
     * builds helpers in NORMAL show mode and null again after stop, so every reader checks for
     * null first.
     */
    private ConcurrentHashMap<Integer, NormalRenderHelper> mRenderHelperMap = null;
    private OnPlayerStateChangeListener mListener;


    private VelravikPlayer() {

    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public VelravikPlayer(Context context, TextureView textureView) {
        mContext = context;
        mTextureView = textureView;
        bindTextViewListener(mTextureView);
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public VelravikPlayer(Context context, TextureView textureView, VelravikGlSurfaceView surfaceView) {
        mContext = context;
        mTextureView = textureView;
        bindTextViewListener(mTextureView);
        // The GL surface view is only hidden here; all rendering goes to the TextureView.
        if (null != surfaceView)
            surfaceView.setVisibility(View.GONE);
    }

    /**
     * Set by setChannels from the channel count and read by rendering, screenshot and timeout code
     * to decide how helpers are keyed and looked up.
     */
    private ChannelMode mChannelMode = ChannelMode.SINGLE;


    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void bindTextViewListener(TextureView textureView) {
        // A view with no listener gets a new one, and a foreign listener is replaced. If a
        // VelravikTextureViewListener is already installed, it is adopted as
        // mTextureViewListener.
        if (null == textureView.getSurfaceTextureListener()) {
            mTextureViewListener = new VelravikTextureViewListener(this);
            textureView.setSurfaceTextureListener(mTextureViewListener);
        } else {
            if (textureView.getSurfaceTextureListener() instanceof VelravikTextureViewListener) {
                mTextureViewListener = (VelravikTextureViewListener) textureView.getSurfaceTextureListener();
            } else {
                mTextureViewListener = new VelravikTextureViewListener(this);
                textureView.setSurfaceTextureListener(mTextureViewListener);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void unbindTextViewListener(TextureView textureView) {
        if (null != textureView) {
            textureView.setSurfaceTextureListener(null);
            mTextureViewListener = null;
        }
    }

    private void bindSurfaceHolderCallback(VelravikGlSurfaceView surfaceView) {
        if (null != surfaceView && null != surfaceView.getHolder()) {
            if (null != mSurfaceHolderCallback) {
                surfaceView.getHolder().removeCallback(mSurfaceHolderCallback);
            }
            mSurfaceHolderCallback = new VelravikSuraceHolderCallback();
            surfaceView.getHolder().addCallback(mSurfaceHolderCallback);
            surfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        }
    }

    private int[] mChannels;

    /**
     * Expects at least one channel: an empty list selects SINGLE mode, and in NORMAL show mode the
     * helper setup then indexes the first channel. Any count above one selects FOUR_SPLIT, which
     * accepts exactly four. For example, setChannels(2) becomes FOUR_SPLIT and is rejected with
     * IllegalArgumentException, while setChannels(1, 2, 3, 4) builds four quadrant helpers.
     */
    public void setChannels(int... channels) {
        mChannels = channels;

        if (channels.length > 1) {
            this.mChannelMode = ChannelMode.FOUR_SPLIT;
        } else {
            this.mChannelMode = ChannelMode.SINGLE;
        }
        // In other show modes no helpers are built, yet the player is still marked as playing.
        if (mShowMode == ShowMode.NORMAL) {
            adjustRenderHelper(mChannels);
        }
        setIsPlaying(true);
    }

    public void stop(boolean clearFrame) {
        stop(clearFrame, true);
    }

    /**
     * Holding the instance lock keeps onFigureOutFrame from rendering into a helper while it is
     * being stopped. useDRenderHelper chooses whether each helper paints black before the map is
     * discarded; afterwards normalRender finds a null map and drops frames until setChannels
     * rebuilds it.
     */
    public void stop(boolean clearFrame, boolean useDRenderHelper) {
        synchronized (VelravikPlayer.this) {
            setIsPlaying(false);
            if (mShowMode == ShowMode.NORMAL && null != mRenderHelperMap) {
                for (NormalRenderHelper helper : mRenderHelperMap.values()) {
                    helper.stop();
                    if (useDRenderHelper) {
                        helper.drawAllBlack();
                    }
                }
                mRenderHelperMap.clear();
                mRenderHelperMap = null;
            }
        }

    }

    /**
     * Both branches first stop and clear any existing helpers so only one set is alive. In SINGLE
     * mode one helper spans the whole view under key 0; in FOUR_SPLIT mode helper i takes quadrant
     * i (0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right) and is keyed by its channel.
     */
    private void adjustRenderHelper(int[] channels) {
        if (null != channels) {
            if (mChannelMode == ChannelMode.SINGLE) {
                if (null != mRenderHelperMap) {
                    for (NormalRenderHelper helper : mRenderHelperMap.values()) {
                        helper.stop();
                    }
                    mRenderHelperMap.clear();
                } else {
                    mRenderHelperMap = new ConcurrentHashMap<>();
                }
                NormalRenderHelper textureRenderHelper = new NormalRenderHelper(mTextureView, false);
                textureRenderHelper.setRenderOrientation(RenderOrientation.FULL);
                textureRenderHelper.setOnPlayerStateChangeListener(mListener);
                textureRenderHelper.setChannel(mChannels[0]);
                if (null != mTextureViewListener) {
                    // removeAll detaches the previous helpers from size-change callbacks so the
                    // stopped ones are no longer resized.
                    mTextureViewListener.removeAll();
                    mTextureViewListener.addOnWindowSizeChangeListener(textureRenderHelper);
                }

                mRenderHelperMap.put(0, textureRenderHelper);
            } else if (mChannelMode == ChannelMode.FOUR_SPLIT) {
                if (null != mRenderHelperMap) {
                    for (NormalRenderHelper helper : mRenderHelperMap.values()) {
                        helper.stop();
                    }
                    mRenderHelperMap.clear();
                } else {
                    mRenderHelperMap = new ConcurrentHashMap<>();
                }
                // The length check runs after the old helpers are stopped and cleared, so a
                // rejected list leaves an empty, non-null map, and setChannels never reaches
                // setIsPlaying(true).
                if (mChannels.length != 4) {
                    throw new IllegalArgumentException("Only support four split");
                }
                if (null != mTextureViewListener) {
                    mTextureViewListener.removeAll();
                }
                for (int i = 0; i < 4; i++) {
                    int currChannel = mChannels[i];

                    NormalRenderHelper textureRenderHelper = new NormalRenderHelper(mTextureView, true);
                    textureRenderHelper.setOnPlayerStateChangeListener(mListener);

                    switch (i) {
                        case 0:
                            textureRenderHelper.setRenderOrientation(RenderOrientation.TOP_LEFT);
                            break;
                        case 1:
                            textureRenderHelper.setRenderOrientation(RenderOrientation.TOP_RIGHT);
                            break;
                        case 2:
                            textureRenderHelper.setRenderOrientation(RenderOrientation.BOTTOM_LEFT);
                            break;
                        case 3:
                            textureRenderHelper.setRenderOrientation(RenderOrientation.BOTTOM_RIGHT);
                            break;
                    }

                    textureRenderHelper.setChannel(currChannel);
                    if (null != mTextureViewListener) {
                        mTextureViewListener.addOnWindowSizeChangeListener(textureRenderHelper);
                    }

                    // Keying by channel means duplicate channels collapse into one entry, with the
                    // later quadrant's helper replacing the earlier one in the map.
                    mRenderHelperMap.put(currChannel, textureRenderHelper);
                }
            }
        }
    }

    public void screenShot(String fileName, boolean quickShot, boolean checkDraw) {
        LogUtil.s("Often watch position", "Click the screenshot screenShot ");
        // Outside NORMAL show mode the call does nothing.
        if (mShowMode == ShowMode.NORMAL) {
            // Single mode keys its helper by 0. Four-split mode keys helpers by channel, so the
            // first channel's helper is used.
            if (null != mTextureView && null != mRenderHelperMap && mRenderHelperMap.size() > 0) {
                ScreenShotHelper.screenShot(mRenderHelperMap.get(mChannelMode == ChannelMode.SINGLE ? 0 : mChannels[0]), fileName, quickShot, checkDraw);
                LogUtil.s("Often watch position", "Click the screenshot screenShot mRenderHelperMap != null ");
            }
        }
    }

    /**
     * Returns null while not playing or outside NORMAL show mode; the capture reads the
     * TextureView itself rather than going through a helper.
     */
    public Bitmap getScreenShotBitmap() {
        if (!isPlaying()) {
            return null;
        } else {
            synchronized (VelravikPlayer.this) {
                if (mShowMode == ShowMode.NORMAL) {
                    return ScreenShotHelper.getScreenShotBitmap(mTextureView);
                } else {
                    return null;
                }
            }
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onFigureOutFrame(String deviceId, int channelId, int frameType, int viewMode, ByteBuffer buffer, long timestamp, int width, int height) {
        // The instance lock serialises rendering with stop. Frames arriving while paused or
        // stopped are dropped without touching the view.
        synchronized (VelravikPlayer.this) {
            if (isPlaying()) {
                // Posted for every rendered frame, so the view becomes visible once frames
                // actually arrive.
                controlViewShowState();
                render(channelId, width, height, buffer);
            }
        }
    }


    private void render(int channelId, int width, int height, ByteBuffer buffer) {
        if (mShowMode == ShowMode.NORMAL) {
            normalRender(channelId, width, height, buffer);
        }

    }


    /**
     * In SINGLE mode the lone helper sits under key 0 and the channel comparison filters out other
     * channels: after setChannels(3), a frame for channel 3 is drawn, while one for channel 5
     * finds the helper but returns at the comparison. In FOUR_SPLIT mode the lookup by channelId
     * already picks the matching quadrant, and unknown channels return at the null check.
     */
    private void normalRender(int channelId, int width, int height, ByteBuffer buffer) {

        if (null != mRenderHelperMap) {
            NormalRenderHelper helper;
            if (mChannelMode == ChannelMode.SINGLE) {
                helper = mRenderHelperMap.get(0);
            } else {
                helper = mRenderHelperMap.get(channelId);
            }

            if (null == helper) {
                return;
            }
            if (helper.getChannel() != channelId) {
                return;
            }
            helper.setVideoSize(width, height);
            helper.render(buffer);
        }

    }

    /**
     * Gates incoming frames and getScreenShotBitmap; set by setChannels and resume, cleared by
     * stop and pause.
     */
    private boolean mIsPlaying = false;


    public boolean isPlaying() {
        return mIsPlaying;
    }

    private void setIsPlaying(boolean isPlaying) {
        mIsPlaying = isPlaying;
    }


    public void setOnPlayerStateChangeListener(OnPlayerStateChangeListener listener) {
        mListener = listener;
    }

    private OnFrameTimeOutListener mOnFrameTimeOutListener;

    public void setOnFrameTimeOutListener(OnFrameTimeOutListener listener) {
        mOnFrameTimeOutListener = listener;
    }

    /**
     * Arms a 5000 timeout on each helper with the frame-timeout listener attached, and does
     * nothing outside NORMAL show mode or before helpers exist. The listener held at call time is
     * the one handed to the helpers, so set it beforehand.
     */
    public void startOnFrameTimeOutAndTry() {
        if (mShowMode == ShowMode.NORMAL) {
            if (mChannelMode == ChannelMode.SINGLE) {
                if (null != mRenderHelperMap) {
                    NormalRenderHelper helper = mRenderHelperMap.get(0);
                    helper.setOnFrameTimeOutListener(mOnFrameTimeOutListener);
                    helper.startPlayTimeoutTask(5000);
                }
            } else if (mChannelMode == ChannelMode.FOUR_SPLIT) {
                if (null != mRenderHelperMap) {
                    for (NormalRenderHelper helper : mRenderHelperMap.values()) {
                        helper.setOnFrameTimeOutListener(mOnFrameTimeOutListener);
                        helper.startPlayTimeoutTask(5000);
                    }
                }
            }
        }
    }

    /**
     * Like startOnFrameTimeOutAndTry but with an 8000 timeout and a null listener, which replaces
     * any frame-timeout listener already on the helpers. It checks only the channel mode, not the
     * show mode.
     */
    public void startOnPlayerTimeOut() {
        if (mChannelMode == ChannelMode.SINGLE) {
            if (null != mRenderHelperMap) {
                NormalRenderHelper helper = mRenderHelperMap.get(0);
                helper.setOnFrameTimeOutListener(null);
                helper.startPlayTimeoutTask(8000);
            }
        } else if (mChannelMode == ChannelMode.FOUR_SPLIT) {
            if (null != mRenderHelperMap) {
                for (NormalRenderHelper helper : mRenderHelperMap.values()) {
                    helper.setOnFrameTimeOutListener(null);
                    helper.startPlayTimeoutTask(8000);
                }
            }
        }
    }

    /**
     * Only NORMAL is handled; any other value turns frame rendering, screenshots and helper setup
     * in this class into no-ops.
     */
    private ShowMode mShowMode = ShowMode.NORMAL;

    /**
     * Helpers are built only by setChannels, so switching to NORMAL shows nothing until
     * setChannels runs again.
     */
    public void setShowMode(ShowMode showMode) {
        mShowMode = showMode;
    }


    public void useBuffer(boolean use) {

    }

    public FishMode getFishMode() {
        return mFishMode;
    }

    public void fishEyeHide() {

    }

    private FishMode mFishMode = FishMode.NORMAL;


    private void controlViewShowState() {
        // View visibility must change on the main thread while frames may arrive on another
        // thread; a new main-looper Handler is created for each post.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mShowMode == ShowMode.NORMAL) {
                    normalViewShow();
                }
            }
        });

    }

    private void normalViewShow() {
        if (null != mTextureView) {
            // Checking first avoids repeated setVisibility calls from the per-frame posts.
            if (mTextureView.getVisibility() != View.VISIBLE) {
                mTextureView.setVisibility(View.VISIBLE);
            }
        }
    }

    private OnAudioDataCallback mAudioDataCallback = null;

    private String mDeviceId;

    /**
     * Only records the device id and returns true whatever the arguments.
     */
    public synchronized boolean preStart(boolean forceUseH264, String deviceId) {
        mDeviceId = deviceId;
        return true;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    /**
     * Pause and resume only toggle the playing flag: helpers keep running and frames are dropped
     * meanwhile. resume after stop sets the flag, but frames are still dropped because the map
     * stays null until setChannels.
     */
    public void pause() {
        setIsPlaying(false);
    }

    public void resume() {
        setIsPlaying(true);
    }

    /**
     * Applies only in SINGLE mode, to the helper under key 0; in four-split mode the call has no
     * effect.
     */
    public synchronized void setDragAndScaleBound(boolean isDragBoundEnabled, PointF minMovePosition, PointF maxMovePosition, float minScale) {
        if (null != mRenderHelperMap && mChannelMode == ChannelMode.SINGLE) {
            mRenderHelperMap.get(0).setDragAndScaleBound(isDragBoundEnabled, minMovePosition, maxMovePosition, minScale);
        }
    }

    private File mFile = null;

    /**
     * The path is video_<device>_<channel> under external storage. mFile is set only when the file
     * did not already exist, so an existing file leaves mFile unchanged. The int parameter shadows
     * the String field mDeviceId.
     */
    public void createFileIfNotExists(int mDeviceId, int channelId) {
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "video_" + mDeviceId + "_" + channelId);
        if (!file.exists()) {
            try {
                file.createNewFile();
                mFile = file;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private int writeTime = 0;

    // Writes the data only once per player instance
    public void writeDataIntoFile(File file, byte[] bytes) {
        if (null != file) {
            if (writeTime == 1) {
                return;
            }
            // The counter is bumped before writing, so a write that fails with an IOException
            // still uses up the single allowed write; a null file does not count.
            writeTime++;
            FileOutputStream fos = null;
            try {
                // Opened without append, so any earlier content of the file is replaced.
                fos = new FileOutputStream(file);
                BufferedOutputStream bos = new BufferedOutputStream(fos);

                bos.write(bytes);
                bos.flush();
                bos.close();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closes fos again in case an exception skipped the explicit closes above; closing
                // an already closed FileOutputStream has no effect.
                if (null != fos) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }


        }
    }

}
