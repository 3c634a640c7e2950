package com.garmin.health;

/**
 * The field numbers in the constants, the static definition and the accessors must all agree.
 * 0x0167 is message number 359.
 */
public class SportingEventUpdateMessage extends FitMessage
{
	public final static int EVENT_ID = 0;
	public final static int UPDATE_OPERATION = 1;
	public final static int REFERENCED_FILE_ID = 2;
	public final static int CHECKSUM = 252;
	public final static int PAD = 251;

	protected static final FitMessage MESSAGE;
    static {
        // This number must match the one passed to MessageFactory.create in the no-argument
        // constructor.
        MESSAGE = new FitMessage("sporting_event_update", 0x0167);
        MESSAGE.addField(new ProfileField("event_id", EVENT_ID, 134, 1, 0, "", false, FitTypes.BaseType.UINT32));
        MESSAGE.addField(new ProfileField("update_operation", UPDATE_OPERATION, 0, 1, 0, "", false, FitTypes.BaseType.SPORTING_EVENT_UPDATE_OPERATION));
        MESSAGE.addField(new ProfileField("referenced_file_id", REFERENCED_FILE_ID, 134, 1, 0, "", false, FitTypes.BaseType.UINT32));
        MESSAGE.addField(new ProfileField("checksum", CHECKSUM, 2, 1, 0, "", false, FitTypes.BaseType.CHECKSUM));
        MESSAGE.addField(new ProfileField("pad", PAD, 13, 1, 0, "", false, FitTypes.BaseType.BYTE));

    }

	public SportingEventUpdateMessage()
	{
		super(MessageFactory.create(0x0167));
	}

	public SportingEventUpdateMessage(FitMessage msg)
	{
		super(msg);
	}

	// --- Yo Dawg field accessor methods ---

    /**
     * Field describes how an event should be modified.
     *
     * @param value Short number field.
     *
     */
    public void setUpdateOperation(UpdateOperation value)
    {
    	setFieldValue(1, 0, Short.valueOf(value.value), 65535);
    }

    /**
     * Returns null when field 1 is absent; otherwise the value goes through
     * UpdateOperation.fromValue.
     */
    public UpdateOperation getUpdateOperation()
    {
        Short sValue = getFieldShort(1, 0, 65535);
        if (sValue == null) {
           return null;
        }
        return UpdateOperation.fromValue(sValue);
    }

    /**
     * Field contains the identifier of the event.
     *
     * @param value Long number field.
     *
     */
    public void setEventId(Long value)
    {
    	setFieldValue(0, 0, value, 65535);
    }

    public Long getEventId()
    {
    	return getFieldLong(0, 0, 65535);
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
     * Field contains file id of the referenced entity.
     *
     * @param value Long number field.
     *
     */
    public void setReferencedFileId(Long value)
    {
    	setFieldValue(2, 0, value, 65535);
    }

    public Long getReferencedFileId()
    {
    	return getFieldLong(2, 0, 65535);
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
