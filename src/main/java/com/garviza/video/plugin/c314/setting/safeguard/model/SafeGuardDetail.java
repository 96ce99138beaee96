package com.garviza.video.plugin.c314.setting.safeguard.model;

/** Safe-guard (house guard) settings read from the device. */
public class SafeGuardDetail {
}
