/*
 * Keeps five independent registries, one for each callback kind, and each is a Dispatcher keyed by
 * device id. Callers fetch a registry through its accessor and then register, unregister or read
 * the list for one device. CommandService.drawPanormic uses the panorama registry to replace a
 * device's callbacks before it sends the draw command.
 */
package com.velravik.sdk.device.callback;

import com.velravik.sdk.device.callback.data.OnAudioDataCallback;
import com.velravik.sdk.device.callback.data.OnVideoDataCallback;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Callbacks registered per device id; the connection layer delivers data and events to them. */
public class CbDispatcher {
    private final Dispatcher<OnVideoDataCallback> video = new Dispatcher<>();
    private final Dispatcher<OnAudioDataCallback> audio = new Dispatcher<>();
    private final Dispatcher<OnConnectionStatusCallback> connection = new Dispatcher<>();
    private final Dispatcher<OnPanoramaDataCallback> panorama = new Dispatcher<>();
    private final Dispatcher<OnDevStatusChangeCallback> devStatus = new Dispatcher<>();

    public Dispatcher<OnVideoDataCallback> videoDispatcher() {
        return video;
    }

    public Dispatcher<OnAudioDataCallback> audioDispatcher() {
        return audio;
    }

    public Dispatcher<OnConnectionStatusCallback> connectionDispatcher() {
        return connection;
    }

    public Dispatcher<OnPanoramaDataCallback> panoramaDispatcher() {
        return panorama;
    }

    public Dispatcher<OnDevStatusChangeCallback> devStatusDispatcher() {
        return devStatus;
    }

    public static class Dispatcher<T> {
        /**
         * The concurrent map and copy-on-write lists let callbacks be added or removed on one
         * thread while another iterates a list from get.
         */
        private final Map<String, List<T>> map = new ConcurrentHashMap<>();

        public void register(String deviceId, T callback) {
            // computeIfAbsent creates the list for an id once. Registering the same callback twice
            // stores it twice.
            map.computeIfAbsent(deviceId, k -> new CopyOnWriteArrayList<>()).add(callback);
        }

        /**
         * This goes through get, so for an unknown id it removes from the empty list and does
         * nothing. Only the first equal entry is removed, and the emptied list stays in the map.
         */
        public void unregister(String deviceId, T callback) {
            get(deviceId).remove(callback);
        }

        /**
         * Drops the whole list for the id. unregisterAll below does exactly the same.
         */
        public void unregister(String deviceId) {
            map.remove(deviceId);
        }

        public void unregisterAll(String deviceId) {
            map.remove(deviceId);
        }

        public List<T> get(String deviceId) {
            List<T> list = map.get(deviceId);
            // Never returns null. An unknown id gives an immutable empty list, which callers can
            // iterate but must not add to.
            return list == null ? Collections.<T>emptyList() : list;
        }

    }
}
