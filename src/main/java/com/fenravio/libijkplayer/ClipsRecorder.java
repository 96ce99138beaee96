/*
 * Feeds a list of raw clip files through CloudPlayback.writeRawToMkv and then a Decoder call, and
 * holds the shared state that work needs. Callers get the lazily created singleton through
 * getInstance, which fixes the Context, the three temp-file paths and the log paths. They then
 * call init to set the device id, callback and target path, and to delete old temp files.
 * requestSecurityTokens sends a token request to the cloud service and hands the reply to
 * SecurityTokensSubscriber. submitDownloadTasks queues one DownloadTask per pending entry, and
 * convertFilePaths converts filePaths into recordDir and then empties the list.
 */
package com.fenravio.libijkplayer;

import android.content.Context;

import com.garviza.foundation.logger.Log;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.service.CloudService;
import com.velravik.video.jni.CloudPlayback;
import com.velravik.video.jni.Decoder;
import com.fenravio.libijkplayer.config.ThreadConfig;
import com.fenravio.libijkplayer.util.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ClipsRecorder {

    /**
     * Target path set by init; convertFilePaths creates its parent folder and uses it as
     * outputPath, so it must contain a '/'.
     */
    public String recordDir ;
    /**
     * Static, so every caller shares one id: getInstance(ctx, id) and init overwrite it, while
     * getDoorbellDir, requestSecurityTokens and both convert methods read it.
     */
    private static String deviceId ;
    private static ClipsRecorder instance ;
    /**
     * Created once by initDownloadExecutor, which init calls; submitDownloadTasks needs it
     * non-null.
     */
    ThreadPoolExecutor downloadExecutor;
    public String outputDir;
    static Callback callback;
    String outputPath;
    /**
     * These three static temp paths are set only when the singleton is first created. init deletes
     * them before each run, and the Decoder step reads them after writeRawToMkv succeeds.
     */
    static String h265Path;
    static String g711aPath;
    static String timestampPath;
    CloudPlayback cloudPlayback;
    Decoder decoder;
    public static Context context;
    public static String logDir;
    public static String tempMsgDir;
    String tag =   "ClipsRecorderUtils";
    /**
     * Input list for convertFilePaths; requestSecurityTokens empties it before a request and
     * convertFilePaths empties it after converting.
     */
    List<String> filePaths = new ArrayList<>();
    /**
     * One DownloadTask is queued per element, identified by its index.
     */
    ArrayList<com.velravik.sdk.media.download.ClipDownloadInfo> pendingFiles;

    ArrayBlockingQueue<com.velravik.sdk.media.download.ClipDownloadInfo> queue;
    /**
     * Input list for convertFileList; unlike filePaths it is not cleared by any method here.
     */
    private List<String> fileList= new ArrayList<>();

    final void convertFilePaths(){

        // Parent folder of recordDir, e.g. '/x/clips/a.mp4' gives '/x/clips'; a path with no '/'
        // makes lastIndexOf return -1 and substring throw.
        File file = new File(recordDir.substring(0,recordDir.lastIndexOf("/")));
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }

        outputPath = recordDir;

        // When this lookup for deviceId is non-null, two values read from it go to writeRawToMkv;
        // a null result takes the else branch with the fixed values 4 and 101.
        com.velravik.sdk.a.c.b_2 cloudDeviceBindInfo = com.velravik.sdk.a.a.a_2.a().a(deviceId);

        int result;

        int offsetFlag =0;
        if(cloudDeviceBindInfo != null){
           int meallType =  cloudDeviceBindInfo.a();
           int notifyType =  cloudDeviceBindInfo.c();

            for(int i = 0 ;i <  filePaths.size(); i++){
                Log.d("hyh","\nhyh filesPath["+i+"] = "+ filePaths.get(i));
            }
            // filePaths needs at least one entry because element 0 is read; offsetFlag becomes 1
            // only when that first path contains "00000001" and otherwise stays 0.
            if(filePaths.get(0).contains("00000001")){
                offsetFlag = 1;
            }

            if (cloudPlayback == null) {
                Log.e("hyh", "cloudPlayBackis null ");
            }
            // Gets the list, the two values from the lookup, offsetFlag and the app files
            // directory; a negative result skips the Decoder step and is only logged.
            result = cloudPlayback.writeRawToMkv(filePaths, notifyType ,meallType,offsetFlag, StorageUtil.getFilesPath(context));
            Log.e("hyh", "hyh thread 2.filesConvernMkv writeRawToMkv()  result =  "+result+";offsetFlag  = "+offsetFlag);
            if (result >= 0) {
                // Runs only after a non-negative writeRawToMkv result, passing the three shared
                // temp paths, outputPath and the flag 1.
                result = decoder.a(h265Path, g711aPath, outputPath, timestampPath, 1);
                Log.e("hyh", "hyh thread 3.filesConvernMkv writeNativeFilesToMkvOrMp4()  result =  "+result);
            }else{
                Log.e("hyh","hyh thread 11 writeRawToMkv result="+result);
            }
        }else{




            for(int i = 0 ;i <  filePaths.size(); i++){
                Log.d("hyh","\nhyh filesPath["+i+"] = "+ filePaths.get(i));
            }
            if(filePaths.get(0).contains("00000001")){
                offsetFlag = 1;
            }

            if (cloudPlayback == null) {
                Log.e("hyh", "cloudPlayBackis null ");
            }
            // Same sequence as the branch above, with 4 and 101 in place of the lookup values.
            result = cloudPlayback.writeRawToMkv(filePaths, 4,101,offsetFlag, StorageUtil.getFilesPath(context));
            Log.e("hyh", "hyh thread  writeRawToMkv()  result =  "+result+";offsetFlag  = "+offsetFlag);


            if (result >= 0) {
                Log.e("hyh", "hyh thread  11111 ");
                result = decoder.a(h265Path, g711aPath, outputPath, timestampPath, 1);
                Log.e("hyh", "hyh thread  writeNativeFilesToMkvOrMp4()  result =  "+result);
            }else{
                Log.e("hyh","hyh filesConvernMkv writeRawToMkv result="+result);

            }

        }

        Log.w("hyh","filesConvernMkv end");
        // Emptied here so the next batch starts from an empty list even if requestSecurityTokens
        // is not called again.
        filePaths.clear();
    }



    /**
     * Repeats the convertFilePaths sequence over fileList, but always targets test1.mp4 in the
     * files directory, creates no directory and leaves fileList as it is; fileList must hold at
     * least one entry.
     */
    private void convertFileList() {

        outputPath = StorageUtil.getFilesPath(context) + "/test1.mp4";
        com.velravik.sdk.a.c.b_2 cloudDeviceBindInfo = com.velravik.sdk.a.a.a_2.a().a(deviceId);

        int result;

        int offsetFlag =0;
        if(cloudDeviceBindInfo != null){
            int meallType =  cloudDeviceBindInfo.a();
            int notifyType =  cloudDeviceBindInfo.c();

            for(int i = 0 ;i <  fileList.size(); i++){
                Log.d("hyh","\nhyh filesPath["+i+"] = "+ fileList.get(i));
            }
            if(fileList.get(0).contains("00000001")){
                offsetFlag = 1;
            }

            if (cloudPlayback == null) {
                Log.e("hyh", "cloudPlayBackis null ");
            }
            result = cloudPlayback.writeRawToMkv(fileList, notifyType ,meallType,offsetFlag, StorageUtil.getFilesPath(context));
            Log.d("hyh", "hyh 2.filesConvernMkv writeRawToMkv()  result =  "+result+";offsetFlag  = "+offsetFlag);
            if (result >= 0) {
                result = decoder.a(h265Path, g711aPath, outputPath, timestampPath, 1);
                Log.d("hyh", "hyh 3.filesConvernMkv writeNativeFilesToMkvOrMp4()  result =  "+result);
            }else{
                Log.e("hyh","hyh filesConvernMkv writeRawToMkv result="+result);
            }
        }else{

            for(int i = 0 ;i <  fileList.size(); i++){
                Log.d("hyh","\nhyh filesPath["+i+"] = "+ fileList.get(i));
            }

            if(fileList.get(0).contains("00000001")){
                offsetFlag = 1;
            }

            if (cloudPlayback == null) {
                Log.e("hyh", "cloudPlayBackis null ");
            }
            result = cloudPlayback.writeRawToMkv(fileList, 4,101,offsetFlag, StorageUtil.getFilesPath(context));
            Log.d("hyh", "hyh 2.filesConvernMkv writeRawToMkv()  result =  "+result+";offsetFlag  = "+offsetFlag);


            if (result >= 0) {
                result = decoder.a(h265Path, g711aPath, outputPath, timestampPath, 1);
                Log.d("hyh", "hyh 3.filesConvernMkv writeNativeFilesToMkvOrMp4()  result =  "+result);
            }else{
                Log.e("hyh","hyh filesConvernMkv writeRawToMkv result="+result);

            }

        }
    }




    long startTime = 0;
    int retryCount = 0;

    /**
     * With no core threads and a SynchronousQueue, each task goes straight to an idle or new
     * thread, up to MAX_POOL_SIZE, and idle threads exit after 30 seconds. When all threads are
     * busy, a further submit is rejected by the default policy. synchronized stops two callers
     * from creating two pools.
     */
    public synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = new ThreadPoolExecutor(0, ThreadConfig.MAX_POOL_SIZE,
                    30L, TimeUnit.SECONDS,
                    new SynchronousQueue());
        }
        return executor;
    }

    private ExecutorService executor;

    /**
     * Built from the current static deviceId, e.g. id "abc" gives <files path>/doorbell/abc/ with
     * a trailing slash.
     */
    public String getDoorbellDir() {
        return StorageUtil.getFilesPath(context) + "/doorbell/" + deviceId + "/";
    }

    public void initDownloadExecutor() {
        if (downloadExecutor == null) {
            // 10 core threads, 12 at most, and a queue of 100: extra threads start only once the
            // queue is full. So with no task finishing, 120 submits run 10, queue 100, run 2 more
            // and reject the last 8.
            downloadExecutor = new ThreadPoolExecutor(10,12,1,TimeUnit.SECONDS,new LinkedBlockingQueue(100));
        }
    }

    /**
     * Absolute value of an int from a new Random; requestSecurityTokens uses it as the request id.
     */
    public static int randomId() {
        return Math.abs(new Random().nextInt());
    }

    public void startDownload(){
        submitDownloadTasks();
    }

    /**
     * Queues one DownloadTask per pendingFiles entry, passing this recorder and the entry's index.
     * pendingFiles must be set, and init must have run so that downloadExecutor exists.
     */
    public void submitDownloadTasks(){
        for (int i = 0;i<pendingFiles.size();i++){
            DownloadTask downloadTask = new DownloadTask(this, i);
            downloadExecutor.execute(downloadTask);
        }

    }


    public boolean deleteFile(String sPath) {
        return new File(sPath).delete();
    }
    /**
     * Only the first call stores ctx and builds the temp and log paths from it; later calls return
     * the same instance and ignore ctx.
     */
    public static ClipsRecorder getInstance(Context ctx){

        if (instance == null) {
            instance = new ClipsRecorder();
            context = ctx;
            h265Path = StorageUtil.getFilesPath(context) + "/db_raw_to_mkv_temp.h265";
            g711aPath = StorageUtil.getFilesPath(context) + "/db_raw_to_mkv_temp.g711a";
            timestampPath = StorageUtil.getFilesPath(context) + "/db_raw_to_mkv_temp.timestamps";
            // With root R, logDir becomes R/Log/ and tempMsgDir
            // R/Log/plugin_doorbell/tempMsgFile/.
            logDir = StorageUtil.getRootPath(context) + File.separator + "Log" + File.separator;
            tempMsgDir = logDir + "plugin_doorbell" + File.separator + "tempMsgFile" + File.separator;

        }
        return instance;
    }

    /**
     * Same as getInstance(ctx), but it overwrites the static deviceId on every call, even when the
     * instance already exists.
     */
    public static ClipsRecorder getInstance(Context ctx,String id){
        deviceId = id;
        if (instance == null) {
            instance = new ClipsRecorder();
            context = ctx;
            h265Path = StorageUtil.getFilesPath(context) + "/db_raw_to_mkv_temp.h265";
            g711aPath = StorageUtil.getFilesPath(context) + "/db_raw_to_mkv_temp.g711a";
            timestampPath = StorageUtil.getFilesPath(context) + "/db_raw_to_mkv_temp.timestamps";
            logDir = StorageUtil.getRootPath(context) + File.separator + "Log" + File.separator;
            tempMsgDir = logDir + "plugin_doorbell" + File.separator + "tempMsgFile" + File.separator;
        }
        return instance;
    }

    /**
     * msgId becomes the shared deviceId. A non-null callback replaces the previous one; a null
     * callback keeps it. Temp files from the previous conversion are deleted before the new one starts.
     */
    public ClipsRecorder init(String msgId,String fileName,Callback callback1){
        deviceId = msgId;
        if(callback1 != null)
        callback = callback1;
        initDownloadExecutor();
        // The temp paths must already be set by getInstance, since they are used here as file
        // paths.
        deleteFile(h265Path);
        deleteFile(g711aPath);
        deleteFile(timestampPath);
        startTime = System.currentTimeMillis();
        recordDir = fileName;
        // Returns the static singleton, which is this recorder whenever it came from getInstance
        // or Builder.
        return instance;
    }

    public String formatDate(long time) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(time);
        // Calendar.MONTH counts from 0, hence the +1; there is no zero padding, so day 5 of the
        // third month comes out as <year>_3_5.
        int month = instance.get(Calendar.MONTH) + 1;
        int i = instance.get(Calendar.YEAR);
        return i + "_" + month + "_" + instance.get(Calendar.DAY_OF_MONTH);

    }
    public void requestSecurityTokens( PushMsg msg, int channel)  {
        int requestId = randomId();
        // Emptied before a new token request so the next conversion starts from an empty list.
        filePaths.clear();
        Log.e(tag, "  mDeviceIdn:  " + deviceId);
        Velravik.get().getCloudService();
        // Sends the new request id, deviceId, the message create time, the constant 2, the channel
        // and 1000*60*2 = 120000. Replies go to SecurityTokensSubscriber and errors to
        // TokenErrorHandler, both given this recorder.
        CloudService.getService().getMsgSecurityTokens(requestId,deviceId, msg.getCreateTime(), 2, channel, 1000*60*2, true)
                .subscribeOn(g.h.c_2.c())
                .observeOn(g.a.b.a_2.a())
                .subscribe( new SecurityTokensSubscriber(this), new TokenErrorHandler(this));
    }


    /**
     * 删除目录下的所有文件和子目录，目录本身保留
     *
     * @param sPath 要清空的目录
     * @return 删除成功返回 true，否则返回 false。
     */
    public boolean deleteDir(String sPath) {
        // 如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            Log.w("hyh", "删除目录失败：" + sPath + "不存在！");
            return false;
        }
        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // Entries are handled in listFiles order, and the loop stops at the first one that fails,
        // leaving the rest in place; an empty directory returns true.
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) break;
            }
            // 删除子目录
            else if (files[i].isDirectory()) {
                // Recurses into subdirectories, so their contents are emptied the same way before
                // the loop moves on.
                flag = deleteDir(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) {
            System.out.println("删除目录失败！");
            return false;
        }
        return true;
    }

    public static class Builder {
        private String first;
        private String second;

        public Builder(String first, String second) {
            this.first = first;
            this.second = second;
        }

        public Builder setFirst(String first) {
            this.first = first;
            return this;
        }

        public Builder setSecond(String second) {
            this.second = second;
            return this;
        }

        public ClipsRecorder build(Context context) {

            // Delegates to getInstance(context), so every build returns the shared singleton, and
            // a Context passed after the first creation has no effect.
            return ClipsRecorder.getInstance(context);
        }

    }



    /**
     * An implementation is stored in the static callback field by init.
     */
    public interface Callback {
        void onStart();
        void onFileReady(String fileName);
        void onProgress(String fileName,long process);
        void onEnd();
    }

}
