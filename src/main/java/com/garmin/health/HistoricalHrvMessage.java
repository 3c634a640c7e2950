/*
 * Reads and writes FIT message number 401: a timestamp, a local newest timestamp kept as a plain
 * Long, a Bool flag newest_from_primary, and three multi-value integer fields,
 * rmssd_7d_average_sleep, baseline_balanced_lower and baseline_balanced_upper. The static profile
 * registers every field once at class load, and instances come from MessageFactory.create(401) or
 * wrap an existing FitMessage. Single-value fields always use index 0. The multi-value fields can
 * be read one element by index, all at once as an Integer array, or as an element count from the
 * methods ending in Value.
 */
package com.garmin.health;

public class HistoricalHrvMessage extends FitMessage {
    public static final int TIMESTAMP_FIELD_ID = 253;
    public static final int NEWEST_TIMESTAMP_FIELD_ID = 0;
    public static final int NEWEST_FROM_PRIMARY_FIELD_ID = 1;
    public static final int RMSSD_7D_AVERAGE_SLEEP_FIELD_ID = 2;
    public static final int BASELINE_BALANCED_LOWER_FIELD_ID = 3;
    public static final int BASELINE_BALANCED_UPPER_FIELD_ID = 4;
    public static final int CHECKSUM_FIELD_ID = 252;
    public static final int PAD_FIELD_ID = 251;

    protected static final FitMessage HISTORICAL_HRV_TYPE = new FitMessage("historical_hrv", 401);

    static {
        HISTORICAL_HRV_TYPE.addField(new ProfileField("timestamp", 253, 134, 1.0d, 0.0d, "", false, FitTypes.BaseType.DATE_TIME));
        // Unlike timestamp, this field has no DateTime accessor; setNewestTimestampLocal and
        // getNewestTimestampLocal pass the raw Long through unchanged.
        HISTORICAL_HRV_TYPE.addField(new ProfileField("newest_timestamp_local", 0, 134, 1.0d, 0.0d, "", false, FitTypes.BaseType.LOCAL_DATE_TIME));
        HISTORICAL_HRV_TYPE.addField(new ProfileField("newest_from_primary", 1, 0, 1.0d, 0.0d, "", false, FitTypes.BaseType.BOOL));
        HISTORICAL_HRV_TYPE.addField(new ProfileField("rmssd_7d_average_sleep", 2, 132, 1.0d, 0.0d, "", false, FitTypes.BaseType.UINT16));
        HISTORICAL_HRV_TYPE.addField(new ProfileField("baseline_balanced_lower", 3, 132, 1.0d, 0.0d, "", false, FitTypes.BaseType.UINT16));
        HISTORICAL_HRV_TYPE.addField(new ProfileField("baseline_balanced_upper", 4, 132, 1.0d, 0.0d, "", false, FitTypes.BaseType.UINT16));
        HISTORICAL_HRV_TYPE.addField(new ProfileField("checksum", 252, 2, 1.0d, 0.0d, "", false, FitTypes.BaseType.CHECKSUM));
        HISTORICAL_HRV_TYPE.addField(new ProfileField("pad", 251, 13, 1.0d, 0.0d, "", false, FitTypes.BaseType.BYTE));
    }

    public HistoricalHrvMessage() {
        super(MessageFactory.create(401));
    }

    public void setTimestamp(DateTime value) {
        setValue(253, 0, value.getValue(), 65535);
    }

    public void setNewestTimestampLocal(Long value) {
        setValue(0, 0, value, 65535);
    }

    public HistoricalHrvMessage(FitMessage mesg) {
        super(mesg);
    }

    public void setNewestFromPrimary(Bool value) {
        // Stores the Bool's value as a Short, which getNewestFromPrimary maps back with
        // Bool.fromCode; a null argument throws NullPointerException.
        setValue(1, 0, Short.valueOf(value.value), 65535);
    }

    public void setBalancedUpperBaselineAt(int index, Integer value) {
        setValue(4, index, value, 65535);
    }

    public void setBalancedLowerBaselineAt(int index, Integer value) {
        setValue(3, index, value, 65535);
    }

    public void setChecksum(Short value) {
        setValue(252, 0, value, 65535);
    }

    public void setPad(Byte value) {
        setValue(251, 0, value, 65535);
    }

    public Integer getBalancedUpperBaselineAt(int index) {
        return getInteger(4, index, 65535);
    }

    /**
     * Does the same field 2 lookup as getRmssd7dAverageSleepAt, so both methods return the same
     * element.
     */
    public Integer getRmssd7dAverageSleepValueAt(int index) {
        return getInteger(2, index, 65535);
    }

    public void setRmssd7dAverageSleepAt(int index, Integer value) {
        setValue(2, index, value, 65535);
    }

    public DateTime getTimestamp() {
        return toDateTime(getLong(253, 0, 65535));
    }

    public Integer[] getBalancedLowerBaseline() {
        return getFieldIntegerValues(3, 65535);
    }

    public Integer[] getBalancedUpperBaseline() {
        return getFieldIntegerValues(4, 65535);
    }

    public Short getChecksum() {
        return getShort(252, 0, 65535);
    }

    public Bool getNewestFromPrimary() {
        Short value = getShort(1, 0, 65535);
        // An absent field gives null rather than a Bool constant.
        if (value == null) {
            return null;
        }
        return Bool.fromCode(value);
    }

    public Long getNewestTimestampLocal() {
        return getLong(0, 0, 65535);
    }

    /**
     * Returns the number of values in field 3, not a baseline value; a count of 3 means indexes 0
     * to 2 hold the elements that getBalancedLowerBaseline returns.
     */
    public int getBalancedLowerBaselineValue() {
        return getNumFieldValues(3, 65535);
    }

    public int getBalancedUpperBaselineValue() {
        return getNumFieldValues(4, 65535);
    }

    /**
     * Element count of field 2, which bounds the indexes passed to getRmssd7dAverageSleepAt.
     */
    public int getRmssd7dAverageSleepValue() {
        return getNumFieldValues(2, 65535);
    }

    public Byte getPad() {
        return getByte(251, 0, 65535);
    }

    public Integer[] getRmssd7dAverageSleep() {
        return getFieldIntegerValues(2, 65535);
    }

    public Integer getRmssd7dAverageSleepAt(int index) {
        return getInteger(2, index, 65535);
    }
}
