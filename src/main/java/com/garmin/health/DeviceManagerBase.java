package com.garmin.health;

import android.database.Cursor;

import com.garmin.health.customlog.DataOrdering;
import com.garmin.health.customlog.LoggingType;
import com.garmin.health.usb.UsbDeviceInfo;

import org.jetbrains.annotations.NotNull;

import java.time.OffsetDateTime;
import java.util.function.Consumer;

/**
 * Base device manager delegating to a device delegate and a data manager delegate.
 */
public abstract class DeviceManagerBase {
    /**
     * Both delegates are fixed at construction and are not checked for null. Every method here
     * only forwards to one of them.
     */
    private final DeviceManagerDelegate deviceDelegate;
    private final CustomLogController dataManagerDelegate;

    /**
     * @param deviceDelegate      device specific operations
     * @param dataManagerDelegate logged data operations
     */
    @ExcludeFromLogs
    public DeviceManagerBase(DeviceManagerDelegate deviceDelegate,
                             CustomLogController dataManagerDelegate) {
        this.deviceDelegate = deviceDelegate;
        this.dataManagerDelegate = dataManagerDelegate;
    }

    /**
     * See {@link DeviceManagerDelegate#connectUsb(UsbFileService, UsbDeviceInfo)}
     */
    @ExcludeFromLogs
    public boolean attemptUsbTransfer(UsbFileService delegate, UsbDeviceInfo usbDeviceInfo)
            throws Exception {
        // The result and any exception come straight from connectUsb.
        return deviceDelegate.connectUsb(delegate, usbDeviceInfo);
    }

    /**
     * Sends a raw command to the device.
     *
     * @param message The message to write to the raw link
     * @param reply   Consumer that will receive a reply
     */
    public void debugCommand(byte[] message, Consumer<byte[]> reply) {
        // The reply consumer is handed to the delegate as given. Replies arrive only through it.
        deviceDelegate.sendRawData(message, reply);
    }

    /**
     * Queries the count of logged data for the given device, logging type and time range.
     *
     * @param macAddress  The device's bluetooth MAC address
     * @param loggingType The logging type to query
     * @param startDate   Start date for logged data query
     * @param endDate     End date for logged data query
     * @param callback    A callback to receive result
     */
    public void getLoggedDataCount(@NotNull String macAddress,
                                   @NotNull LoggingType loggingType,
                                   @NotNull OffsetDateTime startDate,
                                   @NotNull OffsetDateTime endDate,
                                   @NotNull Consumer<Integer> callback) {
        // The count arrives through the callback, not as a return value.
        dataManagerDelegate.readCount(macAddress, loggingType, startDate, endDate, callback);
    }

    /**
     * Retrieves matching logged data entries, returned in a {@link Cursor}.
     *
     * @param deviceId     The device's bluetooth MAC address
     * @param loggingType  The logging type to query
     * @param startDate    Start date for logged data query
     * @param endDate      End date for logged data query
     * @param ordering     Logged data ordering
     * @param dataCallback A callback to receive result
     */
    public void getLoggedDataStream(@NotNull String deviceId,
                                    @NotNull String loggingType,
                                    @NotNull OffsetDateTime startDate,
                                    @NotNull OffsetDateTime endDate,
                                    @NotNull DataOrdering ordering,
                                    @NotNull Consumer<Cursor> dataCallback) {
        // Unlike getLoggedDataCount, the logging type is passed here as a String. deviceId is
        // documented as a MAC address.
        dataManagerDelegate.readRecords(deviceId, loggingType, startDate, endDate, ordering, dataCallback);
    }

    /**
     * Shuts down the device delegate when memory is low.
     */
    @ExcludeFromLogs
    public void memoryLow() {
        // Only the device delegate is shut down. The data manager delegate is left as it is.
        deviceDelegate.shutdown();
    }

    /**
     * Set the CompanionDevices interface to use
     *
     * @param companionDeviceDelegate The delegate
     */
    @ExcludeFromLogs
    public void registerCompanionDeviceDelegate(CompanionDevices companionDeviceDelegate) {
        // Hands the delegate to registerCallback on the device delegate.
        deviceDelegate.registerCallback(companionDeviceDelegate);
    }

    /**
     * Returns whether a USB transfer is in progress for the given device.
     *
     * @param device USB Device info
     */
    @ExcludeFromLogs
    public boolean usbTransferInProgress(UsbDeviceInfo device) {
        // The returned flag is whatever requestUsbPermission reports for this device.
        return deviceDelegate.requestUsbPermission(device);
    }

}
