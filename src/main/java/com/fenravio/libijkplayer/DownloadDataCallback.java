/*
 * Passes downloaded cloud-record chunks to PlayerManager.writeData only when their playId matches
 * the static PlayerManager.playId, so chunks belonging to any other play are dropped.
 */
package com.fenravio.libijkplayer;

class DownloadDataCallback implements com.velravik.sdk.media.download.CloudRecordDataCallback {
    final PlayerManager owner;

    DownloadDataCallback(PlayerManager playerManager) {
        this.owner = playerManager;
    }

    @Override
    public void onDownloadDatasCallback(String playId, String path, int index, int count, byte[] data, int length, boolean finished, boolean isLast) {
        String currentPlayId = PlayerManager.playId;
        // PlayerManager.playId is dereferenced, so it must be set before any chunk arrives.
        if (currentPlayId.equals(playId)) {
            this.owner.writeData(playId, path, index, count, data, length, finished, isLast);
        }
    }
}
