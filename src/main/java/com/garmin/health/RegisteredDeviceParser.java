/*
 * Converts a JSON object into an IRegisteredDeviceDto; implementations may return null.
 */
package com.garmin.health;

import com.garmin.device.sharing.management.dtos.IRegisteredDeviceDto;

import org.json.JSONObject;

public interface RegisteredDeviceParser {
    @org.jetbrains.annotations.Nullable
    IRegisteredDeviceDto parse(@org.jetbrains.annotations.NotNull JSONObject json);
}
