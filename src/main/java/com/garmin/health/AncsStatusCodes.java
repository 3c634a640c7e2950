/*
 * Defines operation result statuses as an enum whose byte values map back to constants through a
 * table built when the enum loads.
 */
package com.garmin.health;

import android.util.SparseArray;

public class AncsStatusCodes {

    /**
     * Generic status of a performed operation.
     */
    public static enum Status {
        SUCCESSFUL                  (0),
        ANCS_ERROR_OCCURRED         (1),
        INVALID_PARAMETERS          (2);

        private static final SparseArray<Status> lookupByValue = new SparseArray<>(Status.values().length);
        static {
            for (Status status : Status.values()) {
                lookupByValue.put(status.value, status);
            }
        }

        private final byte value;

        private Status(int value) {
            this.value = (byte) value;
        }

        /**
         * The byte widens to an int key, so 1 gives ANCS_ERROR_OCCURRED; any value outside 0 to 2
         * finds no entry and returns null.
         */
        public static Status fromValue(byte value) {
            return lookupByValue.get(value);
        }

        public byte getValue() {
            return this.value;
        }
    }
}
