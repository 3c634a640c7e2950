package com.garmin.health;

/**
 * Typed accessors over schedule_result. Each constant is the field number that the matching getter
 * and setter pass to the base class.
 */
public class ScheduleResultMessage extends FitMessage {
  public static final int ACTIVITY_ID = 0;
  public static final int GRADE = 1;
  public static final int TRAINING_PLAN_INDEX = 2;
  public static final int CHECKSUM = 252;
  public static final int PAD = 251;

  /**
   * Message number 267 must match the one passed to MessageFactory in the default constructor.
   */
  protected static final FitMessage TYPE = new FitMessage("schedule_result", 267);

  static {
    // Runs once at class load and registers every field on the shared static TYPE.
    TYPE.addField(new ProfileField("activity_id", ACTIVITY_ID, 134, 1.0, 0.0, "", false,
        FitTypes.BaseType.DATE_TIME));
    TYPE.addField(new ProfileField("grade", GRADE, 1, 1.0, 0.0, "", false,
        FitTypes.BaseType.SINT8));
    TYPE.addField(new ProfileField("training_plan_index", TRAINING_PLAN_INDEX, 132, 1.0, 0.0, "", false,
        FitTypes.BaseType.MESSAGE_INDEX));
    TYPE.addField(new ProfileField("checksum", CHECKSUM, 2, 1.0, 0.0, "", false,
        FitTypes.BaseType.CHECKSUM));
    TYPE.addField(new ProfileField("pad", PAD, 13, 1.0, 0.0, "", false,
        FitTypes.BaseType.BYTE));
  }

  /**
   * Default constructor.
   */
  public ScheduleResultMessage() {
    super(MessageFactory.create(267));
  }

  /**
   * Setter for activity_id.
   *
   * @param activity_id activity_id
   */
  public void setActivityId(final DateTime activity_id) {
    // Only the numeric timestamp is stored. A null argument throws NullPointerException.
    setFieldValue(ACTIVITY_ID, 0, activity_id.getTimestamp(), 65535);
  }

  /**
   * Setter for grade.
   *
   * @param grade grade
   */
  public void setGrade(final Byte grade) {
    setFieldValue(GRADE, 0, grade, 65535);
  }

  /**
   * Setter for training_plan_index.
   *
   * @param training_plan_index training_plan_index
   */
  public void setTrainingPlanIndex(final Integer training_plan_index) {
    setFieldValue(TRAINING_PLAN_INDEX, 0, training_plan_index, 65535);
  }

  /**
   * Setter for checksum.
   *
   * @param checksum checksum
   */
  public void setChecksum(final Short checksum) {
    setFieldValue(CHECKSUM, 0, checksum, 65535);
  }

  /**
   * Setter for pad.
   *
   * @param pad pad
   */
  public void setPad(final Byte pad) {
    setFieldValue(PAD, 0, pad, 65535);
  }

  /**
   * Getter for activity_id.
   *
   * @return value
   */
  public DateTime getActivityId() {
    // Rebuilds a DateTime from the stored number, the reverse of setActivityId.
    return timestampToDateTime(getFieldLongValue(ACTIVITY_ID, 0, 65535));
  }

  /**
   * Getter for grade.
   *
   * @return value
   */
  public Byte getGrade() {
    return getFieldByteValue(GRADE, 0, 65535);
  }

  /**
   * Getter for training_plan_index.
   *
   * @return value
   */
  public Integer getTrainingPlanIndex() {
    return getFieldIntegerValue(TRAINING_PLAN_INDEX, 0, 65535);
  }

  /**
   * Getter for checksum.
   *
   * @return value
   */
  public Short getChecksum() {
    return getFieldShortValue(CHECKSUM, 0, 65535);
  }

  /**
   * Getter for pad.
   *
   * @return value
   */
  public Byte getPad() {
    return getFieldByteValue(PAD, 0, 65535);
  }

  /**
   * Wraps a definition supplied by the caller instead of creating message 267.
   */
  public ScheduleResultMessage(final FitMessage def) {
    super(def);
  }
}
