/*
 * Wraps the result of a file delete as one of four Status values; MESSAGE_ID identifies the
 * message type and each Status carries a byte code.
 */
package com.garmin.health;

import androidx.annotation.NonNull;

public class FileDeleteResponse {

    public static final int MESSAGE_ID = 5006;

    public enum Status {
        Ok(0),
        FileDoesNotExist(1),
        FileCannotBeDeleted(2),
        NotReady(3);

        private byte value;

        Status(int newValue) {
            // The cast keeps the low eight bits, and all four codes fit.
            value = (byte) newValue;
        }

        public byte getValue() {
            return value;
        }
    }

    private final Status response;

    public FileDeleteResponse(@NonNull Status response) {
        this.response = response;
    }

    public Status getResponse() {
        return response;
    }
}
