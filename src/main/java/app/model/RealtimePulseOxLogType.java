/*
 * Defines a realtime pulse-ox type with a shared INSTANCE and its immutable record of a timestamp
 * and one reading. The record's constructor sets logType to RealtimePulseOxLogType.INSTANCE, which
 * getData returns. withValues makes a new record and withValues$default picks each field by mask.
 * equals and hashCode use the timestamp and the reading, while toString prints just the reading.
 */
package app.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RealtimePulseOxLogType implements RealtimeType<RealtimePulseOxLogType, RealtimePulseOxLogType.RealtimePulseOxData> {

    /**
     * Public, so instances other than INSTANCE can be made; records built by the nested class
     * still refer to INSTANCE.
     */
    public RealtimePulseOxLogType() {

    }

    /**
     * Data that represents a realtime Pulse Ox measurement.
     *
     * @property timestamp   Time of the update
     * @property pulseOxReading   A measured single pulse ox value
     */
    public final static class RealtimePulseOxData implements SensorLogData<RealtimePulseOxLogType, RealtimePulseOxData>{

        public RealtimePulseOxData(final long timestamp, final int pulseOxReading) {

            this.timestamp = timestamp;
            this.pulseOxReading = pulseOxReading;
            this.logType = RealtimePulseOxLogType.INSTANCE;
        }

        /**
         * Copies the data; a field whose bit is set in mask keeps its current value.
         */
        public static RealtimePulseOxData withValues$default(RealtimePulseOxData data, long timestamp, int pulseOxReading,
                                                             int mask, Object unused) {
            // Bit 1 keeps the timestamp and bit 2 the reading; mask 2 with timestamp 500 gives a
            // copy at 500 with the old reading.
            return data.withValues((mask & 1) != 0 ? data.timestamp : timestamp,
                    (mask & 2) != 0 ? data.pulseOxReading : pulseOxReading);
        }

        public final long timestamp;



        public final long getTimestamp() {
            return timestamp;

        }

        /** A measured single pulse ox value */
        public final int pulseOxReading;

        /** A measured single pulse ox value */
        public final int getPulseOxReading() {
            return this.pulseOxReading;
        }


        @NotNull
        public final RealtimePulseOxLogType logType;

        @Override
        @NotNull
        public RealtimePulseOxLogType getData() {
            return this.logType;
        }

        /**
         * component1 and component2 return the timestamp and the reading, the constructor order.
         */
        public final long component1() {

            return this.timestamp;
        }

        public final int component2() {
            return this.pulseOxReading;
        }

        @NotNull
        public final RealtimePulseOxData withValues(long timestamp,int pulseOxReading) {
            return new RealtimePulseOxData(timestamp,pulseOxReading);
        }

        public int hashCode() {
            // Long.hashCode(1) is 1, so timestamp 1 with reading 98 hashes to 1*31+98 = 129.
            return Long.hashCode(this.timestamp) * 31 + Integer.hashCode(this.pulseOxReading);

        }

        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof RealtimePulseOxData)) {
                return false;
            } else {
                RealtimePulseOxData that = (RealtimePulseOxData)other;
                // The timestamp is compared first, then the reading; logType is not compared.
                if (this.timestamp != that.timestamp) {
                    return false;
                } else {
                    return this.pulseOxReading == that.pulseOxReading;
                }
            }
        }

        @NotNull
        public String toString() {
            // Only the reading is printed, so records that differ only in timestamp give the same
            // text.
            return "realtime " + ("pulseOxReading: " + this.pulseOxReading);
        }

    }

    public final static RealtimePulseOxLogType INSTANCE = new RealtimePulseOxLogType();
}
