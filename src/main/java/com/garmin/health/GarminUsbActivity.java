/*
 * Base activity that turns each USB connection event from AbstractUsbConnectionActivity into a
 * call to an on* hook for a subclass to implement. The constructor registers the activity as its
 * own USB handler delegate. Most forwarding methods are final, so subclasses change behaviour only
 * through the hooks. Transfer work goes to the DeviceManager that loadDeviceManager returns, and
 * transfer calls do nothing when that is null.
 */
package com.garmin.health;

import com.garmin.health.usb.AbstractUsbConnectionActivity;
import com.garmin.health.usb.GarminUsbDeviceInfo;
import com.garmin.health.usb.GarminUsbException;
import com.garmin.health.usb.UsbDeviceInfo;
import com.garmin.health.usb.UsbError;
import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

/**
 * Base activity that forwards USB connection events to overridable callbacks.
 */
@HealthApi(FlavorProfile.CORE)
public abstract class GarminUsbActivity extends AbstractUsbConnectionActivity implements UsbEventListener {
  /**
   * Creates a new instance of the activity. Configures this activity to be its own handler for incoming events.
   */
  public GarminUsbActivity() {
    // Set in the constructor, so the delegate is in place before any lifecycle method of the
    // activity runs.
    setUsbHandlerDelegate(this);
  }

  /**
   * @return DeviceManager from the host app
   */
  @androidx.annotation.Nullable
  public abstract DeviceManager loadDeviceManager();

  /**
   * progress may be null; it is passed on unchanged.
   */
  public abstract void onTransferProgress(@androidx.annotation.NonNull GarminUsbDeviceInfo deviceInfo, @androidx.annotation.Nullable Integer progress);

  @Override
  @ExcludeFromLogs
  public final void transferProgress(@androidx.annotation.NonNull GarminUsbDeviceInfo deviceInfo, @androidx.annotation.Nullable Integer progress) {
    onTransferProgress(deviceInfo, progress);
  }

  public abstract void onTransferStarted(@androidx.annotation.NonNull GarminUsbDeviceInfo deviceInfo);

  @Override
  @ExcludeFromLogs
  public final void transferStarted(@androidx.annotation.NonNull GarminUsbDeviceInfo deviceInfo) {
    onTransferStarted(deviceInfo);
  }

  public abstract void onTransferComplete(@androidx.annotation.NonNull GarminUsbDeviceInfo deviceInfo);

  @Override
  @ExcludeFromLogs
  public final void transferComplete(@androidx.annotation.NonNull GarminUsbDeviceInfo deviceInfo) {
    onTransferComplete(deviceInfo);
  }

  public abstract void onTransferFailed(@androidx.annotation.NonNull GarminUsbDeviceInfo deviceInfo, @androidx.annotation.NonNull GarminUsbException usbException);

  @Override
  @ExcludeFromLogs
  public final void transferFailed(@androidx.annotation.NonNull GarminUsbDeviceInfo deviceInfo, @androidx.annotation.NonNull GarminUsbException usbException) {
    onTransferFailed(deviceInfo, usbException);
  }

  /**
   * reconnectResultFuture may be null; when given, the subclass receives the same future instance.
   */
  public abstract void onDeviceReconnected(int connectionId,
      @androidx.annotation.NonNull GarminUsbDeviceInfo deviceInfo,
      @androidx.annotation.Nullable com.google.common.util.concurrent.SettableFuture<Boolean> reconnectResultFuture);

  @ExcludeFromLogs
  @Override
  public final void deviceReconnected(int connectionId, @androidx.annotation.NonNull GarminUsbDeviceInfo deviceInfo, @androidx.annotation.Nullable com.google.common.util.concurrent.SettableFuture<Boolean> reconnectResultFuture) {
    onDeviceReconnected(connectionId, deviceInfo, reconnectResultFuture);
  }

  public abstract void onDeviceDiscovered(int connectionId,
      @androidx.annotation.NonNull GarminUsbDeviceInfo deviceInfo,
      @androidx.annotation.Nullable com.google.common.util.concurrent.SettableFuture<Boolean> reconnectResultFuture);

  @ExcludeFromLogs
  @Override
  public final void deviceDiscovered(int connectionId, @androidx.annotation.NonNull GarminUsbDeviceInfo deviceInfo, @androidx.annotation.Nullable com.google.common.util.concurrent.SettableFuture<Boolean> reconnectResultFuture) {
    onDeviceDiscovered(connectionId, deviceInfo, reconnectResultFuture);
  }

  /**
   * The only hook with a default body, a no-op; deviceAttached is also not final, so either method
   * can be overridden.
   */
  public void onDeviceAttached(int connectionId) {
    // optionally override if desired
  }

  @Override
  public void deviceAttached(int connectionId) {
    onDeviceAttached(connectionId);
  }

  public abstract void onDeviceDisconnected(int connectionId,
      @androidx.annotation.NonNull GarminUsbDeviceInfo deviceInfo,
      @androidx.annotation.Nullable com.google.common.util.concurrent.SettableFuture<Boolean> reconnectResultFuture);

  @ExcludeFromLogs
  @Override
  public final void deviceDisconnected(@androidx.annotation.NonNull GarminUsbDeviceInfo deviceInfo,
      @androidx.annotation.Nullable com.google.common.util.concurrent.SettableFuture<Boolean> reconnectResultFuture) {
    // This event carries no separate connection id, so deviceInfo.usbId() is passed in its place.
    onDeviceDisconnected(deviceInfo.usbId(), deviceInfo, reconnectResultFuture);
  }

  public abstract void onDeviceReconnectQueryCancelled(@androidx.annotation.NonNull GarminUsbDeviceInfo deviceInfo);

  @ExcludeFromLogs
  @Override
  public final void deviceReconnectQueryCancelled(@androidx.annotation.NonNull GarminUsbDeviceInfo deviceInfo) {
    onDeviceReconnectQueryCancelled(deviceInfo);
  }

  /**
   * Only the USB id is available for this event, with no device info.
   */
  public abstract void onDataTransferQueryCancelled(int usbId);

  @ExcludeFromLogs
  @Override
  public final void deviceTransferQueryCancelled(int usbId) {
    onDataTransferQueryCancelled(usbId);
  }

  public abstract void onTransferInitFailed(@androidx.annotation.NonNull GarminUsbDeviceInfo deviceInfo, @androidx.annotation.NonNull GarminUsbException e);

  @ExcludeFromLogs
  @Override
  public final void transferInitFailed(@androidx.annotation.NonNull GarminUsbDeviceInfo deviceInfo, @androidx.annotation.NonNull GarminUsbException e) {
    onTransferInitFailed(deviceInfo, e);
  }

  public abstract void onInvalidTransfer(@androidx.annotation.NonNull GarminUsbDeviceInfo deviceInfo);

  @ExcludeFromLogs
  @Override
  public final void invalidTransfer(@androidx.annotation.NonNull GarminUsbDeviceInfo deviceInfo) {
    onInvalidTransfer(deviceInfo);
  }

  /**
   * @param usbDeviceDelegate The interface to file management that you can use to transfer data to and from the device
   * @param usbDeviceInfo The info for the device you will be transferring to/from
   */
  @ExcludeFromLogs
  @Override
  public final void usbTransferReady(UsbFileService usbDeviceDelegate, UsbDeviceInfo usbDeviceInfo) throws GarminUsbException {
    // Any Exception raised while loading the manager or starting the transfer is rethrown as a
    // GarminUsbException with SYNC_INITIALIZATION_FAILED. With a null manager the method returns
    // without doing anything.
    try {
      final var deviceManager = loadDeviceManager();
      if (deviceManager != null) {
        deviceManager.attemptUsbTransfer(usbDeviceDelegate, usbDeviceInfo);
      }
    }
    catch (Exception e) {
      throw new GarminUsbException(e, UsbError.SYNC_INITIALIZATION_FAILED);
    }
  }

  @ExcludeFromLogs
  @Override
  public final boolean isUsbTransferInProgress(UsbDeviceInfo usbDeviceInfo) {
    // Without a DeviceManager, this reports that no transfer is in progress.
    final var deviceManager = loadDeviceManager();
      if (deviceManager != null) {
          return deviceManager.usbTransferInProgress(usbDeviceInfo);
      }
      return false;
  }

  /**
   * @return Always true.
   */
  @ExcludeFromLogs
  @Override
  public boolean garminModeReady(@androidx.annotation.NonNull final kotlin.jvm.functions.Function1<? super GarminIopPacket, GarminIopPacket> fileDelegate) {
    // Not final, so a subclass may override it to return something else.
    return true;
  }

  @ExcludeFromLogs
  @Override
  public final void invalidDevice(@androidx.annotation.NonNull String deviceName, int usbId) {
    // Forwards the device name and USB id unchanged to onInvalidDevice.
    onInvalidDevice(deviceName, usbId);
  }

  public abstract void onInvalidDevice(@androidx.annotation.NonNull String deviceName, int usbId);
}
