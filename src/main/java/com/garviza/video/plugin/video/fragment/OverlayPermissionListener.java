/*
 * Answers the dialog that asks for permission to draw over other apps. OK opens the system screen
 * where the user grants that permission for this app's package. If that fails, a toast reports it.
 * Every result ends with the dialog dismissed.
 */
package com.garviza.video.plugin.video.fragment;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import app.VelravikApplication;

import com.garviza.video.plugin.R;
import com.zendanor.video.dialog.OptionDialog;
import com.zendanor.video.util.ToastUtil;

class OverlayPermissionListener implements OptionDialog.OptionDialogCallback {
        final VideoControlFragment fragment;

        OverlayPermissionListener(VideoControlFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onDialogClick(OptionDialog dialog, View view, OptionDialog.OptionDialogResult result) {
            if (result == OptionDialog.OptionDialogResult.OK) {
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    // The "package:" URI sends the user straight to this app's entry on that
                    // settings screen rather than to the full list of apps.
                    intent.setData(Uri.parse("package:" + VelravikApplication.get().getPackageName()));
                    fragment.getActivity().startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showToast(fragment.getContext(), R.string.smarthome_pip_permission_jump_fail);
                    e.printStackTrace();
                }
            }
            dialog.dismiss();
        }
    }
