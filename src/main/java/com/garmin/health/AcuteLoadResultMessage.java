/*
 * Maps one FIT acute_load_results record, message 378, onto typed Java accessors. A static PROFILE
 * lists each field's id, name, scale, offset and base type. Every setter and getter reads or
 * writes a field by that id at value index 0, using the inherited FitMessage storage. Enum-typed
 * fields are stored as short codes: setters take the code from the enum, and getters turn a stored
 * code back into the enum or return null if the field is unset. The acute-to-chronic ratio field
 * has a scale of 10; every other field here has a scale of 1.
 */
package com.garmin.health;

/**
 * Acute load results message.
 */
public class AcuteLoadResultMessage extends FitMessage {

  // Field ids
  public static final int TIMESTAMP_FIELD = 253; // SCALE: 1.0 OFFSET: 0.0 UNITS:
  public static final int ACWR_PERCENT_FIELD = 0; // SCALE: 1.0 OFFSET: 0.0 UNITS:
  public static final int STATUS_FIELD = 1; // SCALE: 1.0 OFFSET: 0.0 UNITS:
  public static final int STATUS_FEEDBACK_FIELD = 2; // SCALE: 1.0 OFFSET: 0.0 UNITS:
  public static final int ACUTE_LOAD_FIELD = 3; // SCALE: 1.0 OFFSET: 0.0 UNITS:
  public static final int CHRONIC_LOAD_FIELD = 4; // SCALE: 1.0 OFFSET: 0.0 UNITS:
  /**
   * Under the FIT convention that the stored raw value equals the real value times the scale, a
   * ratio of 1.3 travels as raw 13 in a UINT8, so the ratio has a resolution of 0.1.
   */
  public static final int ACWR_RATIO_FIELD = 5; // SCALE: 10.0 OFFSET: 0.0 UNITS:
  public static final int CHECKSUM_FIELD = 252; // SCALE: 1.0 OFFSET: 0.0 UNITS:
  public static final int PAD_FIELD = 251; // SCALE: 1.0 OFFSET: 0.0 UNITS:

  /**
   * Shared field description for this message type. Its message number matches the one the
   * no-argument constructor requests from MessageFactory. The field ids added below must equal the
   * constants above, or the accessors will not find their data.
   */
  protected static final FitMessage PROFILE = new FitMessage("acute_load_results", 378);
  static {
    PROFILE.addField(new ProfileField("timestamp", TIMESTAMP_FIELD, 134, 1.0, 0.0, "", false, FitTypes.BaseType.DATE_TIME));
    PROFILE.addField(new ProfileField("acwr_percent", ACWR_PERCENT_FIELD, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
    PROFILE.addField(new ProfileField("status", STATUS_FIELD, 0, 1.0, 0.0, "", false, FitTypes.BaseType.ACWR_STATUS));
    PROFILE.addField(new ProfileField("status_feedback", STATUS_FEEDBACK_FIELD, 0, 1.0, 0.0, "", false, FitTypes.BaseType.ACWR_STATUS_FEEDBACK));
    PROFILE.addField(new ProfileField("daily_training_load_acute", ACUTE_LOAD_FIELD, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
    PROFILE.addField(new ProfileField("daily_training_load_chronic", CHRONIC_LOAD_FIELD, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
    PROFILE.addField(new ProfileField("daily_acute_chronic_workload_ratio", ACWR_RATIO_FIELD, 2, 10.0, 0.0, "", false, FitTypes.BaseType.UINT8));
    PROFILE.addField(new ProfileField("checksum", CHECKSUM_FIELD, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
    PROFILE.addField(new ProfileField("pad", PAD_FIELD, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
  }

  /**
   * Builds an empty message from the factory's definition for message 378.
   */
  public AcuteLoadResultMessage() {
    super(MessageFactory.create(378));
  }

  /**
   * Wraps an already built FitMessage so its stored fields can be read and written through the
   * typed accessors.
   */
  public AcuteLoadResultMessage(FitMessage def) {
    super(def);
  }

  /**
   * Sets Field::TIMESTAMP_FIELD.
   *
   * @param timestamp
   */
  public void setTimestamp(DateTime timestamp) {
    // Stores the DateTime as its numeric timestamp. A null argument throws NullPointerException
    // when getTimestamp is called on it.
    setFieldValue(TIMESTAMP_FIELD, 0, timestamp.getTimestamp(), 65535);
  }

  /**
   * Sets Field::ACWR_PERCENT_FIELD.
   *
   * @param acwrPercent
   */
  public void setAcwrPercent(Short acwrPercent) {
    setFieldValue(ACWR_PERCENT_FIELD, 0, acwrPercent, 65535);
  }

  /**
   * Sets Field::STATUS_FIELD.
   *
   * @param status
   */
  public void setStatus(AcuteLoadStatus status) {
    // The enum's code is boxed into a Short because the field holds a numeric code rather than the
    // enum itself. A null status throws NullPointerException.
    setFieldValue(STATUS_FIELD, 0, Short.valueOf(status.code), 65535);
  }

  /**
   * Sets Field::STATUS_FEEDBACK_FIELD.
   *
   * @param statusFeedback
   */
  public void setStatusFeedback(AcwrStatusFeedback statusFeedback) {
    setFieldValue(STATUS_FEEDBACK_FIELD, 0, Short.valueOf(statusFeedback.value), 65535);
  }

  /**
   * Sets Field::ACUTE_LOAD_FIELD.
   *
   * @param dailyTrainingLoadAcute
   */
  public void setDailyTrainingLoadAcute(Integer dailyTrainingLoadAcute) {
    setFieldValue(ACUTE_LOAD_FIELD, 0, dailyTrainingLoadAcute, 65535);
  }

  /**
   * Sets Field::CHRONIC_LOAD_FIELD.
   *
   * @param dailyTrainingLoadChronic
   */
  public void setDailyTrainingLoadChronic(Integer dailyTrainingLoadChronic) {
    setFieldValue(CHRONIC_LOAD_FIELD, 0, dailyTrainingLoadChronic, 65535);
  }

  /**
   * Sets Field::ACWR_RATIO_FIELD.
   *
   * @param dailyAcuteChronicWorkloadRatio
   */
  public void setDailyAcuteChronicWorkloadRatio(Float dailyAcuteChronicWorkloadRatio) {
    setFieldValue(ACWR_RATIO_FIELD, 0, dailyAcuteChronicWorkloadRatio, 65535);
  }

  /**
   * Sets Field::PAD_FIELD.
   *
   * @param pad
   */
  public void setPad(Byte pad) {
    setFieldValue(PAD_FIELD, 0, pad, 65535);
  }

  /**
   * Sets Field::CHECKSUM_FIELD.
   *
   * @param checksum
   */
  public void setChecksum(Short checksum) {
    setFieldValue(CHECKSUM_FIELD, 0, checksum, 65535);
  }

  /**
   * Returns Field::TIMESTAMP_FIELD.
   *
   * @return Field::TIMESTAMP_FIELD
   */
  public DateTime getTimestamp() {
    // Reads the raw field as a long and rebuilds a DateTime from it with the inherited toDateTime,
    // the reverse of setTimestamp.
    return toDateTime(getFieldLongValue(253, 0, 65535));
  }

  /**
   * Returns Field::ACWR_PERCENT_FIELD.
   *
   * @return Field::ACWR_PERCENT_FIELD
   */
  public Short getAcwrPercent() {
    // Getters address fields by literal id, and each literal equals the matching constant, for
    // example 0 for ACWR_PERCENT_FIELD. Renumbering a constant therefore means changing both
    // places.
    return getFieldShortValue(0, 0, 65535);
  }

  /**
   * Returns Field::CHECKSUM_FIELD.
   *
   * @return Field::CHECKSUM_FIELD
   */
  public Short getChecksum() {
    return getFieldShortValue(252, 0, 65535);
  }

  /**
   * Returns Field::ACWR_RATIO_FIELD.
   *
   * @return Field::ACWR_RATIO_FIELD
   */
  public Float getDailyAcuteChronicWorkloadRatio() {
    return getFieldFloatValue(5, 0, 65535);
  }

  /**
   * Returns Field::ACUTE_LOAD_FIELD.
   *
   * @return Field::ACUTE_LOAD_FIELD
   */
  public Integer getDailyTrainingLoadAcute() {
    return getFieldIntegerValue(3, 0, 65535);
  }

  /**
   * Returns Field::CHRONIC_LOAD_FIELD.
   *
   * @return Field::CHRONIC_LOAD_FIELD
   */
  public Integer getDailyTrainingLoadChronic() {
    return getFieldIntegerValue(4, 0, 65535);
  }

  /**
   * Returns Field::PAD_FIELD.
   *
   * @return Field::PAD_FIELD
   */
  public Byte getPad() {
    return getFieldByteValue(251, 0, 65535);
  }

  /**
   * Returns Field::STATUS_FIELD.
   *
   * @return Field::STATUS_FIELD
   */
  public AcuteLoadStatus getStatus() {
    // A null code means the field has no value, so null is returned instead of being passed to
    // fromCode.
    Short code = getFieldShortValue(1, 0, 65535);
    if (code == null) return null;

    return AcuteLoadStatus.fromCode(code);
  }

  /**
   * Returns Field::STATUS_FEEDBACK_FIELD.
   *
   * @return Field::STATUS_FEEDBACK_FIELD
   */
  public AcwrStatusFeedback getStatusFeedback() {
    Short code = getFieldShortValue(2, 0, 65535);
    if (code == null) return null;

    // Turning the code into an enum, including any unknown code, is left to
    // AcwrStatusFeedback.fromValue.
    return AcwrStatusFeedback.fromValue(code);
  }
}
