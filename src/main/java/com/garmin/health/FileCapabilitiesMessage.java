package com.garmin.health;

/**
 * FIT message number 1, as MessageRouter files it: the capability values HandshakeHandler turns
 * into feature bits (its flag blocks A to D). Field numbers are this project's own: the profile of
 * message 1 is not in the tree.
 */
public class FileCapabilitiesMessage extends FitMessage {

    public static final int FLAGS_A_FIELD = 0;
    public static final int FLAGS_B_FIELD = 1;
    public static final int FLAGS_C_FIELD = 2;
    public static final int FLAGS_D_FIELD = 3;

    public FileCapabilitiesMessage(FitMessage message) {
        super(message);
    }

    public Long getFlagsA() {
        return getFieldLongValue(FLAGS_A_FIELD, 0, 65535);
    }

    public Long getFlagsB() {
        return getFieldLongValue(FLAGS_B_FIELD, 0, 65535);
    }

    public Long getFlagsC() {
        return getFieldLongValue(FLAGS_C_FIELD, 0, 65535);
    }

    /** Flag block D holds several values; null when the message has none at index. */
    public Integer getFlagsD(int index) {
        return getFieldIntegerValue(FLAGS_D_FIELD, index, 65535);
    }
}
