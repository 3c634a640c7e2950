package com.garmin.health;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.device.realtime.RealTimeDataManager;
import com.garmin.device.realtime.RealTimeDataType;
import com.garmin.device.realtime.listeners.RealTimeDataListener;
import com.garmin.device.realtime.util.RealTimeUuidDefinition;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import org.jetbrains.annotations.NotNull;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * RealTimeSubscriber starts and stops notifications for specified real time
 * data streams and delivers data to registered clients.
 */
public class RealTimeSubscriber implements BleServiceSubscriber, DeviceInfoCallback, RealTimeDataManager.RealTimeDataSource {
    private static final String TAG = "RealTimeSubscriber";

    /**
     * The minimum time between real time characteristics changes.
     */
    private static final long MIN_INTERVAL_MS = 500L;

    private static final LogSupport.Logger LOG = LogSupport.LoggerFactory.getLogger(TAG);

    /**
     * One subscriber per MAC address. matches() adds the entry and stop() removes it, and a later
     * matches() for the same address replaces it.
     */
    private static final ConcurrentHashMap<String, RealTimeSubscriber> SUBSCRIBERS = new ConcurrentHashMap<>();

    /**
     * Characteristics supported by the device, as passed to {@link #matches(UUID, UUID[])}.
     */
    @Nullable
    private UUID[] characteristics;

    private final @NonNull BleConnection gatt;

    private final @NonNull String macAddress;

    @Nullable
    private Timer timer;

    /**
     * Earliest time at which the next characteristic change may run. Each scheduled change
     * moves it MIN_INTERVAL_MS further.
     */
    private long nextAllowedTime;

    { // OK to have these initializations inline
        // Each instance owns one Timer thread. stop() cancels it and sets it to null, which drops
        // any pending or later delayed changes.
        timer = new Timer();
        nextAllowedTime = 0L;
    }

    /**
     * @deprecated
     * @param macAddress the device of interest
     * @return RealTimeSubscriber instance or null if none is registered for the device.
     */
    @Nullable
    @Deprecated
    public static synchronized RealTimeSubscriber findByMacAddress(@NonNull String macAddress) {
        // The lock adds nothing to the lookup itself, because SUBSCRIBERS is already concurrent.
        return SUBSCRIBERS.get(macAddress);
    }

    /**
     * @deprecated Use {@link RealTimeDataManager#addListener(RealTimeDataListener, RealTimeDataType, String)}.
     *
     * @param listener the realtime data listener.
     * @param dataType real time data type to enable
     */
    @Deprecated
    public synchronized void addListener(@NonNull RealTimeDataListener listener, @NonNull RealTimeDataType dataType) {
        RealTimeDataManager.getInstance().addListener(listener, dataType, macAddress);
    }

    /**
     * @deprecated  Use {@link RealTimeDataManager#removeListener(RealTimeDataListener, RealTimeDataType, String)}.
     *
     * @param listener the realtime data listener.
     * @param dataType realtime data type to disable.
     */
    @Deprecated
    public synchronized void removeListener(@NonNull RealTimeDataListener listener, @NonNull RealTimeDataType dataType) {
        RealTimeDataManager.getInstance().removeListener(listener, dataType, macAddress);
    }

    /// Connection logic /////////////////////////////////////////////////////////////////////////

    private void enableCharacteristic(final UUID characteristicUuid, @Nullable final byte[] value) {
        gatt.unregisterListener(SdkConstants.SERVICE_UUID, characteristicUuid, this);
        final ListenableFuture<?> future = gatt.setCharacteristicNotification(
                SdkConstants.SERVICE_UUID,
                characteristicUuid,
                true);
        // The write waits for notification setup to complete and runs on the completing thread. A
        // null or empty value only enables notifications.
        if (value != null && value.length > 0) {
            future.addListener(() -> writeCharacteristic(characteristicUuid, value), MoreExecutors.directExecutor());
        }
        LOG.debug("EnableCharacteristic:" + describeCharacteristic(characteristicUuid));
    }

    private void disableCharacteristic(final UUID characteristicUuid) {
        gatt.registerListener(this, SdkConstants.SERVICE_UUID, characteristicUuid);
        gatt.setCharacteristicNotification(
                SdkConstants.SERVICE_UUID,
                characteristicUuid,
                false);
        LOG.debug("DisableCharacteristic:" + describeCharacteristic(characteristicUuid));
    }

    private void writeCharacteristic(UUID characteristicUuid, byte[] value) {
        gatt.writeCharacteristic(
                SdkConstants.SERVICE_UUID,
                characteristicUuid,
                value);
    }

    /**
     * Changes are spaced MIN_INTERVAL_MS apart. For example, with nextAllowedTime 0, a call at
     * 1000 runs now and sets it to 1500. A call at 1100 then waits 400 ms and sets 2000. A call at
     * 1200 waits 800 ms and sets 2500.
     */
    private void scheduleEnable(final UUID characteristicUuid, @Nullable final byte[] value) {
        // Unsupported characteristics return without logging and without using up a slot.
        if (!isSupported(characteristicUuid)) {
            return;
        }
        final long now = System.currentTimeMillis();
        if (now >= nextAllowedTime) {
            enableCharacteristic(characteristicUuid, value);
        } else {
            final Timer currentTimer = timer;
            // After stop(), the timer is null and the delayed change is dropped, but
            // nextAllowedTime still advances.
            if (currentTimer != null) {
                currentTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        enableCharacteristic(characteristicUuid, value);
                    }
                }, nextAllowedTime - now);
            }
        }
        if (nextAllowedTime > now) {
            nextAllowedTime += MIN_INTERVAL_MS;
        } else {
            nextAllowedTime = now + MIN_INTERVAL_MS;
        }
    }

    /**
     * Shares nextAllowedTime with scheduleEnable, so enables and disables queue in one sequence.
     */
    private void scheduleDisable(final UUID characteristicUuid) {
        if (!isSupported(characteristicUuid)) {
            return;
        }
        final long now = System.currentTimeMillis();
        if (now >= nextAllowedTime) {
            disableCharacteristic(characteristicUuid);
        } else {
            final Timer currentTimer = timer;
            if (currentTimer != null) {
                currentTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        disableCharacteristic(characteristicUuid);
                    }
                }, nextAllowedTime - now);
            }
        }
        if (nextAllowedTime > now) {
            nextAllowedTime += MIN_INTERVAL_MS;
        } else {
            nextAllowedTime = now + MIN_INTERVAL_MS;
        }
    }

    /**
     * Schedules enabling of the characteristic for the data type if the device supports it.
     *
     * @see RealTimeDataManager.RealTimeDataSource#enable
     * @see RealTimeDataManager.RealTimeDataSource#disable
     */
    @Override
    public void enable(@NotNull final RealTimeDataType registeredDataType, @Nullable byte[] value) {
        final UUID characteristicUuid = RealTimeUuidDefinition.REAL_TIME_DATA_TYPE_TO_UUID.get(registeredDataType);
        // Repeats the check in scheduleEnable so that the ignored type gets logged.
        if (!isSupported(characteristicUuid)) {
            LOG.error("Ignoring unsupported characteristic "
                    + describeCharacteristic(characteristicUuid));
            return;
        }
        scheduleEnable(characteristicUuid, value);
    }

    /// RealTimeDataManager.RealTimeDataSource protocol implementation ///////////////////////////////////

    @Override
    public void update(@NonNull RealTimeDataType type, @NonNull byte[] value) {
        // Updates are not forwarded to the device.
    }

    @Override
    public void disable(@NotNull RealTimeDataType registeredDataType) {
        final UUID characteristicUuid = RealTimeUuidDefinition.REAL_TIME_DATA_TYPE_TO_UUID.get(registeredDataType);
        if (!isSupported(characteristicUuid)) {
            return;
        }
        scheduleDisable(characteristicUuid);
    }

    @Override
    public void stop() {
        // Removing the registry entry and unregistering come first. Cancelling the timer then
        // discards any TimerTasks still queued.
        SUBSCRIBERS.remove(this.macAddress);
        RealTimeDataManager.getInstance().unregisterDataSource(macAddress);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Dispatches received real time data to registered clients.
     */
    @Override
    public void onDataReceived(BleConnection gatt, final UUID serviceUuid, final UUID characteristicUuid, final byte[] value) {
        // Packets on UUIDs without a known data type are logged but not forwarded.
        RealTimeDataType realTimeDataType = RealTimeUuidDefinition.REAL_TIME_UUID_TO_DATA_TYPE.get(characteristicUuid);

        LOG.debug("onBlePacketReceived: " + realTimeDataType + " " +
          HexFormatter.format(value));

        if (realTimeDataType != null) {
            // Uses the address of the connection passed in, not this subscriber's field.
            RealTimeDataManager.getInstance().handleMessage(gatt.getMacAddress(), realTimeDataType, value);
        }
    }

    /**
     * Registers this subscriber as the real time data source for the device and keeps
     * track of its supported characteristics. Always matches.
     *
     * @see DeviceInfoCallback#matches(UUID, UUID[])
     */
    @Override
    public boolean matches(UUID serviceUuid, UUID[] characteristics) {
        // Registration happens here, not in the constructor. Each call replaces the characteristic
        // list, and the method always returns true.
        SUBSCRIBERS.put(macAddress, this);
        RealTimeDataManager.getInstance().registerDataSource(macAddress, this);
        this.characteristics = characteristics; // keep track of supported characteristics advertised by each device
        return true;
    }

    /// Support methods ///////////////////////////////////////////////////////////////////////////

    private boolean isSupported(@Nullable final UUID characteristicUuid) {
        boolean found = false;
        // Until matches() supplies a list, every characteristic counts as unsupported and all
        // enables and disables are ignored.
        if (characteristicUuid != null && characteristics != null && characteristics.length != 0) {
            for (final UUID uuid : characteristics) {
                if (uuid.equals(characteristicUuid)) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    private String describeCharacteristic(UUID characteristicUuid) {
        RealTimeDataType realTimeDataType = RealTimeUuidDefinition.REAL_TIME_UUID_TO_DATA_TYPE.get(characteristicUuid);
        // Falls back to the UUID string ("null" for a type without a characteristic) when no data
        // type maps to it.
        return realTimeDataType == null ? String.valueOf(characteristicUuid) : realTimeDataType.name();
    }

    /**
     * Creates a RealTimeSubscriber for a GATT connection.
     */
    public static class Factory implements BleServiceSubscriber.Factory {
        @Override
        public BleServiceSubscriber create(@NonNull Context context,
                                     @NonNull ClientConfiguration config,
                                     @NonNull BleConnection dedicatedConnection) {
            return new RealTimeSubscriber(dedicatedConnection);
        }
    }

    /**
     * The constructor only records the connection. The subscriber becomes reachable through
     * SUBSCRIBERS after matches().
     */
    public RealTimeSubscriber(@NonNull BleConnection gatt) {
        this.gatt = gatt;
        this.macAddress = gatt.getMacAddress();
    }
}
