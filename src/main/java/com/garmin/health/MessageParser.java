package com.garmin.health;

import java.util.Set;

import repack.com.google.protobuf.ExtensionRegistryLite;

/**
 * All parameters must be non-null, and getKnownFieldIds never returns null.
 */
public interface MessageParser {
    @nullability.NonNull
    Set<Integer> getKnownFieldIds();

    void parseFrom(@nullability.NonNull DeviceInfo deviceInfo, @nullability.NonNull SmartChannel smartChannel, @nullability.NonNull ExtensionRegistryLite extensionRegistryLite);
    void parseFromString(@nullability.NonNull String hexString);
}
