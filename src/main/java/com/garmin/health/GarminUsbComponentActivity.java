package com.garmin.health;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.health.usb.AbstractUsbConnectionComponentActivity;
import com.garmin.health.usb.GarminUsbDeviceInfo;
import com.garmin.health.usb.GarminUsbException;
import com.garmin.health.usb.UsbDeviceInfo;
import com.garmin.health.usb.UsbError;
import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

import kotlin.jvm.functions.Function1;

/** Base activity that forwards USB connection and transfer events to the on* callbacks. */
@HealthApi(FlavorProfile.CORE)
public abstract class GarminUsbComponentActivity extends AbstractUsbConnectionComponentActivity
    implements UsbEventListener {

  /** Registers this activity as the USB handler delegate. */
  public GarminUsbComponentActivity() {
    super();
    // Registering in the constructor means every instance routes the base class's USB events
    // through the final forwarders below, so subclasses only implement the on* methods.
    setUsbHandlerDelegate(this);
  }

  @ExcludeFromLogs
  @Override
  public boolean garminModeReady(
      @NonNull Function1<? super GarminIopPacket, GarminIopPacket> mtpCompletion) {
    // Always reports ready and never invokes mtpCompletion.
    return true;
  }

  /**
   * Callback for usb device attached message.
   *
   * @param usbId the usb id
   */
  @Override
  public void deviceAttached(int usbId) {
    // Unlike the other forwarders this one is not final, and onDeviceAttached does nothing unless
    // overridden.
    onDeviceAttached(usbId);
  }

  /**
   * Callback for device disconnected.
   *
   * @param garminUsbDevice the garmin usb device
   * @param awaitReconnect future for whether to wait for the device to reconnect, may be null
   */
  @ExcludeFromLogs
  @Override
  public final void deviceDisconnected(
      @NonNull GarminUsbDeviceInfo garminUsbDevice,
      @Nullable com.google.common.util.concurrent.SettableFuture<Boolean> awaitReconnect) {
    // The usb id is taken from the device info, so subclasses receive it both as a separate
    // argument and inside garminUsbDevice.
    onDeviceDisconnected(garminUsbDevice.usbId(), garminUsbDevice, awaitReconnect);
  }

  /**
   * Called when a device is discovered in USB mode.
   *
   * @param usbId the usb id
   * @param garminUsbDevice the garmin usb device
   * @param shouldTransferData future for whether data should be transferred, may be null
   */
  @ExcludeFromLogs
  @Override
  public final void deviceDiscovered(
      int usbId,
      @NonNull GarminUsbDeviceInfo garminUsbDevice,
      @Nullable com.google.common.util.concurrent.SettableFuture<Boolean> shouldTransferData) {
    // The future is passed through unchanged and may be null, so implementations must check it
    // before completing it.
    onDeviceDiscovered(usbId, garminUsbDevice, shouldTransferData);
  }

  /**
   * Called when a device reconnect query is cancelled.
   *
   * @param garminUsbDevice the garmin usb device
   */
  @ExcludeFromLogs
  @Override
  public final void deviceReconnectQueryCancelled(@NonNull GarminUsbDeviceInfo garminUsbDevice) {
    onDeviceReconnectQueryCancelled(garminUsbDevice);
  }

  /**
   * Called when a device reconnects.
   *
   * @param usbId the usb id
   * @param garminUsbDevice the garmin Device information which was previously disconnected.
   * @param shouldTransferData Do we want to transfer or cancel?
   */
  @ExcludeFromLogs
  @Override
  public final void deviceReconnected(
      int usbId,
      @NonNull GarminUsbDeviceInfo garminUsbDevice,
      @Nullable com.google.common.util.concurrent.SettableFuture<Boolean> shouldTransferData) {
    // Same contract as discovery: the possibly-null future is forwarded as is for the subclass to
    // decide on.
    onDeviceReconnected(usbId, garminUsbDevice, shouldTransferData);
  }

  /**
   * Called when a data transfer query has been cancelled.
   *
   * @param usbId the usb id
   */
  @ExcludeFromLogs
  @Override
  public final void deviceTransferQueryCancelled(int usbId) {
    // The callback name differs from the event name: transfer-query cancellation arrives as
    // onDataTransferQueryCancelled.
    onDataTransferQueryCancelled(usbId);
  }

  /**
   * Called when a device cannot be connected to.
   *
   * @param deviceName the best guess of the device name
   * @param usbId the usb id
   */
  @ExcludeFromLogs
  @Override
  public final void invalidDevice(@NonNull String deviceName, int usbId) {
    onInvalidDevice(deviceName, usbId);
  }

  /**
   * Called when an invalid device transfer is attempted.
   *
   * @param garminUsbDevice the garmin usb device
   */
  @ExcludeFromLogs
  @Override
  public final void invalidTransfer(@NonNull GarminUsbDeviceInfo garminUsbDevice) {
    onInvalidTransfer(garminUsbDevice);
  }

  /**
   * Asks the loaded device manager whether a USB transfer is in progress.
   *
   * @return false if no device manager is loaded.
   */
  @ExcludeFromLogs
  @Override
  public final boolean isUsbTransferInProgress(UsbDeviceInfo usbDeviceInfo) {
    // The manager is looked up again on every query, so a subclass may return a different one over
    // time.
    DeviceManagerBase deviceManager = loadDeviceManager();
    if (deviceManager != null) {
      return deviceManager.usbTransferInProgress(usbDeviceInfo);
    } else {
      // With no device manager there is nothing that could be transferring, so the answer is
      // false.
      return false;
    }
  }

  /**
   * Provides the DeviceManager used for USB transfers.
   *
   * @return the device manager, or null if none is available.
   */
  @Nullable
  public abstract DeviceManager loadDeviceManager();

  /**
   * Called when the device is ready for a file transfer; hands it to the loaded device manager.
   *
   * @param service the service
   * @param usbDevice the usb device
   * @throws GarminUsbException the garmin usb exception
   */
  @ExcludeFromLogs
  @Override
  public final void usbTransferReady(UsbFileService service, UsbDeviceInfo usbDevice)
      throws GarminUsbException {
    // Any exception from loading the manager or from starting the transfer is wrapped as
    // SYNC_INITIALIZATION_FAILED. A null manager returns quietly with no transfer and no
    // exception.
    try {
      DeviceManagerBase deviceManager = loadDeviceManager();
      if (deviceManager != null) {
        deviceManager.attemptUsbTransfer(service, usbDevice);
      }
    } catch (Exception e) {
      throw new GarminUsbException(e, UsbError.SYNC_INITIALIZATION_FAILED);
    }
  }

  /**
   * Called when a file transfer has failed.
   *
   * @param garminUsbDevice the garmin usb device information.
   * @param garminUsbException the garmin usb exception
   */
  @ExcludeFromLogs
  @Override
  public final void transferFailed(
      @NonNull GarminUsbDeviceInfo garminUsbDevice, @NonNull GarminUsbException garminUsbException) {
    onTransferFailed(garminUsbDevice, garminUsbException);
  }

  /**
   * Called when a file transfer fails during initialization.
   *
   * @param garminUsbDevice the garmin usb device information
   * @param garminUsbException the garmin usb exception
   */
  @ExcludeFromLogs
  @Override
  public final void transferInitFailed(
      @NonNull GarminUsbDeviceInfo garminUsbDevice, @NonNull GarminUsbException garminUsbException) {
    onTransferInitFailed(garminUsbDevice, garminUsbException);
  }

  /**
   * Called on start of a file transfer.
   *
   * @param garminUsbDevice the garmin usb device
   */
  @ExcludeFromLogs
  @Override
  public final void transferStarted(@NonNull GarminUsbDeviceInfo garminUsbDevice) {
    onTransferStarted(garminUsbDevice);
  }

  /**
   * Called when a file transfer has completed.
   *
   * @param garminUsbDevice the garmin usb device information.
   */
  @ExcludeFromLogs
  @Override
  public final void transferComplete(@NonNull GarminUsbDeviceInfo garminUsbDevice) {
    onTransferComplete(garminUsbDevice);
  }

  /**
   * Called to inform of transfer progress.
   *
   * @param garminUsbDevice the garmin usb device
   * @param percent the progress, may be null
   */
  @ExcludeFromLogs
  @Override
  public final void transferProgress(
      @NonNull GarminUsbDeviceInfo garminUsbDevice, @Nullable Integer percent) {
    // A null percent is forwarded as null, not converted to 0.
    onTransferProgress(garminUsbDevice, percent);
  }

  /**
   * Callback for usb device attached message. Does nothing by default.
   *
   * @param usbId the usb id
   */
  public void onDeviceAttached(int usbId) {
  }

  /**
   * Callback for device disconnected.
   *
   * @param usbId the usb id
   * @param garminUsbDevice the garmin usb device
   * @param awaitReconnect future for whether to wait for the device to reconnect, may be null
   */
  public abstract void onDeviceDisconnected(
      int usbId,
      @NonNull GarminUsbDeviceInfo garminUsbDevice,
      @Nullable com.google.common.util.concurrent.SettableFuture<Boolean> awaitReconnect);

  /**
   * Called when a device is discovered in USB mode.
   *
   * @param usbId the usb id
   * @param garminUsbDevice the garmin usb device
   * @param shouldTransferData future for whether data should be transferred, may be null
   */
  public abstract void onDeviceDiscovered(
      int usbId,
      @NonNull GarminUsbDeviceInfo garminUsbDevice,
      @Nullable com.google.common.util.concurrent.SettableFuture<Boolean> shouldTransferData);

  /**
   * Called when a device reconnect query is cancelled.
   *
   * @param garminUsbDevice the garmin usb device
   */
  public abstract void onDeviceReconnectQueryCancelled(@NonNull GarminUsbDeviceInfo garminUsbDevice);

  /**
   * Called when a device reconnects.
   *
   * @param usbId the usb id
   * @param garminUsbDevice the garmin Device information which was previously disconnected.
   * @param shouldTransferData Do we want to transfer or cancel?
   */
  public abstract void onDeviceReconnected(
      int usbId,
      @NonNull GarminUsbDeviceInfo garminUsbDevice,
      @Nullable com.google.common.util.concurrent.SettableFuture<Boolean> shouldTransferData);

  /**
   * Called when a device cannot be connected to.
   *
   * @param deviceName the best guess of the device name
   * @param usbId the usb id
   */
  public abstract void onInvalidDevice(@NonNull String deviceName, int usbId);

  /**
   * Called when an invalid device transfer is attempted.
   *
   * @param garminUsbDevice the garmin usb device
   */
  public abstract void onInvalidTransfer(@NonNull GarminUsbDeviceInfo garminUsbDevice);

  /**
   * Called when a file transfer has failed.
   *
   * @param garminUsbDevice the garmin usb device information.
   * @param garminUsbException the garmin usb exception
   */
  public abstract void onTransferFailed(
      @NonNull GarminUsbDeviceInfo garminUsbDevice,
      @NonNull GarminUsbException garminUsbException);

  /**
   * Called when a file transfer fails during initialization.
   *
   * @param garminUsbDevice the garmin usb device information
   * @param garminUsbException the garmin usb exception
   */
  public abstract void onTransferInitFailed(
      @NonNull GarminUsbDeviceInfo garminUsbDevice,
      @NonNull GarminUsbException garminUsbException);

  /**
   * Called on start of a file transfer.
   *
   * @param garminUsbDevice the garmin usb device
   */
  public abstract void onTransferStarted(@NonNull GarminUsbDeviceInfo garminUsbDevice);

  /**
   * Called when a file transfer has completed.
   *
   * @param garminUsbDevice the garmin usb device information.
   */
  public abstract void onTransferComplete(@NonNull GarminUsbDeviceInfo garminUsbDevice);

  /**
   * Called when a data transfer query has been cancelled.
   *
   * @param usbId the usb id
   */
  public abstract void onDataTransferQueryCancelled(int usbId);

  /**
   * Called to inform of transfer progress.
   *
   * @param garminUsbDevice the garmin usb device
   * @param percent the progress, may be null
   */
  public abstract void onTransferProgress(@NonNull GarminUsbDeviceInfo garminUsbDevice, @Nullable Integer percent);
}
