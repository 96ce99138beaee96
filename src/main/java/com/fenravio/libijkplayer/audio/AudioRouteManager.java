/*
 * Chooses the phone's audio output for a session: Bluetooth when an A2DP device is connected,
 * otherwise the wired headset, otherwise the loudspeaker. start applies that choice, and
 * routeAudio reapplies it with a mute flag that selects normal mode instead of communication mode.
 * registerRouteListener keeps the route current by rerouting on headset-plug and A2DP connection
 * broadcasts. stop unregisters that receiver and resets mode, SCO, speakerphone and audio focus.
 * AudioManager here means the platform class, because the single-type import shadows the
 * same-package class of that name.
 */
package com.fenravio.libijkplayer.audio;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import com.garviza.foundation.logger.Log;

public class AudioRouteManager {
    //切换音频路由组件
    private static final String TAG="AudioRouteManager";
    /**
     * The platform audio service, fetched once in the constructor and used for every route change.
     */
    private android.media.AudioManager audioManager;
    private Context context ;
    /**
     * Non-null only between registerRouteListener and stop; it prevents both a double registration
     * and a double unregistration.
     */
    private BroadcastReceiver headsetReceiver;
    private boolean audioRouteStarted=false;
    private boolean focusRequested =false;
    /**
     * The same listener instance is passed to abandonAudioFocus in resetAudioRoute, which matches
     * on that instance.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusListener(this);

    /**
     * 初始化音频切换者
     *
     * @param context 系统变量
     */
    public AudioRouteManager(Context context) {
        this.context=context;
        this.audioManager = (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }



    /**
     * Used when a wired headset is plugged in. With speakerphone and SCO off, output stays on the
     * headset. speakerMuted selects MODE_NORMAL; otherwise MODE_IN_COMMUNICATION is used.
     */
    private void routeToEarpiece(boolean speakerMuted) {
        if(speakerMuted){
            audioManager.setMode(android.media.AudioManager.MODE_NORMAL);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        audioManager.setSpeakerphoneOn(false);
    }

    private boolean isBluetoothA2dpConnected(){
        // getDefaultAdapter returns null on devices without Bluetooth, and that case counts as not
        // connected.
        return android.bluetooth.BluetoothAdapter.getDefaultAdapter() != null && (android.bluetooth.BluetoothProfile.STATE_CONNECTED == android.bluetooth.BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(android.bluetooth.BluetoothProfile.A2DP));
    }

    private boolean isWiredHeadsetConnected() {
        return this.audioManager.isWiredHeadsetOn();
    }

    /**
     * Undoes every route setting made by the route methods and gives up the audio focus held
     * through focusListener.
     */
    private void resetAudioRoute() {

        Log.e("zzq-reset" , "before");
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        audioManager.setSpeakerphoneOn(false);
        audioManager.abandonAudioFocus(focusListener);
        Log.e("zzq-reset" , "after");
    }

    private void routeToSpeaker(boolean speakerMuted) {
        if (speakerMuted) {
            audioManager.setMode(android.media.AudioManager.MODE_NORMAL);
        } else {
            audioManager.setMode(android.media.AudioManager.MODE_IN_COMMUNICATION);
        }
        this.audioManager.stopBluetoothSco();
        this.audioManager.setBluetoothScoOn(false);
        this.audioManager.setSpeakerphoneOn(true);
    }

    private void routeToBluetooth(boolean speakerMuted) {
        if (speakerMuted) {
            audioManager.setMode(android.media.AudioManager.MODE_NORMAL);
        } else {
            audioManager.setMode(android.media.AudioManager.MODE_IN_COMMUNICATION);
        }
        // SCO is started and turned on, so voice audio goes over the headset's SCO link.
        this.audioManager.startBluetoothSco();
        this.audioManager.setBluetoothScoOn(true);
        this.audioManager.setSpeakerphoneOn(false);
    }

    /**
     * Same priority as start (Bluetooth, then wired headset, then speaker), but it passes the
     * caller's mute flag, and true selects MODE_NORMAL.
     */
    public void routeAudio(boolean isSpeakerMuted)
    {
        if(isBluetoothA2dpConnected()){
            this.routeToBluetooth(isSpeakerMuted);
        } else if (isWiredHeadsetConnected()){
            this.routeToEarpiece(isSpeakerMuted);
        } else {
            this.routeToSpeaker(isSpeakerMuted);
        }

    }



    private void setCommunicationMode()
    {
        this.audioManager.setSpeakerphoneOn(false);
        // MODE_IN_COMMUNICATION exists from API 11; earlier versions use MODE_IN_CALL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.audioManager.setMode(android.media.AudioManager.MODE_IN_COMMUNICATION);
        } else {
            this.audioManager.setMode(android.media.AudioManager.MODE_IN_CALL);
        }
    }

    public void stop() {
        if(this.headsetReceiver!=null){
            // Unregistering only while a receiver is held avoids the exception the platform throws
            // for a receiver that is not registered.
            this.context.unregisterReceiver(this.headsetReceiver);
            this.headsetReceiver=null;
        }
        //重置音频切换和释放音频播放
        resetAudioRoute();
    }

    /**
     * Always passes false as the mute flag, so communication mode is set whichever route is
     * chosen.
     */
    public void start() {
        BluetoothAdapter.getDefaultAdapter();
        if(isBluetoothA2dpConnected()){
            this.routeToBluetooth(false);
        } else if (isWiredHeadsetConnected()){
            this.routeToEarpiece(false);
        } else {
            this.routeToSpeaker(false);
        }

    }

    public void registerRouteListener () {

        // Builds and registers a receiver only when none is active.
        if(this.headsetReceiver == null) {
            this.headsetReceiver = new RouteChangeReceiver();
            //获得intentFilter
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
            intentFilter.addAction(android.bluetooth.BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
            this.context.registerReceiver(headsetReceiver,intentFilter);
        }
    }

    private class RouteChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // For ACTION_HEADSET_PLUG, state 0 means unplugged and 1 means plugged in; a
                // missing extra defaults to 0.
                int plugState = intent.getIntExtra("state", 0);
                intent.getStringExtra("name");
                intent.getIntExtra("microphone", 0);
                // On unplug, Bluetooth wins if connected, otherwise the speaker; on plug,
                // Bluetooth still takes priority over the headset.
                if (plugState == 0) {
                    if(isBluetoothA2dpConnected()){
                        routeToBluetooth(false);
                    } else
                    {
                        routeToSpeaker(false);
                    }

                } else {
                    if(isBluetoothA2dpConnected()){
                        routeToBluetooth(false);
                    } else {
                        routeToEarpiece(false);
                    }
                }
            } else if(android.bluetooth.BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)){
                // The -1 default marks a missing extra. It matches none of the states below, so
                // the route is left unchanged.
                int btPlugState = intent.getIntExtra(android.bluetooth.BluetoothProfile.EXTRA_STATE, -1);
                // Only CONNECTED and DISCONNECTED change the route. CONNECTING and any other state
                // leave it as it is, and a disconnect falls back to the wired headset or the
                // speaker.
                if(btPlugState== android.bluetooth.BluetoothProfile.STATE_CONNECTED){
                    routeToBluetooth(false);
                } else if(btPlugState==android.bluetooth.BluetoothProfile.STATE_CONNECTING){

                } else if(btPlugState==android.bluetooth.BluetoothProfile.STATE_DISCONNECTED){
                    //1、判断是否有线耳机
                    if(isWiredHeadsetConnected()){
                        routeToEarpiece(false);
                    } else {
                        routeToSpeaker(false);
                    }
                }
            }
        }
    }



}
