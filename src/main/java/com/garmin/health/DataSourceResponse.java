/*
 * Wraps a GNCS data-source response payload whose first byte is the response code, which callers
 * read or set as a raw byte or through ResponseCode, and formats it for logs. The array is kept by
 * reference, so setResponseCode writes into the caller's array, and an empty array makes the
 * accessors throw.
 */
package com.garmin.health;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.util.Locale;

public class DataSourceResponse {
    private static final int FLAG_ZERO = 0;
    private static final int FLAG_ONE = 1;

    private static final int FLAG_ONE_ALT = 1;


    private final byte[] payload;

    public byte getResponseCode() {
        return payload[0];
    }

    public void setResponseCode(byte aValue) {
        payload[0] = aValue;
    }

    public void setResponseCode(ResponseCode aResponseType) {
        // A null code leaves the payload unchanged.
        if (aResponseType != null) {
            setResponseCode(aResponseType.getByteValue());
        }
    }

    public DataSourceResponse(byte[] aPayload) {
        payload = aPayload;
    }

    @Override
    @NonNull
    public String toString() {
        // A code with no enum entry, such as 7, prints its name as "???"; the code is a signed
        // byte, so 0xFF prints as -1.
        ResponseCode responseType = ResponseCode.fromValue(getResponseCode());
        return String.format(Locale.getDefault(), "[gncs data source response] msg id: %1$d, length: %2$d, response: %3$d (%4$s)",
                5035,
                payload.length,
                getResponseCode(),
                responseType != null ? responseType.name() : "???");
    }

    public enum ResponseCode {
        TRANSFER_SUCCESSFUL(0),
        RESEND_LAST_DATA_PACKET(1),
        ABORT_REQUEST(2),
        ERROR_CRC_MISMATCH(3),
        ERROR_DATA_OFFSET_MISMATCH(4);

        private static final SparseArray<ResponseCode> dictionary = new SparseArray<>(values().length);

        static {
            for (ResponseCode val : values()) {
                dictionary.put(val.value, val);
            }
        }

        private final int value;

        ResponseCode(int aValue) {
            value = aValue;
        }

        /**
         * Returns null for any value without a constant, e.g. 5.
         */
        public static ResponseCode fromValue(int aValue) {
            return dictionary.get(aValue);
        }

        public byte getByteValue() {
            return (byte) value;
        }
    }
}
