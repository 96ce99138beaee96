/*
 * After a confirmed break dialog, calls the fragment's clickCustomerService and nothing else.
 */
package com.garviza.video.plugin.ipcvideo;

class CustomerServiceAction implements IpcVideoFragment.BreakDialogCallback {
    final IpcVideoFragment fragment;

    CustomerServiceAction(IpcVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirmed() {
        fragment.clickCustomerService();
    }
}
