/*
 * Names each device command that the command subscribers and actions report to the shared listener
 * through onCmdSuccess and onCmdFail.
 */
package com.fenravio.libijkplayer;

public enum CommandType {
    START_LIVE,
    STOP_LIVE,

    CONNECT_CLOSE,

    START_VOICE,
    STOP_VOICE,

    START_TALK,
    STOP_TALK,

    CHANGE_DEVICE_DIRECTION_XY,

    CHANGE_DEVICE_DIRECTION,
    GET_DEVICE_DIRECTION,

    GET_FILP,

    SET_DEVICE_SLEEP,

    START_SD_VIDEO,
    STOP_SD_VIDEO,

    GET_SENSOR_MODE,
    SET_SENSOR_MODE,

    SET_QUALITY,
    GET_QUALITY
}
