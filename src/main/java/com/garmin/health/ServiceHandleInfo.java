package com.garmin.health;

/**
 * The service id a Multi-Link service was registered for, and the handle and mode the device gave it.
 */
public final class ServiceHandleInfo {
    private final int serviceId;
    private final boolean reliable;
    private final int flags;
    private final int handle;

    public ServiceHandleInfo(int serviceId, boolean reliable, int flags, int handle) {
        this.serviceId = serviceId;
        this.reliable = reliable;
        this.flags = flags;
        this.handle = handle;
    }

    public int serviceId() {
        return serviceId;
    }

    public boolean isReliable() {
        return reliable;
    }

    public int flags() {
        return flags;
    }

    public int handle() {
        return handle;
    }
}
