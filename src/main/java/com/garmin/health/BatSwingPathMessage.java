/*
 * Typed view over a generic FitMessage for the bat_swing_path message, number 238. A static block
 * builds a template that registers six signed 16-bit position fields, measured in millimetres, for
 * the knob and end points on the x, y and z axes, plus checksum and pad fields. Each setter and
 * getter forwards to the inherited setFieldValue or get…Value helpers, keyed by the field-number
 * constants. These calls always use element index 0 and the trailing argument 0xFFFF. The
 * no-argument constructor obtains a fresh message from MessageFactory by the same number, 238. The
 * copy constructor wraps fields that were already parsed into a FitMessage.
 */
package com.garmin.health;

/**
 * bat_swing_path message
 */
public class BatSwingPathMessage extends com.garmin.health.FitMessage {

    /**
     * The field numbers 0 through 5 are used both when the template registers its fields and in
     * every accessor, so a renumbered constant changes both places together.
     */
    public static final int KNOB_POS_X = 0;

    public static final int KNOB_POS_Y = 1;

    public static final int KNOB_POS_Z = 2;

    public static final int END_POS_X = 3;

    public static final int END_POS_Y = 4;

    public static final int END_POS_Z = 5;

    /**
     * Checksum and pad use the high field numbers 252 and 251, which stay clear of the data fields
     * 0–5.
     */
    public static final int CHECKSUM = 252;

    public static final int PAD = 251;

    /**
     * Holds the per-type field definitions: name, field number, unit and base type, followed by
     * arguments kept exactly as they are given.
     */
    protected static final com.garmin.health.FitMessage BAT_SWING_PATH;

    static {
        {
            // The message number 238 here must match the number passed to MessageFactory.create in
            // the empty constructor, or the two would describe different messages.
            BAT_SWING_PATH = new com.garmin.health.FitMessage("bat_swing_path", 238);
            // All six position fields share the same arguments apart from their name and number,
            // so each is an SINT16 value in "mm".
            BAT_SWING_PATH.addField(new ProfileField("knob_posx", BatSwingPathMessage.KNOB_POS_X, 0x83, 1, 0, "mm", false, FitTypes.BaseType.SINT16));
            BAT_SWING_PATH.addField(new ProfileField("knob_posy", BatSwingPathMessage.KNOB_POS_Y, 0x83, 1, 0, "mm", false, FitTypes.BaseType.SINT16));
            BAT_SWING_PATH.addField(new ProfileField("knob_posz", BatSwingPathMessage.KNOB_POS_Z, 0x83, 1, 0, "mm", false, FitTypes.BaseType.SINT16));
            BAT_SWING_PATH.addField(new ProfileField("end_posx", BatSwingPathMessage.END_POS_X, 0x83, 1, 0, "mm", false, FitTypes.BaseType.SINT16));
            BAT_SWING_PATH.addField(new ProfileField("end_posy", BatSwingPathMessage.END_POS_Y, 0x83, 1, 0, "mm", false, FitTypes.BaseType.SINT16));
            BAT_SWING_PATH.addField(new ProfileField("end_posz", BatSwingPathMessage.END_POS_Z, 0x83, 1, 0, "mm", false, FitTypes.BaseType.SINT16));
            // Declared with the CHECKSUM base type, and read and written through the Short
            // accessors below.
            BAT_SWING_PATH.addField(new ProfileField("checksum", BatSwingPathMessage.CHECKSUM, 0x2, 1, 0, "", false, FitTypes.BaseType.CHECKSUM));
            // The pad field is BYTE-typed and exposed through the Byte accessors setPad and
            // getPad.
            BAT_SWING_PATH.addField(new ProfileField("pad", BatSwingPathMessage.PAD, 0xD, 1, 0, "", false, FitTypes.BaseType.BYTE));
        }
    }

    /**
     * Create an empty BatSwingPathMessage
     */
    public BatSwingPathMessage() {
        // Builds an empty instance by asking the factory for message 238, then passes it to the
        // FitMessage copy constructor.
        super(com.garmin.health.MessageFactory.create(238));
    }

    /**
     * Create a BatSwingPathMessage with the fields populated from {@code source}
     */
    public BatSwingPathMessage(com.garmin.health.FitMessage source) {
        // Wraps an existing generic message so its fields can be read through the typed getters
        // below.
        super(source);
    }

    /**
     * Set pad field
     */
    public void setPad(Byte pad) {
        // Every accessor in this class passes element index 0, so each field is read and written
        // as a single value.
        setFieldValue(BatSwingPathMessage.PAD, 0, pad, 0xFFFF);
    }

    /**
     * Set checksum field
     */
    public void setChecksum(Short checksum) {
        setFieldValue(BatSwingPathMessage.CHECKSUM, 0, checksum, 0xFFFF);
    }

    /**
     * Set end_posx field
     */
    public void setEndPosX(Short endPosx) {
        setFieldValue(BatSwingPathMessage.END_POS_X, 0, endPosx, 0xFFFF);
    }

    /**
     * Set end_posy field
     */
    public void setEndPosY(Short endPosy) {
        setFieldValue(BatSwingPathMessage.END_POS_Y, 0, endPosy, 0xFFFF);
    }

    /**
     * Set end_posz field
     */
    public void setEndPosZ(Short endPosz) {
        setFieldValue(BatSwingPathMessage.END_POS_Z, 0, endPosz, 0xFFFF);
    }

    /**
     * Set knob_posx field
     */
    public void setKnobPosX(Short knobPosx) {
        setFieldValue(BatSwingPathMessage.KNOB_POS_X, 0, knobPosx, 0xFFFF);
    }

    /**
     * Set knob_posy field
     */
    public void setKnobPosY(Short knobPosy) {
        setFieldValue(BatSwingPathMessage.KNOB_POS_Y, 0, knobPosy, 0xFFFF);
    }

    /**
     * Set knob_posz field
     */
    public void setKnobPosZ(Short knobPosz) {
        setFieldValue(BatSwingPathMessage.KNOB_POS_Z, 0, knobPosz, 0xFFFF);
    }

    /**
     * Get checksum field
     *
     * @return checksum
     */
    public Short getChecksum() {
        // Returns a boxed Short, so callers should not unbox it without checking it first.
        return getFieldShortValue(BatSwingPathMessage.CHECKSUM, 0, 0xFFFF);
    }

    /**
     * Get end_posx field
     *
     * @return end_posx
     */
    public Short getEndPosX() {
        return getFieldShortValue(BatSwingPathMessage.END_POS_X, 0, 0xFFFF);
    }

    /**
     * Get end_posy field
     *
     * @return end_posy
     */
    public Short getEndPosY() {
        return getFieldShortValue(BatSwingPathMessage.END_POS_Y, 0, 0xFFFF);
    }

    /**
     * Get end_posz field
     *
     * @return end_posz
     */
    public Short getEndPosZ() {
        return getFieldShortValue(BatSwingPathMessage.END_POS_Z, 0, 0xFFFF);
    }

    /**
     * Get knob_posx field
     *
     * @return knob_posx
     */
    public Short getKnobPosX() {
        return getFieldShortValue(BatSwingPathMessage.KNOB_POS_X, 0, 0xFFFF);
    }

    /**
     * Get knob_posy field
     *
     * @return knob_posy
     */
    public Short getKnobPosY() {
        return getFieldShortValue(BatSwingPathMessage.KNOB_POS_Y, 0, 0xFFFF);
    }

    /**
     * Get knob_posz field
     *
     * @return knob_posz
     */
    public Short getKnobPosZ() {
        return getFieldShortValue(BatSwingPathMessage.KNOB_POS_Z, 0, 0xFFFF);
    }

    /**
     * Get pad field
     *
     * @return pad
     */
    public Byte getPad() {
        // Pad is read through the byte variant of the field getter, to match its BYTE base type.
        return getFieldByteValue(BatSwingPathMessage.PAD, 0, 0xFFFF);
    }
}
