/*
 * Defines a FIT message describing one graph series: an index, a series type, x and y maxima, x
 * width and start, x and y types, plus checksum and pad. A static definition built at class load
 * lists each field's number, name and base type. Each setter and getter reaches its value through
 * the matching field-number constant, and each accessor's Java type is wide enough for that
 * field's base type.
 */
package com.garmin.health;

public class GraphSeriesMessage extends FitMessage {
  public static final int INDEX = 0;
  public static final int TYPE = 1;
  public static final int X_MAX = 2;
  public static final int Y_MAX = 3;
  public static final int X_WIDTH = 4;
  public static final int X_START = 5;
  public static final int X_TYPE = 6;
  public static final int Y_TYPE = 7;
  public static final int CHECKSUM_NUMBER = 0xFC;
  public static final int PAD_NUMBER = 0xFB;

  /**
   * Profile shared by all instances, populated once by the static block.
   */
  protected static final FitMessage definition;

  static {
    // Registers the message as graph_series under the same number that the no-argument constructor
    // asks the factory for.
    definition = new FitMessage("graph_series", 99);

    definition.addField(
        new ProfileField(
            "index",
            INDEX,
            0x02,
            1.0,
            0.0,
            "",
            false,
            FitTypes.BaseType.UINT8)
    );
    definition.addField(
        new ProfileField(
            "type",
            TYPE,
            0x84,
            1.0,
            0.0,
            "",
            false,
            FitTypes.BaseType.GRAPH_SERIES_TYPE)
    );
    definition.addField(
        new ProfileField(
            "x_max",
            X_MAX,
            0x86,
            1.0,
            0.0,
            "",
            false,
            FitTypes.BaseType.UINT32)
    );
    definition.addField(
        new ProfileField(
            "y_max",
            Y_MAX,
            0x86,
            1.0,
            0.0,
            "",
            false,
            FitTypes.BaseType.UINT32)
    );
    definition.addField(
        new ProfileField(
            "x_width",
            X_WIDTH,
            0x86,
            1.0,
            0.0,
            "",
            false,
            FitTypes.BaseType.UINT32)
    );
    definition.addField(
        new ProfileField(
            "x_start",
            X_START,
            0x85,
            1.0,
            0.0,
            "",
            false,
            FitTypes.BaseType.SINT32)
    );
    definition.addField(
        new ProfileField(
            "x_type",
            X_TYPE,
            0x02,
            1.0,
            0.0,
            "",
            false,
            FitTypes.BaseType.UINT8)
    );
    definition.addField(
        new ProfileField(
            "y_type",
            Y_TYPE,
            0x02,
            1.0,
            0.0,
            "",
            false,
            FitTypes.BaseType.UINT8)
    );
    definition.addField(
        new ProfileField(
            "checksum",
            CHECKSUM_NUMBER,
            0x02,
            1.0,
            0.0,
            "",
            false,
            FitTypes.BaseType.CHECKSUM)
    );
    definition.addField(
        new ProfileField(
            "pad",
            PAD_NUMBER,
            0x0D,
            1.0,
            0.0,
            "",
            false,
            FitTypes.BaseType.BYTE)
    );
  }

  /**
   * Creates an empty message from the factory, using the message number the definition uses.
   */
  public GraphSeriesMessage() {
    super(MessageFactory.create(99));
  }

  /**
   * Wraps an existing FitMessage so its fields can be reached through the typed methods below.
   */
  public GraphSeriesMessage(FitMessage baseMessage) {
    super(baseMessage);
  }

  public void setChecksum(Short aChecksum) {
    setFieldValue(CHECKSUM_NUMBER, 0, aChecksum, 65535);
  }

  public void setIndex(Short aIndex) {
    setFieldValue(INDEX, 0, aIndex, 65535);
  }

  public void setPad(Byte aPad) {
    setFieldValue(PAD_NUMBER, 0, aPad, 65535);
  }

  /**
   * Integer carries the series type as its raw value, not as an enum.
   */
  public void setType(Integer aType) {
    setFieldValue(TYPE, 0, aType, 65535);
  }

  /**
   * Long is used because an unsigned 32-bit value reaches 4294967295, beyond Integer's maximum of
   * 2147483647.
   */
  public void setXMax(Long aXMax) {
    setFieldValue(X_MAX, 0, aXMax, 65535);
  }

  /**
   * The start is signed 32-bit, so Integer holds its whole range, negatives included.
   */
  public void setXStart(Integer aXStart) {
    setFieldValue(X_START, 0, aXStart, 65535);
  }

  public void setXWidth(Long aXWidth) {
    setFieldValue(X_WIDTH, 0, aXWidth, 65535);
  }

  public void setXType(Short aXType) {
    setFieldValue(X_TYPE, 0, aXType, 65535);
  }

  public void setYMax(Long aYMax) {
    setFieldValue(Y_MAX, 0, aYMax, 65535);
  }

  public void setYType(Short aYType) {
    setFieldValue(Y_TYPE, 0, aYType, 65535);
  }

  public Short getChecksum() {
    return getFieldShortValue(CHECKSUM_NUMBER, 0, 65535);
  }

  /**
   * UINT8 values go up to 255, past Byte's maximum of 127, so they are returned as Short.
   */
  public Short getIndex() {
    return getFieldShortValue(INDEX, 0, 65535);
  }

  public Byte getPad() {
    return getFieldByteValue(PAD_NUMBER, 0, 65535);
  }

  public Integer getType() {
    return getFieldIntegerValue(TYPE, 0, 65535);
  }

  public Long getXMax() {
    return getFieldLongValue(X_MAX, 0, 65535);
  }

  public Integer getXStart() {
    return getFieldIntegerValue(X_START, 0, 65535);
  }

  public Short getXType() {
    return getFieldShortValue(X_TYPE, 0, 65535);
  }

  public Long getXWidth() {
    return getFieldLongValue(X_WIDTH, 0, 65535);
  }

  public Long getYMax() {
    return getFieldLongValue(Y_MAX, 0, 65535);
  }

  public Short getYType() {
    return getFieldShortValue(Y_TYPE, 0, 65535);
  }
}
