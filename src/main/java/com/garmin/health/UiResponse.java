package com.garmin.health;

import com.garmin.health.FitTypes.BaseType;

/**
 * @exclude
 */
public class UiResponse extends FitMessage {

    /**
     * These constants must equal the field numbers declared in PROFILE below.
     */
    public static final int QUESTION_INDEX_FIELD = 0;
    public static final int RESPONSE_VALUE_FIELD = 1;
    public static final int RESPONSE_STRING_FIELD = 2;
    public static final int CHECKSUM_FIELD = 252;
    public static final int PAD_FIELD = 251;

    protected static final FitMessage PROFILE;

    static {
        // 69 must match the number passed to MessageFactory.createMessage in the no-argument
        // constructor.
        PROFILE = new FitMessage("ui_response", 69);
        PROFILE.addField(new ProfileField("question_index", 0, 132,
                1.0D, 0.0D, "", false, BaseType.UINT16));
        // response_value is UINT32, so it is carried as Long. Values above Integer.MAX_VALUE still
        // fit.
        PROFILE.addField(new ProfileField("response_value", 1, 134,
                1.0D, 0.0D, "", false, BaseType.UINT32));
        // The only text field in this message. It is read back through getFieldStringValue as a
        // String.
        PROFILE.addField(new ProfileField("response_string", 2, 7,
                1.0D, 0.0D, "", false, BaseType.STRING));
        PROFILE.addField(new ProfileField("checksum", 252, 2,
                1.0D, 0.0D, "", false, BaseType.CHECKSUM));
        PROFILE.addField(new ProfileField("pad", 251, 13,
                1.0D, 0.0D, "", false, BaseType.BYTE));
    }

    public UiResponse(final FitMessage mesg) {
        super(mesg);
    }

    public UiResponse() {
        super(MessageFactory.create(69));
    }
    
    //******************************** Setters begin. ***********************************//

    /**
     *
     * @param questionIndex
     *        Question Index field
     */
    public void setQuestionIndex(final Integer questionIndex) {
        // The question index is UINT16, which exceeds Short's range, so Integer is used.
        setFieldValue(QUESTION_INDEX_FIELD, 0, questionIndex, 65535);
    }

    /**
     *
     * @param responseValue
     *        Response Value field
     */
    public void setResponseValue(final Long responseValue) {
        setFieldValue(RESPONSE_VALUE_FIELD, 0, responseValue, 65535);
    }

    /**
     *
     * @param responseString
     *        Response String field
     */
    public void setResponseString(final String responseString) {
        // Stored at index 0 like every other field in this message.
        setFieldValue(RESPONSE_STRING_FIELD, 0, responseString, 65535);
    }

    /**
     *
     * @param pad
     *        PadByte field
     */
    public void setPad(final Byte pad) {
        setFieldValue(PAD_FIELD, 0, pad, 65535);
    }
    
    /**
     *
     * @param data
     *        Checksum field
     */
    public void setChecksum(final Short data) {
        setFieldValue(CHECKSUM_FIELD, 0, data, 65535);
    }
    //******************************** Setters end. ***********************************//


    //******************************** Getters begin. ***********************************//

    /**
     *
     * @return Question Index field value, or null if it is invalid
     */
    public Integer getQuestionIndex() {
        return getFieldIntegerValue(QUESTION_INDEX_FIELD, 0, 65535);
    }

    /**
     *
     * @return Response Value field value, or null if it is invalid
     */
    public Long getResponseValue() {
        return getFieldLongValue(RESPONSE_VALUE_FIELD, 0, 65535);
    }

    /**
     *
     * @return Response String field value, or null if it is invalid
     */
    public String getResponseString() {
        // Returns null when the field is absent, as the other getters do.
        return getFieldStringValue(RESPONSE_STRING_FIELD, 0, 65535);
    }

    /**
     *
     * @return Pad field value, or null if it is invalid
     */
    public Byte getPad() {
        return getFieldByteValue(PAD_FIELD, 0, 65535);
    }

    /**
     *
     * @return Checksum field value, or null if it is invalid
     */
    public Short getChecksum() {
        return getFieldShortValue(CHECKSUM_FIELD, 0, 65535);
    }

    //******************************** Getters end. ***********************************//
}
