/*
 * Gives typed access to FIT message number 454. Its fields are two single UINT8 values, two
 * indexed FLOAT32 arrays, a checksum and a pad byte. A static block builds the shared field
 * definition once, keyed by the id constants. Every getter and setter forwards to the inherited
 * FitMessage helpers with one of those ids, a value index (0 for single-valued fields) and the
 * same trailing 65535 argument.
 */
package com.garmin.health;

public class AfeTempCalConfig extends FitMessage {
    /**
     * Definition of FitMessage
     */
    protected static final FitMessage definition;
    public static final int SETUP_ID = 0;
    public static final int PGA_SETTING_ID = 1;
    public static final int OFFSET_COEF_ID = 2;
    public static final int GAIN_COEF_ID = 3;
    public static final int CHECKSUM_ID = 252;
    public static final int PAD_ID = 251;

    /**
     * Starts from the message that MessageFactory creates for number 454, the same number given to
     * the static definition.
     */
    public AfeTempCalConfig() {
        super(MessageFactory.create(454));
    }

    public Float[] getOffsetCoefs() {
        return this.getFieldFloatValues(OFFSET_COEF_ID, 65535);
    }

    /**
     * Reports how many gain values are stored, which tells a caller how far the index passed to
     * getGainCoef reaches.
     */
    public int getGainCoefCount(){
        return getNumFieldValues(GAIN_COEF_ID, 65535);
    }

    public int getOffsetCoefCount(){
        return getNumFieldValues(OFFSET_COEF_ID, 65535);
    }

    public void setPad(Byte pad) {
        this.setFieldValue(PAD_ID, 0, pad, 65535);
    }



    /**
     * index picks the slot within the multi-valued gain field; setOffsetCoef uses the same scheme
     * for offset values.
     */
    public void setGainCoef(int index, Float gainCoef) {
        this.setFieldValue(GAIN_COEF_ID, index, gainCoef, 65535);
    }

    public void setOffsetCoef(int index, Float offsetCoef) {
        this.setFieldValue(OFFSET_COEF_ID, index, offsetCoef, 65535);
    }

    public Float[] getGainCoefs() {
        return this.getFieldFloatValues(GAIN_COEF_ID, 65535);
    }

    public void setChecksum(Short checksum) {
        this.setFieldValue(CHECKSUM_ID, 0, checksum, 65535);
    }

    public Byte getPad() {
        return this.getFieldByteValue(PAD_ID, 0, 65535);
    }

    public Float getOffsetCoef(int index) {
        return this.getFieldFloatValue(OFFSET_COEF_ID, index, 65535);
    }

    /**
     * Returns Short rather than Byte because the field is UINT8, and a signed Java byte cannot
     * hold its 0 to 255 range.
     */
    public Short getSetup() {
        return this.getFieldShortValue(SETUP_ID, 0, 65535);
    }

    public Float getGainCoef(int index) {
        return this.getFieldFloatValue(GAIN_COEF_ID, index, 65535);
    }

    public void setPgaSetting(Short pgaSetting) {
        this.setFieldValue(PGA_SETTING_ID, 0, pgaSetting, 65535);
    }

    public Short getPgaSetting() {
        return this.getFieldShortValue(PGA_SETTING_ID, 0, 65535);
    }

    public void setSetup(Short setup) {
        this.setFieldValue(SETUP_ID, 0, setup, 65535);
    }

    public Short getChecksum() {
        return this.getFieldShortValue(CHECKSUM_ID, 0, 65535);
    }

    /**
     * Builds this typed view over another FitMessage through the superclass copy constructor.
     */
    public AfeTempCalConfig(FitMessage other) {
        super(other);
    }

    static {
        definition = new FitMessage("rally_x10_afe_tempcal", 454);
        FitTypes.BaseType baseType = FitTypes.BaseType.UINT8;
        FitTypes.BaseType baseType2 = FitTypes.BaseType.FLOAT32;
        FitTypes.BaseType baseType3 = FitTypes.BaseType.CHECKSUM;
        FitTypes.BaseType baseType4 = FitTypes.BaseType.BYTE;
        definition.addField(new ProfileField("setup", SETUP_ID, 2, 1.0D, 0.0D, "", false, baseType));
        definition.addField(new ProfileField("pga_setting", PGA_SETTING_ID, 2, 1.0D, 0.0D, "", false, baseType));
        // offset_coef and gain_coef are the only FLOAT32 fields; the getters return them as Float
        // arrays or single Floats by index.
        definition.addField(new ProfileField("offset_coef", OFFSET_COEF_ID, 136, 1.0D, 0.0D, "", false, baseType2));
        definition.addField(new ProfileField("gain_coef", GAIN_COEF_ID, 136, 1.0D, 0.0D, "", false, baseType2));
        definition.addField(new ProfileField("checksum", CHECKSUM_ID, 2, 1.0D, 0.0D, "", false, baseType3));
        // pad is declared with the BYTE base type and is read and written as a Java Byte at index
        // 0.
        definition.addField(new ProfileField("pad", PAD_ID, 13, 1.0D, 0.0D, "", false, baseType4));
    }
}
