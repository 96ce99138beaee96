/*
 * Process-wide holder for the device SDK. It owns one command service and one callback dispatcher
 * for the app's life, and keeps the context given to init. isInitialized reports whether init has
 * run with a non-null context. Callers reach it through get() or through Velravik.
 */
package com.velravik.sdk.device;

import android.content.Context;

import com.velravik.sdk.device.callback.CbDispatcher;
import com.velravik.sdk.device.service.CommandService;
import com.velravik.sdk.device.util.AuthDevFailureInterceptor;

/**
 * Entry of the device SDK: the command facade, the callback dispatchers and the re-auth hook.
 */
public class SdkManager {
    /**
     * Created when the class loads, together with its command service and dispatcher.
     */
    private static final SdkManager INSTANCE = new SdkManager();
    private final CommandService command = new CommandService();
    private final CbDispatcher cbDispatcher = new CbDispatcher();
    private Context context;
    private AuthDevFailureInterceptor authDevFailureInterceptor;

    public static SdkManager get() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The context is stored as given; a null here leaves isInitialized false.
        this.context = context;
    }

    public boolean isInitialized() {
        return context != null;
    }

    public Context getContext() {
        return context;
    }

    public CommandService command() {
        // The same CommandService instance is returned on every call.
        return command;
    }

    public CbDispatcher cbDispatcher() {
        return cbDispatcher;
    }

    public AuthDevFailureInterceptor getAuthDevFailureInterceptor() {
        // Returns null until the field is assigned.
        return authDevFailureInterceptor;
    }
}
