/*
 * Defines a singleton log type with index 11 and its immutable record of a timestamp and three
 * integer axis values. The record's constructor sets logType to INSTANCE, so getType on any record
 * returns that one shared object. Records are never changed in place: withValues builds a new one
 * from four arguments, and withValues$default picks each field from the old record or from the
 * arguments by bit mask. equals and hashCode use the four value fields and leave logType out.
 */
package app.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Acc LogType
 */
public final class AccLogType implements LogType<AccLogType, AccLogType.AccLogData> {

    public static final AccLogType INSTANCE = new AccLogType();

    /**
     * getIndex returns this constant, so the static field and the instance method give the same
     * number.
     */
    public static final int index = 11;

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        return "AccLogType";
    }



    public final static class AccLogData implements TypedData<AccLogType, AccLogData>, TimestampedSample {

        public AccLogData(long timestamp, int xValue, int yValue, int zValue) {

            this.timestamp = timestamp;
            this.xValue = xValue;
            this.yValue = yValue;
            this.zValue = zValue;
            this.logType = INSTANCE;
        }

        /**
         * Copies the data; a field whose bit is set in mask keeps its current value.
         */
        public static AccLogData withValues$default(AccLogData data, long timestamp, int xValue, int yValue, int zValue,
                                                    int mask, Object unused) {
            // Bits 1, 2, 4 and 8 keep timestamp, x, y and z in that order; for example mask 3 with
            // yValue 7 and zValue 9 copies the old timestamp and x and takes 7 and 9.
            return data.withValues((mask & 1) != 0 ? data.timestamp : timestamp, (mask & 2) != 0 ? data.xValue : xValue,
                    (mask & 4) != 0 ? data.yValue : yValue, (mask & 8) != 0 ? data.zValue : zValue);
        }

        public final long timestamp;



        @Override
        public long getTimestamp() {
            return timestamp;
        }

        public final int xValue;

        public final int getXValue() {
            return this.xValue;
        }

        public final int yValue;

        public final int getYValue() {
            return this.yValue;
        }

        public final int zValue;

        public final int getZValue() {
            return this.zValue;
        }

        @NotNull
        public final AccLogType logType;

        @Override
        @NotNull
        public AccLogType getType() {
            return this.logType;
        }

        /**
         * component1 to component4 return the fields in constructor order: timestamp, x, y, z.
         */
        public final long component1() {
            return this.timestamp;
        }

        public final int component2() {
            return this.xValue;
        }

        public final int component3() {
            return this.yValue;
        }

        public final int component4() {
            return this.zValue;
        }

        @NotNull
        public final AccLogData withValues(long timestamp,int xValue,int yValue,int zValue) {
            return new AccLogData(timestamp,xValue,yValue,zValue);
        }

        public int hashCode() {
            // Folds the fields with multiplier 31; timestamp 0, x 1, y 0, z 0 gives
            // ((0*31+1)*31+0)*31+0 = 961.
            return ((((Long.hashCode(this.timestamp) * 31 + Integer.hashCode(this.xValue)) * 31 + Integer.hashCode(this.yValue)) * 31) + Integer.hashCode(this.zValue));
        }

        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof AccLogData)) {
                return false;
            } else {
                AccLogData that = (AccLogData)other;
                // Fields are compared in declaration order and the first difference returns false;
                // logType is skipped because every record holds INSTANCE.
                if (this.timestamp != that.timestamp) {
                    return false;
                } else if (this.xValue != that.xValue) {
                    return false;
                } else if (this.yValue != that.yValue) {
                    return false;
                } else {
                    return this.zValue == that.zValue;
                }
            }
        }

        @NotNull
        public String toString() {
            return "Data(timestampMs=" + this.timestamp + ", xValue=" + this.xValue + ", yValue=" + this.yValue + ", zValue=" + this.zValue + ")";
        }


    }
}
