package com.zendanor.video.base.context;

import android.app.Application;
import android.content.Context;

/** The base of the plug-in's Application: holds the application context for static use. */
public class BaseApplication extends Application {
    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext() != null ? getApplicationContext() : this;
    }
}
