package com.garmin.health;

/**
 * BbiConfidence class wraps logic for a {@link FitMessage} resource
 */
public class BbiConfidence extends FitMessage {
  /**
   * Global Field Index: 0
   * Numeric code used to identify the confidence field.
   */
  public static final int CONFIDENCE_FIELD = 0;

  /**
   * Global Field Index: 252
   * Numeric code used to identify the checksum field.
   */
  public static final int CHECKSUM_FIELD = 252;

  /**
   * Global Field Index: 251
   * Numeric code used to identify the pad field.
   */
  public static final int PAD_FIELD = 251;

  /**
   * Message definition for the BbiConfidence class (global message number 400).
   */
  protected static final FitMessage definition = new FitMessage(
      "bbi_confidence",
      400);

  static {
    // Confidence is UINT8 at scale 1, so its Short accessors carry 0 to 255 directly.
    definition.addField(new ProfileField(
        "confidence", CONFIDENCE_FIELD, 2, 1.0, 0.0, "", false,
        FitTypes.BaseType.UINT8));

    // Checksum and pad take ids 252 and 251, set well apart from data field 0.
    definition.addField(new ProfileField(
        "checksum", CHECKSUM_FIELD, 2, 1.0, 0.0, "", false,
        FitTypes.BaseType.CHECKSUM));

    definition.addField(new ProfileField(
        "pad", PAD_FIELD, 13, 1.0, 0.0, "", false,
        FitTypes.BaseType.BYTE));
  }

  /**
   * Constructs a BbiConfidence instance.
   */
  public BbiConfidence() {
    // 400 must match the message number passed to definition above.
    super(MessageFactory.create(400));
  }

  /**
   * Constructs a BbiConfidence instance that wraps the message passed by argument.
   *
   * @param definition the FitMessage to wrap
   */
  public BbiConfidence(FitMessage definition) {
    super(definition);
  }

  /**
   * Set pad field
   *
   * @param value Pad field value
   */
  public void setPad(Byte value) {
    // The literal 251 must stay equal to PAD_FIELD. The other accessors likewise repeat
    // CHECKSUM_FIELD and CONFIDENCE_FIELD as literals.
    setFieldValue(251, 0, value, 65535);
  }

  /**
   * Set checksum field
   *
   * @param value Checksum field value
   */
  public void setChecksum(Short value) {
    setFieldValue(252, 0, value, 65535);
  }

  /**
   * Set confidence field
   *
   * @param value Confidence field value
   */
  public void setConfidence(Short value) {
    // Short rather than Byte, because UINT8 values above 127 would turn negative in a Java byte.
    setFieldValue(0, 0, value, 65535);
  }

  /**
   * Get checksum field
   *
   * @return Checksum field value
   */
  public Short getChecksum() {
    return getFieldShortValue(252, 0, 65535);
  }

  /**
   * Get confidence field
   *
   * @return Confidence field value
   */
  public Short getConfidence() {
    return getFieldShortValue(0, 0, 65535);
  }

  /**
   * Get pad field
   *
   * @return Pad field value
   */
  public Byte getPad() {
    return getFieldByteValue(251, 0, 65535);
  }
}
