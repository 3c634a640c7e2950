package com.garmin.health;

/**
 * FIT message holding wrist heart rate diagnostic page data.
 */
public class WhrDiagMessage extends FitMessage {

  /**
   * Field number for {@link #getTimestamp()}
   */
  public static final int TIMESTAMP_NUM = 253;

  /**
   * Field number for {@link #getFractionalTimestamp()}
   */
  public static final int FRACTIONAL_TIMESTAMP_NUM = 1;

  /**
   * Field number for {@link #getPageData()}
   */
  public static final int PAGE_DATA_NUM = 2;

  /**
   * Field number for {@link #getChecksum()}
   */
  public static final int CHECKSUM_NUM = 252;

  /**
   * Field number for {@link #getPad()}
   */
  public static final int PAD_NUM = 251;


  /**
   * WhrDiagMessage's definition (message "whr_diag", number 233)
   */
  protected static final FitMessage DEFINITION = new FitMessage("whr_diag", 233);

  static {
    // Fields are registered once, when the class loads. The name and field number of each entry
    // must stay paired with the *_NUM constants the accessors use.
    DEFINITION.addField(new ProfileField("timestamp", TIMESTAMP_NUM, 134, 1.0, 0.0,
        "s", false, FitTypes.BaseType.DATE_TIME));
    // With a scale of 32768.0, a raw UINT16 of 16384 decodes as 0.5 s, since FIT decodes a value
    // as raw / scale - offset.
    DEFINITION.addField(new ProfileField("fractional_timestamp", FRACTIONAL_TIMESTAMP_NUM, 132, 32768.0, 0.0,
        "s", false, FitTypes.BaseType.UINT16));
    DEFINITION.addField(new ProfileField("page_data", PAGE_DATA_NUM, 13, 1.0, 0.0,
        "", false, FitTypes.BaseType.BYTE));
    DEFINITION.addField(new ProfileField("checksum", CHECKSUM_NUM, 2, 1.0, 0.0,
        "", false, FitTypes.BaseType.CHECKSUM));
    DEFINITION.addField(new ProfileField("pad", PAD_NUM, 13, 1.0, 0.0,
        "", false, FitTypes.BaseType.BYTE));
  }

  /**
   * Constructor for WhrDiagMessage
   */
  public WhrDiagMessage() {
    // 233 must match the message number given to DEFINITION.
    super(MessageFactory.create(233));
  }


  /**
   * Constructor for WhrDiagMessage
   *
   * @param proto The message
   */
  public WhrDiagMessage(FitMessage proto) {
    super(proto);
  }

  /**
   * Sets the message's timestamp from a {@link DateTime}
   *
   * @param timestamp DateTime
   *
   * @hide
   */
  public void setTimestamp(DateTime timestamp) {
    // timestamp must not be null, since getTimestamp() is called on it.
    setFieldValue(TIMESTAMP_NUM, 0, timestamp.getTimestamp(), 65535);
  }

  /**
   * Gets the message's timestamp as a {@link DateTime}
   *
   * @return Returns the message's timestamp as a {@link DateTime}
   *
   * @hide
   */
  public DateTime getTimestamp() {
    return toDateTime(getFieldLongValue(TIMESTAMP_NUM, 0, 65535));
  }

  /**
   * Sets the message's fractional timestamp
   *
   * @param fractionalTimestamp Message's fractional timestamp
   *
   * @hide
   */
  public void setFractionalTimestamp(Float fractionalTimestamp) {
    setFieldValue(FRACTIONAL_TIMESTAMP_NUM, 0, fractionalTimestamp, 65535);
  }

  /**
   * Gets the message's fractional timestamp
   *
   * @return Returns the message's fractional timestamp
   *
   * @hide
   */
  public Float getFractionalTimestamp() {
    return getFieldFloatValue(FRACTIONAL_TIMESTAMP_NUM, 0, 65535);
  }

  /**
   * Sets the message's checksum
   *
   * @param checksum Sets the message's checksum
   *
   * @hide
   */
  public void setChecksum(Short checksum) {
    setFieldValue(CHECKSUM_NUM, 0, checksum, 65535);
  }

  /**
   * Gets the message's checksum
   *
   * @return Returns the messages checksum
   *
   * @hide
   */
  public Short getChecksum() {
    return getFieldShortValue(CHECKSUM_NUM, 0, 65535);
  }

  /**
   * Sets the message's pad value
   *
   * @param pad Message's pad value
   *
   * @hide
   */
  public void setPad(Byte pad) {
    setFieldValue(PAD_NUM, 0, pad, 65535);
  }

  /**
   * Gets the messages pad value
   *
   * @return Returns the message's pad value
   *
   * @hide
   */
  public Byte getPad() {
    return getFieldByteValue(PAD_NUM, 0, 65535);
  }

  /**
   * Sets the message's page data
   *
   * @param at                      The index of page data
   * @param pageData                The message's page data
   *
   * @hide
   */
  public void setPageDataAt(int at, Byte pageData) {
    // at selects one element of the page_data array. getPageDataCount reports how many values the
    // field holds.
    setFieldValue(PAGE_DATA_NUM, at, pageData, 65535);
  }

  /**
   * Gets the message's page data
   *
   * @param at The index of page data
   *
   * @return Returns the messasge's page data
   *
   * @hide
   */
  public Byte getPageDataAt(int at) {
    return getFieldByteValue(PAGE_DATA_NUM, at, 65535);
  }

  /**
   * Gets the message's page data
   *
   * @return Returns the message's page data
   *
   * @hide
   */
  public Byte[] getPageData() {
    return getFieldByteValues(PAGE_DATA_NUM, 65535);
  }

  /**
   * Gets the size of messages's page data's array
   *
   * @return Returns the size of messages's page data's array
   *
   * @hide
   */
  public int getPageDataCount() {
    return getNumFieldValues(PAGE_DATA_NUM, 65535);
  }
}
