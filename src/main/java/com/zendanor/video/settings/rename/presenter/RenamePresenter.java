package com.zendanor.video.settings.rename.presenter;

public interface RenamePresenter {
    void reName(String devId, String newName);
}
