/*
 * Defines the field layout of message number 171 in a static profile shared by all instances, and
 * exposes each field through a typed getter and setter on the wrapped FitMessage. Every accessor
 * names the field by its number and passes the same trailing argument 65535 to the inherited
 * FitMessage accessors. Fields declared with a scale other than 1 in the profile are read and
 * written as Float. Unscaled fields are read as Long, Short or Byte, and only the UTC timestamp is
 * converted to a DateTime.
 */
package com.garmin.health;

@SuppressWarnings({"unused", "WeakerAccess"})
public class SwingMetricsMessage extends FitMessage {
  // Field number constants, not ordered by number; each matches the literal used in the profile
  // and in that field's accessors.
  public static final int CLUB_LOFT_OFFSET_FIELD = 19;
  public static final int CHECKSUM_FIELD = 252;
  public static final int PAD_FIELD = 251;
  public static final int TIMESTAMP_FIELD = 253;
  public static final int SWING_SPEED_FIELD = 0;
  public static final int BACKSWING_TIME_FIELD = 1;
  public static final int DOWNSWING_TIME_FIELD = 2;
  public static final int SHAFT_LEAN_AT_ADDRESS_FIELD = 3;
  public static final int SHAFT_ANGLE_AT_ADDRESS_FIELD = 4;
  public static final int CLUB_PATH_AT_IMPACT_FIELD = 5;
  public static final int FACE_ANGLE_AT_IMPACT_FIELD = 7;
  public static final int ANGLE_OF_ATTACK_FIELD = 8;
  public static final int CLUB_LOFT_AT_IMPACT_FIELD = 9;
  public static final int SHAFT_LEAN_AT_IMPACT_FIELD = 10;
  public static final int SHAFT_ANGLE_AT_IMPACT_FIELD = 11;
  public static final int FRONT_VECTOR_NORTH_FIELD = 12;
  public static final int FRONT_VECTOR_EAST_FIELD = 13;
  public static final int FRONT_VECTOR_GROUND_FIELD = 14;
  public static final int CLUB_ID_UPPER_FIELD = 15;
  public static final int CLUB_ID_LOWER_FIELD = 16;
  public static final int LOCAL_TIMESTAMP_FIELD = 17;
  public static final int FACE_TO_TARGET_FIELD = 18;
  // Populated once by the static block at class initialization; addField order fixes each entry's
  // list position, with timestamp first and checksum and pad last.
  protected static final FitMessage PROFILE = new FitMessage("swing_metrics", 171);

  static {
    PROFILE
        .addField(new ProfileField("timestamp", 253, 134, 1.0, 0.0, "s", false, 
                                   FitTypes.BaseType.DATE_TIME));
    // Stored as UINT32 with scale 1000 in m/s, while backswing and downswing times use UINT16 with
    // the same scale.
    PROFILE
        .addField(new ProfileField("swing_speed", 0, 134, 1000.0, 0.0, "m/s", false, 
                                   FitTypes.BaseType.UINT32));
    PROFILE
        .addField(new ProfileField("backswing_time", 1, 132, 1000.0, 0.0, "s", false, 
                                   FitTypes.BaseType.UINT16));
    PROFILE
        .addField(new ProfileField("downswing_time", 2, 132, 1000.0, 0.0, "s", false, 
                                   FitTypes.BaseType.UINT16));
    PROFILE
        .addField(new ProfileField("shaft_lean_at_address", 3, 131, 10.0, 0.0, "degrees", false, 
                                   FitTypes.BaseType.SINT16));
    PROFILE
        .addField(new ProfileField("shaft_angle_at_address", 4, 132, 10.0, 0.0, "degrees", false, 
                                   FitTypes.BaseType.UINT16));
    PROFILE
        .addField(new ProfileField("club_path_at_impact", 5, 131, 10.0, 0.0, "degrees", false, 
                                   FitTypes.BaseType.SINT16));
    PROFILE
        .addField(new ProfileField("face_angle_at_impact", 7, 131, 10.0, 0.0, "degrees", false, 
                                   FitTypes.BaseType.SINT16));
    PROFILE
        .addField(new ProfileField("angle_of_attack_at_impact", 8, 131, 10.0, 0.0, "degrees", false, 
                                   FitTypes.BaseType.SINT16));
    PROFILE
        .addField(new ProfileField("club_loft_at_impact", 9, 132, 10.0, 0.0, "degrees", false, 
                                   FitTypes.BaseType.UINT16));
    PROFILE
        .addField(new ProfileField("shaft_lean_at_impact", 10, 131, 10.0, 0.0, "degrees", false, 
                                   FitTypes.BaseType.SINT16));
    PROFILE
        .addField(new ProfileField("shaft_angle_at_impact", 11, 132, 10.0, 0.0, "degrees", false, 
                                   FitTypes.BaseType.UINT16));
    // The three front-vector components are unitless SINT16 values with scale 10000, unlike the
    // scale of 10 on the angle fields.
    PROFILE
        .addField(new ProfileField("front_vector_north", 12, 131, 10000.0, 0.0, "", false, 
                                   FitTypes.BaseType.SINT16));
    PROFILE
        .addField(new ProfileField("front_vector_east", 13, 131, 10000.0, 0.0, "", false, 
                                   FitTypes.BaseType.SINT16));
    PROFILE
        .addField(new ProfileField("front_vector_ground", 14, 131, 10000.0, 0.0, "", false, 
                                   FitTypes.BaseType.SINT16));
    // The club id is split into two UINT32 fields, 15 and 16, which the getters return as separate
    // Long values; nothing here joins them.
    PROFILE
        .addField(new ProfileField("club_id_upper", 15, 134, 1.0, 0.0, "", false, 
                                   FitTypes.BaseType.UINT32));
    PROFILE
        .addField(new ProfileField("club_id_lower", 16, 134, 1.0, 0.0, "", false, 
                                   FitTypes.BaseType.UINT32));
    // Declared as LOCAL_DATE_TIME, yet getLocalTimestamp returns the raw Long rather than a
    // DateTime, unlike the timestamp field.
    PROFILE
        .addField(new ProfileField("local_timestamp", 17, 134, 1.0, 0.0, "s", false, 
                                   FitTypes.BaseType.LOCAL_DATE_TIME));
    PROFILE
        .addField(new ProfileField("face_to_target_at_impact", 18, 131, 10.0, 0.0, "degrees", false, 
                                   FitTypes.BaseType.SINT16));
    // Field 19 is added after 18 even though its constant appears first in the list above; the
    // order of these calls, not the constant order, fixes the list position.
    PROFILE
        .addField(new ProfileField("club_loft_offset_at_impact", 19, 131, 10.0, 0.0, "degrees", 
                                   false, FitTypes.BaseType.SINT16));
    PROFILE
        .addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, 
                                   FitTypes.BaseType.CHECKSUM));
    PROFILE
        .addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, 
                                   FitTypes.BaseType.BYTE));
  }

  // Starts from the factory's message for number 171, the number the profile declares.
  public SwingMetricsMessage() {
    super(MessageFactory.create(171));
  }

  public SwingMetricsMessage(FitMessage message) {
    super(message);
  }

  public Float getAngleOfAttackAtImpact() {
    return getFloatValue(8, 0, 65535);
  }

  public Float getBackswingTime() {
    return getFloatValue(1, 0, 65535);
  }

  // Checksum and pad, fields 252 and 251, are read like any other field; nothing in this class
  // computes or checks them.
  public Short getChecksum() {
    return getShortValue(252, 0, 65535);
  }

  // Reads field 16 alone; the other club id part comes from getClubIdUpper.
  public Long getClubIdLower() {
    return getLongValue(16, 0, 65535);
  }

  public Long getClubIdUpper() {
    return getLongValue(15, 0, 65535);
  }

  public Float getClubLoftAtImpact() {
    return getFloatValue(9, 0, 65535);
  }

  public Float getClubLoftOffsetAtImpact() {
    return getFloatValue(19, 0, 65535);
  }

  public Float getClubPathAtImpact() {
    return getFloatValue(5, 0, 65535);
  }

  public Float getDownswingTime() {
    return getFloatValue(2, 0, 65535);
  }

  public Float getFaceAngleAtImpact() {
    return getFloatValue(7, 0, 65535);
  }

  public Float getFaceToTargetAtImpact() {
    return getFloatValue(18, 0, 65535);
  }

  public Float getFrontVectorEast() {
    return getFloatValue(13, 0, 65535);
  }

  public Float getFrontVectorGround() {
    return getFloatValue(14, 0, 65535);
  }

  public Float getFrontVectorNorth() {
    return getFloatValue(12, 0, 65535);
  }

  public Long getLocalTimestamp() {
    return getLongValue(17, 0, 65535);
  }

  public Byte getPad() {
    return getByteValue(251, 0, 65535);
  }

  // Shaft angles at address and impact are unsigned UINT16 fields, while the shaft leans are
  // signed SINT16, so only the leans are declared with storage that can hold negative values.
  public Float getShaftAngleAtAddress() {
    return getFloatValue(4, 0, 65535);
  }

  public Float getShaftAngleAtImpact() {
    return getFloatValue(11, 0, 65535);
  }

  public Float getShaftLeanAtAddress() {
    return getFloatValue(3, 0, 65535);
  }

  public Float getShaftLeanAtImpact() {
    return getFloatValue(10, 0, 65535);
  }

  // Returns field 0 as Float although the profile stores it as UINT32 with scale 1000.
  public Float getSwingSpeed() {
    return getFloatValue(0, 0, 65535);
  }

  // Converts the raw Long through the inherited toDateTime; only field 253 gets this conversion in
  // this class.
  public DateTime getTimestamp() {
    return toDateTime(getLongValue(253, 0, 65535));
  }

  // Setters mirror the getters: each writes index 0 of its field number with the same 65535
  // argument, and accepts the same boxed type the getter returns.
  public void setAngleOfAttackAtImpact(Float value) {
    setFieldValue(8, 0, value, 65535);
  }

  public void setBackswingTime(Float value) {
    setFieldValue(1, 0, value, 65535);
  }

  public void setChecksum(Short value) {
    setFieldValue(252, 0, value, 65535);
  }

  // Writes field 16 alone; setClubIdUpper must be called separately to fill field 15.
  public void setClubIdLower(Long value) {
    setFieldValue(16, 0, value, 65535);
  }

  public void setClubIdUpper(Long value) {
    setFieldValue(15, 0, value, 65535);
  }

  public void setClubLoftAtImpact(Float value) {
    setFieldValue(9, 0, value, 65535);
  }

  public void setClubLoftOffsetAtImpact(Float value) {
    setFieldValue(19, 0, value, 65535);
  }

  public void setClubPathAtImpact(Float value) {
    setFieldValue(5, 0, value, 65535);
  }

  public void setDownswingTime(Float value) {
    setFieldValue(2, 0, value, 65535);
  }

  public void setFaceAngleAtImpact(Float value) {
    setFieldValue(7, 0, value, 65535);
  }

  public void setFaceToTargetAtImpact(Float value) {
    setFieldValue(18, 0, value, 65535);
  }

  public void setFrontVectorEast(Float value) {
    setFieldValue(13, 0, value, 65535);
  }

  public void setFrontVectorGround(Float value) {
    setFieldValue(14, 0, value, 65535);
  }

  public void setFrontVectorNorth(Float value) {
    setFieldValue(12, 0, value, 65535);
  }

  // Takes the raw Long; no conversion from a DateTime is done, unlike setTimestamp.
  public void setLocalTimestamp(Long value) {
    setFieldValue(17, 0, value, 65535);
  }

  public void setPad(Byte value) {
    setFieldValue(251, 0, value, 65535);
  }

  public void setShaftAngleAtAddress(Float value) {
    setFieldValue(4, 0, value, 65535);
  }

  public void setShaftAngleAtImpact(Float value) {
    setFieldValue(11, 0, value, 65535);
  }

  public void setShaftLeanAtAddress(Float value) {
    setFieldValue(3, 0, value, 65535);
  }

  public void setShaftLeanAtImpact(Float value) {
    setFieldValue(10, 0, value, 65535);
  }

  public void setSwingSpeed(Float value) {
    setFieldValue(0, 0, value, 65535);
  }

  // Stores value.getTimestamp() in field 253, so a null value throws NullPointerException before
  // the field is touched.
  public void setTimestamp(DateTime value) {
    setFieldValue(253, 0, value.getTimestamp(), 65535);
  }
}
