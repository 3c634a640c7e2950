/*
 * Wraps the ui_comment message, number 75, whose static profile MESSAGE lists message_index, text,
 * checksum and pad. Typed accessors pass the field number constant, element 0 and 65535 to the
 * inherited FitMessage get and set methods, and text goes through the string accessors.
 */
package com.garmin.health;

import com.garmin.health.FitTypes.BaseType;

public class UiCommentMessage extends FitMessage {

  public static final int MESSAGE_INDEX = 0xFE;

  public static final int TEXT_INDEX = 0;

  public static final int CHECKSUM = 0xFC;

  public static final int PAD = 0xFB;

  /**
   * Filled once by the static block, in the order of its addField calls.
   */
  protected static final FitMessage MESSAGE;

  static {
    MESSAGE = new FitMessage("ui_comment", 75);

    MESSAGE.addField(new ProfileField("message_index", MESSAGE_INDEX, 132, 1.0, 0.0, "", false, BaseType.MESSAGE_INDEX));
    MESSAGE.addField(new ProfileField("text", TEXT_INDEX, 7, 1.0, 0.0, "", false, BaseType.STRING));
    MESSAGE.addField(new ProfileField("checksum", CHECKSUM, 2, 1.0, 0.0, "", false, BaseType.CHECKSUM));
    MESSAGE.addField(new ProfileField("pad", PAD, 13, 1.0, 0.0, "", false, BaseType.BYTE));
  }

  public void setMessageIndex(Integer value) {
    setFieldValue(MESSAGE_INDEX, 0, value, 65535);
  }

  public Integer getMessageIndex() {
    return getFieldIntegerValue(MESSAGE_INDEX, 0, 65535);
  }

  public UiCommentMessage() {
    // Number 75 matches the one given to MESSAGE.
    super(MessageFactory.create(75));
  }

  public UiCommentMessage(FitMessage message) {
    super(message);
  }

  public void setPad(Byte value) {
    setFieldValue(PAD, 0, value, 65535);
  }

  public void setText(String value) {
    // Stores the string at element 0 of field 0.
    setFieldValue(TEXT_INDEX, 0, value, 65535);
  }

  public void setChecksum(Short value) {
    setFieldValue(CHECKSUM, 0, value, 65535);
  }

  public Short getChecksum() {
    return getFieldShortValue(CHECKSUM, 0, 65535);
  }

  public Byte getPad() {
    return getFieldByteValue(PAD, 0, 65535);
  }

  public String getText() {
    return getFieldStringValue(TEXT_INDEX, 0, 65535);
  }
}
