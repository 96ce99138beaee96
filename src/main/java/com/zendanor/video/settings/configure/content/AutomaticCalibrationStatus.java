package com.zendanor.video.settings.configure.content;

/**
 * Status of the automatic calibration.
 */
public enum AutomaticCalibrationStatus {

    ERROR(1),

    COMPLETED(2),

    DOING(3),

    ;

    AutomaticCalibrationStatus(int status) {
        this.status = status;
    }

    private int status;

    /**
     * Returns the numeric code given to the constant, 1 to 3.
     */
    public int getType() {
        return status;
    }

    /**
     * @param status status code
     * @return the matching status, or null if none matches
     */
    public static AutomaticCalibrationStatus getAutomaticCalibration(int status) {
        // Codes other than 1, 2 and 3 return null, so callers must check before use.
        if (ERROR.status == status) return ERROR;
        else if (COMPLETED.status == status) return COMPLETED;
        else if (DOING.status == status) return DOING;
        else return null;
    }
}
