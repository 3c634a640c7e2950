package com.garmin.health;

import com.google.gson.annotations.SerializedName;

/**
 * Device config carrying the device XML, with deltas enabled
 *
 * @hide
 */
public class DeviceXmlConfig {

  /**
   * The JSON keys come from these annotations, so renaming the Java fields leaves the output
   * unchanged.
   */
  @SerializedName("enableDeltas")
  private final boolean deltasEnabled = true;

  @SerializedName("garminDeviceXml")
  private final String deviceXml;

  /**
   * Constructs a Device Config with the given XML.
   *
   * @hide
   */
  public DeviceXmlConfig(String deviceXml) {
    this.deviceXml = deviceXml;
  }
}
