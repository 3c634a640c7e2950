package com.garmin.health;

/**
 * Accessor field numbers repeat the constants above, so renumbering one means changing both.
 * 0x001F is message number 31.
 */
public class CourseMessage extends FitMessage
{
	public final static int SPORT = 4;
	public final static int NAME = 5;
	public final static int CAPABILITIES = 6;
	public final static int SUB_SPORT = 7;
	public final static int TRAILS_ID = 8;
	public final static int CHECKSUM = 252;
	public final static int PAD = 251;

	protected static final FitMessage MESSAGE;
    static {
        // This number must match the one passed to MessageFactory.create in the no-argument
        // constructor.
        MESSAGE = new FitMessage("course", 0x001F);
        MESSAGE.addField(new ProfileField("sport", SPORT, 0, 1, 0, "", false, FitTypes.BaseType.SPORT));
        MESSAGE.addField(new ProfileField("name", NAME, 7, 1, 0, "", false, FitTypes.BaseType.STRING));
        MESSAGE.addField(new ProfileField("capabilities", CAPABILITIES, 140, 1, 0, "", false, FitTypes.BaseType.COURSE_CAPABILITIES));
        MESSAGE.addField(new ProfileField("sub_sport", SUB_SPORT, 0, 1, 0, "", false, FitTypes.BaseType.SUB_SPORT));
        MESSAGE.addField(new ProfileField("trails_id", TRAILS_ID, 7, 1, 0, "", false, FitTypes.BaseType.STRING));
        MESSAGE.addField(new ProfileField("checksum", CHECKSUM, 2, 1, 0, "", false, FitTypes.BaseType.CHECKSUM));
        MESSAGE.addField(new ProfileField("pad", PAD, 13, 1, 0, "", false, FitTypes.BaseType.BYTE));

    }

	public CourseMessage()
	{
		super(MessageFactory.create(0x001F));
	}

	public CourseMessage(FitMessage msg)
	{
		super(msg);
	}

	// --- Yo Dawg field accessor methods ---

    /**
     * Field describes the type of sport
     *
     * @param value Short number field.
     *
     */
    public void setSport(Sport value)
    {
    	setFieldValue(4, 0, Short.valueOf(value.value), 65535);
    }

    /**
     * Returns null when field 4 is absent; otherwise the value goes through Sport.fromValue.
     */
    public Sport getSport()
    {
        Short sValue = getFieldShort(4, 0, 65535);
        if (sValue == null) {
           return null;
        }
        return Sport.fromValue(sValue);
    }

    /**
     * Field describes the type of sub_sport
     *
     * @param value Short number field.
     *
     */
    public void setSubSport(SubSport value)
    {
    	setFieldValue(7, 0, Short.valueOf(value.value), 65535);
    }

    /**
     * Returns null when field 7 is absent.
     */
    public SubSport getSubSport()
    {
        Short sValue = getFieldShort(7, 0, 65535);
        if (sValue == null) {
           return null;
        }
        return SubSport.fromValue(sValue);
    }

    /**
     * Field describes the capabilities of course.
     *
     * @param value Long number field.
     *
     */
    public void setCapabilities(Long value)
    {
    	setFieldValue(6, 0, value, 65535);
    }

    public Long getCapabilities()
    {
    	return getFieldLong(6, 0, 65535);
    }

    /**
     * Field contains the trails id.
     *
     * @param value String string field.
     *
     */
    public void setTrailsId(String value)
    {
    	setFieldValue(8, 0, value, 65535);
    }

    public String getTrailsId()
    {
    	return getFieldStringValue(8, 0, 65535);
    }

    /**
     * Field describes the name
     *
     * @param value String string field.
     *
     */
    public void setName(String value)
    {
    	setFieldValue(5, 0, value, 65535);
    }

    /**
     * Overrides the base getName, so on a CourseMessage it returns the value stored in field 5.
     */
    @Override
    public String getName()
    {
    	return getFieldStringValue(5, 0, 65535);
    }

    /**
     * Field pads the message.
     *
     * @param value Byte number field.
     *
     */
    public void setPad(Byte value)
    {
    	setFieldValue(251, 0, value, 65535);
    }

    public Byte getPad()
    {
    	return getFieldByte(251, 0, 65535);
    }

    /**
     * Field checksum of this fit file.
     *
     * @param value Short number field.
     *
     */
    public void setChecksum(Short value)
    {
    	setFieldValue(252, 0, value, 65535);
    }

    public Short getChecksum()
    {
    	return getFieldShort(252, 0, 65535);
    }


}
