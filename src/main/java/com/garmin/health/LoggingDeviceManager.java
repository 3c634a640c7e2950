package com.garmin.health;

import com.garmin.health.customlog.DataSource;
import com.garmin.health.customlog.LegacyLoggingStatus;
import com.garmin.health.customlog.LoggingResult;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Consumer;

/**
 * A device manager extended with additional custom logging features.
 */
public abstract class LoggingDeviceManager extends DeviceManagerBase {

    /**
     * Kept here as well because the base class holds its copies privately. Both refer to the same
     * objects passed to super.
     */
    private final DeviceManagerDelegate deviceDelegate;
    private final CustomLogController dataDelegate;
    /**
     * One cached pool shared by all instances. It runs the merge callback of getLoggedData and
     * creates threads as needed.
     */
    private static final com.google.common.util.concurrent.ListeningExecutorService executor = com.google.common.util.concurrent.MoreExecutors.listeningDecorator(Executors.newCachedThreadPool());

    /**
     * @param deviceDelegate device specific operations
     * @param dataDelegate log specific operations
     */
    @androidx.annotation.RestrictTo(androidx.annotation.RestrictTo.Scope.LIBRARY)
    public LoggingDeviceManager(DeviceManagerDelegate deviceDelegate,
                                CustomLogController dataDelegate) {
        super(deviceDelegate, dataDelegate);
        this.deviceDelegate = deviceDelegate;
        this.dataDelegate = dataDelegate;
    }

    /**
     * See {@link DeviceManagerDelegate#getDevice(String)}
     */
    @androidx.annotation.Nullable
    public Device getDevice(@androidx.annotation.NonNull String macAddress) {
        // May return null, and getLoggedData relies on that to choose between its two paths.
        return deviceDelegate.getDevice(macAddress);
    }

    /**
     * See {@link DeviceManagerDelegate#getConnectedDevices()}
     */
    @androidx.annotation.Nullable
    public Set<Device> getPairedDevices() {
        // Returns the set from getConnectedDevices, which may be null.
        return deviceDelegate.getConnectedDevices();
    }

    /**
     * See {@link DeviceManagerDelegate#checkConnection(String)}
     */
    public Future<Boolean> checkDevice(String macAddress) {
        return deviceDelegate.checkConnection(macAddress);
    }

    /**
     * Registers a scanner for devices.
     *
     * @param scanner The scanner to register
     */
    public boolean registerGarminDeviceScanner(@androidx.annotation.NonNull GarminDeviceScanner scanner) {
        return deviceDelegate.addScanner(scanner);
    }

    /**
     * Unregisters a scanner for devices.
     *
     * @param scanner The scanner to unregister
     */
    public boolean unregisterGarminDeviceScanner(@androidx.annotation.NonNull GarminDeviceScanner scanner) {
        return deviceDelegate.removeScanner(scanner);
    }

    /**
     * See {@link DeviceManagerDelegate#addConnectionListener(DeviceConnectionStateListener)}
     */
    public boolean addConnectionStateListener(@androidx.annotation.NonNull DeviceConnectionStateListener listener) {
        return deviceDelegate.addConnectionListener(listener);
    }

    /**
     * See {@link DeviceManagerDelegate#removeConnectionListener(DeviceConnectionStateListener)}
     */
    public boolean removeConnectionStateListener(@androidx.annotation.NonNull DeviceConnectionStateListener listener) {
        return deviceDelegate.removeConnectionListener(listener);
    }

    /**
     * See {@link DeviceManagerDelegate#addPairedListener(DevicePairedStateListener)}
     */
    public boolean addPairedStateListener(@androidx.annotation.NonNull DevicePairedStateListener listener) {
        return deviceDelegate.addPairedListener(listener);
    }

    /**
     * See {@link DeviceManagerDelegate#removePairedListener(DevicePairedStateListener)}
     */
    public boolean removePairedStateListener(@androidx.annotation.NonNull DevicePairedStateListener listener) {
        return deviceDelegate.removePairedListener(listener);
    }

    /**
     * Begins logging with the specified logging data source on the device specified
     * by MAC address.
     * @param macAddress BLE Mac address
     * @param source Log event source
     * @param onStatus Callback for source status messages
     * @return future of the operation
     */
    public com.google.common.util.concurrent.ListenableFuture<Void> startLogging(@androidx.annotation.NonNull String macAddress, @androidx.annotation.NonNull DataSource source, @androidx.annotation.NonNull Consumer<LegacyLoggingStatus> onStatus) {
       // The returned future and the status callbacks both come from the delegate. Nothing is
       // awaited here.
       return deviceDelegate.startLegacyLogging(macAddress, source, onStatus);
    }

    /**
     * Configures logging with the specified logging data source on the device specified
     * by MAC address with an interval specified in seconds.
     * @param macAddress BLE Mac address
     * @param source Log event source
     * @param logData Whether to log the source
     * @param intervalSeconds seconds between samples
     * @param onStatus Callback for source status messages
     * @return future of the operation
     */
    public com.google.common.util.concurrent.ListenableFuture<Void> configureLogging(@androidx.annotation.NonNull String macAddress, @androidx.annotation.NonNull DataSource source, boolean logData, int intervalSeconds, @androidx.annotation.NonNull Consumer<LegacyLoggingStatus> onStatus) {
        // intervalSeconds is forwarded without any range check.
        return deviceDelegate.startLegacyLoggingWithInterval(macAddress, source, logData, intervalSeconds, onStatus);
    }

    /**
     * Configures logging with the specified logging data source on the device specified
     * by MAC address.
     * @param macAddress BLE Mac address
     * @param source Log event source
     * @param enable Whether to enable the log event source
     * @param onStatus Callback for source status messages
     * @return future of the operation
     */
    public com.google.common.util.concurrent.ListenableFuture<Void> configureLoggingDefault(@androidx.annotation.NonNull String macAddress, @androidx.annotation.NonNull DataSource source, boolean enable, @androidx.annotation.NonNull Consumer<LegacyLoggingStatus> onStatus) {
        return deviceDelegate.startLegacyLoggingWithFlag(macAddress, source, enable, onStatus);
    }

    /**
     * Passes the time range to the data delegate and reports the result.
     *
     * @param macAddress         BLE Mac address
     * @param loggingResultRange callback receiving the result
     */
    public void queryAvailability(@androidx.annotation.NonNull String macAddress, @org.jetbrains.annotations.Range(from = 0, to = Integer.MAX_VALUE) long startTime, @org.jetbrains.annotations.Range(from = 0, to = Integer.MAX_VALUE) long endTime, Consumer<Boolean> loggingResultRange) {
        // Forwards the range to deleteLogs. The Boolean given to loggingResultRange is the one
        // that call reports.
        dataDelegate.deleteLogs(macAddress, startTime, endTime, loggingResultRange);
    }

    /**
     * Queries and calls back reporting result
     *
     * @param macAddress BLE Mac address
     * @param listener   callback receiving the result
     */
    public void queryConnected(@androidx.annotation.NonNull String macAddress, @androidx.annotation.NonNull Consumer<Boolean> listener) {
        // Forwards to queryLogging. The result arrives only through the listener.
        dataDelegate.queryLogging(macAddress, listener);
    }

    /**
     * Retrieves any logged data from the device specified by the macAddress param.
     *
     * @param macAddress BLE Mac address
     * @param listener   listener to return result
     */
    public void getLoggedData(@androidx.annotation.NonNull String macAddress, @org.jetbrains.annotations.Range(from = 0, to = Integer.MAX_VALUE) long startTime, @org.jetbrains.annotations.Range(from = 0, to = Integer.MAX_VALUE) long endTime, @androidx.annotation.NonNull Consumer<LoggingResult> listener) {
        // A known device takes the path with merging. An unknown one gets its request answered
        // straight to the listener.
        Device device = getDevice(macAddress);
        if (device != null) {
            // Known device: query once and merge the result
            com.google.common.util.concurrent.SettableFuture result1 = com.google.common.util.concurrent.SettableFuture.create();
            // The request completes its SettableFuture through set.
            dataDelegate.startLogging(macAddress, startTime, endTime, result1::set);
            // The listener receives one of three things: a merged result, null for a null list, or
            // null on failure.
            FutureCallback<List<LoggingResult>> callback = new FutureCallback<List<LoggingResult>>() {
                @Override
                public void onSuccess(@androidx.annotation.Nullable List<LoggingResult> loggingResults) {
                    if (loggingResults == null) {
                        listener.accept(null);
                    } else {
                        // mergeResults returns null for an empty list, so the listener can get
                        // null here too.
                        listener.accept(mergeResults(loggingResults));
                    }
                }

                @Override
                public void onFailure(@androidx.annotation.NonNull Throwable throwable) {
                    // The throwable is not passed on. The listener sees only null and cannot tell
                    // a failure from an empty result.
                    listener.accept(null);
                }
            };
            // The callback runs on the shared executor, not on the caller's thread.
            Futures.addCallback(Futures.allAsList(result1), callback, executor);
        } else {
            // No merging happens here. The listener is handed directly to the delegate.
            dataDelegate.startLogging(macAddress, startTime, endTime, listener);
        }
    }

    /**
     * Determines if any data has been logged from the specific device.
     *
     * @param macAddress ID of connected device
     * @return true if any data has been logged, false if not
     */
    public boolean hasLoggedData(@androidx.annotation.NonNull String macAddress, @org.jetbrains.annotations.Range(from = 0, to = Integer.MAX_VALUE) long startTime, @org.jetbrains.annotations.Range(from = 0, to = Integer.MAX_VALUE) long endTime) {
        // Synchronous, unlike the other queries here: the answer is returned rather than called
        // back.
        return dataDelegate.hasLogged(macAddress, startTime, endTime);
    }

    /**
     * Concatenates each category across the results in list order, without removing duplicates.
     * Null results and null lists are skipped, and an empty input yields null. For example,
     * results with 3 and 2 heart-rate entries give one list of 5, with the first result's entries
     * first.
     */
    private static LoggingResult mergeResults(List<LoggingResult> loggingResults) {
        if (loggingResults.size() == 0) {
            return null;
        }
        LoggingResult.Builder base = new LoggingResult.Builder();
        for (LoggingResult next : loggingResults) {
            if (next == null) {
                continue;
            }
            // Each builder list is created on the first non-null result. From then on every
            // category is set, possibly empty, even if no result carried it.
            if (base.getLoggedZeroCrossingList() == null) {
                base.setLoggedZeroCrossingList(new ArrayList());
            }
            if (next.getLoggedZeroCrossingList() != null) {
                base.getLoggedZeroCrossingList().addAll(next.getLoggedZeroCrossingList());
            }
            if (base.getLoggedStressList() == null) {
                base.setLoggedStressList(new ArrayList());
            }
            if (next.getLoggedStressList() != null) {
                base.getLoggedStressList().addAll(next.getLoggedStressList());
            }
            if (base.getLoggedStepList() == null) {
                base.setLoggedStepList(new ArrayList());
            }
            if (next.getLoggedStepList() != null) {
                base.getLoggedStepList().addAll(next.getLoggedStepList());
            }
            if (base.getLoggedSpo2List() == null) {
                base.setLoggedSpo2List(new ArrayList());
            }
            if (next.getLoggedSpo2List() != null) {
                base.getLoggedSpo2List().addAll(next.getLoggedSpo2List());
            }
            if (base.getLoggedRespirationList() == null) {
                base.setLoggedRespirationList(new ArrayList());
            }
            if (next.getLoggedRespirationList() != null) {
                base.getLoggedRespirationList().addAll(next.getLoggedRespirationList());
            }
            if (base.getLoggedBBIList() == null) {
                base.setLoggedBBIList(new ArrayList());
            }
            if (next.getLoggedBBIList() != null) {
                base.getLoggedBBIList().addAll(next.getLoggedBBIList());
            }
            if (base.getLoggedHeartRateList() == null) {
                base.setLoggedHeartRateList(new ArrayList());
            }
            if (next.getLoggedHeartRateList() != null) {
                base.getLoggedHeartRateList().addAll(next.getLoggedHeartRateList());
            }
            if (base.getLoggedActigraphyList() == null) {
                base.setLoggedActigraphyList(new ArrayList());
            }
            if (next.getLoggedActigraphyList() != null) {
                base.getLoggedActigraphyList().addAll(next.getLoggedActigraphyList());
            }
            if (base.getLoggedAccelerometerList() == null) {
                base.setLoggedAccelerometerList(new ArrayList());
            }
            if (next.getLoggedAccelerometerList() != null) {
                base.getLoggedAccelerometerList().addAll(next.getLoggedAccelerometerList());
            }
            if (base.getLoggedGyroscopeList() == null) {
                base.setLoggedGyroscopeList(new ArrayList());
            }
            if (next.getLoggedGyroscopeList() != null) {
                base.getLoggedGyroscopeList().addAll(next.getLoggedGyroscopeList());
            }
            if (base.getLoggedEnhancedBBIList() == null) {
                base.setLoggedEnhancedBBIList(new ArrayList());
            }
            if (next.getLoggedEnhancedBBIList() != null) {
                base.getLoggedEnhancedBBIList().addAll(next.getLoggedEnhancedBBIList());
            }
            if (base.getLoggedSkinTemperatureList() == null) {
                base.setLoggedSkinTemperatureList(new ArrayList());
            }
            if (next.getLoggedSkinTemperatureList() != null) {
                base.getLoggedSkinTemperatureList().addAll(next.getLoggedSkinTemperatureList());
            }
            // Event data follows the same append rule as the sample lists.
            if (base.getLoggingEventData() == null) {
                base.setLoggingEventData(new ArrayList());
            }
            if (next.getLoggingEventData() != null) {
                base.getLoggingEventData().addAll(next.getLoggingEventData());
            }
        }
        // If every entry was null, nothing is set on the builder before build.
        return base.build();
    }
}
