/*
 * ButterKnife debounced click handler that forwards each accepted click on the bound view to
 * SpecialVideoFragment.onClickIRGuide. Rapid repeat clicks are dropped before doClick.
 */
package com.garviza.video.plugin.ipcvideo;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class IrGuideClickListener extends DebouncingOnClickListener {
    final SpecialVideoFragment_ViewBinding binding;
    final SpecialVideoFragment fragment;

    IrGuideClickListener(SpecialVideoFragment_ViewBinding viewBinding, SpecialVideoFragment specialvideofragment) {
        binding = viewBinding;
        fragment = specialvideofragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClickIRGuide();
    }
}
