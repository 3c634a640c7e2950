/*
 * Holds two UUID constants and a helper that builds log tags starting with ML#, optionally
 * followed by the caller's hash and a device address.
 */
package com.garmin.health;

import androidx.annotation.Nullable;

import java.util.UUID;

public final class MlLogTags {
    public static final String TAG_PREFIX = "ML#";
    public static final String TAG_PREFIX_MLR = "MLR";
    /**
     * Formatting this with 0x2800 gives the text of SERVICE_UUID, and 0x2803 gives
     * CHARACTERISTIC_UUID.
     */
    public static final String TAG_FORMAT = "6A4E%04X-667B-11E3-949A-0800200C9A66";

    public static final UUID SERVICE_UUID = UUID.fromString("6A4E2800-667B-11E3-949A-0800200C9A66");
    public static final UUID CHARACTERISTIC_UUID = UUID.fromString("6A4E2803-667B-11E3-949A-0800200C9A66");

    public static String buildLogTag(String baseTag, @Nullable Object self, @Nullable String mac) {
        StringBuilder logTag = new StringBuilder(TAG_PREFIX);
        logTag.append(baseTag);

        if (self != null) {
            // hashCode is widened to long first, so a negative hash prints as 16 hex digits (-1
            // gives ffffffffffffffff); baseTag Sync with hash 255 and no mac yields ML#Sync@ff.
            logTag.append("@").append(Long.toHexString(self.hashCode()));
        }
        if (mac != null && !mac.isEmpty()) {
            logTag.append(" [").append(mac).append("]");
        }

        return logTag.toString();
    }
}
