/*
 * Typed wrapper over message number 110 that reads and writes four fields by field number.
 * TEMPLATE lists those fields. Each getter and setter passes its index constant, with fixed 0 and
 * 0xFFFF arguments, to the FitMessage field accessors.
 */
package com.garmin.health;

public  class DeviceEvent2 extends FitMessage
{
    protected static final FitMessage TEMPLATE;

    /**
     * Each index constant equals the field number given to the matching ProfileField in TEMPLATE;
     * for example, checksum is 252 in both.
     */
    public static final int FLASH_KEY_INDEX = 0;
    public static final int OPTION_INDEX = 1;
    public static final int CHECKSUM_INDEX = 252;
    public static final int PAD_INDEX = 251;

    static
    {
        TEMPLATE = new FitMessage("spindle_enter_temperature_cal_mode", 110);
        TEMPLATE.addField(new ProfileField("flash_key", 0, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        TEMPLATE.addField(new ProfileField("option", 1, 0, 1.0, 0.0, "", false, FitTypes.BaseType.SPINDLE_TEMPERATURE_CAL_OPTION));
        TEMPLATE.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
        TEMPLATE.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }

    public DeviceEvent2()
    {
        super(MessageFactory.create(110));

    }

    public DeviceEvent2(FitMessage otherMessage)
    {
        super(otherMessage);
    }

    public void setFlashKey(Short flashKey)
    {
        setFieldValue(FLASH_KEY_INDEX, 0, flashKey, 0xFFFF);
    }

    public void setOption(RecordingMode option)
    {
        // Stores the enum's numeric code as a Short, not the enum itself. A null option throws
        // when option.code is read.
        setFieldValue(OPTION_INDEX, 0, Short.valueOf(option.code), 0xFFFF);
    }

    public void setChecksum(Short checksum)
    {
        setFieldValue(CHECKSUM_INDEX, 0, checksum, 0xFFFF);
    }

    public void setPad(Byte pad)
    {
        setFieldValue(PAD_INDEX, 0, pad, 0xFFFF);
    }

    public Short getFlashKey()
    {
        return getFieldShortValue(FLASH_KEY_INDEX, 0, 0xFFFF);
    }

    public RecordingMode getOption()
    {
        Short option = getFieldShortValue(OPTION_INDEX, 0, 0xFFFF);
        // An unset field comes back as null and is returned as null rather than mapped to an enum
        // value.
        if(null == option) {
            return null;
        }
        return RecordingMode.fromCode(option);
    }

    public Short getChecksum()
    {
        return getFieldShortValue(CHECKSUM_INDEX, 0, 0xFFFF);
    }

    public Byte getPad()
    {
        return getFieldByteValue(PAD_INDEX, 0, 0xFFFF);
    }

}
