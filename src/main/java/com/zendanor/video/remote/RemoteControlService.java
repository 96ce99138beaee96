package com.zendanor.video.remote;

/** The remote control service; its name tags the settings log. */
public class RemoteControlService {
}
