/*
 * Defines message number 49 ("file_creator") and gives typed access to its fields over the storage
 * inherited from FitMessage, always at index 0. Numeric and string values pass straight to and
 * from that storage. The two BOOL fields are stored as the Short held in a Bool's value and turned
 * back into a Bool on read. When one of them has no value, its getter returns null rather than a
 * Bool.
 */
package com.garmin.health;

public class FileCreatorMesg extends FitMessage {
    public static final int SOFTWARE_VERSION_FIELD = 0;

    public static final int HARDWARE_VERSION_FIELD = 1;

    public static final int CREATOR_NAME_FIELD = 2;

    public static final int PRIMARY_TRAINING_DEVICE_FIELD = 3;

    public static final int PRIMARY_ACTIVITY_TRACKER_FIELD = 4;

    public static final int CHECKSUM_FIELD = 252;

    public static final int PAD_FIELD = 251;

    /**
     * Shared by all instances and filled once in the static block; 49 is also the number the
     * no-argument constructor passes to MessageFactory.
     */
    protected static final FitMessage TYPE = new FitMessage("file_creator", 49);

    static {

        TYPE.addField(new ProfileField("software_version", SOFTWARE_VERSION_FIELD, 132, 1.0, 0.00000, "", false, FitTypes.BaseType.UINT16));

        TYPE.addField(new ProfileField("hardware_version", HARDWARE_VERSION_FIELD, 2, 1.0, 0.00000, "", false, FitTypes.BaseType.UINT8));

        TYPE.addField(new ProfileField("creator_name", CREATOR_NAME_FIELD, 7, 1.0, 0.00000, "", false, FitTypes.BaseType.STRING));

        TYPE.addField(new ProfileField("primary_training_device", PRIMARY_TRAINING_DEVICE_FIELD, 0, 1.0, 0.00000, "", false, FitTypes.BaseType.BOOL));

        TYPE.addField(new ProfileField("primary_activity_tracker", PRIMARY_ACTIVITY_TRACKER_FIELD, 0, 1.0, 0.00000, "", false, FitTypes.BaseType.BOOL));

        TYPE.addField(new ProfileField("checksum", CHECKSUM_FIELD, 2, 1.0, 0.00000, "", false, FitTypes.BaseType.CHECKSUM));

        TYPE.addField(new ProfileField("pad", PAD_FIELD, 13, 1.0, 0.00000, "", false, FitTypes.BaseType.BYTE));
    }

    public FileCreatorMesg() {
        super(MessageFactory.create(49));
    }

    public FileCreatorMesg(FitMessage message) {
        super(message);
    }

    public void setSoftwareVersion(Integer softwareVersion) {
        setFieldValue(0, 0, softwareVersion, 65535);
    }

    public void setHardwareVersion(Short hardwareVersion) {
        setFieldValue(1, 0, hardwareVersion, 65535);
    }

    public void setCreatorName(String creatorName) {
        setFieldValue(2, 0, creatorName, 65535);
    }

    public void setPrimaryTrainingDevice(Bool device) {
        // Writes device.value cast to Short, so a null device throws NullPointerException before
        // the field is written.
        setFieldValue(3, 0, (Short)device.value, 65535);
    }

    public void setPrimaryActivityTracker(Bool tracker) {
        setFieldValue(4, 0, (Short)tracker.value, 65535);
    }

    public void setChecksum(Short checksum) {
        setFieldValue(252, 0, checksum, 65535);
    }

    public void setPad(Byte pad) {
        setFieldValue(251, 0, pad, 65535);
    }


    /**
     * software_version is declared UINT16 and comes back as Integer, while hardware_version is
     * UINT8 and comes back as Short.
     */
    public Integer getSoftwareVersion() {
        Integer value= getIntegerValue(0, 0, 65535);

        return value;
    }

    public Short getHardwareVersion() {
        Short value= getShortValue(1, 0, 65535);

        return value;
    }

    public String getCreatorName() {
        // Read through getFieldStringValue because field 2 is declared STRING.
        String value= getFieldStringValue(2, 0, 65535);

        return value;
    }

    public Bool getPrimaryTrainingDevice() {
        Short value= getShortValue(3, 0, 65535);

        // Returning early keeps Bool.fromValue from being called when field 3 has no value.
        if (value == null) return null;

        return Bool.fromValue(value);
    }

    public Bool getPrimaryActivityTracker() {
        Short value= getShortValue(4, 0, 65535);

        if (value == null) return null;

        return Bool.fromValue(value);
    }

    public Short getChecksum() {
        Short value= getShortValue(252, 0, 65535);

        return value;
    }

    public Byte getPad() {
        Byte value= getByteValue(251, 0, 65535);

        return value;
    }


}
