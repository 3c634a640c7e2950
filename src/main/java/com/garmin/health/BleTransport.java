/*
 * Declares the transport contract for moving data blocks addressed by a long block id: readBlock
 * returns the bytes together with a UUID, while writeBlockTo targets a given connection UUID and
 * reports success as a boolean. Connection requests, file requests that report failure through
 * ErrorCallback, and connection, pairing and device-name queries complete the set.
 */
package com.garmin.health;

import java.util.UUID;

public interface BleTransport {

    public interface ErrorCallback {
        /**
         * The cause is annotated nullable, so an error can arrive with no Throwable attached.
         */
        void onError(@Annotations.Nullable Throwable cause);
    }

    kotlin.Pair<byte[], UUID> readBlock(long blockId) throws InterruptedException;

    void writeBlock(long blockId, @Annotations.NonNull byte[] data) throws InterruptedException;

    void sendRequest(@Annotations.NonNull DeviceInfo deviceInfo, @Annotations.Nullable ConnectionPayload connectionPayload);

    void requestFile(@Annotations.Nullable String name, @Annotations.Nullable Long id, @Annotations.NonNull ErrorCallback errorCallback);

    boolean writeBlockTo(long blockId, byte[] data, UUID connectionUUID) throws InterruptedException;

    boolean isDeviceConnected(@Annotations.Nullable Long deviceId);

    boolean isDevicePaired(@Annotations.NonNull String identifier);

    /**
     * Returns null when no name is available; the parameter is a long despite its name.
     */
    @Annotations.Nullable
    String readDeviceName(long connectionUUID);
}
