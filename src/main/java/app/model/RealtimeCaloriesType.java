/*
 * Defines the realtime calories type as a singleton, together with RealtimeCaloriesSample, an
 * immutable record of a timestamp, activeCalories and totalCalories. Each sample links back to
 * INSTANCE through logType, which getData returns. equals and hashCode use all three values.
 * toString prints only the two calorie counts.
 */
package app.model;

public final class RealtimeCaloriesType implements RealtimeType<RealtimeCaloriesType, RealtimeCaloriesType.RealtimeCaloriesSample> {
    @org.jetbrains.annotations.NotNull
    public static final RealtimeCaloriesType INSTANCE = new RealtimeCaloriesType();

    public static final class RealtimeCaloriesSample implements SensorLogData<RealtimeCaloriesType, RealtimeCaloriesSample> {
        public final long timestamp;
        public final int activeCalories;
        public final int totalCalories;
        /**
         * This field is left out of equals, hashCode and toString, since the constructor always
         * sets it to the same singleton.
         */
        @org.jetbrains.annotations.NotNull
        public final RealtimeCaloriesType logType;

        /**
         * Both counts are stored as given. Nothing checks that activeCalories is at most
         * totalCalories, or that either count is non-negative.
         */
        public RealtimeCaloriesSample(long timestamp, int activeCalories, int totalCalories) {
            this.timestamp = timestamp;
            this.activeCalories = activeCalories;
            this.totalCalories = totalCalories;
            this.logType = RealtimeCaloriesType.INSTANCE;
        }

        // Each set bit of mask keeps this sample's value for the matching argument.
        public static RealtimeCaloriesSample copy$default(RealtimeCaloriesSample sample, long timestamp, int activeCalories, int totalCalories, int mask, Object marker) {
            // Bit 1 maps to timestamp, bit 2 to activeCalories and bit 4 to totalCalories.
            // Example: mask 6 keeps both counts from sample and takes only the timestamp from the
            // argument. Mask 7 returns a copy equal to sample.
            return sample.copy((mask & 1) != 0 ? sample.timestamp : timestamp,
                    (mask & 2) != 0 ? sample.activeCalories : activeCalories,
                    (mask & 4) != 0 ? sample.totalCalories : totalCalories);
        }

        public long component1() {
            return this.timestamp;
        }

        public int component2() {
            return this.activeCalories;
        }

        public int component3() {
            return this.totalCalories;
        }

        @org.jetbrains.annotations.NotNull
        public RealtimeCaloriesSample copy(long timestamp, int activeCalories, int totalCalories) {
            return new RealtimeCaloriesSample(timestamp, activeCalories, totalCalories);
        }

        @Override
        public boolean equals(@org.jetbrains.annotations.Nullable Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof RealtimeCaloriesSample)) {
                return false;
            }
            // Fields are compared in declaration order, and the first mismatch returns false
            // without checking the rest.
            RealtimeCaloriesSample other = (RealtimeCaloriesSample) o;
            if (this.timestamp != other.timestamp) {
                return false;
            }
            if (this.activeCalories != other.activeCalories) {
                return false;
            }
            return this.totalCalories == other.totalCalories;
        }

        public int getActiveCalories() {
            return this.activeCalories;
        }

        /**
         * Despite the name, this returns the type singleton, not the calorie counts.
         */
        @org.jetbrains.annotations.NotNull
        @Override
        public RealtimeCaloriesType getData() {
            return this.logType;
        }

        @Override
        public int hashCode() {
            // Example: timestamp 0, activeCalories 1 and totalCalories 2 give (0*31+1)*31+2 = 33.
            return (Long.hashCode(this.timestamp) * 31 + Integer.hashCode(this.activeCalories)) * 31
                    + Integer.hashCode(this.totalCalories);
        }

        public long getTimestamp() {
            return this.timestamp;
        }

        public int getTotalCalories() {
            return this.totalCalories;
        }

        @org.jetbrains.annotations.NotNull
        @Override
        public String toString() {
            // The timestamp is not printed, so samples that differ only in time produce the same
            // text.
            return "realtime activeCalories: " + this.activeCalories + " totalCalories: " + this.totalCalories;
        }
    }
}
