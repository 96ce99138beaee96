package com.velravik.player.model;

/** What a player shows: one device, one channel of a device, or several channels. */
public enum PlayerType {
    Device, Channel, MultiChannel
}
