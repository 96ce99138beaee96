package com.garviza.video.plugin.video.fragment;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/** The PSP list's grid; it does not scroll by itself (the function pane scrolls). */
class PspGridLayoutManager extends GridLayoutManager {
    final FunctionFragment fragment;

    PspGridLayoutManager(FunctionFragment fragment, Context context, int spanCount) {
        super(context, spanCount);
        this.fragment = fragment;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
