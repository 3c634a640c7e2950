package com.garmin.health;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * DeviceSoftwareUpdateInstallation contains necessary information about the binary installation.
 */

public class DeviceSoftwareUpdateInstallation {
  @com.google.gson.annotations.SerializedName("isProductInstalled")
  private Boolean productInstalled = null;

  @com.google.gson.annotations.SerializedName("isReinstall")
  private Boolean reinstall = null;

  @com.google.gson.annotations.SerializedName("path")
  private String path = null;

  @com.google.gson.annotations.SerializedName("fileName")
  private String fileName = null;

  @com.google.gson.annotations.SerializedName("order")
  private Integer order = null;

  @com.google.gson.annotations.SerializedName("instructions")
  private List<String> instructions = null;

  @com.google.gson.annotations.SerializedName("isRestartRequired")
  private Boolean restartRequired = null;

  @com.google.gson.annotations.SerializedName("isDelta")
  private Boolean delta = null;

  /**
   * Sets true if update software is a delta software update.
   * @param isDelta If the update can be applied as a delta
   */
  public DeviceSoftwareUpdateInstallation withDelta(Boolean isDelta) {
    this.delta = isDelta;
    return this;
  }

  /**
   * Sets true if there is a product related to this update installed on the device.
   * @param isProductInstalled true if product installed.
   */
  public DeviceSoftwareUpdateInstallation withProductInstalled(Boolean isProductInstalled) {
    this.productInstalled = isProductInstalled;
    return this;
  }

  /**
   * Sets true if this update is a reinstall.
   * @param isReinstall if the update is a reinstall.
   */
  public DeviceSoftwareUpdateInstallation withReinstall(Boolean isReinstall) {
    this.reinstall = isReinstall;
    return this;
  }

  /**
   * Sets true if update requires device restart.
   * @param isRestartRequired boolean.
   */
  public DeviceSoftwareUpdateInstallation withRestartRequired(Boolean isRestartRequired) {
    this.restartRequired = isRestartRequired;
    return this;
  }

  /**
   * Get if the update can be applied as a delta.
   */
  public Boolean getDelta() {
    return delta;
  }

  /**
   * Returns true if there is a product related to this update installed on the device.
   * @return If there is a related product installed on the device
   */
  public Boolean getProductInstalled() {
    return productInstalled;
  }

  /**
   * Returns true if this update is a reinstall.
   * @return if the update is a reinstall.
   */
  public Boolean getReinstall() {
    return reinstall;
  }

  /**
   * Returns true if update requires device restart.
   * @return boolean.
   */
  public Boolean getRestartRequired() {
    return restartRequired;
  }

  /**
   * Sets the installation binary order.
   * @param order the install order.
   */
  public DeviceSoftwareUpdateInstallation withOrder(Integer order) {
    this.order = order;
    return this;
  }

  /**
   * Sets the file name.
   */
  public DeviceSoftwareUpdateInstallation withFileName(String fileName) {
    this.fileName = fileName;
    return this;
  }

  /**
   * Sets the file path.
   */
  public DeviceSoftwareUpdateInstallation withPath(String path) {
    this.path = path;
    return this;
  }

  /**
   * Get path
   *
   * @return path
   */
  public String getPath() {
    return path;
  }

  public void setDelta(Boolean isDelta) {
    this.delta = isDelta;
  }

  public void setProductInstalled(Boolean isProductInstalled) {
    this.productInstalled = isProductInstalled;
  }

  public void setReinstall(Boolean isReinstall) {
    this.reinstall = isReinstall;
  }

  public void setRestartRequired(Boolean isRestartRequired) {
    this.restartRequired = isRestartRequired;
  }

  /**
   * Sets the installation instructions.
   * 
   * @param instructions List of instructions
   */
  public DeviceSoftwareUpdateInstallation withInstructions(List<String> instructions) {
    this.instructions = instructions;
    return this;
  }

  /**
   * Gets the installation instructions.
   * @return List of instructions
   */
  public List<String> getInstructions() {
    return instructions;
  }

  /**
   * Get order
   *
   * @return order
   */
  public Integer getOrder() {
    return order;
  }

  /**
   * Sets the file name.
   * @param fileName File name.
   */
  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  /**
   * Sets the file path.
   * @param path File path.
   */
  public void setPath(String path) {
    this.path = path;
  }

  /**
   * Get fileName
   *
   * @return fileName
   */
  public String getFileName() {
    return fileName;
  }

  /**
   * Sets the installation order in the installation list.
   * @param order Order number.
   */
  public void setOrder(Integer order) {
    this.order = order;
  }

  public DeviceSoftwareUpdateInstallation addInstruction(String instructionsItem) {
    if (this.instructions == null) {
      this.instructions = new ArrayList<String>();
    }
    this.instructions.add(instructionsItem);
    return this;
  }

  /**
   * Sets the installation instructions.
   * @param instructions Instructions.
   */
  public void setInstructions(List<String> instructions) {
    this.instructions = instructions;
  }


  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DeviceSoftwareUpdateInstallation deviceSoftwareUpdateInstallation = (DeviceSoftwareUpdateInstallation) o;
    return Objects.equals(this.productInstalled, deviceSoftwareUpdateInstallation.productInstalled) &&
        Objects.equals(this.reinstall, deviceSoftwareUpdateInstallation.reinstall) &&
        Objects.equals(this.path, deviceSoftwareUpdateInstallation.path) &&
        Objects.equals(this.fileName, deviceSoftwareUpdateInstallation.fileName) &&
        Objects.equals(this.order, deviceSoftwareUpdateInstallation.order) &&
        Objects.equals(this.instructions, deviceSoftwareUpdateInstallation.instructions) &&
        Objects.equals(this.restartRequired, deviceSoftwareUpdateInstallation.restartRequired) &&
        Objects.equals(this.delta, deviceSoftwareUpdateInstallation.delta);
  }

  @Override
  public int hashCode() {

    return Objects.hash(productInstalled, reinstall, path, fileName, order, instructions, restartRequired, delta);
  }

  @Override
  public String toString() {

    StringBuilder sb = new StringBuilder();
    sb.append("class DeviceSoftwareUpdateInstallation {\n");
    sb.append("    isProductInstalled: ").append(toIndentedString(productInstalled)).append("\n");
    sb.append("    isReinstall: ").append(toIndentedString(reinstall)).append("\n");
    sb.append("    path: ").append(toIndentedString(path)).append("\n");
    sb.append("    fileName: ").append(toIndentedString(fileName)).append("\n");
    sb.append("    order: ").append(toIndentedString(order)).append("\n");
    sb.append("    instructions: ").append(toIndentedString(instructions)).append("\n");
    sb.append("    isRestartRequired: ").append(toIndentedString(restartRequired)).append("\n");
    sb.append("    isDelta: ").append(toIndentedString(delta)).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
