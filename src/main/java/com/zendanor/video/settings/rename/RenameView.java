package com.zendanor.video.settings.rename;

/** Receives the result of renaming a device. */
public interface RenameView {
    void onRenameSucc(String newName);

    void onRenameFail(String code);

    void onBindServiceFail();
}
