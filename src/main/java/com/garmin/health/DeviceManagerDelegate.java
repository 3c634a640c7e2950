/*
 * Declares the device-manager contract: device lookup by MAC address, connection, pairing, sync
 * and real-time listener registration, real-time subscriptions, raw data sending, legacy logging,
 * USB connection and shutdown. It extends DevicePairer, so pairing calls sit alongside these.
 * Asynchronous operations return Guava ListenableFutures or report through Consumer callbacks
 * rather than returning results directly.
 */
package com.garmin.health;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.device.realtime.RealTimeDataType;
import com.garmin.device.realtime.listeners.RealTimeDataListener;
import com.garmin.health.customlog.DataSource;
import com.garmin.health.customlog.LegacyLoggingStatus;
import com.garmin.health.sync.SyncListener;
import com.garmin.health.usb.GarminUsbException;
import com.garmin.health.usb.UsbDeviceInfo;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Set;
import java.util.function.Consumer;

public interface DeviceManagerDelegate extends DevicePairer {
	// Device accessors
	@Nullable
	Device getDevice(String macAddress);

	Set<Device> getConnectedDevices();

	boolean isPaired(String macAddress);

	boolean isKnown(String macAddress);

	// Connection handling
	boolean addConnectionListener(DeviceConnectionStateListener listener);

	boolean removeConnectionListener(DeviceConnectionStateListener listener);

	/**
	 * The answer arrives later through the returned future, not as a direct return value.
	 */
	ListenableFuture<Boolean> checkConnection(@NonNull String macAddress);

	// Paired device handling
	boolean addPairedListener(DevicePairedStateListener listener);

	boolean removePairedListener(DevicePairedStateListener listener);

	boolean addScanner(GarminDeviceScanner scanner);

	boolean removeScanner(GarminDeviceScanner scanner);

	// Sync handling
	boolean addSyncListener(SyncListener listener);

	boolean removeSyncListener(SyncListener listener);

	// Real-time handling
	void registerCallback(CompanionDevices callback);

	/**
	 * Listener registration is keyed by a set of real-time data types, and removal takes the same
	 * listener and type set.
	 */
	void addRealTimeListener(RealTimeDataListener listener, Set<RealTimeDataType> dataTypes);

	void removeRealTimeListener(RealTimeDataListener listener, Set<RealTimeDataType> dataTypes);

	RealTimeDataRegistry getSessionInfo();

	/**
	 * Subscriptions are per device address and set of data types, separate from the listener
	 * registration above.
	 */
	void subscribeRealTime(String macAddress, Set<RealTimeDataType> dataTypes);

	void unsubscribeRealTime(String macAddress, Set<RealTimeDataType> dataTypes);

	/**
	 * Any reply bytes come back through the callback, not a return value.
	 */
	void sendRawData(byte[] bytes, Consumer<byte[]> callback);

	// Legacy Logging
	ListenableFuture<Void> startLegacyLogging(String macAddress, DataSource dataSource, Consumer<LegacyLoggingStatus> callback);

	/**
	 * The three legacy-logging starters share the address, data source and status callback. This
	 * one adds a realTime flag and ppgTimeInterval, and the next one adds only the flag.
	 */
	ListenableFuture<Void> startLegacyLoggingWithInterval(String macAddress, DataSource dataSource, boolean realTime, int ppgTimeInterval, Consumer<LegacyLoggingStatus> callback);

	ListenableFuture<Void> startLegacyLoggingWithFlag(String macAddress, DataSource dataSource, boolean realTime, Consumer<LegacyLoggingStatus> callback);

	/**
	 * Declares GarminUsbException as a failure path besides the boolean result. The UsbFileService
	 * is passed as the delegate.
	 */
	boolean connectUsb(UsbFileService delegate, UsbDeviceInfo connectedUsbDevice) throws GarminUsbException;

	boolean requestUsbPermission(UsbDeviceInfo connectedUsbDevice);

	void shutdown();
}
