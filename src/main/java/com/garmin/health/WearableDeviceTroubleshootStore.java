package com.garmin.health;

/**
 * FIT message number 289, as MessageRouter files it: the actigraphy record ActigraphyDataMapper
 * reads. Field numbers other than timestamp are this project's own: the profile of message 289 is not in the tree.
 */
public class WearableDeviceTroubleshootStore extends FitMessage {

    public static final int TIMESTAMP_FIELD = 253;
    public static final int ZERO_CROSS_CNT_FIELD = 0;
    public static final int ENERGY_TOTAL_FIELD = 1;
    public static final int INSTANCE_FIELD = 2;
    public static final int INTERVAL_FIELD = 3;
    public static final int TIME_ABOVE_THRESHOLD_FIELD = 4;

    public WearableDeviceTroubleshootStore(FitMessage message) {
        super(message);
    }

    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(TIMESTAMP_FIELD, 0, 65535));
    }

    public Integer getZeroCrossCnt() {
        return getFieldIntegerValue(ZERO_CROSS_CNT_FIELD, 0, 65535);
    }

    public Long getEnergyTotal() {
        return getFieldLongValue(ENERGY_TOTAL_FIELD, 0, 65535);
    }

    public Short getInstance() {
        return getFieldShortValue(INSTANCE_FIELD, 0, 65535);
    }

    /** Seconds the record covers. */
    public Integer getInterval() {
        return getFieldIntegerValue(INTERVAL_FIELD, 0, 65535);
    }

    public Float getTimeAboveThreshold() {
        return getFieldFloatValue(TIME_ABOVE_THRESHOLD_FIELD, 0, 65535);
    }
}
