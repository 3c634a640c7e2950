/*
 * Typed wrapper over FIT message 355 with algorithm_type, algorithm_runs_on, software_version,
 * checksum and pad fields. A static PROFILE registers the field definitions once at class load.
 * Instances either get a fresh message from MessageFactory.create(355) or wrap a given FitMessage.
 * Each getter and setter forwards its field number, index 0 and 65535 to the inherited FitMessage
 * accessors, so every field is handled as single-valued.
 */
package com.garmin.health;

public class AlgorithmProfileConfig extends FitMessage {
    public static final int ALGORITHM_TYPE = 0;
    public static final int ALGORITHM_RUNS_ON = 1;
    public static final int SOFTWARE_VERSION = 2;
    public static final int CHECKSUM = 252;
    public static final int PAD = 251;

    /**
     * Shared description of message 355's fields, filled by the static block below.
     */
    protected static final FitMessage PROFILE = new FitMessage("algorithm_profile", 355);

    static {
        PROFILE.addField(new ProfileField("algorithm_type", 0, 132, 1.0, 0.0, "", false, FitTypes.BaseType.ALGORITHM_TYPE));
        PROFILE.addField(new ProfileField("algorithm_runs_on", 1, 132, 1.0, 0.0, "", false, FitTypes.BaseType.ALGORITHM_RUNS_ON));
        // software_version is registered with 100.0 where the other fields use 1.0, and its
        // accessors take and return Float.
        PROFILE.addField(new ProfileField("software_version", 2, 132, 100.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        PROFILE.addField(new ProfileField("checksum", CHECKSUM, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
        PROFILE.addField(new ProfileField("pad", PAD, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }

    public AlgorithmProfileConfig() {
        super(MessageFactory.create(355));
    }


    public void setAlgorithmRunsOn(Integer value) {
        setFieldValue(ALGORITHM_RUNS_ON, 0, value, 65535);
    }

    public void setAlgorithmType(Integer value) {
        setFieldValue(ALGORITHM_TYPE, 0, value, 65535);
    }


    /**
     * Wraps an existing FitMessage instead of creating a fresh 355 message.
     */
    public AlgorithmProfileConfig(FitMessage message) {
        super(message);
    }


    public void setSoftwareVersion(Float value) {
        setFieldValue(SOFTWARE_VERSION, 0, value, 65535);
    }

    public void setChecksum(Short value) {
        setFieldValue(CHECKSUM, 0, value, 65535);
    }


    public void setPad(Byte value) {
        setFieldValue(PAD, 0, value, 65535);
    }


    public Integer getAlgorithmRunsOn() {
        return getFieldIntegerValue(ALGORITHM_RUNS_ON, 0, 65535);
    }


    public Integer getAlgorithmType() {
        return getFieldIntegerValue(ALGORITHM_TYPE, 0, 65535);
    }


    public Short getChecksum() {
        return getFieldShortValue(CHECKSUM, 0, 65535);
    }


    public Byte getPad() {
        return getFieldByteValue(PAD, 0, 65535);
    }


    public Float getSoftwareVersion() {
        return getFieldFloatValue(SOFTWARE_VERSION, 0, 65535);
    }
}
