/*
 * Defines a singleton log type with index 12 and its immutable record of two timestamps, timestamp
 * and timestamp32K, plus three float axis values. The constructor links each record to INSTANCE,
 * which getType returns. withValues builds a new record from five arguments, and
 * withValues$default copies one selectively by bit mask. equals and hashCode cover all five
 * values, using Float.compare and Float.hashCode for the axes so that the two stay consistent.
 */
package app.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Gyroscope LogType
 */
public final class GyroscopeLogType implements LogType<GyroscopeLogType, GyroscopeLogType.GyroscopeLogData> {

    public static final GyroscopeLogType INSTANCE = new GyroscopeLogType();

    /**
     * Returned by getIndex, so the same number is reached statically or through INSTANCE.
     */
    public static final int index = 12;

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        return "GyroscopeLogType";
    }



    public final static class GyroscopeLogData implements TypedData<GyroscopeLogType, GyroscopeLogData>, TimestampedSample {

        public GyroscopeLogData(long timestamp, long timestamp32K, float xValue, float yValue, float zValue) {

            this.timestamp = timestamp;
            this.timestamp32K = timestamp32K;
            this.xValue = xValue;
            this.yValue = yValue;
            this.zValue = zValue;
            this.logType = INSTANCE;

        }

        /**
         * Copies the data; a field whose bit is set in mask keeps its current value.
         */
        public static GyroscopeLogData withValues$default(GyroscopeLogData data, long timestamp, long timestamp32K,
                                                          float xValue, float yValue, float zValue, int mask,
                                                          Object unused) {
            // Bits 1, 2, 4, 8 and 0x10 keep timestamp, timestamp32K, x, y and z in that order;
            // mask 0x1C keeps all three old axis values and takes both new timestamps.
            return data.withValues((mask & 1) != 0 ? data.timestamp : timestamp,
                    (mask & 2) != 0 ? data.timestamp32K : timestamp32K, (mask & 4) != 0 ? data.xValue : xValue,
                    (mask & 8) != 0 ? data.yValue : yValue, (mask & 0x10) != 0 ? data.zValue : zValue);
        }

        public final long timestamp;

        @Override
        public long getTimestamp() {
            return timestamp;
        }

        public final long timestamp32K;

        public final long getTimestamp32K() {
            return this.timestamp32K;
        }

        public final float xValue;

        public final float getXValue() {
            return this.xValue;
        }

        public final float yValue;

        public final float getYValue() {
            return this.yValue;
        }

        public final float zValue;

        public final float getZValue() {
            return this.zValue;
        }

        @NotNull
        public final GyroscopeLogType logType;

        @Override
        @NotNull
        public GyroscopeLogType getType() {
            return this.logType;
        }

        /**
         * component1 to component5 return timestamp, timestamp32K, x, y and z, the constructor
         * order.
         */
        public final long component1() {
            return this.timestamp;
        }

        public final long component2() {
            return this.timestamp32K;
        }

        public final float component3() {
            return this.xValue;
        }

        public final float component4() {
            return this.yValue;
        }

        public final float component5() {
            return this.zValue;
        }

        @NotNull
        public final GyroscopeLogData withValues(long timestamp,long timestamp32K,float xValue,float yValue,float zValue) {
            return new GyroscopeLogData(timestamp,timestamp32K,xValue,yValue,zValue);
        }

        public int hashCode() {
            // Folds five hashes with multiplier 31; Float.hashCode works on the float's bit
            // pattern, so NaN values hash alike and 0.0f and -0.0f hash differently, just as
            // equals compares them.
            return ((((((Long.hashCode(this.timestamp) * 31 + Long.hashCode(this.timestamp32K)) * 31 + Float.hashCode(this.xValue)) * 31) + Float.hashCode(this.yValue)) * 31) + Float.hashCode(this.zValue));
        }

        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof GyroscopeLogData)) {
                return false;
            } else {
                GyroscopeLogData that = (GyroscopeLogData)other;
                // The two long timestamps are compared first with !=, then each axis in x, y, z
                // order; the first mismatch returns false.
                if (this.timestamp != that.timestamp) {
                    return false;
                } else if (this.timestamp32K != that.timestamp32K) {
                    return false;
                } else if (Float.compare(this.xValue, that.xValue) != 0) {
                    return false;
                } else if (Float.compare(this.yValue, that.yValue) != 0) {
                    return false;
                } else {
                    return Float.compare(this.zValue, that.zValue) == 0;
                }
            }
        }

        @NotNull
        public String toString() {
            return "Data(timestampMs=" + this.timestamp + ", timestamp32K=" + this.timestamp32K + ", xValue=" + this.xValue + ", yValue=" + this.yValue + ", zValue=" + this.zValue + ")";
        }

    }
}
