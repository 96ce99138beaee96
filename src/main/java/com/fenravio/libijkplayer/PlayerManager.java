/*
 * Routes a device's media into a caller-supplied DataSource over three paths: live view, SD-card
 * record playback and cloud record playback. The live and SD starts first clear the SDK
 * dispatcher's video/audio registrations for the device, then register this manager's callback
 * objects and send a start command through CmdUtils. The cloud path builds a CloudRecordDownloader
 * tagged with a fresh playId; its data goes through writeData into CloudPlayback, which hands
 * decoded frames to receiver objects. The paused flag and lock let pauseCloud hold writers inside
 * writeData until resumeCloud, stopCloud or a new cloud start wakes them. Screenshot saving and
 * media-scan broadcasts round out the class.
 */
package com.fenravio.libijkplayer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.utils.SHA256Util;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.callback.data.OnAudioDataCallback;
import com.velravik.sdk.device.callback.data.OnVideoDataCallback;
import com.velravik.sdk.device.constant.PTZ;
import com.velravik.sdk.media.download.CloudRecordDownloader;
import com.velravik.sdk.media.stats.FrameRateReporter;
import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.utils.ContextUtil;
import com.velravik.ui.Media;
import com.velravik.ui.MediaType;
import com.velravik.video.controller.TrafficMonitorHelper;
import com.velravik.video.jni.CloudPlayback;
import com.fenravio.libijkplayer.engine.PlayerEngine;
import com.fenravio.libijkplayer.listener.ControlListener;
import com.fenravio.libijkplayer.listener.PlayerListener;
import com.fenravio.libijkplayer.source.DataSource;
import com.fenravio.libijkplayer.constant.PlayType;

import app.recorder.StreamRecorder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds the state of whichever stream was started last. Each start method overwrites deviceId,
 * playType and dataSource, so only one stream is tracked at a time.
 */
public class PlayerManager {

    public static String TAG = "PlayerUtils";
    /**
     * Tag of the current cloud playback. playCloudPlayback replaces it with a random UUID and
     * gives it to the new downloader. writeData drops any data whose recordId is not equal to it.
     */
    static volatile String playId = "default";
    /**
     * Set true by playCloudPlayback and false by stopCloud. The retry loop in writeData stops as
     * soon as it sees false.
     */
    private volatile boolean cloudPlaying = false;
    private volatile boolean paused = false;
    /**
     * Monitor that writers wait on while paused. Every path that clears paused then calls
     * notifyWaiters, so blocked writers re-check the flag.
     */
    private Object lock = new Object();
    CloudPlayback cloudPlayback;
    private CloudRecordDownloader cloudDownloader;
    Context context;
    String deviceId;

    DataSource dataSource;
    /**
     * playCloudPlayback resets it to false. While it is true, the loop in writeData is skipped and
     * the data is not written.
     */
    AtomicBoolean writeReady = new AtomicBoolean(
            false);

    int videoFrameCount = 0;

    public long videoFrameStartTime = 0L;
    int audioFrameCount = 0;
    public long audioFrameStartTime = 0L;
    PlayType playType;
    public long offsetTimeMs = 0;
    private String pendingPath;
    private String recordPath;

    public PlayerListener listener; //播放器与业务之间
    
    public StreamRecorder stateListener = null;
    public static boolean isReady = false;
    public static PlayerManager instance = null;

    PlayerEngine playerEngine;
    private String sourceId;

    private Handler handler;

    static boolean initialized = false;

    /**
     * One CloudPlayback exists per manager. stopCloud uninits it, and playCloudPlayback calls init
     * on the same object again rather than creating a new one.
     */
    public PlayerManager(Context context) {
        this.context = context;
        cloudPlayback = new CloudPlayback();
        cloudPlayback.setOnErrorListener(new PlaybackErrorListener(this));
    }

    /**
     * Blocks the caller until paused is false. The while loop re-checks the flag after every
     * wakeup. An interrupt is only logged, and waiting continues.
     */
    private void waitWhilePaused() {
        synchronized (lock) {
            while (paused) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void notifyWaiters() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * 云存暂停
     */
    public void pauseCloud() {
        // The flag is set before the downloader and playback are paused, so any writer that
        // reaches waitWhilePaused after this point blocks.
        paused = true;
        if (cloudDownloader != null) {
            cloudDownloader.pause();
        } else {
            Log.e(TAG, "pause, cloud video, downloader is null");
        }
        if (cloudPlayback != null) {
            cloudPlayback.pause();
        } else {
            Log.e(TAG, "pause, cloud video, playback is null");
        }
    }

    /**
     * 云存恢复
     */
    public void resumeCloud() {
        // The flag is cleared before notifying, so woken writers see false and leave their wait
        // loop.
        paused = false;
        notifyWaiters();
        if (cloudDownloader != null) {
            cloudDownloader.resume();
        } else {
            Log.e(TAG, "resume, cloud video, downloader is null");
        }
        if (cloudPlayback != null) {
            cloudPlayback.resume();
        } else {
            Log.e(TAG, "resume, cloud video, playback is null");
        }
    }

    private static String h265DumpPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/test1.h265";

    private BufferedOutputStream dumpStream;


    public void openDumpFile() {
        File dumpFile = new File(h265DumpPath);
        // Any earlier dump is removed so the new one starts empty. If opening fails, dumpStream
        // is left null.
        if (dumpFile.exists()) {
            dumpFile.delete();
        }
        try {
            // Any stream still open from an earlier dump is closed first, so its file handle is
            // not left open.
            if (dumpStream != null) {
                dumpStream.close();
                dumpStream = null;
            }
            dumpStream = new BufferedOutputStream(new FileOutputStream(dumpFile));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    FileOutputStream fileStream;


    /**
     * 停止云存回放，回收资源
     */
    public void stopCloud() {
        Log.e(TAG, "stopPlay clound");
        // Clearing both flags and notifying wakes a writer blocked in waitWhilePaused. Its loop
        // then ends at the next cloudPlaying check.
        cloudPlaying = false;
        paused = false;
        notifyWaiters();
        if (cloudPlayback != null) {
            // Playback is stopped and then uninitialised. playCloudPlayback must call init again
            // before the next use.
            cloudPlayback.stop();
            cloudPlayback.uninit();
        }
        if (cloudDownloader != null) {
            cloudDownloader.stop();
        }
        if (dataSource != null) {
            dataSource.release();
        }

    }

    public void resetStateListenerFlag() {
        stateListenerSet = false;
    }

    /**
     * Counts audio frames in windows of just over one second. The window opens on the first call,
     * when the start time is 0. Once more than 1000 ms have passed, it warns if fewer than 10
     * frames arrived and starts a new window. For example, 8 frames in 1.2 s logs 8. The frame
     * that closes the window is included in the count.
     */
    public void countAudioFrame() {
        if (audioFrameStartTime == 0L) {
            audioFrameStartTime = System.currentTimeMillis();
        }
        audioFrameCount++;
        if ((System.currentTimeMillis() - audioFrameStartTime) > 1000L) {
            if (audioFrameCount < 10) {
                Log.w(TAG, "现在的音频帧率为=" + audioFrameCount);
            }
            audioFrameCount = 0;
            audioFrameStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Uses the same windowing as countAudioFrame, and also reports 1000 / count as the frame
     * interval in ms. For example, 25 frames gives 40, and 15 gives 66 after integer division. The
     * count is at least 1 when the division runs, because it is incremented first.
     */
    public void countVideoFrame() {
        if (videoFrameStartTime == 0L) {
            videoFrameStartTime = System.currentTimeMillis();
        }
        videoFrameCount++;
        if ((System.currentTimeMillis() - videoFrameStartTime) > 1000L) {
            if (videoFrameCount < 10) {
                Log.w(TAG, "现在的视频帧率为=" + videoFrameCount);
            }
            FrameRateReporter.getInstance().setFrameInterval(1000 / videoFrameCount);
            videoFrameCount = 0;
            videoFrameStartTime = System.currentTimeMillis();
        }
    }

    private boolean cacheEnabled = false;

    public void clearBuffers() {
        if (audioBuffer != null) {
            audioBuffer.clear();
        }
        if (videoBuffer != null) {
            videoBuffer.clear();
        }

    }

    /**
     * 写入云存解密数据
     *
     * @param recordId    录像ID
     * @param channel     通道号
     * @param startSec    开始时间
     * @param data        数据
     * @param len         长度
     * @param isKeyFrame  是否为关键帧
     * @param isEndFrame  是否为结束帧
     */
    public void writeData(String recordId, String channel, int startSec, int len, byte[] data, int videoFormat,
                          boolean isKeyFrame, boolean isEndFrame) {
        // Only one writeData call runs at a time. While it waits in waitWhilePaused it keeps
        // holding this monitor, so other writers stay blocked behind it.
        synchronized (this) {
            // recordId must not be null. Data tagged with an older playId is discarded here.
            if (!recordId.equals(playId)) {
                return;
            }
            // Retries the same frame until CloudPlayback accepts it, writeReady turns true or
            // cloud playback stops. Each refusal costs a 1.5 s sleep. For example, two refusals
            // delay the writer about 3 s, which throttles the downloader.
            while (!writeReady.get()) {
                if (!cloudPlaying) {
                    break;
                }
                waitWhilePaused();
                boolean cashed = cloudPlayback.writeDataBytes(channel, startSec, len, data, videoFormat, isKeyFrame, isEndFrame);
                if (cashed) {
                    break;
                }
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 关闭Sd卡录像音频
     */
    public void stopSdPlayback(String deviceId) {
        CmdUtils.stopTalkBack2(deviceId);
    }

    /**
     * Integer division truncates, so 2999 ms reads as 2 s.
     */
    public long getSdPlayTimeSec() {
        return sdPlayPositionMs / 1000L;
    }


    /**
     * The first call's context is kept. Contexts passed to later calls are ignored.
     */
    public static PlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new PlayerManager(context);
        }

        return instance;
    }

    /**
     * Creates a new PlayerEngine on every call and clears the static released flag, then stores
     * the channel and handler for later use.
     */
    public void initPlayer(String channelId, Handler handler) {
        //初始化播放器
        playerEngine = new PlayerEngine(context);
        sourceId = channelId;
        this.handler = handler;
        PlayerEngine.released = false;
    }


    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    /**
     * 设置播放控制监听回调
     */
    public void setControlListener(ControlListener listener) {
        CmdUtils.setListener(listener);
    }

    //设置播放器业务回调
    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    //设置播放器SDK回调
    public void setCallback(DataSource dataSource) {
        Log.w(TAG, "setDataSource ");
        this.dataSource = dataSource;
    }

    /** Whether the stream now plays into this data source (a later start hands it another). */
    public boolean feeds(DataSource dataSource) {
        return this.dataSource == dataSource;
    }

    /**
     * Quality is read from the VIDEO_CONFIG preferences, keyed by the SHA-256 of deviceId, with 75
     * as the default. Channel 1 is always used.
     */
    public void startLiveDefault(String deviceId, DataSource dataSource) {
        int quality = ContextUtil.get().getContext().getSharedPreferences("VIDEO_CONFIG", 0)
                .getInt(SHA256Util.getSHA256(deviceId), 75);
        startVideo(deviceId, dataSource, 1, quality);
    }

    /**
     * Unlike startVideo, this leaves the dispatcher registrations as they are and only records
     * state before sending the 4K start command.
     */
    public void startLive4K(String deviceId, DataSource dataSource, int chNo, int quality) {
        this.deviceId = deviceId;
        Log.w(TAG, "startLive4K chNo: " + chNo + "  quality: " + quality);
        playType = PlayType.LIVE_PLAY;
        Log.w(TAG, "startVideo 11111  4k");
        this.dataSource = dataSource;
        clearBuffers();
        channelNo = chNo;
        CmdUtils.startVideo4K(deviceId, chNo, quality);

    }

    /**
     * unregisterAll runs first, so liveVideoCallback is the only video receiver for this device.
     * The buffers are cleared before the start command so that frames from the previous stream are
     * not mixed in.
     */
    public void startVideo(String deviceId, DataSource dataSource, int chNo, int quality) {
        this.deviceId = deviceId;
        Log.w(TAG, "startVideo chNo: " + chNo + "  quality: " + quality);
        playType = PlayType.LIVE_PLAY;
        Log.w(TAG, "startVideo 11111");
        this.dataSource = dataSource;
        SdkManager.get().cbDispatcher().videoDispatcher().unregisterAll(deviceId);
        SdkManager.get().cbDispatcher().videoDispatcher().register(deviceId, liveVideoCallback);
        clearBuffers();
        channelNo = chNo;
        CmdUtils.startVideo(deviceId, chNo, quality);
    }

    public void setTrafficMonitor(TrafficMonitorHelper trafficMonitor) {
        this.trafficMonitor = trafficMonitor;
    }

    public void setAudioEnabled(boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
    }

    //统计流量
    TrafficMonitorHelper trafficMonitor;
    /**
     * One callback instance is reused across every live start.
     */
    private OnVideoDataCallback liveVideoCallback = new LiveVideoDataCallback(this);

    public void startPtz(String deviceId, PTZ ptz) {
        CmdUtils.changeDeviceDirection(deviceId, ptz, true);
    }

    /**
     * Resets the retry counter. The SDK commands are sent only when the SDK is initialised;
     * otherwise the call does nothing more.
     */
    public void stopLive(String deviceId) {
        Log.w(TAG, "stopLive");
        liveRetryCount = 0;
        if (com.velravik.sdk.device.SdkManager.get().isInitialized()) {
            SdkManager.get().cbDispatcher().videoDispatcher().unregisterAll(deviceId);
            SdkManager.get().cbDispatcher().audioDispatcher().unregisterAll(deviceId);
            CmdUtils.stopVideo2(deviceId);
            CmdUtils.stopAudio2(deviceId);
        }
    }

    int liveRetryCount = 0;

    /**
     * Stops SD record playback and removes both video and audio receivers for the device.
     */
    public void stopVideo(String deviceId) {
        SdkManager.get().cbDispatcher().videoDispatcher().unregisterAll(deviceId);
        SdkManager.get().cbDispatcher().audioDispatcher().unregisterAll(deviceId);
        CmdUtils.stopPlayRecord2(deviceId);
    }

    /**
     * Both branches send the same scan intent for the media URI; only the image branch also logs.
     * Nothing is sent when context is null.
     */
    public void broadcastMediaScan(Media media) {
        if (media.getMediaType() == MediaType.RECORD) {
            if (context != null) {
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", media.getUri());
                context.sendBroadcast(intent);
            }
        } else {
            Log.w(TAG, "sendBroadcast ACTION_MEDIA_SCANNER_SCAN_FILE png");
            if (context != null) {
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", media.getUri());
                context.sendBroadcast(intent);
            }
        }
    }

    protected final int MSG_RESERVED = 4;
    /**
     * Message code posted to the caller's handler when saving fails. The message's obj carries the
     * file's absolute path.
     */
    protected final int MSG_SAVE_FAILED = 65;

    /**
     * A failed createNewFile is only logged, because FileOutputStream creates or truncates the
     * file anyway. If opening or writing fails, MSG_SAVE_FAILED is posted when handler2 is not
     * null. The PNG format ignores the quality value of 100.
     */
    public void savePngFile(String absolutePath, Bitmap bitmap, Handler handler2) {
        File file = new File(absolutePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            Media media = new Media(Uri.fromFile(new File(file.getAbsolutePath())));
            media.setMediaType(MediaType.IMAGE);
            broadcastMediaScan(media);
            Log.w(TAG, "111 writeDataIntoFile pathname ok");
        } catch (FileNotFoundException e) {
            if (handler2 != null) {
                Message msg = handler2.obtainMessage();
                msg.what = MSG_SAVE_FAILED;
                msg.obj = file.getAbsolutePath();
                handler2.sendMessage(msg);
            }
            e.printStackTrace();
        } catch (IOException e) {
            if (handler2 != null) {
                Message msg = handler2.obtainMessage();
                msg.what = MSG_SAVE_FAILED;
                msg.obj = file.getAbsolutePath();
                handler2.sendMessage(msg);
            }
            e.printStackTrace();
        }

    }

    /**
     * Set by setStreamRecorder and cleared by resetStateListenerFlag.
     */
    private boolean stateListenerSet;

    public void setStreamRecorder(StreamRecorder stateListener) {
        this.stateListener = stateListener;
        stateListenerSet = true;
    }

    public void requestFlip(String deviceId) {
        CmdUtils.getFlip2(deviceId);
    }

    public void controlPtz(String deviceId, PTZ ptz) {
        CmdUtils.ptzControl(deviceId, ptz, true);
    }

    /**
     * 保存截屏
     */
    public boolean saveScreenshot(String savePath, Bitmap mScreenshotSnap) {
        if (savePath == null || mScreenshotSnap == null) return false;
        File file = new File(savePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                Log.e(TAG, "saveCaptureFile, exists", e);
            }
        }

        try (FileOutputStream os = new FileOutputStream(file)) {
            mScreenshotSnap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
            Media media = new Media(Uri.fromFile(file));
            media.setMediaType(MediaType.IMAGE);
            Log.i(TAG, "saveCaptureFile ok");
            //刷新媒体库
            broadcastMediaScan(media);
            return true;
        } catch (IOException e) {
            Log.e(TAG, "saveCaptureFile", e);
        }
        return false;
    }


    public void setVideoEnabled(String deviceId, boolean audioEnabled) {
        CmdUtils.loadVideoQuality(deviceId, audioEnabled);
    }


    private OnVideoDataCallback sdVideoCallback = new SdVideoDataCallback(this);

    /**
     * The three SD progress fields are all reset at each startSdVideo.
     */
    public long sdPlayTimeMs = 0;
    public boolean sdPlayFinished = false;
    public long sdPlayPositionMs = 0;

    /**
     * A null dataSource is only logged and the start continues. Both dispatchers are cleared
     * before the SD video callback and the shared audio callback are registered, and then the
     * record is sought to timeSec. The channelNo parameter shadows the field, so the field is not
     * updated here.
     */
    public void startSdVideo(String deviceId, DataSource dataSource, long timeSec, int channelNo) {
        this.deviceId = deviceId;
        playType = PlayType.SD_PLAYTYPE;

        this.dataSource = dataSource;
        if (this.dataSource == null) {
            Log.e(TAG, "startPlaySdVideo this.mMediaDataSource == null");
        }
        Log.w(TAG, "have bean paly sd video time=" + sdPlayPositionMs);

        sdPlayFinished = false;
        sdPlayTimeMs = 0;
        sdPlayPositionMs = 0;

        SdkManager.get().cbDispatcher().videoDispatcher().unregisterAll(deviceId);
        SdkManager.get().cbDispatcher().audioDispatcher().unregisterAll(deviceId);

        clearBuffers();
        Log.e(TAG, "startPlaySdVideo register mVideoSdRawDataCallback");
        SdkManager.get().cbDispatcher().videoDispatcher().register(deviceId, sdVideoCallback);
        SdkManager.get().cbDispatcher().audioDispatcher().register(deviceId, audioCallback);

        CmdUtils.seekPlayRecord(deviceId, timeSec, channelNo);
    }

    /**
     * Only startVideo and startLive4K update this field.
     */
    int channelNo = 0;

    /**
     * Calls startAudioPlayback with enableNs set to true.
     */
    public void startAudio(String deviceId) {
        startAudioPlayback(deviceId, true);
    }

    public void startAudioPlayback(String deviceId, boolean enableNs) {
        SdkManager.get().cbDispatcher().audioDispatcher().unregisterAll(deviceId);
        SdkManager.get().cbDispatcher().audioDispatcher().register(deviceId, audioCallback);
        CmdUtils.startAudio2(deviceId, enableNs);
    }

    private boolean audioEnabled = false;


    /**
     * ##########################################
     * ##### 播放sd卡录像及音频相关接口实现接口开始
     * ##########################################
     */

    public OnAudioDataCallback audioCallback = new AudioDataCallback(this);

    private boolean audioPlaying;

    public boolean isAudioPlaying() {
        return audioPlaying;
    }

    public void stopAudio(String deviceId) {
        SdkManager.get().cbDispatcher().audioDispatcher().unregisterAll(deviceId);
        CmdUtils.stopAudio2(deviceId);
    }

    public void setAudioPlaying(boolean audioPlaying) {
        this.audioPlaying = audioPlaying;
    }


    /**
     * ##########################################
     * ##### 云存解码数据回调接口实现接口开始
     * ##########################################
     */
    public void playCloudPlayback(PushMsg msg, CloudRecordPlayInfo info, int starttime, int endtime) {
        writeReady.set(false);
        // Tears down a playback that is still running, and waits 500 ms after uninit before init
        // runs again.
        if (cloudPlaying) {
            cloudPlayback.pause();
            cloudPlayback.stop();
            int ret = cloudPlayback.uninit();
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.e(TAG, "cloudPlayBack uninit =" + ret);
            cloudPlaying = false;
        }
        Log.e(TAG, "cloudPlayBack CloudRecordStorageType.FILE_STORAGE.getType() ="
                + CloudRecordStorageType.FILE_STORAGE.getType());
        // The init result is only logged, and the method continues whatever it returns.
        boolean b = cloudPlayback.init(CloudRecordStorageType.FILE_STORAGE.getType());
        // The new id is drawn before the downloader is built, so the downloader carries it and
        // late data from the old one is rejected in writeData.
        playId = UUID.randomUUID().toString();

        cloudPlaying = true;
        paused = false;
        notifyWaiters();
        if (cloudDownloader != null) {
            cloudDownloader.stop();
            cloudDownloader = null;
        }

        Log.e(TAG, "playWithNoCache ret=" + b + ",info.getOffset()=" + info.getOffset() + ",type=" + endtime + ",offset=" + starttime);
        Log.e(TAG, "info.getStartTime()=" + info.getStartTime());

        // When endtime is 0, the downloader uses the deviceId field with size 0, starttime as its
        // offset and channel 1. Otherwise it uses the part of info.getId() before the first
        // underscore, so "abc_123" gives "abc". An id with no underscore makes substring throw
        // StringIndexOutOfBoundsException.
        if (endtime == 0) {
            cloudDownloader = new CloudRecordDownloader(com.velravik.sdk.utils.ContextUtil.get().getContext(), deviceId, 0L, playId, false, CloudRecordStorageType.FILE_STORAGE,
                    starttime, info.getStartTime(), true, 1, endtime,
                    null, null, info.getSpeed());
        } else {
            String id = info.getId().substring(0, info.getId().indexOf("_"));
            cloudDownloader = new CloudRecordDownloader(com.velravik.sdk.utils.ContextUtil.get().getContext(), id, info.getSize(), playId, false, CloudRecordStorageType.FILE_STORAGE,
                    info.getOffset(), info.getStartTime(), true, info.getChannel(),
                    info.getType(),
                    info.getSignInfo(), info.getPath(), info.getSpeed());
        }
        // The callbacks and the state listener are attached before start(), so they are already in
        // place when the first data arrives.
        cloudDownloader.setDownloadDataCallback(new DownloadDataCallback(this));
        cloudDownloader.setDownloadCallback(new DownloadCallback(this));
        cloudPlayback.setOnCloudRecordPlaybackStateListener(new CloudPlaybackStateAdapter(this));
        cloudDownloader.start();
        cloudPlayback.playByVideoRaw(false, new CloudVideoReceiver(this, info), new CloudAudioReceiver(this));
    }

    /**
     * deviceId is stored before delegating, because the endtime == 0 branch of playCloudPlayback
     * reads that field.
     */
    public void playCloudNoCache(String deviceId, DataSource dataSource, PushMsg msg, CloudRecordPlayInfo info, int startTime, int endTime) {
        this.deviceId = deviceId;
        playType = PlayType.CLOUD_ALL_DAY_PLAY;
        this.dataSource = dataSource;
        clearBuffers();
        Log.e(TAG, "playWithNoCache ");
        playCloudPlayback(msg, info, startTime, endTime);
    }

    /**
     * ##########################################
     * ##### 视频帧数据产生时围绕两个缓存区写入处理
     * ##### 视频帧与音频帧写入节奏控制
     * ##########################################
     */
    ArrayList<AvData> videoBuffer = new ArrayList<>();
    ArrayList<AvData> audioBuffer = new ArrayList<>();


    /**
     * Sends the same stopTalkBack2 command as stopSdPlayback.
     */
    public void stopAudioStream(String deviceId) {
        CmdUtils.stopTalkBack2(deviceId);
    }
}
