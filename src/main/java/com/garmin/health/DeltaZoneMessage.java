/*
 * Wraps a FIT "delta_zone" message (number 11) in typed accessors for fields 1 to 4 and for the
 * message_index, checksum and pad fields. The static block registers each field's profile on
 * TYPE_INFO once, when the class loads. Every getter and setter reads or writes index 0 of one
 * field number through FitMessage's generic field methods. The enum-typed field is stored as its
 * numeric code and turned back into an enum by fromCode on read.
 */
package com.garmin.health;

public class DeltaZoneMessage extends FitMessage {

    public static final int MESSAGE_INDEX_FIELD = 254;
    public static final int TYPE_FIELD = 1;
    public static final int VALUE_FIELD = 2;
    public static final int NAME_FIELD = 3;
    public static final int DELTA_FIELD = 4;
    public static final int CHECKSUM_FIELD = 252;
    public static final int PAD_FIELD = 251;
    protected static final FitMessage TYPE_INFO = new FitMessage("delta_zone", 11);

    public DeltaZoneMessage() {
        // Builds a fresh message from MessageFactory using number 11, the same number TYPE_INFO is
        // registered under.
        super(MessageFactory.create(11));
    }

    public DeltaZoneMessage(final FitMessage message) {
        super(message);
    }

    static {
        TYPE_INFO.addField(new ProfileField("message_index", 254, 132, 1.0d, 0.0d, "", false, FitTypes.BaseType.MESSAGE_INDEX));
        TYPE_INFO.addField(new ProfileField("type", 1, 0, 1.0d, 0.0d, "", false, FitTypes.BaseType.DELTA_TARGET));
        // value is declared UINT32, so the accessors use Long: its top value of 4294967295 would
        // overflow a Java int.
        TYPE_INFO.addField(new ProfileField("value", 2, 134, 1.0d, 0.0d, "", false, FitTypes.BaseType.UINT32));
        TYPE_INFO.addField(new ProfileField("name", 3, 7, 1.0d, 0.0d, "", false, FitTypes.BaseType.STRING));
        // delta is declared UINT8, so the accessors use Short, which holds 0 to 255 without going
        // negative.
        TYPE_INFO.addField(new ProfileField("delta", 4, 2, 1.0d, 0.0d, "", false, FitTypes.BaseType.UINT8));
        TYPE_INFO.addField(new ProfileField("checksum", 252, 2, 1.0d, 0.0d, "", false, FitTypes.BaseType.CHECKSUM));
        TYPE_INFO.addField(new ProfileField("pad", 251, 13, 1.0d, 0.0d, "", false, FitTypes.BaseType.BYTE));
    }

    public void setMessageIndex(Integer messageIndex) {
        this.setFieldValue(254, 0, messageIndex, 65535);
    }

    public void setValue(Long value) {
        this.setFieldValue(2, 0, value, 65535);
    }

    public void setName(String name) {
        this.setFieldValue(3, 0, name, 65535);
    }

    public Short getDelta() {
        return this.getFieldShortValue(4, 0, 65535);
    }

    public void setPad(Byte pad) {
        this.setFieldValue(251, 0, pad, 65535);
    }

    public void setDelta(Short delta) {
        this.setFieldValue(4, 0, delta, 65535);
    }

    public void setChecksum(Short checksum) {
        this.setFieldValue(252, 0, checksum, 65535);
    }

    /**
     * Overrides the inherited getName to return the string in field 3, the same field that setName
     * writes.
     */
    @Override
    public String getName() {
        return this.getFieldStringValue(3, 0, 65535);
    }

    public Short getChecksum() {
        return this.getFieldShortValue(252, 0, 65535);
    }

    public Integer getMessageIndex() {
        return this.getFieldIntegerValue(254, 0, 65535);
    }

    public Byte getPad() {
        return this.getFieldByteValue(251, 0, 65535);
    }

    /**
     * Returns null when field 1 holds nothing; otherwise the stored code goes through
     * SensorDataType.fromCode.
     */
    public SensorDataType getType() {
        Short num = this.getFieldShortValue(1, 0, 65535);
        return num == null ? null : SensorDataType.fromCode(num);
    }

    public Long getValue() {
        return this.getFieldLongValue(2, 0, 65535);
    }

    /**
     * Stores type.code, so passing a null type throws NullPointerException.
     */
    public void setType(SensorDataType type) {
        this.setFieldValue(1, 0, type.code, 65535);
    }
}
