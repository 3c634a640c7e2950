/*
 * Gives typed get and set access to one FIT message with global number 140, built on the generic
 * FitMessage storage it extends. A static schema, DEFINITION, is built once when the class loads
 * and records each field's number, base-type byte, scale, offset and units. Every setter hands a
 * field constant, the argument 0 and 65535 to setFieldValue. Every getter passes the same three
 * arguments to a typed reader such as getShortValue, getFloatValue, getIntegerValue, getByteValue
 * or getLongValue. Getters for enum-like fields turn the Short they read into an enum or Bool, and
 * return null when that Short is null.
 */
package com.garmin.health;

public class FirstbeatResults extends FitMessage {

    /**
     * These are FIT field numbers inside message 140, not array positions. The data fields run
     * contiguously from 0 to 72. Each one must match the number in its ProfileField below.
     */
    public static final int CORRECTED_HR = 0;
    public static final int MAXIMAL_HR = 1;
    public static final int EPOC = 2;
    public static final int TRAINING_LOAD_PEAK = 3;
    public static final int TRAINING_EFFECT = 4;
    public static final int ENERGY_EXPENDITURE = 5;
    public static final int CUMULATIVE_ENERGY_EXPENDITURE = 6;
    public static final int MAXIMAL_MET = 7;
    public static final int MAXIMAL_MET_MINUTES = 8;
    public static final int RESOURCE_RECOVERY = 9;
    public static final int VERSION = 10;
    public static final int SPORT = 11;
    public static final int SUB_SPORT = 12;
    public static final int MINIMAL_HR = 13;
    public static final int ANAEROBIC_THRESHOLD_BPM = 14;
    public static final int ANAEROBIC_THRESHOLD_WATTS = 15;
    public static final int ANAEROBIC_THRESHOLD_KMH = 16;
    public static final int DAILY_PERFORMANCE = 17;
    public static final int BODY_STATUS_INDEX = 18;
    public static final int MAX_BODY_STATUS = 19;
    public static final int ANAEROBIC_TRAINING_EFFECT = 20;
    public static final int RESPIRATORY_RATE = 21;
    public static final int AEROBIC_TRAINING_EFFECT_DESC_INDEX = 22;
    public static final int ANAEROBIC_TRAINING_EFFECT_DESC_INDEX = 23;
    public static final int MEAN_MAD = 24;
    public static final int STRESS_BALANCE = 25;
    public static final int TRAINING_LOAD_SESSION = 26;
    public static final int MAXIMAL_MET_HEAT = 27;
    public static final int MAXIMAL_MET_HEAT_ALTI = 28;
    public static final int MAXIMAL_MET_UNCORRECTED = 29;
    public static final int AVG_TEMPERATURE = 30;
    public static final int AVG_HUMIDITY = 31;
    public static final int AVG_ALTITUDE = 32;
    public static final int CORRECTIONS_FLAG = 33;
    public static final int CALIBRATED_DATA = 34;
    public static final int TOTAL_ELAPSED_TIME = 35;
    public static final int TOTAL_DISTANCE = 36;
    public static final int TRAINING_LOAD_PEAK_SUM = 37;
    public static final int TRAINING_LOAD_PEAK_ANAEROBIC = 38;
    public static final int TRAINING_LOAD_PEAK_SUM_SESSION = 39;
    public static final int TRAINING_LOAD_PEAK_ANAEROBIC_SESSION = 40;
    public static final int WORKOUT_LABEL = 41;
    public static final int HEAT_DOSE = 42;
    public static final int RECOVERY_TIME_PHYSICAL_ACTIVITY = 43;
    public static final int RECOVERY_TIME_SLEEP = 44;
    public static final int RECOVERY_TIME_STRESS_AND_RECOVERY = 45;
    public static final int RECOVERY_TIME_PHRASE = 46;
    public static final int TRAINING_PAUSED = 47;
    public static final int END_TIMESTAMP_LOCAL = 48;
    public static final int LOAD_BASED_STAMINA_POTENTIAL = 49;
    public static final int DISTANCE_BASED_STAMINA_POTENTIAL = 50;
    public static final int HR_SOURCE = 51;
    public static final int SPEED_SOURCE = 52;
    public static final int MAXIMAL_HR_ESTIMATE = 53;
    public static final int MAXIMAL_HR_ESTIMATE_RELIABILITY = 54;
    public static final int MAXIMAL_MET_CONFIDENCE_INTERVAL = 55;
    public static final int FBA_SPORT_MODE = 56;
    public static final int ASCENT_LOW_INTENSITY_MINUTES = 57;
    public static final int ASCENT_HIGH_INTENSITY_MINUTES = 58;
    public static final int MULTISPORT_SESSION = 59;
    public static final int TOTAL_ASCENT = 60;
    public static final int TOTAL_DESCENT = 61;
    public static final int AVERAGE_POWER = 62;
    public static final int AVERAGE_HEART_RATE = 63;
    public static final int USER_WEIGHT = 64;
    public static final int UNWEIGHTED_ANAEROBIC_HEART_RATE = 65;
    public static final int UNWEIGHTED_ANAEROBIC_POWER = 66;
    public static final int UNWEIGHTED_ANAEROBIC_SPEED = 67;
    public static final int DSW_EXTERNAL_WORKOUT = 68;
    public static final int ACTIVITY_RECORD_5K = 69;
    public static final int ACTIVITY_RECORD_10K = 70;
    public static final int ACTIVITY_RECORD_HALF = 71;
    public static final int ACTIVITY_RECORD_MARATHON = 72;
    /**
     * The three fields numbered above 250 sit outside the contiguous 0..72 run of data fields.
     * They are declared as 252, 251, 253, not in ascending order, so scanning this list for the
     * next free number must skip them rather than extend from the last line.
     */
    public static final int CHECKSUM = 252;
    public static final int PAD = 251;
    public static final int TIMESTAMP = 253;

    /**
     * Schema for message 140. Each ProfileField gives the name, the field number, the FIT
     * base-type byte, the scale, the offset, the units, a flag and the typed base. Accessors pass
     * only the constants above, so each constant has to equal the field number given here for the
     * same field. Renumbering one side alone breaks that pairing.
     */
    protected static final FitMessage DEFINITION = new FitMessage("firstbeat_results", 140);

    static {
        // The timestamp field is added first even though its number, 253, is the largest here. Its
        // typed base is DATE_TIME, which is why setTimestamp unwraps a DateTime with getValue()
        // and getTimestamp wraps the Long it reads with toDateTime.
        DEFINITION.addField(new ProfileField("timestamp", 253, 134, 1.0, 0.0, "", false, FitTypes.BaseType.DATE_TIME));
        // For UINT8 fields with scale 1.0 and offset 0.0, the stored number is the reading itself:
        // 150 stored means 150 bpm. The Java accessors use Short, because an unsigned byte reaches
        // 255 and Java's Byte stops at 127.
        DEFINITION.addField(new ProfileField("corrected_hr", 0, 2, 1.0, 0.0, "bpm", false, FitTypes.BaseType.UINT8));
        DEFINITION.addField(new ProfileField("maximal_hr", 1, 2, 1.0, 0.0, "bpm", false, FitTypes.BaseType.UINT8));
        // A scale of 65536 makes this a fixed-point number with 16 fractional bits under FIT's
        // rule value = raw / scale - offset. A raw 327680 reads as 5.0 and a raw 32768 as 0.5. As
        // SINT32, the readable range runs from about -32768.0 to just under 32768.0.
        DEFINITION.addField(new ProfileField("epoc", 2, 133, 65536.0, 0.0, "", false, FitTypes.BaseType.SINT32));
        DEFINITION.addField(new ProfileField("training_load_peak", 3, 133, 65536.0, 0.0, "", false, FitTypes.BaseType.SINT32));
        // A scale of 10 gives one decimal place: a raw 35 reads as 3.5. The largest UINT8 raw
        // value, 255, caps the reading at 25.5. The same pattern is used for
        // anaerobic_training_effect below.
        DEFINITION.addField(new ProfileField("training_effect", 4, 2, 10.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        DEFINITION.addField(new ProfileField("energy_expenditure", 5, 133, 65536.0, 0.0, "kcal/min", false, FitTypes.BaseType.SINT32));
        DEFINITION.addField(new ProfileField("cumulative_energy_expenditure", 6, 133, 65536.0, 0.0, "kcal", false, FitTypes.BaseType.SINT32));
        DEFINITION.addField(new ProfileField("maximal_met", 7, 133, 65536.0, 0.0, "", false, FitTypes.BaseType.SINT32));
        // SINT8 maps to Java Byte, so this count of minutes ranges from -128 to 127.
        DEFINITION.addField(new ProfileField("maximal_met_minutes", 8, 1, 1.0, 0.0, "minutes", false, FitTypes.BaseType.SINT8));
        // UINT16 fields map to Integer in the accessors, since their 0..65535 range does not fit
        // in a Java Short.
        DEFINITION.addField(new ProfileField("resource_recovery", 9, 132, 1.0, 0.0, "minutes", false, FitTypes.BaseType.UINT16));
        // A scale of 100 gives two decimal places: a raw 250 reads as 2.5. The UINT16 ceiling of
        // 65535 caps the reading at 655.35.
        DEFINITION.addField(new ProfileField("version", 10, 132, 100.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        // The base-type byte 0 appears with enum-like typed bases such as SPORT, SUB_SPORT, BOOL,
        // TRAINING_EFFECT_LABEL and the two source types. Their getters read a Short and map it
        // through the matching enum class.
        DEFINITION.addField(new ProfileField("sport", 11, 0, 1.0, 0.0, "", false, FitTypes.BaseType.SPORT));
        DEFINITION.addField(new ProfileField("sub_sport", 12, 0, 1.0, 0.0, "", false, FitTypes.BaseType.SUB_SPORT));
        DEFINITION.addField(new ProfileField("minimal_hr", 13, 2, 1.0, 0.0, "bpm", false, FitTypes.BaseType.UINT8));
        DEFINITION.addField(new ProfileField("anaerobic_threshold_bpm", 14, 132, 1.0, 0.0, "bpm", false, FitTypes.BaseType.UINT16));
        DEFINITION.addField(new ProfileField("anaerobic_threshold_watts", 15, 132, 1.0, 0.0, "watts", false, FitTypes.BaseType.UINT16));
        // A scale of 10 on a UINT16 turns a raw 145 into 14.5 km/h, so getAnaerobicThresholdKmh
        // returns a Float. Compare unweighted_anaerobic_speed, which keeps the factor of ten in
        // its units string instead.
        DEFINITION.addField(new ProfileField("anaerobic_threshold_kmh", 16, 132, 10.0, 0.0, "km/h", false, FitTypes.BaseType.UINT16));
        DEFINITION.addField(new ProfileField("daily_performance", 17, 1, 1.0, 0.0, "", false, FitTypes.BaseType.SINT8));
        DEFINITION.addField(new ProfileField("body_status_index", 18, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        DEFINITION.addField(new ProfileField("max_body_status", 19, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        DEFINITION.addField(new ProfileField("anaerobic_training_effect", 20, 2, 10.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        // This field shares the 65536 fixed-point scaling of epoc: a raw 1048576 reads as 16.0.
        DEFINITION.addField(new ProfileField("respiratory_rate", 21, 133, 65536.0, 0.0, "", false, FitTypes.BaseType.SINT32));
        DEFINITION.addField(new ProfileField("aerobic_training_effect_desc_index", 22, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        DEFINITION.addField(new ProfileField("anaerobic_training_effect_desc_index", 23, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        DEFINITION.addField(new ProfileField("mean_mad", 24, 133, 65536.0, 0.0, "", false, FitTypes.BaseType.SINT32));
        DEFINITION.addField(new ProfileField("stress_balance", 25, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        DEFINITION.addField(new ProfileField("training_load_session", 26, 133, 65536.0, 0.0, "", false, FitTypes.BaseType.SINT32));
        DEFINITION.addField(new ProfileField("maximal_met_heat", 27, 133, 65536.0, 0.0, "", false, FitTypes.BaseType.SINT32));
        DEFINITION.addField(new ProfileField("maximal_met_heat_alti", 28, 133, 65536.0, 0.0, "", false, FitTypes.BaseType.SINT32));
        DEFINITION.addField(new ProfileField("maximal_met_uncorrected", 29, 133, 65536.0, 0.0, "", false, FitTypes.BaseType.SINT32));
        // A signed byte in degrees C with scale 1, so readings cover -128 to 127.
        DEFINITION.addField(new ProfileField("avg_temperature", 30, 1, 1.0, 0.0, "C", false, FitTypes.BaseType.SINT8));
        DEFINITION.addField(new ProfileField("avg_humidity", 31, 1, 1.0, 0.0, "", false, FitTypes.BaseType.SINT8));
        // The 65536 scale on a SINT32 gives altitude in metres with 1/65536 m steps. A raw -655360
        // reads as -10.0 m.
        DEFINITION.addField(new ProfileField("avg_altitude", 32, 133, 65536.0, 0.0, "m", false, FitTypes.BaseType.SINT32));
        DEFINITION.addField(new ProfileField("corrections_flag", 33, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        // The BOOL typed base uses base-type byte 0, like the enum fields. Its setter writes
        // Bool.value and its getter maps back through Bool.fromValue.
        DEFINITION.addField(new ProfileField("calibrated_data", 34, 0, 1.0, 0.0, "", false, FitTypes.BaseType.BOOL));
        // A scale of 1000 on a UINT32 gives milliseconds read as seconds: a raw 3600000 reads as
        // 3600.0 s.
        DEFINITION.addField(new ProfileField("total_elapsed_time", 35, 134, 1000.0, 0.0, "s", false, FitTypes.BaseType.UINT32));
        // A scale of 100 gives centimetre steps: a raw 1000000 reads as 10000.0 m.
        DEFINITION.addField(new ProfileField("total_distance", 36, 134, 100.0, 0.0, "m", false, FitTypes.BaseType.UINT32));
        DEFINITION.addField(new ProfileField("training_load_peak_sum", 37, 133, 65536.0, 0.0, "", false, FitTypes.BaseType.SINT32));
        DEFINITION.addField(new ProfileField("training_load_peak_anaerobic", 38, 133, 65536.0, 0.0, "", false, FitTypes.BaseType.SINT32));
        DEFINITION.addField(new ProfileField("training_load_peak_sum_session", 39, 133, 65536.0, 0.0, "", false, FitTypes.BaseType.SINT32));
        DEFINITION.addField(new ProfileField("training_load_peak_anaerobic_session", 40, 133, 65536.0, 0.0, "", false, FitTypes.BaseType.SINT32));
        // The setter writes TrainingIntensityZone.code into this field, and the getter rebuilds
        // the zone with TrainingIntensityZone.fromValue.
        DEFINITION.addField(new ProfileField("workout_label", 41, 0, 1.0, 0.0, "", false, FitTypes.BaseType.TRAINING_EFFECT_LABEL));
        DEFINITION.addField(new ProfileField("heat_dose", 42, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        // The three recovery-time fields are SINT16 with scale 1 and no units string. They map to
        // Java Short, with a range of -32768..32767.
        DEFINITION.addField(new ProfileField("recovery_time_physical_activity", 43, 131, 1.0, 0.0, "", false, FitTypes.BaseType.SINT16));
        DEFINITION.addField(new ProfileField("recovery_time_sleep", 44, 131, 1.0, 0.0, "", false, FitTypes.BaseType.SINT16));
        DEFINITION.addField(new ProfileField("recovery_time_stress_and_recovery", 45, 131, 1.0, 0.0, "", false, FitTypes.BaseType.SINT16));
        DEFINITION.addField(new ProfileField("recovery_time_phrase", 46, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        DEFINITION.addField(new ProfileField("training_paused", 47, 0, 1.0, 0.0, "", false, FitTypes.BaseType.BOOL));
        // This uses the same base-type byte 134 as timestamp but the LOCAL_DATE_TIME typed base.
        // Its accessors pass a plain Long with no DateTime conversion.
        DEFINITION.addField(new ProfileField("end_timestamp_local", 48, 134, 1.0, 0.0, "", false, FitTypes.BaseType.LOCAL_DATE_TIME));
        // Percentages stored one per unit in a UINT8, so 0..255 is the representable range even
        // though the unit is %.
        DEFINITION.addField(new ProfileField("load_based_stamina_potential", 49, 2, 1.0, 0.0, "%", false, FitTypes.BaseType.UINT8));
        DEFINITION.addField(new ProfileField("distance_based_stamina_potential", 50, 2, 1.0, 0.0, "%", false, FitTypes.BaseType.UINT8));
        DEFINITION.addField(new ProfileField("hr_source", 51, 0, 1.0, 0.0, "", false, FitTypes.BaseType.MAX_MET_HEART_RATE_SOURCE));
        DEFINITION.addField(new ProfileField("speed_source", 52, 0, 1.0, 0.0, "", false, FitTypes.BaseType.MAX_MET_SPEED_SOURCE));
        DEFINITION.addField(new ProfileField("maximal_hr_estimate", 53, 2, 1.0, 0.0, "bpm", false, FitTypes.BaseType.UINT8));
        // A percentage in 65536 fixed point: a raw 6553600 reads as 100.0 %.
        DEFINITION.addField(new ProfileField("maximal_hr_estimate_reliability", 54, 133, 65536.0, 0.0, "%", false, FitTypes.BaseType.SINT32));
        // A scale of 1000 on a UINT16: a raw 1500 reads as 1.5, and the ceiling is 65.535.
        DEFINITION.addField(new ProfileField("maximal_met_confidence_interval", 55, 132, 1000.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        DEFINITION.addField(new ProfileField("fba_sport_mode", 56, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        DEFINITION.addField(new ProfileField("ascent_low_intensity_minutes", 57, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        DEFINITION.addField(new ProfileField("ascent_high_intensity_minutes", 58, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        DEFINITION.addField(new ProfileField("multisport_session", 59, 0, 1.0, 0.0, "", false, FitTypes.BaseType.BOOL));
        DEFINITION.addField(new ProfileField("total_ascent", 60, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        DEFINITION.addField(new ProfileField("total_descent", 61, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        DEFINITION.addField(new ProfileField("average_power", 62, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        DEFINITION.addField(new ProfileField("average_heart_rate", 63, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        DEFINITION.addField(new ProfileField("user_weight", 64, 2, 1.0, 0.0, "kg", false, FitTypes.BaseType.UINT8));
        DEFINITION.addField(new ProfileField("unweighted_anaerobic_heart_rate", 65, 2, 1.0, 0.0, "bpm", false, FitTypes.BaseType.UINT8));
        DEFINITION.addField(new ProfileField("unweighted_anaerobic_power", 66, 132, 1.0, 0.0, "W", false, FitTypes.BaseType.UINT16));
        // The scale is 1.0, so the factor of ten lives only in the units string. The Integer the
        // getter returns is tenths of km/h: 145 means 14.5 km/h. Contrast anaerobic_threshold_kmh,
        // whose scale of 10 does that division.
        DEFINITION.addField(new ProfileField("unweighted_anaerobic_speed", 67, 132, 1.0, 0.0, "km/h * 10", false, FitTypes.BaseType.UINT16));
        DEFINITION.addField(new ProfileField("dsw_external_workout", 68, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        DEFINITION.addField(new ProfileField("activity_record_5k", 69, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        DEFINITION.addField(new ProfileField("activity_record_10k", 70, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        DEFINITION.addField(new ProfileField("activity_record_half", 71, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        DEFINITION.addField(new ProfileField("activity_record_marathon", 72, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        // The checksum pairs base-type byte 2, the same byte the UINT8 fields use, with the
        // CHECKSUM typed base. Its accessors therefore use Short.
        DEFINITION.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
        // Pad pairs base-type byte 13 with the BYTE typed base, and its accessors use Java Byte.
        DEFINITION.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }

    /**
     * Builds an empty message from MessageFactory.create(140). The 140 must stay equal
     * to the global number in DEFINITION, or the accessors would address another message's layout.
     */
    public FirstbeatResults() {
        // The new instance gets its storage from the factory rather than from DEFINITION directly.
        // The field constants above then index into whatever that factory call produced.
        super(MessageFactory.create(140));
    }

    /**
     * The given message is handed to the FitMessage constructor as is, with no check of its global
     * number here. The getters and setters only line up with DEFINITION when it is a message 140.
     */
    public FirstbeatResults(FitMessage buffer) {
        super(buffer);
    }

    /** Sets field value */
  public void setTimestamp(DateTime timestamp) {
    // Calling getValue() on the argument means a null DateTime throws NullPointerException before
    // anything is written. The same applies to every setter below that unwraps an enum or Bool
    // through .value or .code.
    setFieldValue(TIMESTAMP, 0, timestamp.getValue(), 65535);
  }

  /** Sets field value */
    public void setCorrectedHr(Short correctedHr) {
        // No range check happens in this method. A Short such as 300 reaches setFieldValue
        // unchanged even though field 0 is a UINT8 holding 0..255.
        setFieldValue(CORRECTED_HR, 0, correctedHr, 65535);
    }

    /** Sets field value */
    public void setMaximalHr(Short maximalHr) {
        setFieldValue(MAXIMAL_HR, 0, maximalHr, 65535);
    }

    /** Sets field value */
    public void setEpoc(Float epoc) {
        // The Float is the reading in physical units. Under the 65536 scale in DEFINITION, 5.0
        // corresponds to a raw 327680 and 0.25 to 16384.
        setFieldValue(EPOC, 0, epoc, 65535);
    }

    /** Sets field value */
    public void setTrainingLoadPeak(Float trainingLoadPeak) {
        setFieldValue(TRAINING_LOAD_PEAK, 0, trainingLoadPeak, 65535);
    }

    /** Sets field value */
    public void setTrainingEffect(Float trainingEffect) {
        // With the scale of 10, 3.5 corresponds to a raw 35. Any reading above 25.5 needs a raw
        // value beyond the UINT8 limit of 255.
        setFieldValue(TRAINING_EFFECT, 0, trainingEffect, 65535);
    }

    /** Sets field value */
    public void setEnergyExpenditure(Float energyExpenditure) {
        setFieldValue(ENERGY_EXPENDITURE, 0, energyExpenditure, 65535);
    }

    /** Sets field value */
    public void setCumulativeEnergyExpenditure(Float cumulativeEnergyExpenditure) {
        setFieldValue(CUMULATIVE_ENERGY_EXPENDITURE, 0, cumulativeEnergyExpenditure, 65535);
    }

    /** Sets field value */
    public void setMaximalMet(Float maximalMet) {
        setFieldValue(MAXIMAL_MET, 0, maximalMet, 65535);
    }

    /** Sets field value */
    public void setMaximalMetMinutes(Byte maximalMetMinutes) {
        // Byte matches the SINT8 base type, so the caller is limited to -128..127 minutes by the
        // Java type itself.
        setFieldValue(MAXIMAL_MET_MINUTES, 0, maximalMetMinutes, 65535);
    }

    /** Sets field value */
    public void setResourceRecovery(Integer resourceRecovery) {
        // Integer is used because UINT16 values up to 65535 do not fit a Short. Nothing here
        // rejects values outside 0..65535.
        setFieldValue(RESOURCE_RECOVERY, 0, resourceRecovery, 65535);
    }

    /** Sets field value */
    public void setVersion(Float version) {
        // A version of 2.5 corresponds to a raw 250 under the scale of 100.
        setFieldValue(VERSION, 0, version, 65535);
    }

    /** Sets field value */
    public void setSport(Sport sport) {
        // Only the enum's numeric value is stored. getSport maps it back with Sport.fromValue.
        setFieldValue(SPORT, 0, sport.value, 65535);
    }

    /** Sets field value */
    public void setSubSport(SubSport subSport) {
        // Like setSport, this dereferences the enum, so a null SubSport throws instead of clearing
        // the field.
        setFieldValue(SUB_SPORT, 0, subSport.value, 65535);
    }

    /** Sets field value */
    public void setMinimalHr(Short minimalHr) {
        setFieldValue(MINIMAL_HR, 0, minimalHr, 65535);
    }

    /** Sets field value */
    public void setAnaerobicThresholdBpm(Integer anaerobicThresholdBpm) {
        setFieldValue(ANAEROBIC_THRESHOLD_BPM, 0, anaerobicThresholdBpm, 65535);
    }

    /** Sets field value */
    public void setAnaerobicThresholdWatts(Integer anaerobicThresholdWatts) {
        setFieldValue(ANAEROBIC_THRESHOLD_WATTS, 0, anaerobicThresholdWatts, 65535);
    }

    /** Sets field value */
    public void setAnaerobicThresholdKmh(Float anaerobicThresholdKmh) {
        // Pass km/h as a Float: 14.5 corresponds to a raw 145 under the scale of 10.
        setFieldValue(ANAEROBIC_THRESHOLD_KMH, 0, anaerobicThresholdKmh, 65535);
    }

    /** Sets field value */
    public void setDailyPerformance(Byte dailyPerformance) {
        setFieldValue(DAILY_PERFORMANCE, 0, dailyPerformance, 65535);
    }

    /** Sets field value */
    public void setBodyStatusIndex(Short bodyStatusIndex) {
        setFieldValue(BODY_STATUS_INDEX, 0, bodyStatusIndex, 65535);
    }

    /** Sets field value */
    public void setMaxBodyStatus(Short maxBodyStatus) {
        setFieldValue(MAX_BODY_STATUS, 0, maxBodyStatus, 65535);
    }

    /** Sets field value */
    public void setAnaerobicTrainingEffect(Float anaerobicTrainingEffect) {
        setFieldValue(ANAEROBIC_TRAINING_EFFECT, 0, anaerobicTrainingEffect, 65535);
    }

    /** Sets field value */
    public void setRespiratoryRate(Float respiratoryRate) {
        setFieldValue(RESPIRATORY_RATE, 0, respiratoryRate, 65535);
    }

    /** Sets field value */
    public void setAerobicTrainingEffectDescIndex(Short aerobicTrainingEffectDescIndex) {
        setFieldValue(AEROBIC_TRAINING_EFFECT_DESC_INDEX, 0, aerobicTrainingEffectDescIndex, 65535);
    }

    /** Sets field value */
    public void setAnaerobicTrainingEffectDescIndex(Short anaerobicTrainingEffectDescIndex) {
        setFieldValue(ANAEROBIC_TRAINING_EFFECT_DESC_INDEX, 0, anaerobicTrainingEffectDescIndex, 65535);
    }

    /** Sets field value */
    public void setMeanMad(Float meanMad) {
        setFieldValue(MEAN_MAD, 0, meanMad, 65535);
    }

    /** Sets field value */
    public void setStressBalance(Short stressBalance) {
        setFieldValue(STRESS_BALANCE, 0, stressBalance, 65535);
    }

    /** Sets field value */
    public void setTrainingLoadSession(Float trainingLoadSession) {
        setFieldValue(TRAINING_LOAD_SESSION, 0, trainingLoadSession, 65535);
    }

    /** Sets field value */
    public void setMaximalMetHeat(Float maximalMetHeat) {
        setFieldValue(MAXIMAL_MET_HEAT, 0, maximalMetHeat, 65535);
    }

    /** Sets field value */
    public void setMaximalMetHeatAlti(Float maximalMetHeatAlti) {
        setFieldValue(MAXIMAL_MET_HEAT_ALTI, 0, maximalMetHeatAlti, 65535);
    }

    /** Sets field value */
    public void setMaximalMetUncorrected(Float maximalMetUncorrected) {
        setFieldValue(MAXIMAL_MET_UNCORRECTED, 0, maximalMetUncorrected, 65535);
    }

    /** Sets field value */
    public void setAvgTemperature(Byte avgTemperature) {
        // Byte matches the SINT8 temperature field in degrees C, which keeps the value in
        // -128..127.
        setFieldValue(AVG_TEMPERATURE, 0, avgTemperature, 65535);
    }

    /** Sets field value */
    public void setAvgHumidity(Byte avgHumidity) {
        setFieldValue(AVG_HUMIDITY, 0, avgHumidity, 65535);
    }

    /** Sets field value */
    public void setAvgAltitude(Float avgAltitude) {
        // Metres as a Float. The 65536 scale in DEFINITION gives a resolution of 1/65536 m.
        setFieldValue(AVG_ALTITUDE, 0, avgAltitude, 65535);
    }

    /** Sets field value */
    public void setCorrectionsFlag(Short correctionsFlag) {
        setFieldValue(CORRECTIONS_FLAG, 0, correctionsFlag, 65535);
    }

    /** Sets field value */
    public void setCalibratedData(Bool calibratedData) {
        // Only Bool.value is written. A null Bool throws NullPointerException here.
        setFieldValue(CALIBRATED_DATA, 0, calibratedData.value, 65535);
    }

    /** Sets field value */
    public void setTotalElapsedTime(Float totalElapsedTime) {
        // Seconds as a Float: 3600.0 corresponds to a raw 3600000 under the scale of 1000.
        setFieldValue(TOTAL_ELAPSED_TIME, 0, totalElapsedTime, 65535);
    }

    /** Sets field value */
    public void setTotalDistance(Float totalDistance) {
        // Metres as a Float: 10000.0 corresponds to a raw 1000000 under the scale of 100.
        setFieldValue(TOTAL_DISTANCE, 0, totalDistance, 65535);
    }

    /** Sets field value */
    public void setTrainingLoadPeakSum(Float trainingLoadPeakSum) {
        setFieldValue(TRAINING_LOAD_PEAK_SUM, 0, trainingLoadPeakSum, 65535);
    }

    /** Sets field value */
    public void setTrainingLoadPeakAnaerobic(Float trainingLoadPeakAnaerobic) {
        setFieldValue(TRAINING_LOAD_PEAK_ANAEROBIC, 0, trainingLoadPeakAnaerobic, 65535);
    }

    /** Sets field value */
    public void setTrainingLoadPeakSumSession(Float trainingLoadPeakSumSession) {
        setFieldValue(TRAINING_LOAD_PEAK_SUM_SESSION, 0, trainingLoadPeakSumSession, 65535);
    }

    /** Sets field value */
    public void setTrainingLoadPeakAnaerobicSession(Float trainingLoadPeakAnaerobicSession) {
        setFieldValue(TRAINING_LOAD_PEAK_ANAEROBIC_SESSION, 0, trainingLoadPeakAnaerobicSession, 65535);
    }

    /** Sets field value */
    public void setWorkoutLabel(TrainingIntensityZone workoutLabel) {
        // This writes the zone's code field, while getWorkoutLabel converts back through
        // TrainingIntensityZone.fromValue.
        setFieldValue(WORKOUT_LABEL, 0, workoutLabel.code, 65535);
    }

    /** Sets field value */
    public void setHeatDose(Short heatDose) {
        setFieldValue(HEAT_DOSE, 0, heatDose, 65535);
    }

    /** Sets field value */
    public void setRecoveryTimePhysicalActivity(Short recoveryTimePhysicalActivity) {
        // Short matches the SINT16 base type of the three recovery-time fields, so negative values
        // are representable.
        setFieldValue(RECOVERY_TIME_PHYSICAL_ACTIVITY, 0, recoveryTimePhysicalActivity, 65535);
    }

    /** Sets field value */
    public void setRecoveryTimeSleep(Short recoveryTimeSleep) {
        setFieldValue(RECOVERY_TIME_SLEEP, 0, recoveryTimeSleep, 65535);
    }

    /** Sets field value */
    public void setRecoveryTimeStressAndRecovery(Short recoveryTimeStressAndRecovery) {
        setFieldValue(RECOVERY_TIME_STRESS_AND_RECOVERY, 0, recoveryTimeStressAndRecovery, 65535);
    }

    /** Sets field value */
    public void setRecoveryTimePhrase(Short recoveryTimePhrase) {
        setFieldValue(RECOVERY_TIME_PHRASE, 0, recoveryTimePhrase, 65535);
    }

    /** Sets field value */
    public void setTrainingPaused(Bool trainingPaused) {
        setFieldValue(TRAINING_PAUSED, 0, trainingPaused.value, 65535);
    }

    /** Sets field value */
    public void setEndTimestampLocal(Long endTimestampLocal) {
        // Unlike setTimestamp, this takes the Long directly instead of a DateTime. The caller
        // supplies the number already in the field's LOCAL_DATE_TIME form.
        setFieldValue(END_TIMESTAMP_LOCAL, 0, endTimestampLocal, 65535);
    }

    /** Sets field value */
    public void setLoadBasedStaminaPotential(Short loadBasedStaminaPotential) {
        setFieldValue(LOAD_BASED_STAMINA_POTENTIAL, 0, loadBasedStaminaPotential, 65535);
    }

    /** Sets field value */
    public void setDistanceBasedStaminaPotential(Short distanceBasedStaminaPotential) {
        setFieldValue(DISTANCE_BASED_STAMINA_POTENTIAL, 0, distanceBasedStaminaPotential, 65535);
    }

    /** Sets field value */
    public void setHrSource(HeartRateSensorType hrSource) {
        // The sensor type's value field is stored, and getHrSource reads it back with
        // HeartRateSensorType.fromValue.
        setFieldValue(HR_SOURCE, 0, hrSource.value, 65535);
    }

    /** Sets field value */
    public void setSpeedSource(PositionSource speedSource) {
        // PositionSource is stored through its code field. The matching getter uses
        // PositionSource.fromCode, so the two stay symmetric.
        setFieldValue(SPEED_SOURCE, 0, speedSource.code, 65535);
    }

    /** Sets field value */
    public void setMaximalHrEstimate(Short maximalHrEstimate) {
        setFieldValue(MAXIMAL_HR_ESTIMATE, 0, maximalHrEstimate, 65535);
    }

    /** Sets field value */
    public void setMaximalHrEstimateReliability(Float maximalHrEstimateReliability) {
        // A percentage as a Float: 100.0 corresponds to a raw 6553600 under the 65536 scale.
        setFieldValue(MAXIMAL_HR_ESTIMATE_RELIABILITY, 0, maximalHrEstimateReliability, 65535);
    }

    /** Sets field value */
    public void setMaximalMetConfidenceInterval(Float maximalMetConfidenceInterval) {
        // 1.5 corresponds to a raw 1500 under the scale of 1000. The UINT16 range caps the value
        // at 65.535.
        setFieldValue(MAXIMAL_MET_CONFIDENCE_INTERVAL, 0, maximalMetConfidenceInterval, 65535);
    }

    /** Sets field value */
    public void setFbaSportMode(Short fbaSportMode) {
        setFieldValue(FBA_SPORT_MODE, 0, fbaSportMode, 65535);
    }

    /** Sets field value */
    public void setAscentLowIntensityMinutes(Integer ascentLowIntensityMinutes) {
        setFieldValue(ASCENT_LOW_INTENSITY_MINUTES, 0, ascentLowIntensityMinutes, 65535);
    }

    /** Sets field value */
    public void setAscentHighIntensityMinutes(Integer ascentHighIntensityMinutes) {
        setFieldValue(ASCENT_HIGH_INTENSITY_MINUTES, 0, ascentHighIntensityMinutes, 65535);
    }

    /** Sets field value */
    public void setMultisportSession(Bool multisportSession) {
        setFieldValue(MULTISPORT_SESSION, 0, multisportSession.value, 65535);
    }

    /** Sets field value */
    public void setTotalAscent(Integer totalAscent) {
        setFieldValue(TOTAL_ASCENT, 0, totalAscent, 65535);
    }

    /** Sets field value */
    public void setTotalDescent(Integer totalDescent) {
        setFieldValue(TOTAL_DESCENT, 0, totalDescent, 65535);
    }

    /** Sets field value */
    public void setAveragePower(Integer averagePower) {
        setFieldValue(AVERAGE_POWER, 0, averagePower, 65535);
    }

    /** Sets field value */
    public void setAverageHeartRate(Short averageHeartRate) {
        setFieldValue(AVERAGE_HEART_RATE, 0, averageHeartRate, 65535);
    }

    /** Sets field value */
    public void setUserWeight(Short userWeight) {
        setFieldValue(USER_WEIGHT, 0, userWeight, 65535);
    }

    /** Sets field value */
    public void setUnweightedAnaerobicHeartRate(Short unweightedAnaerobicHeartRate) {
        setFieldValue(UNWEIGHTED_ANAEROBIC_HEART_RATE, 0, unweightedAnaerobicHeartRate, 65535);
    }

    /** Sets field value */
    public void setUnweightedAnaerobicPower(Integer unweightedAnaerobicPower) {
        setFieldValue(UNWEIGHTED_ANAEROBIC_POWER, 0, unweightedAnaerobicPower, 65535);
    }

    /** Sets field value */
    public void setUnweightedAnaerobicSpeed(Integer unweightedAnaerobicSpeed) {
        // The units string marks this as km/h times ten with scale 1, so pass 145 for 14.5 km/h.
        // The Integer is stored without further scaling.
        setFieldValue(UNWEIGHTED_ANAEROBIC_SPEED, 0, unweightedAnaerobicSpeed, 65535);
    }

    /** Sets field value */
    public void setDswExternalWorkout(Integer dswExternalWorkout) {
        setFieldValue(DSW_EXTERNAL_WORKOUT, 0, dswExternalWorkout, 65535);
    }

    /** Sets field value */
    public void setActivityRecord5k(Integer activityRecord5k) {
        setFieldValue(ACTIVITY_RECORD_5K, 0, activityRecord5k, 65535);
    }

    /** Sets field value */
    public void setActivityRecord10k(Integer activityRecord10k) {
        setFieldValue(ACTIVITY_RECORD_10K, 0, activityRecord10k, 65535);
    }

    /** Sets field value */
    public void setActivityRecordHalf(Integer activityRecordHalf) {
        setFieldValue(ACTIVITY_RECORD_HALF, 0, activityRecordHalf, 65535);
    }

    /** Sets field value */
    public void setActivityRecordMarathon(Integer activityRecordMarathon) {
        setFieldValue(ACTIVITY_RECORD_MARATHON, 0, activityRecordMarathon, 65535);
    }

    /** Sets field value */
    public void setChecksum(Short checksum) {
        // Short is used for the checksum, whose schema entry uses base-type byte 2, as the UINT8
        // fields do.
        setFieldValue(CHECKSUM, 0, checksum, 65535);
    }

    /** Sets field value */
    public void setPad(Byte pad) {
        // Byte matches the BYTE typed base given to the pad field.
        setFieldValue(PAD, 0, pad, 65535);
    }

    /** Gets field value */
  public DateTime getTimestamp() {
    // The timestamp is read as a Long because its 32-bit unsigned range exceeds Java int.
    // toDateTime then wraps that Long for the caller.
    return toDateTime(getLongValue(TIMESTAMP, 0, 65535));
  }

  /** Gets field value */
    public Short getCorrectedHr() {
        // A Short holds the full 0..255 UINT8 range, which Java's signed Byte could not.
        return getShortValue(CORRECTED_HR, 0, 65535);
    }

    /** Gets field value */
    public Short getMaximalHr() {
        return getShortValue(MAXIMAL_HR, 0, 65535);
    }

    /** Gets field value */
    public Float getEpoc() {
        // The reader returns a Float rather than the stored SINT32, matching the 65536 scale in
        // DEFINITION. A raw 327680 comes back as 5.0.
        return getFloatValue(EPOC, 0, 65535);
    }

    /** Gets field value */
    public Float getTrainingLoadPeak() {
        return getFloatValue(TRAINING_LOAD_PEAK, 0, 65535);
    }

    /** Gets field value */
    public Float getTrainingEffect() {
        // A raw 35 comes back as 3.5 under the scale of 10.
        return getFloatValue(TRAINING_EFFECT, 0, 65535);
    }

    /** Gets field value */
    public Float getEnergyExpenditure() {
        return getFloatValue(ENERGY_EXPENDITURE, 0, 65535);
    }

    /** Gets field value */
    public Float getCumulativeEnergyExpenditure() {
        return getFloatValue(CUMULATIVE_ENERGY_EXPENDITURE, 0, 65535);
    }

    /** Gets field value */
    public Float getMaximalMet() {
        return getFloatValue(MAXIMAL_MET, 0, 65535);
    }

    /** Gets field value */
    public Byte getMaximalMetMinutes() {
        // Byte fits this SINT8 field exactly, so -128..127 comes back unchanged.
        return getByteValue(MAXIMAL_MET_MINUTES, 0, 65535);
    }

    /** Gets field value */
    public Integer getResourceRecovery() {
        // Integer holds the full 0..65535 UINT16 range.
        return getIntegerValue(RESOURCE_RECOVERY, 0, 65535);
    }

    /** Gets field value */
    public Float getVersion() {
        // A raw 250 comes back as 2.5 under the scale of 100.
        return getFloatValue(VERSION, 0, 65535);
    }

    /** Gets field value */
    public Sport getSport() {
        Short value = getShortValue(SPORT, 0, 65535);
        // The null check makes sure Sport.fromValue is only called with a value that was actually
        // read. An absent field yields null from this getter.
        if (value == null) {
            return null;
        }
        return Sport.fromValue(value);
    }

    /** Gets field value */
    public SubSport getSubSport() {
        // Same null-guarded mapping as getSport, through SubSport.fromValue.
        Short value = getShortValue(SUB_SPORT, 0, 65535);
        if (value == null) {
            return null;
        }
        return SubSport.fromValue(value);
    }

    /** Gets field value */
    public Short getMinimalHr() {
        return getShortValue(MINIMAL_HR, 0, 65535);
    }

    /** Gets field value */
    public Integer getAnaerobicThresholdBpm() {
        return getIntegerValue(ANAEROBIC_THRESHOLD_BPM, 0, 65535);
    }

    /** Gets field value */
    public Integer getAnaerobicThresholdWatts() {
        return getIntegerValue(ANAEROBIC_THRESHOLD_WATTS, 0, 65535);
    }

    /** Gets field value */
    public Float getAnaerobicThresholdKmh() {
        // A raw 145 comes back as 14.5 km/h under the scale of 10.
        return getFloatValue(ANAEROBIC_THRESHOLD_KMH, 0, 65535);
    }

    /** Gets field value */
    public Byte getDailyPerformance() {
        return getByteValue(DAILY_PERFORMANCE, 0, 65535);
    }

    /** Gets field value */
    public Short getBodyStatusIndex() {
        return getShortValue(BODY_STATUS_INDEX, 0, 65535);
    }

    /** Gets field value */
    public Short getMaxBodyStatus() {
        return getShortValue(MAX_BODY_STATUS, 0, 65535);
    }

    /** Gets field value */
    public Float getAnaerobicTrainingEffect() {
        return getFloatValue(ANAEROBIC_TRAINING_EFFECT, 0, 65535);
    }

    /** Gets field value */
    public Float getRespiratoryRate() {
        return getFloatValue(RESPIRATORY_RATE, 0, 65535);
    }

    /** Gets field value */
    public Short getAerobicTrainingEffectDescIndex() {
        return getShortValue(AEROBIC_TRAINING_EFFECT_DESC_INDEX, 0, 65535);
    }

    /** Gets field value */
    public Short getAnaerobicTrainingEffectDescIndex() {
        return getShortValue(ANAEROBIC_TRAINING_EFFECT_DESC_INDEX, 0, 65535);
    }

    /** Gets field value */
    public Float getMeanMad() {
        return getFloatValue(MEAN_MAD, 0, 65535);
    }

    /** Gets field value */
    public Short getStressBalance() {
        return getShortValue(STRESS_BALANCE, 0, 65535);
    }

    /** Gets field value */
    public Float getTrainingLoadSession() {
        return getFloatValue(TRAINING_LOAD_SESSION, 0, 65535);
    }

    /** Gets field value */
    public Float getMaximalMetHeat() {
        return getFloatValue(MAXIMAL_MET_HEAT, 0, 65535);
    }

    /** Gets field value */
    public Float getMaximalMetHeatAlti() {
        return getFloatValue(MAXIMAL_MET_HEAT_ALTI, 0, 65535);
    }

    /** Gets field value */
    public Float getMaximalMetUncorrected() {
        return getFloatValue(MAXIMAL_MET_UNCORRECTED, 0, 65535);
    }

    /** Gets field value */
    public Byte getAvgTemperature() {
        // Degrees C as a signed byte, -128..127.
        return getByteValue(AVG_TEMPERATURE, 0, 65535);
    }

    /** Gets field value */
    public Byte getAvgHumidity() {
        return getByteValue(AVG_HUMIDITY, 0, 65535);
    }

    /** Gets field value */
    public Float getAvgAltitude() {
        // Metres in 1/65536 steps: a raw -655360 comes back as -10.0.
        return getFloatValue(AVG_ALTITUDE, 0, 65535);
    }

    /** Gets field value */
    public Short getCorrectionsFlag() {
        return getShortValue(CORRECTIONS_FLAG, 0, 65535);
    }

    /** Gets field value */
    public Bool getCalibratedData() {
        // An absent field gives null. A present one is turned into a Bool through Bool.fromValue.
        Short value = getShortValue(CALIBRATED_DATA, 0, 65535);
        if (value == null) {
            return null;
        }
        return Bool.fromValue(value);
    }

    /** Gets field value */
    public Float getTotalElapsedTime() {
        // A raw 3600000 comes back as 3600.0 s under the scale of 1000.
        return getFloatValue(TOTAL_ELAPSED_TIME, 0, 65535);
    }

    /** Gets field value */
    public Float getTotalDistance() {
        // A raw 1000000 comes back as 10000.0 m under the scale of 100.
        return getFloatValue(TOTAL_DISTANCE, 0, 65535);
    }

    /** Gets field value */
    public Float getTrainingLoadPeakSum() {
        return getFloatValue(TRAINING_LOAD_PEAK_SUM, 0, 65535);
    }

    /** Gets field value */
    public Float getTrainingLoadPeakAnaerobic() {
        return getFloatValue(TRAINING_LOAD_PEAK_ANAEROBIC, 0, 65535);
    }

    /** Gets field value */
    public Float getTrainingLoadPeakSumSession() {
        return getFloatValue(TRAINING_LOAD_PEAK_SUM_SESSION, 0, 65535);
    }

    /** Gets field value */
    public Float getTrainingLoadPeakAnaerobicSession() {
        return getFloatValue(TRAINING_LOAD_PEAK_ANAEROBIC_SESSION, 0, 65535);
    }

    /** Gets field value */
    public TrainingIntensityZone getWorkoutLabel() {
        // The Short is read and null-checked, then mapped with TrainingIntensityZone.fromValue.
        Short value = getShortValue(WORKOUT_LABEL, 0, 65535);
        if (value == null) {
            return null;
        }
        return TrainingIntensityZone.fromValue(value);
    }

    /** Gets field value */
    public Short getHeatDose() {
        return getShortValue(HEAT_DOSE, 0, 65535);
    }

    /** Gets field value */
    public Short getRecoveryTimePhysicalActivity() {
        // Short matches the SINT16 storage, so negative recovery times can come back.
        return getShortValue(RECOVERY_TIME_PHYSICAL_ACTIVITY, 0, 65535);
    }

    /** Gets field value */
    public Short getRecoveryTimeSleep() {
        return getShortValue(RECOVERY_TIME_SLEEP, 0, 65535);
    }

    /** Gets field value */
    public Short getRecoveryTimeStressAndRecovery() {
        return getShortValue(RECOVERY_TIME_STRESS_AND_RECOVERY, 0, 65535);
    }

    /** Gets field value */
    public Short getRecoveryTimePhrase() {
        return getShortValue(RECOVERY_TIME_PHRASE, 0, 65535);
    }

    /** Gets field value */
    public Bool getTrainingPaused() {
        // Follows the same null-then-Bool.fromValue pattern as getCalibratedData.
        Short value = getShortValue(TRAINING_PAUSED, 0, 65535);
        if (value == null) {
            return null;
        }
        return Bool.fromValue(value);
    }

    /** Gets field value */
    public Long getEndTimestampLocal() {
        // The LOCAL_DATE_TIME value is returned as the Long read, without the toDateTime wrapping
        // that getTimestamp applies.
        return getLongValue(END_TIMESTAMP_LOCAL, 0, 65535);
    }

    /** Gets field value */
    public Short getLoadBasedStaminaPotential() {
        return getShortValue(LOAD_BASED_STAMINA_POTENTIAL, 0, 65535);
    }

    /** Gets field value */
    public Short getDistanceBasedStaminaPotential() {
        return getShortValue(DISTANCE_BASED_STAMINA_POTENTIAL, 0, 65535);
    }

    /** Gets field value */
    public HeartRateSensorType getHrSource() {
        // Null-guarded mapping of the stored value through HeartRateSensorType.fromValue,
        // mirroring setHrSource.
        Short value = getShortValue(HR_SOURCE, 0, 65535);
        if (value == null) {
            return null;
        }
        return HeartRateSensorType.fromValue(value);
    }

    /** Gets field value */
    public PositionSource getSpeedSource() {
        // The Short is mapped with PositionSource.fromCode, matching setSpeedSource, which writes
        // speedSource.code.
        Short value = getShortValue(SPEED_SOURCE, 0, 65535);
        if (value == null) {
            return null;
        }
        return PositionSource.fromCode(value);
    }

    /** Gets field value */
    public Short getMaximalHrEstimate() {
        return getShortValue(MAXIMAL_HR_ESTIMATE, 0, 65535);
    }

    /** Gets field value */
    public Float getMaximalHrEstimateReliability() {
        // A raw 6553600 comes back as 100.0 % under the 65536 scale.
        return getFloatValue(MAXIMAL_HR_ESTIMATE_RELIABILITY, 0, 65535);
    }

    /** Gets field value */
    public Float getMaximalMetConfidenceInterval() {
        // A raw 1500 comes back as 1.5 under the scale of 1000.
        return getFloatValue(MAXIMAL_MET_CONFIDENCE_INTERVAL, 0, 65535);
    }

    /** Gets field value */
    public Short getFbaSportMode() {
        return getShortValue(FBA_SPORT_MODE, 0, 65535);
    }

    /** Gets field value */
    public Integer getAscentLowIntensityMinutes() {
        return getIntegerValue(ASCENT_LOW_INTENSITY_MINUTES, 0, 65535);
    }

    /** Gets field value */
    public Integer getAscentHighIntensityMinutes() {
        return getIntegerValue(ASCENT_HIGH_INTENSITY_MINUTES, 0, 65535);
    }

    /** Gets field value */
    public Bool getMultisportSession() {
        // Follows the same null-then-Bool.fromValue pattern as the other Bool fields.
        Short value = getShortValue(MULTISPORT_SESSION, 0, 65535);
        if (value == null) {
            return null;
        }
        return Bool.fromValue(value);
    }

    /** Gets field value */
    public Integer getTotalAscent() {
        return getIntegerValue(TOTAL_ASCENT, 0, 65535);
    }

    /** Gets field value */
    public Integer getTotalDescent() {
        return getIntegerValue(TOTAL_DESCENT, 0, 65535);
    }

    /** Gets field value */
    public Integer getAveragePower() {
        return getIntegerValue(AVERAGE_POWER, 0, 65535);
    }

    /** Gets field value */
    public Short getAverageHeartRate() {
        return getShortValue(AVERAGE_HEART_RATE, 0, 65535);
    }

    /** Gets field value */
    public Short getUserWeight() {
        return getShortValue(USER_WEIGHT, 0, 65535);
    }

    /** Gets field value */
    public Short getUnweightedAnaerobicHeartRate() {
        return getShortValue(UNWEIGHTED_ANAEROBIC_HEART_RATE, 0, 65535);
    }

    /** Gets field value */
    public Integer getUnweightedAnaerobicPower() {
        return getIntegerValue(UNWEIGHTED_ANAEROBIC_POWER, 0, 65535);
    }

    /** Gets field value */
    public Integer getUnweightedAnaerobicSpeed() {
        // The result is in tenths of km/h, as the units string says: 145 means 14.5 km/h. The
        // caller must divide by 10 itself.
        return getIntegerValue(UNWEIGHTED_ANAEROBIC_SPEED, 0, 65535);
    }

    /** Gets field value */
    public Integer getDswExternalWorkout() {
        return getIntegerValue(DSW_EXTERNAL_WORKOUT, 0, 65535);
    }

    /** Gets field value */
    public Integer getActivityRecord5k() {
        return getIntegerValue(ACTIVITY_RECORD_5K, 0, 65535);
    }

    /** Gets field value */
    public Integer getActivityRecord10k() {
        return getIntegerValue(ACTIVITY_RECORD_10K, 0, 65535);
    }

    /** Gets field value */
    public Integer getActivityRecordHalf() {
        return getIntegerValue(ACTIVITY_RECORD_HALF, 0, 65535);
    }

    /** Gets field value */
    public Integer getActivityRecordMarathon() {
        return getIntegerValue(ACTIVITY_RECORD_MARATHON, 0, 65535);
    }

    /** Gets field value */
    public Short getChecksum() {
        // Read as a Short, matching setChecksum and the base-type byte 2 in the schema.
        return getShortValue(CHECKSUM, 0, 65535);
    }

    /** Gets field value */
    public Byte getPad() {
        // Read as a Byte, matching setPad and the BYTE typed base in the schema.
        return getByteValue(PAD, 0, 65535);
    }
}
