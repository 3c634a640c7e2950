/*
 * Wraps a FIT message numbered 275 and named sleep_level, with typed accessors for its four
 * fields: timestamp (253), sleep level (0), checksum (252) and pad (251). A static profile,
 * SLEEP_LEVEL_MESG, is built once when the class loads, and each accessor passes its field number
 * and index 0 to the base class's generic getters and setters.
 */
package com.garmin.health;

public class SleepLevelMessage extends FitMessage {

  public static final int TIMESTAMP_FIELD = 253;
  public static final int SLEEP_LEVEL_FIELD = 0;
  public static final int CHECKSUM_FIELD = 252;
  public static final int PAD_FIELD = 251;

  /**
   * The static block below registers four fields on this profile, and their numbers match the
   * *_FIELD constants above.
   */
  protected static final FitMessage SLEEP_LEVEL_MESG = new FitMessage("sleep_level", 275);

  static {
    SLEEP_LEVEL_MESG.addField(
      new ProfileField(
        "timestamp",
        253,
        134,
        1.000000,
        0.000000,
        "s",
        false,
        FitTypes.BaseType.DATE_TIME
      )
    );
    SLEEP_LEVEL_MESG.addField(
      new ProfileField(
        "sleep_level",
        0,
        0,
        1.000000,
        0.000000,
        "",
        false,
        FitTypes.BaseType.SLEEP_LEVEL
      )
    );
    SLEEP_LEVEL_MESG.addField(
      new ProfileField(
        "checksum",
        252,
        2,
        1.000000,
        0.000000,
        "",
        false,
        FitTypes.BaseType.CHECKSUM
      )
    );
    SLEEP_LEVEL_MESG.addField(
      new ProfileField(
        "pad",
        251,
        13,
        1.000000,
        0.000000,
        "",
        false,
        FitTypes.BaseType.BYTE
      )
    );
  }

  public SleepLevelMessage() {
    // Builds the message from number 275, the same number used by SLEEP_LEVEL_MESG.
    super(MessageFactory.create(275));
  }

  public SleepLevelMessage(FitMessage mesg) {
    // Wraps an existing FitMessage; its message number is not checked here.
    super(mesg);
  }

  public void setTimestamp(DateTime timestamp) {
    // Calls getTimestamp on the argument, so a null timestamp throws NullPointerException.
    setFieldValue(253, 0, timestamp.getTimestamp(), 65535);
  }

  public DateTime getTimestamp() {
    return timestampToDateTime(getFieldLongValue(253, 0, 65535));
  }

  public void setSleepLevel(SleepLevel sleepLevel) {
    // Reads sleepLevel.value directly, so a null sleepLevel throws NullPointerException.
    setFieldValue(0, 0, Short.valueOf(sleepLevel.value), 65535);
  }

  public SleepLevel getSleepLevel() {
    Short value = getFieldShortValue(0, 0, 65535);
    // Returns null when the field holds no value; otherwise fromCode maps the stored short to a
    // SleepLevel.
    if (value == null) {
      return null;
    }
    return SleepLevel.fromCode(value);
  }

  public void setChecksum(Short checksum) {
    setFieldValue(252, 0, checksum, 65535);
  }

  public Short getChecksum() {
    return getFieldShortValue(252, 0, 65535);
  }

  public void setPad(Byte pad) {
    setFieldValue(251, 0, pad, 65535);
  }

  public Byte getPad() {
    return getFieldByteValue(251, 0, 65535);
  }
}
