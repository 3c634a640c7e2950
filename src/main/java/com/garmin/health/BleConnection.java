package com.garmin.health;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;

/**
 * An interface that describes our low level BLE connection.
 */
public interface BleConnection {

    /**
     * Whether or not this BLE connection is connected to the device
     */
    boolean isConnected();

    /**
     * Get the MTU for this connection
     *
     * @return the MTU for this connection
     */
    int getMtu();

    /**
     * @return a list containing the service UUIDs that are available on the BLE connection
     */
    @androidx.annotation.NonNull
    List<UUID> getServiceUuids();

    /**
     * @return the MAC address of this BLE connection
     */
    @androidx.annotation.NonNull
    String getMacAddress();

    /**
     * @return the name of the device that this BleConnection is connected to
     */
    @androidx.annotation.NonNull
    String getName();

    /**
     * @return a list of the UUIDs of the characteristics that are available on the passed in serviceUUID
     */
    @androidx.annotation.NonNull
    List<UUID> getCharacteristics(final UUID serviceUuid);

    /**
     * Register a Callback for this connection.
     *
     * @param callback the callback to register
     */
    void registerCallback(DeviceInfoCallback callback);

    /**
     * Register a Callback for the selected service and characteristic
     *
     * @param callback           the callback to register
     * @param serviceUuid        the GATT service uuid
     * @param characteristicUuid the GATT characteristic uuid
     */

    void registerListener(final DeviceInfoCallback callback, final UUID serviceUuid, final UUID characteristicUuid);

    /**
     * Unregister the callback for the selected service and characteristic
     *
     * @param callback           the callback to unregister
     * @param serviceUuid        the GATT service uuid
     * @param characteristicUuid the GATT characteristic uuid
     */
    void unregisterListener(final UUID serviceUuid, final UUID characteristicUuid, DeviceInfoCallback callback);

    /**
     * Writes data to the selected characteristic.
     *
     * @param serviceUuid        the GATT service for the target characteristic
     * @param characteristicUuid the GATT characteristic uuid to write to
     * @param data               the data to send across to the remote side
     */

    com.google.common.util.concurrent.ListenableFuture<Void> writeCharacteristicNoResponse(UUID serviceUuid, UUID characteristicUuid, byte[] data);

    /**
     * Writes data to the selected characteristic.
     *
     * @param serviceUuid        the GATT service for the target characteristic
     * @param characteristicUuid the GATT characteristic uuid to write to
     * @param data               the data to send across to the remote side
     */

    com.google.common.util.concurrent.ListenableFuture<Void> writeCharacteristic(UUID serviceUuid, UUID characteristicUuid, byte[] data);

    /**
     * Reads data from the selected characteristic
     *
     * @param serviceUuid        the UUID of the GATT service of the characteristic to read
     * @param characteristicUuid the UUID of the GATT characteristic of the characteristic we wish to read
     * @return a future which encapsulates the bytes read from the characteristic
     */
    com.google.common.util.concurrent.ListenableFuture<byte[]> readCharacteristic(UUID serviceUuid, UUID characteristicUuid);

    /**
     * Enable or disable notifications on the target characteristic
     *
     * @param serviceUuid        the UUID of the GATT service of the characteristic
     * @param characteristicUuid the UUID of the GATT characteristic
     * @param enabled            enable notification or disable
     */
    com.google.common.util.concurrent.ListenableFuture<Void> setCharacteristicNotification(UUID serviceUuid, UUID characteristicUuid, boolean enabled);


    /**
     * Opens a read stream bound to one service and characteristic pair. It throws IOException when
     * the stream cannot be opened, and the caller closes it as with any InputStream. Note that
     * unregisterListener takes the callback last, while registerListener takes it first.
     */
    InputStream openInputStream(UUID serviceUuid, UUID characteristicUuid) throws IOException;

    /**
     * Opens a write stream bound to one service and characteristic pair. It throws IOException
     * when the stream cannot be opened, and the caller closes it as with any OutputStream. Per
     * GATT, writeCharacteristicNoResponse gets no acknowledgement from the peer, unlike
     * writeCharacteristic.
     */
    OutputStream openOutputStream(UUID serviceUuid, UUID characteristicUuid) throws IOException;
}
