/*
 * Defines FIT message number 119 and gives typed access to its fields. A static block adds each
 * field once to the shared PROFILE. Instances wrap either a fresh message from MessageFactory or
 * one passed in. Each getter and setter forwards to FitMessage with a literal field number,
 * element 0 and 65535.
 */
package com.garmin.health;

public class TempCalErrorMessage extends FitMessage {

    public static final int ERROR_CODE_FIELD = 0;
    public static final int MIN_TEMP_FIELD = 1;
    public static final int MAX_TEMP_FIELD = 2;
    public static final int INIT_TEMP_FIELD = 3;
    public static final int RISE_TEMP_FIELD = 4;
    public static final int START_TEMP_FIELD = 5;
    public static final int STOP_TEMP_FIELD = 6;
    public static final int STATE_FIELD = 7;
    public static final int CHECKSUM_FIELD = 252;
    public static final int PAD_FIELD = 251;

    /**
     * Static template, filled once by the block below and shared by all instances.
     */
    protected static final FitMessage PROFILE;

    static {
        // Number 119 must match MessageFactory.create(119) in the no-argument constructor.
        PROFILE = new FitMessage("temp_cal_error", 119);
        PROFILE.addField(new ProfileField("error_code",ERROR_CODE_FIELD,132,1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        // The six temperature fields from here to stop_temp use scale 32 on a UINT16, so a stored
        // 800 reads as 800 / 32 = 25.0, and values step by 1/32.
        PROFILE.addField(new ProfileField("min_temp",MIN_TEMP_FIELD,132,32.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        PROFILE.addField(new ProfileField("max_temp",MAX_TEMP_FIELD,132,32.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        PROFILE.addField(new ProfileField("init_temp",INIT_TEMP_FIELD,132,32.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        PROFILE.addField(new ProfileField("rise_temp",RISE_TEMP_FIELD,132,32.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        PROFILE.addField(new ProfileField("start_temp",START_TEMP_FIELD,132,32.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        PROFILE.addField(new ProfileField("stop_temp",STOP_TEMP_FIELD,132,32.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        // state, like error_code, uses scale 1, so it is read and written as a whole Integer.
        PROFILE.addField(new ProfileField("state",STATE_FIELD,132,1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        PROFILE.addField(new ProfileField("checksum",CHECKSUM_FIELD,2,1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
        PROFILE.addField(new ProfileField("pad",PAD_FIELD,13,1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }

    public TempCalErrorMessage() {
        super(MessageFactory.create(119));
    }

    /**
     * The message passed in is wrapped as is; this constructor does not check that its number is
     * 119.
     */
    public TempCalErrorMessage(FitMessage msg) {
        super(msg);
    }

    /**
     * Integer is used because UINT16 values up to 65535 do not fit a Java short.
     */
    public void setErrorCode(Integer value){
        setFieldValue(0, 0, value, 65535);
    }

    /**
     * Takes the scaled value, so 25.0 is stored as 800.
     */
    public void setMaxTemp(Float value){
        setFieldValue(2, 0, value, 65535);
    }

    public void setInitTemp(Float value){
        setFieldValue(3, 0, value, 65535);
    }

    public void setState(Integer value){
        setFieldValue(7, 0, value, 65535);
    }

    public void setPad(Byte value){
        setFieldValue(251, 0, value, 65535);
    }

    public void setChecksum(Short value){
        setFieldValue(252, 0, value, 65535);
    }

    public void setMinTemp(Float value){
        setFieldValue(1, 0, value, 65535);
    }

    public void setRiseTemp(Float value){
        setFieldValue(4, 0, value, 65535);
    }

    public void setStartTemp(Float value){
        setFieldValue(5, 0, value, 65535);
    }

    public void setStopTemp(Float value){
        setFieldValue(6, 0, value, 65535);
    }

    public Short getChecksum(){
        return getFieldShortValue(252, 0, 65535);
    }

    public Integer getErrorCode(){
        return getFieldIntegerValue(0, 0, 65535);
    }

    public Float getInitTemp(){
        return getFieldFloatValue(3, 0, 65535);
    }

    public Float getMaxTemp(){
        return getFieldFloatValue(2, 0, 65535);
    }

    public Float getMinTemp(){
        return getFieldFloatValue(1, 0, 65535);
    }

    public Byte getPad(){
        return getFieldByteValue(251, 0, 65535);
    }

    public Float getRiseTemp(){
        return getFieldFloatValue(4, 0, 65535);
    }

    public Float getStartTemp(){
        return getFieldFloatValue(5, 0, 65535);
    }

    public Integer getState(){
        return getFieldIntegerValue(7, 0, 65535);
    }

    public Float getStopTemp(){
        return getFieldFloatValue(6, 0, 65535);
    }

}
