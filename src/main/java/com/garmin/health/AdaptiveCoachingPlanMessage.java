package com.garmin.health;

/**
 * adaptive_coaching_training_plan message (global message number 426).
 */
public class AdaptiveCoachingPlanMessage extends FitMessage {

public static final int TIMESTAMP = 253;

public static final int TRAINING_START_DATE = 0;

public static final int TRAINING_PROGRAM = 1;

public static final int TRAINING_MODE = 2;

public static final int PRIMARY_SPORT = 3;

public static final int USER_SPORTS = 4;

public static final int START_DATE = 5;

public static final int LOCAL_START_DATE = 6;

public static final int END_DATE = 7;

public static final int LOCAL_END_DATE = 8;

public static final int CHECKSUM = 252;

public static final int PAD = 251;


/**
 * Fields are listed in the order they are added. Code that indexes PROFILE.fields depends on this
 * order.
 */
protected static final FitMessage PROFILE = new FitMessage("adaptive_coaching_training_plan", 426);
static {
    PROFILE.addField(new ProfileField("timestamp", 253, 134, 1, 0, "", false,
					        FitTypes.BaseType.DATE_TIME));
    PROFILE.addField(new ProfileField("training_start_date", 0, 134, 1, 0, "", false,
					        FitTypes.BaseType.DATE_TIME));
    PROFILE.addField(new ProfileField("training_program", 1, 0, 1, 0, "", false,
					        FitTypes.BaseType.ADAPTIVE_COACHING_TRAINING_PROGRAM));
    PROFILE.addField(new ProfileField("training_mode", 2, 0, 1, 0, "", false,
					        FitTypes.BaseType.ADAPTIVE_COACHING_TRAINING_MODE));
    // primary_sport and user_sports are sport bit sets carried as Long values, not as an enum.
    PROFILE.addField(new ProfileField("primary_sport", 3, 140, 1, 0, "", false,
					        FitTypes.BaseType.ADAPTIVE_COACHING_SPORT_BITS));
    PROFILE.addField(new ProfileField("user_sports", 4, 140, 1, 0, "", false,
					        FitTypes.BaseType.ADAPTIVE_COACHING_SPORT_BITS));
    PROFILE.addField(new ProfileField("start_date", 5, 134, 1, 0, "", false,
					        FitTypes.BaseType.DATE_TIME));
    // The local date fields are raw Long values, unlike start_date and end_date, which are wrapped
    // as DateTime.
    PROFILE.addField(new ProfileField("local_start_date", 6, 134, 1, 0, "", false,
					        FitTypes.BaseType.LOCAL_DATE_TIME));
    PROFILE.addField(new ProfileField("end_date", 7, 134, 1, 0, "", false,
					        FitTypes.BaseType.DATE_TIME));
    PROFILE.addField(new ProfileField("local_end_date", 8, 134, 1, 0, "", false,
					        FitTypes.BaseType.LOCAL_DATE_TIME));
    PROFILE.addField(new ProfileField("checksum", 252, 2, 1, 0, "", false,
					        FitTypes.BaseType.CHECKSUM));
    PROFILE.addField(new ProfileField("pad", 251, 13, 1, 0, "", false,
					        FitTypes.BaseType.BYTE));
}

	/**
	 * Create a new AdaptiveCoachingPlanMessage object.
	 */
  	public AdaptiveCoachingPlanMessage() {
		// Built from global number 426, the same number PROFILE uses.
		super(MessageFactory.create(426));
  	}

	/**
	 * Set timestamp (Field number 253).
	 * <ul>
	 * <li>Scale: 1.0</li>
	 * <li>Offset: 0.0</li>
	 * </ul>
	 */
	public void setTimestamp(DateTime value) {
		// Like every DateTime setter here, this throws on null because it calls getTimestamp() on
		// the argument.
		setFieldValue(TIMESTAMP, 0, value.getTimestamp(), 65535);
	}

	/**
	 * Set end_date (Field number 7).
	 * <ul>
	 * <li>Scale: 1.0</li>
	 * <li>Offset: 0.0</li>
	 * </ul>
	 */
	public void setEndDate(DateTime value) {
		setFieldValue(END_DATE, 0, value.getTimestamp(), 65535);
	}

	/**
	 * Set start_date (Field number 5).
	 * <ul>
	 * <li>Scale: 1.0</li>
	 * <li>Offset: 0.0</li>
	 * </ul>
	 */
	public void setStartDate(DateTime value) {
		setFieldValue(START_DATE, 0, value.getTimestamp(), 65535);
	}

	/**
	 * Set training_start_date (Field number 0).
	 * <ul>
	 * <li>Scale: 1.0</li>
	 * <li>Offset: 0.0</li>
	 * </ul>
	 */
	public void setTrainingStartDate(DateTime value) {
		setFieldValue(TRAINING_START_DATE, 0, value.getTimestamp(), 65535);
	}

	/**
	 * Create a message from an existing one.
	 */
	public AdaptiveCoachingPlanMessage(FitMessage r) {
		super(r);
	}

	/**
	 * Set training_program (Field number 1).
	 * <ul>
	 * <li>Scale: 1.0</li>
	 * <li>Offset: 0.0</li>
	 * </ul>
	 */
	public void setTrainingProgram(ImprovementStatus value) {
		// The argument is dereferenced for its value field, so null throws.
		setFieldValue(TRAINING_PROGRAM, 0, value.value, 65535);
	}

	/**
	 * Set local_end_date (Field number 8).
	 * <ul>
	 * <li>Scale: 1.0</li>
	 * <li>Offset: 0.0</li>
	 * </ul>
	 */
	public void setLocalEndDate(Long value) {
		setFieldValue(LOCAL_END_DATE, 0, value, 65535);
	}

	/**
	 * Set local_start_date (Field number 6).
	 * <ul>
	 * <li>Scale: 1.0</li>
	 * <li>Offset: 0.0</li>
	 * </ul>
	 */
	public void setLocalStartDate(Long value) {
		setFieldValue(LOCAL_START_DATE, 0, value, 65535);
	}

	/**
	 * Set primary_sport (Field number 3).
	 * <ul>
	 * <li>Scale: 1.0</li>
	 * <li>Offset: 0.0</li>
	 * </ul>
	 */
	public void setPrimarySport(Long value) {
		setFieldValue(PRIMARY_SPORT, 0, value, 65535);
	}

	/**
	 * Set training_mode (Field number 2).
	 * <ul>
	 * <li>Scale: 1.0</li>
	 * <li>Offset: 0.0</li>
	 * </ul>
	 */
	public void setTrainingMode(SessionMode value) {
		// The enum's code is stored, and getTrainingMode converts it back with fromCode. A null
		// argument throws.
		setFieldValue(TRAINING_MODE, 0, value.code, 65535);
	}

	/**
	 * Set checksum (Field number 252).
	 * <ul>
	 * <li>Scale: 1.0</li>
	 * <li>Offset: 0.0</li>
	 * </ul>
	 */
	public void setChecksum(Short value) {
		setFieldValue(CHECKSUM, 0, value, 65535);
	}

	/**
	 * Set user_sports[index].
	 */
	public void setUserSports(int index, Long value) {
		// user_sports is an array field, and index selects the element to set.
		setFieldValue(USER_SPORTS, index, value, 65535);
	}

	/**
	 * Set pad (Field number 251).
	 * <ul>
	 * <li>Scale: 1.0</li>
	 * <li>Offset: 0.0</li>
	 * </ul>
	 */
	public void setPad(Byte value) {
		setFieldValue(PAD, 0, value, 65535);
	}

	/**
	 * Get timestamp (Field number 253).
	 * <ul>
	 * <li>Scale: 1.0</li>
	 * <li>Offset: 0.0</li>
	 * </ul>
	 */
	public DateTime getTimestamp() {
		return toDateTime(getFieldLongValue(TIMESTAMP, 0, 65535));
	}

	/**
	 * Get checksum (Field number 252).
	 * <ul>
	 * <li>Scale: 1.0</li>
	 * <li>Offset: 0.0</li>
	 * </ul>
	 */
	public Short getChecksum() {
		return getFieldShortValue(CHECKSUM, 0, 65535);
	}

	/**
	 * Get end_date (Field number 7).
	 * <ul>
	 * <li>Scale: 1.0</li>
	 * <li>Offset: 0.0</li>
	 * </ul>
	 */
	public DateTime getEndDate() {
		return toDateTime(getFieldLongValue(END_DATE, 0, 65535));
	}

	/**
	 * Get local_end_date (Field number 8).
	 * <ul>
	 * <li>Scale: 1.0</li>
	 * <li>Offset: 0.0</li>
	 * </ul>
	 */
	public Long getLocalEndDate() {
		return getFieldLongValue(LOCAL_END_DATE, 0, 65535);
	}

	/**
	 * Get local_start_date (Field number 6).
	 * <ul>
	 * <li>Scale: 1.0</li>
	 * <li>Offset: 0.0</li>
	 * </ul>
	 */
	public Long getLocalStartDate() {
		return getFieldLongValue(LOCAL_START_DATE, 0, 65535);
	}

	/**
	 * Get the number of user_sports values.
	 */
	public int getNumUserSports() {
		// Gives how many user_sports elements are present, for bounding getUserSport(index).
		return getNumFieldValues(USER_SPORTS, 65535);
	}

	/**
	 * Get pad (Field number 251).
	 * <ul>
	 * <li>Scale: 1.0</li>
	 * <li>Offset: 0.0</li>
	 * </ul>
	 */
	public Byte getPad() {
		return getFieldByteValue(PAD, 0, 65535);
	}

	/**
	 * Get primary_sport (Field number 3).
	 * <ul>
	 * <li>Scale: 1.0</li>
	 * <li>Offset: 0.0</li>
	 * </ul>
	 */
	public Long getPrimarySport() {
		return getFieldLongValue(PRIMARY_SPORT, 0, 65535);
	}

	/**
	 * Get start_date (Field number 5).
	 * <ul>
	 * <li>Scale: 1.0</li>
	 * <li>Offset: 0.0</li>
	 * </ul>
	 */
	public DateTime getStartDate() {
		return toDateTime(getFieldLongValue(START_DATE, 0, 65535));
	}

	/**
	 * Get training_mode (Field number 2).
	 * <ul>
	 * <li>Scale: 1.0</li>
	 * <li>Offset: 0.0</li>
	 * </ul>
	 */
	public SessionMode getTrainingMode() {
		Short value = getFieldShortValue(TRAINING_MODE, 0, 65535);
		// Returns null when the field is absent, and the converted enum otherwise.
		return value == null ? null : SessionMode.fromCode(value);
	}

	/**
	 * Get training_program (Field number 1).
	 * <ul>
	 * <li>Scale: 1.0</li>
	 * <li>Offset: 0.0</li>
	 * </ul>
	 */
	public ImprovementStatus getTrainingProgram() {
		Short value = getFieldShortValue(TRAINING_PROGRAM, 0, 65535);
		// Returns null when the field is absent, and the converted enum otherwise.
		return value == null ? null : ImprovementStatus.fromValue(value);
	}

	/**
	 * Get training_start_date (Field number 0).
	 * <ul>
	 * <li>Scale: 1.0</li>
	 * <li>Offset: 0.0</li>
	 * </ul>
	 */
	public DateTime getTrainingStartDate() {
		return toDateTime(getFieldLongValue(TRAINING_START_DATE, 0, 65535));
	}

	/**
	 * Get user_sports array.
	 */
	public Long[] getUserSports() {
		return getFieldLongValues(USER_SPORTS, 65535);
	}

	/**
	 * Get user_sports[index].
	 */
	public Long getUserSport(int index) {
		return getFieldLongValue(USER_SPORTS, index, 65535);
	}

}
