package com.zendanor.video;

import android.os.IInterface;
import android.os.RemoteException;

/** The host's callback for remote control requests (an AIDL interface). */
public interface IControlCallbackInterface extends IInterface {
    void onSuccess(int requestId) throws RemoteException;

    void onFailed(int requestId, int errorCode, String message) throws RemoteException;
}
