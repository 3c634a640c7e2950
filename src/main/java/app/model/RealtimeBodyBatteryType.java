/*
 * Defines the realtime body-battery type as a singleton, together with RealtimeBodyBatterySample,
 * an immutable timestamp and bodyBatteryLevel pair. Each sample links back to INSTANCE through
 * logType, which getData returns. Samples are compared and hashed by both values, but printed by
 * the level alone.
 */
package app.model;

public final class RealtimeBodyBatteryType implements RealtimeType<RealtimeBodyBatteryType, RealtimeBodyBatteryType.RealtimeBodyBatterySample> {
    @org.jetbrains.annotations.NotNull
    public static final RealtimeBodyBatteryType INSTANCE = new RealtimeBodyBatteryType();

    public static final class RealtimeBodyBatterySample implements SensorLogData<RealtimeBodyBatteryType, RealtimeBodyBatterySample> {
        public final long timestamp;
        public final int bodyBatteryLevel;
        /**
         * This field is left out of equals, hashCode and toString, since the constructor always
         * sets it to the same singleton.
         */
        @org.jetbrains.annotations.NotNull
        public final RealtimeBodyBatteryType logType;

        /**
         * The level is stored as given, with no range check.
         */
        public RealtimeBodyBatterySample(long timestamp, int bodyBatteryLevel) {
            this.timestamp = timestamp;
            this.bodyBatteryLevel = bodyBatteryLevel;
            this.logType = RealtimeBodyBatteryType.INSTANCE;
        }

        // Each set bit of mask keeps this sample's value for the matching argument.
        public static RealtimeBodyBatterySample copy$default(RealtimeBodyBatterySample sample, long timestamp, int bodyBatteryLevel, int mask, Object marker) {
            // Example: mask 2 keeps this sample's bodyBatteryLevel and takes timestamp from the
            // argument. Mask 0 takes both arguments.
            return sample.copy((mask & 1) != 0 ? sample.timestamp : timestamp,
                    (mask & 2) != 0 ? sample.bodyBatteryLevel : bodyBatteryLevel);
        }

        public long component1() {
            return this.timestamp;
        }

        public int component2() {
            return this.bodyBatteryLevel;
        }

        @org.jetbrains.annotations.NotNull
        public RealtimeBodyBatterySample copy(long timestamp, int bodyBatteryLevel) {
            return new RealtimeBodyBatterySample(timestamp, bodyBatteryLevel);
        }

        @Override
        public boolean equals(@org.jetbrains.annotations.Nullable Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof RealtimeBodyBatterySample)) {
                return false;
            }
            RealtimeBodyBatterySample other = (RealtimeBodyBatterySample) o;
            // The timestamp is checked first, and the level only when the times match.
            if (this.timestamp != other.timestamp) {
                return false;
            }
            return this.bodyBatteryLevel == other.bodyBatteryLevel;
        }

        public int getBodyBatteryLevel() {
            return this.bodyBatteryLevel;
        }

        /**
         * Despite the name, this returns the type singleton, not the level.
         */
        @org.jetbrains.annotations.NotNull
        @Override
        public RealtimeBodyBatteryType getData() {
            return this.logType;
        }

        public long getTimestamp() {
            return this.timestamp;
        }

        @Override
        public int hashCode() {
            // Example: timestamp 3 and bodyBatteryLevel 50 give 3*31+50 = 143.
            return Long.hashCode(this.timestamp) * 31 + Integer.hashCode(this.bodyBatteryLevel);
        }

        @org.jetbrains.annotations.NotNull
        @Override
        public String toString() {
            // Only the level is printed, so samples taken at different times with the same level
            // print the same text.
            return "realtime bodyBatteryLevel: " + this.bodyBatteryLevel;
        }
    }
}
