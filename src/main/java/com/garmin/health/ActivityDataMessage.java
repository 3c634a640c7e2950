/*
 * Typed wrapper for the activity_data message, number 57. A static DEFINITION lists each field's
 * name, number, unit string and base type, and the instance setters and getters read and write
 * single values through the inherited setFieldValue and getField*Value calls. Every accessor
 * passes index 0, so only the first value of each field is touched, and every accessor passes the
 * same trailing 65535 argument. The int constants mirror the field numbers, but the accessors use
 * literals, so a renumbered field must change in the constant, the addField call and both
 * accessors.
 */
package com.garmin.health;

public class ActivityDataMessage extends FitMessage {
   public static final int DEVICE_INDEX = 0;
   public static final int POSITION_LAT = 1;
   public static final int POSITION_LONG = 2;
   public static final int ALTITUDE = 3;
   public static final int HEART_RATE = 4;
   public static final int CALORIES = 5;
   public static final int CADENCE = 6;
   public static final int CYCLES = 7;
   public static final int CYCLE_LENGTH = 8;
   public static final int SPEED = 9;
   public static final int DISTANCE = 10;
   public static final int POWER = 11;
   public static final int GRADE = 12;
   public static final int RESISTANCE = 13;
   public static final int TEMPERATURE = 14;
   public static final int SWIM_STROKE = 15;
   public static final int LATENCY = 16;
   public static final int CHECKSUM = 252;
   public static final int PAD = 251;
   /**
    * The message number 57 here is the same one the no-argument constructor passes to
    * MessageFactory.create.
    */
   protected static final FitMessage DEFINITION = new FitMessage("activity_data", 57);

   static {
      // Only six fields have a fourth argument other than 1.0: altitude 5.0, cycle_length 100.0,
      // speed 1000.0, distance 100.0, grade 100.0 and latency 100.0. Exactly those accessors take
      // and return Float, and the rest use integral types. Altitude is also the only field whose
      // fifth argument is non-zero, at 500.0.
      DEFINITION.addField(new ProfileField("device_index", 0, 2, 1.0, 0.0, "", false, FitTypes.BaseType.DEVICE_INDEX));
      DEFINITION.addField(new ProfileField("position_lat", 1, 133, 1.0, 0.0, "semicircles", false, FitTypes.BaseType.SINT32));
      DEFINITION.addField(new ProfileField("position_long", 2, 133, 1.0, 0.0, "semicircles", false, FitTypes.BaseType.SINT32));
      DEFINITION.addField(new ProfileField("altitude", 3, 132, 5.0, 500.0, "m", false, FitTypes.BaseType.UINT16));
      DEFINITION.addField(new ProfileField("heart_rate", 4, 2, 1.0, 0.0, "bpm", false, FitTypes.BaseType.UINT8));
      DEFINITION.addField(new ProfileField("calories", 5, 2, 1.0, 0.0, "kcal", false, FitTypes.BaseType.UINT8));
      DEFINITION.addField(new ProfileField("cadence", 6, 2, 1.0, 0.0, "rpm", false, FitTypes.BaseType.UINT8));
      DEFINITION.addField(new ProfileField("cycles", 7, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
      DEFINITION.addField(new ProfileField("cycle_length", 8, 2, 100.0, 0.0, "m", false, FitTypes.BaseType.UINT8));
      DEFINITION.addField(new ProfileField("speed", 9, 132, 1000.0, 0.0, "m/s", false, FitTypes.BaseType.UINT16));
      DEFINITION.addField(new ProfileField("distance", 10, 132, 100.0, 0.0, "m", false, FitTypes.BaseType.UINT16));
      DEFINITION.addField(new ProfileField("power", 11, 132, 1.0, 0.0, "watts", false, FitTypes.BaseType.UINT16));
      DEFINITION.addField(new ProfileField("grade", 12, 131, 100.0, 0.0, "%", false, FitTypes.BaseType.SINT16));
      DEFINITION.addField(new ProfileField("resistance", 13, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
      DEFINITION.addField(new ProfileField("temperature", 14, 1, 1.0, 0.0, "C", false, FitTypes.BaseType.SINT8));
      DEFINITION.addField(new ProfileField("swim_stroke", 15, 0, 1.0, 0.0, "", false, FitTypes.BaseType.SWIM_STROKE));
      DEFINITION.addField(new ProfileField("latency", 16, 132, 100.0, 0.0, "s", false, FitTypes.BaseType.UINT16));
      // Checksum 252 and pad 251 use the same numbers in every message class shown in this
      // package.
      DEFINITION.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
      DEFINITION.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
   }

   /**
    * Builds from the result of MessageFactory.create for number 57 rather than from DEFINITION
    * directly.
    */
   public ActivityDataMessage() {
      super(MessageFactory.create(57));
   }

   /**
    * Uses the given definition in place of the factory lookup.
    */
   public ActivityDataMessage(FitMessage definition) {
      super(definition);
   }

   /**
    * Stores the raw Integer as is, and the field's unit is semicircles, so callers pass
    * semicircles and not degrees.
    */
   public void setPositionLat(Integer value) {
      this.setFieldValue(1, 0, value, 65535);
   }

   public void setPositionLong(Integer value) {
      this.setFieldValue(2, 0, value, 65535);
   }

   /**
    * Takes a Float because altitude is registered with 5.0 and 500.0 rather than 1.0 and 0.0. Any
    * conversion to the stored UINT16 happens inside setFieldValue.
    */
   public void setAltitude(Float value) {
      this.setFieldValue(3, 0, value, 65535);
   }

   public void setCadence(Short value) {
      this.setFieldValue(6, 0, value, 65535);
   }

   public void setCalories(Short value) {
      this.setFieldValue(5, 0, value, 65535);
   }

   public void setDistance(Float value) {
      this.setFieldValue(10, 0, value, 65535);
   }

   public void setGrade(Float value) {
      this.setFieldValue(12, 0, value, 65535);
   }

   /**
    * Uses Short rather than Byte because a UINT8 field reaches 255, past Byte's maximum of 127.
    * The other UINT8 setters here follow the same rule.
    */
   public void setHeartRate(Short value) {
      this.setFieldValue(4, 0, value, 65535);
   }

   public void setChecksum(Short value) {
      this.setFieldValue(252, 0, value, 65535);
   }

   public void setCycleLength(Float value) {
      this.setFieldValue(8, 0, value, 65535);
   }

   public void setCycles(Short value) {
      this.setFieldValue(7, 0, value, 65535);
   }

   public void setLatency(Float value) {
      this.setFieldValue(16, 0, value, 65535);
   }

   public void setSpeed(Float value) {
      this.setFieldValue(9, 0, value, 65535);
   }

   public void setPad(Byte value) {
      this.setFieldValue(251, 0, value, 65535);
   }

   public void setResistance(Short value) {
      this.setFieldValue(13, 0, value, 65535);
   }

   /**
    * Writes the enum's value field, so a null argument throws NullPointerException before
    * setFieldValue is reached.
    */
   public void setSwimStroke(SwimStroke swimStroke) {
      this.setFieldValue(15, 0, swimStroke.value, 65535);
   }

   public void setTemperature(Byte value) {
      this.setFieldValue(14, 0, value, 65535);
   }

   public void setDeviceIndex(Short value) {
      this.setFieldValue(0, 0, value, 65535);
   }

   /**
    * Uses Integer rather than Short because UINT16 values run to 65535, past Short's maximum of
    * 32767.
    */
   public void setPower(Integer value) {
      this.setFieldValue(11, 0, value, 65535);
   }

   public Float getAltitude() {
      return this.getFieldFloatValue(3, 0, 65535);
   }

   public Short getCadence() {
      return this.getFieldShortValue(6, 0, 65535);
   }

   public Short getCalories() {
      return this.getFieldShortValue(5, 0, 65535);
   }

   public Float getDistance() {
      return this.getFieldFloatValue(10, 0, 65535);
   }

   public Float getGrade() {
      return this.getFieldFloatValue(12, 0, 65535);
   }

   public Short getHeartRate() {
      return this.getFieldShortValue(4, 0, 65535);
   }

   public Short getChecksum() {
      return this.getFieldShortValue(252, 0, 65535);
   }

   public Float getCycleLength() {
      return this.getFieldFloatValue(8, 0, 65535);
   }

   public Short getCycles() {
      return this.getFieldShortValue(7, 0, 65535);
   }

   public Float getLatency() {
      return this.getFieldFloatValue(16, 0, 65535);
   }

   public Float getSpeed() {
      return this.getFieldFloatValue(9, 0, 65535);
   }

   /**
    * Returns null when the field has no value. Otherwise it maps the stored number back through
    * SwimStroke.fromValue, mirroring setSwimStroke.
    */
   public SwimStroke getSwimStroke() {
      Short swimStroke = this.getFieldShortValue(15, 0, 65535);
      return swimStroke == null?null:SwimStroke.fromValue(swimStroke);
   }

   public Short getResistance() {
      return this.getFieldShortValue(13, 0, 65535);
   }

   public Byte getTemperature() {
      return this.getFieldByteValue(14, 0, 65535);
   }

   public Integer getPower() {
      return this.getFieldIntegerValue(11, 0, 65535);
   }

   public Byte getPad() {
      return this.getFieldByteValue(251, 0, 65535);
   }

   public Integer getPositionLat() {
      return this.getFieldIntegerValue(1, 0, 65535);
   }

   public Short getDeviceIndex() {
      return this.getFieldShortValue(0, 0, 65535);
   }

   public Integer getPositionLong() {
      return this.getFieldIntegerValue(2, 0, 65535);
   }

}
