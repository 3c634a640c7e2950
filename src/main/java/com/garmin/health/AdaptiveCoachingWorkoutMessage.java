/*
 * Typed access to FIT message number 428: the static PROFILE entry declares its eighteen fields
 * with name, number, scale, offset, units and base type, and each setter or getter reads or writes
 * one of those fields through the inherited FitMessage accessors. Every accessor addresses its
 * field by an *_ID constant with index 0 and the argument 65535. The no-argument constructor
 * starts from the message MessageFactory.create builds for 428, while the other hands an existing
 * message to the FitMessage constructor. Enum-valued fields travel as Short codes that the getters
 * turn back into enum constants, returning null when the stored Short is null.
 */
package com.garmin.health;

import com.garmin.health.FitTypes.BaseType;

public class AdaptiveCoachingWorkoutMessage extends FitMessage {

	/**
	 * Ids 251 to 253 sit apart from the 0 to 14 workout fields. The static block repeats every id
	 * as a literal instead of using these constants, so an id changed here must also be changed in
	 * its addField call.
	 */
	public static final int TIMESTAMP_ID = 253;

	public static final int TYPE_ID = 0;

	public static final int WORKOUT_INDEX_ID = 1;

	public static final int STATUS_ID = 2;

	public static final int LABEL_ID = 3;

	public static final int PHRASE_ID = 4;

	public static final int TRAINING_EFFECT_ID = 5;

	public static final int ANAEROBIC_TRAINING_EFFECT_ID = 6;

	public static final int SPORT_ID = 7;

	public static final int SUB_SPORT_ID = 8;

	public static final int DURATION_ID = 9;

	public static final int LOCAL_TIMESTAMP_ID = 10;

	public static final int DSW_EXTERNAL_WORKOUT_ID = 11;

	public static final int ALTERNATIVE_SET_ID = 12;

	public static final int MULTISPORT_SET_ID = 13;

	public static final int ACTIVITY_ID_ID = 14;

	public static final int CHECKSUM_ID = 252;

	public static final int PAD_ID = 251;

	/**
	 * Built once when the class is initialized and shared by all instances; its number 428 is the
	 * same literal the no-argument constructor passes to MessageFactory.create, so the two have to
	 * change together.
	 */
	protected static final FitMessage PROFILE = new FitMessage("adaptive_coaching_workout", 428); //$NON-NLS-1$

	static {
		// Registered in id order except timestamp first and checksum and pad last. Each base type
		// decides the Java type its accessors use: Java has no unsigned types, so UINT8 fields
		// such as training_effect go through Short, UINT16 fields such as workout_index through
		// Integer.
		PROFILE.addField(new ProfileField("timestamp", 253, 134, 1.0, 0.0, "", false, BaseType.DATE_TIME));
		PROFILE.addField(new ProfileField("type", 0, 0, 1.0, 0.0, "", false, BaseType.ADAPTIVE_COACHING_WORKOUT_TYPE));
		PROFILE.addField(new ProfileField("workout_index", 1, 132, 1.0, 0.0, "", false, BaseType.UINT16));
		PROFILE.addField(new ProfileField("status", 2, 0, 1.0, 0.0, "", false, BaseType.ADAPTIVE_COACHING_WORKOUT_STATUS));
		PROFILE.addField(new ProfileField("label", 3, 0, 1.0, 0.0, "", false, BaseType.TRAINING_EFFECT_LABEL));
		PROFILE.addField(new ProfileField("phrase", 4, 0, 1.0, 0.0, "", false, BaseType.ADAPTIVE_COACHING_WORKOUT_PHRASE));
		PROFILE.addField(new ProfileField("training_effect", 5, 2, 1.0, 0.0, "", false, BaseType.UINT8));
		PROFILE.addField(new ProfileField("anaerobic_training_effect", 6, 2, 1.0, 0.0, "", false, BaseType.UINT8));
		PROFILE.addField(new ProfileField("sport", 7, 0, 1.0, 0.0, "", false, BaseType.SPORT));
		PROFILE.addField(new ProfileField("sub_sport", 8, 0, 1.0, 0.0, "", false, BaseType.SUB_SPORT));
		// duration is UINT32 and so travels as Long, because Java's int stops at 2147483647, below
		// the UINT32 maximum of 4294967295.
		PROFILE.addField(new ProfileField("duration", 9, 134, 1.0, 0.0, "", false, BaseType.UINT32));
		PROFILE.addField(new ProfileField("local_timestamp", 10, 134, 1.0, 0.0, "", false, BaseType.LOCAL_DATE_TIME));
		PROFILE.addField(new ProfileField("dsw_external_workout", 11, 132, 1.0, 0.0, "", false, BaseType.UINT16));
		PROFILE.addField(new ProfileField("alternative_set", 12, 2, 1.0, 0.0, "", false, BaseType.UINT8));
		PROFILE.addField(new ProfileField("multisport_set", 13, 2, 1.0, 0.0, "", false, BaseType.UINT8));
		// activity_id is declared DATE_TIME like timestamp, which is why its accessors convert
		// through DateTime instead of taking a raw Long the way local_timestamp does.
		PROFILE.addField(new ProfileField("activity_id", 14, 134, 1.0, 0.0, "", false, BaseType.DATE_TIME));
		PROFILE.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, BaseType.CHECKSUM));
		PROFILE.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, BaseType.BYTE));
	}

	public AdaptiveCoachingWorkoutMessage() {
		super(MessageFactory.create(428));
	}

	public void setTimestamp(DateTime timestamp) {
		// Stores the result of getValue(); a null timestamp throws NullPointerException here
		// before anything is written.
		setFieldValue(TIMESTAMP_ID, 0, timestamp.getValue(), 65535);
	}

	public void setWorkoutIndex(Integer workoutIndex) {
		setFieldValue(WORKOUT_INDEX_ID, 0, workoutIndex, 65535);
	}

	public void setAnaerobicTrainingEffect(Short anaerobicTrainingEffect) {
		setFieldValue(ANAEROBIC_TRAINING_EFFECT_ID, 0, anaerobicTrainingEffect, 65535);
	}

	/**
	 * This constructor body checks nothing about the message number, so any FitMessage is accepted
	 * at this level.
	 */
	public AdaptiveCoachingWorkoutMessage(FitMessage message) {
		super(message);
	}

	public void setType(RequirementType type) {
		// Stores the enum's code as a Short and getType decodes with RequirementType.fromCode, so
		// both directions are code-based. A null type throws NullPointerException before
		// setFieldValue runs.
		setFieldValue(TYPE_ID, 0, Short.valueOf(type.getCode()), 65535);
	}

	public void setDuration(Long duration) {
		setFieldValue(DURATION_ID, 0, duration, 65535);
	}

	public void setLocalTimestamp(Long localTimestamp) {
		setFieldValue(LOCAL_TIMESTAMP_ID, 0, localTimestamp, 65535);
	}

	public void setStatus(WorkoutCompletionStatus status) {
		// Status is written with getCode and read with WorkoutCompletionStatus.fromCode, a matched
		// pair.
		setFieldValue(STATUS_ID, 0, Short.valueOf(status.getCode()), 65535);
	}

	public void setAlternativeSet(Short alternativeSet) {
		setFieldValue(ALTERNATIVE_SET_ID, 0, alternativeSet, 65535);
	}

	public void setLabel(TrainingIntensityZone label) {
		setFieldValue(LABEL_ID, 0, Short.valueOf(label.getCode()), 65535);
	}

	public void setActivityId(DateTime activityId) {
		setFieldValue(ACTIVITY_ID_ID, 0, activityId.getValue(), 65535);
	}

	/**
	 * The phrase is stored through getValue and read back with AdaptiveCoachingPhrase.fromValue. Keep
	 * this pair matched, not getCode and fromCode.
	 */
	public void setPhrase(AdaptiveCoachingPhrase phrase) {
		setFieldValue(PHRASE_ID, 0, Short.valueOf(phrase.getValue()), 65535);
	}

	public void setSport(Sport sport) {
		// Sport and sub-sport write the public value field and read back through fromValue on the
		// same enum.
		setFieldValue(SPORT_ID, 0, Short.valueOf(sport.value), 65535);
	}

	public void setSubSport(SubSport subSport) {
		setFieldValue(SUB_SPORT_ID, 0, Short.valueOf(subSport.value), 65535);
	}

	public void setDswExternalWorkout(Integer dswExternalWorkout) {
		setFieldValue(DSW_EXTERNAL_WORKOUT_ID, 0, dswExternalWorkout, 65535);
	}

	public void setPad(Byte pad) {
		setFieldValue(PAD_ID, 0, pad, 65535);
	}

	public Integer getWorkoutIndex() {
		return getIntegerValue(WORKOUT_INDEX_ID, 0, 65535);
	}

	public void setChecksum(Short checksum) {
		setFieldValue(CHECKSUM_ID, 0, checksum, 65535);
	}

	public void setMultisportSet(Short multisportSet) {
		setFieldValue(MULTISPORT_SET_ID, 0, multisportSet, 65535);
	}

	public void setTrainingEffect(Short trainingEffect) {
		setFieldValue(TRAINING_EFFECT_ID, 0, trainingEffect, 65535);
	}

	public DateTime getTimestamp() {
		return toDateTime(getLongValue(TIMESTAMP_ID, 0, 65535));
	}

	public DateTime getActivityId() {
		return toDateTime(getLongValue(ACTIVITY_ID_ID, 0, 65535));
	}

	public Short getAlternativeSet() {
		return getShortValue(ALTERNATIVE_SET_ID, 0, 65535);
	}

	public Short getAnaerobicTrainingEffect() {
		return getShortValue(ANAEROBIC_TRAINING_EFFECT_ID, 0, 65535);
	}

	public Short getChecksum() {
		return getShortValue(CHECKSUM_ID, 0, 65535);
	}

	public Integer getDswExternalWorkout() {
		return getIntegerValue(DSW_EXTERNAL_WORKOUT_ID, 0, 65535);
	}

	public Long getDuration() {
		return getLongValue(DURATION_ID, 0, 65535);
	}

	public TrainingIntensityZone getLabel() {
		Short value = getShortValue(LABEL_ID, 0, 65535);
		// A null read is returned as null rather than passed on to fromValue, where it would be
		// unboxed.
		if(value == null) {
			return null;
		}
		return TrainingIntensityZone.fromValue(value);
	}

	public Long getLocalTimestamp() {
		return getLongValue(LOCAL_TIMESTAMP_ID, 0, 65535);
	}

	public Short getMultisportSet() {
		return getShortValue(MULTISPORT_SET_ID, 0, 65535);
	}

	public Byte getPad() {
		return getByteValue(PAD_ID, 0, 65535);
	}

	public AdaptiveCoachingPhrase getPhrase() {
		Short value = getShortValue(PHRASE_ID, 0, 65535);
		if(value == null) {
			return null;
		}
		return AdaptiveCoachingPhrase.fromValue(value);
	}

	public Sport getSport() {
		Short value = getShortValue(SPORT_ID, 0, 65535);
		if(value == null) {
			return null;
		}
		return Sport.fromValue(value);
	}

	public WorkoutCompletionStatus getStatus() {
		Short value = getShortValue(STATUS_ID, 0, 65535);
		if(value == null) {
			return null;
		}
		return WorkoutCompletionStatus.fromCode(value);
	}

	public SubSport getSubSport() {
		Short value = getShortValue(SUB_SPORT_ID, 0, 65535);
		if(value == null) {
			return null;
		}
		return SubSport.fromValue(value);
	}

	public Short getTrainingEffect() {
		return getShortValue(TRAINING_EFFECT_ID, 0, 65535);
	}

	public RequirementType getType() {
		Short value = getShortValue(TYPE_ID, 0, 65535);
		if(value == null) {
			return null;
		}
		// Mirrors setType: a null read returns null, anything else goes through fromCode.
		return RequirementType.fromCode(value);
	}

}
