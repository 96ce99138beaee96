/*
 * Chooses where call audio is heard, giving a connected A2DP device first priority, a wired
 * headset second and the speakerphone last. Each route method sets the audio mode, turns Bluetooth
 * SCO on or off, and sets the speakerphone flag. changeFollowPriority applies this order once. A
 * receiver added by registerHeadsetBroadcastReceiver reapplies it on headset plug and A2DP
 * connection changes, always in communication mode. unregisterHeadsetBroadcastReceiver removes the
 * receiver and returns to normal mode with SCO and speakerphone off.
 */
package com.fenvaren.ddp;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import com.velravik.sdk.utils.LogUtil;

public class AudioRouteManager {
	private static final String TAG = "AudioRouteManager";

	private AudioManager audioManager ;


	private BroadcastReceiver headsetBroadcastReceiver;
	public AudioRouteManager(Context context) {
		this.context = context;
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	private Context context;



	private boolean isWiredHeadsetOn() {
		return audioManager.isWiredHeadsetOn();
	}

	private boolean isA2DPOn() {
		// Asks the Bluetooth adapter for the A2DP profile state, and reports false when the device
		// has no adapter.
		return BluetoothAdapter.getDefaultAdapter() != null && BluetoothProfile.STATE_CONNECTED == BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.A2DP);
	}

	/**
	 * The flag picks the mode: true gives MODE_NORMAL and false gives MODE_IN_COMMUNICATION. SCO
	 * is stopped and marked off before the speakerphone is turned on.
	 */
	private void changeToSpeaker(boolean is) {
		if(is) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
		} else {
			audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		}
		audioManager.stopBluetoothSco();
		audioManager.setBluetoothScoOn(false);
		audioManager.setSpeakerphoneOn(true);
	}

	/**
	 * Uses the same mode rule as changeToSpeaker, but with SCO and the speakerphone both switched
	 * off.
	 */
	private void changeToWiredHeadset(boolean is) {
		if(is) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
		} else {
			audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		}
		audioManager.stopBluetoothSco();
		audioManager.setBluetoothScoOn(false);
		audioManager.setSpeakerphoneOn(false);
	}

	/**
	 * Starts SCO and marks it on, although every caller reaches this on an A2DP connection; the
	 * mode follows the same flag rule as the other routes.
	 */
	private void changeToBluetoothSco(boolean is) {
		if(is) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
		} else {
			audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		}
		audioManager.startBluetoothSco();
		audioManager.setBluetoothScoOn(true);
		audioManager.setSpeakerphoneOn(false);
	}

	private void changeToEarpiece() {
		audioManager.setSpeakerphoneOn(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		} else {
			audioManager.setMode(AudioManager.MODE_IN_CALL);
		}

	}

	/**
	 * The flag is passed to the chosen route, so true keeps MODE_NORMAL and false switches to
	 * MODE_IN_COMMUNICATION.
	 */
	public void changeFollowPriority(boolean is) {
		if (isA2DPOn()) {
			changeToBluetoothSco(is);
		} else if (isWiredHeadsetOn()) {
			changeToWiredHeadset(is);
		} else {
			changeToSpeaker(is);
		}
	}
	/**
	 * Behaves like changeFollowPriority(false), because isA2DPOn already repeats the adapter check
	 * made here.
	 */
	public void changeFollowPriority() {
		if (BluetoothAdapter.getDefaultAdapter() != null && isA2DPOn()) {
			changeToBluetoothSco(false);
		} else if (isWiredHeadsetOn()) {
			changeToWiredHeadset(false);
		} else {
			changeToSpeaker(false);
		}
	}

	/**
	 * Passed to abandonAudioFocus in reset; none of its cases change any state.
	 */
	private AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

		@Override
		public void onAudioFocusChange(int focusChange) {
			switch (focusChange) {
				case AudioManager.AUDIOFOCUS_GAIN:

					break;
				case AudioManager.AUDIOFOCUS_LOSS:

					break;
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:

					break;
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:

					break;

				default:
					break;
			}
		}
	};
	public void registerHeadsetBroadcastReceiver(){
		// The null check makes a repeated call do nothing, so the receiver is registered at most
		// once until it is unregistered.
		if(headsetBroadcastReceiver == null) {
			headsetBroadcastReceiver = new HeadsetBroadcastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_HEADSET_PLUG);
			filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
			context.registerReceiver(headsetBroadcastReceiver, filter);
		}
	}
	public void unregisterHeadsetBroadcastReceiver(){
		if(headsetBroadcastReceiver != null) {
			context.unregisterReceiver(headsetBroadcastReceiver);
			headsetBroadcastReceiver = null;
		}
		// reset runs even if no receiver was registered, so this call also restores the default
		// audio settings.
		reset();
	}

	private void reset() {
		LogUtil.e("zzq-reset","before");
		audioManager.setMode(AudioManager.MODE_NORMAL);
		audioManager.stopBluetoothSco();
		audioManager.setBluetoothScoOn(false);
		audioManager.setSpeakerphoneOn(false);
		audioManager.abandonAudioFocus(mAudioFocusListener);
		LogUtil.e("zzq-reset","after");
	}

	private boolean isA2DPOn = false;
	private boolean isBluetoothHeadsetOn = false;

	private class HeadsetBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
				// A state of 0 means unplugged. A2DP still wins both ways, so plugging in a wired
				// headset while A2DP is connected keeps SCO.
				int state = intent.getIntExtra("state", 0);
				String name = intent.getStringExtra("name");
				int microphone = intent.getIntExtra("microphone", 0);
				// 0 is plug out
				if(state == 0) {
					if(isA2DPOn()) {
						changeToBluetoothSco(false);
					}else {
						changeToSpeaker(false);
					}
				} else {
					if(isA2DPOn()) {
						changeToBluetoothSco(false);
					}else {
						changeToWiredHeadset(false);
					}

				}
			}
			else if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
				// The default of -1 for a missing extra matches no branch, so the route stays as
				// it is; so does the connecting state.
				int state = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, -1);
				// 2 is connected
				if (state == BluetoothProfile.STATE_CONNECTED){
					changeToBluetoothSco(false);
				}
				else if (state == BluetoothProfile.STATE_CONNECTING) {

				}
				else if (state == BluetoothProfile.STATE_DISCONNECTED) {

					// After an A2DP disconnect, a wired headset is preferred over the speaker.
					if(isWiredHeadsetOn()) {
						changeToWiredHeadset(false);
					}else {
						changeToSpeaker(false);
					}
				} else {

				}
			}
		}
	}
}
