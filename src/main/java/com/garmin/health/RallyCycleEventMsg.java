/*
 * Typed wrapper over a FitMessage for message number 460, a cycling event record holding a
 * 32768-per-second timestamp, an accumulation period, event and accumulated power, torque and
 * work, crank angle, balance, cadence, overflow flags and an event type. Accessors delegate to the
 * inherited FitMessage helpers with literal field numbers, and the static MESG profile gives each
 * field its scale and unit, which is why several whole-number wire types are exposed as Float. The
 * event type is converted between CycleType and its short code in this class.
 */
package com.garmin.health;

import com.garmin.health.FitTypes.BaseType;

public class RallyCycleEventMsg extends FitMessage {
    public static final int TIMESTAMP_32K_FIELD_NUM = 0;
    public static final int ACCUM_PERIOD_FIELD_NUM = 1;
    public static final int EVENT_POWER_FIELD_NUM = 2;
    public static final int ACCUM_POWER_FIELD_NUM = 3;
    public static final int EVENT_TORQUE_FIELD_NUM = 4;
    public static final int ACCUM_TORQUE_FIELD_NUM = 5;
    public static final int EVENT_WORK_FIELD_NUM = 6;
    public static final int ACCUM_WORK_FIELD_NUM = 7;
    public static final int EVENT_CRANK_ANGLE_FIELD_NUM = 8;
    public static final int BALANCE_PCT_FIELD_NUM = 9;
    public static final int CADENCE_FIELD_NUM = 10;
    public static final int EVENT_OVERFLOW_FLAGS_FIELD_NUM = 11;
    public static final int EVENT_TYPE_FIELD_NUM = 12;
    public static final int CHECKSUM_FIELD_NUM = 252;
    public static final int PAD_FIELD_NUM = 251;
    /**
     * Profile template built once in the static block; neither constructor reads it directly.
     */
    protected static final FitMessage MESG;

    public RallyCycleEventMsg() {
        // Starts from a fresh message created by MessageFactory for number 460, the same number
        // MESG is registered under.
        super(MessageFactory.create(460));
    }

    public RallyCycleEventMsg(FitMessage mesg) {
        super(mesg);
    }

    /**
     * Field 0 is a UINT64 with scale 32768 and unit s, so a raw count of 49152 corresponds to 1.5
     * seconds.
     */
    public void setTimestamp32k(Float timestamp32k) {
        this.setFieldValue(0, 0, timestamp32k, 65535);
    }

    public Float getTimestamp32k() {
        return this.getFieldFloatValue(0, 0, 65535);
    }

    /**
     * Field 1 uses scale 2048, so a raw 4096 is 2.0 s; as a UINT16 the raw count cannot exceed
     * 65535.
     */
    public void setAccumPeriod(Float accumPeriod) {
        this.setFieldValue(1, 0, accumPeriod, 65535);
    }

    public Float getAccumPeriod() {
        return this.getFieldFloatValue(1, 0, 65535);
    }

    /**
     * Power fields are SINT16 watts with scale 1, held as Short.
     */
    public void setEventPower(Short eventPower) {
        this.setFieldValue(2, 0, eventPower, 65535);
    }

    public Short getEventPower() {
        return this.getFieldShortValue(2, 0, 65535);
    }

    public void setAccumPower(Short accumPower) {
        this.setFieldValue(3, 0, accumPower, 65535);
    }

    public Short getAccumPower() {
        return this.getFieldShortValue(3, 0, 65535);
    }

    /**
     * Torque fields use scale 32 in N*m, so a raw 80 is 2.5 N*m; the work fields below use scale 4
     * in J.
     */
    public void setEventTorque(Float eventTorque) {
        this.setFieldValue(4, 0, eventTorque, 65535);
    }

    public Float getEventTorque() {
        return this.getFieldFloatValue(4, 0, 65535);
    }

    public void setAccumTorque(Float accumTorque) {
        this.setFieldValue(5, 0, accumTorque, 65535);
    }

    public Float getAccumTorque() {
        return this.getFieldFloatValue(5, 0, 65535);
    }

    public void setEventWork(Float eventWork) {
        this.setFieldValue(6, 0, eventWork, 65535);
    }

    public Float getEventWork() {
        return this.getFieldFloatValue(6, 0, 65535);
    }

    public void setAccumWork(Float accumWork) {
        this.setFieldValue(7, 0, accumWork, 65535);
    }

    public Float getAccumWork() {
        return this.getFieldFloatValue(7, 0, 65535);
    }

    /**
     * Crank angle is a UINT32 with unit lsb and scale 1, so it passes through as a Long.
     */
    public void setEventCrankAngle(Long eventCrankAngle) {
        this.setFieldValue(8, 0, eventCrankAngle, 65535);
    }

    public Long getEventCrankAngle() {
        return this.getFieldLongValue(8, 0, 65535);
    }

    public void setBalancePct(Short balancePct) {
        this.setFieldValue(9, 0, balancePct, 65535);
    }

    public Short getBalancePct() {
        return this.getFieldShortValue(9, 0, 65535);
    }

    public void setCadenceRpm(Short cadenceRpm) {
        this.setFieldValue(10, 0, cadenceRpm, 65535);
    }

    public Short getCadenceRpm() {
        return this.getFieldShortValue(10, 0, 65535);
    }

    public void setEventOverflowFlags(Short eventOverflowFlags) {
        this.setFieldValue(11, 0, eventOverflowFlags, 65535);
    }

    public Short getEventOverflowFlags() {
        return this.getFieldShortValue(11, 0, 65535);
    }

    /**
     * Stores the enum's short code in field 12; a null eventType throws NullPointerException when
     * its code is read.
     */
    public void setEventType(CycleType eventType) {
        this.setFieldValue(12, 0, Short.valueOf(eventType.code), 65535);
    }

    public CycleType getEventType() {
        // A missing field yields null here and is returned as null rather than passed to
        // CycleType.fromCode.
        Short val = this.getFieldShortValue(12, 0, 65535);
        return val == null ? null : CycleType.fromCode(val);
    }

    public void setChecksum(Short checksum) {
        this.setFieldValue(252, 0, checksum, 65535);
    }

    public Short getChecksum() {
        return this.getFieldShortValue(252, 0, 65535);
    }

    public void setPad(Byte pad) {
        this.setFieldValue(251, 0, pad, 65535);
    }

    public Byte getPad() {
        return this.getFieldByteValue(251, 0, 65535);
    }

    static {
        // Field 12 is typed as RALLY_X10_CYCLE_EVENT_TYPE, while checksum and pad take field
        // numbers 252 and 251; keep each number in step with the literals used by the accessors.
        MESG = new FitMessage("rally_x10_cycle_event", 460);
        MESG.addField(new ProfileField("timestamp_32k", 0, 143, 32768.0, 0.0, "s", false, BaseType.UINT64));
        MESG.addField(new ProfileField("accum_period_s2048", 1, 132, 2048.0, 0.0, "s", false, BaseType.UINT16));
        MESG.addField(new ProfileField("event_power_w", 2, 131, 1.0, 0.0, "W", false, BaseType.SINT16));
        MESG.addField(new ProfileField("accum_power_w", 3, 131, 1.0, 0.0, "W", false, BaseType.SINT16));
        MESG.addField(new ProfileField("event_torque_n32", 4, 131, 32.0, 0.0, "N*m", false, BaseType.SINT16));
        MESG.addField(new ProfileField("accum_torque_n32", 5, 131, 32.0, 0.0, "N*m", false, BaseType.SINT16));
        MESG.addField(new ProfileField("event_work_j4", 6, 131, 4.0, 0.0, "J", false, BaseType.SINT16));
        MESG.addField(new ProfileField("accum_work_j4", 7, 131, 4.0, 0.0, "J", false, BaseType.SINT16));
        MESG.addField(new ProfileField("event_crank_angle_b256", 8, 134, 1.0, 0.0, "lsb", false, BaseType.UINT32));
        MESG.addField(new ProfileField("balance_pct", 9, 2, 1.0, 0.0, "%", false, BaseType.UINT8));
        MESG.addField(new ProfileField("cadence_rpm", 10, 2, 1.0, 0.0, "rpm", false, BaseType.UINT8));
        MESG.addField(new ProfileField("event_overflow_flags", 11, 2, 1.0, 0.0, "", false, BaseType.UINT8));
        MESG.addField(new ProfileField("event_type", 12, 0, 1.0, 0.0, "", false, BaseType.RALLY_X10_CYCLE_EVENT_TYPE));
        MESG.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, BaseType.CHECKSUM));
        MESG.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, BaseType.BYTE));
    }
}
