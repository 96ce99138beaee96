package com.fenravio.libijkplayer.net;

/** The phone's network state; posted on EventBus when it changes. */
public enum NetworkType {
    NETWORK_NONE, NETWORK_WIFI, NETWORK_MOBILE
}
