/*
 * An unchecked exception that keeps the platform's numeric error code and description apart, and
 * joins them as the message, so code 1002 with "busy" reads "1002: busy".
 */
package com.velravik.sdk.throwable;

/** An error answer of the vendor platform: its code and description. */
public class PlatformApiError extends RuntimeException {
    private final int platformErrorCode;
    private final String errorDescription;

    public PlatformApiError(int platformErrorCode, String errorDescription) {
        // A null description shows as "null" in the message.
        super(platformErrorCode + ": " + errorDescription);
        this.platformErrorCode = platformErrorCode;
        this.errorDescription = errorDescription;
    }

    public int getPlatformErrorCode() {
        return platformErrorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
