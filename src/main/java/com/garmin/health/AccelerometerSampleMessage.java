package com.garmin.health;

/**
 * FIT message number 302, as MessageRouter files it: the accelerometer samples AccelerometerDataWriter
 * reads. Field numbers other than timestamp are this project's own: the profile of message 302 is not in the tree.
 */
public class AccelerometerSampleMessage extends FitMessage {

    public static final int TIMESTAMP_FIELD = 253;
    public static final int TIMESTAMP_32K_FIELD = 0;
    public static final int X_FIELD = 1;
    public static final int Y_FIELD = 2;
    public static final int Z_FIELD = 3;

    public AccelerometerSampleMessage(FitMessage message) {
        super(message);
    }

    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(TIMESTAMP_FIELD, 0, 65535));
    }

    /** The 32768 Hz tick counter; null when the message has none. */
    public Long getTimestamp32k() {
        return getFieldLongValue(TIMESTAMP_32K_FIELD, 0, 65535);
    }

    public int xCount() {
        return getNumFieldValues(X_FIELD, 65535);
    }

    public Float x(int index) {
        return getFieldFloatValue(X_FIELD, index, 65535);
    }

    public int yCount() {
        return getNumFieldValues(Y_FIELD, 65535);
    }

    public Float y(int index) {
        return getFieldFloatValue(Y_FIELD, index, 65535);
    }

    public int zCount() {
        return getNumFieldValues(Z_FIELD, 65535);
    }

    public Float z(int index) {
        return getFieldFloatValue(Z_FIELD, index, 65535);
    }
}
