package com.garviza.video.plugin.ipcvideo;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GuardJumpClickListener extends DebouncingOnClickListener {
    final SpecialVideoFragment2_ViewBinding binding;
    final SpecialVideoFragment2 fragment;

    GuardJumpClickListener(SpecialVideoFragment2_ViewBinding binding, SpecialVideoFragment2 fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override // butterknife.internal.DebouncingOnClickListener
    public void doClick(View v) {
        this.fragment.onClickGuardJump();
    }
}
