package com.garmin.health;

/**
 * Glucose influencer FIT message.
 */
public class GlucoseInfluencerMessage extends FitMessage {

    /**
     * FIT message field constant.
     */
    public static final int TIMESTAMP = 253;

    /**
     * FIT message field constant.
     */
    public static final int TYPE = 0;

    /**
     * FIT message field constant.
     */
    public static final int SUBTYPE = 1;

    /**
     * FIT message field constant.
     */
    public static final int AMOUNT = 2;

    /**
     * FIT message field constant.
     */
    public static final int CHECKSUM = 252;

    /**
     * FIT message field constant.
     */
    public static final int PAD = 251;

    /**
     * Field layout for global message 63. The static block's addField order sets list positions
     * (timestamp 0, type 1, subtype 2, amount 3), and the fields.get calls below depend on those
     * positions.
     */
    protected static final FitMessage PROFILE = new FitMessage("glucose_influencer", 63);

    static {
        //Configure the message fields
        PROFILE.addField(new ProfileField("timestamp", 253, 134, 1.0, 0.0, "s", false, FitTypes.BaseType.DATE_TIME));
        // Field number 0 is the value that the subfield conditions below test, so subtype and
        // amount read differently depending on type.
        PROFILE.addField(new ProfileField("type", 0, 0, 1.0, 0.0, "", false, FitTypes.BaseType.GLUCOSE_INFLUENCER_TYPE));
        PROFILE.addField(new ProfileField("subtype", 1, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));

        //Subfields of subtype, selected by the value of type
        PROFILE.fields.get(2).subFields.add(new MessageDefinition("calories_subtype", 0, 1.0, 0.0, ""));
        // The condition (0, 0L) makes this subfield apply when field 0 (type) holds 0. Setters and
        // getters pick a subfield by its position in subFields, so 0 here means calories_subtype.
        PROFILE.fields.get(2).subFields.get(0).addCondition(0, 0L);

        PROFILE.fields.get(2).subFields.add(new MessageDefinition("medication_subtype", 0, 1.0, 0.0, ""));
        // Position 1 applies when type is 1.
        PROFILE.fields.get(2).subFields.get(1).addCondition(0, 1L);

        PROFILE.fields.get(2).subFields.add(new MessageDefinition("health_subtype", 0, 1.0, 0.0, ""));
        // Position 2 applies when type is 2. Amount has no matching third subfield, so amount for
        // type 2 is read through getAmount.
        PROFILE.fields.get(2).subFields.get(2).addCondition(0, 2L);
        // Amount must be added after subtype's subfields are attached, or get(2) and get(3) would
        // point at different fields.
        PROFILE.addField(new ProfileField("amount", 2, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));

        //Subfields of amount, selected by the value of type
        PROFILE.fields.get(3).subFields.add(new MessageDefinition("calories_amount", 132, 1.0, 0.0, "kcal"));
        PROFILE.fields.get(3).subFields.get(0).addCondition(0, 0L);

        PROFILE.fields.get(3).subFields.add(new MessageDefinition("medication_amount", 132, 1.0, 0.0, "units"));
        PROFILE.fields.get(3).subFields.get(1).addCondition(0, 1L);
        PROFILE.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
        PROFILE.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }

    /**
     * @param definition FitMessage, which provides valid field definition.
     */
    public GlucoseInfluencerMessage(FitMessage definition) {
        super(definition);
    }

    /**
     * Builds from message number 63, the same number used by PROFILE.
     */
    public GlucoseInfluencerMessage() {
        super(MessageFactory.create(63));
    }

    /**
     * Set timestamp value.
     *
     * @param timestamp Field value in seconds
     */

    public void setTimestamp(DateTime timestamp) {
        // A null timestamp throws NullPointerException. The last argument 65535 selects the plain
        // field rather than a subfield.
        setFieldValue(253, 0, timestamp.getTimestamp(), 65535);
    }

    /**
     * Set amount value as calories amount.
     *
     * @param amountRaw Field value in kcal
     */

    public void setAmountRaw(Integer amountRaw) {
        // Subfield position 0 is calories_amount, which applies when type is 0.
        setFieldValue(2, 0, amountRaw, 0);
    }

    /**
     * Set subtype value.
     *
     * @param subtype Field value in unitless
     */

    public void setSubtype(Short subtype) {
        setFieldValue(1, 0, subtype, 65535);
    }

    /**
     * Set type value.
     *
     * @param type Field value in unitless
     */

    public void setType(GoalCategory type) {
        // A null type throws NullPointerException because its code is read.
        setFieldValue(0, 0, Short.valueOf(type.code), 65535);
    }

    /**
     * Set checksum value.
     *
     * @param checksum Field value in unitless
     */

    public void setChecksum(Short checksum) {
        setFieldValue(252, 0, checksum, 65535);
    }

    /**
     * Set amount value as medication amount.
     *
     * @param amountUnit Field value in units
     */

    public void setAmountUnit(Integer amountUnit) {
        // Subfield position 1 is medication_amount, which applies when type is 1.
        setFieldValue(2, 0, amountUnit, 1);
    }

    /**
     * Set caloriesSubtype value.
     *
     * @param caloriesSubtype Field value in unitless
     */

    public void setCaloriesSubtype(NutritionMetric caloriesSubtype) {
        // Subfield position 0 of subtype, which applies when type is 0.
        setFieldValue(1, 0, Short.valueOf(caloriesSubtype.code), 0);
    }

    /**
     * Set medicationSubtype value.
     *
     * @param medicationSubtype Field value in unitless
     */

    public void setMedicationSubtype(InsulinType medicationSubtype) {
        setFieldValue(1, 0, Short.valueOf(medicationSubtype.code), 1);
    }

    /**
     * Set healthSubtype value.
     *
     * @param healthSubtype Field value in unitless
     */

    public void setHealthSubtype(HealthSubtype healthSubtype) {
        // Subfield position 2 of subtype. It is the only subtype subfield without an amount
        // counterpart.
        setFieldValue(1, 0, Short.valueOf(healthSubtype.code), 2);
    }

    /**
     * Set amount value.
     *
     * @param amount Field value in unitless
     */

    public void setAmount(Integer amount) {
        setFieldValue(2, 0, amount, 65535);
    }

    /**
     * Set pad value.
     *
     * @param pad Field value in unitless
     */

    public void setPad(Byte pad) {
        setFieldValue(251, 0, pad, 65535);
    }

    /**
     * Get timestamp value.
     *
     * @return field value in seconds
     */

    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(253, 0, 65535));
    }

    /**
     * Get amount value.
     *
     * @return field value in unitless, null if undefined
     */

    public Integer getAmount() {
        return getFieldIntegerValue(2, 0, 65535);
    }

    /**
     * Get amount value as calories amount.
     *
     * @return field value in kcal, null if undefined
     */

    public Integer getAmountRaw() {
        return getFieldIntegerValue(2, 0, 0);
    }

    /**
     * Get caloriesSubtype value.
     *
     * @return field value in unitless, null if undefined
     */

    public NutritionMetric getCaloriesSubtype() {
        Short raw = getFieldShortValue(1, 0, 0);
        // Returns null when the field is unset. Otherwise the raw code is mapped through fromCode.
        return raw == null ? null : NutritionMetric.fromCode(raw);
    }

    /**
     * Get checksum value.
     *
     * @return field value in unitless, null if undefined
     */

    public Short getChecksum() {
        return getFieldShortValue(252, 0, 65535);
    }

    /**
     * Get healthSubtype value.
     *
     * @return field value in unitless, null if undefined
     */

    public HealthSubtype getHealthSubtype() {
        Short raw = getFieldShortValue(1, 0, 2);
        return raw == null ? null : HealthSubtype.fromCode(raw);
    }

    /**
     * Get amount value as medication amount.
     *
     * @return field value in units, null if undefined
     */

    public Integer getAmountUnit() {
        return getFieldIntegerValue(2, 0, 1);
    }

    /**
     * Get medicationSubtype value.
     *
     * @return field value in unitless, null if undefined
     */

    public InsulinType getMedicationSubtype() {
        Short raw = getFieldShortValue(1, 0, 1);
        return raw == null ? null : InsulinType.fromCode(raw);
    }

    /**
     * Get pad value.
     *
     * @return field value in unitless, null if undefined
     */

    public Byte getPad() {
        return getFieldByteValue(251, 0, 65535);
    }

    /**
     * Get subtype value.
     *
     * @return field value in unitless, null if undefined
     */

    public Short getSubtype() {
        return getFieldShortValue(1, 0, 65535);
    }

    /**
     * Get type value.
     *
     * @return field value in unitless, null if undefined
     */

    public GoalCategory getType() {
        Short raw = getFieldShortValue(0, 0, 65535);
        return raw == null ? null : GoalCategory.fromCode(raw);
    }

}
