/*
 * Typed access to a FIT 'workout' message, number 26, whose values live in the generic FitMessage
 * field store. A static DEFINITION, built once when the class loads, lists each field's name,
 * number, base type, scale, offset and units. It also defines two subfields of
 * estimated_duration_value, chosen by estimated_duration_type. Each setter and getter passes a
 * literal field number, an array index and a subfield selector to the inherited FitMessage
 * helpers, so those numbers must match DEFINITION and the *_FIELD_NUM constants.
 */
package com.garmin.health;

public class WorkoutMessage extends FitMessage {

  /**
   * Public field numbers for callers. The accessors and DEFINITION repeat these numbers as
   * literals rather than using the constants, so renumbering a field means changing all three
   * places.
   */
  public static final int MESSAGE_INDEX_FIELD_NUM = 254;
  public static final int SPORT_FIELD_NUM = 4;
  public static final int CAPABILITIES_FIELD_NUM = 5;
  public static final int NUM_VALID_STEPS_FIELD_NUM = 6;
  public static final int PROTECTION_FIELD_NUM = 7;
  public static final int WKT_NAME_FIELD_NUM = 8;
  public static final int ESTIMATED_DURATION_TYPE_FIELD_NUM = 9;
  public static final int ESTIMATED_DURATION_VALUE_FIELD_NUM = 10;
  public static final int SUB_SPORT_FIELD_NUM = 11;
  public static final int NUM_SESSIONS_FIELD_NUM = 12;
  public static final int SESSION_TRANSITIONS_ENABLED_FIELD_NUM = 13;
  public static final int POOL_LENGTH_FIELD_NUM = 14;
  public static final int POOL_LENGTH_UNIT_FIELD_NUM = 15;
  public static final int WORKOUT_SOURCE_ID_FIELD_NUM = 16;
  public static final int WKT_DESCRIPTION_FIELD_NUM = 17;
  public static final int AUDIO_NOTE_UUID_FIELD_NUM = 18;
  public static final int WORKOUT_TYPE_FIELD_NUM = 19;
  public static final int WORKOUT_INDEX_FIELD_NUM = 20;
  public static final int DURATION_TIME_FIELD_NUM = 21;
  public static final int DURATION_DISTANCE_FIELD_NUM = 22;
  public static final int DURATION_TIME_CALCULATION_FIELD_NUM = 23;
  public static final int DURATION_DISTANCE_CALCULATION_FIELD_NUM = 24;
  public static final int CHECKSUM_FIELD_NUM = 252;
  public static final int PAD_FIELD_NUM = 251;

  /**
   * Shared by all instances and filled once by the static block below.
   */
  protected static final FitMessage DEFINITION = new FitMessage("workout", 26);

  static {
    // Arguments are the name, field number, a base type code, scale, offset, units, a flag that is
    // false for every field here, and the FitTypes base type. The order of the addField calls sets
    // each field's position in DEFINITION.fields.
    DEFINITION.addField(new ProfileField("message_index", 254, 132, 1.0, 0.0, "", false, FitTypes.BaseType.MESSAGE_INDEX));
    DEFINITION.addField(new ProfileField("sport", 4, 0, 1.0, 0.0, "", false, FitTypes.BaseType.SPORT));
    DEFINITION.addField(new ProfileField("capabilities", 5, 140, 1.0, 0.0, "", false, FitTypes.BaseType.WORKOUT_CAPABILITIES));
    DEFINITION.addField(new ProfileField("num_valid_steps", 6, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
    DEFINITION.addField(new ProfileField("protection", 7, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
    DEFINITION.addField(new ProfileField("wkt_name", 8, 7, 1.0, 0.0, "", false, FitTypes.BaseType.STRING));
    DEFINITION.addField(new ProfileField("estimated_duration_type", 9, 0, 1.0, 0.0, "", false, FitTypes.BaseType.WKT_ESTIMATED_DURATION));
    DEFINITION.addField(new ProfileField("estimated_duration_value", 10, 134, 1.0, 0.0, "", false, FitTypes.BaseType.UINT32));
    // Position 7 is estimated_duration_value, the eighth field added above. Inserting a field
    // earlier would attach these subfields to the wrong field.
    DEFINITION.fields.get(7).subFields.add(new MessageDefinition("estimated_duration_time", 134, 1000.0, 0.0, "s"));
    DEFINITION.fields.get(7).subFields.add(new MessageDefinition("estimated_duration_distance", 134, 100.0, 0.0, "m"));
    // Subfield 0 (time, scale 1000, seconds) applies when field 9, estimated_duration_type, holds
    // 0. Subfield 1 (distance, scale 100, metres) applies when it holds 1. Under FIT scaling, a
    // raw 90000 reads as 90 s in the first case and as 900 m in the second.
    DEFINITION.fields.get(7).subFields.get(0).addCondition(9, 0L);
    DEFINITION.fields.get(7).subFields.get(1).addCondition(9, 1L);
    DEFINITION.addField(new ProfileField("sub_sport", 11, 0, 1.0, 0.0, "", false, FitTypes.BaseType.SUB_SPORT));
    DEFINITION.addField(new ProfileField("num_sessions", 12, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
    DEFINITION.addField(new ProfileField("session_transitions_enabled", 13, 0, 1.0, 0.0, "", false, FitTypes.BaseType.BOOL));
    // Scale 100 with metres, so a raw 2500 stands for a 25 m pool.
    DEFINITION.addField(new ProfileField("pool_length", 14, 132, 100.0, 0.0, "m", false, FitTypes.BaseType.UINT16));
    DEFINITION.addField(new ProfileField("pool_length_unit", 15, 0, 1.0, 0.0, "", false, FitTypes.BaseType.DISPLAY_MEASURE));
    DEFINITION.addField(new ProfileField("workout_source_id", 16, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    DEFINITION.addField(new ProfileField("wkt_description", 17, 7, 1.0, 0.0, "", false, FitTypes.BaseType.STRING));
    DEFINITION.addField(new ProfileField("audio_note_uuid", 18, 7, 1.0, 0.0, "", false, FitTypes.BaseType.STRING));
    DEFINITION.addField(new ProfileField("workout_type", 19, 0, 1.0, 0.0, "", false, FitTypes.BaseType.WORKOUT_TYPE));
    DEFINITION.addField(new ProfileField("workout_index", 20, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
    // Same scales as the estimated-duration subfields: 1000 raw units per second and 100 per
    // metre.
    DEFINITION.addField(new ProfileField("duration_time", 21, 134, 1000.0, 0.0, "s", false, FitTypes.BaseType.UINT32));
    DEFINITION.addField(new ProfileField("duration_distance", 22, 134, 100.0, 0.0, "m", false, FitTypes.BaseType.UINT32));
    DEFINITION.addField(new ProfileField("duration_time_calculation", 23, 0, 1.0, 0.0, "", false, FitTypes.BaseType.WORKOUT_DURATION_CALCULATION));
    DEFINITION.addField(new ProfileField("duration_distance_calculation", 24, 0, 1.0, 0.0, "", false, FitTypes.BaseType.WORKOUT_DURATION_CALCULATION));
    DEFINITION.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
    DEFINITION.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
  }

  /**
   * Starts from the message MessageFactory creates for number 26, the same number DEFINITION uses.
   */
  public WorkoutMessage() {
    super(MessageFactory.create(26));
  }

  public WorkoutMessage(FitMessage msg) {
    super(msg);
  }

  /**
   * setFieldValue takes the field number, array index, value and a subfield selector. 65535
   * addresses the field itself, while 0 and 1 pick field 10's subfields in the order they were
   * added.
   */
  public void setMessageIndex(Integer messageIndex) {
    setFieldValue(254, 0, messageIndex, 65535);
  }

  /**
   * Enum-typed setters store the enum's numeric value or code, which the matching getter maps back
   * through fromValue or fromCode.
   */
  public void setSport(Sport sport) {
    setFieldValue(4, 0, sport.value, 65535);
  }

  public void setCapabilities(Long capabilities) {
    setFieldValue(5, 0, capabilities, 65535);
  }

  public void setNumValidSteps(Integer numValidSteps) {
    setFieldValue(6, 0, numValidSteps, 65535);
  }

  public void setProtection(Integer protection) {
    setFieldValue(7, 0, protection, 65535);
  }

  public void setWktName(String wktName) {
    setFieldValue(8, 0, wktName, 65535);
  }

  /**
   * Stores the PositionTimeMode code in field 9, the value that decides which subfield of field 10
   * applies.
   */
  public void setEstimatedDurationType(PositionTimeMode estimatedDurationType) {
    setFieldValue(9, 0, estimatedDurationType.code, 65535);
  }

  public void setEstimatedDurationValue(Long estimatedDurationValue) {
    setFieldValue(10, 0, estimatedDurationValue, 65535);
  }

  // subfield 0: estimated_duration_time
  public void setEstimatedDurationTime(Float estimatedDurationTime) {
    setFieldValue(10, 0, estimatedDurationTime, 0);
  }

  // subfield 1: estimated_duration_distance
  public void setEstimatedDurationDistance(Float estimatedDurationDistance) {
    setFieldValue(10, 0, estimatedDurationDistance, 1);
  }

  public void setSubSport(SubSport subSport) {
    setFieldValue(11, 0, subSport.value, 65535);
  }

  public void setNumSessions(Integer numSessions) {
    setFieldValue(12, 0, numSessions, 65535);
  }

  public void setSessionTransitionsEnabled(Bool sessionTransitionsEnabled) {
    setFieldValue(13, 0, sessionTransitionsEnabled.value, 65535);
  }

  public void setPoolLength(Float poolLength) {
    setFieldValue(14, 0, poolLength, 65535);
  }

  public void setPoolLengthUnit(DistanceUnit poolLengthUnit) {
    setFieldValue(15, 0, poolLengthUnit.code, 65535);
  }

  /**
   * workout_source_id holds several bytes, and index selects the element. Every other setter
   * writes element 0.
   */
  public void setWorkoutSourceId(int index, Byte workoutSourceId) {
    setFieldValue(16, index, workoutSourceId, 65535);
  }

  public void setWktDescription(String wktDescription) {
    setFieldValue(17, 0, wktDescription, 65535);
  }

  public void setAudioNoteUuid(String audioNoteUuid) {
    setFieldValue(18, 0, audioNoteUuid, 65535);
  }

  public void setWorkoutType(WorkoutType workoutType) {
    setFieldValue(19, 0, workoutType.code, 65535);
  }

  public void setWorkoutIndex(Integer workoutIndex) {
    setFieldValue(20, 0, workoutIndex, 65535);
  }

  public void setDurationTime(Float durationTime) {
    setFieldValue(21, 0, durationTime, 65535);
  }

  public void setDurationDistance(Float durationDistance) {
    setFieldValue(22, 0, durationDistance, 65535);
  }

  public void setDurationTimeCalculation(PrecisionLevel durationTimeCalculation) {
    setFieldValue(23, 0, durationTimeCalculation.value, 65535);
  }

  public void setDurationDistanceCalculation(PrecisionLevel durationDistanceCalculation) {
    setFieldValue(24, 0, durationDistanceCalculation.value, 65535);
  }

  public void setChecksum(Short checksum) {
    setFieldValue(252, 0, checksum, 65535);
  }

  public void setPad(Byte pad) {
    setFieldValue(251, 0, pad, 65535);
  }

  public Integer getMessageIndex() {
    return getFieldIntegerValue(254, 0, 65535);
  }

  /**
   * Returns null when no short is read for field 4; otherwise the value is mapped through
   * Sport.fromValue. The other enum getters follow the same pattern.
   */
  public Sport getSport() {
    final Short s = getFieldShortValue(4, 0, 65535);
    return s == null ? null : Sport.fromValue(s);
  }

  public Long getCapabilities() {
    return getFieldLongValue(5, 0, 65535);
  }

  public Integer getNumValidSteps() {
    return getFieldIntegerValue(6, 0, 65535);
  }

  public Integer getProtection() {
    return getFieldIntegerValue(7, 0, 65535);
  }

  public String getWktName() {
    return getFieldStringValue(8, 0, 65535);
  }

  public SubSport getSubSport() {
    final Short s = getFieldShortValue(11, 0, 65535);
    return s == null ? null : SubSport.fromValue(s);
  }

  public Integer getNumSessions() {
    return getFieldIntegerValue(12, 0, 65535);
  }

  public Bool getSessionTransitionsEnabled() {
    final Short s = getFieldShortValue(13, 0, 65535);
    return s == null ? null : Bool.fromValue(s);
  }

  public Float getPoolLength() {
    return getFieldFloatValue(14, 0, 65535);
  }


  public DistanceUnit getPoolLengthUnit() {
    final Short s = getFieldShortValue(15, 0, 65535);
    return s == null ? null : DistanceUnit.fromCode(s);
  }

  /**
   * Number of stored workout_source_id elements, the bound for the index passed to
   * getWorkoutSourceId.
   */
  public int getWorkoutSourceCount() {
    return getNumFieldValues(16, 65535);
  }

  public Byte[] getWorkoutSourceIds() {
    return getFieldByteValues(16, 65535);
  }

  public Byte getWorkoutSourceId(int index) {
    return getFieldByteValue(16, index, 65535);
  }

  public String getWktDescription() {
    return getFieldStringValue(17, 0, 65535);
  }

  public String getAudioNoteUuid() {
    return getFieldStringValue(18, 0, 65535);
  }

  public WorkoutType getWorkoutType() {
    final Short s = getFieldShortValue(19, 0, 65535);
    return s == null ? null : WorkoutType.fromCode(s);
  }

  public Integer getWorkoutIndex() {
    return getFieldIntegerValue(20, 0, 65535);
  }

  public Float getDurationTime() {
    return getFieldFloatValue(21, 0, 65535);
  }

  public Float getDurationDistance() {
    return getFieldFloatValue(22, 0, 65535);
  }

  public PrecisionLevel getDurationTimeCalculation() {
    final Short s = getFieldShortValue(23, 0, 65535);
    return s == null ? null : PrecisionLevel.fromValue(s);
  }

  public PrecisionLevel getDurationDistanceCalculation() {
    final Short s = getFieldShortValue(24, 0, 65535);
    return s == null ? null : PrecisionLevel.fromValue(s);
  }

  public Short getChecksum() {
    return getFieldShortValue(252, 0, 65535);
  }

  public Byte getPad() {
    return getFieldByteValue(251, 0, 65535);
  }

  /**
   * Read this first to know which of the two readings of field 10 below is meaningful.
   */
  public PositionTimeMode getEstimatedDurationType() {
    final Short s = getFieldShortValue(9, 0, 65535);
    return s == null ? null : PositionTimeMode.fromCode(s);
  }

  /**
   * Reads field 10 through subfield 1 as a distance in metres; meaningful when
   * estimated_duration_type is 1.
   */
  public Float getEstimatedDurationDistance() {
    return getFieldFloatValue(10, 0, 1);
  }

  /**
   * Reads subfield 0 as a time in seconds; meaningful when the type is 0.
   */
  public Float getEstimatedDurationTime() {
    return getFieldFloatValue(10, 0, 0);
  }

  /**
   * Reads field 10 as the plain UINT32 at scale 1, not through either subfield.
   */
  public Long getEstimatedDurationValue() {
    return getFieldLongValue(10, 0, 65535);
  }
}
