/*
 * A checked exception that BaseFunc.install throws when a device cannot take the function.
 */
package com.velravik.sdk.iotdevice.func.base;

public class NotSupportFuncException extends Exception {
    public NotSupportFuncException(String message) { super(message); }
}
