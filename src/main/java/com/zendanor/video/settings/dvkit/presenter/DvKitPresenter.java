package com.zendanor.video.settings.dvkit.presenter;

public interface DvKitPresenter {
}
