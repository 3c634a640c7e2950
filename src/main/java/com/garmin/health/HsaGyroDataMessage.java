package com.garmin.health;

/**
 * FIT message number 305, as MessageRouter files it: the gyroscope samples GyroscopeDataLogger
 * reads. Field numbers other than timestamp are this project's own: the profile of message 305 is not in the tree.
 */
public class HsaGyroDataMessage extends FitMessage {

    public static final int TIMESTAMP_FIELD = 253;
    public static final int INTERVAL_VALUE_FIELD = 0;
    public static final int SCALE_FIELD = 1;
    public static final int X_FIELD = 2;
    public static final int Y_FIELD = 3;
    public static final int Z_FIELD = 4;

    public HsaGyroDataMessage(FitMessage message) {
        super(message);
    }

    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(TIMESTAMP_FIELD, 0, 65535));
    }

    public Integer getIntervalValue() {
        return getFieldIntegerValue(INTERVAL_VALUE_FIELD, 0, 65535);
    }

    public Float getScale() {
        return getFieldFloatValue(SCALE_FIELD, 0, 65535);
    }

    public int getNumXValues() {
        return getNumFieldValues(X_FIELD, 65535);
    }

    public Float getXValue(int index) {
        return getFieldFloatValue(X_FIELD, index, 65535);
    }

    public int getNumYValues() {
        return getNumFieldValues(Y_FIELD, 65535);
    }

    public Float getYValue(int index) {
        return getFieldFloatValue(Y_FIELD, index, 65535);
    }

    public int getNumZValues() {
        return getNumFieldValues(Z_FIELD, 65535);
    }

    public Float getZValue(int index) {
        return getFieldFloatValue(Z_FIELD, index, 65535);
    }
}
