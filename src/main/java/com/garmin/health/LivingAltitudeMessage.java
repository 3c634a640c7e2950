/*
 * Gives typed access to the four fields of the living_altitude FIT message, number 282, whose
 * layout the static livingAltitude object declares. Getters read value index 0 of a field number
 * and return boxed values. The timestamp is converted between DateTime and its stored long form.
 */
package com.garmin.health;

public class LivingAltitudeMessage extends FitMessage
{
    public static final int TIMESTAMP = 253;
    public static final int ALTITUDE = 1;
    public static final int CHECKSUM = 252;
    public static final int PAD = 251;

    /**
     * Layout record whose number 282 matches the one the no-argument constructor passes to
     * MessageFactory.
     */
    protected static final FitMessage livingAltitude = new FitMessage("living_altitude", 282);
    static
    {
        // timestamp
        livingAltitude.addField(new ProfileField("timestamp", 253, 134, 1d, 0d, "", false, FitTypes.BaseType.DATE_TIME));
        // altitude
        livingAltitude.addField(new ProfileField("altitude", 1, 133, 65536d, 0d, "", false, FitTypes.BaseType.SINT32));
        // checksum
        livingAltitude.addField(new ProfileField("checksum", 252, 2, 1d, 0d, "", false, FitTypes.BaseType.CHECKSUM));
        // pad
        livingAltitude.addField(new ProfileField("pad", 251, 13, 1d, 0d, "", false, FitTypes.BaseType.BYTE));
    }

    public LivingAltitudeMessage()
    {
        super(MessageFactory.create(282));
    }

    public LivingAltitudeMessage(FitMessage other)
    {
        super(other);
    }

    public Float getAltitude()
    {
        return getFieldFloatValue(1, 0, 0xFFFF);
    }

    public Short getChecksum()
    {
        return getFieldShortValue(252, 0, 0xFFFF);
    }

    public Byte getPad()
    {
        return getFieldByteValue(251, 0, 0xFFFF);
    }

    public DateTime getTimestamp()
    {
        // The raw long field value goes through timestampToDateTime before being returned.
        return timestampToDateTime(getFieldLongValue(253, 0, 0xFFFF));
    }

    public void setAltitude(Float altitude)
    {
        setFieldValue(1, 0, altitude, 0xFFFF);
    }

    public void setChecksum(Short checksum)
    {
        setFieldValue(252, 0, checksum, 0xFFFF);
    }

    public void setPad(Byte pad)
    {
        setFieldValue(251, 0, pad, 0xFFFF);
    }

    public void setTimestamp(DateTime timestamp)
    {
        // Stores timestamp.getTimestamp(), so a null DateTime throws NullPointerException.
        setFieldValue(253, 0, timestamp.getTimestamp(), 0xFFFF);
    }

}
