/*
 * Typed accessor for FIT message 457. It holds power, torque, work, crank angle, balance and
 * cadence values, accumulated totals and overflow flags. The static PROFILE gives each field
 * number its name, scale, units and base type, and the int constants repeat those numbers for
 * callers. Each setter and getter hands its field number, index 0 and 65535 to the FitMessage
 * base. The Java type chosen per accessor decides how a value comes back: Float for exactly the
 * fields whose scale is not 1, and Long or Short where an unsigned field needs a wider signed
 * type.
 */
package com.garmin.health;

/**
 * Rally X10 cycle event data message
 **/
public class RallyCycleEventData extends FitMessage {

    public static final int TIMESTAMP = 0;
    public static final int ACCUM_PERIOD = 1;
    public static final int EVENT_POWER = 2;
    public static final int ACCUM_POWER = 3;
    public static final int EVENT_TORQUE = 4;
    public static final int ACCUM_TORQUE = 5;
    public static final int EVENT_WORK = 6;
    public static final int ACCUM_WORK = 7;
    public static final int EVENT_CRANK_ANGLE = 8;
    public static final int BALANCE = 9;
    public static final int CADENCE = 10;
    public static final int EVENT_OVERFLOW_FLAGS = 11;
    public static final int CHECKSUM = 252;
    public static final int PAD = 251;

    /**
     * Field layout shared by all instances, built once in the static block; the no-argument
     * constructor uses the same global number 457.
     */
    protected static final FitMessage PROFILE = new FitMessage("rally_x10_cycle_event_data", 457);

    static {
        // Scale 32768 with unit s means 32768 raw counts per second, so a raw 98304 is 3.0 s.
        PROFILE.addField(new ProfileField("timestamp_32k", 0, 143, 32768.0, 0.0, "s", false, FitTypes.BaseType.UINT64));
        // Scale 2048: a raw 1024 is 0.5 s, and the UINT16 maximum of 65535 is just under 32 s.
        PROFILE.addField(new ProfileField("accum_period_s2048", 1, 132, 2048.0, 0.0, "s", false, FitTypes.BaseType.UINT16));
        PROFILE.addField(new ProfileField("event_power_w", 2, 131, 1.0, 0.0, "W", false, FitTypes.BaseType.SINT16));
        PROFILE.addField(new ProfileField("accum_power_w", 3, 131, 1.0, 0.0, "W", false, FitTypes.BaseType.SINT16));
        // Scale 32 in N*m: a raw 640 is 20 N*m. The accumulated torque field below uses the same
        // scale.
        PROFILE.addField(new ProfileField("event_torque_n32", 4, 131, 32.0, 0.0, "N*m", false, FitTypes.BaseType.SINT16));
        PROFILE.addField(new ProfileField("accum_torque_n32", 5, 131, 32.0, 0.0, "N*m", false, FitTypes.BaseType.SINT16));
        // Scale 4 in J: a raw 10 is 2.5 J, and the same holds for accum_work_j4.
        PROFILE.addField(new ProfileField("event_work_j4", 6, 131, 4.0, 0.0, "J", false, FitTypes.BaseType.SINT16));
        PROFILE.addField(new ProfileField("accum_work_j4", 7, 131, 4.0, 0.0, "J", false, FitTypes.BaseType.SINT16));
        // Scale 1 with unit lsb, so the stored count is the value itself.
        PROFILE.addField(new ProfileField("event_crank_angle_b256", 8, 134, 1.0, 0.0, "lsb", false, FitTypes.BaseType.UINT32));
        PROFILE.addField(new ProfileField("balance_pct", 9, 2, 1.0, 0.0, "%", false, FitTypes.BaseType.UINT8));
        PROFILE.addField(new ProfileField("cadence_rpm", 10, 2, 1.0, 0.0, "rpm", false, FitTypes.BaseType.UINT8));
        PROFILE.addField(new ProfileField("event_overflow_flags", 11, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        PROFILE.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
        PROFILE.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }

    public RallyCycleEventData() {
        super(MessageFactory.create(457));
    }

    public RallyCycleEventData(FitMessage message) {
        super(message);
    }


    /**
     * Set timestamp
     **/
    public void setTimestamp(Float timestamp) {
        // Takes a Float for a field whose base type is UINT64 and passes it to setFieldValue as
        // given.
        setFieldValue(0, 0, timestamp, 65535);
    }


    /**
     * Set accum_period scale: 2048, units: s
     **/
    public void setAccumPeriod(Float accumPeriod) {
        setFieldValue(1, 0, accumPeriod, 65535);
    }


    /**
     * Set accum_power
     **/
    public void setAccumPower(Short accumPower) {
        setFieldValue(3, 0, accumPower, 65535);
    }


    /**
     * Set event_torque_n32 n32
     **/
    public void setEventTorque(Float eventTorque) {
        setFieldValue(4, 0, eventTorque, 65535);
    }


    /**
     * Set accum_torque_n32 n32
     **/
    public void setAccumTorque(Float accumTorque) {
        setFieldValue(5, 0, accumTorque, 65535);
    }


    /**
     * Set event_work_j4
     **/
    public void setEventWork(Float eventWork) {
        setFieldValue(6, 0, eventWork, 65535);
    }


    /**
     * Set accum_work_j4
     **/
    public void setAccumWork(Float accumWork) {
        setFieldValue(7, 0, accumWork, 65535);
    }


    /**
     * Set event_crank_angle_b256
     **/
    public void setEventCrankAngle(Long eventCrankAngle) {
        // Uses Long because a UINT32 angle can exceed Integer.MAX_VALUE; for example, 4000000000
        // fits only in a Long.
        setFieldValue(8, 0, eventCrankAngle, 65535);
    }


    /**
     * Set balance
     **/
    public void setBalance(Short balance) {
        // UINT8 values from 0 to 255 are carried as Short, so 128 and above stay positive rather
        // than turning negative as a signed Byte would.
        setFieldValue(9, 0, balance, 65535);
    }


    /**
     * Set cadence rpm
     **/
    public void setCadence(Short cadence) {
        // UINT8 cadence, carried as Short for the same reason as balance.
        setFieldValue(10, 0, cadence, 65535);
    }


    /**
     * Set event_overflow_flags
     **/
    public void setEventOverflowFlags(Short eventOverflowFlags) {
        // Flags are UINT8, held in a Short so every bit pattern from 0 to 255 stays non-negative.
        setFieldValue(11, 0, eventOverflowFlags, 65535);
    }


    /**
     * Set checksum
     **/
    public void setChecksum(Short checksum) {
        setFieldValue(252, 0, checksum, 65535);
    }


    /**
     * Set pad
     **/
    public void setPad(Byte pad) {
        setFieldValue(251, 0, pad, 65535);
    }


    /**
     * Set event_power_w
     **/
    public void setEventPower(Short eventPower) {
        // Event power is SINT16, so a Short covers its whole range from -32768 to 32767.
        setFieldValue(2, 0, eventPower, 65535);
    }


    /**
     * Get timestamp
     *
     * @return timestamp
     **/
    public Float getTimestamp() {
        return getFieldFloatValue(0, 0, 65535);
    }


    /**
     * Get accum_period scale: 2048, units: s
     *
     * @return accum_period
     **/
    public Float getAccumPeriod() {
        // Same field 1, index 0 and 65535 as setAccumPeriod, read back as Float.
        return getFieldFloatValue(1, 0, 65535);
    }


    /**
     * Get accum_power
     *
     * @return accum_power
     **/
    public Short getAccumPower() {
        return getFieldShortValue(3, 0, 65535);
    }


    /**
     * Get event_torque_n32 n32
     *
     * @return event_torque_n32
     **/
    public Float getEventTorque() {
        return getFieldFloatValue(4, 0, 65535);
    }


    /**
     * Get accum_torque_n32 n32
     *
     * @return accum_torque_n32
     **/
    public Float getAccumTorque() {
        return getFieldFloatValue(5, 0, 65535);
    }


    /**
     * Get event_work_j4
     *
     * @return event_work_j4
     **/
    public Float getEventWork() {
        return getFieldFloatValue(6, 0, 65535);
    }


    /**
     * Get accum_work_j4
     *
     * @return accum_work_j4
     **/
    public Float getAccumWork() {
        return getFieldFloatValue(7, 0, 65535);
    }


    /**
     * Get event_crank_angle_b256
     *
     * @return event_crank_angle_b256
     **/
    public Long getEventCrankAngle() {
        // Read as Long to hold the full UINT32 range up to 4294967295.
        return getFieldLongValue(8, 0, 65535);
    }


    /**
     * Get balance
     *
     * @return balance
     **/
    public Short getBalance() {
        return getFieldShortValue(9, 0, 65535);
    }


    /**
     * Get cadence rpm
     *
     * @return cadence
     **/
    public Short getCadence() {
        return getFieldShortValue(10, 0, 65535);
    }


    /**
     * Get event_overflow_flags
     *
     * @return event_overflow_flags
     **/
    public Short getEventOverflowFlags() {
        // Read as Short, so bits can be tested on a 0 to 255 value without sign extension.
        return getFieldShortValue(11, 0, 65535);
    }


    /**
     * Get checksum
     *
     * @return checksum
     **/
    public Short getChecksum() {
        return getFieldShortValue(252, 0, 65535);
    }


    /**
     * Get pad
     *
     * @return pad
     **/
    public Byte getPad() {
        return getFieldByteValue(251, 0, 65535);
    }


    /**
     * Get event_power_w
     *
     * @return event_power_w
     **/
    public Short getEventPower() {
        return getFieldShortValue(2, 0, 65535);
    }


}
