package com.garviza.video.plugin.ipcvideo;

/**
 * Posted 250 ms after live start succeeded: the function bar and the control pane become usable.
 */
class PlaySuccessRunnable implements Runnable {
    final SpecialVideoFragment1 fragment;

    PlaySuccessRunnable(SpecialVideoFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.functionFragment.setControlsEnabled(true);
            fragment.controlFragment.setFunctionsEnabled(true);
        }
    }
}
