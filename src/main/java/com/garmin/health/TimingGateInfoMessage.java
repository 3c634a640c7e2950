/*
 * Typed wrapper for FIT message 434, timing_gate_info, holding version, sport, sub_sport, width,
 * length, checksum and pad. A static PROFILE holds the field definitions, and each accessor reads
 * or writes one field through FitMessage by number. Sport and sub-sport are stored as their short
 * value and mapped back to enum constants when read.
 */
package com.garmin.health;

public class TimingGateInfoMessage extends FitMessage {
    public static final int VERSION_FIELD = 0;
    public static final int SPORT_FIELD = 1;
    public static final int SUB_SPORT_FIELD = 2;
    public static final int WIDTH_FIELD = 3;
    public static final int LENGTH_FIELD = 4;
    public static final int CHECKSUM_FIELD = 252;
    public static final int PAD_FIELD = 251;
    /**
     * Built once in the static block; message number 434 must match the MessageFactory.create call
     * in the no-argument constructor, and field numbers here must match the constants above and
     * the literals in every accessor.
     */
    protected static final FitMessage PROFILE = new FitMessage("timing_gate_info", 434);

    static {
        PROFILE.addField(new ProfileField("version", 0, 132, (double)100.0F, (double)0.0F, "", false, FitTypes.BaseType.UINT16));
        PROFILE.addField(new ProfileField("sport", 1, 0, (double)1.0F, (double)0.0F, "", false, FitTypes.BaseType.SPORT));
        PROFILE.addField(new ProfileField("sub_sport", 2, 0, (double)1.0F, (double)0.0F, "", false, FitTypes.BaseType.SUB_SPORT));
        PROFILE.addField(new ProfileField("width", 3, 132, (double)1.0F, (double)0.0F, "m", false, FitTypes.BaseType.UINT16));
        PROFILE.addField(new ProfileField("length", 4, 132, (double)1.0F, (double)0.0F, "m", false, FitTypes.BaseType.UINT16));
        PROFILE.addField(new ProfileField("checksum", 252, 2, (double)1.0F, (double)0.0F, "", false, FitTypes.BaseType.CHECKSUM));
        PROFILE.addField(new ProfileField("pad", 251, 13, (double)1.0F, (double)0.0F, "", false, FitTypes.BaseType.BYTE));
    }

    public TimingGateInfoMessage() {
        // Starts from the message object MessageFactory.create returns for 434, while the
        // FitMessage constructor wraps a message that already exists.
        super(MessageFactory.create(434));
    }

    public TimingGateInfoMessage(FitMessage message) {
        super(message);
    }

    public void setVersion(Float version) {
        this.setFieldValue(0, 0, version, 65535);
    }

    public void setSport(Sport sport) {
        // Stores the enum's value field as a Short, so getSport can map it back; a null sport
        // throws here instead of clearing the field.
        this.setFieldValue(1, 0, Short.valueOf(sport.value), 65535);
    }

    public void setSubSport(SubSport subSport) {
        this.setFieldValue(2, 0, Short.valueOf(subSport.value), 65535);
    }

    public void setWidth(Integer width) {
        this.setFieldValue(3, 0, width, 65535);
    }

    public void setLength(Integer length) {
        this.setFieldValue(4, 0, length, 65535);
    }

    public void setChecksum(Short checksum) {
        this.setFieldValue(252, 0, checksum, 65535);
    }

    public void setPad(Byte pad) {
        this.setFieldValue(251, 0, pad, 65535);
    }

    public Short getChecksum() {
        return this.getFieldShortValue(252, 0, 65535);
    }

    public Integer getLength() {
        return this.getFieldIntegerValue(4, 0, 65535);
    }

    public Byte getPad() {
        return this.getFieldByteValue(251, 0, 65535);
    }

    public Sport getSport() {
        Short value = this.getFieldShortValue(1, 0, 65535);
        // A missing field gives null instead of being passed to Sport.fromValue; otherwise the
        // stored short is mapped back, so a value written by setSport(s) reads back as
        // Sport.fromValue(s.value).
        return value == null ? null : Sport.fromValue(value);
    }

    public SubSport getSubSport() {
        Short value = this.getFieldShortValue(2, 0, 65535);
        // Same null guard as getSport, mapping the stored short through SubSport.fromValue.
        return value == null ? null : SubSport.fromValue(value);
    }

    public Float getVersion() {
        return this.getFieldFloatValue(0, 0, 65535);
    }

    public Integer getWidth() {
        return this.getFieldIntegerValue(3, 0, 65535);
    }
}
