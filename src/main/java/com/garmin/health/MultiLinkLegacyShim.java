/*
 * Adapts a Multi-Link communicator to the BLE connection interface so GATT-style callers can use
 * it. toMultiLinkId maps each service and characteristic pair to a Multi-Link id, and that id
 * drives writes, enabling and closing services, and listener matching. Enabling notifications
 * registers the service, and onEnableResult then attaches a data callback. That callback sends
 * each payload to the listener entries for that id and records whether the service runs in
 * reliable mode. That flag, extendedInfo, is shared state read by isEnabled and getMtu, so both
 * report the default until an enable has completed.
 */
package com.garmin.health;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.device.realtime.RealTimeDataType;
import com.garmin.device.realtime.util.RealTimeUuidDefinition;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Lets a Multi-Link service be used like a GATT device connection.
 */
class MultiLinkLegacyShim implements BleConnection, SessionHandler, Checkable {
    /**
     * Pairs a callback with the Multi-Link id it listens on, so one callback can have entries
     * under several ids.
     */
    public static class ListenerEntry {
        public final DeviceInfoCallback listener;
        public final Integer serviceId;

        public ListenerEntry(DeviceInfoCallback listener, Integer serviceId) {
            this.listener = listener;
            this.serviceId = serviceId;
        }

        /**
         * Both fields take part, so the copy-on-write set keeps at most one entry per callback and
         * id pair; getClass also excludes subclasses.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            ListenerEntry that = (ListenerEntry) obj;
            return Objects.equals(listener, that.listener) && Objects.equals(serviceId, that.serviceId);
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields as equals, which the set needs to find duplicates.
            return Objects.hash(listener, serviceId);
        }
    }

    /**
     * Converts a service+characteristic pair to a Multi-Link service id
     *
     * @param service  The service uuid
     * @param charUuid The characteristic uuid
     * @return The id, if a match was found, and {@code null} otherwise
     */
    @Nullable
    private Integer toMultiLinkId(UUID service, UUID charUuid) {
        // The primary service always maps to id 1, whatever the characteristic.
        if (SdkConstants.PRIMARY_SERVICE_UUID.equals(service)) {
            return 1;
        } else if (SdkConstants.REAL_TIME_SERVICE_UUID.equals(service)) {
            // For the real-time service the characteristic decides the id; an unknown
            // characteristic, like any other service, falls through to null.
            RealTimeDataType type = RealTimeUuidDefinition.REAL_TIME_UUID_TO_DATA_TYPE.get(charUuid);
            if (type != null) return type.multiLinkId;
        }
        return null;
    }

    /**
     * Set only by onEnableResult from the adapter's reliable flag; read by isEnabled and getMtu.
     */
    private boolean extendedInfo = false;

    /**
     * Copy-on-write lets onData iterate while entries are added or removed elsewhere, without
     * ConcurrentModificationException.
     */
    private final CopyOnWriteArraySet<ListenerEntry> listeners;
    private final MultiLinkCommunicator communicator;
    private final UUID serviceUuid;
    private final UUID[] characteristicUuids;
    private final String shimName;

    private BleServiceSubscriber subscriber;
    private final LogSupport.Logger logger;

    public MultiLinkLegacyShim(MultiLinkCommunicator communicator, UUID service, UUID[] characteristics) {
        if (communicator == null)
            throw new IllegalArgumentException("communicator is null");
        if (service == null)
            throw new IllegalArgumentException("service is null");
        if (characteristics == null || characteristics.length == 0)
            throw new IllegalArgumentException("chars is empty");
        // The tag is built before the logger so every log line from this shim carries it.
        this.shimName = ObjectTags.buildTag("ML#", "MultiLinkLegacyShim", this, communicator.getMacAddress());
        logger = LogSupport.LoggerFactory.getLogger(shimName);
        this.communicator = communicator;
        this.serviceUuid = service;
        this.characteristicUuids = characteristics;
        listeners = new CopyOnWriteArraySet<>();
    }

    public void setSubscriber(BleServiceSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @NonNull
    @Override
    public List<UUID> getServiceUuids() {
        // The shim exposes exactly one service, the one given at construction.
        return Collections.singletonList(serviceUuid);
    }

    @Override
    public boolean isEnabled() {
        // Reports the reliable-mode flag from the last enable result, not whether a link is open.
        return extendedInfo;
    }

    @Override
    public OutputStream openOutputStream(UUID uuid, UUID characteristicUuid) throws IOException {
        //noinspection resource
        return new GattCharacteristicOutputStream(this, uuid, characteristicUuid);
    }

    @Override
    public ListenableFuture<byte[]> readCharacteristic(UUID uuid, UUID characteristicUuid) {
        // Multi-Link offers no reads here, so callers must rely on notifications for incoming
        // data.
        throw new UnsupportedOperationException("Read not supported over Multi-Link");
    }

    @NonNull
    @Override
    public List<UUID> getCharacteristics(UUID service) {
        // Any service other than the constructed one yields an empty list rather than an
        // exception.
        if (this.serviceUuid.equals(service))
            return Arrays.asList(this.characteristicUuids);
        else
            return Collections.emptyList();
    }

    @Override
    public ListenableFuture<Void> writeCharacteristicNoResponse(UUID uuid, UUID uuid2, byte[] bytes) {
        logger.warn("writeWithResponse not supported.  Falling back to standard write.");
        // Goes through writeCharacteristic, so the bytes take the same sendPayload path as a
        // normal write.
        return this.writeCharacteristic(uuid, uuid2, bytes);
    }

    @Override
    public void unregisterListener(UUID uuid, UUID uuid2, DeviceInfoCallback listener) {
        // validate args
        if (uuid == null)
            throw new IllegalArgumentException("service is null");
        if (uuid2 == null)
            throw new IllegalArgumentException("characteristic is null");
        if (listener == null)
            throw new IllegalArgumentException("callback is null");
        // lookup id
        Integer serviceId = toMultiLinkId(uuid, uuid2);
        if (serviceId == null) {
            logger.warn("service [" + uuid + "] and characteristic [" + uuid2 + "] do not map to a valid MultiLinkService");
            return;
        }
        // add listener
        listeners.add(new ListenerEntry(listener, serviceId));
    }

    @Override
    public void release() {
        // The field is read once into a local, so the null check and stop act on the same
        // subscriber.
        BleServiceSubscriber subscriber = this.subscriber;
        if (subscriber != null) subscriber.stop();
    }

    @Override
    public int getMtu() {
        // With a payload size of 100, reliable mode reports 100 * 16 = 1600; otherwise it reports
        // 100.
        int payloadSize = communicator.getMaxPayloadSize(extendedInfo);
        return extendedInfo ? payloadSize * 16 : payloadSize;
    }

    @Override
    public boolean isConnected() {
        logger.error("Cannot refresh device cache through Multi-Link shim.");

        return false;
    }

    @Override
    public void registerCallback(DeviceInfoCallback callback) {
        ArrayList<ListenerEntry> toRemove = new ArrayList<>();
        for (ListenerEntry e : listeners) if (e.listener.equals(callback)) toRemove.add(e);
        listeners.removeAll(toRemove);
    }

    @Override
    public void registerListener(DeviceInfoCallback callback, UUID uuid, UUID uuid2) {
        // validate args
        if (callback == null)
            throw new IllegalArgumentException("callback is null");
        if (uuid == null)
            throw new IllegalArgumentException("service is null");
        if (uuid2 == null)
            throw new IllegalArgumentException("characteristic is null");
        // lookup id
        Integer serviceId = toMultiLinkId(uuid, uuid2);
        if (serviceId == null) {
            logger.warn("service [" + uuid + "] and characteristic [" + uuid2 + "] do not map to a valid MultiLinkService");
            return;
        }
        // remove listener
        ArrayList<ListenerEntry> toRemove = new ArrayList<>();
        for (ListenerEntry e : listeners)
            if (e.listener.equals(callback) && e.serviceId.equals(serviceId)) toRemove.add(e);
        listeners.removeAll(toRemove);
    }

    @Override
    public InputStream openInputStream(UUID uuid, UUID characteristicUuid) throws IOException {
        return new CharacteristicInputStream(this, uuid, characteristicUuid);
    }

    @NonNull
    @Override
    public String getMacAddress() {
        return communicator.getMacAddress();
    }

    @NonNull
    @Override
    public String getName() {
        return communicator.getName();
    }

    @Override
    public ListenableFuture<Void> setCharacteristicNotification(UUID uuid, final UUID characteristicUuid, boolean enable) {
        // A wrong service fails at once by throwing, while an unmapped characteristic on the right
        // service yields a failed future.
        if (!this.serviceUuid.equals(uuid)) throw new IllegalArgumentException("Unknown service UUID");
        // lookup id
        Integer serviceId = toMultiLinkId(uuid, characteristicUuid);
        if (serviceId == null)
            return Futures.immediateFailedFuture(new HealthException("service [" + uuid + "] and characteristic [" + characteristicUuid + "] do not map to a valid MultiLinkService", null));
        // perform request
        if (enable) {
            // onEnableResult runs on the thread that completes registerService; if registration
            // fails, that failure passes through and no data callback is attached.
            return Futures.transform(
                    communicator.registerService(serviceId, GdiClient.DEBUG),
                    (adapter) -> onEnableResult(serviceId, uuid, characteristicUuid, adapter),
                    MoreExecutors.directExecutor()
            );
        } else {
            // Disabling only closes the service; listener entries stay in the set.
            return communicator.closeService(serviceId);
        }
    }

    private Void onEnableResult(Integer serviceId, UUID serviceUuid, UUID characteristicUuid, OutputStreamAdapter adapter) {
        // The listener matches on the serviceId captured here, not on receivedServiceId, and
        // reports the UUID pair passed when enabling.
        adapter.setCallback(new ServiceDataListener() {
            @Override
            public void onClosed(int receivedServiceId) {
            }

            @Override
            public void onData(int receivedServiceId, @NonNull byte[] payload) {
                // Every entry for this id gets the same payload array, in the set's iteration
                // order.
                for (ListenerEntry e : listeners) {
                    if (e.serviceId.equals(serviceId)) {
                        e.listener.onDataReceived(MultiLinkLegacyShim.this, serviceUuid, characteristicUuid, payload);
                    }
                }
            }
        });

        //Check for extended service info (reliable mode, as getMaxPayloadSize takes it)
        extendedInfo = adapter.getInfo().isReliable();
        // Void result, so the transformed future completes with null once the callback is
        // attached.
        return null;
    }

    @Override
    public ListenableFuture<Void> writeCharacteristic(UUID serviceUuid, UUID characteristicUuid, byte[] value) {
        // lookup id
        Integer serviceId = toMultiLinkId(serviceUuid, characteristicUuid);
        // An unmapped pair fails the future instead of throwing, so callers see the error through
        // the future.
        if (serviceId == null)
            return Futures.immediateFailedFuture(new HealthException("service [" + serviceUuid + "] and characteristic [" + characteristicUuid + "] do not map to a valid MultiLinkService", null));
        // perform request
        return communicator.sendPayload(serviceId, value);
    }

    @Override
    public void setMode(int mode) {
        subscriber.matches(serviceUuid, characteristicUuids);
    }

    @Override
    public boolean shouldAwaitHandshake() {
        // With no subscriber attached this returns true; otherwise it follows the subscriber's
        // availability.
        BleServiceSubscriber subscriber = this.subscriber;
        return subscriber == null || subscriber.isAvailable();
    }
}
