/*
 * Typed wrapper for message 65, a glucose summary. It holds a timestamp, a period code, a
 * duration, a concentration, carbohydrate and calorie amounts, and five medication amounts, all
 * read and written by field number through FitMessage. The duration field also carries four
 * subfields chosen by the period value. The hourly, daily, weekly and monthly accessors reach them
 * by passing a subfield position as the last argument, where every other accessor passes 65535.
 * Period is stored as a short code and converted to and from GlucosePeriod.
 */
package com.garmin.health;

public class GlucoseSummaryMesg extends FitMessage {
    public static final int TIMESTAMP_FIELD = 253;
    public static final int PERIOD_FIELD = 0;
    public static final int DURATION_FIELD = 1;
    public static final int CONCENTRATION_FIELD = 2;
    public static final int CARB_INTAKE_FIELD = 3;
    public static final int CALORIE_EXPENDITURE_FIELD = 4;
    public static final int MEDICATION_RAPID_FIELD = 5;
    public static final int MEDICATION_SHORT_FIELD = 6;
    public static final int MEDICATION_INTERMED_FIELD = 7;
    public static final int MEDICATION_LONG_FIELD = 8;
    public static final int MEDICATION_MIX_FIELD = 9;
    public static final int CHECKSUM_FIELD = 252;
    public static final int PAD_FIELD = 251;
    /**
     * Shared definition for message number 65; the no-argument constructor passes the same number
     * to MessageFactory.create.
     */
    protected static final FitMessage GLUCOSE_SUMMARY = new FitMessage("glucose_summary", 65);

    static {
        FitTypes.BaseType DATE_TIME = FitTypes.BaseType.DATE_TIME;
        GLUCOSE_SUMMARY.addField(new ProfileField("timestamp", 253, 134, 1.0D, 0.0D, "s"
                , false, DATE_TIME));
        FitTypes.BaseType GLUCOSE_PERIOD = FitTypes.BaseType.GLUCOSE_PERIOD;
        GLUCOSE_SUMMARY.addField(new ProfileField("period", 0, 0, 1.0D, 0.0D, "", false,
                GLUCOSE_PERIOD));
        FitTypes.BaseType UINT16 = FitTypes.BaseType.UINT16;
        GLUCOSE_SUMMARY.addField(new ProfileField("duration", 1, 132, 1.0D, 0.0D, ""
                , false, UINT16));
        // Index 2 counts the addField calls so far in order (timestamp, period, then duration), so
        // these subfields attach to duration; adding or moving an addField call above this point
        // would change which field index 2 reaches.
        GLUCOSE_SUMMARY.fields.get(2).subFields.add(new MessageDefinition("hourly_duration", 132,
                1.0D, 0.0D, "hours"));
        // Each subfield is tied to field number 0, period, with one value: hourly to 0, daily to
        // 1, weekly to 2 and monthly to 3; the positions 0 to 3 in subFields are the same numbers
        // the duration subfield accessors pass.
        GLUCOSE_SUMMARY.fields.get(2).subFields.get(0).addCondition(0, 0L);
        GLUCOSE_SUMMARY.fields.get(2).subFields.add(new MessageDefinition("daily_duration", 132
                , 1.0D, 0.0D, "days"));
        GLUCOSE_SUMMARY.fields.get(2).subFields.get(1).addCondition(0, 1L);
        GLUCOSE_SUMMARY.fields.get(2).subFields.add(new MessageDefinition("weekly_duration", 132, 1.0D, 0.0D, "weeks"));
        GLUCOSE_SUMMARY.fields.get(2).subFields.get(2).addCondition(0, 2L);
        GLUCOSE_SUMMARY.fields.get(2).subFields.add(new MessageDefinition("monthly_duration", 132, 1.0D, 0.0D, "months"));
        GLUCOSE_SUMMARY.fields.get(2).subFields.get(3).addCondition(0, 3L);
        // The quantities from here on share the UINT16 base type, with scale 1 and offset 0, so an
        // Integer is stored without conversion.
        GLUCOSE_SUMMARY.addField(new ProfileField("concentration", 2, 132, 1.0D, 0.0D,
                "mg/dL", false, UINT16));
        GLUCOSE_SUMMARY.addField(new ProfileField("carb_intake", 3, 132, 1.0D, 0.0D, "calories"
                , false, UINT16));
        GLUCOSE_SUMMARY.addField(new ProfileField("calorie_expenditure", 4, 132, 1.0D, 0.0D, "calories"
                , false, UINT16));
        GLUCOSE_SUMMARY.addField(new ProfileField("medication_rapid", 5, 132, 1.0D, 0.0D,
                "units", false, UINT16));
        GLUCOSE_SUMMARY.addField(new ProfileField("medication_short", 6, 132, 1.0D, 0.0D,
                "units", false, UINT16));
        GLUCOSE_SUMMARY.addField(new ProfileField("medication_intermed", 7, 132, 1.0D, 0.0D,
                "units", false, UINT16));
        GLUCOSE_SUMMARY.addField(new ProfileField("medication_long", 8, 132, 1.0D, 0.0D, "units"
                , false, UINT16));
        GLUCOSE_SUMMARY.addField(new ProfileField("medication_mix", 9, 132, 1.0D, 0.0D,
                "units", false, UINT16));
        FitTypes.BaseType CHECKSUM = FitTypes.BaseType.CHECKSUM;
        GLUCOSE_SUMMARY.addField(new ProfileField("checksum", 252, 2, 1.0D, 0.0D, ""
                , false, CHECKSUM));
        FitTypes.BaseType BYTE_ARRAY = FitTypes.BaseType.BYTE;
        GLUCOSE_SUMMARY.addField(new ProfileField("pad", 251, 13, 1.0D, 0.0D, "",
                false, BYTE_ARRAY));
    }

    public GlucoseSummaryMesg() {
        super(MessageFactory.create(65));
    }

    public GlucoseSummaryMesg(FitMessage fitMessage) {
        super(fitMessage);
    }

    public void setChecksum(Short _checksum) {
        this.setFieldValue(252, 0, _checksum,
                65535);
    }

    public void setConcentration(Integer _concentration) {
        setFieldValue(2, 0, _concentration,
                65535);
    }

    /**
     * _period must not be null, because its code is read directly and boxed as a Short before
     * storage.
     */
    public void setPeriod(GlucosePeriod _period) {
        setFieldValue(0, 0, Short.valueOf(_period.code),
                65535);
    }

    /**
     * setDuration and the four subfield setters all write field 1, element 0, so they overwrite
     * one stored value; only the last argument differs (65535 here, 0 to 3 for the subfields).
     */
    public void setDuration(Integer value) {
        setFieldValue(1, 0, value,
                65535);
    }

    /**
     * Position 0 is hourly_duration, the first subfield added in the static block; the daily,
     * weekly and monthly setters below use 1, 2 and 3 in the same order.
     */
    public void setHourlyDuration(Integer value) {
        setFieldValue(1, 0, value, 0);
    }

    public void setDailyDuration(Integer value) {
        setFieldValue(1, 0, value, 1);
    }

    public void setWeeklyDuration(Integer value) {
        setFieldValue(1, 0, value, 2);
    }

    public void setMonthlyDuration(Integer value) {
        setFieldValue(1, 0, value, 3);
    }

    public void setCalorieExpenditure(Integer value) {
        setFieldValue(4, 0, value,
                    65535);
    }

    public void setCarbIntake(Integer value) {
        setFieldValue(3, 0, value,
                    65535);
    }

    public void setMedicationIntermed(Integer value) {
        setFieldValue(7, 0, value,
                    65535);
    }

    public void setMedicationLong(Integer value) {
        setFieldValue(8, 0, value,
                    65535);
    }

    public void setMedicationMix(Integer value) {
        setFieldValue(9, 0, value,
                    65535);
    }

    public void setMedicationRapid(Integer value) {
        setFieldValue(5, 0, value,
                    65535);
    }

    public void setMedicationShort(Integer value) {
        setFieldValue(6, 0, value,
                    65535);
    }

    public void setPad(Byte _pad) {
        this.setFieldValue(251, 0, _pad,
                65535);
    }

    public void setTimestamp(DateTime timeStamp) {
        setFieldValue(253, 0, timeStamp.getValue(),
                65535);
    }

    public Short getChecksum() {
        return getShort(252, 0,
                65535);
    }

    public Integer getConcentration() {
        return getInteger(2, 0,
                65535);
    }

    /**
     * Reads the raw period code first; when getShort returns null this method returns null, and
     * otherwise GlucosePeriod.fromCode maps the code.
     */
    public GlucosePeriod getPeriod() {
        Short code = getShort(0, 0,
                65535);
        return code == null ? null : GlucosePeriod.fromCode(code);
    }

    public Integer getDuration() {
        return getInteger(1, 0,
                65535);
    }

    /**
     * Reads the same stored duration as getDuration, but through subfield position 0,
     * hourly_duration, whose condition is period value 0.
     */
    public Integer getHourlyDuration() {
        return getInteger(1, 0, 0);
    }

    public Integer getDailyDuration() {
        return getInteger(1, 0, 1);
    }

    public Integer getWeeklyDuration() {
        return getInteger(1, 0, 2);
    }

    public Integer getMonthlyDuration() {
        return getInteger(1, 0, 3);
    }

    public Integer getCarbIntake() {
        return getInteger(3, 0,
                65535);
    }

    public Integer getCalorieExpenditure() {
        return getInteger(4, 0,
                    65535);
    }

    public Integer getMedicationIntermed() {
        return getInteger(7, 0,
                    65535);
    }

    public Integer getMedicationLong() {
        return getInteger(8, 0,
                    65535);
    }

    public Integer getMedicationMix() {
        return getInteger(9, 0,
                    65535);
    }

    public Integer getMedicationRapid() {
        return getInteger(5, 0,
                    65535);
    }

    public Integer getMedicationShort() {
        return getInteger(6, 0,
                    65535);
    }

    public Byte getPad() {
        return getByte(251, 0,
                65535);
    }

    /**
     * Reads the stored long and converts it with toDateTime.
     */
    public DateTime getTimestamp() {
        return toDateTime(getLong(253,
                0, 65535));
    }
}
