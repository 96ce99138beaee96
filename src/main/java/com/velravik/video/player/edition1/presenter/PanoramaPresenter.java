/*
 * Drives the panorama feature for one view: it fetches or reuses a stored panorama image, asks a
 * device to capture a new one, feeds the device's frames to the shared DecodeFactory decoder and
 * uploads the finished image. getPanoramaPath compares a local file's MD5 with the server's and
 * downloads only on a mismatch; download and decodeImage write the Base64 body to the path from
 * getPanorama. drawPanorama starts a timeout, starts decoding and sends the draw command, and
 * parseParam unpacks each returned frame and hands it to the decoder. The decoder reports back
 * through the OnPanoramaResultCallback methods, which stop the timer, forward to the view and, on
 * success, upload the image. mDeviceId is set only in getPanoramaPath and is read by download and
 * uploadPanorama, so getPanoramaPath must run before those use it.
 */
package com.velravik.video.player.edition1.presenter;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.Base64;

import app.VelravikApplication;
import app.DeviceLogReportCache;

import com.garviza.video.plugin.R;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.callback.OnPanoramaDataCallback;
import com.velravik.sdk.device.constant.DataCode;
import com.velravik.sdk.device.constant.DataType;
import com.velravik.sdk.device.constant.DrawPanoControlType;
import com.velravik.sdk.device.constant.MsgType;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.DrawPanoramicRequest;
import com.velravik.sdk.device.service.request.GetDevDirectionRequest;
import com.velravik.sdk.device.service.request.SetDevDirectionRequest;
import com.velravik.sdk.device.service.response.GetDevDirectionResponse;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.result.iotdevice.GetDevicePanoramaResult;
import com.velravik.sdk.platform.result.iotdevice.UploadDevicePanoramaResult;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.video.player.edition1.decode.DecodeFactory;
import com.velravik.video.player.edition1.view.IPanoramaView;
import com.zendanor.video.base.mvp.IBaseView;
import com.zendanor.video.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Registered as the decoder's result listener in the constructor. The view field stays null unless
 * the given view implements IPanoramaView, and every view call below is guarded by a null check.
 */
public class PanoramaPresenter implements DecodeFactory.OnPanoramaResultCallback {
    private static String TAG = "PanoramaPresenter";
    private static final String PANODir = "pano";
    private static final String VelravikDir = "Fenravio";
    IPanoramaView iPanoramaView;
    /**
     * 240000 ms, or four minutes, that startTimer allows a draw to run before it reports failure.
     */
    private static final int TIME_OUT = 4 * 60 * 1000;
    /**
     * Created lazily by startTimer and set back to null by stopTimer, so a cancelled timer is
     * never started again.
     */
    private CountDownTimer countDownTimer;
    private int imgNum = 0;
    /**
     * The upload targets the device last passed to getPanoramaPath, not the one given to
     * drawPanorama.
     */
    String mDeviceId;
    /**
     * Starts at 0 and rises by one per drawPanorama call; each call keeps its own value so it can
     * filter frames.
     */
    int id;//绘制全景的指令id

    public PanoramaPresenter(IBaseView iBaseView) {
        if (iBaseView instanceof IPanoramaView) {
            this.iPanoramaView = (IPanoramaView) iBaseView;
        }
        // The factory is reached through getInstance on the application context, and this
        // presenter becomes its start, progress, success and failure listener.
        DecodeFactory.getInstance(VelravikApplication.mContext).setOnPanoramaResultCallback(this);
    }

    /**
     * 获取个人网盘中的全景图片
     */
    public void getPanoramaPath(final String deviceId) {
        mDeviceId = deviceId;
        // md5 returns an empty string when the file does not exist, so any non-empty server MD5
        // then forces a download.
        File file = new File(getPanorama(deviceId));
        final String md5 = md5(file);
        Velravik.get().getIotBlobDeviceService().getDevicePanorama(1001, deviceId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetDevicePanoramaResult>() {
                    @Override
                    public void call(GetDevicePanoramaResult result) {
                        // Downloads only when the server gives an MD5 that differs from the local
                        // one. Example: there is no local file, so md5 is empty, and the server
                        // reports a non-empty MD5; the two differ, so download runs.
                        if (!TextUtils.isEmpty(result.getImageMd5()) && !result.getImageMd5().equals(md5)) {
                            LogUtil.d(TAG, "getPanoramaPath() need download and start download");
                            download(result.getImageUrl());
                        } else {
                            LogUtil.d(TAG, "getPanoramaPath not need download");
                            if (iPanoramaView != null) {
                                // Reached when the server MD5 is empty or equals the local one.
                                // The local path is returned only if a local file was hashed and
                                // the server gave a URL; otherwise the view gets null.
                                if (!md5.equals("") && !result.getImageUrl().isEmpty()) {
                                    iPanoramaView.onPanoramaPath(getPanorama(deviceId));
                                } else {
                                    iPanoramaView.onPanoramaPath(null);
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (iPanoramaView != null) {
                            iPanoramaView.onPanoramaPath(null);
                        }
                        LogUtil.d(TAG, "failure");
                    }
                });
    }

    private void download(String imageUrl) {
        // A new client is built for every download.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();

        Request request = new Request.Builder().url(imageUrl).build();
        LogUtil.d(TAG, "download(String imageUrl): start download");
        // enqueue runs these callbacks on an OkHttp worker thread, not on the main thread that the
        // Rx paths observe on, so the view is called off the main thread here.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.d(TAG, "download(String imageUrl) :download failure");
                if (iPanoramaView != null) {
                    iPanoramaView.onPanoramaPath(null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-success HTTP status closes the response and returns without calling the
                // view.
                if (!response.isSuccessful()) {
                    LogUtil.d(TAG, "download(String imageUrl) : download failure");
                    response.close();
                    return;
                }
                LogUtil.d(TAG, "download(String imageUrl) : download success");
                // The body is treated as Base64 text. decodeImage creates the folder from getDir
                // and overwrites the file named by getPanorama, which is the same file
                // getPanoramaPath hashes on its next run.
                decodeImage(getDir(mDeviceId), getPanorama(mDeviceId), response.body().bytes());
                LogUtil.d(TAG, "download(String imageUrl) : save success");
                if (iPanoramaView != null) {
                    iPanoramaView.onPanoramaPath(getPanorama(mDeviceId));
                }
            }
        });
    }

    /**
     * 获取全景图片的路劲
     *
     * @param deviceId
     * @return
     */
    public String getPanorama(String deviceId) {
        // The path depends on the external storage root, the logged-in user name and the device id,
        // so each device of one user has its own file. getDir returns its parent folder.
        String absolutePath = Environment.getExternalStorageDirectory() + File.separator + VelravikDir + File.separator + VelravikApplication.get().getUsername() + File.separator + PANODir + File.separator + deviceId + "_out.jpg";
        return absolutePath;
    }

    /**
     * deviceId is not used. The folder is shared by all devices of the logged-in user and is the
     * parent of getPanorama's path.
     */
    public String getDir(String deviceId) {
        String absolutePath = Environment.getExternalStorageDirectory() + File.separator + VelravikDir + File.separator + VelravikApplication.get().getUsername() + File.separator + PANODir;
        return absolutePath;
    }

    /**
     * 将目标角度发送给设备，x轴角度先做偏移换算
     *
     * @param angle_x
     * @param angle_y
     */
    public void ptzControl(Device device, int angle_x, int angle_y) {

        // Shifts x down by 15 degrees and wraps values at or below the threshold. For example, 100
        // becomes 85 and 10 becomes 355; exactly 15 becomes 360, because only values above 15 are
        // reduced.
        if (angle_x > 15) {
            angle_x -= 15;
        } else {
            angle_x += 345;
        }
        SetDevDirectionRequest request = new SetDevDirectionRequest();
        request.setAngle_x(angle_x);
        request.setAngle_y(angle_y);
        // The channel number is fixed at 1, as in every request and frame this class builds.
        request.setCh_no(1);
        Velravik.get().getDeviceSdk().command().setDevDirection(device.getCmdDeviceInfo(), request)
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(BaseCmdResponse baseCmdResponse) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only errors that carry a device response code are examined. Codes 20184
                        // and 20185 both show the calibrating toast, and all other errors are
                        // dropped.
                        if(throwable instanceof BaseCmdResponse){
                            LogUtil.d(TAG, "ptzControl " + throwable.getMessage());
                            int code = ((BaseCmdResponse) throwable).getCode();
                            if(code == 20185||code == 20184){
                                ToastUtil.showToast(VelravikApplication.mContext, R.string.setting_pan_tilt_calibrating_calibrating);
                            }
                        }
                    }
                });
    }

    /**
     * 获取当前设备方向
     *
     * @param device
     */
    public void getDevDirection(Device device) {
        GetDevDirectionRequest request = new GetDevDirectionRequest();
        request.setCh_no(1);
        // The angles reach the view on the main thread as the device reports them, without the
        // 15-degree offset that ptzControl applies when sending.
        Velravik.get().getDeviceSdk().command().getDevDirection(device.getCmdDeviceInfo(), request)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetDevDirectionResponse>() {
                    @Override
                    public void call(GetDevDirectionResponse response) {
                        if (iPanoramaView != null) {
                            iPanoramaView.onDirection(response.getAngle_x(), response.getAngle_y());
                        }
                    }
                }, new Action1<Throwable>() {
                    // Failures are ignored, so on an error the view receives no direction.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * 开始生成全景图
     */

    public void drawPanorama(Device device) {
        final DeviceLogReportCache deviceLogReportCache = DeviceLogReportCache.getInstance();
        deviceLogReportCache.setDrawPanoramaCache("drawPanoramaSTART");
        DrawPanoramicRequest request = new DrawPanoramicRequest();
        request.setCh_no(1);
        request.setDraw_cmd(DrawPanoControlType.DANADRAWPANORAMIC_CMD_START);
        // The number of images the device should capture comes from the application-wide panoNum.
        request.setTotal(VelravikApplication.panoNum);
        request.setHas_draw_id(true);
        // draw_id is copied before the increment, so the first draw uses 0 and the next uses 1.
        // The listener below compares incoming frames against this captured value.
        final int draw_id = id;
        id++;
        request.setDraw_id(draw_id);
        // The timeout starts before the command is sent, so a command that never answers still
        // ends in onFinish after four minutes unless stopTimer runs first.
        startTimer();
        // The decoder is started for this device before the command, so the frames that parseParam
        // passes on already have a running decoder.
        DecodeFactory.getInstance(VelravikApplication.mContext).start(device.getDeviceId());//先开始解码
        OnPanoramaDataCallback callback = new OnPanoramaDataCallback() {

            @Override
            public void onReceiver(String did, MsgType msgType, byte[] data) {
                LogUtil.d(TAG, "drawPanorama(): data " + data.length);
                // Only dana_data messages carry images; other message types are logged by size and
                // dropped.
                if (msgType == MsgType.dana_data) {
                    LogUtil.d(TAG, "drawPanorama(): data type = MsgType.dana_data");
                    deviceLogReportCache.setDrawPanoramaCache("drawPanorama drawPanorama():  registerPanorama onReceiver  接收到数据  data：" + data.length);
                    parseParam(did, data, draw_id);
                }
            }
        };
        final long actiontime = System.currentTimeMillis();
        Velravik.get().getDeviceSdk().command().drawPanormic(device.getCmdDeviceInfo(), request, callback)
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(BaseCmdResponse baseCmdResponse) {
                        LogUtil.d(TAG, "drawPanorama(): drawPanorama success--> getCode = " + baseCmdResponse.getCode());
                        deviceLogReportCache.setDrawPanoramaCache("drawPanorama registerPanorama  drawPanorama success，");
                        deviceLogReportCache.setDrawPanoramaCache("drawPanorama 调用 设备 drawPanormic成功");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.d(TAG, "drawPanorama(): obtainPspImage " + throwable.getMessage());
                        // Cancels the timeout so that onFinish cannot report this failure a second
                        // time.
                        stopTimer();
                        LogUtil.d(TAG, "drawPanorama(): drawPanorama failure");
                        deviceLogReportCache.setDrawPanoramaCache("drawPanorama registerPanorama  drawPanorama failure");
                        deviceLogReportCache.setDrawPanoramaCache("drawPanorama 调用 设备 drawPanormic失败");
                        if(throwable instanceof BaseCmdResponse) {
                            if (((BaseCmdResponse) throwable).getCode() == 20185) {
                                ToastUtil.showToast(VelravikApplication.mContext,R.string.setting_pan_tilt_calibrating_calibrating);
                            }
                        }
                        // With a view attached the failure is shown; without one it is only
                        // recorded as a push event with code -5009.
                        if (iPanoramaView != null) {
                            iPanoramaView.onPanoramaFailure("绘制失败");
                        }else {
                            deviceLogReportCache.setDrawPanoramaCache("drawPanorama 调用 设备 drawPanormic失败  iPanoramaView == null");
                            deviceLogReportCache.DrawPanoramaPushEvent(actiontime, VelravikApplication.get().getHostDeviceId(),
						        UserCache.getCache().getUser().getUserDecryptId(), System.currentTimeMillis(), 2, "drawPanorama startTimer", -5009);
                        }
                    }
                });
    }

    /**
     * Unpacks one device frame. After a 15-byte prefix it reads a big-endian command length, then
     * three fields (draw id, image count, image index), then a last 5-byte header before the image
     * bytes. Each field has a 4-byte little-endian length and one more byte before its value. If
     * any bounds check fails, the frame is dropped silently.
     */
    private void parseParam(String did, byte[] data, int draw_id) {
        DeviceLogReportCache deviceLogReportCache = DeviceLogReportCache.getInstance();
        deviceLogReportCache.setDrawPanoramaCache("drawPanorama registerPanorama  drawPanorama parseParam 处理数据");
        if (data == null || data.length < 15) {
            return;
        }
        // The first 15 bytes are skipped. A frame of exactly 15 bytes leaves an empty array, which
        // the next check rejects.
        byte[] temp = Arrays.copyOfRange(data, 15, data.length);


        byte[] bytes = temp;
        int position = 0;
        if (!isReadable(bytes, position, 2 + 4)) {
            return;
        }
        byte typeHigh = bytes[position];//高位
        byte typeLow = bytes[position + 1];
        position += 2;
        int BaseLength = 7;//基本长度
        //get cmd length
        int cmdLength = getLengthNet(bytes, position);
        // Rejects negative lengths, which getLengthNet returns when the top byte is 0x80 or more.
        if (cmdLength < 0 || cmdLength > bytes.length) {
            return;
        }
        // Worked example: with cmdLength 3, the first field header starts at index 10 (3 + 7).
        int totalLength = cmdLength + BaseLength;
        position = totalLength;
        if (!isReadable(bytes, position, 4 + 1 + 1)) {
            return;
        }
        int kkLength = getLength(bytes, position);
        position += 4 + 1;

        // The id is read as a signed byte and must equal the draw_id captured by drawPanorama, so
        // frames from an earlier draw are ignored.
        int drawId = bytes[position];
        //判断是否是这次的图片
        if (drawId != draw_id) {
            return;
        }
        // The length is checked after the id comparison, against the bytes left from the value's
        // start. Continuing the example, the id sits at index 15, and a length of 1 puts the next
        // field header at index 16.
        if (kkLength < 0 || kkLength > bytes.length - position) {
            return;
        }
        position += kkLength;


        //判断图片数目
        if (!isReadable(bytes, position, 4 + 1 + 1)) {
            return;
        }
        int kkLength1 = getLength(bytes, position);
        position += 4 + 1;
        // In the example the total count sits at index 21, the first byte after this field's
        // 5-byte header.
        byte jpegNumTotal = bytes[position];
        LogUtil.d(TAG, "parseParam(): pic num = " + jpegNumTotal);
        deviceLogReportCache.setDrawPanoramaCache("drawPanorama registerPanorama  drawPanorama parseParam 处理数据  pic num = " + jpegNumTotal);
        if (kkLength1 < 0 || kkLength1 > bytes.length - position) {
            return;
        }
        position += kkLength1;


        //判断哪一张图片
        if (!isReadable(bytes, position, 4 + 1 + 1)) {
            return;
        }
        int kkLength2 = getLength(bytes, position);
        position += 4 + 1;
        byte jpeg = bytes[position];
        // imgNum keeps the index of the latest frame received.
        imgNum = jpeg;
        LogUtil.d(TAG, "parseParam(): pic current = " + jpeg);
        deviceLogReportCache.setDrawPanoramaCache("drawPanorama registerPanorama  drawPanorama parseParam 处理数据  pic current = " + jpeg);
        if (kkLength2 < 0 || kkLength2 > bytes.length - position) {
            return;
        }
        position += kkLength2;

        //解析图片
        if (!isReadable(bytes, position, 4 + 1)) {
            return;
        }
        // The last field's length is not read. Everything after its 5-byte header, up to the end
        // of the frame, is taken as image data.
        position += (4 + 1);
        byte[] newbyte = Arrays.copyOfRange(bytes, position, bytes.length);
        AvData avData = new AvData();
        avData.setCh_no(1);
        avData.setData(newbyte);
        avData.setData_type(DataType.VIDEO_DATA);
        avData.setKey_frame(1);
        // Size is set to the length of the whole received frame, including the 15-byte prefix and
        // the headers, not to the length of newbyte.
        avData.setSize(data.length);
        // The image index serves as the timestamp, and every frame is marked as an H.265 key frame
        // on channel 1.
        avData.setTime_stamp((int) jpeg);
        avData.setData_code(DataCode.H265);
        avData.setType(1);
        DecodeFactory.getInstance(VelravikApplication.mContext).putData(did, avData);

        // When the index equals the announced total, the view is told the transfer is over. With a
        // total of 4, this fires on the frame whose index is 4, whatever order the frames came in;
        // the finished image still arrives later through the decoder callbacks.
        if (jpeg == jpegNumTotal) {
            deviceLogReportCache.setDrawPanoramaCache("drawPanorama registerPanorama  drawPanorama parseParam 处理数据  pic current = " + jpeg + "total绘制结束。开始合成");
            if (iPanoramaView != null) {
                iPanoramaView.onPanoramaTransmitFinish();
            }
        }
    }

    /**
     * True when count bytes starting at position fit in the array. Example: with length 10 and
     * position 4, a count of 6 passes because 4 ≤ 4, while 7 fails.
     */
    private static boolean isReadable(byte[] bytes, int position, int count) {
        return position >= 0 && count >= 0 && position <= bytes.length - count;
    }

    /**
     * Reads four bytes, lowest first, each as unsigned. A top byte of 0x80 or above gives a
     * negative result, and callers reject a negative result. Example: 05 01 00 00 gives
     * 5 + 256 = 261.
     */
    private int getLength(byte[] bytes, int position) {
        return (bytes[position] & 0xff) | ((bytes[position + 1] & 0xff) << 8) | ((bytes[position + 2] & 0xff) << 16) | ((bytes[position + 3] & 0xff) << 24);
    }

    /**
     * Reads four bytes, highest first, with the same unsigned-byte and sign behaviour as
     * getLength. Example: 00 00 01 02 gives 256 + 2 = 258.
     */
    private int getLengthNet(byte[] bytes, int position) {
        return ((bytes[position] & 0xff) << 24) | ((bytes[position + 1] & 0xff) << 16) | ((bytes[position + 2] & 0xff) << 8) | (bytes[position + 3] & 0xff);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public Bitmap blur(Bitmap bitmap) {
        // The output matches the input's size and uses ARGB_8888, the four 8-bit channels that the
        // U8_4 element below works on.
        Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript rs = RenderScript.create(VelravikApplication.mContext);
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation allOut = Allocation.createFromBitmap(rs, outputBitmap);
        // The blur radius is 20 pixels; ScriptIntrinsicBlur accepts values above 0 up to 25.
        blurScript.setRadius(20);
        blurScript.setInput(allIn);
        blurScript.forEach(allOut);
        allOut.copyTo(outputBitmap);
        // The input bitmap is recycled, so callers must use only the returned bitmap afterwards.
        // The RenderScript context is destroyed once the result has been copied out.
        bitmap.recycle();
        rs.destroy();
        return outputBitmap;
    }

    /**
     * Called by the decoder. Like the other three callbacks below, it is forwarded only when a
     * view is attached.
     */
    @Override
    public void onPanoramaStart() {
        if (iPanoramaView != null) {
            iPanoramaView.onPanoramaStart();
        }
    }

    @Override
    public void onPanoramaProgress(String did, int progress) {
        if (iPanoramaView != null) {
            iPanoramaView.onPanoramaProgress(did, progress);
        }
    }

    /**
     * Stops the timeout first so onFinish cannot report a failure after success, then uploads the
     * image at outPath.
     */
    @Override
    public void onPanoramaSuccess(String outPath) {
        stopTimer();
        if (iPanoramaView != null) {
            iPanoramaView.onPanoramaSuccess(outPath);
        }
        //上传到云端
        uploadPanorama(outPath);
    }

    /**
     * The decoder's failure code is not passed on; the view gets the same fixed message as the
     * other failure paths.
     */
    @Override
    public void onPanoramaFailure(int failure) {
        stopTimer();
        if (iPanoramaView != null) {
            iPanoramaView.onPanoramaFailure("绘制失败");
        }
    }

    /**
     * Sends the file's MD5 and Base64 text for mDeviceId. Both are computed on the calling thread,
     * as arguments, before subscribe moves the request to another thread, and the outcome is only
     * logged.
     */
    private void uploadPanorama(String outPath) {
        LogUtil.d(TAG, "uploadPanorama():  upload start");
        Velravik.get().getIotBlobDeviceService().uploadDevicePanorama(1002, mDeviceId, md5(new File(outPath)), encodeImage(outPath))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UploadDevicePanoramaResult>() {
                    @Override
                    public void call(UploadDevicePanoramaResult result) {
                        LogUtil.d(TAG, "uploadPanorama(): upload success");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.d(TAG, "uploadPanorama(): upload failure");
                    }
                });
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the file. It returns an empty string for a
     * null, missing or non-regular file and on any read error, and getPanoramaPath treats that
     * empty string as no local image.
     */
    private String md5(File file) {
        if (file == null || !file.isFile() || !file.exists()) {
            return "";
        }
        String value = "";
        FileInputStream in = null;
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads in 8 KB chunks, so the whole image is never held in memory at once.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digester.update(buffer, 0, len);
            }
            byte[] digest = digester.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                String t = Integer.toHexString(b & 0xff);
                // toHexString drops the leading zero, so byte 0x0a gives "a", which is padded to
                // "0a" to keep two characters per byte.
                if (t.length() == 1) {
                    t = "0" + t;
                }
                sb.append(t);
            }
            value = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return value;
    }

    /**
     * Reads the whole file in one read sized by available() and returns it as Base64; if opening
     * fails, the empty array encodes to an empty string. Base64.DEFAULT inserts line breaks into
     * the output.
     */
    private static String encodeImage(String imgFilePath) {
        byte[] d = new byte[0];
        FileInputStream imgFile = null;
        try {
            imgFile = new FileInputStream(imgFilePath);
            d = new byte[imgFile.available()];
            imgFile.read(d);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (imgFile != null)
                try {
                    imgFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return Base64.encodeToString(d, Base64.DEFAULT);
    }

    /**
     * Creates parentPath if needed, decodes the bytes as Base64 and overwrites fileName with the
     * result. IOExceptions are printed rather than thrown.
     */
    public static void decodeImage(String parentPath, String fileName, byte[] bytes) {
        File file = new File(parentPath);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        // Invalid Base64 makes decode throw IllegalArgumentException, which this method does not
        // catch.
        byte[] d = Base64.decode(bytes, Base64.DEFAULT);
        File file1 = new File(fileName);
        if (!file1.exists()) {
            try {
                file1.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream mFos = null;
        try {
            mFos = new FileOutputStream(file1);
            mFos.write(d);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (mFos != null) {
                try {
                    mFos.flush();
                    mFos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void startTimer() {
        final DeviceLogReportCache deviceLogReportCache = DeviceLogReportCache.getInstance();
        deviceLogReportCache.setDrawPanoramaCache("drawPanoramaSTART  startTimer");
        final long actiontime = System.currentTimeMillis();
        // An existing timer is reused and restarted from the full four minutes, so stopTimer must
        // run before a fresh one is built. actiontime and the logging cache are captured only when
        // a timer is created.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(TIME_OUT, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    LogUtil.d(TAG, "startTimer():millisUntilFinished : " + millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    // The timeout is reported, and the -5001 event pushed, only when a view is
                    // attached.
                    if (iPanoramaView != null) {
                        iPanoramaView.onPanoramaFailure("绘制失败");
                        deviceLogReportCache.setDrawPanoramaCache("drawPanoramaSTART  startTimer TIME_OUT  绘制失败");
                        deviceLogReportCache.DrawPanoramaPushEvent(actiontime, VelravikApplication.get().getHostDeviceId(),
						        UserCache.getCache().getUser().getUserDecryptId(), System.currentTimeMillis(), 2, "drawPanorama startTimer", -5001);
                    }
                }
            };
        }
        countDownTimer.start();
    }

    private void stopTimer() {
        if (countDownTimer != null) {
            // Setting the field to null after cancel lets the next startTimer create a timer with
            // a new action time.
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
