package com.garmin.health;

/**
 * Firearm profile message
 */
public class GunProfileMessage extends FitMessage {
    /**
     * gun size category
     */
    public static final int GAUGE_FIELD = 0;

    /**
     * barrel length (in cm)
     */
    public static final int BARREL_LENGTH_FIELD = 1;

    /**
     * choke type
     */
    public static final int CHOKE_FIELD = 2;

    /**
     * shell length (in mm)
     */
    public static final int SHELL_LENGTH_FIELD = 3;

    /**
     * shell size
     */
    public static final int SHOT_SIZE_FIELD = 4;

    /**
     * shell weight
     */
    public static final int SHOT_WEIGHT_FIELD = 5;

    /**
     * shell Material
     */
    public static final int SHOT_MATERIAL_FIELD = 6;

    /**
     * name of the gun
     */
    public static final int GUN_NAME_FIELD = 7;

    /**
     * name of the ammunition loaded in the gun
     */
    public static final int AMMUNITION_NAME_FIELD = 8;

    /**
     * identification
     */
    public static final int ID_FIELD = 9;

    /**
     * This field enables to check if the message has been transmitted entirely and without errors
     */
    public static final int CHECKSUM_FIELD = 252;

    /**
     * This field enables to skip fields when reading data
     */
    public static final int PAD_FIELD = 251;


    /**
     * Fields 0 to 9 are specific to this message. Checksum and pad use the shared numbers 252 and
     * 251.
     */
    protected static final FitMessage GUN_PROFILE_DEF;

    static {
        // Message number 299 must match the number in the no-argument constructor.
        GUN_PROFILE_DEF = new FitMessage("gun_profile", 299);

        GUN_PROFILE_DEF.addField(new ProfileField("gauge", GAUGE_FIELD, 0, 1.0, 0, "", false, FitTypes.BaseType.GAUGE));
        // Unsigned 32-bit fields such as barrel length and id are exposed as Long, because an int
        // cannot hold values above 2,147,483,647.
        GUN_PROFILE_DEF.addField(new ProfileField("barrel_length", BARREL_LENGTH_FIELD, 134, 1.0, 0, "cm", false, FitTypes.BaseType.UINT32));
        GUN_PROFILE_DEF.addField(new ProfileField("choke", CHOKE_FIELD, 0, 1.0, 0, "", false, FitTypes.BaseType.CHOKE));
        // The unsigned 16-bit shell length is exposed as Integer, because a short stops at 32,767,
        // below the 65,535 the field can carry.
        GUN_PROFILE_DEF.addField(new ProfileField("shell_length", SHELL_LENGTH_FIELD, 132, 1.0, 0, "mm", false, FitTypes.BaseType.UINT16));
        GUN_PROFILE_DEF.addField(new ProfileField("shot_size", SHOT_SIZE_FIELD, 0, 1.0, 0, "", false, FitTypes.BaseType.SHOT_SIZE));
        GUN_PROFILE_DEF.addField(new ProfileField("shot_weight", SHOT_WEIGHT_FIELD, 0, 1.0, 0, "", false, FitTypes.BaseType.SHOT_WEIGHT));
        GUN_PROFILE_DEF.addField(new ProfileField("shot_material", SHOT_MATERIAL_FIELD, 0, 1.0, 0, "", false, FitTypes.BaseType.SHOT_MATERIAL));
        // Both name fields hold several strings. They are read and written by index, each with a
        // matching count method.
        GUN_PROFILE_DEF.addField(new ProfileField("gun_name", GUN_NAME_FIELD, 7, 1.0, 0, "", false, FitTypes.BaseType.STRING));
        GUN_PROFILE_DEF.addField(new ProfileField("ammunition_name", AMMUNITION_NAME_FIELD, 7, 1.0, 0, "", false, FitTypes.BaseType.STRING));
        GUN_PROFILE_DEF.addField(new ProfileField("id", ID_FIELD, 134, 1.0, 0, "", false, FitTypes.BaseType.UINT32));
        GUN_PROFILE_DEF.addField(new ProfileField("checksum", CHECKSUM_FIELD, 2, 1.0, 0, "", false, FitTypes.BaseType.CHECKSUM));
        GUN_PROFILE_DEF.addField(new ProfileField("pad", PAD_FIELD, 13, 1.0, 0, "", false, FitTypes.BaseType.BYTE));
    }

    public GunProfileMessage() {
        super(MessageFactory.create(299));
    }

    /**
     * gun size category
     */
    public void setGauge(final DisplaySize val) {
        // Stores the enum's code, so a null val throws before anything is written. Each enum field
        // pairs a setter that stores code or value with a getter calling the matching fromCode or
        // fromValue.
        setFieldValue(GAUGE_FIELD, 0, val.code, 65535);
    }

    /**
     * barrel length (in cm)
     */
    public void setBarrelLength(final Long val) {
        setFieldValue(BARREL_LENGTH_FIELD, 0, val, 65535);
    }

    /**
     * name of the gun
     */
    public void setGunName(final int index, final String val) {
        // index selects one entry of the multi-valued name field.
        setFieldValue(GUN_NAME_FIELD, index, val, 65535);
    }

    /**
     * Constructor from Message definition
     * @param msg an instance of the base Message Definition
     */
    public GunProfileMessage(final FitMessage msg) {
        super(msg);
    }

    /**
     * choke type
     */
    public void setChoke(final ChokeType val) {
        setFieldValue(CHOKE_FIELD, 0, val.value, 65535);
    }

    /**
     * This field enables to check if the message has been transmitted entirely and without errors
     */
    public void setChecksum(final Short val) {
        // Checksum is exposed as Short, which is wide enough for 0 to 255, unlike a signed byte.
        setFieldValue(CHECKSUM_FIELD, 0, val, 65535);
    }

    /**
     * name of the ammunition loaded in the gun
     */
    public String[] getAmmunitionName() {
        // Returns all stored ammunition names. getAmmunitionNameCount gives how many are stored.
        return getFieldStringValues(AMMUNITION_NAME_FIELD, 65535);
    }

    /**
     * shell length (in mm)
     */
    public void setShellLength(final Integer val) {
        setFieldValue(SHELL_LENGTH_FIELD, 0, val, 65535);
    }

    /**
     * shell size
     */
    public void setShotSize(final Grade val) {
        setFieldValue(SHOT_SIZE_FIELD, 0, val.value, 65535);
    }

    /**
     * shell weight
     */
    public void setShotWeight(final InchFraction val) {
        setFieldValue(SHOT_WEIGHT_FIELD, 0, val.code, 65535);
    }

    /**
     * shell Material
     */
    public void setShotMaterial(final ShotType val) {
        setFieldValue(SHOT_MATERIAL_FIELD, 0, val.value, 65535);
    }

    /**
     * This field enables to skip fields when reading data
     */
    public void setPad(final Byte val) {
        setFieldValue(PAD_FIELD, 0, val, 65535);
    }

    /**
     * name of the gun
     */
    public String getGunName(final int index) {
        return getFieldStringValue(GUN_NAME_FIELD, index, 65535);
    }

    /**
     * identification
     */
    public void setId(final Long val) {
        setFieldValue(ID_FIELD, 0, val, 65535);
    }

    /**
     * name of the ammunition loaded in the gun
     */
    public void setAmmunitionName(final int index, final String val) {
        setFieldValue(AMMUNITION_NAME_FIELD, index, val, 65535);
    }

    /**
     * barrel length (in cm)
     */
    public Long getBarrelLength() {
        return getFieldLongValue(BARREL_LENGTH_FIELD, 0, 65535);
    }

    /**
     * This field enables to check if the message has been transmitted entirely and without errors
     */
    public Short getChecksum() {
        return getFieldShortValue(CHECKSUM_FIELD, 0, 65535);
    }

    /**
     * choke type
     */
    public ChokeType getChoke() {
        // An unset choke reads as null and is returned as null, not passed to fromValue.
        final Short readValue = getFieldShortValue(CHOKE_FIELD, 0, 65535);
        if (readValue == null) {
            return null;
        }
        return ChokeType.fromValue(readValue);
    }

    /**
     * gun size category
     */
    public DisplaySize getGauge() {
        final Short readValue = getFieldShortValue(GAUGE_FIELD, 0, 65535);
        if (readValue == null) {
            return null;
        }
        return DisplaySize.fromCode(readValue);
    }

    /**
     * name of the gun
     */
    public String[] getGunNames() {
        return getFieldStringValues(GUN_NAME_FIELD, 65535);
    }

    /**
     * identification
     */
    public Long getId() {
        return getFieldLongValue(ID_FIELD, 0, 65535);
    }

    /**
     * Number of ammunition name entries currently stored.
     */
    public int getAmmunitionNameCount() {
        return getNumFieldValues(AMMUNITION_NAME_FIELD, 65535);
    }

    public int getGunNameCount() {
        return getNumFieldValues(GUN_NAME_FIELD, 65535);
    }

    /**
     * This field enables to skip fields when reading data
     */
    public Byte getPad() {
        return getFieldByteValue(PAD_FIELD, 0, 65535);
    }

    /**
     * shell length (in mm)
     */
    public Integer getShellLength() {
        return getFieldIntegerValue(SHELL_LENGTH_FIELD, 0, 65535);
    }

    /**
     * shell Material
     */
    public ShotType getShotMaterial() {
        final Short readValue = getFieldShortValue(SHOT_MATERIAL_FIELD, 0, 65535);
        if (readValue == null) {
            return null;
        }
        return ShotType.fromValue(readValue);
    }

    /**
     * shell size
     */
    public Grade getShotSize() {
        final Short readValue = getFieldShortValue(SHOT_SIZE_FIELD, 0, 65535);
        if (readValue == null) {
            return null;
        }
        return Grade.fromValue(readValue);
    }

    /**
     * shell weight
     */
    public InchFraction getShotWeight() {
        final Short readValue = getFieldShortValue(SHOT_WEIGHT_FIELD, 0, 65535);
        if (readValue == null) {
            return null;
        }
        return InchFraction.fromCode(readValue);
    }

    /**
     * name of the ammunition loaded in the gun
     */
    public String getAmmunitionName(final int index) {
        return getFieldStringValue(AMMUNITION_NAME_FIELD, index, 65535);
    }
}
