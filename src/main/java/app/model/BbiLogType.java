/*
 * Defines the BBI log type as a singleton with index 0, together with BbiData, an immutable pair
 * of timestampMs and bbi that links back to INSTANCE through logType. Records are compared and
 * hashed by those two values only.
 */
package app.model;

public final class BbiLogType implements LogType<BbiLogType, BbiLogType.BbiData> {
    /**
     * getIndex returns this value. Because it is a compile-time constant, declaring it before
     * INSTANCE has no effect on initialization.
     */
    public static final int INDEX = 0;
    @org.jetbrains.annotations.NotNull
    public static final BbiLogType INSTANCE = new BbiLogType();

    @Override
    public int getIndex() {
        return INDEX;
    }

    @org.jetbrains.annotations.NotNull
    @Override
    public String toString() {
        // Returns a fixed label that differs from the class name.
        return "BBIType";
    }

    /**
     * Its time field is named timestampMs and is exposed through getTimestamp.
     */
    public static final class BbiData implements TypedData<BbiLogType, BbiData>, TimestampedSample {
        public final long timestampMs;
        public final int bbi;
        @org.jetbrains.annotations.NotNull
        public final BbiLogType logType;

        public BbiData(long timestampMs, int bbi) {
            this.timestampMs = timestampMs;
            this.bbi = bbi;
            this.logType = BbiLogType.INSTANCE;
        }

        // Each set bit of mask keeps this data's value for the matching argument.
        public static BbiData copy$default(BbiData data, long timestampMs, int bbi, int mask, Object marker) {
            // Example: mask 2 keeps this record's bbi and takes timestampMs from the argument.
            // Mask 3 returns a copy equal to data.
            return data.copy((mask & 1) != 0 ? data.timestampMs : timestampMs, (mask & 2) != 0 ? data.bbi : bbi);
        }

        @Override
        public long getTimestamp() {
            return this.timestampMs;
        }

        public long component1() {
            return this.timestampMs;
        }

        public int component2() {
            return this.bbi;
        }

        @org.jetbrains.annotations.NotNull
        public BbiData copy(long timestampMs, int bbi) {
            return new BbiData(timestampMs, bbi);
        }

        @Override
        public boolean equals(@org.jetbrains.annotations.Nullable Object o) {
            if (this == o) {
                return true;
            }
            // The check is by exact class family, so a RealtimeBbiSample holding the same numbers
            // is never equal to a BbiData.
            if (!(o instanceof BbiData)) {
                return false;
            }
            BbiData other = (BbiData) o;
            if (this.timestampMs != other.timestampMs) {
                return false;
            }
            return this.bbi == other.bbi;
        }

        public int getBbi() {
            return this.bbi;
        }

        @org.jetbrains.annotations.NotNull
        @Override
        public BbiLogType getType() {
            return this.logType;
        }

        @Override
        public int hashCode() {
            // Example: timestampMs 2 and bbi 5 give 2*31+5 = 67, since Long.hashCode of a small
            // non-negative long is the value itself.
            return Long.hashCode(this.timestampMs) * 31 + Integer.hashCode(this.bbi);
        }

        @org.jetbrains.annotations.NotNull
        @Override
        public String toString() {
            return "Data(timestampMs=" + this.timestampMs + ", bbi=" + this.bbi + ")";
        }
    }
}
