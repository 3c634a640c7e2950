/*
 * Maps the circuit codes 0 and 1 to named constants and back, and any other code, such as 2,
 * resolves to INVALID (255).
 */
package com.garmin.health;

/**
 * The circuit types.
 */
public enum CircuitType {
    OPEN_CIRCUIT((short) 0),
    CLOSED_CIRCUIT_DILUENT((short) 1),
    INVALID((short) 255);

    protected short code;

    /**
     * x is unboxed for each comparison, so it must not be null.
     */
    public static CircuitType fromValue(Short x) {
        for (CircuitType c: CircuitType.values()) {
            if (x == c.code) {
                return c;
            }
        }

        return INVALID;
    }

    public static String toName(final CircuitType value) {
        return value.name();
    }

    private CircuitType(short code) {
        this.code = code;
    }

    public short getCode() {
        return code;
    }
}
