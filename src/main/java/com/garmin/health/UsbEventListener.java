package com.garmin.health;

import com.garmin.health.usb.GarminUsbDeviceInfo;
import com.garmin.health.usb.GarminUsbException;
import com.garmin.health.usb.UsbDeviceInfo;
import androidx.annotation.WorkerThread;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Common API for receiving USB-related events.
 * @exclude
 */
public interface UsbEventListener {

    /**
     * Called when a device is attached.
     * @param usbId the device's USB ID
     */
    @WorkerThread
    void deviceAttached(int usbId);

    /**
     * Called when a device has been discovered.
     * @param usbId the discovered device's USB ID
     * @param deviceInfo the info of the detected device
     * @param completion future for the handling of the connection, may be {@code null}
     */
    @WorkerThread
    void deviceDiscovered(int usbId, @NotNull GarminUsbDeviceInfo deviceInfo, @Nullable com.google.common.util.concurrent.SettableFuture<Boolean> completion);

    /**
     * Called when a unit that detached, and whose reconnect query completed true, attaches again.
     */
    @WorkerThread
    void deviceReconnected(int usbId, @NotNull GarminUsbDeviceInfo deviceInfo, @Nullable com.google.common.util.concurrent.SettableFuture<Boolean> completion);

    /**
     * Called when the reconnect query for a device is cancelled.
     * @param deviceInfo the info of the device
     */
    @WorkerThread
    void deviceReconnectQueryCancelled(@NotNull GarminUsbDeviceInfo deviceInfo);

    /**
     * Called when a device has been disconnected.
     * @param deviceInfo the info of the disconnected device
     * @param completion future for the handling of the disconnect, may be {@code null}
     */
    @WorkerThread
    void deviceDisconnected(@NotNull GarminUsbDeviceInfo deviceInfo, @Nullable com.google.common.util.concurrent.SettableFuture<Boolean> completion);

    /**
     * Called when the transfer query for a device is cancelled.
     * @param usbId the USB ID of the device
     */
    @WorkerThread
    void deviceTransferQueryCancelled(int usbId);

    /**
     * Called when a device is ready for USB transfers.
     * @param usbDeviceDelegate the delegate for the device operations
     * @param usbDeviceInfo the usb device info of the device being set up
     * @throws GarminUsbException on failure to prepare the device
     */
    @WorkerThread
    void usbTransferReady(@NotNull UsbFileService usbDeviceDelegate, @NotNull UsbDeviceInfo usbDeviceInfo) throws GarminUsbException;

    /**
     * Called when Garmin mode is ready.
     * @param action the callback to execute
     */
    @WorkerThread
    boolean garminModeReady(@NotNull kotlin.jvm.functions.Function1<? super GarminIopPacket, GarminIopPacket> action);

    /**
     * Called when a device is found to be invalid.
     *
     * @param host description of the device
     * @param errorCode the error code
     */
    @WorkerThread
    void invalidDevice(@NotNull String host, int errorCode);

    /**
     * Called when a transfer is found to be invalid.
     * @param deviceInfo identifying info of the device
     */
    @WorkerThread
    void invalidTransfer(@NotNull GarminUsbDeviceInfo deviceInfo);

    /**
     * Called when a transfer has started.
     * @param deviceInfo identifying info of the device
     * @see #isUsbTransferInProgress(UsbDeviceInfo)
     */
    @WorkerThread
    void transferStarted(@NotNull GarminUsbDeviceInfo deviceInfo);

    /**
     * Called with progress updates of a transfer.
     *
     * @param deviceInfo the usb identifying information of the device currently transferring files
     * @param percent the progress, may be {@code null}
     */
    @WorkerThread
    void transferProgress(@NotNull GarminUsbDeviceInfo deviceInfo, @Nullable Integer percent);

    /**
     * Called when a transfer has completed.
     * @param deviceInfo the usb identifying information of the device
     */
    @WorkerThread
    void transferComplete(@NotNull GarminUsbDeviceInfo deviceInfo);

    /**
     * Called when a transfer has failed.
     * @param deviceInfo the {@code UsbDeviceInfo} of the device
     * @param e fault detail thrown as the transfer failed
     */
    @WorkerThread
    void transferFailed(@NotNull GarminUsbDeviceInfo deviceInfo, @NotNull GarminUsbException e);

    /**
     * Called when the initialization of a transfer has failed.
     * @param deviceInfo the {@code UsbDeviceInfo} of the target device
     * @param exception fault detail thrown as the initialization failed
     */
    @WorkerThread
    void transferInitFailed(@NotNull GarminUsbDeviceInfo deviceInfo, @NotNull GarminUsbException exception);

    /**
     * @return true if a USB transfer is in progress for the given device
     */
    @WorkerThread
    boolean isUsbTransferInProgress(@NotNull UsbDeviceInfo deviceInfo);
}
