/*
 * Wraps the menu_group message, number 183, whose static profile MESSAGE declares four fields:
 * message_index, parent_index, checksum and pad. Each typed getter and setter forwards to the
 * inherited FitMessage field accessors with its field number constant, element index 0 and 65535.
 * Instances are built either from MessageFactory.create(183) or by wrapping an existing
 * FitMessage.
 */
package com.garmin.health;

import com.garmin.health.FitTypes.BaseType;

public class MenuGroupMessage extends FitMessage {

  public static final int MESSAGE_INDEX = 0xFE;

  public static final int PARENT_INDEX = 0;

  public static final int CHECKSUM = 0xFC;

  public static final int PAD = 0xFB;

  /**
   * Built once in the static block; field order follows the addField calls.
   */
  protected static final FitMessage MESSAGE;

  static {
    ProfileField field;

    MESSAGE = new FitMessage("menu_group", 183);

    field =
        new ProfileField(
            "message_index", MESSAGE_INDEX, 132, 1.0, 0.0, "", false, BaseType.MESSAGE_INDEX);
    MESSAGE.addField(field);

    field = new ProfileField("parent_index", PARENT_INDEX, 132, 1.0, 0.0, "", false, BaseType.MESSAGE_INDEX);
    MESSAGE.addField(field);

    field = new ProfileField("checksum", CHECKSUM, 2, 1.0, 0.0, "", false, BaseType.CHECKSUM);
    MESSAGE.addField(field);

    field = new ProfileField("pad", PAD, 13, 1.0, 0.0, "", false, BaseType.BYTE);
    MESSAGE.addField(field);
  }

  public void setMessageIndex(Integer value) {
    setFieldValue(MESSAGE_INDEX, 0, value, 65535);
  }

  public MenuGroupMessage() {
    // Uses 183, the same number given to MESSAGE, so the new message matches this profile.
    super(MessageFactory.create(183));
  }

  public void setParentIndex(Integer value) {
    setFieldValue(PARENT_INDEX, 0, value, 65535);
  }

  public MenuGroupMessage(FitMessage message) {
    super(message);
  }

  public void setPad(Byte value) {
    setFieldValue(PAD, 0, value, 65535);
  }

  public void setChecksum(Short value) {
    setFieldValue(CHECKSUM, 0, value, 65535);
  }

  public Short getChecksum() {
    return getFieldShortValue(CHECKSUM, 0, 65535);
  }

  public Integer getMessageIndex() {
    return getFieldIntegerValue(MESSAGE_INDEX, 0, 65535);
  }

  public Byte getPad() {
    return getFieldByteValue(PAD, 0, 65535);
  }

  public Integer getParentIndex() {
    return getFieldIntegerValue(PARENT_INDEX, 0, 65535);
  }
}
