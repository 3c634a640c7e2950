/*
 * Wraps a FitMessage numbered 189 with typed accessors for three fields: import mode, checksum and
 * pad. Each accessor reads or writes value index 0 of its field through the inherited field
 * methods. A static prototype holds the three field definitions. Each instance gets its message
 * from MessageFactory or from an existing message.
 */
package com.garmin.health;

/**
 * <p>File import message with import mode, checksum and pad fields.</p>
 */
public class FileImportMessage extends FitMessage {

    public static final int IMPORT_MODE_ID = 0;
    public static final int CHECKSUM_ID = 252;
    public static final int PAD_ID = 251;

    protected static final FitMessage FILE_IMPORT_TYPE = new FitMessage("file_import", 189);

    static {
        FILE_IMPORT_TYPE.addField(new ProfileField("import_mode", IMPORT_MODE_ID, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.FILE_IMPORT_MODE));
        FILE_IMPORT_TYPE.addField(new ProfileField("checksum", CHECKSUM_ID, 2, 1.0D, 0.0D, "", false, FitTypes.BaseType.CHECKSUM));
        FILE_IMPORT_TYPE.addField(new ProfileField("pad", PAD_ID, 13, 1.0D, 0.0D, "", false, FitTypes.BaseType.BYTE));
    }

    public FileImportMessage() {
        super(MessageFactory.create(189));
    }

    public void setImportMode(ImportMode importMode) {
        // Stores the enum's short code, not the enum itself. A null importMode throws
        // NullPointerException when its code is read.
        setFieldValue(IMPORT_MODE_ID, 0, Short.valueOf(importMode.code), 65535);
    }

    public FileImportMessage(FitMessage message) {
        super(message);
    }

    public void setPad(Byte pad) {
        setFieldValue(PAD_ID, 0, pad, 65535);
    }

    public void setChecksum(Short checksum) {
        setFieldValue(CHECKSUM_ID, 0, checksum, 65535);
    }

    public Short getChecksum() {
        return getFieldShortValue(CHECKSUM_ID, 0, 65535);
    }

    public ImportMode getImportMode() {
        Short code = getFieldShortValue(IMPORT_MODE_ID, 0, 65535);
        // An unset field yields null rather than INVALID. Any stored code goes through
        // ImportMode.fromCode.
        if (code == null) {
            return null;
        }

        return ImportMode.fromCode(code);
    }

    public Byte getPad() {
        return getFieldByteValue(PAD_ID, 0, 65535);
    }

}
