/*
 * Wraps a FIT sensor_profile message (message number 147) and gives typed getters and setters for
 * its fields. A static block builds one shared field table, PROFILE, by appending ProfileField
 * entries in a fixed order. It then attaches subfields whose meaning depends on another field's
 * value, namely manufacturer for product and hrm_capabilities_supported, and pressure_units for
 * rated_pressure, reserve_pressure and volume. Every accessor passes a field-number constant, a
 * value index and a subfield index to the inherited FitMessage helpers, which hold the data. Enum
 * and Bool accessors convert between wrapper objects and raw short codes. Multi-value fields take
 * an index and also offer count and array methods.
 */
package com.garmin.health;

/**
 * Instance data lives in the FitMessage state that the constructors hand to super, while the field
 * table PROFILE is static and shared by every instance.
 */
public class SensorProfile extends FitMessage {

  /**
   * The int constants are field numbers, the key that every accessor and every addCondition call
   * uses; they are not positions in PROFILE's field list. They are declared out of numeric order
   * and cover 0–21, 24–92, 251, 252 and 254, with 22 and 23 unused, so check for a clash before
   * adding one.
   */
  public static final int FRONT_GEAR = 18;

  public static final int TRANSITION_TIME_OFFSET = 72;

  public static final int REAR_GEAR_NUM = 19;

  public static final int SUPPORTED_SENSOR_TECH = 73;

  public static final int REAR_GEAR = 20;

  public static final int PRESSURE_UNITS = 74;

  public static final int AUTO_WHEELSIZE = 21;

  public static final int RATED_PRESSURE = 75;

  public static final int AUTO_SDM_CAL = 24;

  public static final int RESERVE_PRESSURE = 76;

  public static final int GEAR_RATIO = 25;

  public static final int VOLUME = 77;

  public static final int BIKE_WEIGHT = 26;

  public static final int USED_FOR_GAS_RATE = 78;

  public static final int REMOTE_ACTION_DOUBLE_PRESS = 27;

  public static final int EXD_AUTO_SCROLL = 79;

  public static final int REMOTE_ACTION_BUTTONS_PRESS = 28;

  public static final int EXD_BRIGHTNESS = 80;

  public static final int REMOTE_ACTION_BUTTONS_PRESS_HOLD = 29;

  public static final int EXD_OPERATIONAL_MODE = 81;

  public static final int REMOTE_ACTION_BUTTONS_DOUBLE_PRESS = 30;

  public static final int BIKE_LIGHT_CAMERA_CAPABLE = 82;

  public static final int PEAK_POWER_PHASE_PERCENTAGE = 31;

  public static final int VIDEO_RESOLUTION = 83;

  public static final int PART_NUMBER = 32;

  public static final int AUDIO_RECORDING_MODE = 84;

  public static final int MANUFACTURER = 33;

  public static final int SDM_HRM_TREADMILL_CAL_FACTOR = 85;

  public static final int SOFTWARE_VERSION = 34;

  public static final int AUTO_SDM_HRM_CAL = 86;

  public static final int PRODUCT = 35;

  public static final int BIKE_RADAR_MFG_ID_PENDING = 87;

  public static final int BIKE_LIGHT_NETWORK_CONFIG = 36;

  public static final int ORIGINAL_CLUB_TYPE = 88;

  public static final int BIKE_LIGHT_TYPE = 37;

  public static final int TRANSMISSION_POWER = 89;

  public static final int BIKE_LIGHT_BEAM = 38;

  public static final int SUBWAVE_VERSION = 90;

  public static final int BIKE_LIGHT_MODE = 39;

  public static final int PUBLIC_NAME = 91;

  public static final int BIKE_LIGHT_SETTINGS = 40;

  public static final int EIS_MODE = 92;

  public static final int BIKE_LIGHT_BEAM_FOCUS = 41;

  /**
   * CHECKSUM, PAD and MESSAGE_INDEX sit apart from the 0–92 run; checksum and pad are registered
   * last in the static block, while message_index is registered first.
   */
  public static final int CHECKSUM = 252;

  public static final int TE_PS_ENABLED = 42;

  public static final int PAD = 251;

  public static final int CYCLING_DYNAMICS_ENABLED = 43;

  public static final int HRM_CAPABILITIES_SUPPORTED = 44;

  public static final int ADVANCED_SPEED_SOURCE = 45;

  public static final int ADVANCED_DISTANCE_SOURCE = 46;

  public static final int BIKE_LIGHT_RADAR_CAPABLE = 47;

  public static final int POWER_CALIBRATION_PROMPT = 48;

  public static final int BIKE_LIGHT_BEAM_INTENSITY = 49;

  public static final int BLE_ADDRESS = 50;

  public static final int SENSOR_TECH = 51;

  public static final int SENSOR_TYPE = 52;

  public static final int BLE_ADDR_TYPE = 53;

  public static final int SHIMANO_DI2_TONE_FREQUENCY = 54;

  public static final int CHAIN_WEIGHT = 55;

  public static final int CHAIN_LENGTH = 56;

  public static final int SPAN_LENGTH = 57;

  public static final int LOCATION = 58;

  public static final int EXD_PRODUCT_TYPE = 59;

  public static final int AUTO_SET_FRONT_GEARS = 60;

  public static final int AUTO_SET_REAR_GEARS = 61;

  public static final int HR_BEAT_EVENT_TYPE = 62;

  public static final int CLUB_TYPE = 63;

  public static final int CLUB_ID_UPPER = 64;

  public static final int CLUB_ID_LOWER = 65;

  public static final int RIDER_WEIGHT = 66;

  public static final int RIDER_HEIGHT = 67;

  public static final int AUTO_SENSOR_CONFIG = 68;

  public static final int CDA = 69;

  public static final int MAINTENANCE_DATE = 70;

  public static final int MAINTENANCE_ALERT = 71;

  /**
   * Because message_index is the first field added to PROFILE, it takes position 0 and pushes
   * every other field one slot further along the list.
   */
  public static final int MESSAGE_INDEX = 254;

  public static final int ANT_CHANNEL_ID = 0;

  public static final int ANT_CHANNEL_TYPE = 1;

  public static final int NAME = 2;

  public static final int ENABLED = 3;

  public static final int LOG = 4;

  public static final int AUTO_CRANK_LENGTH = 5;

  public static final int AUTO_WHEEL_CAL = 6;

  public static final int AUTO_POWER_ZERO = 7;

  public static final int SPEED_SOURCE = 8;

  public static final int CRANK_LENGTH = 9;

  public static final int CUSTOM_WHEELSIZE = 10;

  public static final int CAL_FACTOR = 11;

  public static final int ODOMETER_ROLLOVER = 12;

  public static final int ODOMETER = 13;

  public static final int VIRB_RECORDING_MODE = 14;

  public static final int REMOTE_ACTION_PRESS = 15;

  public static final int REMOTE_ACTION_PRESS_HOLD = 16;

  public static final int FRONT_GEAR_NUM = 17;

  /**
   * The message number 147 given here must stay the same as the one the no-argument constructor
   * passes to MessageFactory.create, or new instances would not match this table.
   */
  protected static final FitMessage PROFILE = new FitMessage(
     "sensor_profile", 147);

  // The third argument is the base type code of the field; subfields are looked up
  // by the position in which their field was added, not by field number.
  static {
    // Order of these addField calls fixes each field's position: field n sits at position n+1 for
    // n from 0 to 21, and at n-1 for n of 24 or more, since 22 and 23 are skipped. For example
    // product, field 35, lands at position 34, and rated_pressure, field 75, at position 74.
    PROFILE.addField(new ProfileField("message_index", MESSAGE_INDEX, 132, 1d, 0d, "", false, FitTypes.BaseType.MESSAGE_INDEX));
    // Base code 140 appears only here, paired with the ANT_CHANNEL_ID type; getAntChannelId reads
    // it as a Long.
    PROFILE.addField(new ProfileField("ant_channel_id", ANT_CHANNEL_ID, 140, 1d, 0d, "", false, FitTypes.BaseType.ANT_CHANNEL_ID));
    PROFILE.addField(new ProfileField("ant_channel_type", ANT_CHANNEL_TYPE, 2,
      1d, 0d, "", false, FitTypes.BaseType.ANT_CHANNEL_TYPE));
    // Code 7 is paired with STRING both here and for public_name, and both are read through
    // getFieldStringValue.
    PROFILE.addField(new ProfileField("name", NAME, 7, 1d, 0d, "", false, FitTypes.BaseType.STRING));
    // Code 0 is used for every BOOL field and for the enum-style types such as bike_light_type or
    // sensor_location; their getters read a short and map it through Bool.fromValue or the
    // matching enum lookup.
    PROFILE.addField(new ProfileField("enabled", ENABLED, 0, 1d, 0d, "", false, FitTypes.BaseType.BOOL));
    PROFILE.addField(new ProfileField("log", LOG, 0, 1d, 0d, "", false, FitTypes.BaseType.BOOL));
    PROFILE.addField(new ProfileField("auto_crank_length", AUTO_CRANK_LENGTH, 0, 1d, 0d, "", false, FitTypes.BaseType.BOOL));
    PROFILE.addField(new ProfileField("auto_wheel_cal", AUTO_WHEEL_CAL, 0, 1d, 0d, "", false, FitTypes.BaseType.BOOL));
    PROFILE.addField(new ProfileField("auto_power_zero", AUTO_POWER_ZERO, 0, 1d, 0d, "", false, FitTypes.BaseType.BOOL));
    PROFILE.addField(new ProfileField("speed_source", SPEED_SOURCE, 0, 1d, 0d, "", false, FitTypes.BaseType.BOOL));
    // Crank length is the one field with a non-zero offset. If decoding follows the FIT rule value
    // = raw / scale - offset, a raw 125 reads as 125 / 2 + 110 = 172.5 mm, and writing 172.5
    // stores (172.5 - 110) * 2 = 125.
    PROFILE.addField(new ProfileField("crank_length", CRANK_LENGTH, 2, 2d, -110d, "mm", false, FitTypes.BaseType.UINT8));
    // Code 132 goes with the 16-bit fields throughout this block. By the same rule a raw 2105 with
    // scale 1000 reads as 2.105 m; auto_wheelsize below uses the same scale and unit.
    PROFILE.addField(new ProfileField("custom_wheelsize", CUSTOM_WHEELSIZE, 132, 1000d, 0d, "m", false, FitTypes.BaseType.UINT16));
    // Scale 10 gives one decimal of percent, so a raw 1000 reads as 100.0 %.
    PROFILE.addField(new ProfileField("cal_factor", CAL_FACTOR, 132, 10d, 0d, "%", false, FitTypes.BaseType.UINT16));
    PROFILE.addField(new ProfileField("odometer_rollover", ODOMETER_ROLLOVER, 2, 1d, 0d, "", false, FitTypes.BaseType.UINT8));
    // Code 134 goes with the 32-bit fields, here UINT32 and later DATE_TIME. With scale 100 a raw
    // 123456 reads as 1234.56 m, which is why getOdometer and setOdometer use Float.
    PROFILE.addField(new ProfileField("odometer", ODOMETER, 134, 100d, 0d, "m", false, FitTypes.BaseType.UINT32));
    PROFILE.addField(new ProfileField("virb_recording_mode", VIRB_RECORDING_MODE, 2, 1d, 0d, "", false, FitTypes.BaseType.VIDEO_RECORDING_MODE));
    PROFILE.addField(new ProfileField("remote_action_press", REMOTE_ACTION_PRESS, 2, 1d, 0d, "", false, FitTypes.BaseType.REMOTE_ACTION));
    PROFILE.addField(new ProfileField("remote_action_press_hold", REMOTE_ACTION_PRESS_HOLD, 2, 1d, 0d, "", false, FitTypes.BaseType.REMOTE_ACTION));
    // The four gear fields use code 10 with UINT8Z. front_gear and rear_gear are the multi-value
    // ones, read by index with array and count helpers, while the _num fields are read at index 0
    // only.
    PROFILE.addField(new ProfileField("front_gear_num", FRONT_GEAR_NUM, 10, 1d, 0d, "", false, FitTypes.BaseType.UINT8Z));
    PROFILE.addField(new ProfileField("front_gear", FRONT_GEAR, 10, 1d, 0d, "", false, FitTypes.BaseType.UINT8Z));
    PROFILE.addField(new ProfileField("rear_gear_num", REAR_GEAR_NUM, 10, 1d, 0d, "", false, FitTypes.BaseType.UINT8Z));
    PROFILE.addField(new ProfileField("rear_gear", REAR_GEAR, 10, 1d, 0d, "", false, FitTypes.BaseType.UINT8Z));
    // Has the same scale and unit as custom_wheelsize, so both round-trip through Float in the
    // same way.
    PROFILE.addField(new ProfileField("auto_wheelsize", AUTO_WHEELSIZE, 132, 1000d, 0d, "m", false, FitTypes.BaseType.UINT16));
    PROFILE.addField(new ProfileField("auto_sdm_cal", AUTO_SDM_CAL, 0, 1d, 0d, "", false, FitTypes.BaseType.BOOL));
    // Scale 100 keeps two decimals, so a stored 275 reads as 2.75.
    PROFILE.addField(new ProfileField("gear_ratio", GEAR_RATIO, 132, 100d, 0d, "", false, FitTypes.BaseType.UINT16));
    // With scale 10 a raw 92 reads as 9.2 kg.
    PROFILE.addField(new ProfileField("bike_weight", BIKE_WEIGHT, 132, 10d, 0d, "kg", false, FitTypes.BaseType.UINT16));
    PROFILE.addField(new ProfileField("remote_action_double_press", REMOTE_ACTION_DOUBLE_PRESS, 2, 1d, 0d, "", false, FitTypes.BaseType.REMOTE_ACTION));
    PROFILE.addField(new ProfileField("remote_action_buttons_press", REMOTE_ACTION_BUTTONS_PRESS, 2, 1d, 0d, "", false, FitTypes.BaseType.REMOTE_ACTION));
    PROFILE.addField(new ProfileField("remote_action_buttons_press_hold", REMOTE_ACTION_BUTTONS_PRESS_HOLD, 2, 1d, 0d, "", false, FitTypes.BaseType.REMOTE_ACTION));
    PROFILE.addField(new ProfileField("remote_action_buttons_double_press", REMOTE_ACTION_BUTTONS_DOUBLE_PRESS, 2, 1d, 0d, "", false, FitTypes.BaseType.REMOTE_ACTION));
    PROFILE.addField(new ProfileField("peak_power_phase_percentage", PEAK_POWER_PHASE_PERCENTAGE, 2, 1d, 0d, "%", false, FitTypes.BaseType.UINT8));
    PROFILE.addField(new ProfileField("part_number", PART_NUMBER, 132, 1d, 0d, "", false, FitTypes.BaseType.UINT16));
    // Manufacturer is at position 32 but has field number 33. The product and hrm capability
    // subfield conditions below refer to it by the constant MANUFACTURER, which is the field
    // number.
    PROFILE.addField(new ProfileField("manufacturer", MANUFACTURER, 132, 1d, 0d, "", false, FitTypes.BaseType.MANUFACTURER));
    // Scale 100 means a raw 350 reads as 3.5 through getSoftwareVersion.
    PROFILE.addField(new ProfileField("software_version", SOFTWARE_VERSION, 132, 100d, 0d, "", false, FitTypes.BaseType.UINT16));
    // Product must stay at position 34, because the fields.get(34) calls that follow index by
    // position; inserting a field above it would hang these subfields on a different field.
    PROFILE.addField(new ProfileField("product", PRODUCT, 132, 1d, 0d, "", false, FitTypes.BaseType.UINT16));
    // position 34: product
    PROFILE.fields.get(34).subFields.add(new MessageDefinition("favero_product", 132, 1d, 0d, ""));
    // The favero_product subfield is the first one added, so it is subfield index 0, which is the
    // index that getFaveroProduct and setFaveroProduct pass.
    PROFILE.fields.get(34).subFields.get(0).addCondition(MANUFACTURER, 263L);
    // The garmin_product subfield is the second one added, so it is subfield index 1, matching
    // getGarminProduct and setGarminProduct; reordering these add calls would swap what those
    // accessors reach.
    PROFILE.fields.get(34).subFields.add(new MessageDefinition("garmin_product", 132, 1d, 0d, ""));
    // Four manufacturer codes are attached to the same subfield by separate addCondition calls; a
    // message carries one manufacturer value, so no more than one of these codes can match it at a
    // time.
    PROFILE.fields.get(34).subFields.get(1).addCondition(MANUFACTURER, 1L);
    PROFILE.fields.get(34).subFields.get(1).addCondition(MANUFACTURER, 15L);
    PROFILE.fields.get(34).subFields.get(1).addCondition(MANUFACTURER, 13L);
    PROFILE.fields.get(34).subFields.get(1).addCondition(MANUFACTURER, 89L);
    // The bike light fields from here down to bike_light_beam_focus mix single-value fields, such
    // as network config and settings, with indexed ones: type, beam and mode are read by index and
    // also as arrays.
    PROFILE.addField(new ProfileField("bike_light_network_config", BIKE_LIGHT_NETWORK_CONFIG, 0, 1d, 0d, "", false, FitTypes.BaseType.BIKE_LIGHT_NETWORK_CONFIG_TYPE));
    PROFILE.addField(new ProfileField("bike_light_type", BIKE_LIGHT_TYPE, 0, 1d, 0d, "", false, FitTypes.BaseType.BIKE_LIGHT_LIGHT_TYPE));
    PROFILE.addField(new ProfileField("bike_light_beam", BIKE_LIGHT_BEAM, 0, 1d, 0d, "", false, FitTypes.BaseType.BIKE_LIGHT_BEAM_TYPE));
    PROFILE.addField(new ProfileField("bike_light_mode", BIKE_LIGHT_MODE, 0, 1d, 0d, "", false, FitTypes.BaseType.BIKE_LIGHT_MODE_TYPE));
    // Code 139 is paired with the BITS types, here and for supported_sensor_tech. Both are read
    // and written as Integer, so the caller tests individual bits.
    PROFILE.addField(new ProfileField("bike_light_settings", BIKE_LIGHT_SETTINGS, 139, 1d, 0d, "", false, FitTypes.BaseType.BIKE_LIGHT_SETTINGS_BITS));
    // Beam focus is a multi-value UINT8 in percent and is read as Short, since scale is 1.
    PROFILE.addField(new ProfileField("bike_light_beam_focus", BIKE_LIGHT_BEAM_FOCUS, 2, 1d, 0d, "%", false, FitTypes.BaseType.UINT8));
    PROFILE.addField(new ProfileField("te_ps_enabled", TE_PS_ENABLED, 0, 1d, 0d, "", false, FitTypes.BaseType.BOOL));
    PROFILE.addField(new ProfileField("cycling_dynamics_enabled", CYCLING_DYNAMICS_ENABLED, 0, 1d, 0d, "", false, FitTypes.BaseType.BOOL));
    // Sits at position 43 with field number 44. The fields.get(43) below depends on every earlier
    // addField staying in place.
    PROFILE.addField(new ProfileField("hrm_capabilities_supported", HRM_CAPABILITIES_SUPPORTED, 10, 1d, 0d, "", false, FitTypes.BaseType.HRM_CAPABILITY_BITS));
    // position 43: hrm_capabilities_supported
    PROFILE.fields.get(43).subFields.add(new MessageDefinition("garmin_hrm_capabilities_supported", 10, 1d, 0d, ""));
    PROFILE.fields.get(43).subFields.get(0).addCondition(MANUFACTURER, 1L);
    PROFILE.fields.get(43).subFields.get(0).addCondition(MANUFACTURER, 15L);
    PROFILE.fields.get(43).subFields.get(0).addCondition(MANUFACTURER, 13L);
    // Both advanced source fields carry SENSOR_SOURCE_USAGE and are mapped through TrackingMode by
    // their accessors.
    PROFILE.addField(new ProfileField("advanced_speed_source", ADVANCED_SPEED_SOURCE, 0, 1d, 0d, "", false, FitTypes.BaseType.SENSOR_SOURCE_USAGE));
    PROFILE.addField(new ProfileField("advanced_distance_source", ADVANCED_DISTANCE_SOURCE, 0, 1d, 0d, "", false, FitTypes.BaseType.SENSOR_SOURCE_USAGE));
    PROFILE.addField(new ProfileField("bike_light_radar_capable", BIKE_LIGHT_RADAR_CAPABLE, 0, 1d, 0d, "", false, FitTypes.BaseType.BOOL));
    PROFILE.addField(new ProfileField("power_calibration_prompt", POWER_CALIBRATION_PROMPT, 0, 1d, 0d, "", false, FitTypes.BaseType.BOOL));
    PROFILE.addField(new ProfileField("bike_light_beam_intensity", BIKE_LIGHT_BEAM_INTENSITY, 2, 1d, 0d, "%", false, FitTypes.BaseType.UINT8));
    // ble_address is a multi-value UINT8 read by index, with getBleAddressArray and
    // getBleAddressValue covering the whole field.
    PROFILE.addField(new ProfileField("ble_address", BLE_ADDRESS, 2, 1d, 0d, "", false, FitTypes.BaseType.UINT8));
    PROFILE.addField(new ProfileField("sensor_tech", SENSOR_TECH, 0, 1d, 0d, "", false, FitTypes.BaseType.SENSOR_TECH_TYPE));
    PROFILE.addField(new ProfileField("sensor_type", SENSOR_TYPE, 0, 1d, 0d, "", false, FitTypes.BaseType.WIRELESS_SENSOR_TYPE));
    PROFILE.addField(new ProfileField("ble_addr_type", BLE_ADDR_TYPE, 2, 1d, 0d, "", false, FitTypes.BaseType.UINT8));
    // The accessors for this field are named getToneFrequency and setToneFrequency and convert
    // through AlertToneMode codes.
    PROFILE.addField(new ProfileField("shimano_di2_tone_frequency", SHIMANO_DI2_TONE_FREQUENCY, 0, 1d, 0d, "", false, FitTypes.BaseType.TONE_FREQUENCY));
    PROFILE.addField(new ProfileField("chain_weight", CHAIN_WEIGHT, 132, 1d, 0d, "g", false, FitTypes.BaseType.UINT16));
    PROFILE.addField(new ProfileField("chain_length", CHAIN_LENGTH, 132, 1d, 0d, "mm", false, FitTypes.BaseType.UINT16));
    PROFILE.addField(new ProfileField("span_length", SPAN_LENGTH, 132, 1d, 0d, "mm", false, FitTypes.BaseType.UINT16));
    PROFILE.addField(new ProfileField("location", LOCATION, 0, 1d, 0d, "", false, FitTypes.BaseType.SENSOR_LOCATION));
    PROFILE.addField(new ProfileField("exd_product_type", EXD_PRODUCT_TYPE, 2, 1d, 0d, "", false, FitTypes.BaseType.UINT8));
    PROFILE.addField(new ProfileField("auto_set_front_gears", AUTO_SET_FRONT_GEARS, 0, 1d, 0d, "", false, FitTypes.BaseType.BOOL));
    PROFILE.addField(new ProfileField("auto_set_rear_gears", AUTO_SET_REAR_GEARS, 0, 1d, 0d, "", false, FitTypes.BaseType.BOOL));
    PROFILE.addField(new ProfileField("hr_beat_event_type", HR_BEAT_EVENT_TYPE, 2, 1d, 0d, "", false, FitTypes.BaseType.UINT8));
    // club_type and original_club_type, added further down, share the GOLF_CLUB type and both map
    // through GolfClub.fromValue.
    PROFILE.addField(new ProfileField("club_type", CLUB_TYPE, 0, 1d, 0d, "", false, FitTypes.BaseType.GOLF_CLUB));
    // club_id_upper and club_id_lower are separate UINT32 fields with their own Long accessors;
    // nothing in this class combines them.
    PROFILE.addField(new ProfileField("club_id_upper", CLUB_ID_UPPER, 134, 1d, 0d, "", false, FitTypes.BaseType.UINT32));
    PROFILE.addField(new ProfileField("club_id_lower", CLUB_ID_LOWER, 134, 1d, 0d, "", false, FitTypes.BaseType.UINT32));
    // With scale 100 a raw 7250 reads as 72.5 kg.
    PROFILE.addField(new ProfileField("rider_weight", RIDER_WEIGHT, 132, 100d, 0d, "kg", false, FitTypes.BaseType.UINT16));
    // With scale 10 a raw 17800 reads as 1780.0 mm.
    PROFILE.addField(new ProfileField("rider_height", RIDER_HEIGHT, 132, 10d, 0d, "mm", false, FitTypes.BaseType.UINT16));
    PROFILE.addField(new ProfileField("auto_sensor_config", AUTO_SENSOR_CONFIG, 0, 1d, 0d, "", false, FitTypes.BaseType.BOOL));
    // Scale 1000 gives three decimals, so a raw 320 reads as 0.32 m^2.
    PROFILE.addField(new ProfileField("cda", CDA, 132, 1000d, 0d, "m^2", false, FitTypes.BaseType.UINT16));
    // Stored as a DATE_TIME count of seconds; the accessors convert through DateTime.getTimestamp
    // and timestampToDateTime instead of exposing the raw number.
    PROFILE.addField(new ProfileField("maintenance_date", MAINTENANCE_DATE, 134, 1d, 0d, "s", false, FitTypes.BaseType.DATE_TIME));
    PROFILE.addField(new ProfileField("maintenance_alert", MAINTENANCE_ALERT, 0, 1d, 0d, "", false, FitTypes.BaseType.BOOL));
    PROFILE.addField(new ProfileField("transition_time_offset", TRANSITION_TIME_OFFSET, 2, 1d, 0d, "s", false, FitTypes.BaseType.UINT8));
    PROFILE.addField(new ProfileField("supported_sensor_tech", SUPPORTED_SENSOR_TECH, 139, 1d, 0d, "", false, FitTypes.BaseType.SENSOR_TECH_BITS));
    // pressure_units, at position 73, is the field whose value the subfield conditions of the next
    // three fields test, by its field number PRESSURE_UNITS.
    PROFILE.addField(new ProfileField("pressure_units", PRESSURE_UNITS, 0, 1d, 0d, "", false, FitTypes.BaseType.PRESSURE_MEASURE));
    // The main rated_pressure field has no unit and scale 1; the unit comes only from the psi or
    // bar subfields added below.
    PROFILE.addField(new ProfileField("rated_pressure", RATED_PRESSURE, 132, 1d, 0d, "", false, FitTypes.BaseType.UINT16));
    // position 74: rated_pressure
    PROFILE.fields.get(74).subFields.add(new MessageDefinition("rated_pressure_psi", 132, 1d, 0d, "PSI"));
    PROFILE.fields.get(74).subFields.get(0).addCondition(PRESSURE_UNITS, 0L);
    PROFILE.fields.get(74).subFields.add(new MessageDefinition("rated_pressure_bar", 132, 1d, 0d, "Bar"));
    PROFILE.fields.get(74).subFields.get(1).addCondition(PRESSURE_UNITS, 2L);
    PROFILE.addField(new ProfileField("reserve_pressure", RESERVE_PRESSURE, 132, 1d, 0d, "", false, FitTypes.BaseType.UINT16));
    // position 75: reserve_pressure
    PROFILE.fields.get(75).subFields.add(new MessageDefinition("reserve_pressure_psi", 132, 1d, 0d, "PSI"));
    PROFILE.fields.get(75).subFields.get(0).addCondition(PRESSURE_UNITS, 0L);
    PROFILE.fields.get(75).subFields.add(new MessageDefinition("reserve_pressure_bar", 132, 1d, 0d, "Bar"));
    PROFILE.fields.get(75).subFields.get(1).addCondition(PRESSURE_UNITS, 2L);
    PROFILE.addField(new ProfileField("volume", VOLUME, 132, 1d, 0d, "", false, FitTypes.BaseType.UINT16));
    // position 76: volume
    PROFILE.fields.get(76).subFields.add(new MessageDefinition("volume_cuft", 132, 10d, 0d, "CuFt"));
    PROFILE.fields.get(76).subFields.get(0).addCondition(PRESSURE_UNITS, 0L);
    PROFILE.fields.get(76).subFields.add(new MessageDefinition("volume_l", 132, 10d, 0d, "L"));
    PROFILE.fields.get(76).subFields.get(1).addCondition(PRESSURE_UNITS, 2L);
    PROFILE.addField(new ProfileField("used_for_gas_rate", USED_FOR_GAS_RATE, 0, 1d, 0d, "", false, FitTypes.BaseType.BOOL));
    PROFILE.addField(new ProfileField("exd_auto_scroll", EXD_AUTO_SCROLL, 0, 1d, 0d, "", false, FitTypes.BaseType.BOOL));
    PROFILE.addField(new ProfileField("exd_brightness", EXD_BRIGHTNESS, 0, 1d, 0d, "", false, FitTypes.BaseType.EXD_BRIGHTNESS_TYPE));
    PROFILE.addField(new ProfileField("exd_operational_mode", EXD_OPERATIONAL_MODE, 0, 1d, 0d, "", false, FitTypes.BaseType.EXD_OPERATIONAL_MODE_TYPE));
    PROFILE.addField(new ProfileField("bike_light_camera_capable", BIKE_LIGHT_CAMERA_CAPABLE, 0, 1d, 0d, "", false, FitTypes.BaseType.BOOL));
    PROFILE.addField(new ProfileField("video_resolution", VIDEO_RESOLUTION, 2, 1d, 0d, "", false, FitTypes.BaseType.VIDEO_RESOLUTION));
    PROFILE.addField(new ProfileField("audio_recording_mode", AUDIO_RECORDING_MODE, 2, 1d, 0d, "", false, FitTypes.BaseType.AUDIO_RECORDING_MODE));
    // Scale 100 gives two decimals, so a raw 10050 reads as 100.5 %.
    PROFILE.addField(new ProfileField("sdm_hrm_treadmill_cal_factor", SDM_HRM_TREADMILL_CAL_FACTOR, 132, 100d, 0d, "%", false, FitTypes.BaseType.UINT16));
    PROFILE.addField(new ProfileField("auto_sdm_hrm_cal", AUTO_SDM_HRM_CAL, 0, 1d, 0d, "", false, FitTypes.BaseType.BOOL));
    PROFILE.addField(new ProfileField("bike_radar_mfg_id_pending", BIKE_RADAR_MFG_ID_PENDING, 0, 1d, 0d, "", false, FitTypes.BaseType.BOOL));
    PROFILE.addField(new ProfileField("original_club_type", ORIGINAL_CLUB_TYPE, 0, 1d, 0d, "", false, FitTypes.BaseType.GOLF_CLUB));
    PROFILE.addField(new ProfileField("transmission_power", TRANSMISSION_POWER, 2, 1d, 0d, "", false, FitTypes.BaseType.UINT8));
    // subwave_version is a multi-value UINT8Z read by index. getSubwaveVersionValue further down
    // reports how many values it holds.
    PROFILE.addField(new ProfileField("subwave_version", SUBWAVE_VERSION, 10, 1d, 0d, "", false, FitTypes.BaseType.UINT8Z));
    PROFILE.addField(new ProfileField("public_name", PUBLIC_NAME, 7, 1d, 0d, "", false, FitTypes.BaseType.STRING));
    PROFILE.addField(new ProfileField("eis_mode", EIS_MODE, 0, 1d, 0d, "", false, FitTypes.BaseType.EIS_MODE));
    // checksum and pad are the last entries. pad uses code 13 with BYTE, and getPad reads it
    // through getFieldByteValue.
    PROFILE.addField(new ProfileField("checksum", CHECKSUM, 2, 1d, 0d, "", false, FitTypes.BaseType.CHECKSUM));
    PROFILE.addField(new ProfileField("pad", PAD, 13, 1d, 0d, "", false, FitTypes.BaseType.BYTE));
  }

  /**
   * Builds a fresh message for number 147 and hands it to the FitMessage constructor, so the
   * values start as whatever MessageFactory provides.
   */
  public SensorProfile() {
    super(MessageFactory.create(147));
  }

  /**
   * Wraps an already built message; nothing here checks that its message number is 147.
   */
  public SensorProfile(FitMessage msg) {
    super(msg);
  }

  // The last argument selects the subfield; 65535 addresses the main field.
  public Short getBikeLightBeamFocus(int i) {
    // i picks one of the field's values; the count and array methods below cover the same field
    // with subfield 65535.
    return getFieldShortValue(BIKE_LIGHT_BEAM_FOCUS, i, 65535);
  }

  /**
   * Writes value i of the main field; the same index scheme applies to every indexed setter in
   * this class.
   */
  public void setBikeLightBeamFocus(int i, Short _bikeLightBeamFocus) {
    setFieldValue(BIKE_LIGHT_BEAM_FOCUS, i, _bikeLightBeamFocus, 65535);
  }

  /**
   * Despite the name, returns the count from getNumFieldValues rather than a field value; every
   * other ...Value() method in this class follows the same pattern.
   */
  public int getBikeLightBeamFocusValue() {
    return getNumFieldValues(BIKE_LIGHT_BEAM_FOCUS, 65535);
  }

  /**
   * Returns every beam focus value at once as a Short array taken from getFieldShortValues.
   */
  public Short[] getBikeLightBeamFocusArray() {
    return getFieldShortValues(BIKE_LIGHT_BEAM_FOCUS, 65535);
  }

  public Short getBikeLightBeamIntensity(int i) {
    // Same scheme as beam focus: field BIKE_LIGHT_BEAM_INTENSITY, value index i, main field.
    return getFieldShortValue(BIKE_LIGHT_BEAM_INTENSITY, i, 65535);
  }

  public void setBikeLightBeamIntensity(int i, Short _bikeLightBeamIntensity) {
    setFieldValue(BIKE_LIGHT_BEAM_INTENSITY, i, _bikeLightBeamIntensity, 65535);
  }

  public int getBikeLightBeamIntensityValue() {
    return getNumFieldValues(BIKE_LIGHT_BEAM_INTENSITY, 65535);
  }

  public Short[] getBikeLightBeamIntensityArray() {
    return getFieldShortValues(BIKE_LIGHT_BEAM_INTENSITY, 65535);
  }

  /**
   * Reads the raw code at index i and maps it to BikeLightType. A missing value returns null
   * instead of reaching fromCode.
   */
  public BikeLightType getBikeLightType(int i) {
    Short v = getFieldShortValue(BIKE_LIGHT_TYPE, i, 65535);
    if (v == null) {
      return null;
    }
    return BikeLightType.fromCode(v);
  }

  public void setBikeLightType(int i, BikeLightType _bikeLightType) {
    // Writes the enum's code; a null argument throws NullPointerException on the .code access
    // before anything is stored.
    setFieldValue(BIKE_LIGHT_TYPE, i, _bikeLightType.code, 65535);
  }

  public int getBikeLightTypeValue() {
    return getNumFieldValues(BIKE_LIGHT_TYPE, 65535);
  }

  public BikeLightType[] getBikeLightTypeArray() {
    // Builds an enum array the same length as the raw array. Unlike getBikeLightType, each element
    // goes to fromCode with no null check of its own.
    Short[] backingArray = getFieldShortValues(BIKE_LIGHT_TYPE, 65535);
    BikeLightType[] wrapping = new BikeLightType[backingArray.length];
    for (int i = 0; i < backingArray.length; i++) {
      wrapping[i] = BikeLightType.fromCode(backingArray[i]);
    }
    return wrapping;
  }

  /**
   * Same conversion as the type array, but BikeLightBeam maps raw values through fromValue.
   */
  public BikeLightBeam[] getBikeLightBeamArray() {
    Short[] backingArray = getFieldShortValues(BIKE_LIGHT_BEAM, 65535);
    BikeLightBeam[] wrapping = new BikeLightBeam[backingArray.length];
    for (int i = 0; i < backingArray.length; i++) {
      wrapping[i] = BikeLightBeam.fromValue(backingArray[i]);
    }
    return wrapping;
  }

  public int getBikeLightBeamValue() {
    return getNumFieldValues(BIKE_LIGHT_BEAM, 65535);
  }

  /**
   * Network config is read only at index 0, although the nearby type, beam and mode fields are
   * indexed.
   */
  public BikeLightNetworkConfig getBikeLightNetworkConfig() {
    Short v = getFieldShortValue(BIKE_LIGHT_NETWORK_CONFIG, 0, 65535);
    if (v == null) {
      return null;
    }
    return BikeLightNetworkConfig.fromValue(v);
  }

  public void setBikeLightNetworkConfig(BikeLightNetworkConfig _bikeLightNetworkConfig) {
    // Stores the enum's value field; a null argument throws NullPointerException.
    setFieldValue(BIKE_LIGHT_NETWORK_CONFIG, 0, _bikeLightNetworkConfig.value, 65535);
  }

  public Short getFrontGear(int i) {
    // front_gear is indexed; the count of stored values comes from getFrontGearValue and the whole
    // set from getFrontGearArray.
    return getFieldShortValue(FRONT_GEAR, i, 65535);
  }

  public void setFrontGear(int i, Short _frontGear) {
    setFieldValue(FRONT_GEAR, i, _frontGear, 65535);
  }

  public int getFrontGearValue() {
    return getNumFieldValues(FRONT_GEAR, 65535);
  }

  public Short[] getFrontGearArray() {
    return getFieldShortValues(FRONT_GEAR, 65535);
  }

  public Short getRearGear(int i) {
    // rear_gear is read the same way as front_gear, by value index i on the main field.
    return getFieldShortValue(REAR_GEAR, i, 65535);
  }

  public void setRearGear(int i, Short _rearGear) {
    setFieldValue(REAR_GEAR, i, _rearGear, 65535);
  }

  public int getRearGearValue() {
    return getNumFieldValues(REAR_GEAR, 65535);
  }

  public Short[] getRearGearArray() {
    return getFieldShortValues(REAR_GEAR, 65535);
  }

  public Short getRemoteActionButtonsDoublePress(int i) {
    // The four remote_action_buttons_* fields are indexed, while remote_action_press, _press_hold
    // and _double_press are single-value.
    return getFieldShortValue(REMOTE_ACTION_BUTTONS_DOUBLE_PRESS, i, 65535);
  }

  public void setRemoteActionButtonsDoublePress(int i, Short _remoteActionButtonsDoublePress) {
    setFieldValue(REMOTE_ACTION_BUTTONS_DOUBLE_PRESS, i, _remoteActionButtonsDoublePress, 65535);
  }

  public int getRemoteActionButtonsDoublePressValue() {
    return getNumFieldValues(REMOTE_ACTION_BUTTONS_DOUBLE_PRESS, 65535);
  }

  public Short[] getRemoteActionButtonsDoublePressArray() {
    return getFieldShortValues(REMOTE_ACTION_BUTTONS_DOUBLE_PRESS, 65535);
  }

  public Float getBikeWeight() {
    // Returns a Float, like every accessor here whose field or subfield has a scale other than 1
    // or a non-zero offset; scale-1 fields use Short, Integer, Long or String.
    return getFieldFloatValue(BIKE_WEIGHT, 0, 65535);
  }

  public void setBikeWeight(Float _bikeWeight) {
    setFieldValue(BIKE_WEIGHT, 0, _bikeWeight, 65535);
  }

  public Short getRemoteActionButtonsPressHold(int i) {
    return getFieldShortValue(REMOTE_ACTION_BUTTONS_PRESS_HOLD, i, 65535);
  }

  public void setRemoteActionButtonsPressHold(int i, Short _remoteActionButtonsPressHold) {
    setFieldValue(REMOTE_ACTION_BUTTONS_PRESS_HOLD, i, _remoteActionButtonsPressHold, 65535);
  }

  public int getRemoteActionButtonsPressHoldValue() {
    return getNumFieldValues(REMOTE_ACTION_BUTTONS_PRESS_HOLD, 65535);
  }

  public Short[] getRemoteActionButtonsPressHoldArray() {
    return getFieldShortValues(REMOTE_ACTION_BUTTONS_PRESS_HOLD, 65535);
  }

  public Short[] getBleAddressArray() {
    // Returns all BLE address bytes at once as Shorts, since the field is UINT8.
    return getFieldShortValues(BLE_ADDRESS, 65535);
  }

  public Bool getAutoCrankLength() {
    // Bool getters share one shape: read the raw short at index 0, return null when it is missing,
    // otherwise map it with Bool.fromValue.
    Short v = getFieldShortValue(AUTO_CRANK_LENGTH, 0, 65535);
    if (v == null) {
      return null;
    }
    return Bool.fromValue(v);
  }

  public void setAutoCrankLength(Bool _autoCrankLength) {
    // Bool setters store the wrapper's value field, so passing null throws NullPointerException.
    setFieldValue(AUTO_CRANK_LENGTH, 0, _autoCrankLength.value, 65535);
  }

  public Long getAntChannelId() {
    // Long matches the 32-bit code 140 used for ant_channel_id in the field table.
    return getFieldLongValue(ANT_CHANNEL_ID, 0, 65535);
  }

  public void setAntChannelId(Long _antChannelId) {
    setFieldValue(ANT_CHANNEL_ID, 0, _antChannelId, 65535);
  }

  public Float getCalFactor() {
    // Float because cal_factor has scale 10.
    return getFieldFloatValue(CAL_FACTOR, 0, 65535);
  }

  public void setCalFactor(Float _calFactor) {
    setFieldValue(CAL_FACTOR, 0, _calFactor, 65535);
  }

  public Float getCrankLength() {
    // Float because crank_length carries both scale 2 and offset -110.
    return getFieldFloatValue(CRANK_LENGTH, 0, 65535);
  }

  public void setCrankLength(Float _crankLength) {
    setFieldValue(CRANK_LENGTH, 0, _crankLength, 65535);
  }

  public Float getCustomWheelsize() {
    return getFieldFloatValue(CUSTOM_WHEELSIZE, 0, 65535);
  }

  public void setCustomWheelsize(Float _customWheelsize) {
    setFieldValue(CUSTOM_WHEELSIZE, 0, _customWheelsize, 65535);
  }

  public void setMessageIndex(Integer _messageIndex) {
    // Writes message_index, field 254 and position 0; getMessageIndex further down reads it back
    // as an Integer.
    setFieldValue(MESSAGE_INDEX, 0, _messageIndex, 65535);
  }

  public Bool getAutoWheelCal() {
    Short v = getFieldShortValue(AUTO_WHEEL_CAL, 0, 65535);
    if (v == null) {
      return null;
    }
    return Bool.fromValue(v);
  }

  public void setAutoWheelCal(Bool _autoWheelCal) {
    setFieldValue(AUTO_WHEEL_CAL, 0, _autoWheelCal.value, 65535);
  }

  public void setProduct(Integer _product) {
    // Writes the product field through the main field index 65535. setFaveroProduct and
    // setGarminProduct write the same field number through subfields 0 and 1.
    setFieldValue(PRODUCT, 0, _product, 65535);
  }

  public void setHrmCapabilitiesSupported(Short _hrmCapabilitiesSupported) {
    // Writes through the main field; setGarminHrmCapabilitiesSupported writes the same field
    // number through subfield 0.
    setFieldValue(HRM_CAPABILITIES_SUPPORTED, 0, _hrmCapabilitiesSupported, 65535);
  }

  public Short getOdometerRollover() {
    return getFieldShortValue(ODOMETER_ROLLOVER, 0, 65535);
  }

  public void setOdometerRollover(Short _odometerRollover) {
    setFieldValue(ODOMETER_ROLLOVER, 0, _odometerRollover, 65535);
  }

  /**
   * Overrides the inherited getName so that it returns the name field (field 2) of this message.
   */
  @Override public String getName() {
    return getFieldStringValue(NAME, 0, 65535);
  }

  public void setName(String _name) {
    // Stores the string as given into field NAME at index 0.
    setFieldValue(NAME, 0, _name, 65535);
  }

  public Short getAntChannelType() {
    return getFieldShortValue(ANT_CHANNEL_TYPE, 0, 65535);
  }

  public void setAntChannelType(Short _antChannelType) {
    setFieldValue(ANT_CHANNEL_TYPE, 0, _antChannelType, 65535);
  }

  public void setLog(Bool _log) {
    setFieldValue(LOG, 0, _log.value, 65535);
  }

  public Bool getAutoPowerZero() {
    Short v = getFieldShortValue(AUTO_POWER_ZERO, 0, 65535);
    if (v == null) {
      return null;
    }
    return Bool.fromValue(v);
  }

  public void setSpeedSource(Bool _speedSource) {
    setFieldValue(SPEED_SOURCE, 0, _speedSource.value, 65535);
  }

  public void setTePsEnabled(Bool _tePsEnabled) {
    setFieldValue(TE_PS_ENABLED, 0, _tePsEnabled.value, 65535);
  }

  public void setVirbRecordingMode(Short _virbRecordingMode) {
    setFieldValue(VIRB_RECORDING_MODE, 0, _virbRecordingMode, 65535);
  }

  public Bool getAutoSdmCal() {
    Short v = getFieldShortValue(AUTO_SDM_CAL, 0, 65535);
    if (v == null) {
      return null;
    }
    return Bool.fromValue(v);
  }

  public void setAutoSdmCal(Bool _autoSdmCal) {
    setFieldValue(AUTO_SDM_CAL, 0, _autoSdmCal.value, 65535);
  }

  public void setFaveroProduct(Integer _product) {
    // Subfield 0 is favero_product, whose condition is a single manufacturer code in the field
    // table.
    setFieldValue(PRODUCT, 0, _product, 0);
  }

  public void setGarminProduct(Integer _product) {
    // Subfield 1 is garmin_product, the one with four manufacturer codes attached.
    setFieldValue(PRODUCT, 0, _product, 1);
  }

  public void setManufacturer(Integer _manufacturer) {
    // Manufacturer is the field that the product and hrm capability subfield conditions test.
    setFieldValue(MANUFACTURER, 0, _manufacturer, 65535);
  }

  public String getPublicName() {
    return getFieldStringValue(PUBLIC_NAME, 0, 65535);
  }

  public void setPublicName(String _publicName) {
    setFieldValue(PUBLIC_NAME, 0, _publicName, 65535);
  }

  public void setOdometer(Float _odometer) {
    // Takes the scaled value as a Float; odometer has scale 100.
    setFieldValue(ODOMETER, 0, _odometer, 65535);
  }

  public Short getHrBeatEventType() {
    return getFieldShortValue(HR_BEAT_EVENT_TYPE, 0, 65535);
  }

  public void setHrBeatEventType(Short _hrBeatEventType) {
    setFieldValue(HR_BEAT_EVENT_TYPE, 0, _hrBeatEventType, 65535);
  }

  public Bool getBikeLightRadarCapable() {
    Short v = getFieldShortValue(BIKE_LIGHT_RADAR_CAPABLE, 0, 65535);
    if (v == null) {
      return null;
    }
    return Bool.fromValue(v);
  }

  public void setBikeLightRadarCapable(Bool _bikeLightRadarCapable) {
    setFieldValue(BIKE_LIGHT_RADAR_CAPABLE, 0, _bikeLightRadarCapable.value, 65535);
  }

  public Bool getBikeLightCameraCapable() {
    Short v = getFieldShortValue(BIKE_LIGHT_CAMERA_CAPABLE, 0, 65535);
    if (v == null) {
      return null;
    }
    return Bool.fromValue(v);
  }

  public void setBikeLightCameraCapable(Bool _bikeLightCameraCapable) {
    setFieldValue(BIKE_LIGHT_CAMERA_CAPABLE, 0, _bikeLightCameraCapable.value, 65535);
  }

  public void setPeakPowerPhasePercentage(Short _peakPowerPhasePercentage) {
    setFieldValue(PEAK_POWER_PHASE_PERCENTAGE, 0, _peakPowerPhasePercentage, 65535);
  }

  public Bool getEnabled() {
    Short v = getFieldShortValue(ENABLED, 0, 65535);
    if (v == null) {
      return null;
    }
    return Bool.fromValue(v);
  }

  public void setEnabled(Bool _enabled) {
    setFieldValue(ENABLED, 0, _enabled.value, 65535);
  }

  public Short getRemoteActionDoublePress() {
    return getFieldShortValue(REMOTE_ACTION_DOUBLE_PRESS, 0, 65535);
  }

  public void setRemoteActionDoublePress(Short _remoteActionDoublePress) {
    setFieldValue(REMOTE_ACTION_DOUBLE_PRESS, 0, _remoteActionDoublePress, 65535);
  }

  public Short getAudioRecordingMode() {
    return getFieldShortValue(AUDIO_RECORDING_MODE, 0, 65535);
  }

  public void setAudioRecordingMode(Short _audioRecordingMode) {
    setFieldValue(AUDIO_RECORDING_MODE, 0, _audioRecordingMode, 65535);
  }

  public Short getRemoteActionPress() {
    return getFieldShortValue(REMOTE_ACTION_PRESS, 0, 65535);
  }

  public void setRemoteActionPress(Short _remoteActionPress) {
    setFieldValue(REMOTE_ACTION_PRESS, 0, _remoteActionPress, 65535);
  }

  public Short getRemoteActionPressHold() {
    return getFieldShortValue(REMOTE_ACTION_PRESS_HOLD, 0, 65535);
  }

  public void setRemoteActionPressHold(Short _remoteActionPressHold) {
    setFieldValue(REMOTE_ACTION_PRESS_HOLD, 0, _remoteActionPressHold, 65535);
  }

  public Short getTransitionTimeOffset() {
    return getFieldShortValue(TRANSITION_TIME_OFFSET, 0, 65535);
  }

  public void setTransitionTimeOffset(Short _transitionTimeOffset) {
    setFieldValue(TRANSITION_TIME_OFFSET, 0, _transitionTimeOffset, 65535);
  }

  public void setVolume(Integer _volume) {
    // Writes the main volume field, scale 1, as an Integer; setVolumeCuFt and setVolumeL write the
    // scale-10 subfields.
    setFieldValue(VOLUME, 0, _volume, 65535);
  }

  public Bool getUsedForGasRate() {
    Short v = getFieldShortValue(USED_FOR_GAS_RATE, 0, 65535);
    if (v == null) {
      return null;
    }
    return Bool.fromValue(v);
  }

  public void setUsedForGasRate(Bool _usedForGasRate) {
    setFieldValue(USED_FOR_GAS_RATE, 0, _usedForGasRate.value, 65535);
  }

  public Short getVideoResolution() {
    return getFieldShortValue(VIDEO_RESOLUTION, 0, 65535);
  }

  public void setVideoResolution(Short _videoResolution) {
    setFieldValue(VIDEO_RESOLUTION, 0, _videoResolution, 65535);
  }

  public Bool getAutoSensorConfig() {
    Short v = getFieldShortValue(AUTO_SENSOR_CONFIG, 0, 65535);
    if (v == null) {
      return null;
    }
    return Bool.fromValue(v);
  }

  public void setAutoSensorConfig(Bool _autoSensorConfig) {
    setFieldValue(AUTO_SENSOR_CONFIG, 0, _autoSensorConfig.value, 65535);
  }

  public BikeLightMode getBikeLightMode(int i) {
    // Maps the raw code with BikeLightMode.fromCode, returning null when the value is missing.
    Short v = getFieldShortValue(BIKE_LIGHT_MODE, i, 65535);
    if (v == null) {
      return null;
    }
    return BikeLightMode.fromCode(v);
  }

  public void setBikeLightMode(int i, BikeLightMode _bikeLightMode) {
    // The setter stores _bikeLightMode.value, while the getters map back with fromCode.
    setFieldValue(BIKE_LIGHT_MODE, i, _bikeLightMode.value, 65535);
  }

  public int getBikeLightModeValue() {
    return getNumFieldValues(BIKE_LIGHT_MODE, 65535);
  }

  public BikeLightMode[] getBikeLightModeArray() {
    // Same shape as getBikeLightTypeArray: one fromCode call per stored element, the result the
    // same length as the raw array.
    Short[] backingArray = getFieldShortValues(BIKE_LIGHT_MODE, 65535);
    BikeLightMode[] wrapping = new BikeLightMode[backingArray.length];
    for (int i = 0; i < backingArray.length; i++) {
      wrapping[i] = BikeLightMode.fromCode(backingArray[i]);
    }
    return wrapping;
  }

  public BikeLightBeam getBikeLightBeam(int i) {
    Short v = getFieldShortValue(BIKE_LIGHT_BEAM, i, 65535);
    if (v == null) {
      return null;
    }
    return BikeLightBeam.fromValue(v);
  }

  public void setBikeLightBeam(int i, BikeLightBeam _bikeLightBeam) {
    setFieldValue(BIKE_LIGHT_BEAM, i, _bikeLightBeam.value, 65535);
  }

  public TrackingMode getAdvancedSpeedSource() {
    // Maps the raw code through TrackingMode.fromCode; the distance source getter below works the
    // same way.
    Short v = getFieldShortValue(ADVANCED_SPEED_SOURCE, 0, 65535);
    if (v == null) {
      return null;
    }
    return TrackingMode.fromCode(v);
  }

  public void setAdvancedSpeedSource(TrackingMode _advancedSpeedSource) {
    setFieldValue(ADVANCED_SPEED_SOURCE, 0, _advancedSpeedSource.code, 65535);
  }

  public TrackingMode getAdvancedDistanceSource() {
    Short v = getFieldShortValue(ADVANCED_DISTANCE_SOURCE, 0, 65535);
    if (v == null) {
      return null;
    }
    return TrackingMode.fromCode(v);
  }

  public Long getClubIdLower() {
    return getFieldLongValue(CLUB_ID_LOWER, 0, 65535);
  }

  public void setClubIdLower(Long _clubIdLower) {
    setFieldValue(CLUB_ID_LOWER, 0, _clubIdLower, 65535);
  }

  public Long getClubIdUpper() {
    return getFieldLongValue(CLUB_ID_UPPER, 0, 65535);
  }

  public void setClubIdUpper(Long _clubIdUpper) {
    setFieldValue(CLUB_ID_UPPER, 0, _clubIdUpper, 65535);
  }

  public Float getCda() {
    // Float because cda has scale 1000.
    return getFieldFloatValue(CDA, 0, 65535);
  }

  public void setCda(Float _cda) {
    setFieldValue(CDA, 0, _cda, 65535);
  }

  public Short getChecksum() {
    // Reads the checksum field as a Short, since it is registered with code 2.
    return getFieldShortValue(CHECKSUM, 0, 65535);
  }

  public void setChecksum(Short _checksum) {
    setFieldValue(CHECKSUM, 0, _checksum, 65535);
  }

  public void setAutoSetFrontGears(Bool _autoSetFrontGears) {
    setFieldValue(AUTO_SET_FRONT_GEARS, 0, _autoSetFrontGears.value, 65535);
  }

  public Short getRemoteActionButtonsPress(int i) {
    return getFieldShortValue(REMOTE_ACTION_BUTTONS_PRESS, i, 65535);
  }

  public void setRemoteActionButtonsPress(int i, Short _remoteActionButtonsPress) {
    setFieldValue(REMOTE_ACTION_BUTTONS_PRESS, i, _remoteActionButtonsPress, 65535);
  }

  public int getRemoteActionButtonsPressValue() {
    return getNumFieldValues(REMOTE_ACTION_BUTTONS_PRESS, 65535);
  }

  public Short[] getRemoteActionButtonsPressArray() {
    return getFieldShortValues(REMOTE_ACTION_BUTTONS_PRESS, 65535);
  }

  public void setGarminHrmCapabilitiesSupported(Short _garminHrmCapabilitiesSupported) {
    // Writes HRM_CAPABILITIES_SUPPORTED through subfield 0, garmin_hrm_capabilities_supported.
    setFieldValue(HRM_CAPABILITIES_SUPPORTED, 0, _garminHrmCapabilitiesSupported, 0);
  }

  public void setSdmHrmTreadmillCalFactor(Float _sdmHrmTreadmillCalFactor) {
    // Float because the field has scale 100.
    setFieldValue(SDM_HRM_TREADMILL_CAL_FACTOR, 0, _sdmHrmTreadmillCalFactor, 65535);
  }

  public void setVolumeCuFt(Float _volumeCuFt) {
    // Subfield 0 of volume is volume_cuft, tied to pressure_units 0 in the field table.
    setFieldValue(VOLUME, 0, _volumeCuFt, 0);
  }

  public void setVolumeL(Float _volumeL) {
    // Subfield 1 of volume is volume_l, tied to pressure_units 2 in the field table.
    setFieldValue(VOLUME, 0, _volumeL, 1);
  }

  public Bool getExdAutoScroll() {
    Short v = getFieldShortValue(EXD_AUTO_SCROLL, 0, 65535);
    if (v == null) {
      return null;
    }
    return Bool.fromValue(v);
  }

  public void setExdAutoScroll(Bool _exdAutoScroll) {
    setFieldValue(EXD_AUTO_SCROLL, 0, _exdAutoScroll.value, 65535);
  }

  public void setMaintenanceAlert(Bool _maintenanceAlert) {
    setFieldValue(MAINTENANCE_ALERT, 0, _maintenanceAlert.value, 65535);
  }

  public void setSupportedSensorTech(Integer _supportedSensorTech) {
    setFieldValue(SUPPORTED_SENSOR_TECH, 0, _supportedSensorTech, 65535);
  }

  public void setTransmissionPower(Short _transmissionPower) {
    setFieldValue(TRANSMISSION_POWER, 0, _transmissionPower, 65535);
  }

  public Bool getAutoSdmHrmCal() {
    Short v = getFieldShortValue(AUTO_SDM_HRM_CAL, 0, 65535);
    if (v == null) {
      return null;
    }
    return Bool.fromValue(v);
  }

  public void setAutoSdmHrmCal(Bool _autoSdmHrmCal) {
    setFieldValue(AUTO_SDM_HRM_CAL, 0, _autoSdmHrmCal.value, 65535);
  }

  public Bool getAutoSetRearGears() {
    Short v = getFieldShortValue(AUTO_SET_REAR_GEARS, 0, 65535);
    if (v == null) {
      return null;
    }
    return Bool.fromValue(v);
  }

  public void setAutoSetRearGears(Bool _autoSetRearGears) {
    setFieldValue(AUTO_SET_REAR_GEARS, 0, _autoSetRearGears.value, 65535);
  }

  public Bool getBikeRadarMfgIdPending() {
    Short v = getFieldShortValue(BIKE_RADAR_MFG_ID_PENDING, 0, 65535);
    if (v == null) {
      return null;
    }
    return Bool.fromValue(v);
  }

  public void setBikeRadarMfgIdPending(Bool _bikeRadarMfgIdPending) {
    setFieldValue(BIKE_RADAR_MFG_ID_PENDING, 0, _bikeRadarMfgIdPending.value, 65535);
  }

  public Integer getBikeLightSettings() {
    // The 16-bit bit set is returned as a single Integer; picking out individual bits is up to the
    // caller.
    return getFieldIntegerValue(BIKE_LIGHT_SETTINGS, 0, 65535);
  }

  public void setBikeLightSettings(Integer _bikeLightSettings) {
    setFieldValue(BIKE_LIGHT_SETTINGS, 0, _bikeLightSettings, 65535);
  }

  public void setMaintenanceDate(DateTime date) {
    // Stores the DateTime's timestamp; a null date throws NullPointerException on getTimestamp.
    setFieldValue(MAINTENANCE_DATE, 0, date.getTimestamp(), 65535);
  }

  public void setAdvancedDistanceSource(TrackingMode _advancedDistanceSource) {
    setFieldValue(ADVANCED_DISTANCE_SOURCE, 0, _advancedDistanceSource.code, 65535);
  }

  public void setOriginalClubType(GolfClub _originalClubType) {
    // Stores the GolfClub value, the same mapping club_type uses.
    setFieldValue(ORIGINAL_CLUB_TYPE, 0, _originalClubType.value, 65535);
  }

  public void setSensorTech(SensorTechnology _sensorTech) {
    setFieldValue(SENSOR_TECH, 0, _sensorTech.value, 65535);
  }

  public void setSensorType(WirelessSensorType _sensorType) {
    setFieldValue(SENSOR_TYPE, 0, _sensorType.value, 65535);
  }

  public void setToneFrequency(AlertToneMode _shimanoDi2ToneFrequency) {
    // Writes field SHIMANO_DI2_TONE_FREQUENCY from the AlertToneMode's code, and getToneFrequency
    // maps it back with fromCode.
    setFieldValue(SHIMANO_DI2_TONE_FREQUENCY, 0, _shimanoDi2ToneFrequency.code, 65535);
  }

  public void setLocation(SensorMountLocation _location) {
    // Stores the SensorMountLocation's code; getLocation maps it back with fromCode.
    setFieldValue(LOCATION, 0, _location.code, 65535);
  }

  public GolfClub getClubType() {
    Short v = getFieldShortValue(CLUB_TYPE, 0, 65535);
    if (v == null) {
      return null;
    }
    return GolfClub.fromValue(v);
  }

  public void setClubType(GolfClub _clubType) {
    setFieldValue(CLUB_TYPE, 0, _clubType.value, 65535);
  }

  public void setPressureUnits(PressureUnit _pressureUnits) {
    // The psi, bar, cuft and L subfield conditions test the field written here, so it ties the
    // meaning of pressure and volume readings to this value.
    setFieldValue(PRESSURE_UNITS, 0, _pressureUnits.value, 65535);
  }

  public ValueMode getExdBrightness() {
    // Maps through ValueMode.fromValue, the wrapper used for exd_brightness.
    Short v = getFieldShortValue(EXD_BRIGHTNESS, 0, 65535);
    if (v == null) {
      return null;
    }
    return ValueMode.fromValue(v);
  }

  public void setExdBrightness(ValueMode _exdBrightness) {
    setFieldValue(EXD_BRIGHTNESS, 0, _exdBrightness.value, 65535);
  }

  public ExdOperationalMode getExdOperationalMode() {
    Short v = getFieldShortValue(EXD_OPERATIONAL_MODE, 0, 65535);
    if (v == null) {
      return null;
    }
    return ExdOperationalMode.fromValue(v);
  }
  
  public void setExdOperationalMode(ExdOperationalMode _exdOperationalMode) {
    setFieldValue(EXD_OPERATIONAL_MODE, 0, _exdOperationalMode.value, 65535);
  }

  public EisMode getEisMode() {
    // Maps through EisMode.fromValue, returning null when eis_mode is missing.
    Short v = getFieldShortValue(EIS_MODE, 0, 65535);
    if (v == null) {
      return null;
    }
    return EisMode.fromValue(v);
  }

  public void setEisMode(EisMode _eisMode) {
    setFieldValue(EIS_MODE, 0, _eisMode.value, 65535);
  }

  public void setPad(Byte _pad) {
    setFieldValue(PAD, 0, _pad, 65535);
  }

  public Float getOdometer() {
    // Float because odometer has scale 100.
    return getFieldFloatValue(ODOMETER, 0, 65535);
  }

  public GolfClub getOriginalClubType() {
    Short v = getFieldShortValue(ORIGINAL_CLUB_TYPE, 0, 65535);
    if (v == null) {
      return null;
    }
    return GolfClub.fromValue(v);
  }

  public Byte getPad() {
    // Reads pad through getFieldByteValue, matching its BYTE type.
    return getFieldByteValue(PAD, 0, 65535);
  }

  public Integer getPartNumber() {
    // Integer because part_number is a scale-1, 16-bit field.
    return getFieldIntegerValue(PART_NUMBER, 0, 65535);
  }

  public void setPartNumber(Integer _partNumber) {
    setFieldValue(PART_NUMBER, 0, _partNumber, 65535);
  }

  public Short getPeakPowerPhasePercentage() {
    return getFieldShortValue(PEAK_POWER_PHASE_PERCENTAGE, 0, 65535);
  }

  public Bool getPowerCalibrationPrompt() {
    Short v = getFieldShortValue(POWER_CALIBRATION_PROMPT, 0, 65535);
    if (v == null) {
      return null;
    }
    return Bool.fromValue(v);
  }

  public void setPowerCalibrationPrompt(Bool _powerCalibrationPrompt) {
    setFieldValue(POWER_CALIBRATION_PROMPT, 0, _powerCalibrationPrompt.value, 65535);
  }

  public PressureUnit getPressureUnits() {
    // Maps with PressureUnit.fromCode, while setPressureUnits stores the enum's value field.
    Short v = getFieldShortValue(PRESSURE_UNITS, 0, 65535);
    if (v == null) {
      return null;
    }
    return PressureUnit.fromCode(v);
  }

  public Integer getProduct() {
    // Reads the main product field with subfield index 65535.
    return getFieldIntegerValue(PRODUCT, 0, 65535);
  }

  public Integer getRatedPressure() {
    // Reads the main rated_pressure field, which has no unit of its own.
    return getFieldIntegerValue(RATED_PRESSURE, 0, 65535);
  }

  public void setRatedPressure(Integer _ratedPressure) {
    setFieldValue(RATED_PRESSURE, 0, _ratedPressure, 65535);
  }

  public Integer getRatedPressurePsi() {
    // Subfield 0 is rated_pressure_psi.
    return getFieldIntegerValue(RATED_PRESSURE, 0, 0);
  }

  public void setRatedPressurePsi(Integer _ratedPressurePsi) {
    setFieldValue(RATED_PRESSURE, 0, _ratedPressurePsi, 0);
  }

  public Integer getRatedPressureBar() {
    // Subfield 1 is rated_pressure_bar.
    return getFieldIntegerValue(RATED_PRESSURE, 0, 1);
  }

  public void setRatedPressureBar(Integer _ratedPressureBar) {
    setFieldValue(RATED_PRESSURE, 0, _ratedPressureBar, 1);
  }

  public Integer getReservePressure() {
    // Reads the main reserve_pressure field, which has no unit of its own.
    return getFieldIntegerValue(RESERVE_PRESSURE, 0, 65535);
  }

  public void setReservePressure(Integer _reservePressure) {
    setFieldValue(RESERVE_PRESSURE, 0, _reservePressure, 65535);
  }

  public Integer getReservePressurePsi() {
    // Subfield 0 is reserve_pressure_psi, tied to pressure_units 0.
    return getFieldIntegerValue(RESERVE_PRESSURE, 0, 0);
  }

  public void setReservePressurePsi(Integer _reservePressurePsi) {
    setFieldValue(RESERVE_PRESSURE, 0, _reservePressurePsi, 0);
  }

  public Integer getReservePressureBar() {
    // Subfield 1 is reserve_pressure_bar, tied to pressure_units 2.
    return getFieldIntegerValue(RESERVE_PRESSURE, 0, 1);
  }

  public void setReservePressureBar(Integer _reservePressureBar) {
    setFieldValue(RESERVE_PRESSURE, 0, _reservePressureBar, 1);
  }

  public Float getRiderHeight() {
    // Float because rider_height has scale 10.
    return getFieldFloatValue(RIDER_HEIGHT, 0, 65535);
  }

  public void setRiderHeight(Float _riderHeight) {
    setFieldValue(RIDER_HEIGHT, 0, _riderHeight, 65535);
  }

  public Float getRiderWeight() {
    // Float because rider_weight has scale 100.
    return getFieldFloatValue(RIDER_WEIGHT, 0, 65535);
  }

  public void setRiderWeight(Float _riderWeight) {
    setFieldValue(RIDER_WEIGHT, 0, _riderWeight, 65535);
  }

  public Integer getFaveroProduct() {
    // Reads product through subfield 0, favero_product.
    return getFieldIntegerValue(PRODUCT, 0, 0);
  }

  public Float getSdmHrmTreadmillCalFactor() {
    return getFieldFloatValue(SDM_HRM_TREADMILL_CAL_FACTOR, 0, 65535);
  }

  public SensorTechnology getSensorTech() {
    Short v = getFieldShortValue(SENSOR_TECH, 0, 65535);
    if (v == null) {
      return null;
    }
    return SensorTechnology.fromValue(v);
  }

  public Short getGarminHrmCapabilitiesSupported() {
    // Reads hrm_capabilities_supported through subfield 0, the only subfield registered for it.
    return getFieldShortValue(HRM_CAPABILITIES_SUPPORTED, 0, 0);
  }

  public WirelessSensorType getSensorType() {
    Short v = getFieldShortValue(SENSOR_TYPE, 0, 65535);
    if (v == null) {
      return null;
    }
    return WirelessSensorType.fromValue(v);
  }

  public AlertToneMode getToneFrequency() {
    Short v = getFieldShortValue(SHIMANO_DI2_TONE_FREQUENCY, 0, 65535);
    if (v == null) {
      return null;
    }
    return AlertToneMode.fromCode(v);
  }

  public Integer getGarminProduct() {
    // Reads product through subfield 1, garmin_product.
    return getFieldIntegerValue(PRODUCT, 0, 1);
  }

  public Float getSoftwareVersion() {
    // Float because software_version has scale 100.
    return getFieldFloatValue(SOFTWARE_VERSION, 0, 65535);
  }

  public void setSoftwareVersion(Float _softwareVersion) {
    setFieldValue(SOFTWARE_VERSION, 0, _softwareVersion, 65535);
  }

  public Float getGearRatio() {
    // Float because gear_ratio has scale 100.
    return getFieldFloatValue(GEAR_RATIO, 0, 65535);
  }

  public void setGearRatio(Float _gearRatio) {
    setFieldValue(GEAR_RATIO, 0, _gearRatio, 65535);
  }

  public Integer getSpanLength() {
    // span_length, chain_length and chain_weight are scale-1 16-bit fields, so they use Integer.
    return getFieldIntegerValue(SPAN_LENGTH, 0, 65535);
  }

  public void setSpanLength(Integer _spanLength) {
    setFieldValue(SPAN_LENGTH, 0, _spanLength, 65535);
  }

  public Integer getChainLength() {
    return getFieldIntegerValue(CHAIN_LENGTH, 0, 65535);
  }

  public void setChainLength(Integer _chainLength) {
    setFieldValue(CHAIN_LENGTH, 0, _chainLength, 65535);
  }

  public Integer getChainWeight() {
    return getFieldIntegerValue(CHAIN_WEIGHT, 0, 65535);
  }

  public void setChainWeight(Integer _chainWeight) {
    setFieldValue(CHAIN_WEIGHT, 0, _chainWeight, 65535);
  }

  public Bool getSpeedSource() {
    Short v = getFieldShortValue(SPEED_SOURCE, 0, 65535);
    if (v == null) {
      return null;
    }
    return Bool.fromValue(v);
  }

  public Short getHrmCapabilitiesSupported() {
    // Reads the main hrm capability field; getGarminHrmCapabilitiesSupported reads the same field
    // number through subfield 0.
    return getFieldShortValue(HRM_CAPABILITIES_SUPPORTED, 0, 65535);
  }

  public Short getSubwaveVersion(int i) {
    // Indexed like the other multi-value fields, with subfield 65535 for the main field.
    return getFieldShortValue(SUBWAVE_VERSION, i, 65535);
  }

  public void setSubwaveVersion(int i, Short _subwaveVersion) {
    setFieldValue(SUBWAVE_VERSION, i, _subwaveVersion, 65535);
  }

  public Short[] getSubwaveVersionArray() {
    return getFieldShortValues(SUBWAVE_VERSION, 65535);
  }

  public SensorMountLocation getLocation() {
    Short v = getFieldShortValue(LOCATION, 0, 65535);
    if (v == null) {
      return null;
    }
    return SensorMountLocation.fromCode(v);
  }

  public Integer getSupportedSensorTech() {
    return getFieldIntegerValue(SUPPORTED_SENSOR_TECH, 0, 65535);
  }

  public Bool getLog() {
    Short v = getFieldShortValue(LOG, 0, 65535);
    if (v == null) {
      return null;
    }
    return Bool.fromValue(v);
  }

  public Bool getTePsEnabled() {
    Short v = getFieldShortValue(TE_PS_ENABLED, 0, 65535);
    if (v == null) {
      return null;
    }
    return Bool.fromValue(v);
  }

  public Bool getCyclingDynamicsEnabled() {
    Short v = getFieldShortValue(CYCLING_DYNAMICS_ENABLED, 0, 65535);
    if (v == null) {
      return null;
    }
    return Bool.fromValue(v);
  }

  public void setCyclingDynamicsEnabled(Bool _cyclingDynamicsEnabled) {
    setFieldValue(CYCLING_DYNAMICS_ENABLED, 0, _cyclingDynamicsEnabled.value, 65535);
  }

  public Bool getMaintenanceAlert() {
    Short v = getFieldShortValue(MAINTENANCE_ALERT, 0, 65535);
    if (v == null) {
      return null;
    }
    return Bool.fromValue(v);
  }

  public Short getTransmissionPower() {
    return getFieldShortValue(TRANSMISSION_POWER, 0, 65535);
  }

  public DateTime getMaintenanceDate() {
    // Converts the stored seconds count to a DateTime through the inherited timestampToDateTime.
    return timestampToDateTime(getFieldLongValue(MAINTENANCE_DATE, 0, 65535));
  }

  public Integer getManufacturer() {
    // Returns the manufacturer code as an Integer, the value the product subfield conditions
    // compare against.
    return getFieldIntegerValue(MANUFACTURER, 0, 65535);
  }

  public int getSubwaveVersionValue() {
    return getNumFieldValues(SUBWAVE_VERSION, 65535);
  }

  public Integer getMessageIndex() {
    return getFieldIntegerValue(MESSAGE_INDEX, 0, 65535);
  }

  public Short getVirbRecordingMode() {
    return getFieldShortValue(VIRB_RECORDING_MODE, 0, 65535);
  }

  public Integer getVolume() {
    // Scale 1, so this is the stored number itself; compare getVolumeCuFt and getVolumeL, which
    // use scale 10.
    return getFieldIntegerValue(VOLUME, 0, 65535);
  }

  public Float getVolumeCuFt() {
    // Reads volume through subfield 0, volume_cuft.
    return getFieldFloatValue(VOLUME, 0, 0);
  }

  public Float getVolumeL() {
    // Reads volume through subfield 1, volume_l.
    return getFieldFloatValue(VOLUME, 0, 1);
  }

  public Bool getAutoSetFrontGears() {
    Short v = getFieldShortValue(AUTO_SET_FRONT_GEARS, 0, 65535);
    if (v == null) {
      return null;
    }
    return Bool.fromValue(v);
  }

  public Float getAutoWheelsize() {
    // Float because auto_wheelsize has scale 1000.
    return getFieldFloatValue(AUTO_WHEELSIZE, 0, 65535);
  }

  public Short getFrontGearNum() {
    // front_gear_num is single-value at index 0, unlike the indexed front_gear field.
    return getFieldShortValue(FRONT_GEAR_NUM, 0, 65535);
  }

  public void setFrontGearNum(Short _frontGearNum) {
    setFieldValue(FRONT_GEAR_NUM, 0, _frontGearNum, 65535);
  }

  public Short getRearGearNum() {
    return getFieldShortValue(REAR_GEAR_NUM, 0, 65535);
  }

  public void setRearGearNum(Short _rearGearNum) {
    setFieldValue(REAR_GEAR_NUM, 0, _rearGearNum, 65535);
  }

  public Short getExdProductType() {
    return getFieldShortValue(EXD_PRODUCT_TYPE, 0, 65535);
  }

  public void setExdProductType(Short _exdProductType) {
    setFieldValue(EXD_PRODUCT_TYPE, 0, _exdProductType, 65535);
  }

  public void setAutoWheelsize(Float _autoWheelsize) {
    setFieldValue(AUTO_WHEELSIZE, 0, _autoWheelsize, 65535);
  }

  public void setAutoPowerZero(Bool _autoPowerZero) {
    setFieldValue(AUTO_POWER_ZERO, 0, _autoPowerZero.value, 65535);
  }

  public void setBleAddress(int i, Short _bleAddress) {
    // Writes BLE address byte i; getBleAddressValue gives the count of bytes stored.
    setFieldValue(BLE_ADDRESS, i, _bleAddress, 65535);
  }

  public Short getBleAddress(int i) {
    return getFieldShortValue(BLE_ADDRESS, i, 65535);
  }

  public int getBleAddressValue() {
    return getNumFieldValues(BLE_ADDRESS, 65535);
  }

  public Short getBleAddrType() {
    // Reads ble_addr_type as a Short from index 0 of the main field.
    return getFieldShortValue(BLE_ADDR_TYPE, 0, 65535);
  }

  public void setBleAddrType(Short _bleAddrType) {
    setFieldValue(BLE_ADDR_TYPE, 0, _bleAddrType, 65535);
  }
}
