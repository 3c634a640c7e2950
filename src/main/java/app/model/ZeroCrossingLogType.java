/*
 * Defines a singleton log type with index 7 and its immutable record of a timestamp, a duration, a
 * long energy and a count. The constructor sets logType to INSTANCE, which getType returns.
 * withValues builds a new record and withValues$default copies one with per-field choices by bit
 * mask. equals and hashCode use the four values and ignore logType.
 */
package app.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Zero Crossing LogType
 */
public final class ZeroCrossingLogType implements LogType<ZeroCrossingLogType,
        ZeroCrossingLogType.ZeroCrossingLogData> {

    public static final ZeroCrossingLogType INSTANCE = new ZeroCrossingLogType();

    /**
     * Returned by getIndex, so the same number is reached statically or through INSTANCE.
     */
    public static final int index = 7;

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        return "ZeroCrossingLogType";
    }



    public final static class ZeroCrossingLogData implements TypedData<ZeroCrossingLogType, ZeroCrossingLogData>, PhysioSample {

        public ZeroCrossingLogData(long timestamp, int duration, long energy, int count) {

            this.timestamp = timestamp;
            this.duration = duration;
            this.energy = energy;
            this.count = count;
            this.logType = INSTANCE;
        }

        /**
         * Copies the data; a field whose bit is set in mask keeps its current value.
         */
        public static ZeroCrossingLogData withValues$default(ZeroCrossingLogData data, long timestamp, int duration,
                                                             long energy, int count, int mask, Object unused) {
            // Bits 1, 2, 4 and 8 keep timestamp, duration, energy and count; mask 9 keeps the old
            // timestamp and count and takes the new duration and energy.
            return data.withValues((mask & 1) != 0 ? data.timestamp : timestamp, (mask & 2) != 0 ? data.duration : duration,
                    (mask & 4) != 0 ? data.energy : energy, (mask & 8) != 0 ? data.count : count);
        }

        public final long timestamp;

        public final int duration;

        public final int getDuration() {
            return this.duration;
        }

        public final long energy;

        /**
         * A plain getter: this record implements PhysioSample rather than LogData, so it overrides
         * nothing.
         */
        public final long getEnergy() {
            return this.energy;
        }

        public final int count;

        public final int getCount() {
            return this.count;
        }

        @NotNull
        public final ZeroCrossingLogType logType;

        @Override
        @NotNull
        public ZeroCrossingLogType getType() {
            return this.logType;
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }

        /**
         * component1 to component4 return timestamp, duration, energy and count in constructor
         * order.
         */
        public final long component1() {
            return this.timestamp;
        }

        public final int component2() {
            return this.duration;
        }

        public final long component3() {
            return this.energy;
        }

        public final int component4() {
            return this.count;
        }

        @NotNull
        public final ZeroCrossingLogData withValues(long timestamp,int duration,long energy,int count) {
            return new ZeroCrossingLogData(timestamp,duration,energy,count);
        }

        @NotNull
        public String toString() {
            return "Data(timestamp=" + this.timestamp + ", duration=" + this.duration + ", energy=" + this.energy + ", count=" + this.count + ")";
        }

        public int hashCode() {
            // Long.hashCode XORs the high and low 32 bits, so energy -1 hashes to 0; the four
            // hashes are then folded with multiplier 31.
            return ((((Long.hashCode(this.timestamp) * 31 + Integer.hashCode(this.duration)) * 31 + Long.hashCode(this.energy)) * 31) + Integer.hashCode(this.count));
        }

        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof ZeroCrossingLogData)) {
                return false;
            } else {
                ZeroCrossingLogData that = (ZeroCrossingLogData)other;
                // Fields are compared in declaration order and the first mismatch returns false.
                if (this.timestamp != that.timestamp) {
                    return false;
                } else if (this.duration != that.duration) {
                    return false;
                } else if (this.energy != that.energy) {
                    return false;
                } else {
                    return this.count == that.count;
                }
            }
        }


    }
}
