/*
 * Click handler bound to a SpecialVideoFragment view that forwards each accepted click to
 * onClickChangeOverall. ButterKnife's DebouncingOnClickListener drops rapid repeat clicks before
 * doClick runs.
 */
package com.garviza.video.plugin.ipcvideo;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChangeOverallClickListener extends DebouncingOnClickListener {
    final SpecialVideoFragment_ViewBinding binding;
    final SpecialVideoFragment fragment;

    ChangeOverallClickListener(SpecialVideoFragment_ViewBinding viewBinding, SpecialVideoFragment specialvideofragment) {
        binding = viewBinding;
        fragment = specialvideofragment;
    }

    @Override
    public void doClick(View v)
    {
        fragment.onClickChangeOverall();
    }
}
