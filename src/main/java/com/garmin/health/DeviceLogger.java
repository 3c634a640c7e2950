package com.garmin.health;

import androidx.annotation.NonNull;
import org.jetbrains.annotations.Range;
import androidx.annotation.RestrictTo;

import com.garmin.health.customlog.LoggingResult;

import java.util.function.Consumer;

/**
 * The logger able to trigger custom logging support for devices
 */
public abstract class DeviceLogger {

  /**
   * Every call forwards to this delegate. This class adds no checks of its own.
   */
  private final CustomLogController delegate;

  /**
   * Checks the status of custom logging for a given device
   *
   * @param deviceMac            The MAC address of the device that is being logged
   * @param resultCallback       Whether or not the device is currently logging
   *
   * @hide
   */
  public void queryStatus(@NonNull String deviceMac, Consumer<Boolean> resultCallback) {
    // The callback receives whether the device is currently logging. No null check is made here.
    delegate.queryLogging(deviceMac, resultCallback);
  }
  /**
   * Starts the querying of custom logs for a given device and time range
   *
   * @param deviceMac            The MAC address of the device that is being logged
   * @param startTimestamp       The Epoch timestamp in seconds (inclusive) for the start of
   *                             the custom logging time period range
   * @param endTimestamp         The Epoch timestamp in seconds (inclusive) for the end of
   *                             the custom logging time period range
   * @param resultCallback       The message to process custom logging
   *
   * @hide
   */
  public void queryLogging(@NonNull String deviceMac,
      @Range(from = 0, to = Integer.MAX_VALUE) long startTimestamp,
      @Range(from = 0, to = Integer.MAX_VALUE) long endTimestamp,
      @NonNull Consumer<LoggingResult> resultCallback
  ) {
    // Both timestamps are inclusive epoch seconds. @Range limits them to 0..2147483647 even though
    // the parameters are long, but nothing here enforces that range or checks that start is not
    // after end.
    delegate.startLogging(deviceMac, startTimestamp, endTimestamp, resultCallback);
  }

  /**
   * @hide
   */
  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public DeviceLogger(CustomLogController delegate) {
    this.delegate = delegate;
  }

  /**
   * Stops and clears logging for a given device and time period
   *
   * @param deviceMac            The MAC address of the device that is being logged
   * @param startTimestamp       The Epoch timestamp in seconds (inclusive) for the start of
   *                             the custom logging time period range
   * @param endTimestamp         The Epoch timestamp in seconds (inclusive) for the end of
   *                             the custom logging time period range
   * @param resultCallback       Whether or not the device successfully cleared logging
   *
   * @hide
   */
  public void clearLogging(@NonNull String deviceMac,
      @Range(from = 0, to = Integer.MAX_VALUE) long startTimestamp,
      @Range(from = 0, to = Integer.MAX_VALUE) long endTimestamp,
      Consumer<Boolean> resultCallback
  ) {
    // The same timestamp rules apply as in queryLogging. The callback receives whether clearing
    // succeeded.
    delegate.deleteLogs(deviceMac, startTimestamp, endTimestamp, resultCallback);
  }
}
