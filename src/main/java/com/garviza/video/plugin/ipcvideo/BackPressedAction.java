/*
 * After a confirmed break dialog, sends the host activity a back press; the fragment must still be
 * attached.
 */
package com.garviza.video.plugin.ipcvideo;

class BackPressedAction implements IpcVideoFragment.BreakDialogCallback {
    final IpcVideoFragment fragment;

    BackPressedAction(IpcVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirmed() {
        fragment.getActivity().onBackPressed();
    }
}
