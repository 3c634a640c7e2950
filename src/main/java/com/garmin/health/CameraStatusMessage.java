package com.garmin.health;

/**
 * Typed accessors for message number 219 ("camera_status"). The setters and getters pass literal
 * field numbers, not the constants above, so a renumbered field must be changed in the constant,
 * in PROFILE and in both accessors.
 */
public class CameraStatusMessage extends FitMessage {
  public static final int TIMESTAMP = 253;
  public static final int CASE_STATUS = 0;
  public static final int LENS_STATUS = 1;
  public static final int TIMESTAMP_MS = 2;
  public static final int CHECKSUM = 252;
  public static final int PAD = 251;
  /**
   * Each field definition here uses the same number as its constant and its accessors.
   * MessageFactory.create(219) in the constructor relies on this same message number.
   */
  protected static final FitMessage PROFILE = new FitMessage("camera_status", 219);

  static {
    PROFILE.addField(new ProfileField("timestamp", 253, 134, 1.0, 0.0, "s", false, FitTypes.BaseType.DATE_TIME));
    PROFILE.addField(new ProfileField("case_status", 0, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CASE_STATUS));
    PROFILE.addField(new ProfileField("lens_status", 1, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
    PROFILE.addField(new ProfileField("timestamp_ms", 2, 132, 1.0, 0.0, "ms", false, FitTypes.BaseType.UINT16));
    PROFILE.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
    PROFILE.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
  }

  /**
   * Create a new instance of a camera_status message and include all field
   * definitions.
   */
  public CameraStatusMessage() {
    super(MessageFactory.create(219));
  }

  /**
   * Set timestamp field
   */
  public void setTimestamp(DateTime timestamp) {
    // Stores the value from timestamp.getTimestamp(). A null timestamp throws NullPointerException
    // before anything is written.
    setFieldValue(253, 0, timestamp.getTimestamp(), 65535);
  }

  /**
   * Create a new instance of a message and include field definitions from a field
   * definition list.
   */
  public CameraStatusMessage(FitMessage other) {
    super(other);
  }

  /**
   * Set timestamp_ms field
   */
  public void setTimestampMs(Integer timestampMs) {
    setFieldValue(2, 0, timestampMs, 65535);
  }

  /**
   * Set pad field
   */
  public void setPad(Byte pad) {
    setFieldValue(251, 0, pad, 65535);
  }

  /**
   * Set case_status field
   */
  public void setCaseStatus(Short caseStatus) {
    setFieldValue(0, 0, caseStatus, 65535);
  }

  /**
   * Set checksum field
   */
  public void setChecksum(Short checksum) {
    setFieldValue(252, 0, checksum, 65535);
  }

  /**
   * Set lens_status field
   */
  public void setLensStatus(Short lensStatus) {
    setFieldValue(1, 0, lensStatus, 65535);
  }

  /**
   * Get timestamp field
   */
  public DateTime getTimestamp() {
    // Reads the stored long back and converts it with timestampToDateTime, mirroring setTimestamp.
    return timestampToDateTime(getFieldLongValue(253, 0, 65535));
  }

  /**
   * Get case_status field
   */
  public Short getCaseStatus() {
    return getFieldShortValue(0, 0, 65535);
  }

  /**
   * Get checksum field
   */
  public Short getChecksum() {
    return getFieldShortValue(252, 0, 65535);
  }

  /**
   * Get lens_status field
   */
  public Short getLensStatus() {
    return getFieldShortValue(1, 0, 65535);
  }

  /**
   * Get pad field
   */
  public Byte getPad() {
    return getFieldByteValue(251, 0, 65535);
  }

  /**
   * Get timestamp_ms field
   * Comment: Sub seconds, i.e. ms
   */
  public Integer getTimestampMs() {
    return getFieldIntegerValue(2, 0, 65535);
  }
}
