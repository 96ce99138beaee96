/*
 * Public debounced click handler for FunctionFragment's record control. Each accepted click calls
 * clickRecord on the fragment, and DebouncingOnClickListener drops repeat clicks that arrive too
 * close together.
 */
package com.garviza.video.plugin.ipcvideo;

import android.view.View;

import com.garviza.video.plugin.video.fragment.FunctionFragment;
import com.garviza.video.plugin.video.fragment.FunctionFragment_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;

public class RecordClickListener extends DebouncingOnClickListener {
    final FunctionFragment_ViewBinding binding;
    final FunctionFragment fragment;

    public RecordClickListener(FunctionFragment_ViewBinding viewBinding, FunctionFragment specialvideofragment) {
        binding = viewBinding;
        fragment = specialvideofragment;
    }

    @Override
    public void doClick(View view)
    {
        fragment.clickRecord();
    }
}
