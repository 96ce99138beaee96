/*
 * Runs the fragment's terms check for the device entry at the task's index, with the captured
 * version, looking the entry up only when run.
 */
package com.garviza.video.plugin.specialvideo.four;

class DeviceTermsRunnable implements Runnable {
    final DeviceAgreementTask task;
    final String version;

    DeviceTermsRunnable(DeviceAgreementTask task, String version) {
        this.task = task;
        this.version = version;
    }

    @Override
    public void run() {
        task.fragment.checkDeviceTerms(task.fragment.deviceEntries.get(task.index), version, task.index);
    }
}
