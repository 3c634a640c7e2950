/*
 * Defines the FIT pr_event message, global number 113, and typed accessors over it. A static block
 * builds PR_EVENT_MESG once, giving each field a name, number, base type code, scale, offset and
 * units. It also adds duration and result subfields, each chosen by the value of field 0,
 * category. Getters and setters address a field by number, field index 0 and a subfield index, and
 * convert values through Bool, Sport and DateTime.
 */
package com.garmin.health;

import com.garmin.health.FitTypes.BaseType;

public class PersonalRecordEventMesg extends FitMessage
{
    // Fields
    public static final int    TIMESTAMP_FIELD_NUM      = 253;
    public static final int    CATEGORY_FIELD_NUM       = 0;
    public static final int    SPORT_FIELD_NUM          = 1;
    public static final int    DURATION_FIELD_NUM       = 2;
    public static final int    RESULT_FIELD_NUM         = 3;
    public static final int    START_TIME_FIELD_NUM     = 4;
    public static final int    NEW_RECORD_FIELD_NUM     = 5;
    public static final int    CHECKSUM_FIELD_NUM       = 252;
    public static final int    PAD_FIELD_NUM            = 251;

    // The protocol definition for this message
    protected static final FitMessage PR_EVENT_MESG;

    static {
        PR_EVENT_MESG = new FitMessage("pr_event", 113);
        PR_EVENT_MESG.addField(new ProfileField("timestamp", TIMESTAMP_FIELD_NUM, 134, 1.0, 0.0, "", false, BaseType.DATE_TIME));
        PR_EVENT_MESG.addField(new ProfileField("category", CATEGORY_FIELD_NUM, 132, 1.0, 0.0, "", false, BaseType.PERSONAL_RECORD));
        PR_EVENT_MESG.addField(new ProfileField("sport", SPORT_FIELD_NUM, 0, 1.0, 0.0, "", false, BaseType.SPORT));
        PR_EVENT_MESG.addField(new ProfileField("duration", DURATION_FIELD_NUM, 134, 1.0, 0.0, "", false, BaseType.UINT32));
            // Subfields attach by list position, which follows addField order, so index 3 is
            // duration and index 4 is result. Reordering the addField calls would attach them to
            // other fields.
            PR_EVENT_MESG.fields.get(3).subFields.add(new MessageDefinition("duration_distance", 134, 100.0, 0.0, "m"));
            // Category 0 selects duration_distance (scale 100.0, m), while categories 1, 2 and 3
            // select duration_time (scale 1000.0, s).
            PR_EVENT_MESG.fields.get(3).subFields.get(0).addCondition(0, 0L);
            PR_EVENT_MESG.fields.get(3).subFields.add(new MessageDefinition("duration_time", 134, 1000.0, 0.0, "s"));
            PR_EVENT_MESG.fields.get(3).subFields.get(1).addCondition(0, 1L);
            PR_EVENT_MESG.fields.get(3).subFields.get(1).addCondition(0, 2L);
            PR_EVENT_MESG.fields.get(3).subFields.get(1).addCondition(0, 3L);
        PR_EVENT_MESG.addField(new ProfileField("result", RESULT_FIELD_NUM, 134, 1.0, 0.0, "", false, BaseType.UINT32));
            PR_EVENT_MESG.fields.get(4).subFields.add(new MessageDefinition("result_time", 134, 1000.0, 0.0, "s"));
            // Result subfields by category: 0 gives result_time, 1 gives result_distance, 2 gives
            // result_ascent, and 3 or 4 gives result_power.
            PR_EVENT_MESG.fields.get(4).subFields.get(0).addCondition(0, 0L);
            PR_EVENT_MESG.fields.get(4).subFields.add(new MessageDefinition("result_distance", 134, 100.0, 0.0, "m"));
            PR_EVENT_MESG.fields.get(4).subFields.get(1).addCondition(0, 1L);
            PR_EVENT_MESG.fields.get(4).subFields.add(new MessageDefinition("result_ascent", 134, 1.0, 0.0, "m"));
            PR_EVENT_MESG.fields.get(4).subFields.get(2).addCondition(0, 2L);
            PR_EVENT_MESG.fields.get(4).subFields.add(new MessageDefinition("result_power", 134, 1.0, 0.0, "watts"));
            PR_EVENT_MESG.fields.get(4).subFields.get(3).addCondition(0, 3L);
            PR_EVENT_MESG.fields.get(4).subFields.get(3).addCondition(0, 4L);
        PR_EVENT_MESG.addField(new ProfileField("start_time", START_TIME_FIELD_NUM, 134, 1.0, 0.0, "", false, BaseType.DATE_TIME));
        PR_EVENT_MESG.addField(new ProfileField("new_record", NEW_RECORD_FIELD_NUM, 0, 1.0, 0.0, "", false, BaseType.BOOL));
        PR_EVENT_MESG.addField(new ProfileField("checksum", CHECKSUM_FIELD_NUM, 2, 1.0, 0.0, "", false, BaseType.CHECKSUM));
        PR_EVENT_MESG.addField(new ProfileField("pad", PAD_FIELD_NUM, 13, 1.0, 0.0, "", false, BaseType.BYTE));
    }

    public PersonalRecordEventMesg()
    {
        // Starts from the message MessageFactory builds for global number 113.
        super(MessageFactory.create(113));
    }

    public PersonalRecordEventMesg(FitMessage msg)
    {
        // Builds this typed view from an existing FitMessage through the superclass constructor.
        super(msg);
    }

    // Accessors
    public DateTime getTimestamp()
    {
        return timestampToDateTime(getFieldLongValue(253, 0, (int)65535L));
    }

    public Integer getCategory()
    {
        return getFieldIntegerValue(0, 0, (int)65535L);
    }

    public Short getChecksum()
    {
        return getFieldShortValue(252, 0, (int)65535L);
    }

    public Long getDuration()
    {
        return getFieldLongValue(2, 0, (int)65535L);
    }

    public Float getDurationFloat()
    {
        // Subfield index 0 is duration_distance.
        return getFieldFloatValue(2, 0, 0);
    }

    public Float getDurationScaled()
    {
        // Subfield index 1 is duration_time.
        return getFieldFloatValue(2, 0, 1);
    }

    public Bool getNewRecord()
    {
        Short v = getFieldShortValue(5, 0, (int)65535L);
        // A missing field gives null. Otherwise the raw short goes through Bool.fromValue.
        return ((v == null) ? (Bool)  null : Bool.fromValue(v));
    }

    public Byte getPad()
    {
        return getFieldByteValue(251, 0, (int)65535L);
    }

    public Long getResult()
    {
        return getFieldLongValue(3, 0, (int)65535L);
    }

    public Long getResultAscent()
    {
        // Subfield index 2 is result_ascent.
        return getFieldLongValue(3, 0, 2);
    }

    public Float getResultFloat()
    {
        // Subfield index 1 is result_distance.
        return getFieldFloatValue(3, 0, 1);
    }

    public Long getResultMillisScaled()
    {
        return getFieldLongValue(3, 0, 3);
    }

    public Float getResultValue()
    {
        // Subfield index 0 is result_time.
        return getFieldFloatValue(3, 0, 0);
    }

    public Sport getSport()
    {
        Short v = getFieldShortValue(1, 0, (int)65535L);
        // As with getNewRecord, a missing field gives null instead of a Sport.
        return ((v == null) ? (Sport)  null : Sport.fromValue(v));
    }

    public DateTime getStartTime()
    {
        return timestampToDateTime(getFieldLongValue(4, 0, (int)65535L));
    }

    // Mutators
    public void setCategory(Integer category)
    {
        setFieldValue(0, 0, category, (int)65535L);
    }

    public void setChecksum(Short checksum)
    {
        setFieldValue(252, 0, checksum, (int)65535L);
    }

    public void setDuration(Long duration)
    {
        setFieldValue(2, 0, duration, (int)65535L);
    }

    public void setDurationFloat(Float durationFloat)
    {
        setFieldValue(2, 0, durationFloat, 1);
    }

    public void setDurationValue(Float durationValue)
    {
        setFieldValue(2, 0, durationValue, 0);
    }

    public void setNewRecord(Bool newRecord)
    {
        // newRecord must be non-null, since its value field is read, and null throws
        // NullPointerException.
        setFieldValue(5, 0, newRecord.value, (int)65535L);
    }

    public void setPad(Byte pad)
    {
        setFieldValue(251, 0, pad, (int)65535L);
    }

    public void setResult(Long result)
    {
        setFieldValue(3, 0, result, (int)65535L);
    }

    public void setResultScaled(Float resultScaled)
    {
        setFieldValue(3, 0, resultScaled, 1);
    }

    public void setResultFloat(Float resultFloat)
    {
        setFieldValue(3, 0, resultFloat, 0);
    }

    public void setResultLong(Long resultLong)
    {
        setFieldValue(3, 0, resultLong, 2);
    }

    public void setResultMillis(Long resultMillis)
    {
        setFieldValue(3, 0, resultMillis, 3);
    }

    public void setSport(Sport sport)
    {
        // sport must be non-null, because its value field is dereferenced.
        setFieldValue(1, 0, sport.value, (int)65535L);
    }

    public void setStartTime(DateTime startTime)
    {
        // startTime must be non-null, because getTimestamp is called on it.
        setFieldValue(4, 0, startTime.getTimestamp(), (int)65535L);
    }

    public void setTimestamp(DateTime timestamp)
    {
        // timestamp must be non-null, because getTimestamp is called on it.
        setFieldValue(253, 0, timestamp.getTimestamp(), (int)65535L);
    }
}
