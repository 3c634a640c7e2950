package com.garmin.health;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the device SDK's constants that name the wrist device's Bluetooth identity: the
 * GFDI service and its read/write characteristics, the real-time service, the multi-link
 * placeholder and the default capability. The real values belong to the device and appear
 * nowhere in this tree, and no device is here. These are made-up UUIDs, one per name (name-based,
 * so they stay the same from run to run): only a stand-in device would answer to them, no real
 * device does.
 */
public final class SdkConstants {

    public static final UUID SERVICE_UUID = standIn("service");
    public static final UUID PRIMARY_SERVICE_UUID = standIn("primary-service");
    public static final UUID REAL_TIME_SERVICE_UUID = standIn("real-time-service");
    public static final UUID GFDI_SERVICE_UUID = standIn("gfdi-service");
    public static final UUID GFDI_READ_UUID = standIn("gfdi-read");
    public static final UUID GFDI_WRITE_UUID = standIn("gfdi-write");
    public static final UUID GFDI_PRIMARY_CHARACTERISTIC_UUID = standIn("gfdi-primary-characteristic");
    public static final UUID GFDI_SECONDARY_CHARACTERISTIC_UUID = standIn("gfdi-secondary-characteristic");
    public static final UUID GFDI_MULTI_LINK_PLACEHOLDER_UUID = standIn("gfdi-multi-link-placeholder");
    public static final UUID DEFAULT_GFDI_SERVICE_UUID = standIn("default-gfdi-service");
    public static final UUID DEFAULT_GFDI_READ_UUID = standIn("default-gfdi-read");
    public static final UUID DEFAULT_GFDI_WRITE_UUID = standIn("default-gfdi-write");
    public static final UUID DEFAULT_CAPABILITY = standIn("default-capability");

    private SdkConstants() {
    }

    /** The advertised services that also have a registered subscriber, in advertised order. */
    public static Set<UUID> filter(Collection<UUID> advertised, Collection<UUID> registered) {
        Set<UUID> result = new LinkedHashSet<>(advertised);
        result.retainAll(registered);
        return result;
    }

    private static UUID standIn(String name) {
        return UUID.nameUUIDFromBytes(("stand-in device " + name).getBytes(StandardCharsets.UTF_8));
    }
}
