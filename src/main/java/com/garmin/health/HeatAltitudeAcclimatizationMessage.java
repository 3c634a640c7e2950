/*
 * Defines the field layout of FIT message 281 and wraps a FitMessage with typed setters and
 * getters for its acclimatization fields. A static block fills the shared DEFINITION once with
 * seventeen ProfileFields. Instances are built from MessageFactory.create(281) or from an existing
 * FitMessage. Each accessor reads or writes one field by its numeric ID through setFieldValue,
 * getRawValue or the typed getters inherited from FitMessage. Where the field type calls for it,
 * the value is converted to DateTime or AcclimatizationState.
 */
package com.garmin.health;

public class HeatAltitudeAcclimatizationMessage extends FitMessage {

    /**
     * Public field IDs matching those registered in DEFINITION; the accessors below use the same
     * numbers as literals, so changing an ID here means changing the matching accessor and static
     * entry too.
     */
    public static final int TIMESTAMP_FIELD_ID = 253;

    public static final int ACC_ALTITUDE_TS_FIELD_ID = 0;

    public static final int ACC_HEAT_TS_FIELD_ID = 1;

    public static final int PREV_ACC_HEAT_TS_FIELD_ID = 2;

    public static final int PREV_ACC_ALTITUDE_TS_FIELD_ID = 3;

    public static final int ACC_ALTITUDE_FIELD_ID = 4;

    public static final int PREV_ACC_ALTITUDE_FIELD_ID = 5;

    public static final int ACC_HEAT_PRCNT_FIELD_ID = 6;

    public static final int HEAT_TREND_FIELD_ID = 7;

    public static final int ALTITUDE_TREND_FIELD_ID = 8;

    public static final int PREV_ACC_HEAT_PRCNT_FIELD_ID = 9;

    public static final int ACC_PRCNT_FIELD_ID = 10;

    public static final int RAW_ALTITUDE_FIELD_ID = 11;

    public static final int PREV_ACC_PRCNT_FIELD_ID = 12;

    public static final int PREV_RAW_ALTITUDE_FIELD_ID = 13;

    public static final int CHECKSUM_FIELD_ID = 252;

    public static final int PAD_FIELD_ID = 251;

    /**
     * Shared, class-wide definition filled exactly once by the static block; its message number
     * 281 must stay equal to the one passed to MessageFactory.create in the no-argument
     * constructor.
     */
    protected static final FitMessage DEFINITION =
            new FitMessage("heat_altitude_acclimatization", 281);

    static {
        // Every field passes 1.0, 0.0, an empty string and false for the same arguments; only the
        // name, ID, third number and base type differ, and the third number is the same for fields
        // sharing a base type.
        DEFINITION.addField(new ProfileField("timestamp", 253, 134, 1.0, 0.0, "", false, FitTypes.BaseType.DATE_TIME));
        DEFINITION.addField(new ProfileField("acc_altitude_ts", 0, 134, 1.0, 0.0, "", false, FitTypes.BaseType.DATE_TIME));
        DEFINITION.addField(new ProfileField("acc_heat_ts", 1, 134, 1.0, 0.0, "", false, FitTypes.BaseType.DATE_TIME));
        DEFINITION.addField(new ProfileField("prev_acc_heat_ts", 2, 134, 1.0, 0.0, "", false, FitTypes.BaseType.DATE_TIME));
        DEFINITION.addField(new ProfileField("prev_acc_altitude_ts", 3, 134, 1.0, 0.0, "", false, FitTypes.BaseType.DATE_TIME));
        DEFINITION.addField(new ProfileField("acc_altitude", 4, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        DEFINITION.addField(new ProfileField("prev_acc_altitude", 5, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        DEFINITION.addField(new ProfileField("acc_heat_prcnt", 6, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        // Both trend fields use ACCLIMATIZATION_TREND and are read and written as
        // AcclimatizationState codes rather than plain numbers.
        DEFINITION.addField(new ProfileField("heat_trend", 7, 0, 1.0, 0.0, "", false, FitTypes.BaseType.ACCLIMATIZATION_TREND));
        DEFINITION.addField(new ProfileField("altitude_trend", 8, 0, 1.0, 0.0, "", false, FitTypes.BaseType.ACCLIMATIZATION_TREND));
        DEFINITION.addField(new ProfileField("prev_acc_heat_prcnt", 9, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        DEFINITION.addField(new ProfileField("acc_prcnt", 10, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        DEFINITION.addField(new ProfileField("raw_altitude", 11, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        DEFINITION.addField(new ProfileField("prev_acc_prcnt", 12, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        DEFINITION.addField(new ProfileField("prev_raw_altitude", 13, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        DEFINITION.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
        DEFINITION.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }

    /**
     * Starts from the message MessageFactory creates for number 281, whose fields are then filled
     * with the setters.
     */
    public HeatAltitudeAcclimatizationMessage() {
        super(MessageFactory.create(281));
    }

    /**
     * Set timestamp value.
     */
    public void setTimestamp(final DateTime timestampIn) {
        // Stores the DateTime's raw getValue(); a null argument throws NullPointerException before
        // anything is written, as in every DateTime and trend setter.
        setFieldValue(253, 0, timestampIn.getValue(), 65535);
    }

    /**
     * Set acc_altitude_ts value.
     */
    public void setAccAltitudeTs(final DateTime accAltitudeTsIn) {
        setFieldValue(0, 0, accAltitudeTsIn.getValue(), 65535);
    }

    /**
     * Set acc_heat_ts value.
     */
    public void setAccHeatTs(final DateTime accHeatTsIn) {
        setFieldValue(1, 0, accHeatTsIn.getValue(), 65535);
    }

    /**
     * Set prev_acc_altitude_ts value.
     */
    public void setPrevAccAltitudeTs(final DateTime prevAccAltitudeTsIn) {
        // IDs 3 and 2 are not in name order: prev_acc_altitude_ts is field 3 and prev_acc_heat_ts
        // is field 2, matching the constants above.
        setFieldValue(3, 0, prevAccAltitudeTsIn.getValue(), 65535);
    }

    /**
     * Set prev_acc_heat_ts value.
     */
    public void setPrevAccHeatTs(final DateTime prevAccHeatTsIn) {
        setFieldValue(2, 0, prevAccHeatTsIn.getValue(), 65535);
    }

    /**
     * Wraps an already built FitMessage so its fields can be read through the typed getters; no
     * check is made here that it is message 281.
     */
    public HeatAltitudeAcclimatizationMessage(final FitMessage message) {
        super(message);
    }

    /**
     * Set acc_altitude value.
     */
    public void setAccAltitude(final Integer accAltitudeIn) {
        // UINT16 fields take Integer because a Java short tops out at 32767, while the field holds
        // values up to 65535.
        setFieldValue(4, 0, accAltitudeIn, 65535);
    }

    /**
     * Set prev_acc_altitude value.
     */
    public void setPrevAccAltitude(final Integer prevAccAltitudeIn) {
        setFieldValue(5, 0, prevAccAltitudeIn, 65535);
    }

    /**
     * Set acc_prcnt value.
     */
    public void setAccPrcnt(final Short accPrcntIn) {
        // UINT8 fields take Short since Java's byte is signed and could not hold 128 to 255.
        setFieldValue(10, 0, accPrcntIn, 65535);
    }

    /**
     * Set raw_altitude value.
     */
    public void setRawAltitude(final Integer rawAltitudeIn) {
        setFieldValue(11, 0, rawAltitudeIn, 65535);
    }

    /**
     * Set prev_acc_heat_prcnt value.
     */
    public void setPrevAccHeatPrcnt(final Short prevAccHeatPrcntIn) {
        setFieldValue(9, 0, prevAccHeatPrcntIn, 65535);
    }

    /**
     * Set altitude_trend value.
     */
    public void setAltitudeTrend(final AcclimatizationState altitudeTrendIn) {
        // The enum's code is boxed as a Short before being stored.
        setFieldValue(8, 0, Short.valueOf(altitudeTrendIn.code), 65535);
    }

    /**
     * Set acc_heat_prcnt value.
     */
    public void setAccHeatPrcnt(final Short accHeatPrcntIn) {
        setFieldValue(6, 0, accHeatPrcntIn, 65535);
    }

    /**
     * Set prev_raw_altitude value.
     */
    public void setPrevRawAltitude(final Integer prevRawAltitudeIn) {
        setFieldValue(13, 0, prevRawAltitudeIn, 65535);
    }

    /**
     * Set checksum value.
     */
    public void setChecksum(final Short checksumIn) {
        setFieldValue(252, 0, checksumIn, 65535);
    }

    /**
     * Set pad value.
     */
    public void setPad(final Byte padIn) {
        setFieldValue(251, 0, padIn, 65535);
    }

    /**
     * Set heat_trend value.
     */
    public void setHeatTrend(final AcclimatizationState heatTrendIn) {
        setFieldValue(7, 0, Short.valueOf(heatTrendIn.code), 65535);
    }

    /**
     * Set prev_acc_prcnt value.
     */
    public void setPrevAccPrcnt(final Short prevAccPrcntIn) {
        setFieldValue(12, 0, prevAccPrcntIn, 65535);
    }

    /**
     * Get timestamp value.
     */
    public DateTime getTimestamp() {
        // DateTime getters fetch the raw stored value and convert it with toDateTime instead of
        // using a typed getter.
        return toDateTime(getRawValue(253, 0, 65535));
    }

    /**
     * Get acc_altitude value.
     */
    public Integer getAccAltitude() {
        return getIntegerValue(4, 0, 65535);
    }

    /**
     * Get acc_altitude_ts value.
     */
    public DateTime getAccAltitudeTs() {
        return toDateTime(getRawValue(0, 0, 65535));
    }

    /**
     * Get acc_heat_prcnt value.
     */
    public Short getAccHeatPrcnt() {
        return getShortValue(6, 0, 65535);
    }

    /**
     * Get acc_heat_ts value.
     */
    public DateTime getAccHeatTs() {
        return toDateTime(getRawValue(1, 0, 65535));
    }

    /**
     * Get acc_prcnt value.
     */
    public Short getAccPrcnt() {
        return getShortValue(10, 0, 65535);
    }

    /**
     * Get altitude_trend value.
     */
    public AcclimatizationState getAltitudeTrend() {
        // Reads the stored code as a Short; an absent value gives null rather than being passed to
        // fromCode.
        Short value = getShortValue(8, 0, 65535);
        return value == null ? null : AcclimatizationState.fromCode(value);
    }

    /**
     * Get checksum value.
     */
    public Short getChecksum() {
        return getShortValue(252, 0, 65535);
    }

    /**
     * Get heat_trend value.
     */
    public AcclimatizationState getHeatTrend() {
        Short value = getShortValue(7, 0, 65535);
        return value == null ? null : AcclimatizationState.fromCode(value);
    }

    /**
     * Get pad value.
     */
    public Byte getPad() {
        // The pad field is the only one read and written as a Byte.
        return getByteValue(251, 0, 65535);
    }

    /**
     * Get prev_acc_altitude value.
     */
    public Integer getPrevAccAltitude() {
        return getIntegerValue(5, 0, 65535);
    }

    /**
     * Get prev_acc_altitude_ts value.
     */
    public DateTime getPrevAccAltitudeTs() {
        return toDateTime(getRawValue(3, 0, 65535));
    }

    /**
     * Get prev_acc_heat_prcnt value.
     */
    public Short getPrevAccHeatPrcnt() {
        return getShortValue(9, 0, 65535);
    }

    /**
     * Get prev_acc_heat_ts value.
     */
    public DateTime getPrevAccHeatTs() {
        return toDateTime(getRawValue(2, 0, 65535));
    }

    /**
     * Get prev_acc_prcnt value.
     */
    public Short getPrevAccPrcnt() {
        return getShortValue(12, 0, 65535);
    }

    /**
     * Get prev_raw_altitude value.
     */
    public Integer getPrevRawAltitude() {
        return getIntegerValue(13, 0, 65535);
    }

    /**
     * Get raw_altitude value.
     */
    public Integer getRawAltitude() {
        // raw_altitude shares the UINT16 type with acc_altitude, so both are read back as Integer.
        return getIntegerValue(11, 0, 65535);
    }
}
