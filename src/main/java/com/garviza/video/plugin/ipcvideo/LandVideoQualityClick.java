/*
 * Debounced tap handler for the landscape video-quality control. It forwards the tap to
 * onClickLandVideoQuality() on SpecialVideoFragment, and DebouncingOnClickListener drops rapid
 * repeat taps.
 */
package com.garviza.video.plugin.ipcvideo;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LandVideoQualityClick extends DebouncingOnClickListener {
    final SpecialVideoFragment_ViewBinding binding;
    final SpecialVideoFragment fragment;

    LandVideoQualityClick(SpecialVideoFragment_ViewBinding specialVideoFragment_ViewBinding, SpecialVideoFragment specialVideoFragment) {
        super();
        this.binding = specialVideoFragment_ViewBinding;
        this.fragment = specialVideoFragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onClickLandVideoQuality();
    }
}
