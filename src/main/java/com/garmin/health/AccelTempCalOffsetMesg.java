/*
 * Gives typed access to a generic FIT message numbered 251. The message holds a repeated signed
 * 16-bit offset array, a bin status, a checksum and a pad byte. Each accessor reads or writes the
 * inherited field store by field number. The literals used in the accessors must therefore match
 * the public constants and the numbers registered in the static DEFINITION block.
 */
package com.garmin.health;

public class AccelTempCalOffsetMesg extends FitMessage {
    public static final int OFFSET = 0;
    public static final int BIN_FILLED = 1;
    public static final int CHECKSUM = 252;
    public static final int PAD = 251;
    /**
     * Field layout for message 251, built once by the static block when the class loads.
     */
    protected static final FitMessage DEFINITION;

    public AccelTempCalOffsetMesg() {
        // This 251 is a message number, which is a separate space from the pad field number 251.
        super(MessageFactory.create(251));
    }

    public AccelTempCalOffsetMesg(FitMessage message) {
        super(message);
    }

    /**
     * index picks one element of the repeated offset field, and getOffsetCount reports how many
     * elements are stored.
     */
    public Short getOffset(int index) {
        return this.getFieldShortValue(0, index, 65535);
    }

    public void setOffset(int index, Short value) {
        this.setFieldValue(0, index, value, 65535);
    }

    public Short[] getOffsets() {
        return this.getFieldShortValues(0, 65535);
    }

    public int getOffsetCount() {
        return this.getNumFieldValues(0, 65535);
    }

    public Short getBinFilled() {
        return this.getFieldShortValue(1, 0, 65535);
    }

    public void setBinFilled(Short value) {
        this.setFieldValue(1, 0, value, 65535);
    }

    public Byte getPad() {
        return this.getFieldByteValue(251, 0, 65535);
    }

    public void setPad(Byte value) {
        this.setFieldValue(251, 0, value, 65535);
    }

    public Short getChecksum() {
        return this.getFieldShortValue(252, 0, 65535);
    }

    public void setChecksum(Short value) {
        this.setFieldValue(252, 0, value, 65535);
    }

    static {
        DEFINITION = new FitMessage("accel_temp_cal_offset", 251);
        DEFINITION.addField(new ProfileField("offset", 0, 131, 1.0D, 0.0D, "", false, FitTypes.BaseType.SINT16));
        DEFINITION.addField(new ProfileField("bin_filled", 1, 2, 1.0D, 0.0D, "", false, FitTypes.BaseType.TEMP_CAL_BIN_STATUS));
        DEFINITION.addField(new ProfileField("checksum", 252, 2, 1.0D, 0.0D, "", false, FitTypes.BaseType.CHECKSUM));
        DEFINITION.addField(new ProfileField("pad", 251, 13, 1.0D, 0.0D, "", false, FitTypes.BaseType.BYTE));
    }
}
