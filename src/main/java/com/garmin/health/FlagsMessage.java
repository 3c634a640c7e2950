package com.garmin.health;

/**
 * Typed view of the flags message FITHandler.sendFlags sends: an index and thirteen Bool slots. Its
 * number 470 is this project's own assignment: the tree does not give the number of this message.
 * Field numbers are this project's own: the profile of message 470 is not in the tree.
 */
public class FlagsMessage extends FitMessage {

    public static final int INDEX_FIELD = 0;
    public static final int SLOT1_FIELD = 1;
    public static final int SLOT2_FIELD = 2;
    public static final int SLOT3_FIELD = 3;
    public static final int SLOT4_FIELD = 4;
    public static final int SLOT5_FIELD = 5;
    public static final int SLOT6_FIELD = 6;
    public static final int SLOT7_FIELD = 7;
    public static final int SLOT8_FIELD = 8;
    public static final int SLOT9_FIELD = 9;
    public static final int SLOT10_FIELD = 10;
    public static final int SLOT11_FIELD = 11;
    public static final int SLOT12_FIELD = 12;
    public static final int SLOT13_FIELD = 13;

    /**
     * Profile definition shared by all instances (MessageFactory lists it). Its number 470 must
     * match the one passed to MessageFactory.create.
     */
    protected static final FitMessage PROFILE = new FitMessage("flags", 470);

    static {
        PROFILE.addField(new ProfileField("index", INDEX_FIELD, 132, 1, 0, "", false, FitTypes.BaseType.UINT16));
        // Base type 0 stores a single enum code per slot, and the setters write each Bool's code.
        for (int slot = SLOT1_FIELD; slot <= SLOT13_FIELD; slot++) {
            PROFILE.addField(new ProfileField("slot" + slot, slot, 0, 1, 0, "", false, FitTypes.BaseType.BOOL));
        }
    }

    public FlagsMessage() {
        super(MessageFactory.create(470));
    }

    public void setIndex(Integer index) {
        setFieldValue(INDEX_FIELD, 0, index, 65535);
    }

    // A null argument throws NullPointerException when its code is read.
    public void setSlot1(Bool value) {
        setFieldValue(SLOT1_FIELD, 0, value.code, 65535);
    }

    public void setSlot2(Bool value) {
        setFieldValue(SLOT2_FIELD, 0, value.code, 65535);
    }

    public void setSlot3(Bool value) {
        setFieldValue(SLOT3_FIELD, 0, value.code, 65535);
    }

    public void setSlot4(Bool value) {
        setFieldValue(SLOT4_FIELD, 0, value.code, 65535);
    }

    public void setSlot5(Bool value) {
        setFieldValue(SLOT5_FIELD, 0, value.code, 65535);
    }

    public void setSlot6(Bool value) {
        setFieldValue(SLOT6_FIELD, 0, value.code, 65535);
    }

    public void setSlot7(Bool value) {
        setFieldValue(SLOT7_FIELD, 0, value.code, 65535);
    }

    public void setSlot8(Bool value) {
        setFieldValue(SLOT8_FIELD, 0, value.code, 65535);
    }

    public void setSlot9(Bool value) {
        setFieldValue(SLOT9_FIELD, 0, value.code, 65535);
    }

    public void setSlot10(Bool value) {
        setFieldValue(SLOT10_FIELD, 0, value.code, 65535);
    }

    public void setSlot11(Bool value) {
        setFieldValue(SLOT11_FIELD, 0, value.code, 65535);
    }

    public void setSlot12(Bool value) {
        setFieldValue(SLOT12_FIELD, 0, value.code, 65535);
    }

    public void setSlot13(Bool value) {
        setFieldValue(SLOT13_FIELD, 0, value.code, 65535);
    }
}
