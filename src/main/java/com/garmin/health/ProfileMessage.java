/*
 * Typed access to FIT message number 79, whose fields the static PROFILE block registers with
 * their scales, units and base types. Setters write one field each through setFieldValue and
 * getters read it back through the typed get*Value accessors, always with index 0 and the argument
 * 65535; the class declares no instance fields of its own. Fields declared with a scale other than
 * 1 are exposed as Float, unsigned integer fields use a wider Java type than their base type, and
 * enum or boolean fields are stored as Short codes and rebuilt by fromCode or fromValue. The two
 * DATE_TIME fields go through DateTime, while the other time-like fields stay raw Longs.
 */
package com.garmin.health;

import com.garmin.health.FitTypes.BaseType;

public class ProfileMessage extends FitMessage  {
  /**
   * Id constants are declared out of numeric order. The static block repeats each id as a literal,
   * so renumbering one here also needs the matching addField call changed.
   */
  public static final int MAXIMAL_MET_HEAT_ALTI_ID = 18;

	public static final int MAXIMAL_MET_UNCORRECTED_ID = 19;

	public static final int ERROR_CODE_ID = 20;

	public static final int AVERAGE_SLEEP_HRD_ID = 21;

	public static final int AVERAGE_SLEEP_MAD_ID = 22;

	public static final int TIME_ZONE_OFFSET_ID = 23;

	public static final int ANAEROBIC_WORK_CAPACITY_ID = 24;

	public static final int WAKE_TIME_ID = 25;

	public static final int SLEEP_TIME_ID = 26;

	public static final int RUNNING_ANAEROBIC_WORK_CAPACITY_ID = 27;

	public static final int CYCLING_ANAEROBIC_WORK_CAPACITY_ID = 28;

	public static final int RUNNING_MAXIMAL_TOLERABLE_DISTANCE_ID = 29;

	public static final int CYCLING_MAXIMAL_TOLERABLE_DISTANCE_ID = 30;

	public static final int LOAD_BASED_STAMINA_POTENTIAL_ID = 31;

	public static final int DISTANCE_BASED_STAMINA_POTENTIAL_ID = 32;

	public static final int RECOVERY_TIME_LATEST_ID = 33;

	public static final int MAXIMAL_MET_CONFIDENCE_INTERVAL_ID = 34;

	public static final int MAXIMAL_MET_DATE_ID = 35;

	public static final int AVERAGE_SLEEP_MAD_MEAN_RRI_ID = 36;

	public static final int ACCELERATION_GRADIENT_NOISE_LEVEL_ID = 37;

	public static final int SLEEP_NEED_ID = 38;

	public static final int PREVIOUS_WAKEUP_TIME_ID = 39;

	public static final int WHEELCHAIR_USER_ID = 40;

	public static final int RUNNING_TRAINING_HISTORY_MULTIPLIER_ID = 41;

	public static final int CYCLING_TRAINING_HISTORY_MULTIPLIER_ID = 42;

	public static final int PACK_WEIGHT_ID = 43;

	public static final int CHECKSUM_ID = 252;

	public static final int PAD_ID = 251;

	public static final int TIMESTAMP_ID = 253;

	public static final int MAX_MET_ID = 0;

	public static final int AGE_ID = 1;

	public static final int HEIGHT_ID = 2;

	public static final int WEIGHT_ID = 3;

	public static final int GENDER_ID = 4;

	public static final int ACTIVITY_CLASS_ID = 5;

	public static final int MAX_HR_ID = 6;

	public static final int FB_STATUS_ID = 7;

	public static final int RESOURCE_RECOVERY_ID = 8;

	public static final int MONTHLY_LOAD_ID = 9;

	public static final int MINIMAL_HR_ID = 10;

	public static final int ANAEROBIC_THRESHOLD_BPM_ID = 11;

	public static final int ANAEROBIC_THRESHOLD_WATTS_ID = 12;

	public static final int ANAEROBIC_THRESHOLD_KMH_ID = 13;

	public static final int MAX_BODY_STATUS_ID = 14;

	public static final int STRESS_BALANCE_ID = 15;

	public static final int DATE_ID_ID = 16;

	public static final int MAXIMAL_MET_HEAT_ID = 17;

	/**
	 * Built once at class initialization; its number 79 is the same literal the no-argument
	 * constructor passes to MessageFactory.create, so the two must change together.
	 */
	protected static final FitMessage PROFILE = new FitMessage("firstbeat_profile", 79); //$NON-NLS-1$

	static {
		PROFILE.addField(new ProfileField("timestamp", 253, 134, 1.0, 0.0, "", false, BaseType.DATE_TIME));
		// max_met has scale 1024 on a UINT16. With offset 0, FIT scaling stores value × scale, so
		// a max MET of 45.5 is raw 46592, and 64.0 would need raw 65536, one past the UINT16
		// range.
		PROFILE.addField(new ProfileField("max_met", 0, 132, 1024.0, 0.0, "", false, BaseType.UINT16));
		PROFILE.addField(new ProfileField("age", 1, 2, 1.0, 0.0, "years", false, BaseType.UINT8));
		// height uses scale 100 on a UINT8, so 1.75 m is raw 175; the one-byte raw range caps
		// heights near 2.55 m.
		PROFILE.addField(new ProfileField("height", 2, 2, 100.0, 0.0, "m", false, BaseType.UINT8));
		// Scale 10 keeps one decimal: 72.3 kg is raw 723.
		PROFILE.addField(new ProfileField("weight", 3, 132, 10.0, 0.0, "kg", false, BaseType.UINT16));
		PROFILE.addField(new ProfileField("gender", 4, 0, 1.0, 0.0, "", false, BaseType.GENDER));
		PROFILE.addField(new ProfileField("activity_class", 5, 0, 1.0, 0.0, "", false, BaseType.ACTIVITY_CLASS));
		PROFILE.addField(new ProfileField("max_hr", 6, 2, 1.0, 0.0, "", false, BaseType.UINT8));
		// fb_status is the only SINT8 field, which is why its setter and getter use Byte rather
		// than Short.
		PROFILE.addField(new ProfileField("fb_status", 7, 1, 1.0, 0.0, "", false, BaseType.SINT8));
		PROFILE.addField(new ProfileField("resource_recovery", 8, 132, 1.0, 0.0, "minutes", false, BaseType.UINT16));
		PROFILE.addField(new ProfileField("monthly_load", 9, 132, 1.0, 0.0, "", false, BaseType.UINT16));
		PROFILE.addField(new ProfileField("minimal_hr", 10, 2, 1.0, 0.0, "bpm", false, BaseType.UINT8));
		PROFILE.addField(new ProfileField("anaerobic_threshold_bpm", 11, 132, 1.0, 0.0, "bpm", false, BaseType.UINT16));
		PROFILE.addField(new ProfileField("anaerobic_threshold_watts", 12, 132, 1.0, 0.0, "watts", false, BaseType.UINT16));
		// Scale 10 again: 12.4 km/h is raw 124.
		PROFILE.addField(new ProfileField("anaerobic_threshold_kmh", 13, 132, 10.0, 0.0, "km/h", false, BaseType.UINT16));
		PROFILE.addField(new ProfileField("max_body_status", 14, 2, 1.0, 0.0, "", false, BaseType.UINT8));
		PROFILE.addField(new ProfileField("stress_balance", 15, 2, 1.0, 0.0, "", false, BaseType.UINT8));
		// date_id is a plain UINT32 rather than DATE_TIME, so its accessors handle it as a raw
		// Long with no DateTime conversion.
		PROFILE.addField(new ProfileField("date_id", 16, 134, 1.0, 0.0, "", false, BaseType.UINT32));
		// The maximal_met_* and average_sleep_* fields all use scale 65536 on SINT32, that is 16
		// fractional bits: 45.5 becomes raw 2981888, and because the type is signed, negative
		// values fit too.
		PROFILE.addField(new ProfileField("maximal_met_heat", 17, 133, 65536.0, 0.0, "", false, BaseType.SINT32));
		PROFILE.addField(new ProfileField("maximal_met_heat_alti", 18, 133, 65536.0, 0.0, "", false, BaseType.SINT32));
		PROFILE.addField(new ProfileField("maximal_met_uncorrected", 19, 133, 65536.0, 0.0, "", false, BaseType.SINT32));
		PROFILE.addField(new ProfileField("error_code", 20, 132, 1.0, 0.0, "", false, BaseType.UINT16));
		PROFILE.addField(new ProfileField("average_sleep_hrd", 21, 133, 65536.0, 0.0, "", false, BaseType.SINT32));
		PROFILE.addField(new ProfileField("average_sleep_mad", 22, 133, 65536.0, 0.0, "", false, BaseType.SINT32));
		// A signed minute count, so a value such as -300 fits where an unsigned field would not.
		PROFILE.addField(new ProfileField("time_zone_offset", 23, 131, 1.0, 0.0, "minutes", false, BaseType.SINT16));
		PROFILE.addField(new ProfileField("anaerobic_work_capacity", 24, 2, 1.0, 0.0, "percent", false, BaseType.UINT8));
		// wake_time and sleep_time are LOCALTIME_INTO_DAY values that the accessors pass through
		// as raw Longs without conversion.
		PROFILE.addField(new ProfileField("wake_time", 25, 134, 1.0, 0.0, "", false, BaseType.LOCALTIME_INTO_DAY));
		PROFILE.addField(new ProfileField("sleep_time", 26, 134, 1.0, 0.0, "", false, BaseType.LOCALTIME_INTO_DAY));
		PROFILE.addField(new ProfileField("running_anaerobic_work_capacity", 27, 2, 1.0, 0.0, "kcal", false, BaseType.UINT8));
		PROFILE.addField(new ProfileField("cycling_anaerobic_work_capacity", 28, 2, 1.0, 0.0, "kcal", false, BaseType.UINT8));
		// Distances use scale 100 on metres, which gives centimetre resolution: 1234.56 m is raw
		// 123456.
		PROFILE.addField(new ProfileField("running_maximal_tolerable_distance", 29, 134, 100.0, 0.0, "m", false, BaseType.UINT32));
		PROFILE.addField(new ProfileField("cycling_maximal_tolerable_distance", 30, 134, 100.0, 0.0, "m", false, BaseType.UINT32));
		PROFILE.addField(new ProfileField("load_based_stamina_potential", 31, 2, 1.0, 0.0, "%", false, BaseType.UINT8));
		PROFILE.addField(new ProfileField("distance_based_stamina_potential", 32, 2, 1.0, 0.0, "%", false, BaseType.UINT8));
		PROFILE.addField(new ProfileField("recovery_time_latest", 33, 132, 1.0, 0.0, "minutes", false, BaseType.UINT16));
		// Scale 1000 gives three decimals: an interval of 1.25 is raw 1250.
		PROFILE.addField(new ProfileField("maximal_met_confidence_interval", 34, 132, 1000.0, 0.0, "", false, BaseType.UINT16));
		PROFILE.addField(new ProfileField("maximal_met_date", 35, 134, 1.0, 0.0, "", false, BaseType.UINT32));
		PROFILE.addField(new ProfileField("average_sleep_mad_mean_rri", 36, 133, 65536.0, 0.0, "", false, BaseType.SINT32));
		PROFILE.addField(new ProfileField("acceleration_gradient_noise_level", 37, 131, 1.0, 0.0, "", false, BaseType.SINT16));
		PROFILE.addField(new ProfileField("sleep_need", 38, 132, 1.0, 0.0, "", false, BaseType.UINT16));
		// previous_wakeup_time is DATE_TIME like timestamp, so its accessors convert through
		// DateTime.
		PROFILE.addField(new ProfileField("previous_wakeup_time", 39, 134, 1.0, 0.0, "", false, BaseType.DATE_TIME));
		// wheelchair_user is a BOOL field, written from Bool.getCode and decoded with
		// Bool.fromCode.
		PROFILE.addField(new ProfileField("wheelchair_user", 40, 0, 1.0, 0.0, "", false, BaseType.BOOL));
		PROFILE.addField(new ProfileField("running_training_history_multiplier", 41, 2, 1.0, 0.0, "", false, BaseType.UINT8));
		PROFILE.addField(new ProfileField("cycling_training_history_multiplier", 42, 2, 1.0, 0.0, "", false, BaseType.UINT8));
		// pack_weight mirrors weight: scale 10, so 8.5 kg is raw 85.
		PROFILE.addField(new ProfileField("pack_weight", 43, 132, 10.0, 0.0, "kg", false, BaseType.UINT16));
		PROFILE.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, BaseType.CHECKSUM));
		PROFILE.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, BaseType.BYTE));
	}

	public ProfileMessage() {
		super(MessageFactory.create(79));
	}

	public void setTimestamp(DateTime timestamp) {
		// A null DateTime throws NullPointerException at getValue() before setFieldValue runs.
		setFieldValue(TIMESTAMP_ID, 0, timestamp.getValue(), 65535);
	}

	public void setAnaerobicThresholdWatts(Integer anaerobicThresholdWatts) {
		setFieldValue(ANAEROBIC_THRESHOLD_WATTS_ID, 0, anaerobicThresholdWatts, 65535);
	}

	/**
	 * age is UINT8 and passed as Short, because Java's signed byte stops at 127 while short covers
	 * the whole 0 to 255 range.
	 */
	public void setAge(Short age) {
		setFieldValue(AGE_ID, 0, age, 65535);
	}

	/**
	 * UINT16 fields such as monthly_load use Integer because Java short stops at 32767, below the
	 * UINT16 maximum of 65535.
	 */
	public void setMonthlyLoad(Integer monthlyLoad) {
		setFieldValue(MONTHLY_LOAD_ID, 0, monthlyLoad, 65535);
	}

	/**
	 * Takes the LOCALTIME_INTO_DAY value as is; no conversion is applied here, so callers supply
	 * the already-encoded number.
	 */
	public void setWakeTime(Long wakeTime) {
		setFieldValue(WAKE_TIME_ID, 0, wakeTime, 65535);
	}

	public void setHeight(Float height) {
		setFieldValue(HEIGHT_ID, 0, height, 65535);
	}

	/**
	 * Takes the value in real units as a Float; the 1024 scale belongs to the profile entry, and
	 * this method does no arithmetic itself.
	 */
	public void setMaxMet(Float maxMet) {
		setFieldValue(MAX_MET_ID, 0, maxMet, 65535);
	}

	public void setDistanceBasedStaminaPotential(Short distanceBasedStaminaPotential) {
		setFieldValue(DISTANCE_BASED_STAMINA_POTENTIAL_ID, 0, distanceBasedStaminaPotential, 65535);
	}

	public void setMaximalMetHeat(Float maximalMetHeat) {
		setFieldValue(MAXIMAL_MET_HEAT_ID, 0, maximalMetHeat, 65535);
	}

	public void setMaxBodyStatus(Short maxBodyStatus) {
		setFieldValue(MAX_BODY_STATUS_ID, 0, maxBodyStatus, 65535);
	}

	public void setMaxHr(Short maxHr) {
		setFieldValue(MAX_HR_ID, 0, maxHr, 65535);
	}

	public AthleteLevel getActivityClass() {
		// A null read returns null instead of reaching AthleteLevel.fromValue.
		Short value = getShortValue(ACTIVITY_CLASS_ID, 0, 65535);
		if(value == null) {
			return null;
		}
		return AthleteLevel.fromValue(value);
	}

	public Short getAge() {
		return getShortValue(AGE_ID, 0, 65535);
	}

	public void setWeight(Float weight) {
		setFieldValue(WEIGHT_ID, 0, weight, 65535);
	}

	public Float getAnaerobicThresholdKmh() {
		return getFloatValue(ANAEROBIC_THRESHOLD_KMH_ID, 0, 65535);
	}

	public Integer getAnaerobicThresholdWatts() {
		return getIntegerValue(ANAEROBIC_THRESHOLD_WATTS_ID, 0, 65535);
	}

	/**
	 * Wraps an existing message; this constructor body does not check that it is number 79.
	 */
	public ProfileMessage(FitMessage message) {
		super(message);
	}

	public void setGender(ProfileGender gender) {
		// Writes the enum's public value field; a null gender throws NullPointerException at that
		// field access.
		setFieldValue(GENDER_ID, 0, Short.valueOf(gender.value), 65535);
	}

	public void setDateId(Long dateId) {
		setFieldValue(DATE_ID_ID, 0, dateId, 65535);
	}

	public void setErrorCode(Integer errorCode) {
		setFieldValue(ERROR_CODE_ID, 0, errorCode, 65535);
	}

	public void setAnaerobicWorkCapacity(Short anaerobicWorkCapacity) {
		setFieldValue(ANAEROBIC_WORK_CAPACITY_ID, 0, anaerobicWorkCapacity, 65535);
	}

	public void setCyclingMaximalTolerableDistance(Float cyclingMaximalTolerableDistance) {
		setFieldValue(CYCLING_MAXIMAL_TOLERABLE_DISTANCE_ID, 0, cyclingMaximalTolerableDistance, 65535);
	}

	public void setResourceRecovery(Integer resourceRecovery) {
		setFieldValue(RESOURCE_RECOVERY_ID, 0, resourceRecovery, 65535);
	}

	public void setSleepNeed(Integer sleepNeed) {
		setFieldValue(SLEEP_NEED_ID, 0, sleepNeed, 65535);
	}

	public void setMaximalMetConfidenceInterval(Float maximalMetConfidenceInterval) {
		setFieldValue(MAXIMAL_MET_CONFIDENCE_INTERVAL_ID, 0, maximalMetConfidenceInterval, 65535);
	}

	public void setLoadBasedStaminaPotential(Short loadBasedStaminaPotential) {
		setFieldValue(LOAD_BASED_STAMINA_POTENTIAL_ID, 0, loadBasedStaminaPotential, 65535);
	}

	public void setMaximalMetHeatAlti(Float maximalMetHeatAlti) {
		setFieldValue(MAXIMAL_MET_HEAT_ALTI_ID, 0, maximalMetHeatAlti, 65535);
	}

	public void setMaximalMetUncorrected(Float maximalMetUncorrected) {
		setFieldValue(MAXIMAL_MET_UNCORRECTED_ID, 0, maximalMetUncorrected, 65535);
	}

	public void setRunningAnaerobicWorkCapacity(Short runningAnaerobicWorkCapacity) {
		setFieldValue(RUNNING_ANAEROBIC_WORK_CAPACITY_ID, 0, runningAnaerobicWorkCapacity, 65535);
	}

	public Integer getAnaerobicThresholdBpm() {
		return getIntegerValue(ANAEROBIC_THRESHOLD_BPM_ID, 0, 65535);
	}

	public void setStressBalance(Short stressBalance) {
		setFieldValue(STRESS_BALANCE_ID, 0, stressBalance, 65535);
	}

	public void setTimeZoneOffset(Short timeZoneOffset) {
		// Short holds the SINT16 range of -32768 to 32767 exactly, so no widening is needed here,
		// unlike the unsigned fields.
		setFieldValue(TIME_ZONE_OFFSET_ID, 0, timeZoneOffset, 65535);
	}

	public void setActivityClass(AthleteLevel activityClass) {
		// Stored through getValue and read back through AthleteLevel.fromValue; keep this pair
		// matched.
		setFieldValue(ACTIVITY_CLASS_ID, 0, Short.valueOf(activityClass.getValue()), 65535);
	}

	public void setAverageSleepHrd(Float averageSleepHrd) {
		setFieldValue(AVERAGE_SLEEP_HRD_ID, 0, averageSleepHrd, 65535);
	}

	public void setAverageSleepMad(Float averageSleepMad) {
		setFieldValue(AVERAGE_SLEEP_MAD_ID, 0, averageSleepMad, 65535);
	}

	public void setSleepTime(Long sleepTime) {
		setFieldValue(SLEEP_TIME_ID, 0, sleepTime, 65535);
	}

	public void setRecoveryTimeLatest(Integer recoveryTimeLatest) {
		setFieldValue(RECOVERY_TIME_LATEST_ID, 0, recoveryTimeLatest, 65535);
	}

	public void setCyclingAnaerobicWorkCapacity(Short cyclingAnaerobicWorkCapacity) {
		setFieldValue(CYCLING_ANAEROBIC_WORK_CAPACITY_ID, 0, cyclingAnaerobicWorkCapacity, 65535);
	}

	public void setCyclingTrainingHistoryMultiplier(Short cyclingTrainingHistoryMultiplier) {
		setFieldValue(CYCLING_TRAINING_HISTORY_MULTIPLIER_ID, 0, cyclingTrainingHistoryMultiplier, 65535);
	}

	public Short getAccelerationGradientNoiseLevel() {
		// acceleration_gradient_noise_level is SINT16, so Short carries its full signed range.
		return getShortValue(ACCELERATION_GRADIENT_NOISE_LEVEL_ID, 0, 65535);
	}

	public void setMinimalHr(Short minimalHr) {
		setFieldValue(MINIMAL_HR_ID, 0, minimalHr, 65535);
	}

	public void setRunningMaximalTolerableDistance(Float runningMaximalTolerableDistance) {
		// Supplied in metres as a Float; with scale 100 on a UINT32, the raw range reaches about
		// 42.9 million metres.
		setFieldValue(RUNNING_MAXIMAL_TOLERABLE_DISTANCE_ID, 0, runningMaximalTolerableDistance, 65535);
	}

	public void setRunningTrainingHistoryMultiplier(Short runningTrainingHistoryMultiplier) {
		setFieldValue(RUNNING_TRAINING_HISTORY_MULTIPLIER_ID, 0, runningTrainingHistoryMultiplier, 65535);
	}

	public void setFbStatus(Byte fbStatus) {
		setFieldValue(FB_STATUS_ID, 0, fbStatus, 65535);
	}

	public void setAccelerationGradientNoiseLevel(Short accelerationGradientNoiseLevel) {
		setFieldValue(ACCELERATION_GRADIENT_NOISE_LEVEL_ID, 0, accelerationGradientNoiseLevel, 65535);
	}

	public void setMaximalMetDate(Long maximalMetDate) {
		setFieldValue(MAXIMAL_MET_DATE_ID, 0, maximalMetDate, 65535);
	}

	public void setAverageSleepMadMeanRri(Float averageSleepMadMeanRri) {
		setFieldValue(AVERAGE_SLEEP_MAD_MEAN_RRI_ID, 0, averageSleepMadMeanRri, 65535);
	}

	public void setChecksum(Short checksum) {
		setFieldValue(CHECKSUM_ID, 0, checksum, 65535);
	}

	public void setPackWeight(Float packWeight) {
		setFieldValue(PACK_WEIGHT_ID, 0, packWeight, 65535);
	}

	public void setAnaerobicThresholdBpm(Integer anaerobicThresholdBpm) {
		setFieldValue(ANAEROBIC_THRESHOLD_BPM_ID, 0, anaerobicThresholdBpm, 65535);
	}

	public void setPreviousWakeupTime(DateTime previousWakeupTime) {
		setFieldValue(PREVIOUS_WAKEUP_TIME_ID, 0, previousWakeupTime.getValue(), 65535);
	}

	public void setAnaerobicThresholdKmh(Float anaerobicThresholdKmh) {
		setFieldValue(ANAEROBIC_THRESHOLD_KMH_ID, 0, anaerobicThresholdKmh, 65535);
	}

	public void setPad(Byte pad) {
		setFieldValue(PAD_ID, 0, pad, 65535);
	}

	public void setWheelchairUser(Bool wheelchairUser) {
		// Stores Bool.getCode as a Short, which getWheelchairUser decodes with Bool.fromCode. A
		// null argument throws NullPointerException.
		setFieldValue(WHEELCHAIR_USER_ID, 0, Short.valueOf(wheelchairUser.getCode()), 65535);
	}

	public Integer getErrorCode() {
		return getIntegerValue(ERROR_CODE_ID, 0, 65535);
	}

	public Byte getFbStatus() {
		// Byte matches the SINT8 base type's range of -128 to 127.
		return getByteValue(FB_STATUS_ID, 0, 65535);
	}

	public ProfileGender getGender() {
		Short value = getShortValue(GENDER_ID, 0, 65535);
		if(value == null) {
			return null;
		}
		return ProfileGender.fromCode(value);
	}

	public Float getHeight() {
		return getFloatValue(HEIGHT_ID, 0, 65535);
	}

	public Short getLoadBasedStaminaPotential() {
		return getShortValue(LOAD_BASED_STAMINA_POTENTIAL_ID, 0, 65535);
	}

	public Short getMaxBodyStatus() {
		return getShortValue(MAX_BODY_STATUS_ID, 0, 65535);
	}

	public Short getMaxHr() {
		// max_hr is UINT8 with scale 1, so it passes as a whole Short with no fractional part.
		return getShortValue(MAX_HR_ID, 0, 65535);
	}

	public Float getMaxMet() {
		return getFloatValue(MAX_MET_ID, 0, 65535);
	}

	public Float getMaximalMetConfidenceInterval() {
		return getFloatValue(MAXIMAL_MET_CONFIDENCE_INTERVAL_ID, 0, 65535);
	}

	public Long getMaximalMetDate() {
		// maximal_met_date, like date_id, is a UINT32 kept as a raw Long rather than a DateTime.
		return getLongValue(MAXIMAL_MET_DATE_ID, 0, 65535);
	}

	public Float getMaximalMetHeat() {
		return getFloatValue(MAXIMAL_MET_HEAT_ID, 0, 65535);
	}

	public Float getMaximalMetHeatAlti() {
		return getFloatValue(MAXIMAL_MET_HEAT_ALTI_ID, 0, 65535);
	}

	public Float getMaximalMetUncorrected() {
		return getFloatValue(MAXIMAL_MET_UNCORRECTED_ID, 0, 65535);
	}

	public Short getMinimalHr() {
		return getShortValue(MINIMAL_HR_ID, 0, 65535);
	}

	public Integer getMonthlyLoad() {
		return getIntegerValue(MONTHLY_LOAD_ID, 0, 65535);
	}

	public Float getPackWeight() {
		return getFloatValue(PACK_WEIGHT_ID, 0, 65535);
	}

	public Byte getPad() {
		return getByteValue(PAD_ID, 0, 65535);
	}

	public DateTime getPreviousWakeupTime() {
		// toDateTime is applied to the Long read from the field, mirroring the getValue() call in
		// setPreviousWakeupTime.
		return toDateTime(getLongValue(PREVIOUS_WAKEUP_TIME_ID, 0, 65535));
	}

	public Integer getRecoveryTimeLatest() {
		return getIntegerValue(RECOVERY_TIME_LATEST_ID, 0, 65535);
	}

	public Integer getResourceRecovery() {
		return getIntegerValue(RESOURCE_RECOVERY_ID, 0, 65535);
	}

	public Short getRunningAnaerobicWorkCapacity() {
		return getShortValue(RUNNING_ANAEROBIC_WORK_CAPACITY_ID, 0, 65535);
	}

	public Float getRunningMaximalTolerableDistance() {
		return getFloatValue(RUNNING_MAXIMAL_TOLERABLE_DISTANCE_ID, 0, 65535);
	}

	public Short getRunningTrainingHistoryMultiplier() {
		return getShortValue(RUNNING_TRAINING_HISTORY_MULTIPLIER_ID, 0, 65535);
	}

	public Integer getSleepNeed() {
		return getIntegerValue(SLEEP_NEED_ID, 0, 65535);
	}

	public Long getSleepTime() {
		return getLongValue(SLEEP_TIME_ID, 0, 65535);
	}

	public Short getStressBalance() {
		return getShortValue(STRESS_BALANCE_ID, 0, 65535);
	}

	public Short getTimeZoneOffset() {
		return getShortValue(TIME_ZONE_OFFSET_ID, 0, 65535);
	}

	public Long getWakeTime() {
		return getLongValue(WAKE_TIME_ID, 0, 65535);
	}

	public Float getWeight() {
		return getFloatValue(WEIGHT_ID, 0, 65535);
	}

	public Bool getWheelchairUser() {
		// A null read gives null instead of a Bool constant.
		Short value = getShortValue(WHEELCHAIR_USER_ID, 0, 65535);
		if(value == null) {
			return null;
		}
		return Bool.fromCode(value);
	}

	public DateTime getTimestamp() {
		return toDateTime(getLongValue(TIMESTAMP_ID, 0, 65535));
	}

	public Short getAnaerobicWorkCapacity() {
		return getShortValue(ANAEROBIC_WORK_CAPACITY_ID, 0, 65535);
	}

	public Float getAverageSleepHrd() {
		// Returns Float, in line with the 65536 scale declared on this SINT32 entry.
		return getFloatValue(AVERAGE_SLEEP_HRD_ID, 0, 65535);
	}

	public Float getAverageSleepMad() {
		return getFloatValue(AVERAGE_SLEEP_MAD_ID, 0, 65535);
	}

	public Float getAverageSleepMadMeanRri() {
		return getFloatValue(AVERAGE_SLEEP_MAD_MEAN_RRI_ID, 0, 65535);
	}

	public Short getChecksum() {
		return getShortValue(CHECKSUM_ID, 0, 65535);
	}

	public Short getCyclingAnaerobicWorkCapacity() {
		return getShortValue(CYCLING_ANAEROBIC_WORK_CAPACITY_ID, 0, 65535);
	}

	public Float getCyclingMaximalTolerableDistance() {
		return getFloatValue(CYCLING_MAXIMAL_TOLERABLE_DISTANCE_ID, 0, 65535);
	}

	public Short getCyclingTrainingHistoryMultiplier() {
		return getShortValue(CYCLING_TRAINING_HISTORY_MULTIPLIER_ID, 0, 65535);
	}

	public Long getDateId() {
		// Returned as the raw UINT32 Long, not converted through DateTime the way getTimestamp is.
		return getLongValue(DATE_ID_ID, 0, 65535);
	}

	public Short getDistanceBasedStaminaPotential() {
		return getShortValue(DISTANCE_BASED_STAMINA_POTENTIAL_ID, 0, 65535);
	}

}
