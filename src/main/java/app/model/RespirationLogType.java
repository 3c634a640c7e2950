/*
 * Defines the respiration log type as a singleton with index 3, together with RespirationData, an
 * immutable timestamp and float breathsPerMinute pair. Each record links back to INSTANCE through
 * logType, which getType returns. equals and hashCode both rely on the float's bit pattern, so
 * they stay consistent with each other.
 */
package app.model;

public final class RespirationLogType implements LogType<RespirationLogType, RespirationLogType.RespirationData> {
    @org.jetbrains.annotations.NotNull
    public static final RespirationLogType INSTANCE = new RespirationLogType();
    /**
     * getIndex returns this value. Because it is a compile-time constant, it does not depend on
     * INSTANCE being initialized first.
     */
    public static final int INDEX = 3;

    @Override
    public int getIndex() {
        return INDEX;
    }

    @org.jetbrains.annotations.NotNull
    @Override
    public String toString() {
        return "RespirationLogType";
    }

    public static final class RespirationData implements TypedData<RespirationLogType, RespirationData>, PhysioSample {
        public final long timestamp;
        public final float breathsPerMinute;
        /**
         * This field is left out of equals, hashCode and toString, since the constructor always
         * sets it to the same singleton.
         */
        @org.jetbrains.annotations.NotNull
        public final RespirationLogType logType;

        public RespirationData(long timestamp, float breathsPerMinute) {
            this.timestamp = timestamp;
            this.breathsPerMinute = breathsPerMinute;
            this.logType = RespirationLogType.INSTANCE;
        }

        // Each set bit of mask keeps this data's value for the matching argument.
        public static RespirationData copy$default(RespirationData data, long timestamp, float breathsPerMinute, int mask, Object marker) {
            // Example: mask 1 keeps this record's timestamp and takes breathsPerMinute from the
            // argument. Mask 3 returns a copy equal to data.
            return data.copy((mask & 1) != 0 ? data.timestamp : timestamp,
                    (mask & 2) != 0 ? data.breathsPerMinute : breathsPerMinute);
        }

        public long component1() {
            return this.timestamp;
        }

        @Override
        public boolean equals(@org.jetbrains.annotations.Nullable Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof RespirationData)) {
                return false;
            }
            RespirationData other = (RespirationData) o;
            if (this.timestamp != other.timestamp) {
                return false;
            }
            // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike
            // ==. This matches Float.hashCode, so equal records always hash alike.
            return Float.compare(this.breathsPerMinute, other.breathsPerMinute) == 0;
        }

        public float component2() {
            return this.breathsPerMinute;
        }

        @org.jetbrains.annotations.NotNull
        public RespirationData copy(long timestamp, float breathsPerMinute) {
            return new RespirationData(timestamp, breathsPerMinute);
        }

        @Override
        public long getTimestamp() {
            return this.timestamp;
        }

        @Override
        public int hashCode() {
            // Example: timestamp 2 and breathsPerMinute 0.0f give 2*31+0 = 62. A rate of -0.0f has
            // a different bit pattern, so it yields a different hash, in line with equals.
            return Long.hashCode(this.timestamp) * 31 + Float.hashCode(this.breathsPerMinute);
        }

        public float getBreathsPerMinute() {
            return this.breathsPerMinute;
        }

        @org.jetbrains.annotations.NotNull
        @Override
        public RespirationLogType getType() {
            return this.logType;
        }

        @org.jetbrains.annotations.NotNull
        @Override
        public String toString() {
            return "Data(timestamp=" + this.timestamp + ", breathsPerMinute=" + this.breathsPerMinute + ")";
        }
    }
}
