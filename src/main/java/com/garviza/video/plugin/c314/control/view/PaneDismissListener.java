/*
 * Handles PaneDialog item clicks by dismissing the dialog, whichever item or view was tapped; it
 * keeps a reference to the PaneContainerView it was built for.
 */
package com.garviza.video.plugin.c314.control.view;

import android.view.View;

import com.garviza.video.plugin.c314.dialog.PaneDialog;
import com.garviza.video.plugin.c314.dialog.item.PaneItem;

class PaneDismissListener implements PaneDialog.OnItemClickListener {
    final PaneContainerView container;

    PaneDismissListener(PaneContainerView container) {
        this.container = container;
    }

    @Override
    public void onItemClick(PaneDialog dialog, View view, PaneItem item) {
        dialog.dismiss();
    }
}
