/*
 * Maps safety alert status codes to enum constants and back. The codes run from 0 to 11 without
 * gaps, and INVALID takes 255.
 */
package com.garmin.health;

/**
 * Supported Safety Alert Status values.
 */
public enum SafetyAlertStatus {
    ALERT_START((short) 0),
    CANCELLATION_REQUEST((short) 1),
    CANCELLATION_SUCCESS((short) 2),
    CANCELLATION_SUCCESS_REMOTE((short) 3),
    CONTACT_NOTIFYING_FAIL((short) 4),
    CONTACT_NOTIFYING_SUCCESS((short) 5),
    SAFETY_NOTIFYING_REQUEST((short) 6),
    SAFETY_NOTIFYING_SUCCESS((short) 7),
    SAFETY_NOTIFYING_SUCCESS_REMOTE((short) 8),
    NO_GPS_FIX((short) 9),
    CONTACTS_NOT_READY((short) 10),
    ALERT_ONGOING((short) 11),
    INVALID((short)255);

    protected short code;

    /**
     * Scans values() for an equal code, so 12 through 254 fall back to INVALID. A null code throws
     * on unboxing before the first comparison.
     */
    public static SafetyAlertStatus fromCode(Short code) {
        for (SafetyAlertStatus obj : SafetyAlertStatus.values()) {
            if (code == obj.getCode()) {
                return obj;
            }
        }
        return INVALID;
    }

    public static String nameOf(SafetyAlertStatus value) {
        return value.name();
    }

    SafetyAlertStatus(short code) {
        this.code = code;
    }

    public short getCode() {
        return this.code;
    }
}
