/*
 * Wraps the FIT message numbered 333, named muscle_map_meta, whose shared TYPE template declares
 * three fields: version (0), pad (251) and checksum (252). The static block registers them once
 * when the class loads. The no-argument constructor builds a fresh message through
 * MessageFactory.create(333), while the copy constructor wraps an existing FitMessage. Each typed
 * setter and getter hands its field number, together with the same arguments 0 and 65535, to the
 * FitMessage field helpers.
 */
package com.garmin.health;

public class MuscleMapMetaMesg extends FitMessage {
    public static final int VERSION_FIELD = 0;
    public static final int CHECKSUM_FIELD = 252;
    public static final int PAD_FIELD = 251;

    protected static final FitMessage TYPE = new FitMessage("muscle_map_meta", 333);

    static {
        TYPE.addField(new ProfileField("version", VERSION_FIELD, 132, 1.0, 0.0, "", false,
                FitTypes.BaseType.UINT16));
        TYPE.addField(new ProfileField("checksum", CHECKSUM_FIELD, 2, 1.0, 0.0, "", false,
                FitTypes.BaseType.CHECKSUM));
        TYPE.addField(new ProfileField("pad", PAD_FIELD, 13, 1.0, 0.0, "", false,
                FitTypes.BaseType.BYTE));
    }

    public MuscleMapMetaMesg() {
        super(MessageFactory.create(333));
    }

    public void setVersion(Integer version) {
        setFieldValue(VERSION_FIELD, 0, version, 65535);
    }

    public MuscleMapMetaMesg(FitMessage muscleMapMeta) {
        super(muscleMapMeta);
    }

    public void setPad(Byte pad) {
        setFieldValue(PAD_FIELD, 0, pad, 65535);
    }

    public void setChecksum(Short checksum) {
        setFieldValue(CHECKSUM_FIELD, 0, checksum, 65535);
    }

    public Short getChecksum() {
        return getFieldShortValue(CHECKSUM_FIELD, 0, 65535);
    }

    public Byte getPad() {
        return getFieldByteValue(PAD_FIELD, 0, 65535);
    }

    public Integer getVersion() {
        return getFieldIntegerValue(VERSION_FIELD, 0, 65535);
    }
}
