/*
 * Holds the body of a device software update request: a device XML string and a deltas flag, which
 * Gson writes under the keys named in SerializedName. Fields can be set through chaining
 * with-methods or through plain setters. equals, hashCode and toString all use both fields.
 */
package com.garmin.health;

import java.util.Objects;

public class DeviceSoftwareUpdateRequest {
  @com.google.gson.annotations.SerializedName("garminDeviceXml")
  private String garminDeviceXml = null;
  /**
   * Until it is set, enableDeltas is true and garminDeviceXml is null.
   */
  @com.google.gson.annotations.SerializedName("enableDeltas")
  private Boolean enableDeltas = true;

  /**
   * Returns this so that calls can chain, e.g. new
   * DeviceSoftwareUpdateRequest().withGarminDeviceXml(xml).withEnableDeltas(false).
   */
  public DeviceSoftwareUpdateRequest withEnableDeltas(Boolean enableDeltas) {
    this.enableDeltas = enableDeltas;
    return this;
  }

  public Boolean getEnableDeltas() {
    return this.enableDeltas;
  }

  public DeviceSoftwareUpdateRequest withGarminDeviceXml(String garminDeviceXml) {
    this.garminDeviceXml = garminDeviceXml;
    return this;
  }

  public void setEnableDeltas(Boolean enableDeltas) {
    this.enableDeltas = enableDeltas;
  }

  public String getGarminDeviceXml() {
    return this.garminDeviceXml;
  }

  public void setGarminDeviceXml(String garminDeviceXml) {
    this.garminDeviceXml = garminDeviceXml;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Because classes are compared with getClass, an instance of a subclass never equals an
    // instance of this class.
    if (o == null || getClass() != o.getClass()) return false;
    DeviceSoftwareUpdateRequest deviceSoftwareUpdateRequest =
        (DeviceSoftwareUpdateRequest) o;
    return Objects.equals(this.garminDeviceXml, deviceSoftwareUpdateRequest.garminDeviceXml) &&
        Objects.equals(this.enableDeltas, deviceSoftwareUpdateRequest.enableDeltas);
  }

  @Override
  public int hashCode() {
    return Objects.hash(garminDeviceXml, enableDeltas);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DeviceSoftwareUpdateRequest {\n");

    sb.append("    garminDeviceXml: ").append(toIndentedString(garminDeviceXml)).append("\n");
    sb.append("    enableDeltas: ").append(toIndentedString(enableDeltas)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // For a value of two lines, x and y, the result is x, a line break, then four spaces and y, so
    // the value nests inside the class block.
    return o.toString().replace("\n", "\n    ");
  }

}
