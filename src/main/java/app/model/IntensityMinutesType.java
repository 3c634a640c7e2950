/*
 * Defines the realtime intensity-minutes type as a singleton, together with IntensityMinutesData,
 * an immutable record of a timestamp, three daily minute counts, a weekly count and a weekly goal.
 * Each record links back to INSTANCE through logType, which getData returns. copy and copy$default
 * build changed records. equals and hashCode cover all six value fields, while toString leaves out
 * the timestamp.
 */
package app.model;

public final class IntensityMinutesType implements RealtimeType<IntensityMinutesType, IntensityMinutesType.IntensityMinutesData> {
    @org.jetbrains.annotations.NotNull
    public static final IntensityMinutesType INSTANCE = new IntensityMinutesType();

    public static final class IntensityMinutesData implements SensorLogData<IntensityMinutesType, IntensityMinutesData> {
        public final long timestamp;
        public final int dailyIntensityMinutes;
        public final int dailyModerateMinutes;
        public final int dailyVigorousMinutes;
        public final int weeklyIntensityMinutes;
        public final int weeklyIntensityMinutesGoal;
        /**
         * This field is left out of equals, hashCode and toString, since the constructor always
         * sets it to the same singleton.
         */
        @org.jetbrains.annotations.NotNull
        public final IntensityMinutesType logType;

        /**
         * The counts are stored exactly as given. Nothing derives dailyIntensityMinutes from the
         * moderate and vigorous counts, and nothing checks any count against another or against
         * the goal.
         */
        public IntensityMinutesData(long timestamp, int dailyIntensityMinutes, int dailyModerateMinutes, int dailyVigorousMinutes, int weeklyIntensityMinutes, int weeklyIntensityMinutesGoal) {
            this.timestamp = timestamp;
            this.dailyIntensityMinutes = dailyIntensityMinutes;
            this.dailyModerateMinutes = dailyModerateMinutes;
            this.dailyVigorousMinutes = dailyVigorousMinutes;
            this.weeklyIntensityMinutes = weeklyIntensityMinutes;
            this.weeklyIntensityMinutesGoal = weeklyIntensityMinutesGoal;
            this.logType = IntensityMinutesType.INSTANCE;
        }

        // Each set bit of mask keeps this data's value for the matching argument.
        public static IntensityMinutesData copy$default(IntensityMinutesData data, long timestamp, int dailyIntensityMinutes, int dailyModerateMinutes, int dailyVigorousMinutes, int weeklyIntensityMinutes, int weeklyIntensityMinutesGoal, int mask, Object marker) {
            // Bit 1 maps to timestamp, and each later bit maps to the next argument, up to 0x20
            // for weeklyIntensityMinutesGoal. Example: mask 0x30 keeps this record's weekly count
            // and goal, and takes the timestamp and the three daily counts from the arguments.
            // Mask 0x3F returns a copy equal to data.
            return data.copy((mask & 1) != 0 ? data.timestamp : timestamp,
                    (mask & 2) != 0 ? data.dailyIntensityMinutes : dailyIntensityMinutes,
                    (mask & 4) != 0 ? data.dailyModerateMinutes : dailyModerateMinutes,
                    (mask & 8) != 0 ? data.dailyVigorousMinutes : dailyVigorousMinutes,
                    (mask & 0x10) != 0 ? data.weeklyIntensityMinutes : weeklyIntensityMinutes,
                    (mask & 0x20) != 0 ? data.weeklyIntensityMinutesGoal : weeklyIntensityMinutesGoal);
        }

        /**
         * The componentN accessors follow constructor order: component1 is timestamp and
         * component6 is weeklyIntensityMinutesGoal.
         */
        public long component1() {
            return this.timestamp;
        }

        public int component2() {
            return this.dailyIntensityMinutes;
        }

        public int component3() {
            return this.dailyModerateMinutes;
        }

        public int component4() {
            return this.dailyVigorousMinutes;
        }

        public int component5() {
            return this.weeklyIntensityMinutes;
        }

        public int component6() {
            return this.weeklyIntensityMinutesGoal;
        }

        /**
         * Each call builds a new record. logType is not passed in; the constructor sets it to
         * INSTANCE again.
         */
        @org.jetbrains.annotations.NotNull
        public IntensityMinutesData copy(long timestamp, int dailyIntensityMinutes, int dailyModerateMinutes, int dailyVigorousMinutes, int weeklyIntensityMinutes, int weeklyIntensityMinutesGoal) {
            return new IntensityMinutesData(timestamp, dailyIntensityMinutes, dailyModerateMinutes, dailyVigorousMinutes,
                    weeklyIntensityMinutes, weeklyIntensityMinutesGoal);
        }

        @Override
        public boolean equals(@org.jetbrains.annotations.Nullable Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof IntensityMinutesData)) {
                return false;
            }
            // Fields are compared in declaration order, and the first mismatch returns false
            // without checking the rest.
            IntensityMinutesData other = (IntensityMinutesData) o;
            if (this.timestamp != other.timestamp) {
                return false;
            }
            if (this.dailyIntensityMinutes != other.dailyIntensityMinutes) {
                return false;
            }
            if (this.dailyModerateMinutes != other.dailyModerateMinutes) {
                return false;
            }
            if (this.dailyVigorousMinutes != other.dailyVigorousMinutes) {
                return false;
            }
            if (this.weeklyIntensityMinutes != other.weeklyIntensityMinutes) {
                return false;
            }
            return this.weeklyIntensityMinutesGoal == other.weeklyIntensityMinutesGoal;
        }

        @Override
        public int hashCode() {
            // This is a base-31 polynomial in declaration order. Example: every field 0 except
            // dailyIntensityMinutes = 1 gives 1, then 31, 961, 29791 and finally 923521, which is
            // 31 to the fourth power. Larger inputs wrap on int overflow.
            return ((((Long.hashCode(this.timestamp) * 31 + Integer.hashCode(this.dailyIntensityMinutes)) * 31
                    + Integer.hashCode(this.dailyModerateMinutes)) * 31 + Integer.hashCode(this.dailyVigorousMinutes)) * 31
                    + Integer.hashCode(this.weeklyIntensityMinutes)) * 31 + Integer.hashCode(this.weeklyIntensityMinutesGoal);
        }

        public long getTimestamp() {
            return this.timestamp;
        }

        public int getDailyIntensityMinutes() {
            return this.dailyIntensityMinutes;
        }

        public int getDailyModerateMinutes() {
            return this.dailyModerateMinutes;
        }

        public int getDailyVigorousMinutes() {
            return this.dailyVigorousMinutes;
        }

        public int getWeeklyIntensityMinutes() {
            return this.weeklyIntensityMinutes;
        }

        public int getWeeklyIntensityMinutesGoal() {
            return this.weeklyIntensityMinutesGoal;
        }

        /**
         * Despite the name, this returns the type singleton, not any of the minute counts.
         */
        @org.jetbrains.annotations.NotNull
        @Override
        public IntensityMinutesType getData() {
            return this.logType;
        }

        @org.jetbrains.annotations.NotNull
        @Override
        public String toString() {
            // The timestamp is not printed, so records that differ only in time produce the same
            // text.
            return "realtime dailyIntensityMinutes: " + this.dailyIntensityMinutes +
                    " dailyModerateMinutes: " + this.dailyModerateMinutes +
                    " dailyVigorousMinutes: " + this.dailyVigorousMinutes +
                    " weeklyIntensityMinutes: " + this.weeklyIntensityMinutes +
                    " weeklyIntensityMinutesGoal: " + this.weeklyIntensityMinutesGoal;
        }
    }
}
