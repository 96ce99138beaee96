package com.zendanor.video.device.activity;

import android.view.View;

import de.keyboardsurfer.android.widget.crouton.Crouton;

/** A tap on the "device offline" bar hides it. */
class OfflineOverlayClickListener implements View.OnClickListener {
    private final Crouton crouton;

    OfflineOverlayClickListener(MainLiveLandsVideoActivity activity, Crouton crouton) {
        this.crouton = crouton;
    }

    @Override
    public void onClick(View v) {
        crouton.hide();
    }
}
