/*
 * Gives typed access to the FIT message numbered 100, named graph_data_point, with a series index,
 * X and Y values, X widths, a checksum and a pad field. A static block registers one ProfileField
 * for each field number on the shared GRAPH_DATA_POINT definition. Each getter and setter reads or
 * writes its field by the same numeric id, always with index 0 and 65535 as the last argument. The
 * Java type of each accessor follows the field's width: Byte for 8-bit, Short for 16-bit and
 * Integer for 32-bit.
 */
package com.garmin.health;

public class GraphDataPointMessage extends FitMessage {

  /**
   * Field numbers. Each one equals the second argument of its ProfileField below and the literal
   * id used by its getter and setter. Renumbering a field means changing all three places.
   */
  public static final int SERIES_INDEX = 0;
  public static final int X_SINT8 = 1;
  public static final int X_SINT16 = 2;
  public static final int X_SINT32 = 3;
  public static final int X_SINT8_WIDTH = 4;
  public static final int X_SINT16_WIDTH = 5;
  public static final int X_SINT32_WIDTH = 6;
  public static final int Y_SINT8 = 7;
  public static final int Y_SINT16 = 8;
  public static final int Y_SINT32 = 9;
  public static final int CHECKSUM = 252;
  public static final int PAD = 251;
  /**
   * Uses number 100, the same number the no-arg constructor passes to MessageFactory.create.
   */
  protected static final FitMessage GRAPH_DATA_POINT = new FitMessage("graph_data_point", 100);
  
  static {
    // series_index is UINT8, and its accessors use Short because values up to 255 do not fit in
    // Java's signed byte, whose maximum is 127.
    GRAPH_DATA_POINT.addField(new ProfileField("series_index", 0, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
    GRAPH_DATA_POINT.addField(new ProfileField("x_sint8", 1, 1, 1.0, 0.0, "", false, FitTypes.BaseType.SINT8));
    GRAPH_DATA_POINT.addField(new ProfileField("x_sint16", 2, 131, 1.0, 0.0, "", false, FitTypes.BaseType.SINT16));
    GRAPH_DATA_POINT.addField(new ProfileField("x_sint32", 3, 133, 1.0, 0.0, "", false, FitTypes.BaseType.SINT32));
    GRAPH_DATA_POINT.addField(new ProfileField("x_sint8_width", 4, 1, 1.0, 0.0, "", false, FitTypes.BaseType.SINT8));
    GRAPH_DATA_POINT.addField(new ProfileField("x_sint16_width", 5, 131, 1.0, 0.0, "", false, FitTypes.BaseType.SINT16));
    GRAPH_DATA_POINT.addField(new ProfileField("x_sint32_width", 6, 133, 1.0, 0.0, "", false, FitTypes.BaseType.SINT32));
    GRAPH_DATA_POINT.addField(new ProfileField("y_sint8", 7, 1, 1.0, 0.0, "", false, FitTypes.BaseType.SINT8));
    GRAPH_DATA_POINT.addField(new ProfileField("y_sint16", 8, 131, 1.0, 0.0, "", false, FitTypes.BaseType.SINT16));
    GRAPH_DATA_POINT.addField(new ProfileField("y_sint32", 9, 133, 1.0, 0.0, "", false, FitTypes.BaseType.SINT32));
    // Checksum and pad use field numbers 252 and 251, apart from the 0 to 9 range of the data
    // fields.
    GRAPH_DATA_POINT.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
    GRAPH_DATA_POINT.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
  }
  
  public GraphDataPointMessage() {
    super(MessageFactory.create(100));
  }

  public void setXSint32(Integer value) {
    setFieldValue(3, 0, value, 65535);
  }

  public void setPad(Byte value) {
    setFieldValue(251, 0, value, 65535);
  }

  public void setChecksum(Short value) {
    setFieldValue(252, 0, value, 65535);
  }

  public void setXSint8(Byte value) {
    setFieldValue(1, 0, value, 65535);
  }

  public void setXSint16(Short value) {
    setFieldValue(2, 0, value, 65535);
  }

  public void setXSint32Width(Integer value) {
    setFieldValue(6, 0, value, 65535);
  }

  public void setSeriesIndex(Short value) {
    setFieldValue(0, 0, value, 65535);
  }

  /**
   * Wraps an existing FitMessage instead of creating a new message 100.
   */
  public GraphDataPointMessage(FitMessage mesg) {
    super(mesg);
  }

  public void setXSint8Width(Byte value) {
    setFieldValue(4, 0, value, 65535);
  }

  public void setYSint32(Integer value) {
    setFieldValue(9, 0, value, 65535);
  }

  public void setYSint8(Byte value) {
    setFieldValue(7, 0, value, 65535);
  }

  public void setXSint16Width(Short value) {
    setFieldValue(5, 0, value, 65535);
  }

  public void setYSint16(Short value) {
    setFieldValue(8, 0, value, 65535);
  }

  public Short getChecksum(){
    return getFieldShortValue(252, 0, 65535);
  }

  public Byte getPad(){
    return getFieldByteValue(251, 0, 65535);
  }

  public Short getSeriesIndex(){
    return getFieldShortValue(0, 0, 65535);
  }

  public Short getXSint16() {
    return getFieldShortValue(2, 0, 65535);
  }

  public Short getXSint16Width() {
    return getFieldShortValue(5, 0, 65535);
  }

  public Integer getXSint32() {
    return getFieldIntegerValue(3, 0, 65535);
  }

  public Integer getXSint32Width() {
    return getFieldIntegerValue(6, 0, 65535);
  }

  public Byte getXSint8() {
    return getFieldByteValue(1, 0, 65535);
  }

  public Byte getXSint8Width() {
    return getFieldByteValue(4, 0, 65535);
  }

  public Short getYSint16() {
    return getFieldShortValue(8, 0, 65535);
  }

  public Integer getYSint32() {
    return getFieldIntegerValue(9, 0, 65535);
  }

  public Byte getYSint8() {
    return getFieldByteValue(7, 0, 65535);
  }

}
