/*
 * Provides typed accessors for the FIT shot_data message, number 300. The static SHOT_DATA
 * definition lists each field's name, number, units and base type. Every getter and setter reaches
 * its field by that number at index 0 and passes the trailing argument 65535. Enum-valued fields
 * are stored as Short codes and turned back into Bool, FractureType or LateralDirection on read.
 * Each Java type is wide enough for its field's FIT base type.
 */
package com.garmin.health;

public class ShotDataMessage extends FitMessage
{
  /**
   * The accessors below repeat these field numbers as literals, so changing a number here means
   * changing the matching accessor calls too.
   */
  public static final int TIMESTAMP_FIELD_NUM = 253;

  public static final int SHOT_ID_FIELD_NUM = 0;

  public static final int HIT_FIELD_NUM = 1;

  public static final int HANDICAP_FIELD_NUM = 2;

  public static final int SHOT_NUM_FIELD_NUM = 3;

  public static final int ROUND_NUM_FIELD_NUM = 4;

  public static final int STATION_FIELD_NUM = 5;

  public static final int CLAY_EXIT_DISTANCE_FIELD_NUM = 6;

  public static final int CLAY_BREAK_DISTANCE_FIELD_NUM = 7;

  public static final int REACTION_TIME_FIELD_NUM = 8;

  public static final int HORIZONTAL_OFFSET_FIELD_NUM = 9;

  public static final int VERTICAL_OFFSET_FIELD_NUM = 10;

  public static final int CLAY_SPEED_FIELD_NUM = 11;

  public static final int SHOT_SPEED_FIELD_NUM = 12;

  public static final int BREAK_CATEGORY_FIELD_NUM = 13;

  public static final int CLAY_DIRECTION_FIELD_NUM = 14;

  public static final int SCORE_FIELD_NUM = 15;

  public static final int BREAK_FACTOR_FIELD_NUM = 16;

  public static final int CHECKSUM_FIELD_NUM = 252;

  public static final int PAD_FIELD_NUM = 251;

  /**
   * Message definition named shot_data with number 300, the same number the no-argument
   * constructor passes to MessageFactory.create.
   */
  protected static final FitMessage SHOT_DATA = new FitMessage("shot_data", 300);

  static
  {
    SHOT_DATA.addField(new ProfileField("timestamp", 253, 134, 1.0, 0.0, "", false, FitTypes.BaseType.DATE_TIME));
    // shot_id is UINT32, whose maximum 4294967295 exceeds Integer.MAX_VALUE 2147483647, so its
    // accessors use Long; clay_speed and shot_speed follow the same rule.
    SHOT_DATA.addField(new ProfileField("shot_id", 0, 134, 1.0, 0.0, "", false, FitTypes.BaseType.UINT32));
    SHOT_DATA.addField(new ProfileField("hit", 1, 0, 1.0, 0.0, "", false, FitTypes.BaseType.BOOL));
    // UINT8 fields such as handicap reach 255, above Byte.MAX_VALUE 127, so they use Short; the
    // UINT16 distance and time fields reach 65535, above Short.MAX_VALUE 32767, so they use
    // Integer.
    SHOT_DATA.addField(new ProfileField("handicap", 2, 2, 1.0, 0.0, "meters", false, FitTypes.BaseType.UINT8));
    SHOT_DATA.addField(new ProfileField("shot_num", 3, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
    SHOT_DATA.addField(new ProfileField("round_num", 4, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
    SHOT_DATA.addField(new ProfileField("station", 5, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
    SHOT_DATA.addField(new ProfileField("clay_exit_distance", 6, 132, 1.0, 0.0, "meters", false, FitTypes.BaseType.UINT16));
    SHOT_DATA.addField(new ProfileField("clay_break_distance", 7, 132, 1.0, 0.0, "meters", false, FitTypes.BaseType.UINT16));
    SHOT_DATA.addField(new ProfileField("reaction_time", 8, 132, 1.0, 0.0, "milliseconds", false, FitTypes.BaseType.UINT16));
    // The signed offsets are SINT16 and fit in Short, while the SINT8 score and break_factor fit
    // in Byte.
    SHOT_DATA.addField(new ProfileField("horizontal_offset", 9, 131, 1.0, 0.0, "cm", false, FitTypes.BaseType.SINT16));
    SHOT_DATA.addField(new ProfileField("vertical_offset", 10, 131, 1.0, 0.0, "cm", false, FitTypes.BaseType.SINT16));
    SHOT_DATA.addField(new ProfileField("clay_speed", 11, 134, 1.0, 0.0, "cm/s", false, FitTypes.BaseType.UINT32));
    SHOT_DATA.addField(new ProfileField("shot_speed", 12, 134, 1.0, 0.0, "cm/s", false, FitTypes.BaseType.UINT32));
    SHOT_DATA.addField(new ProfileField("break_category", 13, 0, 1.0, 0.0, "", false, FitTypes.BaseType.BREAK_TYPE));
    SHOT_DATA.addField(new ProfileField("clay_direction", 14, 0, 1.0, 0.0, "", false, FitTypes.BaseType.CLAY_DIRECTION));
    SHOT_DATA.addField(new ProfileField("score", 15, 1, 1.0, 0.0, "", false, FitTypes.BaseType.SINT8));
    SHOT_DATA.addField(new ProfileField("break_factor", 16, 1, 1.0, 0.0, "", false, FitTypes.BaseType.SINT8));
    SHOT_DATA.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
    SHOT_DATA.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
  }

  /**
   * Creates an empty message from the factory for number 300.
   */
  public ShotDataMessage()
  {
    super(MessageFactory.create(300));
  }

  /**
   * Stores the DateTime's raw value; a null timestamp throws NullPointerException when getValue is
   * called.
   */
  public void setTimestamp(DateTime timestamp)
  {
    this.setFieldValue(253, 0, timestamp.getValue(), 65535);
  }

  public void setClayExitDistance(Integer value)
  {
    this.setFieldValue(6, 0, value, 65535);
  }

  public void setShotId(Long value)
  {
    this.setFieldValue(0, 0, value, 65535);
  }

  public void setHorizontalOffset(Short value)
  {
    this.setFieldValue(9, 0, value, 65535);
  }

  /**
   * Wraps an existing message as given; the accessors then read and write it by shot_data field
   * numbers without checking its message number.
   */
  public ShotDataMessage(FitMessage message)
  {
    super(message);
  }

  /**
   * Stores the Bool's value as a Short code, which getHit turns back with Bool.fromValue; a null
   * argument throws NullPointerException.
   */
  public void setHit(Bool hit)
  {
    this.setFieldValue(1, 0, Short.valueOf(hit.value), 65535);
  }

  public void setClaySpeed(Long value)
  {
    this.setFieldValue(11, 0, value, 65535);
  }

  public void setHandicap(Short value)
  {
    this.setFieldValue(2, 0, value, 65535);
  }

  public void setShotSpeed(Long value)
  {
    this.setFieldValue(12, 0, value, 65535);
  }

  public void setClayBreakDistance(Integer value)
  {
    this.setFieldValue(7, 0, value, 65535);
  }

  public void setChecksum(Short value)
  {
    this.setFieldValue(252, 0, value, 65535);
  }

  public void setReactionTime(Integer value)
  {
    this.setFieldValue(8, 0, value, 65535);
  }

  /**
   * The break category is stored as its Short value and read back through FractureType.fromValue.
   */
  public void setBreakCategory(FractureType breakCategory)
  {
    this.setFieldValue(13, 0, Short.valueOf(breakCategory.value), 65535);
  }

  public void setPad(Byte value)
  {
    this.setFieldValue(251, 0, value, 65535);
  }

  public void setScore(Byte value)
  {
    this.setFieldValue(15, 0, value, 65535);
  }

  /**
   * Stores the direction's code, which getClayDirection turns back with LateralDirection.fromCode.
   */
  public void setClayDirection(LateralDirection clayDirection)
  {
    this.setFieldValue(14, 0, Short.valueOf(clayDirection.code), 65535);
  }

  public void setBreakFactor(Byte value)
  {
    this.setFieldValue(16, 0, value, 65535);
  }

  public Long getShotSpeed()
  {
    return this.getLongValue(12, 0, 65535);
  }

  public Short getStation()
  {
    return this.getShortValue(5, 0, 65535);
  }

  public Short getVerticalOffset()
  {
    return this.getShortValue(10, 0, 65535);
  }

  public void setRoundNum(Short value)
  {
    this.setFieldValue(4, 0, value, 65535);
  }

  public void setShotNum(Short value)
  {
    this.setFieldValue(3, 0, value, 65535);
  }

  public void setStation(Short value)
  {
    this.setFieldValue(5, 0, value, 65535);
  }

  /**
   * Reads the raw long value of field 253 and converts it with toDateTime.
   */
  public DateTime getTimestamp()
  {
    return this.toDateTime(this.getLongValue(253, 0, 65535));
  }

  public void setVerticalOffset(Short value)
  {
    this.setFieldValue(10, 0, value, 65535);
  }

  /**
   * A null raw value gives null instead of being passed to fromValue; getClayDirection and getHit
   * follow the same rule.
   */
  public FractureType getBreakCategory()
  {
    Short value = this.getShortValue(13, 0, 65535);
    return value == null ? null : FractureType.fromValue(value);
  }

  public Byte getBreakFactor()
  {
    return this.getByteValue(16, 0, 65535);
  }

  public Short getChecksum()
  {
    return this.getShortValue(252, 0, 65535);
  }

  public Integer getClayBreakDistance()
  {
    return this.getIntegerValue(7, 0, 65535);
  }

  public LateralDirection getClayDirection()
  {
    Short value = this.getShortValue(14, 0, 65535);
    return value == null ? null : LateralDirection.fromCode(value);
  }

  public Integer getClayExitDistance()
  {
    return this.getIntegerValue(6, 0, 65535);
  }

  public Long getClaySpeed()
  {
    return this.getLongValue(11, 0, 65535);
  }

  public Short getHandicap()
  {
    return this.getShortValue(2, 0, 65535);
  }

  public Bool getHit()
  {
    Short value = this.getShortValue(1, 0, 65535);
    return value == null ? null : Bool.fromValue(value);
  }

  public Short getHorizontalOffset()
  {
    return this.getShortValue(9, 0, 65535);
  }

  public Byte getPad()
  {
    return this.getByteValue(251, 0, 65535);
  }

  public Integer getReactionTime()
  {
    return this.getIntegerValue(8, 0, 65535);
  }

  public Short getRoundNum()
  {
    return this.getShortValue(4, 0, 65535);
  }

  public Byte getScore()
  {
    return this.getByteValue(15, 0, 65535);
  }

  /**
   * The UINT32 id is read as a Long, matching setShotId.
   */
  public Long getShotId()
  {
    return this.getLongValue(0, 0, 65535);
  }

  public Short getShotNum()
  {
    return this.getShortValue(3, 0, 65535);
  }

}
