/*
 * Defines the stress log type as a singleton with index 5, together with StressData, an immutable
 * record of a timestamp, stressLevel and averageIntensity. Each record links back to INSTANCE
 * through logType, which getType returns. copy and copy$default build changed records. equals and
 * hashCode compare the three value fields only.
 */
package app.model;

public final class StressLogType implements LogType<StressLogType, StressLogType.StressData> {
    @org.jetbrains.annotations.NotNull
    public static final StressLogType INSTANCE = new StressLogType();
    /**
     * getIndex returns this value. Because it is a compile-time constant, it does not depend on
     * INSTANCE being initialized first.
     */
    public static final int INDEX = 5;

    @Override
    public int getIndex() {
        return INDEX;
    }

    @org.jetbrains.annotations.NotNull
    @Override
    public String toString() {
        return "StressLogType";
    }

    public static final class StressData implements TypedData<StressLogType, StressData>, PhysioSample {
        public final long timestamp;
        public final int stressLevel;
        public final int averageIntensity;
        /**
         * This field is left out of equals, hashCode and toString, since the constructor always
         * sets it to the same singleton.
         */
        @org.jetbrains.annotations.NotNull
        public final StressLogType logType;

        /**
         * Both values are stored as given, with no range check.
         */
        public StressData(long timestamp, int stressLevel, int averageIntensity) {
            this.timestamp = timestamp;
            this.stressLevel = stressLevel;
            this.averageIntensity = averageIntensity;
            this.logType = StressLogType.INSTANCE;
        }

        // Each set bit of mask keeps this data's value for the matching argument.
        public static StressData copy$default(StressData data, long timestamp, int stressLevel, int averageIntensity, int mask, Object marker) {
            // Bit 1 maps to timestamp, bit 2 to stressLevel and bit 4 to averageIntensity.
            // Example: mask 3 keeps this record's timestamp and stressLevel and takes
            // averageIntensity from the argument. Mask 0 takes all three arguments.
            return data.copy((mask & 1) != 0 ? data.timestamp : timestamp,
                    (mask & 2) != 0 ? data.stressLevel : stressLevel,
                    (mask & 4) != 0 ? data.averageIntensity : averageIntensity);
        }

        public long component1() {
            return this.timestamp;
        }

        @Override
        public boolean equals(@org.jetbrains.annotations.Nullable Object o) {
            if (this == o) {
                return true;
            }
            // This class is separate from RealtimeStressSample, so a sample with the same
            // timestamp and level is never equal to this record.
            if (!(o instanceof StressData)) {
                return false;
            }
            StressData other = (StressData) o;
            if (this.timestamp != other.timestamp) {
                return false;
            }
            if (this.stressLevel != other.stressLevel) {
                return false;
            }
            return this.averageIntensity == other.averageIntensity;
        }

        public int component2() {
            return this.stressLevel;
        }

        public int component3() {
            return this.averageIntensity;
        }

        @Override
        public long getTimestamp() {
            return this.timestamp;
        }

        @org.jetbrains.annotations.NotNull
        public StressData copy(long timestamp, int stressLevel, int averageIntensity) {
            return new StressData(timestamp, stressLevel, averageIntensity);
        }

        @Override
        public int hashCode() {
            // Example: timestamp 1, stressLevel 2 and averageIntensity 3 give (1*31+2)*31+3 =
            // 1026.
            return (Long.hashCode(this.timestamp) * 31 + Integer.hashCode(this.stressLevel)) * 31
                    + Integer.hashCode(this.averageIntensity);
        }

        public int getAverageIntensity() {
            return this.averageIntensity;
        }

        @org.jetbrains.annotations.NotNull
        @Override
        public StressLogType getType() {
            return this.logType;
        }

        public int getStressLevel() {
            return this.stressLevel;
        }

        @org.jetbrains.annotations.NotNull
        @Override
        public String toString() {
            // The output starts with the generic prefix "Data(" rather than the class name, and it
            // leaves out logType.
            return "Data(timestamp=" + this.timestamp + ", stressLevel=" + this.stressLevel
                    + ", averageIntensity=" + this.averageIntensity + ")";
        }
    }
}
