/*
 * Focus-change listener bound to an AudioRouteManager; each focus change returns without acting.
 */
package com.fenravio.libijkplayer.audio;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener{
	final AudioRouteManager owner;
	AudioFocusListener(AudioRouteManager owner) {
		this.owner = owner;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		return;
	}
}
