/*
 * Drives the plug-in as a scripted session. start() sets up the phone (accelerometer, screen
 * qualifiers, paused frames, SIM, network, a snapshot of existing files) and builds the list of
 * steps. Each step is then run by step(), followed by settle() and print(). The activities the
 * program starts are kept on `stack` as Screen entries; follow(), push(), toFront() and returnTo()
 * move their Robolectric controllers through the lifecycle, so that only the top one is resumed.
 * run() advances the main looper in step with real time and, after each slice, follows activities,
 * orients the screen and draws frames, while news, toastsSeen, lastScreen and files carry what
 * print() reports after each step.
 */
package com.garviza.video.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garviza.huawei.remote.mediacontrol.MediaCallSurfaceAvailableParam;
import com.garviza.huawei.remote.mediacontrol.PlayManager;
import com.garviza.video.plugin.ipcvideo.SpecialVideoActivity;
import com.garviza.video.plugin.sleepwake.test.TestActivity;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.zendanor.video.device.activity.MainLiveLandsVideoActivity;
import com.zendanor.video.notifycation.NotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The start command (see README "Start"). It does the host's, the system's and the user's part and
 * no more: opens an entry of the plug-in as its host does (-Dstart), then runs each step of -Dsteps
 * (or the ids of -Dtaps), following the activities that the program starts and handing their
 * results back, and prints after each step the activity on top, its dialogs, popups and windows,
 * the toasts shown, the permissions asked for and the files written.
 * Not a test: its name keeps it out of the normal run; it runs only with -Dtest=StartCommand.
 */
@RunWith(RobolectricTestRunner.class)
public class StartCommand {
    /** An activity on the back stack; outside the plug-in it has no controller, only its intent. */
    static final class Screen {
        /**
         * Null for a screen outside the plug-in and for the system's permission dialog; callers
         * check it before calling activity().
         */
        final ActivityController<? extends Activity> controller;
        /**
         * Kept for outside screens and the permission dialog, and passed back to the caller in
         * receiveResult so that the result matches the request that started it.
         */
        final Intent intent;
        /**
         * A negative code means the screen was not started for a result: returnTo then delivers no
         * result, and push adds no "for a result" note.
         */
        final int requestCode;
        /** Its task was moved to the back (the program's moveTaskToBack): paused and stopped, as by Home. */
        boolean inBack;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }

        /**
         * Returns null for outside screens, so callers test controller first.
         */
        Activity activity() {
            return controller == null ? null : controller.get();
        }
    }

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * -Ddevice picks the device id sent in every entry's intent and used for the player and the
     * alarm.
     */
    final String device = System.getProperty("device", "GD4K00000001");
    /**
     * ArrayDeque push adds at the front, so peek() is the top screen and iteration runs from the
     * top down; under() and the CLEAR_TOP loop depend on that order.
     */
    final Deque<Screen> stack = new ArrayDeque<>();
    /**
     * Maps each file path to length*31+lastModified, so a change in size or time usually changes
     * the stored value and marks the file as written again.
     */
    final Map<String, Long> files = new HashMap<>();
    /**
     * Lines gathered while a step runs; print() writes them after the header and then clears them.
     */
    final List<String> news = new ArrayList<>();
    /**
     * Counts the buffers the decoder callback consumed; print() reports the count while the player
     * exists.
     */
    final AtomicInteger decoded = new AtomicInteger();
    /**
     * Filled by the player's result callback as "code msg"; a copy-on-write list lets print()
     * iterate it while entries are added.
     */
    final List<String> playerCodes = new CopyOnWriteArrayList<>();
    /**
     * Index of the first toast not yet printed; print() advances it through the shown-toast list,
     * so each toast prints once.
     */
    int toastsSeen;
    /**
     * Reused canvas target, replaced only when a window is wider or taller than it.
     */
    Bitmap frame;
    String lastScreen;
    /**
     * Set by open:player; while it is set, the session goes on even with an empty stack, and
     * start() stops play on the way out.
     */
    PlayManager player;

    /**
     * Sets up the phone, turns the system properties into steps, and runs them in order, printing
     * after each; a crash or the plug-in's exit ends the run early.
     */
    @Test
    public void start() {
        // The phone: an accelerometer, auto-rotate as the user set it (-Dautorotate=1).
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Without this sensor, getDefaultSensor in rotate() would find none, and listeners
        // registered by the program would receive no events.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Parsed once here; a non-numeric -Dautorotate throws before any step runs. orient() reads
        // this setting for activities without a fixed request.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION,
                Integer.parseInt(System.getProperty("autorotate", "0")));
        // A common phone's screen (-Dscreen takes Robolectric's qualifiers), one pixel to the dp.
        RuntimeEnvironment.setQualifiers(System.getProperty("screen", "w411dp-h891dp-port-mdpi"));
        // Any value of -Dlog, even an empty one, sends the program's log to standard output.
        if (System.getProperty("log") != null) {
            ShadowLog.stream = System.out;
        }
        // The screen's frames (animations, fades) run as the clock reaches them, as on a phone;
        // unpaused, Robolectric moves the clock ahead to each frame and ends an animation at once.
        ShadowChoreographer.setPaused(true);
        // A phone's SIM: the mobile-data switch is read through the data subscription's manager.
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Registers the same manager under the default data subscription id, so a lookup by that
        // id returns this manager.
        shadowOf(phone).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), phone);
        // Sets the starting network without a broadcast, before anything has registered to hear
        // it.
        network(System.getProperty("network", "wifi"), false);
        // Records the files already present, so the first print() lists only files written
        // afterwards.
        files(false);
        List<String> steps = new ArrayList<>();
        steps.add("open:" + System.getProperty("start", "launcher"));
        String taps = System.getProperty("taps", "");
        // Guarded because "".split(",") yields one empty string; with -Dtaps=a,b
        // -Dsteps=back,wait:500 the list becomes open:launcher, tap:a, tap:b, back, wait:500.
        for (String s : taps.isEmpty() ? new String[0] : taps.split(",")) {
            steps.add("tap:" + s.trim());
        }
        String list = System.getProperty("steps", "");
        for (String s : list.isEmpty() ? new String[0] : list.split(",")) {
            steps.add(s.trim());
        }
        // Anything thrown while a step or its pause runs ends the session after crashed() reports
        // it, and that step prints no screen.
        try {
            for (String step : steps) {
                try {
                    step(step);
                    settle();
                } catch (RuntimeException | Error e) {
                    crashed(step, e);
                    return;
                }
                print(step);
                // With no screen left and no player running, nothing of the plug-in remains on
                // screen, so later steps are skipped.
                if (stack.isEmpty() && player == null) {
                    System.out.println("== the plug-in has exited");
                    return;
                }
            }
        } finally {
            // Runs on every way out, including a crash or an early exit, so the remote player is
            // always told to stop.
            if (player != null) {
                player.stopPlay(device, null);
            }
        }
    }

    // ---- the steps ----

    void step(String step) {
        // Splits verb:target=value at the first ':' and the first '='; "drag:seek@2=100/-50" gives
        // verb drag, target seek@2 and value 100/-50. A step with no colon is all verb with an
        // empty argument.
        int colon = step.indexOf(':');
        String verb = colon < 0 ? step : step.substring(0, colon);
        String arg = colon < 0 ? "" : step.substring(colon + 1);
        String target = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
        String value = arg.contains("=") ? arg.substring(arg.indexOf('=') + 1) : "";
        switch (verb) {
            case "open":
                open(target, value);
                return;
            case "tap":
            case "text":
                // tap looks the target up as an id and falls back to text when no id has that
                // name, since find() matches text whenever the id is 0; the text verb skips the id
                // lookup.
                View tapped = find(target, verb.equals("text"));
                if (tapped != null) {
                    tap(tapped);
                }
                return;
            case "long":
                View pressed = find(target, false);
                if (pressed != null) {
                    longPress(pressed);
                }
                return;
            case "type":
                type(target, value);
                return;
            case "hold":
                View held = find(target, false);
                if (held != null) {
                    // A hold is a drag that does not move: the finger stays down for the value in
                    // ms, 1000 by default.
                    drag(held, 0, 0, Long.parseLong(value.isEmpty() ? "1000" : value));
                }
                return;
            case "drag":
                View dragged = find(target, false);
                if (dragged != null) {
                    // The value must be dx/dy in pixels, for example 0/-300; the finger travels it
                    // over 400 ms.
                    String[] d = value.split("/");
                    drag(dragged, Float.parseFloat(d[0]), Float.parseFloat(d[1]), 400);
                }
                return;
            case "back":
                back();
                return;
            case "rotate":
                rotate();
                return;
            case "wait":
                // Goes through run(), so activities started or finished during the wait are
                // followed.
                run(Long.parseLong(arg));
                return;
            case "grant":
            case "deny":
                permission(target, verb.equals("grant"));
                return;
            case "network":
                network(target, true);
                return;
            default:
                System.out.println("== unknown step " + step + ": nothing done");
        }
    }

    /** An exception reached the main thread: on a phone the plug-in's process ends here. */
    static void crashed(String step, Throwable e) {
        // Prints the frames from the top of the trace down to the first frame inside this class,
        // so only the program's part shows, and then one level of cause.
        System.out.println("== the plug-in crashed during " + step + ": " + e);
        for (StackTraceElement frame : e.getStackTrace()) {
            if (frame.getClassName().startsWith(StartCommand.class.getName())) {
                break;
            }
            System.out.println("     at " + frame);
        }
        if (e.getCause() != null) {
            System.out.println("   caused by " + e.getCause());
        }
    }

    /** Opens an entry as its host does. */
    void open(String entry, String value) {
        // launcher and test build an intent and fall through to the start below; main and
        // main-details call the entry's own start from a fresh host screen; alarm and player use
        // their own paths.
        Intent intent;
        switch (entry) {
            case "launcher":
                // What the host sends for one device: the ids, its auth code, the device's name and room, the home's rooms, the MAC,
                // and its own SDK version.
                intent = new Intent(app, SpecialVideoActivity.class)
                        .putExtra("deviceId", device).putExtra("uuid", device)
                        .putExtra("hmsCode", System.getProperty("hmsCode", "host-auth-code"))
                        .putExtra("deviceName", hostSays("name")).putExtra("deviceRoomName", hostSays("room"))
                        .putExtra("roomList", hostSays("rooms").split("/")).putExtra("mac", hostSays("mac"))
                        .putExtra("sdkVersion", hostSays("sdkVersion"));
                break;
            case "main":
                // The entry's own start, as its host calls it.
                MainLiveLandsVideoActivity.start(host(), device);
                follow();
                return;
            case "main-details":
                MainLiveLandsVideoActivity.startWithDetails(host(), device, hostSays("name"), hostSays("room"),
                        new ArrayList<>(Arrays.asList(hostSays("rooms").split("/"))), hostSays("mac"));
                follow();
                return;
            case "test":
                intent = new Intent(app, TestActivity.class).putExtra("deviceId", device);
                break;
            case "alarm":
                alarm(value.isEmpty() ? "SOUND_DETECT" : value);
                return;
            case "player":
                play();
                return;
            default:
                System.out.println("== no entry " + entry + " (launcher, main, main-details, test, alarm, player)");
                return;
        }
        // The application context is not an activity, and Android requires FLAG_ACTIVITY_NEW_TASK
        // for starting an activity from such a context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
        // startActivity only records the intent; follow() builds the activity and pushes it on the
        // stack.
        follow();
    }

    /**
     * What the host app knows of the device (-Dname, -Droom, -Drooms, -Dmac) and its SDK version (-DsdkVersion): by default
     * the name and room that the stand-in cloud's data file gives, the rooms of all its devices, a MAC, a version.
     */
    String hostSays(String what) {
        // Reads the cloud data file on every call: "devices" lists ids separated by commas, and
        // device.<id>.room gives each device's room.
        Properties cloud = new Properties();
        try (InputStream in = getClass().getResourceAsStream("/velravik-cloud.properties")) {
            cloud.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The LinkedHashSet drops repeated rooms and keeps them in first-seen order; devices A and
        // B both in room Kitchen give just "Kitchen".
        Set<String> rooms = new LinkedHashSet<>();
        for (String id : cloud.getProperty("devices").split(",")) {
            rooms.add(cloud.getProperty("device." + id + ".room"));
        }
        // Name and room are looked up as device.<device>.<what>; a key missing from the file gives
        // null unless the matching system property is set.
        String known = what.equals("rooms") ? String.join("/", rooms) : what.equals("mac") ? "02:00:00:00:00:01"
                : what.equals("sdkVersion") ? "1.0.0" : cloud.getProperty("device." + device + "." + what);
        // A system property named like the field (-Dname, -Droom, -Drooms, -Dmac, -DsdkVersion)
        // overrides the value from the file.
        return System.getProperty(what, known);
    }

    /** The host app's own screen, from which it calls an entry's start (it stays outside the plug-in's stack). */
    static Activity host() {
        // A bare activity set up on its own and never pushed; nextStarted() still sees whatever
        // the entry starts from it, because started intents are read from the shared
        // instrumentation.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The push service hands an alarm to the plug-in's notifications; the user opens the notification. */
    void alarm(String type) {
        PushMsg push = new PushMsg();
        // The uptime makes each alarm's id differ from earlier ones in the same run.
        push.setMsgId("push-" + SystemClock.uptimeMillis());
        push.setDeviceId(device);
        push.setAlarmDeviceId(device);
        // valueOf throws for a name not in PushMsgType, which start() reports as a crash.
        push.setMsgType(PushMsgType.valueOf(type));
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Snapshot taken before posting, so the loop below can tell the new notification from
        // earlier alarms still listed.
        List<Notification> before = shadowOf(nm).getAllNotifications();
        NotificationManager.getInstance().notifyAlarmMsg(push);
        // The one just posted (an alarm of another type stays in the list).
        Notification n = null;
        for (Notification posted : shadowOf(nm).getAllNotifications()) {
            if (!before.contains(posted)) {
                n = posted;
            }
        }
        if (n == null) {
            System.out.println("== no notification posted");
            return;
        }
        System.out.println("== notification: \"" + n.extras.getCharSequence(Notification.EXTRA_TITLE) + "\" ticker \"" + n.tickerText + "\"; the user opens it");
        if (n.contentIntent == null) {
            System.out.println("== the notification has no intent");
            return;
        }
        // Starts the intent saved in the notification's PendingIntent, as the system does when the
        // user taps it.
        app.startActivity(shadowOf(n.contentIntent).getSavedIntent());
        follow();
    }

    /** The host's media control hands the plug-in a surface for the device: its video is played there. */
    void play() {
        // Registers an HEVC decoder with 64 KiB input buffers and 1024-byte output buffers; its
        // callback consumes each whole input buffer by moving position to limit, and counts it.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_HEVC, new ShadowMediaCodec.CodecConfig(64 * 1024, 1024,
                (in, out) -> {
                    in.position(in.limit());
                    decoded.incrementAndGet();
                }));
        player = new PlayManager();
        // A 1920x1080 surface for the device; each result the player reports is stored as "code
        // msg" for print().
        player.onSurfaceAvailable(new Surface(new SurfaceTexture(0)), new MediaCallSurfaceAvailableParam(device, 1920, 1080),
                (code, msg) -> playerCodes.add(code + " " + msg));
    }

    void tap(View v) {
        // Climbs from the view through its parents and acts on the first level that handles a tap.
        // A TextView inside a clickable LinearLayout gets the layout's performClick, but a
        // disabled view at any level met first stops the tap.
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            ViewParent p = c.getParent();
            if (!c.isEnabled()) {
                System.out.println("== " + describe(c) + " is disabled: nothing done");
                return;
            }
            // A list row with no click listener of its own is reported to the list as an item
            // click at its position, as a touch on the row would be.
            if (p instanceof AdapterView && !c.hasOnClickListeners()) {
                AdapterView<?> list = (AdapterView<?>) p;
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                return;
            }
            if (shadowOf(c).getOnTouchListener() != null) {
                // A touch listener only reacts to real touch events, so it gets a 50 ms press on
                // the original view instead of performClick.
                drag(v, 0, 0, 50);
                return;
            }
            if (c.isClickable()) {
                c.performClick();
                return;
            }
        }
        System.out.println("== " + describe(v) + " takes no tap: nothing done");
    }

    void longPress(View v) {
        // Like tap(): the first level up with an item long-click listener on its list, or that is
        // long-clickable, takes the press.
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            ViewParent p = c.getParent();
            if (p instanceof AdapterView && ((AdapterView<?>) p).getOnItemLongClickListener() != null) {
                AdapterView<?> list = (AdapterView<?>) p;
                int pos = list.getPositionForView(c);
                list.getOnItemLongClickListener().onItemLongClick(list, c, pos, list.getItemIdAtPosition(pos));
                return;
            }
            if (c.isLongClickable()) {
                c.performLongClick();
                return;
            }
        }
        System.out.println("== " + describe(v) + " takes no long press: nothing done");
    }

    /** Types into the field with that id, or into the only visible field when no id is given. */
    void type(String target, String text) {
        // With an empty target, the first visible field in the top-most window is used.
        View v = target.isEmpty() ? firstField() : find(target, false);
        if (v == null) {
            return;
        }
        if (!(v instanceof EditText)) {
            System.out.println("== " + describe(v) + " is no text field: nothing done");
            return;
        }
        EditText field = (EditText) v;
        // Focus comes first, so focus listeners run before the text changes; the cursor is then
        // placed at the end, as after typing.
        field.requestFocus();
        field.setText(text);
        field.setSelection(field.length());
    }

    EditText firstField() {
        // windows() lists the top-most window first, so a dialog's field is found before one in
        // the activity below it.
        for (View root : windows()) {
            List<View> found = new ArrayList<>();
            collect(root, found, x -> x instanceof EditText && x.isShown());
            if (!found.isEmpty()) {
                return (EditText) found.get(0);
            }
        }
        System.out.println("== no visible text field: nothing done");
        return null;
    }

    /** A finger down on the view's centre, moved by dx,dy over ms, then lifted; ms of real time pass. */
    void drag(View v, float dx, float dy, long ms) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The centre is taken in window coordinates, the same frame in which touch() dispatches
        // through the window.
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(v, down, MotionEvent.ACTION_DOWN, x, y);
        // A moving drag takes ten steps of ms/10 each; 400 ms with dx=100 puts the finger at +10,
        // +20 … +100 every 40 ms. A hold or tap takes one step of the full time.
        int moves = dx == 0 && dy == 0 ? 1 : 10;
        for (int i = 1; i <= moves; i++) {
            run(ms / moves);
            touch(v, down, MotionEvent.ACTION_MOVE, x + dx * i / moves, y + dy * i / moves);
        }
        touch(v, down, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /** Dispatches through the view's window, as the system does, so that parents and the activity see it first. */
    void touch(View v, long down, int action, float x, float y) {
        // Every event of one gesture shares the down time of its ACTION_DOWN, as the system sends
        // them.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        View root = v.getRootView();
        Activity top = top();
        Dialog dialog = dialogOf(root);
        // The activity's own dispatchTouchEvent runs first, so its overrides see the touch before
        // the views; a dialog's window goes through the dialog, and a popup or overlay root takes
        // the event directly.
        if (top != null && root == top.getWindow().getDecorView()) {
            top.dispatchTouchEvent(e);
        } else if (dialog != null) {
            dialog.dispatchTouchEvent(e);
        } else {
            root.dispatchTouchEvent(e);
        }
        e.recycle();
    }

    /** Back goes to the window on top: a focusable popup closes, a dialog or the activity gets the key. */
    void back() {
        Screen screen = stack.peek();
        // With the permission dialog on top, back closes it, and each permission not granted
        // before comes back denied.
        if (screen != null && screen.controller == null && PERMISSIONS.equals(screen.intent.getAction())) {
            answerPermissions();
            return;
        }
        if (screen != null && screen.controller == null) {
            // An outside screen just closes: its caller gets RESULT_CANCELED with no data.
            stack.pop();
            returnTo(screen, Activity.RESULT_CANCELED, null);
            return;
        }
        List<View> roots = windows();
        View root = roots.isEmpty() ? null : roots.get(0);
        // A popup's root is an inner class of PopupWindow, so the synthetic this$0 field holds the
        // window itself; only a focusable popup takes the back key, and otherwise the key goes on
        // to the dialog or activity.
        if (root != null && root.getClass().getName().endsWith("PopupDecorView")) {
            Object popup = ReflectionHelpers.getField(root, "this$0");
            if (((android.widget.PopupWindow) popup).isFocusable()) {
                ((android.widget.PopupWindow) popup).dismiss();
                return;
            }
        }
        Dialog dialog = root == null ? null : dialogOf(root);
        long now = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0);
        // Activity.onKeyUp calls onBackPressed only for a tracked, uncancelled up event, so the up
        // carries FLAG_TRACKING.
        KeyEvent up = new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, -1, 0, KeyEvent.FLAG_TRACKING);
        if (dialog != null) {
            dialog.dispatchKeyEvent(down);
            dialog.dispatchKeyEvent(up);
        } else if (top() != null) {
            top().dispatchKeyEvent(down);
            top().dispatchKeyEvent(up);
        }
    }

    /** The user turns the phone a quarter: the sensor reports it, and the screen turns where the activity lets it. */
    void rotate() {
        // Only flips the phone's attitude and reports it through the sensor; the screen turns
        // later, in orient(), which runs after each slice of run().
        boolean toLand = !phoneLandscape;
        phoneLandscape = toLand;
        news.add("the phone turns to " + (toLand ? "landscape" : "portrait"));
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Gravity along -x means the phone is lying on its side; along +y it is upright.
        float[] gravity = toLand ? new float[] {-9.8f, 0, 0} : new float[] {0, 9.8f, 0};
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(gravity)
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
    }

    boolean phoneLandscape;

    /** The screen's orientation as the system sets it: from the activity's request, else the phone's (auto-rotate on). */
    void orient() {
        Screen screen = stack.peek();
        Activity a = top();
        if (a == null) {
            return;
        }
        boolean land;
        // A fixed landscape or portrait request wins; sensor requests follow the phone even with
        // auto-rotate off; nosensor and locked keep the activity's current orientation; every
        // other value, including unspecified, follows the phone only when auto-rotate is 1.
        switch (a.getRequestedOrientation()) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                land = true;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                land = false;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR:
            case ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR:
                land = phoneLandscape;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_NOSENSOR:
            case ActivityInfo.SCREEN_ORIENTATION_LOCKED:
                land = a.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                break;
            default:
                land = phoneLandscape && Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
        }
        boolean appLand = app.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The leading '+' changes only the orientation within the current qualifiers, keeping the
        // screen size set in start().
        if (land != appLand) {
            RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
            news.add("the screen turns to " + (land ? "landscape" : "portrait"));
        }
        // The app may already be turned while the top activity still has the old configuration, so
        // it is handed the change separately and given 50 ms to apply it.
        if (land != (a.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            screen.controller.configurationChange(new Configuration(app.getResources().getConfiguration()));
            Launch.run(50);
        }
    }

    /** Grants or denies a permission as the user does in the system's dialog, and answers the program's request. */
    void permission(String name, boolean grant) {
        // Short names are prefixed: "CAMERA" becomes android.permission.CAMERA, while names with a
        // dot are used as given.
        String full = name.contains(".") ? name : "android.permission." + name;
        if (full.equals("android.permission.SYSTEM_ALERT_WINDOW")) {
            // Drawing over other apps is a settings switch, not a runtime grant, so the overlay
            // flag is set as well.
            ShadowSettings.setCanDrawOverlays(grant);
        }
        if (grant) {
            shadowOf(app).grantPermissions(full);
        } else {
            shadowOf(app).denyPermissions(full);
        }
        Screen dialog = stack.peek();
        // The grant is recorded even with no dialog open; it answers a request only when the
        // permission dialog is the top screen.
        if (dialog == null || dialog.controller != null || !PERMISSIONS.equals(dialog.intent.getAction())) {
            return;
        }
        answerPermissions();
    }

    /**
     * The action of the intent that requestPermissions starts; push() recognises the system's
     * dialog by it.
     */
    static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    /** The system's permission dialog closes: its caller gets the answers and resumes. */
    void answerPermissions() {
        Screen dialog = stack.pop();
        Screen caller = stack.peek();
        ShadowActivity.PermissionsRequest request = shadowOf(caller.activity()).getLastRequestedPermission();
        // Each answer is read from the current grant state, so it is 0 or -1, and any permission
        // the user did not grant comes back as -1.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = app.checkSelfPermission(request.requestedPermissions[i]);
        }
        news.add("the system's permission dialog closes: " + Arrays.toString(request.requestedPermissions) + " " + Arrays.toString(results)
                + " (0 granted, -1 denied)");
        // As the system: the answers come back as the dialog's result, which also ends the caller's pending request.
        shadowOf(caller.activity()).receiveResult(dialog.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        // Only resume: push() left the caller paused, not stopped, under the dialog.
        caller.controller.resume();
    }

    /** The system switches the network and announces it. */
    void network(String type, boolean announce) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // mobile gives a mobile connection, none gives no active network at all, and any other
        // word gives Wi-Fi.
        int t = type.equals("mobile") ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI;
        shadowOf(cm).setActiveNetworkInfo(type.equals("none") ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, t, 0, true, NetworkInfo.State.CONNECTED));
        if (announce) {
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    // ---- the activities ----

    Activity top() {
        Screen s = stack.peek();
        return s == null ? null : s.activity();
    }

    /** Builds what the program started, pausing the caller; hands the result of what finished back to its caller. */
    void follow() {
        // Repeats until a full pass changes nothing. Newly started activities are pushed first,
        // then a task moved to the back is paused and stopped once, then a finishing top is closed
        // with its result passed down, and last, finishing screens below the top are removed.
        while (true) {
            ShadowActivity.IntentForResult started = nextStarted();
            if (started != null) {
                push(started.intent, started.requestCode);
                continue;
            }
            Screen screen = stack.peek();
            // inBack keeps a task that stays in the back from being paused and stopped again on
            // every pass.
            if (screen != null && screen.controller != null && !screen.inBack && shadowOf(screen.activity()).isTaskMovedToBack()) {
                screen.inBack = true;
                screen.controller.pause().stop();
                news.add("the plug-in's task moves to the back, as with Home: " + simple(screen.activity().getClass().getName()) + " pauses and stops");
                continue;
            }
            if (screen != null && screen.controller != null && screen.activity().isFinishing()) {
                stack.pop();
                Activity done = screen.activity();
                // The result is read before destroy(), while the finishing activity still holds
                // it.
                int code = shadowOf(done).getResultCode();
                Intent data = shadowOf(done).getResultIntent();
                screen.controller.pause().stop().destroy();
                returnTo(screen, code, data);
                continue;
            }
            for (Screen below : new ArrayList<>(stack)) {
                // Screens below the top were stopped when covered, so they need only stop and
                // destroy, without returning a result.
                if (below != screen && below.controller != null && below.activity().isFinishing()) {
                    stack.remove(below);
                    below.controller.stop().destroy();
                }
            }
            return;
        }
    }

    /** The next activity the program started (both of Robolectric's lists are kept in step). */
    static ShadowActivity.IntentForResult nextStarted() {
        // Reads Robolectric's record of started activities by reflection; popping both lists keeps
        // the next read of either from seeing this start again. Returns null when nothing is
        // waiting.
        Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
        ShadowActivity.IntentForResult started = ReflectionHelpers.callInstanceMethod(instrumentation, "getNextStartedActivityForResult");
        ReflectionHelpers.callInstanceMethod(instrumentation, "getNextStartedActivity");
        return started;
    }

    @SuppressWarnings("unchecked")
    void push(Intent intent, int requestCode) {
        Screen caller = stack.peek();
        // An implicit intent is resolved through the package manager; one that resolves to nothing
        // stays unnamed and is treated as outside the plug-in.
        String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        if (name == null && intent.resolveActivity(app.getPackageManager()) != null) {
            name = intent.resolveActivity(app.getPackageManager()).getClassName();
        }
        boolean ours = name != null && inManifest(name);
        if (ours && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            // An instance already open is closed with all above it, and the new one takes its place.
            boolean open = false;
            // With CLEAR_TOP, screens are popped from the top down to and including the open
            // instance; with stack C, B, A (C on top), starting A pops C, B and A, and a new A is
            // built. Outside screens are popped without lifecycle calls.
            for (Screen s : stack) {
                open |= s.controller != null && s.activity().getClass().getName().equals(name);
            }
            while (open) {
                Screen s = stack.pop();
                if (s.controller != null) {
                    s.controller.pause().stop().destroy();
                    open = !s.activity().getClass().getName().equals(name);
                    news.add("closes " + simple(s.activity().getClass().getName()));
                }
            }
            caller = stack.peek();
        }
        // With REORDER_TO_FRONT, an existing instance is moved up and given the intent instead of
        // a new one being built.
        if (ours && (intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
            for (Screen s : stack) {
                if (s.controller != null && s.activity().getClass().getName().equals(name)) {
                    toFront(s, intent);
                    return;
                }
            }
        }
        // The caller is paused before the new screen is set up and stopped only afterwards, the
        // order Android uses when one activity covers another.
        if (caller != null && caller.controller != null) {
            caller.controller.pause();
        }
        if (PERMISSIONS.equals(intent.getAction())) {
            // The system's dialog, over the caller (paused, not stopped).
            news.add("the system asks for the permissions " + Arrays.toString(shadowOf(caller.activity()).getLastRequestedPermission().requestedPermissions)
                    + " (grant:NAME or deny:NAME, back denies)");
            stack.push(new Screen(null, intent, requestCode));
            return;
        }
        news.add((ours ? "opens " + simple(name) : "opens outside the plug-in: " + intent.toUri(0))
                + (requestCode >= 0 ? " for a result (" + requestCode + ")" : ""));
        if (ours) {
            try {
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
                // setup() takes the new activity through create, start and resume before the
                // caller is stopped below.
                stack.push(new Screen(Robolectric.buildActivity(cls, intent).setup(), intent, requestCode));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        } else {
            stack.push(new Screen(null, intent, requestCode));
        }
        if (caller != null && caller.controller != null) {
            caller.controller.stop();
        }
    }

    /** An instance already open comes to the front, its task too, and gets the intent (onNewIntent). */
    void toFront(Screen s, Intent intent) {
        // Only a top that is shown is paused; the screen brought forward needs a restart when it
        // was below the top or when its task was in the back.
        Screen top = stack.peek();
        boolean topShown = top.controller != null && !top.inBack;
        boolean stopped = s != top || s.inBack;
        if (topShown) {
            top.controller.pause();
        }
        news.add("brings " + simple(s.activity().getClass().getName()) + " to the front" + (s.inBack ? " (its task comes back)" : ""));
        for (Screen t : stack) {
            if (t.controller != null) {
                t.inBack = false;
                // Clears the flag in each activity's shadow, so follow() does not take the task as
                // moved to the back again.
                ReflectionHelpers.setField(shadowOf(t.activity()), "isTaskMovedToBack", false);
            }
        }
        stack.remove(s);
        stack.push(s);
        // The new intent is delivered before restart and resume, as onNewIntent arrives before the
        // activity comes back.
        s.controller.newIntent(intent);
        if (stopped) {
            s.controller.restart();
        }
        s.controller.resume();
        if (topShown && top != s) {
            top.controller.stop();
        }
        orient();
    }

    boolean inManifest(String name) {
        try {
            // Throws NameNotFoundException when the manifest does not declare the activity, which
            // makes it an outside screen.
            app.getPackageManager().getActivityInfo(new android.content.ComponentName(app, name), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The screen closed: its caller comes back, with the result when it asked for one. */
    void returnTo(Screen closed, int code, Intent data) {
        Screen caller = stack.peek();
        news.add("closes " + (closed.controller == null ? "the outside screen" : simple(closed.activity().getClass().getName()))
                + (closed.requestCode >= 0 ? " with result " + code + (data == null ? "" : " " + data.toUri(0)) : ""));
        // When the screen below is outside the plug-in, or the stack is empty, only the note is
        // kept.
        if (caller == null || caller.controller == null) {
            return;
        }
        // The caller was stopped when covered, so it restarts; the result is delivered before
        // resume, the order in which onActivityResult and onResume arrive.
        caller.controller.restart();
        if (closed.requestCode >= 0) {
            shadowOf(caller.activity()).receiveResult(closed.intent, code, data);
        }
        caller.controller.resume();
        orient();
    }

    // ---- time ----

    /** A user's pause between steps (-Dpause, ms): the program's threads and timers run. */
    void settle() {
        // Defaults to one second between steps; -Dpause=0 still runs one slice, because run() is a
        // do-while.
        run(Long.parseLong(System.getProperty("pause", "1000")));
    }

    /** Runs the main looper for ms of real time, its clock kept in step, following activities as they start and finish. */
    void run(long ms) {
        // Slices of at most 50 ms, and at least one even for ms=0; after each slice, activities
        // are followed, the orientation is checked and every window is drawn.
        long start = System.currentTimeMillis(), clock = SystemClock.uptimeMillis();
        do {
            Launch.run(Math.min(50, ms));
            // The work of each turn took real time too: the clock catches up (under load a turn takes longer than it moves the clock).
            long behind = System.currentTimeMillis() - start - (SystemClock.uptimeMillis() - clock);
            if (behind > 0) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(behind));
            }
            follow();
            orient();
            draw();
        } while (System.currentTimeMillis() < start + ms);
    }

    /** Draws a frame of each window, as the screen does (scrollers and animations advance in computeScroll and onDraw). */
    void draw() {
        for (View root : windows()) {
            // Windows not yet laid out have no size and are skipped.
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                // The bitmap only grows, so one buffer serves windows of every size seen so far.
                if (frame == null || frame.getWidth() < root.getWidth() || frame.getHeight() < root.getHeight()) {
                    frame = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
                }
                root.draw(new Canvas(frame));
            }
        }
    }

    // ---- the views ----

    /** The windows of the activity on top, the top-most first: popups and dialogs, overlays, then the activity's own. */
    List<View> windows() {
        List<View> all = new ArrayList<>();
        // WindowManagerGlobal.mViews holds every attached window root in the order added; walking
        // it from the end puts the newest, top-most window first.
        Object global = ReflectionHelpers.callStaticMethod(classOf("android.view.WindowManagerGlobal"), "getInstance");
        List<View> views = new ArrayList<>(ReflectionHelpers.<List<View>>getField(global, "mViews"));
        Activity top = top();
        for (int i = views.size() - 1; i >= 0; i--) {
            View root = views.get(i);
            Dialog dialog = dialogOf(root);
            Activity owner = activityOf(dialog != null ? dialog.getContext() : root.getContext());
            // Activity decor views are left out of the scan; dialogs' decors are kept. Only the
            // top activity's decor is added, below everything else.
            boolean activityDecor = dialog == null && root.getClass().getName().endsWith(".DecorView");
            // Windows whose context unwraps to no activity are kept along with those of the top
            // activity; windows of activities lower in the stack are left out.
            if (root.getVisibility() == View.VISIBLE && !activityDecor && (owner == null || owner == top)) {
                all.add(root);
            }
        }
        // While the task is in the back, the activity's own window is not on the screen.
        if (top != null && !stack.peek().inBack) {
            all.add(top.getWindow().getDecorView());
        }
        return all;
    }

    static Class<?> classOf(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static Activity activityOf(Context c) {
        // Unwraps a chain of ContextWrappers, such as a dialog's theme wrapper, down to an
        // Activity; an application context unwraps to a base that is no wrapper, giving null.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    static Dialog dialogOf(View root) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // peekDecorView does not create a decor, so checking a dialog that has none leaves it
            // as it was.
            if (d.getWindow() != null && d.getWindow().peekDecorView() == root) {
                return d;
            }
        }
        return null;
    }

    /** The visible view named by an id (app's, or android:id/…) or else by its text; "@n" picks the n-th. */
    View find(String target, boolean byText) {
        int nth = 1;
        // A trailing @n picks the n-th match within one window: "OK@2" is the second view that
        // shows OK.
        if (target.matches(".*@\\d+")) {
            nth = Integer.parseInt(target.substring(target.lastIndexOf('@') + 1));
            target = target.substring(0, target.lastIndexOf('@'));
        }
        String name = target;
        // A name with '/', such as android:id/button1, is looked up as a full resource name;
        // otherwise it is an id of the app's package. An unknown name gives id 0, and the search
        // falls back to text or content description.
        int id = byText ? 0 : target.contains("/") ? app.getResources().getIdentifier(target, null, null)
                : app.getResources().getIdentifier(target, "id", app.getPackageName());
        List<View> found = new ArrayList<>();
        View modal = null;
        for (View root : windows()) {
            int before = found.size();
            if (id != 0) {
                collect(root, found, v -> v.getId() == id && v.isShown());
            } else {
                collect(root, found, v -> v.isShown() && (v instanceof TextView && name.contentEquals(((TextView) v).getText())
                        || v.getContentDescription() != null && name.contentEquals(v.getContentDescription())));
            }
            // Matches below a dialog or popup window are not reached: a tap outside a popup
            // dismisses it, and one outside a dialog does nothing.
            if (found.size() >= nth && modal != null) {
                // A dialog or popup takes every touch: a tap outside a popup closes it, one outside a dialog does nothing.
                System.out.println("== " + target + " is behind a " + (dialogOf(modal) != null ? "dialog: nothing done" : "popup: the tap closes the popup"));
                if (dialogOf(modal) == null) {
                    ((android.widget.PopupWindow) ReflectionHelpers.getField(modal, "this$0")).dismiss();
                }
                return null;
            }
            if (found.size() >= nth) {
                View v = found.get(nth - 1);
                // Laid out but with no visible rectangle means it sits outside a scrolling
                // parent's view; the parent is asked to scroll to it at once, then 50 ms pass.
                if (v.getWidth() > 0 && !v.getGlobalVisibleRect(new Rect())) {
                    // Off the screen in a scrolling page: the user scrolls to it first.
                    v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
                    Launch.run(50);
                    System.out.println("== scrolled to " + describe(v));
                }
                return v;
            }
            // Matches are counted per window, so fewer than n in one window are discarded before
            // the next window is searched.
            found.subList(before, found.size()).clear();
            // Only the first dialog or popup window passed without a match counts as covering the
            // windows below it; overlays do not.
            if (modal == null && (dialogOf(root) != null || root.getClass().getName().endsWith("PopupDecorView"))) {
                modal = root;
            }
        }
        List<View> hidden = new ArrayList<>();
        for (View root : windows()) {
            // The same search without the isShown test tells a view that exists but is not shown
            // from one that does not exist; text here is matched on TextViews only.
            collect(root, hidden, v -> id != 0 ? v.getId() == id : v instanceof TextView && name.contentEquals(((TextView) v).getText()));
        }
        System.out.println("== " + target + (nth > 1 ? "@" + nth : "") + (hidden.isEmpty() ? ": no such view" : ": the view is hidden") + ", nothing done");
        return null;
    }

    interface Match {
        boolean test(View v);
    }

    static void collect(View v, List<View> found, Match match) {
        if (match.test(v)) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), found, match);
            }
        }
    }

    // ---- printing ----

    void print(String title) {
        // The header names the top screen and its state, then the screens beneath it, nearest
        // first.
        Screen screen = stack.peek();
        System.out.println("== after " + title + ": " + (screen == null ? "no activity"
                : screen.controller == null ? PERMISSIONS.equals(screen.intent.getAction()) ? "the system's permission dialog"
                : "outside the plug-in (" + screen.intent.toUri(0) + ")"
                : simple(screen.activity().getClass().getName()) + (screen.activity().isFinishing() ? " (finishing)" : "")
                + (screen.inBack ? " (in the back: the home screen shows)" : "")
                + (screen.activity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? " in landscape" : ""))
                + (stack.size() > 1 ? " (over " + under() + ")" : ""));
        for (String n : news) {
            System.out.println("-- " + n);
        }
        news.clear();
        StringBuilder screenText = new StringBuilder();
        List<View> roots = windows();
        // Windows print bottom-most first, so the activity's views come before the dialogs and
        // popups over them; each window other than the activity's own gets a heading line.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            Dialog dialog = dialogOf(root);
            if (top() == null || root != top().getWindow().getDecorView()) {
                screenText.append(dialog != null ? "-- dialog " + simple(dialog.getClass().getName()) + ":"
                        : root.getClass().getName().endsWith("PopupDecorView") ? "-- popup:" : "-- window " + describe(root) + ":").append('\n');
            }
            print(root, "", screenText);
        }
        // Compares the whole text with the previous step's, so a step that changed nothing on
        // screen prints one line.
        System.out.print(screenText.toString().equals(lastScreen) ? "-- the screen is unchanged\n" : screenText);
        lastScreen = screenText.toString();
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Toast t = toasts.get(toastsSeen);
            // A toast made with text keeps it in its shadow's text field; a toast with a custom
            // view has none there, and its view tree is printed instead.
            String text = ReflectionHelpers.getField(shadowOf(t), "text");
            System.out.println("-- toast: " + (text != null ? "\"" + text + "\"" : ""));
            if (text == null && t.getView() != null) {
                StringBuilder toast = new StringBuilder();
                print(t.getView(), "   ", toast);
                System.out.print(toast);
            }
        }
        if (player != null) {
            System.out.println("-- remote-control player: results " + playerCodes + ", frames decoded " + decoded.get());
        }
        // Reports files added or changed since the last look, and records them as seen.
        files(true);
    }

    void print(View view, String indent, StringBuilder out) {
        // An invisible or gone view is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        String state = (view instanceof Checkable ? ((Checkable) view).isChecked() ? " [on]" : " [off]" : "")
                + (view.isEnabled() ? "" : " [disabled]") + (view.isSelected() ? " [selected]" : "");
        if (view instanceof EditText && (text == null || text.length() == 0) && ((EditText) view).getHint() != null) {
            state += " hint \"" + ((EditText) view).getHint() + "\"";
        }
        // A child is marked off the screen only when its parent is visible, so a scrolled-away
        // group is flagged once rather than at every view inside it.
        boolean parentOn = !(view.getParent() instanceof View) || ((View) view.getParent()).getGlobalVisibleRect(new Rect());
        if (view.getWidth() > 0 && parentOn && !view.getGlobalVisibleRect(new Rect())) {
            state += " [off the screen]";
        }
        CharSequence label = view.getContentDescription();
        // A plain layout with no id, text, label or state prints no line, but its children are
        // still walked, one indent deeper.
        if (view.getId() > 0 || text != null && text.length() > 0 || label != null && label.length() > 0 || !state.isEmpty()) {
            out.append(indent).append(describe(view)).append(state).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Only the first 40 children of a group are printed; a list of 55 rows shows 40
                // and then "(15 more)".
                if (i == 40) {
                    out.append(indent).append("  (").append(group.getChildCount() - 40).append(" more)\n");
                    break;
                }
                print(group.getChildAt(i), indent + "  ", out);
            }
        }
    }

    /** Prints the files written since the last look (the app's data and the external storage). */
    void files(boolean print) {
        // A file reached through two of these roots prints once, since the second visit finds its
        // value already stored.
        for (File dir : new File[] {new File(app.getApplicationInfo().dataDir), Environment.getExternalStorageDirectory(),
                app.getExternalFilesDir(null), app.getExternalCacheDir()}) {
            files(dir, print);
        }
    }

    void files(File f, boolean print) {
        if (f == null) {
            return;
        }
        File[] children = f.listFiles();
        // listFiles gives null for a file, and for a path that is missing; a missing root stores
        // 0, and only real files are printed.
        if (children == null) {
            Long was = files.put(f.getPath(), f.length() * 31 + f.lastModified());
            // Printed when the path is new or its length*31+lastModified value has changed; a
            // 120-byte file with lastModified 1000 stores 4720.
            if (print && f.isFile() && (was == null || was != f.length() * 31 + f.lastModified())) {
                // The files dir is replaced before the storage root, so a path under both shows as
                // <files>.
                System.out.println("-- file written: " + f.getPath().replace(app.getApplicationInfo().dataDir, "<data>")
                        .replace(app.getExternalFilesDir(null).getPath(), "<files>")
                        .replace(Environment.getExternalStorageDirectory().getPath(), "<storage>") + " (" + f.length() + " bytes)");
            }
            return;
        }
        for (File c : children) {
            files(c, print);
        }
    }

    /** The view's class, id name and text. */
    static String describe(View view) {
        String id = "";
        // Only positive ids are named; an id made at run time makes getResourceEntryName throw.
        if (view.getId() > 0) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException ignored) {
                // an id made at run time has no name
            }
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        CharSequence label = view.getContentDescription();
        // Text wins over the content description; a view with neither shows only its class and id.
        return view.getClass().getSimpleName() + id + (text != null && text.length() > 0 ? " \"" + text + "\""
                : label != null && label.length() > 0 ? " label \"" + label + "\"" : "");
    }

    String under() {
        List<String> names = new ArrayList<>();
        for (Screen s : stack) {
            names.add(s.controller == null ? "an outside screen" : simple(s.activity().getClass().getName()));
        }
        // Iteration runs from the top down, so dropping the first name lists the screens under the
        // top, nearest first.
        return String.join(", ", names.subList(1, names.size()));
    }

    static String simple(String className) {
        // With no dot the whole name is returned, and a nested class keeps its Outer$Inner form.
        return className.substring(className.lastIndexOf('.') + 1);
    }
}
