/*
 * Defines the realtime stress type as a singleton, together with RealtimeStressSample, an
 * immutable record of a timestamp, stressLevel and stressIndex. Each sample links back to INSTANCE
 * through logType, which getData returns. equals and hashCode use all three values, and toString
 * prints the two stress values.
 */
package app.model;

public final class RealtimeStressType implements RealtimeType<RealtimeStressType, RealtimeStressType.RealtimeStressSample> {
    @org.jetbrains.annotations.NotNull
    public static final RealtimeStressType INSTANCE = new RealtimeStressType();

    public static final class RealtimeStressSample implements SensorLogData<RealtimeStressType, RealtimeStressSample> {
        public final long timestamp;
        public final int stressLevel;
        public final int stressIndex;
        /**
         * This field is left out of equals, hashCode and toString, since the constructor always
         * sets it to the same singleton.
         */
        @org.jetbrains.annotations.NotNull
        public final RealtimeStressType logType;

        /**
         * Both values are stored as given, with no range check.
         */
        public RealtimeStressSample(long timestamp, int stressLevel, int stressIndex) {
            this.timestamp = timestamp;
            this.stressLevel = stressLevel;
            this.stressIndex = stressIndex;
            this.logType = RealtimeStressType.INSTANCE;
        }

        // Each set bit of mask keeps this sample's value for the matching argument.
        public static RealtimeStressSample copy$default(RealtimeStressSample sample, long timestamp, int stressLevel, int stressIndex, int mask, Object marker) {
            // Bit 1 maps to timestamp, bit 2 to stressLevel and bit 4 to stressIndex. Example:
            // mask 4 keeps this sample's stressIndex and takes the timestamp and stressLevel from
            // the arguments.
            return sample.copy((mask & 1) != 0 ? sample.timestamp : timestamp,
                    (mask & 2) != 0 ? sample.stressLevel : stressLevel,
                    (mask & 4) != 0 ? sample.stressIndex : stressIndex);
        }

        public long component1() {
            return this.timestamp;
        }

        public int component2() {
            return this.stressLevel;
        }

        public int component3() {
            return this.stressIndex;
        }

        @org.jetbrains.annotations.NotNull
        public RealtimeStressSample copy(long timestamp, int stressLevel, int stressIndex) {
            return new RealtimeStressSample(timestamp, stressLevel, stressIndex);
        }

        @Override
        public boolean equals(@org.jetbrains.annotations.Nullable Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof RealtimeStressSample)) {
                // This class is separate from StressData, so a StressData with the same timestamp
                // and level is never equal to this sample.
                return false;
            }
            RealtimeStressSample other = (RealtimeStressSample) o;
            if (this.timestamp != other.timestamp) {
                return false;
            }
            if (this.stressLevel != other.stressLevel) {
                return false;
            }
            return this.stressIndex == other.stressIndex;
        }

        /**
         * Despite the name, this returns the type singleton, not the stress values.
         */
        @org.jetbrains.annotations.NotNull
        @Override
        public RealtimeStressType getData() {
            return this.logType;
        }

        public int getStressIndex() {
            return this.stressIndex;
        }

        @Override
        public int hashCode() {
            // Example: timestamp 0, stressLevel 2 and stressIndex 3 give (0*31+2)*31+3 = 65.
            return (Long.hashCode(this.timestamp) * 31 + Integer.hashCode(this.stressLevel)) * 31
                    + Integer.hashCode(this.stressIndex);
        }

        public int getStressLevel() {
            return this.stressLevel;
        }

        public long getTimestamp() {
            return this.timestamp;
        }

        @org.jetbrains.annotations.NotNull
        @Override
        public String toString() {
            // The timestamp is not printed, so samples that differ only in time produce the same
            // text.
            return "realtime stressLevel: " + this.stressLevel + " stressIndex:" + this.stressIndex;
        }
    }
}
