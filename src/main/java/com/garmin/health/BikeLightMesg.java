/*
 * Typed accessors over a generic FIT message holding bike light data. A static profile under
 * message number 213 registers each field's name, number, base type and units. The no-argument
 * constructor gets its message from MessageFactory.create(213), and the other constructor wraps an
 * existing FitMessage. Getters and setters forward to the inherited field calls by field number,
 * converting enum-typed fields to and from their short codes.
 */
package com.garmin.health;

public class BikeLightMesg extends FitMessage {
   /**
    * Field numbers used by the accessors; each one matches the number given to the same field in
    * PROFILE below.
    */
   public static final int MESSAGE_INDEX = 254;
   public static final int ENABLED = 0;
   public static final int LIGHT_ANT_ID = 1;
   public static final int LIGHT_ANT_ID_TRANS_TYPE = 2;
   public static final int BIKE_LIGHT_NETWORK_CONFIG = 3;
   public static final int BIKE_LIGHT_TYPE = 4;
   public static final int BIKE_LIGHT_BEAM = 5;
   public static final int BIKE_LIGHT_MODE = 6;
   public static final int BIKE_LIGHT_SETTINGS = 7;
   public static final int BIKE_LIGHT_BEAM_FOCUS = 8;
   public static final int BIKE_LIGHT_RADAR_CAPABLE = 9;
   public static final int BIKE_LIGHT_BEAM_INTENSITY = 10;
   public static final int CHECKSUM = 252;
   public static final int PAD = 251;
   /**
    * 213 is also the number passed to MessageFactory.create in the no-argument constructor, and
    * the two are kept equal.
    */
   protected static final FitMessage PROFILE = new FitMessage("bike_light_profile", 213);

   static {
      // Only bike_light_beam_focus and bike_light_beam_intensity carry a unit, "%". Every field
      // shares scale 1.0 and offset 0.0.
      PROFILE.addField(new ProfileField("message_index", 254, 132, 1.0D, 0.0D, "", false, FitTypes.BaseType.MESSAGE_INDEX));
      PROFILE.addField(new ProfileField("enabled", 0, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.BOOL));
      PROFILE.addField(new ProfileField("light_ant_id", 1, 139, 1.0D, 0.0D, "", false, FitTypes.BaseType.UINT16Z));
      PROFILE.addField(new ProfileField("light_ant_id_trans_type", 2, 10, 1.0D, 0.0D, "", false, FitTypes.BaseType.UINT8Z));
      PROFILE.addField(new ProfileField("bike_light_network_config", 3, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.BIKE_LIGHT_NETWORK_CONFIG_TYPE));
      PROFILE.addField(new ProfileField("bike_light_type", 4, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.BIKE_LIGHT_LIGHT_TYPE));
      PROFILE.addField(new ProfileField("bike_light_beam", 5, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.BIKE_LIGHT_BEAM_TYPE));
      PROFILE.addField(new ProfileField("bike_light_mode", 6, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.BIKE_LIGHT_MODE_TYPE));
      PROFILE.addField(new ProfileField("bike_light_settings", 7, 139, 1.0D, 0.0D, "", false, FitTypes.BaseType.BIKE_LIGHT_SETTINGS_BITS));
      PROFILE.addField(new ProfileField("bike_light_beam_focus", 8, 2, 1.0D, 0.0D, "%", false, FitTypes.BaseType.UINT8));
      PROFILE.addField(new ProfileField("bike_light_radar_capable", 9, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.BOOL));
      PROFILE.addField(new ProfileField("bike_light_beam_intensity", 10, 2, 1.0D, 0.0D, "%", false, FitTypes.BaseType.UINT8));
      PROFILE.addField(new ProfileField("checksum", 252, 2, 1.0D, 0.0D, "", false, FitTypes.BaseType.CHECKSUM));
      PROFILE.addField(new ProfileField("pad", 251, 13, 1.0D, 0.0D, "", false, FitTypes.BaseType.BYTE));
   }

   public BikeLightMesg() {
      super(MessageFactory.create(213));
   }

   public BikeLightMesg(FitMessage mesg) {
      super(mesg);
   }

   public Byte getPad() {
      // Every accessor passes 65535 as its last argument. Single-valued fields are read and
      // written at index 0.
      return this.getFieldByteValue(251, 0, 65535);
   }

   /**
    * Beam focus, beam, type, mode and intensity are multi-valued. Each has an indexed getter, an
    * array getter and a count from getNumFieldValues.
    */
   public Short getBikeLightBeamFocus(int index) {
      return this.getFieldShortValue(8, index, 65535);
   }

   public Short[] getBikeLightBeamFocuses() {
      return this.getFieldShortValues(8, 65535);
   }

   public int getBikeLightBeamFocusCount() {
      return this.getNumFieldValues(8, 65535);
   }

   public ModeLevel getBikeLightBeam(int index) {
      Short value = this.getFieldShortValue(5, index, 65535);
      // A missing value at this index returns null instead of being passed to ModeLevel.fromValue.
      return value == null?null:ModeLevel.fromValue(value);
   }

   public ModeLevel[] getBikeLightBeams() {
      // The result has one entry per stored value, and each element is mapped through
      // ModeLevel.fromValue.
      Short[] values = this.getFieldShortValues(5, 65535);
      ModeLevel[] beams = new ModeLevel[values.length];

      for(int index = 0; index < values.length; ++index) {
         beams[index] = ModeLevel.fromValue(values[index]);
      }

      return beams;
   }

   public int getBikeLightBeamCount() {
      return this.getNumFieldValues(5, 65535);
   }

   /**
    * Reads index 0 and maps the code through BikeLightNetworkConfig.fromValue, or returns null
    * when the field is absent.
    */
   public BikeLightNetworkConfig getBikeLightNetworkConfig() {
      Short value = this.getFieldShortValue(3, 0, 65535);
      return value == null?null:BikeLightNetworkConfig.fromValue(value);
   }

   /**
    * Boolean field returned as Bool. Null when absent.
    */
   public Bool getBikeLightRadarCapable() {
      Short value = this.getFieldShortValue(9, 0, 65535);
      return value == null?null:Bool.fromValue(value);
   }

   /**
    * Settings come back as a raw Integer; no bit decoding happens here.
    */
   public Integer getBikeLightSettings() {
      return this.getFieldIntegerValue(7, 0, 65535);
   }

   public BikeLightType getBikeLightType(int index) {
      Short value = this.getFieldShortValue(4, index, 65535);
      // Types and modes are converted with fromCode, while beams and the network config use
      // fromValue.
      return value == null?null:BikeLightType.fromCode(value);
   }

   public BikeLightType[] getBikeLightTypes() {
      Short[] values = this.getFieldShortValues(4, 65535);
      BikeLightType[] types = new BikeLightType[values.length];

      for(int index = 0; index < values.length; ++index) {
         types[index] = BikeLightType.fromCode(values[index]);
      }

      return types;
   }

   public LightMode getBikeLightMode(int index) {
      Short value = this.getFieldShortValue(6, index, 65535);
      return value == null?null:LightMode.fromCode(value);
   }

   public LightMode[] getBikeLightModes() {
      Short[] values = this.getFieldShortValues(6, 65535);
      LightMode[] modes = new LightMode[values.length];

      for(int index = 0; index < values.length; ++index) {
         modes[index] = LightMode.fromCode(values[index]);
      }

      return modes;
   }

   public Short getBikeLightBeamIntensity(int index) {
      return this.getFieldShortValue(10, index, 65535);
   }

   public Short[] getBikeLightBeamIntensities() {
      return this.getFieldShortValues(10, 65535);
   }

   public int getBikeLightBeamIntensityCount() {
      return this.getNumFieldValues(10, 65535);
   }

   public Short getChecksum() {
      return this.getFieldShortValue(252, 0, 65535);
   }

   /**
    * Boolean field returned as Bool. Null when absent.
    */
   public Bool getEnabled() {
      Short value = this.getFieldShortValue(0, 0, 65535);
      return value == null?null:Bool.fromValue(value);
   }

   public Integer getLightAntId() {
      return this.getFieldIntegerValue(1, 0, 65535);
   }

   public Short getLightAntIdTransType() {
      return this.getFieldShortValue(2, 0, 65535);
   }

   public Integer getMessageIndex() {
      return this.getFieldIntegerValue(254, 0, 65535);
   }

   public int getBikeLightModeCount() {
      return this.getNumFieldValues(6, 65535);
   }

   public int getBikeLightTypeCount() {
      return this.getNumFieldValues(4, 65535);
   }

   public void setBikeLightNetworkConfig(BikeLightNetworkConfig networkConfig) {
      // Enum setters store the argument's short code, so a null argument throws
      // NullPointerException when its field is read.
      this.setFieldValue(3, 0, Short.valueOf(networkConfig.value), 65535);
   }

   public void setEnabled(Bool enabled) {
      this.setFieldValue(0, 0, Short.valueOf(enabled.value), 65535);
   }

   /**
    * Indexed setters write to the given position of a multi-valued field, passing the boxed value
    * straight through.
    */
   public void setBikeLightBeamIntensity(int index, Short intensity) {
      this.setFieldValue(10, index, intensity, 65535);
   }

   public void setLightAntId(Integer lightAntId) {
      // Integer and Short setters hand their argument to setFieldValue without conversion.
      this.setFieldValue(1, 0, lightAntId, 65535);
   }

   public void setLightAntIdTransType(Short transType) {
      this.setFieldValue(2, 0, transType, 65535);
   }

   public void setBikeLightBeam(int index, ModeLevel beam) {
      this.setFieldValue(5, index, Short.valueOf(beam.value), 65535);
   }

   public void setBikeLightMode(int index, LightMode mode) {
      // Modes and types store their code field, while beams and the network config store their
      // value field.
      this.setFieldValue(6, index, Short.valueOf(mode.code), 65535);
   }

   public void setChecksum(Short checksum) {
      this.setFieldValue(252, 0, checksum, 65535);
   }

   public void setMessageIndex(Integer messageIndex) {
      this.setFieldValue(254, 0, messageIndex, 65535);
   }

   public void setBikeLightType(int index, BikeLightType type) {
      this.setFieldValue(4, index, Short.valueOf(type.code), 65535);
   }

   public void setBikeLightSettings(Integer settings) {
      // Settings are stored as a whole Integer at index 0.
      this.setFieldValue(7, 0, settings, 65535);
   }

   public void setBikeLightRadarCapable(Bool radarCapable) {
      this.setFieldValue(9, 0, Short.valueOf(radarCapable.value), 65535);
   }

   public void setPad(Byte pad) {
      // Pad and checksum use field numbers 251 and 252 and go through the same generic setter as
      // every other field.
      this.setFieldValue(251, 0, pad, 65535);
   }

   public void setBikeLightBeamFocus(int index, Short focus) {
      this.setFieldValue(8, index, focus, 65535);
   }
}
