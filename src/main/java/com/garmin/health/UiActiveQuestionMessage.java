/*
 * Typed wrapper over a FitMessage for message number 68, ui_active_question. The static definition
 * lists the five fields by number and base type, and every getter and setter reads or writes one
 * of those fields by the same number at index 0.
 */
package com.garmin.health;

public class UiActiveQuestionMessage extends FitMessage {
  //region FIELDS
  public static final int QUESTION_INDEX = 0;

  public static final int RESPONSE_VALUE_DEFAULT = 1;

  public static final int RESPONSE_STRING_DEFAULT = 2;

  public static final int CHECKSUM = 252;

  public static final int PAD = 251;

  protected static final FitMessage definition = new FitMessage("ui_active_question", 68);
  /**
   * Field definitions of this message
   */
  static {
    // question_index is UINT16, whose top value 65535 exceeds Short.MAX_VALUE 32767, so its
    // accessors use Integer. response_value_default is UINT32 and uses Long for the same reason,
    // since 4294967295 exceeds Integer.MAX_VALUE.
    definition.addField(new ProfileField("question_index", 0, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
    definition.addField(new ProfileField("response_value_default", 1, 134, 1.0, 0.0, "", false, FitTypes.BaseType.UINT32));
    definition.addField(new ProfileField("response_string_default", 2, 7, 1.0, 0.0, "", false, FitTypes.BaseType.STRING));
    definition.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
    definition.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
  }
  //endregion

  //region METHODS
  public UiActiveQuestionMessage() {
    // Starts from MessageFactory.create with 68, the number also given to definition; the
    // constructor taking a FitMessage wraps an already built message instead.
    super(MessageFactory.create(68));
  }

  public void setQuestionIndex(Integer value) {
    setFieldValue(0, 0, value, 65535);
  }

  public void setResponseValueDefault(Long value) {
    setFieldValue(1, 0, value, 65535);
  }

  public void setResponseStringDefault(String value) {
    setFieldValue(2, 0, value, 65535);
  }

  public UiActiveQuestionMessage(FitMessage mesg) {
    super(mesg);
  }

  public void setPad(Byte value) {
    setFieldValue(251, 0, value, 65535);
  }

  public void setChecksum(Short value) {
    setFieldValue(252, 0, value, 65535);
  }

  public Byte getPad() {
    return getFieldByteValue(251, 0, 65535);
  }

  public Short getChecksum() {
    return getFieldShortValue(252, 0, 65535);
  }

  public Integer getQuestionIndex() {
    return getFieldIntegerValue(0, 0, 65535);
  }

  public String getResponseStringDefault() {
    return getFieldStringValue(2, 0, 65535);
  }

  public Long getResponseValueDefault() {
    return getFieldLongValue(1, 0, 65535);
  }
  //endregion
}
