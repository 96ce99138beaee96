/*
 * Handles the answer to the panorama confirmation dialog. On OK it prepares the panorama manager
 * for the device and shows the moving state with a preview of the stored panorama image. The
 * dialog is dismissed whatever the answer.
 */
package com.garviza.video.plugin.ipcvideo;

import android.graphics.Bitmap;
import android.view.View;

import com.garviza.video.plugin.R;
import com.velravik.ui.imagepicker.BitmapUtil;
import com.zendanor.video.widget.OptionDialog;

class PanoramaDialogCallback implements OptionDialog.OptionDialogCallback {
    final SpecialVideoFragment fragment;

    PanoramaDialogCallback(SpecialVideoFragment specialVideoFragment) {
        this.fragment = specialVideoFragment;
    }

    @Override
    public void onButtonClick(OptionDialog optionDialog, View view, OptionDialog.OptionDialogResult optionDialogResult) {
        if (optionDialogResult == OptionDialog.OptionDialogResult.OK) {
            this.fragment.panoramaManager.setup(this.fragment.device);
            this.fragment.onPanoramaMoved();
            this.fragment.tvPanoLoading.setText(R.string.pano_moving);
            // Visibility 4 is View.INVISIBLE, so the frame and overlay are hidden but keep their
            // place in the layout.
            this.fragment.coverOverall.setVisibility(4);
            this.fragment.imgOverDraw.setVisibility(4);
            Bitmap smallBitmap = BitmapUtil.getSmallBitmap(this.fragment.panoramaManager.resolvePath(SpecialVideoFragment.getPanoramaFilePath()));
            // If the stored file cannot be decoded into a downscaled bitmap, the overall view
            // keeps its current image.
            if (smallBitmap != null) {
                this.fragment.overall.setImageBitmap(this.fragment.panoramaManager.processBitmap(smallBitmap));
            }
        }
        optionDialog.dismiss();
    }
}
