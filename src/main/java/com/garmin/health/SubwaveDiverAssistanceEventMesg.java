/*
 * Describes the FIT subwave_diver_assistance_event message, number 465, and gives typed access to
 * its five fields. A static block registers timestamp, is_start, message_status, checksum and pad
 * on the shared template once at class load. Instances either come from MessageFactory with the
 * same number or wrap an existing FitMessage. Each accessor reads or writes one field at index 0
 * by number, mapping Bool and SubwaveStatus to and from short codes.
 */
package com.garmin.health;

import com.garmin.health.FitTypes.BaseType;

public class SubwaveDiverAssistanceEventMesg extends FitMessage {

    public static final int TIMESTAMP_NUM = 253;
    public static final int IS_START_NUM = 0;
    public static final int MESSAGE_STATUS_NUM = 1;
    public static final int CHECKSUM_NUM = 252;
    public static final int PAD_NUM = 251;
    /**
     * The number 465 here matches the one passed to MessageFactory by the no-argument constructor;
     * change both together.
     */
    protected static final FitMessage SUBWAVE_DIVER_ASSISTANCE_EVENT_MESG = new FitMessage(
            "subwave_diver_assistance_event",
            465);

    static {
        ProfileField f;

        // timestamp 253, field type DateTime
        f = new ProfileField("timestamp", TIMESTAMP_NUM, 134, 1.0d, 0.0d, "", false, BaseType.DATE_TIME);
        SUBWAVE_DIVER_ASSISTANCE_EVENT_MESG.addField(f);

        // is_start 0, field type Boolean
        f = new ProfileField("is_start", 0, 0, 1.0d, 0.0d, "", false, BaseType.BOOL);
        SUBWAVE_DIVER_ASSISTANCE_EVENT_MESG.addField(f);

        // message_status 1, field type SubwaveStatusType
        f = new ProfileField("message_status", 1, 0, 1.0d, 0.0d, "", false, BaseType.SUBWAVE_STATUS_TYPE);
        SUBWAVE_DIVER_ASSISTANCE_EVENT_MESG.addField(f);

        // checksum 252, field type Checksum
        f = new ProfileField("checksum", 252, 2, 1.0d, 0.0d, "", false, BaseType.CHECKSUM);
        SUBWAVE_DIVER_ASSISTANCE_EVENT_MESG.addField(f);

        // pad 251, field type Byte
        f = new ProfileField("pad", 251, 13, 1.0d, 0.0d, "", false, BaseType.BYTE);
        SUBWAVE_DIVER_ASSISTANCE_EVENT_MESG.addField(f);
    }

    public SubwaveDiverAssistanceEventMesg() {
        super(MessageFactory.create(465));
    }

    public void setTimestamp(DateTime timestamp) {
        // Stores DateTime.getTimestamp(), which getTimestamp turns back through toDateTime; a null
        // argument throws NullPointerException.
        setFieldValue(TIMESTAMP_NUM, 0, timestamp.getTimestamp(), 65535);
    }

    public SubwaveDiverAssistanceEventMesg(FitMessage msg) {
        super(msg);
    }

    public void setIsStart(Bool isStart) {
        // isStart.value is read before storing, so null throws NullPointerException; getIsStart
        // maps the stored short back through Bool.getByValue.
        setFieldValue(0, 0, Short.valueOf(isStart.value), 65535);
    }

    public void setMessageStatus(SubwaveStatus messageStatus) {
        // Same pattern as setIsStart: the status's short code is stored, and a null status throws
        // NullPointerException.
        setFieldValue(1, 0, Short.valueOf(messageStatus.value), 65535);
    }

    public void setPad(Byte pad) {
        setFieldValue(PAD_NUM, 0, pad, 65535);
    }

    public void setChecksum(Short checksum) {
        setFieldValue(CHECKSUM_NUM, 0, checksum, 65535);
    }

    public DateTime getTimestamp() {
        return toDateTime(getFieldLongValue(TIMESTAMP_NUM, 0, 65535));
    }

    public Short getChecksum() {
        return getFieldShortValue(CHECKSUM_NUM, 0, 65535);
    }

    public Bool getIsStart() {
        Short isStart = getFieldShortValue(0, 0, 65535);
        return isStart == null ? null : Bool.getByValue(isStart);
    }

    public SubwaveStatus getMessageStatus() {
        Short messageStatus = getFieldShortValue(1, 0, 65535);
        // An unset status yields null instead of a SubwaveStatus; otherwise the stored short is
        // mapped through SubwaveStatus.getByValue.
        return messageStatus == null ? null : SubwaveStatus.getByValue(messageStatus);
    }

    public Byte getPad() {
        return getFieldByteValue(PAD_NUM, 0, 65535);
    }
}
