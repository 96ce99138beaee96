/*
 * Holds the binding and container it was created with; each tap that passes ButterKnife's click
 * debounce calls the container's onClickPspTip1 method directly.
 */
package com.garviza.video.plugin.c314.control.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PspTip1ClickListener extends DebouncingOnClickListener {
    final PaneContainerView_ViewBinding binding;

    final PaneContainerView container;

    PspTip1ClickListener(PaneContainerView_ViewBinding binding,
                         PaneContainerView container) {
        this.binding = binding;
        this.container = container;
    }

    @Override
    public void doClick(View view) {
        container.onClickPspTip1();
    }
}
