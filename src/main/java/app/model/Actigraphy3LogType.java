/*
 * Defines a singleton log type with index 10 and its immutable record of a timestamp, zcCount,
 * tatTime and energy, readable through the public fields, the component methods or the LogData
 * accessors. The constructor sets logType to INSTANCE, which getType returns. withValues builds a
 * fresh record, and withValues$default copies one with a per-field choice made by bit mask. equals
 * and hashCode cover the four values, using Float.compare and Float.hashCode for tatTime so that
 * the two agree.
 */
package app.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Actigraphy 3 LogType
 */
public final class Actigraphy3LogType implements LogType<Actigraphy3LogType,
        Actigraphy3LogType.Actigraphy3LogData> {

    public static final Actigraphy3LogType INSTANCE = new Actigraphy3LogType();

    /**
     * Returned by getIndex, so the same number is reached statically or through INSTANCE.
     */
    public static final int index = 10;

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        return "Actigraphy3LogType";
    }



    public final static class Actigraphy3LogData implements TypedData<Actigraphy3LogType, Actigraphy3LogData>, LogData {

        public Actigraphy3LogData(long timestamp, int zcCount, float tatTime, long energy) {

            this.timestamp = timestamp;
            this.zcCount = zcCount;
            this.tatTime = tatTime;
            this.energy = energy;
            this.logType = INSTANCE;
        }

        /**
         * Copies the data; a field whose bit is set in mask keeps its current value.
         */
        public static Actigraphy3LogData withValues$default(Actigraphy3LogData data, long timestamp, int zcCount,
                                                            float tatTime, long energy, int mask, Object unused) {
            // Bits 1, 2, 4 and 8 keep timestamp, zcCount, tatTime and energy; mask 14 with
            // timestamp 2000 gives a copy at 2000 that keeps the other three old values.
            return data.withValues((mask & 1) != 0 ? data.timestamp : timestamp, (mask & 2) != 0 ? data.zcCount : zcCount,
                    (mask & 4) != 0 ? data.tatTime : tatTime, (mask & 8) != 0 ? data.energy : energy);
        }

        public final long timestamp;

        public final int zcCount;

        public final float tatTime;

        public final long energy;

        @NotNull
        public final Actigraphy3LogType logType;

        @Override
        @NotNull
        public Actigraphy3LogType getType() {
            return this.logType;
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }

        /**
         * The LogData accessors map onto this record: getConfidence is tatTime, getEnergy is
         * energy and getPulseOxReading is zcCount.
         */
        @Override
        public float getConfidence() {
            return tatTime;
        }

        @Override
        public long getEnergy() {
            return energy;
        }

        @Override
        public int getPulseOxReading() {
            return zcCount;
        }



        /**
         * component1 to component4 return timestamp, zcCount, tatTime and energy, matching the
         * constructor order.
         */
        public final long component1() {

            return this.timestamp;
        }

        public final int component2() {
            return this.zcCount;
        }

        public final float component3() {
            return this.tatTime;
        }

        public final long component4() {
            return this.energy;
        }

        @NotNull
        public final Actigraphy3LogData withValues(long timestamp,int zcCount,float tatTime,long energy) {
            return new Actigraphy3LogData(timestamp,zcCount,tatTime,energy);
        }

        @NotNull
        public String toString() {
            return "Data(timestamp=" + this.timestamp + ", zcCount=" + this.zcCount + ", tatTime=" + this.tatTime + ", energy=" + this.energy + ")";
        }

        public int hashCode() {
            // Folds with multiplier 31; timestamp 0, zcCount 1, tatTime 0.0f and energy 0 give
            // ((0*31+1)*31+0)*31+0 = 961, since Float.hashCode(0.0f) is 0.
            return ((((Long.hashCode(this.timestamp) * 31 + Integer.hashCode(this.zcCount)) * 31 + Float.hashCode(this.tatTime)) * 31) + Long.hashCode(this.energy));
        }

        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof Actigraphy3LogData)) {
                return false;
            } else {
                Actigraphy3LogData that = (Actigraphy3LogData)other;
                // Fields are checked in declaration order; the first mismatch returns false, and
                // logType is not compared.
                if (this.timestamp != that.timestamp) {
                    return false;
                } else if (this.zcCount != that.zcCount) {
                    return false;
                } else if (Float.compare(this.tatTime, that.tatTime) != 0) {
                    return false;
                } else {
                    return this.energy == that.energy;
                }
            }
        }


    }
}
