package com.garmin.health;

import java.util.UUID;

public interface BleTransport {

    /**
     * The cause may be null, so handlers cannot rely on an exception being present.
     */
    public interface ErrorCallback {
        void onError(@SupportAnnotations.Nullable Throwable cause);
    }

    /**
     * Returns the block bytes paired with a UUID. Like the other block calls, it declares
     * InterruptedException, which callers must handle.
     */
    CoreTypes.Pair2<byte[], UUID> readBlock(long blockId) throws InterruptedException;

    void writeBlock(long blockId, @Annotations.NonNull byte[] data) throws InterruptedException;

    void sendRequest(@SupportAnnotations.NonNull DeviceInfo deviceInfo, @SupportAnnotations.Nullable ConnectionPayload connectionPayload);

    void requestFile(@SupportAnnotations.Nullable String name, @SupportAnnotations.Nullable Long id, @SupportAnnotations.NonNull ErrorCallback errorCallback);

    boolean writeBlockTo(long blockId, byte[] data, UUID connectionUUID) throws InterruptedException;

    boolean isDeviceConnected(@SupportAnnotations.Nullable Long deviceId);

    boolean isDevicePaired(@SupportAnnotations.NonNull String identifier);

    /**
     * Takes a long named connectionUUID and may return null.
     */
    @SupportAnnotations.Nullable
    String readDeviceName(long connectionUUID);
}
