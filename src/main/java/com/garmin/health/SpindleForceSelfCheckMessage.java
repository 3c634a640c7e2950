/*
 * Defines the spindle_force_self_check message, number 136, and gives typed access to its fields.
 * The static block builds the shared field layout once. Instances are created either fresh through
 * MessageFactory with the same number or by wrapping an existing FitMessage. Force and pco
 * readings, their error statistics and two repeatable error-fraction fields are exposed as Float,
 * alongside an integer message index, a checksum and a pad byte. Every accessor passes a field
 * number and 65535 to a FitMessage helper, and single-value accessors also pass a value index.
 */
package com.garmin.health;

public class SpindleForceSelfCheckMessage extends FitMessage {
    /**
     * Field numbers 0 to 12 are the data fields, while checksum and pad use 252 and 251; each
     * number must match the one registered in the static block.
     */
    public static final int  FIELD_MESSAGE_INDEX = 0 ;
    public static final int  FIELD_FORCE = 1 ;
    public static final int  FIELD_FORCE_ERROR_AVG = 2 ;
    public static final int  FIELD_FORCE_ERROR_MIN = 3 ;
    public static final int  FIELD_FORCE_ERROR_MAX = 4 ;
    public static final int  FIELD_FORCE_ERROR_VAR = 5 ;
    public static final int  FIELD_PCO = 6 ;
    public static final int  FIELD_PCO_ERROR_AVG = 7 ;
    public static final int  FIELD_PCO_ERROR_MIN = 8 ;
    public static final int  FIELD_PCO_ERROR_MAX = 9 ;
    public static final int  FIELD_PCO_ERROR_VAR = 10 ;
    public static final int  FIELD_FORCE_ERROR_FRACTION = 11 ;
    public static final int  FIELD_PCO_ERROR_FRACTION = 12 ;
    public static final int  FIELD_CHECKSUM = 252 ;
    public static final int  FIELD_PAD = 251 ;
    /**
     * Shared layout built once when the class loads; addField order follows the field numbers,
     * except that checksum is added before pad.
     */
    protected static final FitMessage SPINDLE_FORCE_SELF_CHECK_TYPE;

    static {
        // The message number 136 here must stay equal to the one passed to MessageFactory.create
        // in the no-argument constructor.
        SPINDLE_FORCE_SELF_CHECK_TYPE = new FitMessage("spindle_force_self_check", 136);

        FitTypes.BaseType MESSAGE_INDEX_BT = FitTypes.BaseType.MESSAGE_INDEX;
        // Each ProfileField pairs a name and field number with numeric arguments and a base type;
        // every force and pco field uses 16.0 and 0.0, while message_index, checksum and pad use
        // 1.0 and 0.0.
        SPINDLE_FORCE_SELF_CHECK_TYPE.addField(
            new ProfileField("message_index", FIELD_MESSAGE_INDEX, 132, 1.0, 0.0, "", false, MESSAGE_INDEX_BT)
        );
        FitTypes.BaseType UINT16_BT = FitTypes.BaseType.UINT16;
        SPINDLE_FORCE_SELF_CHECK_TYPE.addField(
            new ProfileField("force", FIELD_FORCE, 132, 16.0, 0.0, "", false, UINT16_BT)
        );
        // Only the average, minimum and maximum of the force errors, together with pco and its
        // average, minimum and maximum errors, are signed; the variances, fractions and force are
        // unsigned 16-bit.
        FitTypes.BaseType SINT16_BT = FitTypes.BaseType.SINT16;
        SPINDLE_FORCE_SELF_CHECK_TYPE.addField(
            new ProfileField("force_error_avg", FIELD_FORCE_ERROR_AVG, 131, 16.0, 0.0, "", false, SINT16_BT)
        );
        SPINDLE_FORCE_SELF_CHECK_TYPE.addField(
            new ProfileField("force_error_min", FIELD_FORCE_ERROR_MIN, 131, 16.0, 0.0, "", false, SINT16_BT)
        );
        SPINDLE_FORCE_SELF_CHECK_TYPE.addField(
            new ProfileField("force_error_max", FIELD_FORCE_ERROR_MAX, 131, 16.0, 0.0, "", false, SINT16_BT)
        );
        SPINDLE_FORCE_SELF_CHECK_TYPE.addField(
            new ProfileField("force_error_var", FIELD_FORCE_ERROR_VAR, 132, 16.0, 0.0, "", false, UINT16_BT)
        );
        // An alias of SINT16_BT, so pco and its error fields use the very same signed base type as
        // the force errors.
        FitTypes.BaseType SINT16_BT_2 = SINT16_BT;
        SPINDLE_FORCE_SELF_CHECK_TYPE.addField(
                new ProfileField("pco", FIELD_PCO, 131, 16.0, 0.0, "", false, SINT16_BT)
        );
        SPINDLE_FORCE_SELF_CHECK_TYPE.addField(
                new ProfileField("pco_error_avg", FIELD_PCO_ERROR_AVG, 131, 16.0, 0.0, "", false, SINT16_BT_2)
        );
        SPINDLE_FORCE_SELF_CHECK_TYPE.addField(
                new ProfileField("pco_error_min", FIELD_PCO_ERROR_MIN, 131, 16.0, 0.0, "", false, SINT16_BT_2)
        );
        SPINDLE_FORCE_SELF_CHECK_TYPE.addField(
                new ProfileField("pco_error_max", FIELD_PCO_ERROR_MAX, 131, 16.0, 0.0, "", false, SINT16_BT_2)
        );
        SPINDLE_FORCE_SELF_CHECK_TYPE.addField(
                new ProfileField("pco_error_var", FIELD_PCO_ERROR_VAR, 132, 16.0, 0.0, "", false, UINT16_BT)
        );
        SPINDLE_FORCE_SELF_CHECK_TYPE.addField(
                new ProfileField("force_error_fraction", FIELD_FORCE_ERROR_FRACTION, 132, 16.0, 0.0, "", false, UINT16_BT)
        );
        SPINDLE_FORCE_SELF_CHECK_TYPE.addField(
                new ProfileField("pco_error_fraction", FIELD_PCO_ERROR_FRACTION, 132, 16.0, 0.0, "", false, UINT16_BT)
        );
        FitTypes.BaseType CHECKSUM_BT = FitTypes.BaseType.CHECKSUM;
        SPINDLE_FORCE_SELF_CHECK_TYPE.addField(
                new ProfileField("checksum", FIELD_CHECKSUM, 2, 1.0, 0.0, "", false, CHECKSUM_BT)
        );
        FitTypes.BaseType BYTE_BT = FitTypes.BaseType.BYTE;
        SPINDLE_FORCE_SELF_CHECK_TYPE.addField(
                new ProfileField("pad", FIELD_PAD, 13, 1.0, 0.0, "", false, BYTE_BT)
        );
    }

    /**
     * Starts from a new message built for number 136.
     */
    public SpindleForceSelfCheckMessage() {
        super(MessageFactory.create(136));
    }

    /**
     * Wraps an already built FitMessage, so a generic message can be read through the typed
     * accessors below.
     */
    public SpindleForceSelfCheckMessage(FitMessage fitMessage) {
        super(fitMessage);
    }

    public Float getPcoErrorVar(){
        // Single-value getters read value index 0 and return Float for the readings, and Integer,
        // Short and Byte for the index, checksum and pad.
        return getFieldFloatValue(FIELD_PCO_ERROR_VAR, 0, 65535);
    }

    public void setMessageIndex(Integer fieldValue){
        setFieldValue(FIELD_MESSAGE_INDEX, 0, fieldValue, 65535);
    }

    public void setForceErrorAvg(Float fieldValue){
        setFieldValue(FIELD_FORCE_ERROR_AVG, 0, fieldValue, 65535);
    }

    public Float getPcoErrorMin(){
        return getFieldFloatValue(FIELD_PCO_ERROR_MIN, 0, 65535);
    }

    /**
     * The fraction accessors take a value index, and getPcoErrorFractionCount gives the number of
     * values stored.
     */
    public Float getPcoErrorFractionAt(int index){
        return getFieldFloatValue(FIELD_PCO_ERROR_FRACTION, index, 65535);
    }

    public void setForce(Float fieldValue){
        setFieldValue(FIELD_FORCE, 0, fieldValue, 65535);
    }

    public void setPcoErrorFractionAt(int index, Float fieldValue){
        setFieldValue(FIELD_PCO_ERROR_FRACTION, index, fieldValue, 65535);
    }

    public Float getForceErrorFractionAt(int index){
        return getFieldFloatValue(FIELD_FORCE_ERROR_FRACTION, index, 65535);
    }

    public void setForceErrorFractionAt(int index, Float fieldValue){
        setFieldValue(FIELD_FORCE_ERROR_FRACTION, index, fieldValue, 65535);
    }

    /**
     * The checksum is set through a Short, matching the return type of getChecksum.
     */
    public void setChecksum(Short fieldValue){
        setFieldValue(FIELD_CHECKSUM, 0, fieldValue, 65535);
    }

    public void setPad(Byte fieldValue){
        setFieldValue(FIELD_PAD, 0, fieldValue, 65535);
    }

    public void setForceErrorMax(Float fieldValue){
        setFieldValue(FIELD_FORCE_ERROR_MAX, 0, fieldValue, 65535);
    }

    public void setForceErrorMin(Float fieldValue){
        setFieldValue(FIELD_FORCE_ERROR_MIN, 0, fieldValue, 65535);
    }

    public void setForceErrorVar(Float fieldValue){
        setFieldValue(FIELD_FORCE_ERROR_VAR, 0, fieldValue, 65535);
    }

    public void setPco(Float fieldValue){
        setFieldValue(FIELD_PCO, 0, fieldValue, 65535);
    }

    public void setPcoErrorAvg(Float fieldValue){
        setFieldValue(FIELD_PCO_ERROR_AVG, 0, fieldValue, 65535);
    }

    public void setPcoErrorMax(Float fieldValue){
        setFieldValue(FIELD_PCO_ERROR_MAX, 0, fieldValue, 65535);
    }

    public void setPcoErrorMin(Float fieldValue){
        setFieldValue(FIELD_PCO_ERROR_MIN, 0, fieldValue, 65535);
    }

    public void setPcoErrorVar(Float fieldValue){
        setFieldValue(FIELD_PCO_ERROR_VAR, 0, fieldValue, 65535);
    }

    public Short getChecksum(){
        return getFieldShortValue(FIELD_CHECKSUM, 0, 65535);
    }

    public Float getForce(){
        return getFieldFloatValue(FIELD_FORCE, 0, 65535);
    }

    public Float getForceErrorAvg(){
        return getFieldFloatValue(FIELD_FORCE_ERROR_AVG, 0, 65535);
    }

    public Float[] getForceErrorFractions(){
        // Returns every stored force error fraction at once, as an array.
        return getFieldFloatValues(FIELD_FORCE_ERROR_FRACTION, 65535);
    }

    public Float getForceErrorMax(){
        return getFieldFloatValue(FIELD_FORCE_ERROR_MAX, 0, 65535);
    }

    public Float getForceErrorMin(){
        return getFieldFloatValue(FIELD_FORCE_ERROR_MIN, 0, 65535);
    }

    public Float getForceErrorVar(){
        return getFieldFloatValue(FIELD_FORCE_ERROR_VAR, 0, 65535);
    }

    public Integer getMessageIndex(){
        return getFieldIntegerValue(FIELD_MESSAGE_INDEX, 0, 65535);
    }

    /**
     * Number of force error fraction values present, which bounds the index passed to
     * getForceErrorFractionAt.
     */
    public int getForceErrorFractionCount() {
        return getNumFieldValues(FIELD_FORCE_ERROR_FRACTION, 65535);
    }

    public int getPcoErrorFractionCount() {
        return getNumFieldValues(FIELD_PCO_ERROR_FRACTION, 65535);
    }

    public Byte getPad(){
        return getFieldByteValue(FIELD_PAD, 0, 65535);
    }

    public Float getPco(){
        return getFieldFloatValue(FIELD_PCO, 0, 65535);
    }

    public Float getPcoErrorAvg(){
        return getFieldFloatValue(FIELD_PCO_ERROR_AVG, 0, 65535);
    }

    public Float[] getPcoErrorFractions(){
        return getFieldFloatValues(FIELD_PCO_ERROR_FRACTION, 65535);
    }

    public Float getPcoErrorMax(){
        return getFieldFloatValue(FIELD_PCO_ERROR_MAX, 0, 65535);
    }

}
