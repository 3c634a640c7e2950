/*
 * Defines the realtime floors-climbed type and its immutable record of a timestamp, floors
 * climbed, floors descended and the climb goal. Each record points its logType at the shared
 * INSTANCE, and getData returns it. Changes go through copies: withValues builds a new record, and
 * withValues$default takes each field from the old record or from the arguments by bit mask.
 * equals and hashCode cover the four values, while toString leaves the timestamp out.
 */
package app.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FloorsClimbedLogType implements RealtimeType<FloorsClimbedLogType, FloorsClimbedLogType.FloorsClimbedData> {

    /**
     * Data that represents Floors Climbed in a realtime entity
     *
     * @property timestamp   Time of the update
     * @property floorsClimbed    Number of floors climbed
     * @property floorsDescended    Number of floors descended
     * @property floorsClimbedGoal  Current floor climb goal
     */
    public final static class FloorsClimbedData implements SensorLogData<FloorsClimbedLogType, FloorsClimbedData>{

        public FloorsClimbedData(final long timestamp,
                                 final int floorsClimbed,
                                 final int floorsDescended,
                                 final int floorsClimbedGoal) {

            this.timestamp = timestamp;
            this.floorsClimbed = floorsClimbed;
            this.floorsDescended = floorsDescended;
            this.floorsClimbedGoal = floorsClimbedGoal;
            // Every record refers to the same static INSTANCE, so getData returns one shared
            // object no matter which record is asked.
            this.logType = FloorsClimbedLogType.INSTANCE;
        }

        /**
         * Copies the data; a field whose bit is set in mask keeps its current value.
         */
        public static FloorsClimbedData withValues$default(FloorsClimbedData data, long timestamp, int floorsClimbed,
                                                           int floorsDescended, int floorsClimbedGoal, int mask,
                                                           Object unused) {
            // Bits 1, 2, 4 and 8 keep timestamp, climbed, descended and goal in that order; mask
            // 12 with timestamp 900 and floorsClimbed 5 keeps the old descended count and goal and
            // takes 900 and 5.
            return data.withValues((mask & 1) != 0 ? data.timestamp : timestamp,
                    (mask & 2) != 0 ? data.floorsClimbed : floorsClimbed,
                    (mask & 4) != 0 ? data.floorsDescended : floorsDescended,
                    (mask & 8) != 0 ? data.floorsClimbedGoal : floorsClimbedGoal);
        }

        public final long timestamp;



        public final long getTimestamp() {
            return this.timestamp;
        }

        public final int floorsClimbed;

        public final int getFloorsClimbed() {
            return this.floorsClimbed;
        }

        public final int floorsDescended;

        public final int getFloorsDescended() {
            return this.floorsDescended;
        }

        /** Current Floor Climb Goal */
        public final int floorsClimbedGoal;

        /** Current Floor Climb Goal */
        public final int getFloorsClimbedGoal() {
            return this.floorsClimbedGoal;
        }

        @NotNull
        public final FloorsClimbedLogType logType;

        /**
         * Despite its name, getData returns the type object, not the counts; the counts come from
         * the fields or their getters.
         */
        @Override
        @NotNull
        public FloorsClimbedLogType getData() {
            return this.logType;
        }

        /**
         * component1 to component4 return the fields in constructor order: timestamp, climbed,
         * descended, goal.
         */
        public final long component1() {
            return this.timestamp;
        }

        public final int component2() {
            return this.floorsClimbed;
        }

        public final int component3() {
            return this.floorsDescended;
        }

        public final int component4() {
            return this.floorsClimbedGoal;
        }

        @NotNull
        public final FloorsClimbedData withValues(long timestamp,int floorsClimbed,int floorsDescended,int floorsClimbedGoal) {
            return new FloorsClimbedData(timestamp,floorsClimbed,floorsDescended,floorsClimbedGoal);
        }

        public int hashCode() {
            // Folds with multiplier 31; timestamp 0, climbed 1, descended 0 and goal 0 give
            // ((0*31+1)*31+0)*31+0 = 961.
            return ((((Long.hashCode(this.timestamp) * 31 + Integer.hashCode(this.floorsClimbed)) * 31 + Integer.hashCode(this.floorsDescended)) * 31) + Integer.hashCode(this.floorsClimbedGoal));
        }

        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof FloorsClimbedData)) {
                return false;
            } else {
                FloorsClimbedData that = (FloorsClimbedData)other;
                // Fields are compared in declaration order and the first difference returns false;
                // logType is skipped because all records share INSTANCE.
                if (this.timestamp != that.timestamp) {
                    return false;
                } else if (this.floorsClimbed != that.floorsClimbed) {
                    return false;
                } else if (this.floorsDescended != that.floorsDescended) {
                    return false;
                } else {
                    return this.floorsClimbedGoal == that.floorsClimbedGoal;
                }
            }
        }

        @NotNull
        public String toString() {
            // The timestamp is not printed, so two records that differ only in time give the same
            // text.
            return "realtime " + ("floorsClimbed: " + this.floorsClimbed + " floorsDescended: " + this.floorsDescended + " floorsClimbedGoal: " + this.floorsClimbedGoal);
        }

    }

    public final static FloorsClimbedLogType INSTANCE = new FloorsClimbedLogType();
}
