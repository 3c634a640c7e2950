/*
 * Defines the realtime elevation type as a singleton, together with ElevationData, an immutable
 * record of a start and end timestamp, meters climbed and descended, and a climbed goal. Unlike
 * the log types, it has no index. Each record links back to INSTANCE through logType, which
 * getData returns. equals and hashCode cover the five value fields, while toString prints only the
 * three meter counts.
 */
package app.model;

public final class ElevationType implements RealtimeType<ElevationType, ElevationType.ElevationData> {
    @org.jetbrains.annotations.NotNull
    public static final ElevationType INSTANCE = new ElevationType();

    public static final class ElevationData implements SensorLogData<ElevationType, ElevationData> {
        public final long timestamp;
        public final long endTimestamp;
        public final int metersClimbed;
        public final int metersDescended;
        public final int metersClimbedGoal;
        /**
         * This field is left out of equals, hashCode and toString, since the constructor always
         * sets it to the same singleton.
         */
        @org.jetbrains.annotations.NotNull
        public final ElevationType logType;

        /**
         * Values are stored exactly as given, with no checks. An endTimestamp earlier than
         * timestamp, or negative meter counts, are accepted unchanged.
         */
        public ElevationData(long timestamp, long endTimestamp, int metersClimbed, int metersDescended, int metersClimbedGoal) {
            this.timestamp = timestamp;
            this.endTimestamp = endTimestamp;
            this.metersClimbed = metersClimbed;
            this.metersDescended = metersDescended;
            this.metersClimbedGoal = metersClimbedGoal;
            this.logType = ElevationType.INSTANCE;
        }

        // Each set bit of mask keeps this data's value for the matching argument.
        public static ElevationData copy$default(ElevationData data, long timestamp, long endTimestamp, int metersClimbed, int metersDescended, int metersClimbedGoal, int mask, Object marker) {
            // Bit 1 maps to timestamp, and each later bit maps to the next argument, up to 0x10
            // for metersClimbedGoal. Example: mask 0x10 keeps this record's goal and takes the
            // other four from the arguments. Mask 0x1F returns a copy equal to data.
            return data.copy((mask & 1) != 0 ? data.timestamp : timestamp,
                    (mask & 2) != 0 ? data.endTimestamp : endTimestamp,
                    (mask & 4) != 0 ? data.metersClimbed : metersClimbed,
                    (mask & 8) != 0 ? data.metersDescended : metersDescended,
                    (mask & 0x10) != 0 ? data.metersClimbedGoal : metersClimbedGoal);
        }

        /**
         * The componentN accessors follow constructor order: component1 is timestamp and
         * component5 is metersClimbedGoal.
         */
        public long component1() {
            return this.timestamp;
        }

        public long component2() {
            return this.endTimestamp;
        }

        public int component3() {
            return this.metersClimbed;
        }

        public int component4() {
            return this.metersDescended;
        }

        public int component5() {
            return this.metersClimbedGoal;
        }

        @org.jetbrains.annotations.NotNull
        public ElevationData copy(long timestamp, long endTimestamp, int metersClimbed, int metersDescended, int metersClimbedGoal) {
            return new ElevationData(timestamp, endTimestamp, metersClimbed, metersDescended, metersClimbedGoal);
        }

        @Override
        public boolean equals(@org.jetbrains.annotations.Nullable Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ElevationData)) {
                return false;
            }
            // Fields are compared in declaration order, and the first mismatch returns false
            // without checking the rest.
            ElevationData other = (ElevationData) o;
            if (this.timestamp != other.timestamp) {
                return false;
            }
            if (this.endTimestamp != other.endTimestamp) {
                return false;
            }
            if (this.metersClimbed != other.metersClimbed) {
                return false;
            }
            if (this.metersDescended != other.metersDescended) {
                return false;
            }
            return this.metersClimbedGoal == other.metersClimbedGoal;
        }

        @Override
        public int hashCode() {
            // Example: every field 0 except metersClimbed = 1 gives ((0*31+0)*31+1) = 1, then 1*31
            // = 31, then 31*31 = 961. Larger values wrap on int overflow.
            return (((Long.hashCode(this.timestamp) * 31 + Long.hashCode(this.endTimestamp)) * 31
                    + Integer.hashCode(this.metersClimbed)) * 31 + Integer.hashCode(this.metersDescended)) * 31
                    + Integer.hashCode(this.metersClimbedGoal);
        }

        public long getTimestamp() {
            return this.timestamp;
        }

        public long getEndTimestamp() {
            return this.endTimestamp;
        }

        public int getMetersClimbed() {
            return this.metersClimbed;
        }

        public int getMetersDescended() {
            return this.metersDescended;
        }

        public int getMetersClimbedGoal() {
            return this.metersClimbedGoal;
        }

        /**
         * Despite the name, this returns the type singleton, not any of the measured values.
         */
        @org.jetbrains.annotations.NotNull
        @Override
        public ElevationType getData() {
            return this.logType;
        }

        @org.jetbrains.annotations.NotNull
        @Override
        public String toString() {
            // The timestamps are left out, so two records that differ only in time print the same
            // text.
            return "realtime metersClimbed: " + this.metersClimbed +
                    " metersDescended: " + this.metersDescended +
                    " metersClimbedGoal: " + this.metersClimbedGoal;
        }
    }
}
