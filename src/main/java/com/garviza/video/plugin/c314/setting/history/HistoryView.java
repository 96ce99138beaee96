/*
 * Callbacks for clearing records: local records cleared, cloud removal failed or errored, erase
 * failed, sample updated.
 */
package com.garviza.video.plugin.c314.setting.history;

public interface HistoryView {
    void onLocalRecordCleared();

    void onRemoveCloudFailed();

    void onEraseFailed();

    void onCloudRemoveError(String message);

    void onSampleUpdated();
}
