/*
 * Defines the actigraphy log type as a singleton with index 8, together with its value record
 * ActigraphyData, which holds a timestamp, zcCount, tatTime and energy. Each ActigraphyData links
 * back to INSTANCE through logType, so getType returns the type without any lookup. copy and
 * copy$default build changed records. equals and hashCode compare only the four value fields.
 */
package app.model;

public final class ActigraphyLogType implements LogType<ActigraphyLogType, ActigraphyLogType.ActigraphyData> {
    @org.jetbrains.annotations.NotNull
    public static final ActigraphyLogType INSTANCE = new ActigraphyLogType();
    /**
     * getIndex returns this value. Because it is a compile-time constant, it can be read before
     * INSTANCE is built and can be used in switch labels.
     */
    public static final int INDEX = 8;

    @Override
    public int getIndex() {
        return INDEX;
    }

    @org.jetbrains.annotations.NotNull
    @Override
    public String toString() {
        return "ActigraphyLogType";
    }

    public static final class ActigraphyData implements TypedData<ActigraphyLogType, ActigraphyData>, LogData {
        public final long timestamp;
        public final int zcCount;
        public final float tatTime;
        public final long energy;
        /**
         * This field is left out of equals, hashCode and toString. The constructor always sets it
         * to INSTANCE, so two records with the same values cannot differ here.
         */
        @org.jetbrains.annotations.NotNull
        public final ActigraphyLogType logType;

        public ActigraphyData(long timestamp, int zcCount, float tatTime, long energy) {
            this.timestamp = timestamp;
            this.zcCount = zcCount;
            this.tatTime = tatTime;
            this.energy = energy;
            this.logType = ActigraphyLogType.INSTANCE;
        }

        // Each set bit of mask keeps this data's value for the matching argument.
        public static ActigraphyData copy$default(ActigraphyData data, long timestamp, int zcCount, float tatTime, long energy, int mask, Object marker) {
            // Example: mask 5 sets bits 1 and 4, so timestamp and tatTime come from data while
            // zcCount and energy come from the arguments. Mask 0 takes every argument, and mask 15
            // returns a copy equal to data.
            return data.copy((mask & 1) != 0 ? data.timestamp : timestamp, (mask & 2) != 0 ? data.zcCount : zcCount,
                    (mask & 4) != 0 ? data.tatTime : tatTime, (mask & 8) != 0 ? data.energy : energy);
        }

        @Override
        public long getTimestamp() {
            return this.timestamp;
        }

        @Override
        public long getEnergy() {
            return this.energy;
        }

        @Override
        public int getPulseOxReading() {
            return this.zcCount;
        }

        @Override
        public float getConfidence() {
            return this.tatTime;
        }

        public long component1() {
            return this.timestamp;
        }

        public int component2() {
            return this.zcCount;
        }

        public float component3() {
            return this.tatTime;
        }

        public long component4() {
            return this.energy;
        }

        /**
         * Each call builds a new record. logType is not passed in; the constructor sets it to
         * INSTANCE again.
         */
        @org.jetbrains.annotations.NotNull
        public ActigraphyData copy(long timestamp, int zcCount, float tatTime, long energy) {
            return new ActigraphyData(timestamp, zcCount, tatTime, energy);
        }

        @org.jetbrains.annotations.NotNull
        @Override
        public ActigraphyLogType getType() {
            return this.logType;
        }

        @Override
        public boolean equals(@org.jetbrains.annotations.Nullable Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ActigraphyData)) {
                return false;
            }
            ActigraphyData other = (ActigraphyData) o;
            if (this.timestamp != other.timestamp) {
                return false;
            }
            if (this.zcCount != other.zcCount) {
                return false;
            }
            // Float.compare is used instead of == so that NaN equals NaN and 0.0f differs from
            // -0.0f. This matches Float.hashCode and keeps equals consistent with hashCode.
            if (Float.compare(this.tatTime, other.tatTime) != 0) {
                return false;
            }
            return this.energy == other.energy;
        }

        @Override
        public int hashCode() {
            // The hash is a base-31 polynomial over the fields in declaration order, and int
            // overflow simply wraps. Example: timestamp 1, zcCount 2, tatTime 0.0f and energy 0
            // give ((1*31+2)*31+0)*31+0 = 31713.
            return ((Long.hashCode(this.timestamp) * 31 + Integer.hashCode(this.zcCount)) * 31
                    + Float.hashCode(this.tatTime)) * 31 + Long.hashCode(this.energy);
        }

        @org.jetbrains.annotations.NotNull
        @Override
        public String toString() {
            // The output starts with the generic prefix "Data(" rather than the class name, and it
            // leaves out logType.
            return "Data(timestamp=" + this.timestamp + ", zcCount=" + this.zcCount + ", tatTime=" + this.tatTime
                    + ", energy=" + this.energy + ")";
        }
    }
}
