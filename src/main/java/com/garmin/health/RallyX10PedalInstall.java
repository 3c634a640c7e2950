/*
 * Typed wrapper for the "rally_x10_pedal_install_data" message, with its field layout registered
 * once in the static DEFINITION. install_vector holds several float elements addressed by index.
 * The other fields are single values read and written at element 0.
 */
package com.garmin.health;

public class RallyX10PedalInstall extends FitMessage {
    public static final int INSTALL_VECTOR_INDEX = 0;
    public static final int INSTALL_ANGLE_INDEX = 1;
    public static final int DATA_FLAGS_INDEX = 2;
    public static final int CHECKSUM_INDEX = 252;
    public static final int PAD_INDEX = 251;
    protected static final FitMessage DEFINITION = new FitMessage("rally_x10_pedal_install_data", 459);

    static {
        ProfileField field;
        // Field numbers come from the INDEX constants, so the accessors and the definition stay in
        // step.
        field = new ProfileField("install_vector", INSTALL_VECTOR_INDEX, 136, 1.0, 0.0, "lsb", false, FitTypes.BaseType.FLOAT32);
        DEFINITION.addField(field);
        field = new ProfileField("install_angle", INSTALL_ANGLE_INDEX, 132, 1.0, 0.0, "lsb", false, FitTypes.BaseType.UINT16);
        DEFINITION.addField(field);
        // data_flags is declared as a plain UINT16, so its bits are stored and returned as one
        // Integer rather than split into named flags.
        field = new ProfileField("data_flags", DATA_FLAGS_INDEX, 132, 1.0, 0.0, "lsb", false, FitTypes.BaseType.UINT16);
        DEFINITION.addField(field);
        field = new ProfileField("checksum", CHECKSUM_INDEX, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM);
        DEFINITION.addField(field);
        field = new ProfileField("pad", PAD_INDEX, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE);
        DEFINITION.addField(field);
    }

    public RallyX10PedalInstall() {
        // Built from MessageFactory with 459, the same number given to DEFINITION.
        super(MessageFactory.create(459));
    }

    public RallyX10PedalInstall(FitMessage msgDef) {
        super(msgDef);
    }

    public void setChecksum(Short checksum) {
        setFieldValue(CHECKSUM_INDEX, 0, checksum, 65535);
    }

    public void setDataFlags(Integer dataFlags) {
        setFieldValue(DATA_FLAGS_INDEX, 0, dataFlags, 65535);
    }

    public void setInstallAngle(Integer installAngle) {
        setFieldValue(INSTALL_ANGLE_INDEX, 0, installAngle, 65535);
    }

    /**
     * Writes one element of install_vector at the given position; for example, index 2 sets the
     * third element.
     */
    public void setInstallVector(int index, Float installVector) {
        setFieldValue(INSTALL_VECTOR_INDEX, index, installVector, 65535);
    }

    public void setPad(Byte pad) {
        setFieldValue(PAD_INDEX, 0, pad, 65535);
    }

    public Short getChecksum() {
        return getFieldShortValue(CHECKSUM_INDEX, 0, 65535);
    }

    public Integer getDataFlags() {
        return getFieldIntegerValue(DATA_FLAGS_INDEX, 0, 65535);
    }

    public Integer getInstallAngle() {
        return getFieldIntegerValue(INSTALL_ANGLE_INDEX, 0, 65535);
    }

    /**
     * Returns all stored install_vector elements as one array. getInstallVectorSize gives their
     * count without building the array.
     */
    public Float[] getInstallVector() {
        return getFieldFloatValues(INSTALL_VECTOR_INDEX, 65535);
    }

    public int getInstallVectorSize() {
        return getNumFieldValues(INSTALL_VECTOR_INDEX, 65535);
    }

    public Byte getPad() {
        return getFieldByteValue(PAD_INDEX, 0, 65535);
    }

    /**
     * Reads a single install_vector element by position, the counterpart of setInstallVector.
     */
    public Float getInstallVectorElement(int index) {
        return getFieldFloatValue(INSTALL_VECTOR_INDEX, index, 65535);
    }
}
