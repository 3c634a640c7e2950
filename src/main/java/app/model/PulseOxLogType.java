/*
 * Defines a singleton log type with index 4 and its immutable record of a timestamp, an integer
 * reading and an integer confidence. The constructor sets logType to INSTANCE, which getType
 * returns. withValues builds a new record and withValues$default copies one with per-field choices
 * by bit mask. equals and hashCode use the three values and ignore logType.
 */
package app.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Pulse Ox LogType
 */
public final class PulseOxLogType implements LogType<PulseOxLogType, PulseOxLogType.PulseOxLogData> {

    public static final PulseOxLogType INSTANCE = new PulseOxLogType();

    /**
     * Returned by getIndex, so the same number is reached statically or through INSTANCE.
     */
    public static final int index = 4;

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        return "PulseOxLogType";
    }



    public final static class PulseOxLogData implements TypedData<PulseOxLogType, PulseOxLogData>, PhysioSample {

        public PulseOxLogData(long timestamp, int pulseOxReading, int confidence) {

            this.timestamp = timestamp;
            this.pulseOxReading = pulseOxReading;
            this.confidence = confidence;
            this.logType = INSTANCE;
        }

        /**
         * Copies the data; a field whose bit is set in mask keeps its current value.
         */
        public static PulseOxLogData withValues$default(PulseOxLogData data, long timestamp, int pulseOxReading,
                                                        int confidence, int mask, Object unused) {
            // Bits 1, 2 and 4 keep timestamp, reading and confidence; mask 6 with timestamp 3000
            // keeps the old reading and confidence and moves the copy to 3000.
            return data.withValues((mask & 1) != 0 ? data.timestamp : timestamp,
                    (mask & 2) != 0 ? data.pulseOxReading : pulseOxReading,
                    (mask & 4) != 0 ? data.confidence : confidence);
        }

        public final long timestamp;

        public final int pulseOxReading;

        public final int getPulseOxReading() {
            return this.pulseOxReading;
        }

        public final int confidence;

        /**
         * Returns an int here; this record implements PhysioSample, not LogData, whose
         * getConfidence returns a float.
         */
        public final int getConfidence() {
            return this.confidence;
        }

        @NotNull
        public final PulseOxLogType logType;

        @Override
        @NotNull
        public PulseOxLogType getType() {
            return this.logType;
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }

        /**
         * component1 to component3 return timestamp, reading and confidence in constructor order.
         */
        public final long component1() {
            return this.timestamp;
        }

        public final int component2() {
            return this.pulseOxReading;
        }

        public final int component3() {
            return this.confidence;
        }

        @NotNull
        public final PulseOxLogData withValues(long timestamp,int pulseOxReading,int confidence) {
            return new PulseOxLogData(timestamp,pulseOxReading,confidence);
        }

        public int hashCode() {
            // Folds with multiplier 31; timestamp 0, reading 95 and confidence 3 give
            // (0*31+95)*31+3 = 2948.
            return (((Long.hashCode(this.timestamp) * 31 + Integer.hashCode(this.pulseOxReading)) * 31) + Integer.hashCode(this.confidence));
        }

        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof PulseOxLogData)) {
                return false;
            } else {
                PulseOxLogData that = (PulseOxLogData)other;
                // Timestamp, reading and confidence are compared in that order and the first
                // mismatch returns false.
                if (this.timestamp != that.timestamp) {
                    return false;
                } else if (this.pulseOxReading != that.pulseOxReading) {
                    return false;
                } else {
                    return this.confidence == that.confidence;
                }
            }
        }

        @NotNull
        public String toString() {
            return "Data(timestamp=" + this.timestamp + ", pulseOxReading=" + this.pulseOxReading + ", confidence=" + this.confidence + ")";
        }

    }
}
