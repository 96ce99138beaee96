/*
 * Public click handler for FunctionFragment views that forwards a tap to the fragment's
 * onClickCruise. Butterknife's DebouncingOnClickListener drops repeat taps that arrive before the
 * previous click is released, so the cruise action runs at most once per burst.
 */
package com.garviza.video.plugin.ipcvideo;

import android.view.View;

import com.garviza.video.plugin.video.fragment.FunctionFragment;
import com.garviza.video.plugin.video.fragment.FunctionFragment_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;

public class CruiseClickListener extends DebouncingOnClickListener {
    final FunctionFragment_ViewBinding binding;
    final FunctionFragment fragment;

    public CruiseClickListener(FunctionFragment_ViewBinding binding, FunctionFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override // butterknife.internal.DebouncingOnClickListener
    public void doClick(View v) {
        this.fragment.onClickCruise();
    }
}
