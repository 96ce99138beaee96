package com.velravik.player.entity;

/** Ids the player logs; DeviceId prints as "device:<id>". */
public class UniqueId {
    public static class DeviceId extends UniqueId {
        private final String id;

        public DeviceId(String id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return "device:" + id;
        }
    }
}
