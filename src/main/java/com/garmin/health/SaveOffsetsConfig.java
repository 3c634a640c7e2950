/*
 * Typed wrapper for the "save_offsets" message, whose static DEFINITION registers flash_key plus
 * the checksum and pad fields. Each accessor reads or writes element 0 of one field by its number.
 */
package com.garmin.health;

public class SaveOffsetsConfig extends FitMessage {
    public static final int FLASH_KEY_INDEX = 0;
    public static final int CHECKSUM_INDEX = 252;
    public static final int PAD_INDEX = 251;
    protected static final FitMessage DEFINITION = new FitMessage("save_offsets", 126);
    static {
        // flash_key is declared UINT8 but handled as a Short, which holds the full 0 to 255 range
        // that a signed Java byte could not.
        ProfileField flash_key = new ProfileField("flash_key", 0, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8);
        DEFINITION.addField(flash_key);
        ProfileField checksum = new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM);
        DEFINITION.addField(checksum);
        ProfileField pad = new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE);
        DEFINITION.addField(pad);
    }

    public SaveOffsetsConfig() {
        // Built from MessageFactory with 126, the same number given to DEFINITION.
        super(MessageFactory.create(126));
    }

    public SaveOffsetsConfig(FitMessage msgDef) {
        super(msgDef);
    }

    public void setFlashKey(Short flash_key) {
        setFieldValue(0, 0, flash_key, 65535);
    }

    public void setChecksum(Short checksum) {
        setFieldValue(252, 0, checksum, 65535);
    }

    public void setPad(Byte pad) {
        setFieldValue(251, 0, pad, 65535);
    }

    public Short getFlashKey() {
        return getFieldShortValue(0, 0, 65535);
    }

    public Short getChecksum() {
        return getFieldShortValue(252, 0, 65535);
    }

    public Byte getPad() {
        return getFieldByteValue(251, 0, 65535);
    }
}
