package com.garmin.health;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

/**
 * Information about a device.
 */
public interface DeviceInfo {
  /**
   * @return Product number of the device.
   */
  int getProductNumber();

  /**
   * Returns the serial number of the device or null if it is not known.
   */
  @Nullable
  String getSerialNumber();

  /**
   * @return Unique identifier of the device.
   */
  long getUnitId();

  /**
   * @return Device type code.
   */
  int getDeviceType();

  /**
   * @return Software version.
   */
  int getSoftwareVersion();

  /**
   * @return Firmware revision.
   */
  @Nullable
  String getFirmwareRevision();

  /**
   * @return The ids of the capabilities supported by the device.
   */
  @NotNull
  Set<Integer> getCapabilities();

  /**
   * @return a human friendly user readable name for the device
   */
  @NotNull
  String getModelName();

  /**
   * @return device name for sharing to other APIs
   */
  @NotNull
  String getDisplayName();

  /**
   * @return is the device supported by API
   */
  boolean isSupported();
}
