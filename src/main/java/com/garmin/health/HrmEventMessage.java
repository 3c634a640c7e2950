package com.garmin.health;

/**
 * HRM Event.
 */
public class HrmEventMessage extends FitMessage {

  /**
   * FIELD TIMESTAMP.
   */
  public static final int FIELD_TIMESTAMP = 253;

  /**
   * FIELD TYPE.
   */
  public static final int FIELD_TYPE = 0;

  /**
   * FIELD CHECKSUM.
   */
  public static final int FIELD_CHECKSUM = 252;

  /**
   * FIELD PAD.
   */
  public static final int FIELD_PAD = 251;


  /**
   * Shared definition for message number 48, which the no-argument constructor must match.
   */
  protected static final FitMessage DEFINITION;
  static {
    // DEFINITION
    // This is a static reference to the singleton definition of this message
    DEFINITION = new FitMessage("hrm_event", 48);
    // Definitions for a message full of fields
    DEFINITION.addField(new ProfileField("timestamp", 253, 134, 1.0, 0.0, "", false, FitTypes.BaseType.DATE_TIME));
    DEFINITION.addField(new ProfileField("type", 0, 0, 1.0, 0.0, "", false, FitTypes.BaseType.HRM_EVENT_TYPE));
    DEFINITION.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
    DEFINITION.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
  }


  /**
   * Constructor for the hrm_event message
   */
  public HrmEventMessage() {
    // Built through MessageFactory by number 48, which must stay equal to the definition's number.
    super(MessageFactory.create(48));
  }

  /**
   * Constructor for the hrm_event message
   */
  public HrmEventMessage(FitMessage message) {
    // Wraps an existing message, such as one already decoded.
    super(message);
  }


  /**
   * GET TIMESTAMP
   */
  public DateTime getTimestamp() {
    return timestampToDateTime(getFieldLongValue(FIELD_TIMESTAMP, 0, 65535));
  }


  /**
   * GET TYPE
   */
  public ChannelEvent getType() {
    Short shortValue = getFieldShortValue(FIELD_TYPE, 0, 65535);
    // Null when the field is absent. Otherwise the raw value is mapped through ChannelEvent.
    return shortValue == null ? null : ChannelEvent.fromValue(shortValue);
  }


  /**
   * GET CHECKSUM
   */
  public Short getChecksum() {
    return getFieldShortValue(FIELD_CHECKSUM, 0, 65535);
  }


  /**
   * GET PAD
   */
  public Byte getPad() {
    return getFieldByteValue(FIELD_PAD, 0, 65535);
  }


  /**
   * SET TIMESTAMP
   */
  public void setTimestamp(DateTime timestamp) {
    // A null timestamp throws NullPointerException, since getTimestamp is called on it.
    setFieldValue(FIELD_TIMESTAMP, 0, timestamp.getTimestamp(), 65535);
  }


  /**
   * SET TYPE
   */
  public void setType(ChannelEvent type) {
    // A null type throws NullPointerException.
    setFieldValue(FIELD_TYPE, 0, type.value, 65535);
  }


  /**
   * SET CHECKSUM
   */
  public void setChecksum(Short checksum) {
    setFieldValue(FIELD_CHECKSUM, 0, checksum, 65535);
  }


  /**
   * SET PAD
   */
  public void setPad(Byte pad) {
    setFieldValue(FIELD_PAD, 0, pad, 65535);
  }

}
