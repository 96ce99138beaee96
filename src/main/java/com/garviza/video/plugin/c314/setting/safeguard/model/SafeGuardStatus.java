package com.garviza.video.plugin.c314.setting.safeguard.model;

/** Result of setting the safe guard. */
public class SafeGuardStatus {
}
