/*
 * Keeps real-time subscription state per device and per data type, and relays incoming device data
 * to app listeners. subscribeByName and unsubscribeByName update the set of types enabled for a
 * device address. They then enable or disable only the changed types through the
 * RealTimeDataManager on a cached executor, and each device connection enables the whole
 * remembered set again. At construction the manager registers itself with the data manager for
 * every RealTimeDataType. onDataUpdate drops updates for unpaired or unlicensed types and posts
 * each remaining update to that type's listeners on the main thread. Listener sets by type are
 * kept apart from the per-device enabled sets.
 */
package com.garmin.health;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;
import com.garmin.device.realtime.AccelerometerSamplingRate;
import com.garmin.device.realtime.RealTimeDataManager;
import com.garmin.device.realtime.RealTimeDataType;
import com.garmin.device.realtime.RealTimeResult;
import com.garmin.device.realtime.listeners.RealTimeDataListener;
import com.garmin.health.bluetooth.FailureCode;
import com.garmin.health.licensing.LicenseProto;
import org.jetbrains.annotations.NotNull;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.Function;

public class RealTimeSubscriptionManager implements
        RealTimeDataRegistry,
        DeviceConnectionStateListener,
        RealTimeDataListener,
        RealTimeDataProvider {

    private static final Logger LOG = Logger.getLogger(RealTimeSubscriptionManager.class);

    private final RealTimeDataManager dataManager;
    private final DeviceProvider deviceProvider;
    /**
     * Supplies the accelerometer sampling rate for a device address and is read each time
     * ACCELEROMETER is enabled.
     */
    private Function<String, AccelerometerSamplingRate> samplingRateProvider;
    /**
     * Handler on the main looper, so listeners receive updates on the main thread whatever thread
     * onDataUpdate runs on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @androidx.annotation.NonNull
    private final ConcurrentHashMap<String, Set<RealTimeDataType>> enabledTypesByDevice;
    @androidx.annotation.NonNull
    private final DeviceSettings licenseResults;
    @androidx.annotation.NonNull
    private final ConcurrentHashMap<RealTimeDataType, CopyOnWriteArraySet<RealTimeDataListener>> listeners;

    /**
     * Maps each real-time type to the license feature checked in onDataUpdate; a type absent from
     * this map yields null, which is passed to isLicensed as it is.
     */
    private static final Map<RealTimeDataType, LicenseProto.RealTimeFeature> LICENSE_TYPES
            = new EnumMap<>(RealTimeDataType.class);

    static {
        LICENSE_TYPES.put(RealTimeDataType.ACCELEROMETER, LicenseProto.RealTimeFeature.REAL_TIME_ACCELEROMETER);
        LICENSE_TYPES.put(RealTimeDataType.ASCENT, LicenseProto.RealTimeFeature.REAL_TIME_FLOORS_CLIMBED);
        LICENSE_TYPES.put(RealTimeDataType.BODY_BATTERY, LicenseProto.RealTimeFeature.REAL_TIME_BODY_BATTERY);
        LICENSE_TYPES.put(RealTimeDataType.CALORIES, LicenseProto.RealTimeFeature.REAL_TIME_CALORIES);
        LICENSE_TYPES.put(RealTimeDataType.HEART_RATE, LicenseProto.RealTimeFeature.REAL_TIME_HEART_RATE);
        LICENSE_TYPES.put(RealTimeDataType.HEART_RATE_VARIABILITY, LicenseProto.RealTimeFeature.REAL_TIME_HEART_RATE_VARIABILITY);
        LICENSE_TYPES.put(RealTimeDataType.INTENSITY_MINUTES, LicenseProto.RealTimeFeature.REAL_TIME_INTENSITY_MINUTES);
        LICENSE_TYPES.put(RealTimeDataType.RESPIRATION, LicenseProto.RealTimeFeature.REAL_TIME_RESPIRATION);
        LICENSE_TYPES.put(RealTimeDataType.SPO2, LicenseProto.RealTimeFeature.REAL_TIME_PULSE_OX);
        LICENSE_TYPES.put(RealTimeDataType.STEPS, LicenseProto.RealTimeFeature.REAL_TIME_STEPS);
        LICENSE_TYPES.put(RealTimeDataType.STRESS, LicenseProto.RealTimeFeature.REAL_TIME_STRESS);
    }

    public RealTimeSubscriptionManager(
            @NotNull DeviceSettings licenseResults,
            RealTimeDataManager rtDataManager,
            DeviceProvider deviceProvider,
            Function<String, AccelerometerSamplingRate> samplingRateProvider) {
        this.licenseResults = licenseResults;
        this.dataManager = rtDataManager;
        this.deviceProvider = deviceProvider;
        this.samplingRateProvider = samplingRateProvider;

        ConcurrentHashMap<RealTimeDataType, CopyOnWriteArraySet<RealTimeDataListener>> listeners
                = new ConcurrentHashMap<>();
        // Registers this manager for every type up front; per-type filtering then happens in
        // onDataUpdate rather than by adding and removing registrations.
        for (RealTimeDataType type: RealTimeDataType.values()) {
            listeners.put(type, new CopyOnWriteArraySet<>());
            this.dataManager.addListener(this, type, "null");
        }
        this.listeners = listeners;
        this.enabledTypesByDevice = new ConcurrentHashMap<>();
    }

    @Keep
    private synchronized void disableTypes(String macAddress, Set<RealTimeDataType> dataTypes) {
        if (dataManager == null) {
            LOG.warn("Garmin Health SDK failed to disable real time types, " +
                    "likely because BLE connection severed.");
            return;
        }
        for (RealTimeDataType type: dataTypes) {
            dataManager.disableDataType(type, macAddress);
        }
    }

    @Keep
    private synchronized void enableTypes(String macAddress, Set<? extends RealTimeDataType> dataTypes) {
        if (dataManager == null) {
            LOG.warn("Garmin Health SDK failed to enable real time types, " +
                    "likely because BLE connection severed.");
            return;
        }
        // Also covers reenableForDevice for an address that was never subscribed, which passes the
        // null held in the map.
        if (dataTypes == null || dataTypes.isEmpty()) {
            return;
        }
        for (RealTimeDataType type: dataTypes) {
            if (type == RealTimeDataType.ACCELEROMETER) {
                // accelerometer type must specify sampling rate
                AccelerometerSamplingRate rate = this.samplingRateProvider.apply(macAddress);
                // Sends the rate's value divided by 25 as one byte; for example, 100 gives 4.
                // Integer division drops any remainder.
                dataManager.setActivationValue(type, new byte[] {(byte) (rate.getValue() / 25)});
            }
            dataManager.enableDataType(type, macAddress);
        }
    }

    /**
     * The raw Set is cast unchecked; unsubscribeByName passes the HashSet it built.
     */
    private void disableTypesAsync(String macAddress, Set dataTypes) {
        RealTimeSubscriptionManager.this.disableTypes(
                macAddress, (Set<RealTimeDataType>) dataTypes);
    }

    private void enableTypesAsync(String macAddress, Set dataTypes) {
        RealTimeSubscriptionManager.this.enableTypes(macAddress, dataTypes);
    }

    @Override
    @androidx.annotation.MainThread
    public void subscribe(@androidx.annotation.NonNull RealTimeDataListener listener,
                          @androidx.annotation.NonNull Set<? extends RealTimeDataType> dataTypes) {
        // Changes only which listeners receive each type and sends nothing to any device; adding a
        // listener that is already present has no effect.
        for (RealTimeDataType type: dataTypes) {
            CopyOnWriteArraySet<RealTimeDataListener> set = listeners.get(type);
            Objects.requireNonNull(set,
                    "ASSERTION: Set of real time listeners was found to be null at runtime");
            set.add(listener);
        }
    }

    @Override
    @androidx.annotation.MainThread
    public void unsubscribe(@androidx.annotation.NonNull RealTimeDataListener listener,
                         @androidx.annotation.NonNull Set<? extends RealTimeDataType> dataTypes) {
        for (RealTimeDataType type: dataTypes) {
            CopyOnWriteArraySet<RealTimeDataListener> set = listeners.get(type);
            Objects.requireNonNull(set,
                    "ASSERTION: Set of real time listeners was found to be null at runtime");
            // Removing a listener that was never added has no effect.
            set.remove(listener);
        }
    }

    @Override
    @androidx.annotation.MainThread
    public void subscribeByName(@androidx.annotation.NonNull String macAddress, @androidx.annotation.NonNull Set<? extends RealTimeDataType> dataTypes) {
        // Rejects an unpaired address before any state changes, logging it and then throwing
        // IllegalArgumentException.
        Device device = deviceProvider.getDevice(macAddress);
        if (device == null) {
            final IllegalArgumentException ex = new IllegalArgumentException(
                    String.format("The device with address %s is not currently paired.", macAddress));
            String msg = String.format(
                    "enableRealTimeData(macAddress=%s, dataTypes=%s)", macAddress, dataTypes);
            LOG.error(msg, ex);
            throw ex;
        }

        // Works on a copy, so the removeAll below leaves the caller's set unchanged.
        final Set<RealTimeDataType> rtDataTypes = new HashSet<>(dataTypes);
        // An empty request is only logged. The steps below still run, and the scheduled
        // enableTypes returns early on the empty set.
        if (dataTypes.isEmpty()) {
            LOG.warn("Garmin Health SDK client attempted to enable real time data types, but provided empty list.");
        }
        // On the first subscription the device's enabled set starts as a separate copy of the
        // requested types, and every requested type is sent to the device.
        if (enabledTypesByDevice.get(macAddress) == null) {
            enabledTypesByDevice.put(macAddress, new CopyOnWriteArraySet<>(rtDataTypes));
        } else {

            // For example, if current is {HEART_RATE} and the request is {HEART_RATE, STEPS},
            // rtDataTypes becomes {STEPS}, current becomes {HEART_RATE, STEPS}, and only STEPS is
            // sent.
            Set<RealTimeDataType> current = enabledTypesByDevice.get(macAddress);
            Objects.requireNonNull(current);

            // Do not request to enable certain datatypes if they are already enabled.
            rtDataTypes.removeAll(current);

            // We will begin receiving callbacks for these data types
            current.addAll(rtDataTypes);
        }

        // The state above is updated on the calling thread before the device call runs on the
        // executor, so a later unsubscribe sees these types as enabled even before the device has
        // been told.
        FutureExecutors.getCachedExecutor().execute(
            () -> enableTypesAsync(macAddress, rtDataTypes)
        );
    }

    @Override
    @androidx.annotation.MainThread
    public void unsubscribeByName(@androidx.annotation.NonNull String macAddress, @androidx.annotation.NonNull Set<? extends RealTimeDataType> dataTypes) {
        // Unlike subscribeByName, this throws for an unpaired address without logging.
        Device device = deviceProvider.getDevice(macAddress);
        if (device == null) {
            throw new IllegalArgumentException(
                    String.format("The device with address %s is not paired.", macAddress));
        }

        final Set<RealTimeDataType> rtDataTypes = new HashSet<>(dataTypes);
        if (dataTypes.isEmpty()) {
            LOG.warn("Garmin Health SDK client attempted to disable real time data types, " +
                    "but provided empty list.");
        }
        final Set<RealTimeDataType> current = enabledTypesByDevice.get(macAddress);
        // An address that was never subscribed has no entry, so nothing is disabled and no task is
        // scheduled.
        if (current == null) return;

        // Do not attempt to disable certain datatypes if they're already disabled or never enabled
        rtDataTypes.retainAll(current);

        // We will no longer receive callbacks for these data types
        current.removeAll(rtDataTypes);

        // For example, if current is {HEART_RATE, STEPS} and the request is {STEPS, SPO2}, only
        // STEPS is disabled and current becomes {HEART_RATE}.
        FutureExecutors.getCachedExecutor().execute(
            () -> disableTypesAsync(macAddress, rtDataTypes)
        );
    }

    // Re-enable data types for this device after a reconnect.
    private void reenableForDevice(Device device) {
        // Sends every remembered type for the address, including a fresh accelerometer rate, and
        // waits behind any enable or disable batch in progress because enableTypes is
        // synchronized.
        enableTypes(device.address(), enabledTypesByDevice.get(device.address()));
    }

    @Override
    public void onServiceDisconnected() {

    }

    @Override
    public void onDeviceConnected(@androidx.annotation.NonNull Device device) {
        // Moves the device requests off the callback thread.
        FutureExecutors.getCachedExecutor().execute(() -> reenableForDevice(device));
    }

    @Override
    public void onDeviceConnectionFailed(@androidx.annotation.NonNull Device device, @androidx.annotation.NonNull FailureCode failureCode) {

    }

    /**
     * No action; the enabled sets remain in place, so onDeviceConnected can restore them.
     */
    @Override
    public void onDeviceDisconnected(@androidx.annotation.NonNull Device device) {

    }

    private static void dispatchUpdate(RealTimeDataListener listener,
                                       String macAddress,
                                       RealTimeDataType dataType,
                                       RealTimeResult result) {
        listener.onDataUpdate(macAddress, dataType, result);
    }

    @Override
    @androidx.annotation.MainThread
    public void onDataUpdate(@androidx.annotation.NonNull String macAddress,
                             @androidx.annotation.NonNull RealTimeDataType dataType,
                             @androidx.annotation.NonNull RealTimeResult result) {
        try {
            // Check the device is still paired
            final Device device = deviceProvider.getDevice(macAddress);
            // Updates for an address that is no longer paired are logged and dropped.
            if (device == null) {
                LOG.error("onDataUpdate(macAddress=%s, dataType=%s) Real time callback received for " +
                        "device after it was unpaired.", macAddress, dataType);
                return;
            }

            // The license is checked on every update rather than at subscribe time, so an
            // unlicensed type is dropped here with only a debug log.
            if (!licenseResults.isLicensed(LICENSE_TYPES.get(dataType))) {
                LOG.debug("Garmin Health SDK received callback for data type not licensed to partner: " +
                        "realTimeDataType=" + dataType.name());
                return;
            }
            final CopyOnWriteArraySet<RealTimeDataListener> set = listeners.get(dataType);

            Objects.requireNonNull(set);
            // The set's iterator works on a snapshot, so concurrent subscribe calls do not disturb
            // this loop. Listener code runs later on the main thread, outside the catch below.
            for (final RealTimeDataListener listener: set) {
                this.mainHandler.post(() ->
                        RealTimeSubscriptionManager.dispatchUpdate(listener, macAddress, dataType, result)
                );
            }
        } catch (Throwable ex) {
            LOG.errorWithThrowable("onDataUpdate(macAddress=%s, dataType=%s) Unexpected error caught in internal " +
                    "real time parsing.", ex, macAddress, dataType);
        }
    }

    @Override
    public Set<RealTimeDataType> getDataTypes(String macAddress) {
        // Ignores macAddress and returns a new copy of the data manager's supported types.
        return new HashSet<>(this.dataManager.supportedTypes());
    }
}
