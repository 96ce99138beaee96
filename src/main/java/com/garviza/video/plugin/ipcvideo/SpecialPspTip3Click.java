/*
 * Debounced tap handler for the third PSP tip of FunctionFragment. It forwards the tap to
 * onClickPspTip3(). Unlike the first two tip handlers, it is public and bound to FunctionFragment
 * rather than SpecialVideoFragment.
 */
package com.garviza.video.plugin.ipcvideo;

import android.view.View;

import com.garviza.video.plugin.video.fragment.FunctionFragment;
import com.garviza.video.plugin.video.fragment.FunctionFragment_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;

public class SpecialPspTip3Click extends DebouncingOnClickListener {
    final FunctionFragment_ViewBinding binding;
    final FunctionFragment fragment;

    public SpecialPspTip3Click(FunctionFragment_ViewBinding specialVideoFragment_ViewBinding, FunctionFragment specialVideoFragment) {
        super();
        this.binding = specialVideoFragment_ViewBinding;
        this.fragment = specialVideoFragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onClickPspTip3();
    }
}
