/*
 * Wraps FIT message 16, training_duration_alert, which describes an alert keyed to an amount of
 * time, distance, calories, ascent, descent or reps. It also holds enabled and repeat flags, an
 * optional message text, an id and a custom type. The static block builds the shared MESG
 * template, including the sub-fields that reinterpret alert_value's raw UINT32 according to
 * alert_type. The typed accessors map each property onto a field number. The alert_value accessors
 * pass a sub-field index from 0 to 5 to reach field 2 with that sub-field's scale and units, while
 * 65535 addresses the plain field. Enum-valued fields are stored as numeric codes and mapped back
 * on read, and an absent field reads as null.
 */
package com.garmin.health;

public class TrainingDurationAlertMesg extends FitMessage {
    public static final int MESSAGE_INDEX = 254;
    public static final int ALERT_TYPE = 1;
    public static final int ALERT_VALUE = 2;
    public static final int ENABLED = 3;
    public static final int ALERT_MESG = 4;
    public static final int REPEAT = 5;
    public static final int ID = 6;
    public static final int ALERT_MESG_INDEX = 7;
    public static final int CUSTOM_TYPE = 8;
    public static final int CHECKSUM = 252;
    public static final int PAD = 251;
    protected static final FitMessage MESG = new FitMessage("training_duration_alert", 16);

    static {
        MESG.addField(new ProfileField("message_index", 254, 132, 1.0, 0.0, "", false, FitTypes.BaseType.MESSAGE_INDEX));
        MESG.addField(new ProfileField("alert_type", 1, 0, 1.0, 0.0, "", false, FitTypes.BaseType.ALERT_DURATION));
        MESG.addField(new ProfileField("alert_value", 2, 134, 1.0, 0.0, "", false, FitTypes.BaseType.UINT32));
        // Sub-fields of alert_value, each mapped to a value of field 1 (alert_type)
        MESG.fields.get(2).subFields.add(new MessageDefinition("alert_time", 134, 1000.0, 0.0, "s"));
        // addCondition(1, 0L) makes sub-field 0 apply when field 1, alert_type, equals 0; each
        // following pair repeats this with codes 1 to 5. The list order must therefore match the
        // indexes the accessors pass. alert_time has scale 1000, so 1.5 s is stored as 1500.
        MESG.fields.get(2).subFields.get(0).addCondition(1, 0L);
        // Under FIT scaling a stored 12345 decodes to 123.45 m; ascent and descent use the same
        // scale.
        MESG.fields.get(2).subFields.add(new MessageDefinition("alert_distance", 134, 100.0, 0.0, "m"));
        MESG.fields.get(2).subFields.get(1).addCondition(1, 1L);
        MESG.fields.get(2).subFields.add(new MessageDefinition("alert_calories", 134, 1.0, 0.0, "calories"));
        MESG.fields.get(2).subFields.get(2).addCondition(1, 2L);
        MESG.fields.get(2).subFields.add(new MessageDefinition("alert_ascent", 134, 100.0, 0.0, "m"));
        MESG.fields.get(2).subFields.get(3).addCondition(1, 3L);
        MESG.fields.get(2).subFields.add(new MessageDefinition("alert_descent", 134, 100.0, 0.0, "m"));
        MESG.fields.get(2).subFields.get(4).addCondition(1, 4L);
        MESG.fields.get(2).subFields.add(new MessageDefinition("alert_reps", 134, 1.0, 0.0, "reps"));
        MESG.fields.get(2).subFields.get(5).addCondition(1, 5L);
        MESG.addField(new ProfileField("enabled", 3, 0, 1.0, 0.0, "", false, FitTypes.BaseType.BOOL));
        MESG.addField(new ProfileField("alert_mesg", 4, 7, 1.0, 0.0, "", false, FitTypes.BaseType.STRING));
        MESG.addField(new ProfileField("repeat", 5, 0, 1.0, 0.0, "", false, FitTypes.BaseType.BOOL));
        MESG.addField(new ProfileField("id", 6, 134, 1.0, 0.0, "", false, FitTypes.BaseType.UINT32));
        MESG.addField(new ProfileField("alert_mesg_index", 7, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        MESG.addField(new ProfileField("custom_type", 8, 0, 1.0, 0.0, "", false, FitTypes.BaseType.ALERT_DURATION_CUSTOM_TYPE));
        MESG.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
        MESG.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }

    public TrainingDurationAlertMesg() {
        super(MessageFactory.create(16));
    }

    public TrainingDurationAlertMesg(FitMessage mesg) {
        super(mesg);
    }

    public void setMessageIndex(Integer messageIndex) {
        setFieldValue(254, 0, messageIndex, 65535);
    }

    /**
     * Units: calories
     *
     * @param alertCalories
     */
    public void setAlertCalories(Long alertCalories) {
        // Writes field 2 through sub-field 2, alert_calories, with scale 1. alert_type is not
        // changed here, so the stored alert_type still decides how readers interpret the value.
        setFieldValue(2, 0, alertCalories, 2);
    }

    /**
     * Units: m
     *
     * @param alertDistance
     */
    public void setAlertDistance(Float alertDistance) {
        // Writes field 2 through sub-field 1, alert_distance, whose template gives scale 100 in
        // metres.
        setFieldValue(2, 0, alertDistance, 1);
    }

    public void setAlertValue(Long alertValue) {
        // Writes the raw field through selector 65535, so no sub-field scale applies.
        setFieldValue(2, 0, alertValue, 65535);
    }

    /**
     * Units: calories
     *
     * @return alertCalories
     */
    public Long getAlertCalories() {
        return getFieldLongValue(2, 0, 2);
    }

    public void setAlertType(WorkoutDataType type) {
        // Stores the enum's numeric value, which also selects the alert_value sub-field that
        // matches by condition. A null type throws NullPointerException before any write.
        setFieldValue(1, 0, type.value, 65535);
    }

    /**
     * Units: m
     *
     * @param alertDescent
     */
    public void setAlertDescent(Float alertDescent) {
        // Writes field 2 through sub-field 4, alert_descent.
        setFieldValue(2, 0, alertDescent, 4);
    }

    /**
     * Units: reps
     *
     * @param alertReps
     */
    public void setAlertReps(Long alertReps) {
        // Writes field 2 through sub-field 5, alert_reps, with scale 1.
        setFieldValue(2, 0, alertReps, 5);
    }

    /**
     * Units: s
     *
     * @param alertTime
     */
    public void setAlertTime(Float alertTime) {
        // Writes field 2 through sub-field 0, alert_time, whose template gives scale 1000 in
        // seconds.
        setFieldValue(2, 0, alertTime, 0);
    }

    /**
     * Alert Message
     *
     * @param alertMesg
     */
    public void setAlertMesg(String alertMesg) {
        setFieldValue(4, 0, alertMesg, 65535);
    }

    /**
     * Units: m
     *
     * @param alertAscent
     */
    public void setAlertAscent(Float alertAscent) {
        // Writes field 2 through sub-field 3, alert_ascent.
        setFieldValue(2, 0, alertAscent, 3);
    }

    /**
     * Controls whether the alert repeats or not.
     *
     * @param repeat
     */
    public void setRepeat(Bool repeat) {
        // Writes the Bool's stored value; a null repeat throws NullPointerException before any
        // write.
        setFieldValue(5, 0, repeat.value, 65535);
    }

    /**
     * Fit Protocol Checksum
     *
     * @param checksum
     */
    public void setChecksum(Short checksum) {
        setFieldValue(252, 0, checksum, 65535);
    }

    /**
     * Controls whether the alert is enabled.
     *
     * @param enabled
     */
    public void setEnabled(Bool enabled) {
        setFieldValue(3, 0, enabled.value, 65535);
    }

    public void setAlertMesgIndex(Short alertMesgIndex) {
        setFieldValue(7, 0, alertMesgIndex, 65535);
    }

    public void setCustomType(ReminderAction customType) {
        // Stores customType.code, which getCustomType maps back through ReminderAction.fromCode; a
        // null argument throws NullPointerException.
        setFieldValue(8, 0, customType.code, 65535);
    }

    /**
     * Fit Protocol Pad
     *
     * @param pad
     */
    public void setPad(Byte pad) {
        setFieldValue(251, 0, pad, 65535);
    }

    /**
     * Controls whether the alert repeats or not.
     *
     * @return repeat
     */
    public Bool getRepeat() {
        // A missing field yields null, which is returned directly so Bool.getByValue only ever
        // sees a present code.
        Short value=getFieldShortValue(5, 0, 65535);
        if (value == null){
            return null;
        }
        return Bool.getByValue(value);
    }

    /**
     * ID
     *
     * @param id
     */
    public void setId(Long id) {
        setFieldValue(6, 0, id, 65535);
    }

    /**
     * Units: m
     *
     * @return alertAscent
     */
    public Float getAlertAscent() {
        // Reads field 2 through sub-field 3, alert_ascent.
        return getFieldFloatValue(2, 0, 3);
    }

    /**
     * Units: m
     *
     * @return alertDescent
     */
    public Float getAlertDescent() {
        return getFieldFloatValue(2, 0, 4);
    }

    /**
     * Units: m
     *
     * @return alertDistance
     */
    public Float getAlertDistance() {
        return getFieldFloatValue(2, 0, 1);
    }

    /**
     * Alert Message
     *
     * @return alertMesg
     */
    public String getAlertMesg() {
        return getFieldStringValue(4, 0, 65535);
    }

    /**
     *
     * @return alertMesgIndex
     */
    public Short getAlertMesgIndex() {
        return getFieldShortValue(7, 0, 65535);
    }

    /**
     * Units: reps
     *
     * @return alertReps
     */
    public Long getAlertReps() {
        return getFieldLongValue(2, 0, 5);
    }

    /**
     * Units: s
     *
     * @return alertTime
     */
    public Float getAlertTime() {
        // Reads field 2 through sub-field 0, alert_time; getAlertValue reads the same field
        // without that sub-field's scale.
        return getFieldFloatValue(2, 0, 0);
    }

    /**
     *
     * @return alertType
     */
    public WorkoutDataType getAlertType() {
        // An absent alert_type yields null; any present code goes through
        // WorkoutDataType.fromValue.
        Short value=getFieldShortValue(1, 0, 65535);
        if (value == null){
            return null;
        }
        return WorkoutDataType.fromValue(value);
    }

    /**
     *
     * @return alertValue
     */
    public Long getAlertValue() {
        // Returns the raw stored number with no sub-field scale applied.
        return getFieldLongValue(2, 0, 65535);
    }

    /**
     * Fit Protocol Checksum
     *
     * @return checksum
     */
    public Short getChecksum() {
        return getFieldShortValue(252, 0, 65535);
    }

    /**
     *
     * @return customType
     */
    public ReminderAction getCustomType() {
        // Maps the stored code back through ReminderAction.fromCode, or returns null when the
        // field is absent.
        Short value=getFieldShortValue(8, 0, 65535);
        if (value == null){
            return null;
        }
        return ReminderAction.fromCode(value);
    }

    /**
     * Controls whether the alert is enabled.
     *
     * @return enabled
     */
    public Bool getEnabled() {
        // Follows the same null guard as getRepeat before mapping through Bool.getByValue.
        Short value=getFieldShortValue(3, 0, 65535);
        if (value == null){
            return null;
        }
        return Bool.getByValue(value);
    }

    /**
     * ID
     *
     * @return id
     */
    public Long getId() {
        return getFieldLongValue(6, 0, 65535);
    }

    /**
     *
     * @return messageIndex
     */
    public Integer getMessageIndex() {
        return getFieldIntegerValue(254, 0, 65535);
    }

    /**
     * Fit Protocol Pad
     *
     * @return pad
     */
    public Byte getPad() {
        return getFieldByteValue(251, 0, 65535);
    }
}
