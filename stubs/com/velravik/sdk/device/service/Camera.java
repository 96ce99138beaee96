// Stand-in for the camera reached over the network, one per device id. It keeps the device's
// state (streams, talk, PTZ angles, flip, quality, sleep, presets, plans, SD card and playback),
// answers each command from that state and, while streams are open, pushes generated frames (JPEG
// pictures, which the decoder stand-in decodes) to the callbacks registered in SdkManager's
// dispatchers from its own background thread. A camera the platform lists as offline can't be reached.
// Asked for a panorama, it turns once round and sends its picture at each step as panorama packets.
package com.velravik.sdk.device.service;

import android.graphics.Bitmap;

import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.bean.CruisePlan;
import com.velravik.sdk.device.bean.Psp_PspInfo;
import com.velravik.sdk.device.bean.RecordInfo;
import com.velravik.sdk.device.bean.RecordPlan;
import com.velravik.sdk.device.bean.ShutdownPlan;
import com.velravik.sdk.device.callback.OnConnectionStatusCallback;
import com.velravik.sdk.device.callback.OnDevStatusChangeCallback;
import com.velravik.sdk.device.callback.OnPanoramaDataCallback;
import com.velravik.sdk.device.callback.data.OnAudioDataCallback;
import com.velravik.sdk.device.callback.data.OnVideoDataCallback;
import com.velravik.sdk.device.constant.AlarmLevel;
import com.velravik.sdk.device.constant.ConnectWay;
import com.velravik.sdk.device.constant.DataCode;
import com.velravik.sdk.device.constant.DataType;
import com.velravik.sdk.device.constant.DrawPanoControlType;
import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.device.constant.MotionTrackStatus;
import com.velravik.sdk.device.constant.MsgType;
import com.velravik.sdk.device.constant.PTZ;
import com.velravik.sdk.device.constant.Weekday;
import com.velravik.sdk.device.service.request.*;
import com.velravik.sdk.device.service.response.*;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.service.CloudPlatform;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Camera {
    public static final int ERR_ASLEEP = 20180, ERR_TALK_BUSY = 20181, ERR_BORDER = 20181, ERR_CALIBRATING = 20185,
            ERR_UNREACHABLE = 20195, ERR_NO_SD = 20191, ERR_STATE = 20192, ERR_PARAM = 20193, ERR_FULL = 20194,
            ERR_UNKNOWN = 20199;
    static final int FPS = 25, TICK_MS = 1000 / FPS, GOP = 2 * FPS, PTZ_DEG_PER_S = 30, X_MAX = 360, Y_MAX = 90,
            MAX_PSP = 6, CALIB_MS = 10000, FORMAT_MS = 8000, SEGMENT_S = 600, SAMPLES = 8000 / FPS;
    static final long SD_SIZE_MB = 30436;
    static final String API_VER = "1.0.190315", SD_CONN = "SD_CONN", AUDIO_CONN = "AUDIO_CONN";
    private static final Map<String, Camera> CAMERAS = new ConcurrentHashMap<>();

    final String id;
    /** Open live connections: name -> {channel, frames sent}. */
    private final Map<String, int[]> live = new HashMap<>();
    private boolean audioOn, talkOn, sdOn, sdPaused;
    private long talkBytes, sdPosMs;
    private int sdRate = 1, sdFrames;
    private double phase;
    private Thread pusher, panoDraw;
    private String pictureScene;
    private byte[] pictureBytes;
    private final List<Runnable> notices = new ArrayList<>();

    private int status, led, quality, sensorMode, cruiseMode, cruiseStatus, stay, x, y;
    private FlipType flip;
    private MotionTrackStatus track;
    private AlarmLevel motion, sound;
    private PTZ moving;
    private long moveStart, calibEnd, formatStart, sleepStart, recordFromS;
    private final List<long[]> sleeps = new ArrayList<>();
    private final Map<Integer, Psp_PspInfo> psp = new LinkedHashMap<>();
    private final Map<Integer, int[]> pspPos = new HashMap<>();
    private final List<RecordPlan> recordPlans = new ArrayList<>();
    private final List<CruisePlan> cruisePlans = new ArrayList<>();
    private final List<ShutdownPlan> sleepPlans = new ArrayList<>();

    Camera(String id) {
        this.id = id;
        // The card's history is made up rather than read from a card: it begins on a 600-second
        // boundary two days before this object was created. For example, created at 1,000,000,250
        // s, the boundary is 1,000,000,200 and recordFromS is 999,827,400.
        recordFromS = System.currentTimeMillis() / 1000 / SEGMENT_S * SEGMENT_S - 2 * 86400;
        reset();
    }

    public static Camera of(String deviceId) {
        return CAMERAS.computeIfAbsent(deviceId, Camera::new);
    }

    /** Stops every camera's frame pushing and forgets all cameras (a fresh start). */
    public static void resetAll() {
        for (Camera c : CAMERAS.values()) {
            synchronized (c) {
                if (c.pusher != null) c.pusher.interrupt();
            }
        }
        CAMERAS.clear();
    }

    /** Factory settings. */
    private void reset() {
        quality = 60;
        sensorMode = 0;
        led = 1;
        flip = FlipType.UPRIGHT;
        track = MotionTrackStatus.CLOSE;
        motion = AlarmLevel.Medium;
        sound = AlarmLevel.Close;
        cruiseMode = 0;
        cruiseStatus = 0;
        stay = 10;
        x = 180;
        y = 45;
        moving = null;
        psp.clear();
        pspPos.clear();
        cruisePlans.clear();
        sleepPlans.clear();
        recordPlans.clear();
        RecordPlan plan = new RecordPlan();
        plan.setRecord_no(1);
        plan.setWeek(Arrays.asList(Weekday.values()));
        plan.setStart_time("00:00:00");
        plan.setEnd_time("23:59:59");
        plan.setStatus_open(true);
        recordPlans.add(plan);
    }

    int handle(CmdDeviceInfo info, BaseCmdRequest q, BaseCmdResponse r) {
        Device platformDevice = CloudPlatform.get().getDevice(id);
        if (platformDevice != null && platformDevice.getOnlineType() == OnlineType.OFFLINE) {
            return ERR_UNREACHABLE;
        }
        int code;
        List<Runnable> out;
        synchronized (this) {
            settle();
            code = exec(info.getConnectWay(), q, r);
            out = new ArrayList<>(notices);
            notices.clear();
        }
        for (Runnable n : out) n.run();
        return code;
    }

    private int exec(ConnectWay way, BaseCmdRequest q, BaseCmdResponse r) {
        String cmd = q.getClass().getSimpleName().replace("Request", "");
        long now = System.currentTimeMillis();
        if (status == 1 && Arrays.asList("StartVideo", "StartAudio", "StartTalkBack", "SendMediaData", "PlayRecord",
                "PtzCtrl", "SetDevDirection", "CallPSP", "TriggerPtzCalib", "DrawPanoramic", "SdFormat").contains(cmd)) {
            return ERR_ASLEEP;
        }
        if (now < calibEnd && Arrays.asList("PtzCtrl", "SetDevDirection", "CallPSP", "GetPSP", "SetPSP",
                "DrawPanoramic", "TriggerPtzCalib").contains(cmd)) {
            return ERR_CALIBRATING;
        }
        String conn = way == ConnectWay.VIDEO_CONN_4K ? way.getConnName() : ConnectWay.VIDEO.getConnName();
        switch (cmd) {
            case "StartVideo": {
                StartVideoRequest s = (StartVideoRequest) q;
                if (s.video_quality > 0) quality = s.video_quality;
                live.put(conn, new int[]{s.ch_no, 0});
                startPusher();
                return 0;
            }
            case "StopVideo":
                live.remove(conn);
                return 0;
            case "StartAudio":
                audioOn = true;
                startPusher();
                return 0;
            case "StopAudio":
                audioOn = false;
                return 0;
            case "StartTalkBack":
                if (talkOn) return ERR_TALK_BUSY;
                talkOn = true;
                talkBytes = 0;
                return 0;
            case "StopTalkBack":
                talkOn = false;
                return 0;
            case "SendMediaData":
                if (!talkOn) return ERR_STATE;
                talkBytes += ((SendMediaDataRequest) q).data.getSize();
                return 0;
            case "SendDanaData":
                // The data is dropped: nothing reaches any device, and success is always returned.
                return 0;
            case "PlayRecord": {
                if (sdState() != 2) return ERR_NO_SD;
                long t = ((PlayRecordRequest) q).time_stamp;
                for (RecordInfo ri : records()) {
                    if (ri.getStart_time() + ri.getLength() > t) {
                        sdPosMs = Math.max(t, ri.getStart_time()) * 1000;
                        sdOn = true;
                        sdPaused = false;
                        sdFrames = 0;
                        startPusher();
                        return 0;
                    }
                }
                return ERR_PARAM;
            }
            case "StopPlayRecord":
                sdOn = false;
                return 0;
            case "PlayRecordCtrl": {
                int action = ((PlayRecordCtrlRequest) q).action;
                if (!sdOn) return ERR_STATE;
                if (action != 1 && action != 2) return ERR_PARAM;
                sdPaused = action == 2;
                if (!sdPaused) startPusher();
                return 0;
            }
            case "SetPlayRecordSpeed": {
                int rate = ((SetPlayRecordSpeedRequest) q).rec_rate;
                if (rate < 2 || rate > 4) return ERR_PARAM;
                // A level: 2 plays at 1x, 3 at 2x, 4 at 4x.
                sdRate = 1 << (rate - 2);
                return 0;
            }
            case "RecordList": {
                if (sdState() != 2) return ERR_NO_SD;
                RecordListRequest l = (RecordListRequest) q;
                List<RecordInfo> list = new ArrayList<>();
                for (RecordInfo ri : records()) {
                    if (ri.getStart_time() + ri.getLength() > l.last_time && (l.get_num <= 0 || list.size() < l.get_num)) {
                        list.add(ri);
                    }
                }
                ((RecordListResponse) r).rec_lists = list.toArray(new RecordInfo[0]);
                return 0;
            }
            case "GetVideoQuality":
                ((GetVideoQualityResponse) r).video_quality = quality;
                return 0;
            case "SetVideo": {
                int v = ((SetVideoRequest) q).video_quality;
                if (v <= 0 || v > 100) return ERR_PARAM;
                quality = v;
                return 0;
            }
            case "PtzCtrl":
                return ptz(((PtzCtrlRequest) q).code);
            case "PtzPosition":
                ((PtzPositionResponse) r).angle_x = x;
                ((PtzPositionResponse) r).angle_y = y;
                return 0;
            case "GetDevDirection":
                ((GetDevDirectionResponse) r).angle_x = x;
                ((GetDevDirectionResponse) r).angle_y = y;
                return 0;
            case "SetDevDirection": {
                SetDevDirectionRequest d = (SetDevDirectionRequest) q;
                if (d.angle_x < 0 || d.angle_x > X_MAX || d.angle_y < 0 || d.angle_y > Y_MAX) return ERR_BORDER;
                moving = null;
                x = d.angle_x;
                y = d.angle_y;
                return 0;
            }
            case "SetDevStatus":
                return setStatus(((SetDevStatusRequest) q).status);
            case "GetDevStatus":
                ((GetDevStatusResponse) r).status = status;
                return 0;
            case "GetFlip":
                ((GetFlipResponse) r).flip_type = flip;
                return 0;
            case "SetFlip":
                if (((SetFlipRequest) q).flip_type == null) return ERR_PARAM;
                flip = ((SetFlipRequest) q).flip_type;
                return 0;
            case "GetLedStatus":
                ((GetLedStatusResponse) r).status = led;
                return 0;
            case "SetLedStatus": {
                int st = ((SetLedStatusRequest) q).status;
                if (st != 0 && st != 1) return ERR_PARAM;
                led = st;
                return 0;
            }
            case "GetSensorMode":
                ((GetSensorModeResponse) r).mode = sensorMode;
                return 0;
            case "SetSensorMode":
                sensorMode = ((SetSensorModeRequest) q).mode;
                return 0;
            case "TriggerPtzCalib":
                calibEnd = now + CALIB_MS;
                moving = null;
                x = 180;
                y = 45;
                return 0;
            case "GetPtzCalibStatus":
                ((GetPtzCalibStatusResponse) r).status = now < calibEnd ? 1 : 0;
                return 0;
            case "GetMotionTrackStatus":
                ((GetMotionTrackStatusResponse) r).motionTrackStatus = track;
                return 0;
            case "SetMotionTrackStatus":
                if (((SetMotionTrackStatusRequest) q).status == null) return ERR_PARAM;
                track = ((SetMotionTrackStatusRequest) q).status;
                return 0;
            case "GetAlarm":
                ((GetAlarmResponse) r).motion_detection = motion;
                ((GetAlarmResponse) r).opensound_detection = sound;
                return 0;
            case "GetBaseInfo":
                ((GetBaseInfoResponse) r).api_ver = API_VER;
                return 0;
            case "GetNetInfo":
                ((GetNetInfoResponse) r).ipaddr = "192.168.1." + (2 + Math.abs(id.hashCode() % 250));
                return 0;
            case "GetSdcStatus": {
                GetSdcStatusResponse s = (GetSdcStatusResponse) r;
                s.status = sdState();
                s.formatProgress = (int) Math.min(100, (now - formatStart) * 100 / FORMAT_MS);
                s.sdSize = SD_SIZE_MB;
                long used = 0;
                for (RecordInfo ri : records()) used += ri.getLength();
                s.sdFree = Math.max(0, SD_SIZE_MB - used / 20);
                return 0;
            }
            case "SdFormat":
                if (sdState() == 3) return ERR_STATE;
                formatStart = now;
                sdOn = false;
                recordFromS = (now + FORMAT_MS) / 1000;
                sleeps.clear();
                return 0;
            case "GetRecordPlan":
                ((GetRecordPlanResponse) r).rec_plans = new ArrayList<>(recordPlans);
                ((GetRecordPlanResponse) r).rec_plans_count = recordPlans.size();
                return 0;
            case "SetRecordPlan": {
                RecordPlan p = ((SetRecordPlanRequest) q).recordPlan;
                recordPlans.removeIf(o -> o.getRecord_no() == p.getRecord_no());
                if (p.isStatus_open()) recordPlans.add(p);
                return 0;
            }
            case "GetCruiseConf": {
                GetCruiseConfResponse c = (GetCruiseConfResponse) r;
                c.mode = cruiseMode;
                c.has_status = true;
                c.status = cruiseStatus;
                c.stay_duration = stay;
                return 0;
            }
            case "SetCruiseConf": {
                SetCruiseConfRequest c = (SetCruiseConfRequest) q;
                cruiseMode = c.mode;
                if (c.has_stay_duration) stay = c.stay_duration;
                if (c.has_status) cruiseStatus = c.status;
                return 0;
            }
            case "GetCruisePlan":
                ((GetCruisePlanResponse) r).cr_plans = cruisePlans.toArray(new CruisePlan[0]);
                ((GetCruisePlanResponse) r).cr_plans_count = cruisePlans.size();
                return 0;
            case "SetCruisePlan": {
                CruisePlan p = ((SetCruisePlanRequest) q).cruisePlan;
                cruisePlans.removeIf(o -> o.plan_no == p.plan_no);
                if (p.status_open) cruisePlans.add(p);
                return 0;
            }
            case "GetShutdownConf":
                ((GetShutdownConfResponse) r).plans = sleepPlans.toArray(new ShutdownPlan[0]);
                ((GetShutdownConfResponse) r).opt_type = sleepPlans.isEmpty() ? 0 : 1;
                return 0;
            case "SetShutdownConf": {
                ShutdownPlan p = ((SetShutdownConfRequest) q).plan;
                sleepPlans.removeIf(o -> o.plan_no == p.plan_no);
                if (p.status_open) sleepPlans.add(p);
                return 0;
            }
            case "DeviceReboot":
                dropAll();
                moving = null;
                return 0;
            case "DeviceReset":
                dropAll();
                reset();
                return 0;
            case "DrawPanoramic": {
                DrawPanoramicRequest d = (DrawPanoramicRequest) q;
                if (d.draw_cmd == null || d.total <= 0) return ERR_PARAM;
                panoDraw = null;
                if (d.draw_cmd == DrawPanoControlType.DANADRAWPANORAMIC_CMD_START) {
                    int x0 = x, y0 = y;
                    panoDraw = new Thread(() -> drawPanorama(d.draw_id, d.total, x0, y0), "panorama-" + id);
                    panoDraw.setDaemon(true);
                    panoDraw.start();
                }
                return 0;
            }
            case "GetPSP":
                ((GetPSPResponse) r).psp = psp.values().toArray(new Psp_PspInfo[0]);
                return 0;
            case "SetPSP": {
                Psp_PspInfo p = ((SetPSPRequest) q).psp;
                if (!p.is_set()) {
                    pspPos.remove(p.getPsp_id());
                    return psp.remove(p.getPsp_id()) == null ? ERR_PARAM : 0;
                }
                if (!psp.containsKey(p.getPsp_id())) {
                    if (psp.size() >= MAX_PSP) return ERR_FULL;
                    pspPos.put(p.getPsp_id(), new int[]{x, y});
                }
                Psp_PspInfo copy = new Psp_PspInfo();
                copy.setPsp_id(p.getPsp_id());
                copy.setPsp_name(p.getPsp_name());
                copy.setIs_set(true);
                psp.put(p.getPsp_id(), copy);
                return 0;
            }
            case "GetPspImage": {
                int pid = ((GetPspImageRequest) q).psp_id;
                if (!psp.containsKey(pid)) return ERR_PARAM;
                int[] pos = pspPos.get(pid);
                ((GetPspImageResponse) r).image = new String[]{Base64.getEncoder().encodeToString(picture(ConnectWay.VIDEO.getConnName(), pos[0], 0))};
                return 0;
            }
            case "CallPSP": {
                int[] pos = pspPos.get(((CallPSPRequest) q).psp_id);
                if (pos == null) return ERR_PARAM;
                moving = null;
                x = pos[0];
                y = pos[1];
                return 0;
            }
            default:
                return ERR_UNKNOWN;
        }
    }

    synchronized int close(ConnectWay way) {
        if (way == ConnectWay.AUDIO) {
            audioOn = false;
            talkOn = false;
        } else if (way != ConnectWay.CMD) {
            live.remove(way == ConnectWay.VIDEO_CONN_4K ? way.getConnName() : ConnectWay.VIDEO.getConnName());
        }
        return 0;
    }

    synchronized String connInfo() {
        return "live=" + live.keySet() + " audio=" + audioOn + " talk=" + talkOn + "(" + talkBytes + " bytes) sd=" + sdOn;
    }

    private int setStatus(int st) {
        if (st != 0 && st != 1) return ERR_PARAM;
        long now = System.currentTimeMillis();
        if (st == 1 && status == 0) {
            sleepStart = now / 1000;
            dropAll();
            moving = null;
        } else if (st == 0 && status == 1) {
            sleeps.add(new long[]{sleepStart, now / 1000});
        }
        status = st;
        for (OnDevStatusChangeCallback cb : SdkManager.get().cbDispatcher().devStatusDispatcher().get(id)) {
            notices.add(() -> cb.onDevStatusChanged(1, st));
        }
        return 0;
    }

    /** The camera closes every stream; connection callbacks hear of it after the command. */
    private void dropAll() {
        boolean open = !live.isEmpty() || audioOn || talkOn || sdOn;
        live.clear();
        audioOn = talkOn = sdOn = false;
        if (open) {
            for (OnConnectionStatusCallback cb : SdkManager.get().cbDispatcher().connectionDispatcher().get(id)) {
                notices.add(() -> cb.onChanged(id, 0));
            }
        }
    }

    /** 1 no card (never here), 2 normal, 3 formatting, 4 damaged (never here). */
    private int sdState() {
        return System.currentTimeMillis() - formatStart < FORMAT_MS ? 3 : 2;
    }

    private int ptz(PTZ code) {
        if (code == PTZ.STOP || code == PTZ.UNLOCK) {
            moving = null;
            return 0;
        }
        int dx = dx(code), dy = dy(code);
        if (dx < 0 && x <= 0 || dx > 0 && x >= X_MAX || dy < 0 && y <= 0 || dy > 0 && y >= Y_MAX) {
            moving = null;
            return ERR_BORDER;
        }
        moving = code;
        moveStart = System.currentTimeMillis();
        return 0;
    }

    /** Brings the angles up to date with a move in progress; the motor stops at a border. */
    private void settle() {
        if (moving == null) return;
        long deg = (System.currentTimeMillis() - moveStart) * PTZ_DEG_PER_S / 1000;
        moveStart += deg * 1000 / PTZ_DEG_PER_S;
        int nx = (int) Math.max(0, Math.min(X_MAX, x + dx(moving) * deg));
        int ny = (int) Math.max(0, Math.min(Y_MAX, y + dy(moving) * deg));
        if (nx != x + dx(moving) * deg || ny != y + dy(moving) * deg) moving = null;
        x = nx;
        y = ny;
    }

    private static int dx(PTZ p) {
        String n = p.name();
        return n.endsWith("LEFT") ? -1 : n.endsWith("RIGHT") ? 1 : 0;
    }

    private static int dy(PTZ p) {
        String n = p.name();
        return n.startsWith("MOVE_UP") ? 1 : n.startsWith("MOVE_DOWN") ? -1 : 0;
    }

    /** What is on the SD card: segments recorded while awake since the last format. */
    private List<RecordInfo> records() {
        List<RecordInfo> out = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000, t = recordFromS;
        List<long[]> gaps = new ArrayList<>(sleeps);
        if (status == 1) gaps.add(new long[]{sleepStart, now});
        gaps.add(new long[]{now, now});
        for (long[] g : gaps) {
            while (t < g[0]) {
                long len = Math.min(SEGMENT_S, g[0] - t);
                out.add(new RecordInfo(t, (int) len));
                t += len;
            }
            t = Math.max(t, g[1]);
        }
        return out;
    }

    private void startPusher() {
        if (pusher == null) {
            pusher = new Thread(this::push, "camera-" + id);
            pusher.setDaemon(true);
            pusher.start();
        }
    }

    /** Sends one tick of frames every TICK_MS until no stream is open. */
    private void push() {
        while (true) {
            List<Runnable> out = new ArrayList<>();
            synchronized (this) {
                if (Thread.currentThread() != pusher) return;
                if (live.isEmpty() && !audioOn && !(sdOn && !sdPaused)) {
                    pusher = null;
                    return;
                }
                for (Map.Entry<String, int[]> e : live.entrySet()) {
                    int[] s = e.getValue();
                    video(out, e.getKey(), s[0], s[1]++, System.currentTimeMillis());
                }
                if (audioOn) audio(out, AUDIO_CONN);
                if (sdOn && !sdPaused) sdTick(out);
            }
            for (Runnable r : out) {
                try {
                    r.run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            try {
                Thread.sleep(TICK_MS);
            } catch (InterruptedException e) {
                synchronized (this) {
                    if (pusher == Thread.currentThread()) pusher = null;
                }
                return;
            }
        }
    }

    /**
     * Turns once round in total steps, the first picture's left edge 15° before 0°, and sends its
     * picture at each step to the panorama callbacks; then turns back to (x0, y0).
     */
    private void drawPanorama(int drawId, int total, int x0, int y0) {
        for (int i = 1; i <= total; i++) {
            byte[] packet;
            synchronized (this) {
                if (panoDraw != Thread.currentThread()) return;
                moving = null;
                x = (X_MAX - 15 + (2 * i - 1) * X_MAX / total / 2) % X_MAX;
                packet = panoramaPacket(drawId, total, i, picture(ConnectWay.VIDEO.getConnName(), x, 0));
            }
            for (OnPanoramaDataCallback cb : SdkManager.get().cbDispatcher().panoramaDispatcher().get(id)) {
                cb.onReceiver(id, MsgType.dana_data, packet);
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
        synchronized (this) {
            x = x0;
            y = y0;
        }
    }

    /** A 15-byte header, type, command length 0 and a spare byte, then draw id, total, index and the
     * picture, each field a 4-byte little-endian length and a tag byte before its value. */
    static byte[] panoramaPacket(int drawId, int total, int index, byte[] jpeg) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[22], 0, 22);
        for (int v : new int[]{drawId, total, index}) {
            out.write(new byte[]{1, 0, 0, 0, 0, (byte) v}, 0, 6);
        }
        int n = jpeg.length;
        out.write(new byte[]{(byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24), 0}, 0, 5);
        out.write(jpeg, 0, n);
        return out.toByteArray();
    }

    private void sdTick(List<Runnable> out) {
        long s = sdPosMs / 1000;
        for (RecordInfo ri : records()) {
            if (ri.getStart_time() + ri.getLength() > s) {
                if (ri.getStart_time() > s) sdPosMs = ri.getStart_time() * 1000;
                video(out, SD_CONN, 1, sdFrames++, sdPosMs);
                audio(out, SD_CONN);
                sdPosMs += (long) TICK_MS * sdRate;
                return;
            }
        }
        sdOn = false;
    }

    /** One JPEG picture at pan x, made again only when the scene changes: its colour tells live from SD playback, a bar shows the pan angle. */
    private synchronized byte[] picture(String conn, int x, int n) {
        int color = SD_CONN.equals(conn) ? 0xFF2E5E3A : 0xFF2A4D7A;
        String scene = color + "," + x + "," + quality;
        if (!scene.equals(pictureScene)) {
            // Pixels set on the bitmap itself: Robolectric's default graphics draw nothing through a Canvas.
            Bitmap picture = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
            picture.eraseColor(color);
            int[] bar = new int[20 * 180];
            Arrays.fill(bar, 0xFFF2C14E);
            picture.setPixels(bar, 0, 20, x * 300 / X_MAX, 0, 20, 180);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, Math.max(1, quality), jpeg);
            picture.recycle();
            pictureBytes = jpeg.toByteArray();
            pictureScene = scene;
        }
        return pictureBytes.clone();
    }

    private void video(List<Runnable> out, String conn, int ch, int n, long time) {
        boolean key = n % GOP == 0;
        // The frame is tagged H.265 but carries JPEG bytes, unlike a real H.265 stream, so only a
        // decoder that accepts JPEG can show it.
        AvData av = frame(picture(conn, x, n), DataType.VIDEO_DATA, DataCode.H265, ch, time);
        av.setKey_frame(key ? 1 : 0);
        for (OnVideoDataCallback cb : SdkManager.get().cbDispatcher().videoDispatcher().get(id)) {
            out.add(() -> cb.onRecieve(conn, id, MsgType.video_data, av));
        }
    }

    /** 40 ms of a 440 Hz tone, 16-bit little-endian PCM at 8 kHz. */
    private void audio(List<Runnable> out, String conn) {
        byte[] b = new byte[SAMPLES * 2];
        for (int i = 0; i < SAMPLES; i++) {
            short v = (short) (3000 * Math.sin(phase));
            phase += 2 * Math.PI * 440 / 8000;
            b[2 * i] = (byte) v;
            b[2 * i + 1] = (byte) (v >> 8);
        }
        AvData av = frame(b, DataType.AUDIO_DATA, DataCode.PCM, 1, System.currentTimeMillis());
        for (OnAudioDataCallback cb : SdkManager.get().cbDispatcher().audioDispatcher().get(id)) {
            out.add(() -> cb.onRecieve(conn, id, MsgType.audio_data, av));
        }
    }

    private static AvData frame(byte[] b, DataType type, DataCode code, int ch, long time) {
        AvData av = new AvData();
        av.setData(b);
        av.setSize(b.length);
        av.setData_type(type);
        av.setData_code(code);
        av.setCh_no(ch);
        av.setTime_stamp(time);
        return av;
    }
}
