/*
 * Holds the metadata for one firmware file as a mutable bean. Gson fills each field from the JSON
 * key named in its SerializedName annotation. Every field starts null, so an absent key or an
 * unset property reads back as null rather than as a default value. Each property has a plain
 * setter and a with-method that sets the same field and returns this for chaining; the two list
 * properties also have add-methods that create the list on first use. equals, hashCode and
 * toString all read the same fourteen fields, so a new field has to be added to all three to keep
 * them consistent.
 */
package com.garmin.health;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Firmware file metadata.
 */
public class DeviceSoftwareUpdate {
  @com.google.gson.annotations.SerializedName("partNumber")
  private String partNumber = null;

  @com.google.gson.annotations.SerializedName("productName")
  private String productName = null;

  @com.google.gson.annotations.SerializedName("version")
  private String version = null;

  /**
   * The Java field drops the is prefix, but the annotation keeps the JSON key isPrimaryFirmware.
   * It is a Boolean rather than a boolean so that an absent key stays null instead of becoming
   * false.
   */
  @com.google.gson.annotations.SerializedName("isPrimaryFirmware")
  private Boolean primaryFirmware = null;

  @com.google.gson.annotations.SerializedName("dataType")
  private String dataType = null;

  @com.google.gson.annotations.SerializedName("description")
  private String description = null;

  @com.google.gson.annotations.SerializedName("locale")
  private String locale = null;

  @com.google.gson.annotations.SerializedName("severity")
  private String severity = null;

  /**
   * Stays null until it is set or deserialized, and addReleaseNote creates it lazily.
   * getReleaseNotes hands out this same list object, so a caller that changes it changes this
   * instance.
   */
  @com.google.gson.annotations.SerializedName("releaseNotes")
  private List<DeviceSoftwareUpdateReleaseNote> releaseNotes = null;

  @com.google.gson.annotations.SerializedName("eulaUrl")
  private String eulaUrl = null;

  @com.google.gson.annotations.SerializedName("deliverable")
  private DeviceSoftwareUpdateDeliverable deliverable = null;

  @com.google.gson.annotations.SerializedName("installation")
  private DeviceSoftwareUpdateInstallation installation = null;

  /**
   * Follows the same rules as releaseNotes: it is null until set, created lazily by
   * addDeliveryRestriction, and returned by reference.
   */
  @com.google.gson.annotations.SerializedName("deliveryRestrictions")
  private List<String> deliveryRestrictions = null;

  @com.google.gson.annotations.SerializedName("releaseState")
  private String releaseState = null;

  
  /**
   * Get partNumber
   * @return partNumber
   **/
  
  public String getPartNumber() {
    return partNumber;
  }

  public void setPartNumber(String partNumber) {
    this.partNumber = partNumber;
  }
  
  /**
   * Makes the same assignment as setPartNumber but returns this, so calls can be chained on one
   * new instance, e.g. new DeviceSoftwareUpdate().withPartNumber(p).withVersion(v).
   */
  public DeviceSoftwareUpdate withPartNumber(String partNumber) {
    this.partNumber = partNumber;
    return this;
  }
  
  /**
   * Get productName
   * @return productName
   **/
  
  public String getProductName() {
    return productName;
  }

  public void setProductName(String productName) {
    this.productName = productName;
  }
  
  public DeviceSoftwareUpdate withProductName(String productName) {
    this.productName = productName;
    return this;
  }
  
  /**
   * Get version
   * @return version
   **/
  
  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }
  
  public DeviceSoftwareUpdate withVersion(String version) {
    this.version = version;
    return this;
  }
  
  /**
   * Get isPrimaryFirmware
   * @return isPrimaryFirmware
   **/
  
  public Boolean isPrimaryFirmware() {
    // Returns the boxed Boolean, which is null when unset. Unboxing it into a boolean without a
    // null check throws NullPointerException.
    return primaryFirmware;
  }

  public void setPrimaryFirmware(Boolean primaryFirmware) {
    this.primaryFirmware = primaryFirmware;
  }
  
  public DeviceSoftwareUpdate withPrimaryFirmware(Boolean primaryFirmware) {
    this.primaryFirmware = primaryFirmware;
    return this;
  }
  
  /**
   * Get dataType
   * @return dataType
   **/
  
  public String getDataType() {
    return dataType;
  }

  public void setDataType(String dataType) {
    this.dataType = dataType;
  }
  
  public DeviceSoftwareUpdate withDataType(String dataType) {
    this.dataType = dataType;
    return this;
  }
  
  /**
   * Get description
   * @return description
   **/
  
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }
  
  public DeviceSoftwareUpdate withDescription(String description) {
    this.description = description;
    return this;
  }
  
  /**
   * Get locale
   * @return locale
   **/
  
  public String getLocale() {
    return locale;
  }

  public void setLocale(String locale) {
    this.locale = locale;
  }
  
  public DeviceSoftwareUpdate withLocale(String locale) {
    this.locale = locale;
    return this;
  }
  
  /**
   * Get severity
   * @return severity
   **/
  
  public String getSeverity() {
    return severity;
  }

  public void setSeverity(String severity) {
    this.severity = severity;
  }
  
  public DeviceSoftwareUpdate withSeverity(String severity) {
    this.severity = severity;
    return this;
  }
  
  /**
   * Get releaseNotes
   * @return releaseNotes
   **/
  
  public List<DeviceSoftwareUpdateReleaseNote> getReleaseNotes() {
    return releaseNotes;
  }

  public void setReleaseNotes(List<DeviceSoftwareUpdateReleaseNote> releaseNotes) {
    this.releaseNotes = releaseNotes;
  }
  
  /**
   * Stores the caller's list itself rather than a copy, so later changes to that list show through
   * this object and change what equals and hashCode see.
   */
  public DeviceSoftwareUpdate withReleaseNotes(List<DeviceSoftwareUpdateReleaseNote> releaseNotes) {
    this.releaseNotes = releaseNotes;
    return this;
  }

  /**
   * Creates an ArrayList only while the list is still null, then appends to it. If a list was
   * supplied through setReleaseNotes or withReleaseNotes, the item goes into that caller's list,
   * which must accept add, since an immutable list throws UnsupportedOperationException.
   */
  public DeviceSoftwareUpdate addReleaseNote(DeviceSoftwareUpdateReleaseNote releaseNotesItem) {
    if (this.releaseNotes == null) {
      this.releaseNotes = new ArrayList<DeviceSoftwareUpdateReleaseNote>();
    }
    this.releaseNotes.add(releaseNotesItem);
    return this;
  }
  
  /**
   * Get eulaUrl
   * @return eulaUrl
   **/
  
  public String getEulaUrl() {
    return eulaUrl;
  }

  public void setEulaUrl(String eulaUrl) {
    this.eulaUrl = eulaUrl;
  }
  
  public DeviceSoftwareUpdate withEulaUrl(String eulaUrl) {
    this.eulaUrl = eulaUrl;
    return this;
  }
  
  /**
   * Get deliverable
   * @return deliverable
   **/
  
  public DeviceSoftwareUpdateDeliverable getDeliverable() {
    return deliverable;
  }

  public void setDeliverable(DeviceSoftwareUpdateDeliverable deliverable) {
    this.deliverable = deliverable;
  }
  
  public DeviceSoftwareUpdate withDeliverable(DeviceSoftwareUpdateDeliverable deliverable) {
    this.deliverable = deliverable;
    return this;
  }
  
  /**
   * Get installation
   * @return installation
   **/
  
  public DeviceSoftwareUpdateInstallation getInstallation() {
    return installation;
  }

  public void setInstallation(DeviceSoftwareUpdateInstallation installation) {
    this.installation = installation;
  }
  
  public DeviceSoftwareUpdate withInstallation(DeviceSoftwareUpdateInstallation installation) {
    this.installation = installation;
    return this;
  }
  
  /**
   * Get deliveryRestrictions
   * @return deliveryRestrictions
   **/
  
  public List<String> getDeliveryRestrictions() {
    return deliveryRestrictions;
  }

  public void setDeliveryRestrictions(List<String> deliveryRestrictions) {
    this.deliveryRestrictions = deliveryRestrictions;
  }
  
  public DeviceSoftwareUpdate withDeliveryRestrictions(List<String> deliveryRestrictions) {
    this.deliveryRestrictions = deliveryRestrictions;
    return this;
  }

  /**
   * Uses the same lazy creation as addReleaseNote. Because a List is used, duplicates are kept:
   * adding the same restriction twice stores it twice.
   */
  public DeviceSoftwareUpdate addDeliveryRestriction(String deliveryRestrictionsItem) {
    if (this.deliveryRestrictions == null) {
      this.deliveryRestrictions = new ArrayList<String>();
    }
    this.deliveryRestrictions.add(deliveryRestrictionsItem);
    return this;
  }
  
  /**
   * Get releaseState
   * @return releaseState
   **/
  
  public String getReleaseState() {
    return releaseState;
  }

  public void setReleaseState(String releaseState) {
    this.releaseState = releaseState;
  }
  
  public DeviceSoftwareUpdate withReleaseState(String releaseState) {
    this.releaseState = releaseState;
    return this;
  }
  
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means an instance of a subclass never equals
    // a plain DeviceSoftwareUpdate, even when every field matches.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DeviceSoftwareUpdate deviceSoftwareUpdate = (DeviceSoftwareUpdate) o;
    // Objects.equals treats two nulls as equal, so two fresh instances with nothing set compare
    // equal. The lists compare element by element, in order.
    return Objects.equals(this.partNumber, deviceSoftwareUpdate.partNumber) &&
        Objects.equals(this.productName, deviceSoftwareUpdate.productName) &&
        Objects.equals(this.version, deviceSoftwareUpdate.version) &&
        Objects.equals(this.primaryFirmware, deviceSoftwareUpdate.primaryFirmware) &&
        Objects.equals(this.dataType, deviceSoftwareUpdate.dataType) &&
        Objects.equals(this.description, deviceSoftwareUpdate.description) &&
        Objects.equals(this.locale, deviceSoftwareUpdate.locale) &&
        Objects.equals(this.severity, deviceSoftwareUpdate.severity) &&
        Objects.equals(this.releaseNotes, deviceSoftwareUpdate.releaseNotes) &&
        Objects.equals(this.eulaUrl, deviceSoftwareUpdate.eulaUrl) &&
        Objects.equals(this.deliverable, deviceSoftwareUpdate.deliverable) &&
        Objects.equals(this.installation, deviceSoftwareUpdate.installation) &&
        Objects.equals(this.deliveryRestrictions, deviceSoftwareUpdate.deliveryRestrictions) &&
        Objects.equals(this.releaseState, deviceSoftwareUpdate.releaseState);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields that equals compares, so equal objects get equal hashes. If a stored
    // list changes after the instance is put in a HashSet, or used as a HashMap key, the hash
    // changes and the instance can no longer be found there.
    return Objects.hash(partNumber, productName, version, primaryFirmware, dataType, description, locale, severity, releaseNotes, eulaUrl, deliverable, installation, deliveryRestrictions, releaseState);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class DeviceSoftwareUpdate {\n");
    
    sb.append("    partNumber: ").append(toIndentedString(partNumber)).append("\n");
    sb.append("    productName: ").append(toIndentedString(productName)).append("\n");
    sb.append("    version: ").append(toIndentedString(version)).append("\n");
    // The label uses the JSON key isPrimaryFirmware rather than the field name.
    sb.append("    isPrimaryFirmware: ").append(toIndentedString(primaryFirmware)).append("\n");
    sb.append("    dataType: ").append(toIndentedString(dataType)).append("\n");
    sb.append("    description: ").append(toIndentedString(description)).append("\n");
    sb.append("    locale: ").append(toIndentedString(locale)).append("\n");
    sb.append("    severity: ").append(toIndentedString(severity)).append("\n");
    sb.append("    releaseNotes: ").append(toIndentedString(releaseNotes)).append("\n");
    sb.append("    eulaUrl: ").append(toIndentedString(eulaUrl)).append("\n");
    sb.append("    deliverable: ").append(toIndentedString(deliverable)).append("\n");
    sb.append("    installation: ").append(toIndentedString(installation)).append("\n");
    sb.append("    deliveryRestrictions: ").append(toIndentedString(deliveryRestrictions)).append("\n");
    sb.append("    releaseState: ").append(toIndentedString(releaseState)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      // Unset fields print as the text null instead of causing a NullPointerException.
      return "null";
    }
    // Indents every line after the first by four spaces, so a nested object's multi-line toString
    // sits under its label; e.g. "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }

}
