/*
 * The start and stop values for DrawPanoramicRequest's draw_cmd field.
 */
package com.velravik.sdk.device.constant;

public enum DrawPanoControlType {
    DANADRAWPANORAMIC_CMD_START, DANADRAWPANORAMIC_CMD_STOP
}
