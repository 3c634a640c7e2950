/*
 * Wraps the training interval alert message, number 74, with typed getters and setters that pass
 * field numbers to the inherited setValue and get methods. The static DEFINITION lists its fields
 * and gives active_alert_value and rest_alert_value three alternative readings each (time,
 * distance and calories), chosen by the matching alert type field. Accessors reach a reading
 * through their last argument: 0, 1 or 2 picks that subfield, and 0xFFFF is used for the field
 * itself. As a result, the overload a caller picks decides how the stored value is interpreted.
 */
package com.garmin.health;

import com.garmin.health.FitTypes.BaseType;

public class TrainingIntervalAlertMesg extends FitMessage {
	/**
	 * Field numbers used by the accessors; they repeat the literals written inline below, so both
	 * must change together.
	 */
	public static final int MESSAGE_INDEX_FIELD = 254;
	public static final int ACTIVE_ALERT_TYPE_FIELD = 1;
	public static final int ACTIVE_ALERT_VALUE_FIELD = 2;
	public static final int REST_ALERT_TYPE_FIELD = 3;
	public static final int REST_ALERT_VALUE_FIELD = 4;
	public static final int ENABLED_FIELD = 5;
	public static final int ACTIVE_ALERT_MESG_FIELD = 6;
	public static final int REST_ALERT_MESG_FIELD = 7;
	public static final int ID_FIELD = 8;
	public static final int CHECKSUM_FIELD = 252;
	public static final int PAD_FIELD = 251;

	protected static final FitMessage DEFINITION;

	static {
		DEFINITION = new FitMessage("training_interval_alert", 74);
		DEFINITION.addField(new com.garmin.health.ProfileField("message_index", 254, 0x84, 1f, 0f, "", false, BaseType.MESSAGE_INDEX));
		DEFINITION.addField(new com.garmin.health.ProfileField("active_alert_type", 1, 0x00, 1f, 0f, "", false, BaseType.ALERT_DURATION));
		DEFINITION.addField(new com.garmin.health.ProfileField("active_alert_value", 2, 0x86, 1f, 0f, "", false, BaseType.UINT32));
		// fields.get(2) must reach active_alert_value, which is both the third field added and
		// field number 2. Inserting or reordering addField calls above could attach these
		// subfields to a different field.
		DEFINITION.fields.get(2).subFields.add(new MessageDefinition("active_alert_time", 0x86, 1000f, 0f, "s"));
		// addCondition(1, k) ties subfield k to active_alert_type (field 1) holding k, so time,
		// distance and calories go with type values 0, 1 and 2; the subFields.get indices follow
		// the add order.
		DEFINITION.fields.get(2).subFields.get(0).addCondition(1, 0);
		DEFINITION.fields.get(2).subFields.add(new MessageDefinition("active_alert_distance", 0x86, 100f, 0f, "m"));
		DEFINITION.fields.get(2).subFields.get(1).addCondition(1, 1);
		DEFINITION.fields.get(2).subFields.add(new MessageDefinition("active_alert_calories", 0x86, 1f, 0f, "calories"));
		DEFINITION.fields.get(2).subFields.get(2).addCondition(1, 2);
		DEFINITION.addField(new com.garmin.health.ProfileField("rest_alert_type", 3, 0x00, 1f, 0f, "", false, BaseType.ALERT_DURATION));
		DEFINITION.addField(new com.garmin.health.ProfileField("rest_alert_value", 4, 0x86, 1f, 0f, "", false, BaseType.UINT32));
		// Same layout as field 2, with rest_alert_type (field 3) choosing the reading, and
		// fields.get(4) relying on the same add order.
		DEFINITION.fields.get(4).subFields.add(new MessageDefinition("rest_alert_time", 0x86, 1000f, 0f, "s"));
		DEFINITION.fields.get(4).subFields.get(0).addCondition(3, 0);
		DEFINITION.fields.get(4).subFields.add(new MessageDefinition("rest_alert_distance", 0x86, 100f, 0f, "m"));
		DEFINITION.fields.get(4).subFields.get(1).addCondition(3, 1);
		DEFINITION.fields.get(4).subFields.add(new MessageDefinition("rest_alert_calories", 0x86, 1f, 0f, "calories"));
		DEFINITION.fields.get(4).subFields.get(2).addCondition(3, 2);
		DEFINITION.addField(new com.garmin.health.ProfileField("enabled", 5, 0x00, 1f, 0f, "", false, BaseType.BOOL));
		DEFINITION.addField(new com.garmin.health.ProfileField("active_alert_mesg", 6, 0x07, 1f, 0f, "", false, BaseType.STRING));
		DEFINITION.addField(new com.garmin.health.ProfileField("rest_alert_mesg", 7, 0x07, 1f, 0f, "", false, BaseType.STRING));
		DEFINITION.addField(new com.garmin.health.ProfileField("id", 8, 0x86, 1f, 0f, "", false, BaseType.UINT32));
		DEFINITION.addField(new com.garmin.health.ProfileField("checksum", 252, 0x02, 1f, 0f, "", false, BaseType.CHECKSUM));
		DEFINITION.addField(new com.garmin.health.ProfileField("pad", 251, 0x0D, 1f, 0f, "", false, BaseType.BYTE));
	}

	
	/**
	 * Starts from a fresh message that MessageFactory builds for number 74, the same number given
	 * to DEFINITION.
	 */
	public TrainingIntervalAlertMesg() {
		super(MessageFactory.create(74));
	}

	public void setMessageIndex(Integer messageIndex) {
		setValue(254, 0, messageIndex, 0xFFFF);
	}

	/**
	 * Set active_alert_time value
	 * @param activeAlertValue
	 */
	public void setActiveAlertValue2(Float activeAlertValue) {
		// The Float overload goes through subfield 0, the time reading; the Long overload with the
		// same name writes the plain field through 0xFFFF.
		setValue(2, 0, activeAlertValue, 0);
	}

	/**
	 * Set active_alert_value value
	 * @param activeAlertValue
	 */
	public void setActiveAlertValue2(Long activeAlertValue) {
		setValue(2, 0, activeAlertValue, 0xFFFF);
	}

	/**
	 * Set rest_alert_time value
	 * @param restAlertValue
	 */
	public void setRestAlertValue2(Float restAlertValue) {
		setValue(4, 0, restAlertValue, 0);
	}

	
	public TrainingIntervalAlertMesg(FitMessage message) {
		super(message);
	}

	/**
	 * @return the active_alert_distance
	 */
	public Float getActiveAlertDistance() {
		return getFloatValue(2, 0, 1);
	}

	
	public String getActiveAlertMesg() {
		return getFieldStringValue(6, 0, 0xFFFF);
	}

	/**
	 * Set active_alert_type value
	 * @param activeAlertType
	 */
	public void setActiveAlertType(WorkoutDataType activeAlertType) {
		// Stores the constant's short code; a null argument throws NullPointerException on the
		// field access.
		setValue(1, 0, activeAlertType.value, 0xFFFF);
	}

	/**
	 * Set active_alert_calories value
	 * @param activeAlertValue
	 */
	public void setActiveAlertValue(Long activeAlertValue) {
		// The Long overload writes through subfield 2, calories, while the Float overload further
		// down uses subfield 1, distance. So with active_alert_type set to value 1, a distance
		// passed as a Float goes through the subfield conditioned on that type.
		setValue(2, 0, activeAlertValue, 2);
	}

	/**
	 * Set rest_alert_distance value
	 * @param restAlertValue
	 */
	public void setRestAlertValue(Float restAlertValue) {
		// The Float overload selects subfield 1, distance. setRestAlertValue2(Float) selects time,
		// and the Long overloads select calories (2) or the plain field.
		setValue(4, 0, restAlertValue, 1);
	}

	/**
	 * Set id value
	 * @param id
	 */
	public void setId(Long id) {
		setValue(8, 0, id, 0xFFFF);
	}

	/**
	 * Set active_alert_mesg value
	 * @param activeAlertMesg
	 */
	public void setActiveAlertMesg(String activeAlertMesg) {
		setValue(6, 0, activeAlertMesg, 0xFFFF);
	}

	/**
	 * Set rest_alert_mesg value
	 * @param restAlertMesg
	 */
	public void setRestAlertMesg(String restAlertMesg) {
		setValue(7, 0, restAlertMesg, 0xFFFF);
	}

	/**
	 * Set active_alert_distance value
	 * @param activeAlertValue
	 */
	public void setActiveAlertValue(Float activeAlertValue) {
		setValue(2, 0, activeAlertValue, 1);
	}

	/**
	 * Set rest_alert_type value
	 * @param restAlertType
	 */
	public void setRestAlertType(WorkoutDataType restAlertType) {
		setValue(3, 0, restAlertType.value, 0xFFFF);
	}

	/**
	 * Set enabled value
	 * @param enabled
	 */
	public void setEnabled(Bool enabled) {
		// Stores Bool's short code, which getEnabled reads back through Bool.fromValue.
		setValue(5, 0, enabled.value, 0xFFFF);
	}

	/**
	 * Set checksum value
	 * @param checksum
	 */
	public void setChecksum(Short checksum) {
		setValue(252, 0, checksum, 0xFFFF);
	}

	/**
	 * Set pad value
	 * @param pad
	 */
	public void setPad(Byte pad) {
		setValue(251, 0, pad, 0xFFFF);
	}

	/**
	 * @return the rest_alert_value
	 */
	public Long getRestAlertValue() {
		// Reads the plain field (0xFFFF), not a subfield, unlike getActiveAlertValue, which reads
		// calories.
		return getLongValue(4, 0, 0xFFFF);
	}

	/**
	 * Set rest_alert_calories value
	 * @param restAlertValue
	 */
	public void setRestAlertValue(Long restAlertValue) {
		setValue(4, 0, restAlertValue, 2);
	}

	/**
	 * Set rest_alert_value value
	 * @param restAlertValue
	 */
	public void setRestAlertValue2(Long restAlertValue) {
		setValue(4, 0, restAlertValue, 0xFFFF);
	}

	/**
	 * @return the active_alert_calories
	 */
	public Long getActiveAlertValue() {
		// Reads subfield 2, the calories reading, not the plain field; getRawActiveAlertValue
		// returns the field itself.
		return getLongValue(2, 0, 2);
	}

	/**
	 * @return the active_alert_time
	 */
	public Float getActiveAlertTime() {
		return getFloatValue(2, 0, 0);
	}

	/**
	 * @return the active_alert_type
	 */
	public WorkoutDataType getActiveAlertType() {
		// A missing value yields null instead of a WorkoutDataType, so callers must handle null.
		Short value = getShortValue(1, 0, 0xFFFF);
		return (value == null) ? null : WorkoutDataType.fromValue(value);
	}

	/**
	 * @return the active_alert_value
	 */
	public Long getRawActiveAlertValue() {
		return getLongValue(2, 0, 0xFFFF);
	}

	/**
	 * @return the checksum
	 */
	public Short getChecksum() {
		return getShortValue(252, 0, 0xFFFF);
	}

	/**
	 * @return the enabled
	 */
	public Bool getEnabled() {
		Short value = getShortValue(5, 0, 0xFFFF);
		return (value == null) ? null : Bool.fromValue(value);
	}

	/**
	 * @return the id
	 */
	public Long getId() {
		return getLongValue(8, 0, 0xFFFF);
	}

	/**
	 * @return the message_index
	 */
	public Integer getMessageIndex() {
		return getIntegerValue(254, 0, 0xFFFF);
	}

	/**
	 * @return the pad
	 */
	public Byte getPad() {
		return getByteValue(251, 0, 0xFFFF);
	}

	/**
	 * @return the rest_alert_calories
	 */
	public Long getRestAlertCalories() {
		// Each rest reading has its own getter: subfield 2 here, 1 for distance, 0 for time, and
		// 0xFFFF in getRestAlertValue.
		return getLongValue(4, 0, 2);
	}

	/**
	 * @return the rest_alert_distance
	 */
	public Float getRestAlertDistance() {
		return getFloatValue(4, 0, 1);
	}

	/**
	 * @return the rest_alert_mesg
	 */
	public String getRestAlertMesg() {
		return getFieldStringValue(7, 0, 0xFFFF);
	}

	/**
	 * @return the rest_alert_time
	 */
	public Float getRestAlertTime() {
		return getFloatValue(4, 0, 0);
	}

	/**
	 * @return the rest_alert_type
	 */
	public WorkoutDataType getRestAlertType() {
		Short value = getShortValue(3, 0, 0xFFFF);
		return (value == null) ? null : WorkoutDataType.fromValue(value);
	}
}
