/*
 * Defines the FIT message numbered 0x123 and gives typed get and set access to its fields. A
 * static block builds the shared SYSTEM_USER_BEHAVIOR profile once, with each field's name,
 * number, base type code and FitTypes base type. The constructors either start from a message that
 * MessageFactory creates for the same number, or wrap an existing FitMessage. Each accessor passes
 * its field constant to the generic FitMessage field methods and reads or writes index 0, except
 * session_id, which holds several values. Enum fields are stored as short codes: getters convert
 * the code to the enum and setters write the enum's value.
 */
package com.garmin.health;

/**
 * system_user_behavior mesg
 *
 */
public class SystemUserBehaviorMessage extends FitMessage {

    /**
     * These numbers are used both in the profile below and in every accessor, so a changed number
     * has to be changed in both places.
     */
    public static final int TIMESTAMP_FIELD = 0xFD;
    public static final int SYSTEM_EVENT_FIELD = 0x0;
    public static final int SYSTEM_POPUP_FIELD = 0x1;
    public static final int BATTERY_PERCENT_FIELD = 0x2;
    public static final int SESSION_ID_FIELD = 0x3;
    public static final int SPORT_FIELD = 0x4;
    public static final int SUB_SPORT_FIELD = 0x5;
    public static final int CONNECTED_GPS_FIELD = 0x6;
    public static final int HND_CAL_TYPE_FIELD = 0x7;
    public static final int HND_CAL_EVENT_FIELD = 0x8;
    public static final int SMRT_NOTI_CNT_FIELD = 0x9;
    public static final int CHECKSUM_FIELD = 0xFC;
    public static final int PAD_FIELD = 0xFB;

    /**
     * Shared by all instances and filled once when the class loads; its message number is the same
     * one the no-argument constructor passes to MessageFactory.create.
     */
    protected static final FitMessage SYSTEM_USER_BEHAVIOR = new FitMessage("system_user_behavior", 0x123);
    static {
        // Each entry gives the name, field number, a base type code and the FitTypes base type;
        // the other arguments are the same for all thirteen fields.
        SYSTEM_USER_BEHAVIOR.addField(new ProfileField("timestamp", TIMESTAMP_FIELD, 0x86, 1, 0, "", false, FitTypes.BaseType.DATE_TIME));
        SYSTEM_USER_BEHAVIOR.addField(new ProfileField("system_event", SYSTEM_EVENT_FIELD, 0x8C, 1, 0, "", false, FitTypes.BaseType.SYSTEM_EVENT));
        SYSTEM_USER_BEHAVIOR.addField(new ProfileField("system_popup", SYSTEM_POPUP_FIELD, 0, 1, 0, "", false, FitTypes.BaseType.SYSTEM_POPUP));
        SYSTEM_USER_BEHAVIOR.addField(new ProfileField("battery_percent", BATTERY_PERCENT_FIELD, 0x02, 1, 0, "", false, FitTypes.BaseType.UINT8));
        SYSTEM_USER_BEHAVIOR.addField(new ProfileField("session_id", SESSION_ID_FIELD, 0x02, 1, 0, "", false, FitTypes.BaseType.UINT8));
        SYSTEM_USER_BEHAVIOR.addField(new ProfileField("sport", SPORT_FIELD, 0, 1, 0, "", false, FitTypes.BaseType.SPORT));
        SYSTEM_USER_BEHAVIOR.addField(new ProfileField("sub_sport", SUB_SPORT_FIELD, 0, 1, 0, "", false, FitTypes.BaseType.SUB_SPORT));
        SYSTEM_USER_BEHAVIOR.addField(new ProfileField("connected_gps", CONNECTED_GPS_FIELD, 0, 1, 0, "", false, FitTypes.BaseType.CONNECTED_GPS));
        SYSTEM_USER_BEHAVIOR.addField(new ProfileField("hnd_cal_type", HND_CAL_TYPE_FIELD, 0, 1, 0, "", false, FitTypes.BaseType.HND_CAL_TYPE));
        SYSTEM_USER_BEHAVIOR.addField(new ProfileField("hnd_cal_event", HND_CAL_EVENT_FIELD, 0x8C, 1, 0, "", false, FitTypes.BaseType.HND_CAL_EVENT));
        SYSTEM_USER_BEHAVIOR.addField(new ProfileField("smrt_noti_cnt", SMRT_NOTI_CNT_FIELD, 0x86, 1, 0, "", false, FitTypes.BaseType.UINT32));
        SYSTEM_USER_BEHAVIOR.addField(new ProfileField("checksum", CHECKSUM_FIELD, 0x02, 1, 0, "", false, FitTypes.BaseType.CHECKSUM));
        SYSTEM_USER_BEHAVIOR.addField(new ProfileField("pad", PAD_FIELD, 0x0D, 1, 0, "", false, FitTypes.BaseType.BYTE));
    }

    /**
     * Starts from a new message built by MessageFactory for number 0x123, not from the static
     * profile object.
     */
    public SystemUserBehaviorMessage() {
        super(MessageFactory.create(0x123));
    }

    /**
     * Wraps a message that already exists so the typed accessors below can read its fields.
     */
    public SystemUserBehaviorMessage(FitMessage mesg) {
        super(mesg);
    }


    /**
     * Get timestamp field
     *
     * @return timestamp
     */

    public DateTime getTimestamp() {
        // Reads the raw timestamp as a long at index 0 and converts it with timestampToDateTime.
        return timestampToDateTime(getFieldLongValue(TIMESTAMP_FIELD, 0, 65535));
    }

    /**
     * Set timestamp field
     *
     * @param timestamp
     */
    public void setTimestamp(DateTime timestamp) {
        // Stores the DateTime's raw timestamp, so timestamp must not be null because getTimestamp
        // is called on it.
        setFieldValue(TIMESTAMP_FIELD, 0, timestamp.getTimestamp(), 65535);
    }

    /**
     * Get system_event field
     *
     * @return system_event
     */
    public Long getSystemEvent() {
        return getFieldLongValue(SYSTEM_EVENT_FIELD, 0, 65535);
    }

    /**
     * Set system_event field
     *
     * @param systemEvent
     */
    public void setSystemEvent(Long systemEvent) {
        setFieldValue(SYSTEM_EVENT_FIELD, 0, systemEvent, 65535);
    }

    /**
     * Get system_popup field
     *
     * @return system_popup
     */
    public SystemPopup getSystemPopup() {
        // A missing value stays null and never reaches SystemPopup.getByValue; sport, sub_sport,
        // connected_gps and hnd_cal_type follow the same pattern.
        Short systemPopup = getFieldShortValue(SYSTEM_POPUP_FIELD, 0, 65535);
        if (systemPopup == null) {
            return null;
        }
        return SystemPopup.getByValue(systemPopup);
    }

    /**
     * Set system_popup field
     *
     * @param systemPopup
     */
    public void setSystemPopup(SystemPopup systemPopup) {
        // Writes the enum's value code, so systemPopup must not be null; the same holds for the
        // other enum setters below.
        setFieldValue(SYSTEM_POPUP_FIELD, 0, systemPopup.value, 65535);
    }

    /**
     * Get battery_percent field
     *
     * @return battery_percent
     */
    public Short getBatteryPercent() {
        // Comes back as a Short wrapper and can be null, which the enum getters also allow for.
        return getFieldShortValue(BATTERY_PERCENT_FIELD, 0, 65535);
    }

    /**
     * Set battery_percent field
     *
     * @param batteryPercent
     */
    public void setBatteryPercent(Short batteryPercent) {
        setFieldValue(BATTERY_PERCENT_FIELD, 0, batteryPercent, 65535);
    }

    /**
     * Get number of session_id values
     *
     * @return number of session_id values
     */
    public int getSessionIdCount() {
        // session_id is the only field here that can hold several values, which is why it has a
        // count, an array read and access by index.
        return getNumFieldValues(SESSION_ID_FIELD, 65535);
    }

    /**
     * Get session_id field
     *
     * @return session_id
     */
    public Short[] getSessionId() {
        return getFieldShortValues(SESSION_ID_FIELD, 65535);
    }

    /**
     * Get session_id field
     *
     * @param index
     * @return session_id
     */
    public Short getSessionIdAt(int index) {
        // Reads one entry; valid indices run from 0 to getSessionIdCount() minus 1.
        return getFieldShortValue(SESSION_ID_FIELD, index, 65535);
    }

    /**
     * Set session_id field
     *
     * @param index
     * @param sessionId
     */
    public void setSessionId(int index, Short sessionId) {
        // Writes at the given index, where the other setters always write index 0.
        setFieldValue(SESSION_ID_FIELD, index, sessionId, 65535);
    }

    /**
     * Get sport field
     *
     * @return sport
     */
    public Sport getSport() {
        Short sport = getFieldShortValue(SPORT_FIELD, 0, 65535);
        if (sport == null) {
            return null;
        }
        return Sport.fromValue(sport);
    }

    /**
     * Set sport field
     *
     * @param sportOpt
     */
    public void setSport(Sport sportOpt) {
        setFieldValue(SPORT_FIELD, 0, sportOpt.value, 65535);
    }

    /**
     * Get sub_sport field
     *
     * @return sub_sport
     */
    public SubSport getSubSport() {
        Short subSport = getFieldShortValue(SUB_SPORT_FIELD, 0, 65535);
        if (subSport == null) {
            return null;
        }
        return SubSport.fromValue(subSport);
    }

    /**
     * Set sub_sport field
     *
     * @param subSportOpt
     */
    public void setSubSport(SubSport subSportOpt) {
        setFieldValue(SUB_SPORT_FIELD, 0, subSportOpt.value, 65535);
    }

    /**
     * Get connected_gps field
     *
     * @return connected_gps
     */
    public ConnectedGps getConnectedGps() {
        Short connectedGps = getFieldShortValue(CONNECTED_GPS_FIELD, 0, 65535);
        if (connectedGps == null) {
            return null;
        }
        return ConnectedGps.getByValue(connectedGps);
    }

    /**
     * Set connected_gps field
     *
     * @param connectedGps
     */
    public void setConnectedGps(ConnectedGps connectedGps) {
        setFieldValue(CONNECTED_GPS_FIELD, 0, connectedGps.value, 65535);
    }

    /**
     * Get hnd_cal_type field
     *
     * @return hnd_cal_type
     */
    public HndCalType getHndCalType() {
        Short hndCalType = getFieldShortValue(HND_CAL_TYPE_FIELD, 0, 65535);
        if (hndCalType == null) {
            return null;
        }
        return HndCalType.getByValue(hndCalType);
    }

    /**
     * Set hnd_cal_type field
     *
     * @param hndCalType
     */
    public void setHndCalType(HndCalType hndCalType) {
        setFieldValue(HND_CAL_TYPE_FIELD, 0, hndCalType.value, 65535);
    }

    /**
     * Get hnd_cal_event field
     *
     * @return hnd_cal_event
     */
    public Long getHndCalEvent() {
        // hnd_cal_event has the same base type code, 0x8C, as system_event, and like it is
        // returned as a raw Long without enum conversion.
        return getFieldLongValue(HND_CAL_EVENT_FIELD, 0, 65535);
    }

    /**
     * Set hnd_cal_event field
     *
     * @param hndCalEvent
     */
    public void setHndCalEvent(Long hndCalEvent) {
        setFieldValue(HND_CAL_EVENT_FIELD, 0, hndCalEvent, 65535);
    }

    /**
     * Get smrt_noti_cnt field
     *
     * @return smrt_noti_cnt
     */
    public Long getSmrtNotiCnt() {
        // smrt_noti_cnt has base type code 0x86, the same as timestamp, but is declared UINT32 and
        // returned as a raw Long.
        return getFieldLongValue(SMRT_NOTI_CNT_FIELD, 0, 65535);
    }

    /**
     * Set smrt_noti_cnt field
     *
     * @param smrtNotiCnt
     */
    public void setSmrtNotiCnt(Long smrtNotiCnt) {
        setFieldValue(SMRT_NOTI_CNT_FIELD, 0, smrtNotiCnt, 65535);
    }

    /**
     * Get checksum field
     *
     * @return checksum
     */
    public Short getChecksum() {
        // checksum has base type code 0x02, the same as battery_percent and session_id, and like
        // them is returned as a Short.
        return getFieldShortValue(CHECKSUM_FIELD, 0, 65535);
    }

    /**
     * Set checksum field
     *
     * @param checksum
     */
    public void setChecksum(Short checksum) {
        setFieldValue(CHECKSUM_FIELD, 0, checksum, 65535);
    }

    /**
     * Get pad field
     *
     * @return pad
     */
    public Byte getPad() {
        // pad is the only field read through the Byte accessor.
        return getFieldByteValue(PAD_FIELD, 0, 65535);
    }

    /**
     * Set pad field
     *
     * @param pad
     */
    public void setPad(Byte pad) {
        setFieldValue(PAD_FIELD, 0, pad, 65535);
    }


}
