/*
 * Defines the realtime BBI type as a singleton, together with RealtimeBbiSample, an immutable
 * timestamp and bbi pair that links back to INSTANCE through logType, which getData returns.
 * Samples are compared and hashed by both values, but printed by bbi alone.
 */
package app.model;

public final class RealtimeBbiType implements RealtimeType<RealtimeBbiType, RealtimeBbiType.RealtimeBbiSample> {
    @org.jetbrains.annotations.NotNull
    public static final RealtimeBbiType INSTANCE = new RealtimeBbiType();

    public static final class RealtimeBbiSample implements SensorLogData<RealtimeBbiType, RealtimeBbiSample> {
        public final long timestamp;
        public final int bbi;
        /**
         * This field is left out of equals, hashCode and toString, since the constructor always
         * sets it to the same singleton.
         */
        @org.jetbrains.annotations.NotNull
        public final RealtimeBbiType logType;

        public RealtimeBbiSample(long timestamp, int bbi) {
            this.timestamp = timestamp;
            this.bbi = bbi;
            this.logType = RealtimeBbiType.INSTANCE;
        }

        // Each set bit of mask keeps this sample's value for the matching argument.
        public static RealtimeBbiSample copy$default(RealtimeBbiSample sample, long timestamp, int bbi, int mask, Object marker) {
            // Example: mask 1 keeps this sample's timestamp and takes bbi from the argument. Mask
            // 3 returns a copy equal to sample.
            return sample.copy((mask & 1) != 0 ? sample.timestamp : timestamp, (mask & 2) != 0 ? sample.bbi : bbi);
        }

        public long component1() {
            return this.timestamp;
        }

        public int component2() {
            return this.bbi;
        }

        @org.jetbrains.annotations.NotNull
        public RealtimeBbiSample copy(long timestamp, int bbi) {
            return new RealtimeBbiSample(timestamp, bbi);
        }

        @Override
        public boolean equals(@org.jetbrains.annotations.Nullable Object o) {
            if (this == o) {
                return true;
            }
            // This class is separate from BbiData, so a BbiData holding the same numbers is never
            // equal to this sample.
            if (!(o instanceof RealtimeBbiSample)) {
                return false;
            }
            RealtimeBbiSample other = (RealtimeBbiSample) o;
            if (this.timestamp != other.timestamp) {
                return false;
            }
            return this.bbi == other.bbi;
        }

        public int getBbi() {
            return this.bbi;
        }

        /**
         * Despite the name, this returns the type singleton, not the bbi value.
         */
        @org.jetbrains.annotations.NotNull
        @Override
        public RealtimeBbiType getData() {
            return this.logType;
        }

        public long getTimestamp() {
            return this.timestamp;
        }

        @Override
        public int hashCode() {
            // Example: timestamp 1 and bbi 0 give 1*31+0 = 31.
            return Long.hashCode(this.timestamp) * 31 + Integer.hashCode(this.bbi);
        }

        @org.jetbrains.annotations.NotNull
        @Override
        public String toString() {
            // The timestamp is left out of the text.
            return "realtime BBI: " + this.bbi;
        }
    }
}
