/*
 * Typed wrapper for FIT message 279, monitoring_environment, with timestamp, enhanced_altitude,
 * checksum and pad fields. A static PROFILE records each field's definition, and the setters and
 * getters read and write values through FitMessage by field number. The numbers in the accessors
 * are literals that must match both the constants and PROFILE.
 */
package com.garmin.health;

public class MonitoringEnvironmentMessage extends FitMessage {
    public static final int TIMESTAMP_FIELD = 253;
    public static final int ENHANCED_ALTITUDE_FIELD = 0;
    public static final int CHECKSUM_FIELD = 252;
    public static final int PAD_FIELD = 251;
    /**
     * Filled once by the static block below; its message number 279 must match the one passed to
     * MessageFactory.create in the no-argument constructor.
     */
    protected static final FitMessage PROFILE = new FitMessage("monitoring_environment", 279);

    static {
        PROFILE.addField(new ProfileField("timestamp", 253, 134, (double)1.0F, (double)0.0F, "s", false, FitTypes.BaseType.DATE_TIME));
        PROFILE.addField(new ProfileField("enhanced_altitude", 0, 134, (double)5.0F, (double)500.0F, "m", false, FitTypes.BaseType.UINT32));
        PROFILE.addField(new ProfileField("checksum", 252, 2, (double)1.0F, (double)0.0F, "", false, FitTypes.BaseType.CHECKSUM));
        PROFILE.addField(new ProfileField("pad", 251, 13, (double)1.0F, (double)0.0F, "", false, FitTypes.BaseType.BYTE));
    }

    public MonitoringEnvironmentMessage() {
        super(MessageFactory.create(279));
    }

    public MonitoringEnvironmentMessage(FitMessage message) {
        super(message);
    }

    public void setTimestamp(DateTime timestamp) {
        // Stores the DateTime as its raw timestamp value, and getTimestamp converts it back with
        // toDateTime, so a null timestamp argument throws here.
        this.setFieldValue(253, 0, timestamp.getTimestamp(), 65535);
    }

    public void setEnhancedAltitude(Float enhancedAltitude) {
        this.setFieldValue(0, 0, enhancedAltitude, 65535);
    }

    public void setChecksum(Short checksum) {
        this.setFieldValue(252, 0, checksum, 65535);
    }

    public void setPad(Byte pad) {
        this.setFieldValue(251, 0, pad, 65535);
    }

    public DateTime getTimestamp() {
        return toDateTime(this.getFieldLongValue(253, 0, 65535));
    }

    public Float getEnhancedAltitude() {
        return this.getFieldFloatValue(0, 0, 65535);
    }

    public Short getChecksum() {
        return this.getFieldShortValue(252, 0, 65535);
    }

    public Byte getPad() {
        return this.getFieldByteValue(251, 0, 65535);
    }
}
