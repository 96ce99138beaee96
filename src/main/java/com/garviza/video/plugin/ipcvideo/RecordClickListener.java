package com.garviza.video.plugin.ipcvideo;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click binding for the record control. The base class drops taps that arrive before the
 * current one is handled, so clickRecord runs once per burst.
 */
class RecordClickListener extends DebouncingOnClickListener {
    final SpecialVideoFragment_ViewBinding binding;
    final SpecialVideoFragment fragment;

    RecordClickListener(SpecialVideoFragment_ViewBinding viewBinding, SpecialVideoFragment specialvideofragment) {
        binding = viewBinding;
        fragment = specialvideofragment;
    }

    @Override
    public void doClick(View view)
    {
        fragment.clickRecord();
    }
}
