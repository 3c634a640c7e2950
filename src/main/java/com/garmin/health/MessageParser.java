/*
 * Contract for parsers that list the field ids they know. They fill themselves either from a
 * device's SmartChannel, using a protobuf extension registry, or from a hex string.
 */
package com.garmin.health;

import java.util.Set;

import com.google.protobuf.ExtensionRegistryLite;

public interface MessageParser {
    @androidx.annotation.NonNull
    Set<Integer> getKnownFieldIds();

    void parseFrom(@androidx.annotation.NonNull DeviceInfo deviceInfo, @androidx.annotation.NonNull SmartChannel smartChannel, @androidx.annotation.NonNull ExtensionRegistryLite extensionRegistryLite);
    void parseFromString(@androidx.annotation.NonNull String hexString);
}
