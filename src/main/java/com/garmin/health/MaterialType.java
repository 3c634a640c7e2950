package com.garmin.health;

/**
 Material type
 */
public enum MaterialType {
    /**
     * A constant representing value of (short)0
     */
    ALUMINUM((short)0),
    /**
     * A constant representing value of (short)1
     */
    WOOD((short)1),
    /**
     * A constant representing value of (short)2
     */
    COMPOSITE((short)2),
    /**
     * A constant representing value of (short)3
     */
    ALLOY((short)3),

    /**
     * Invalid value provided when an unknown is expected
     */
    INVALID((short)255);

    /**
     * Each code must be unique, since fromCode stops at the first match in declaration order.
     */
    protected short code;

    /**
     Parse a MaterialType value from a short.

     @param code short value representing an MaterialType.

     @return the corresponding MaterialType for the provided short.
     Returns MaterialType.INVALID if no corresponding type exists.
     */
    public static MaterialType fromCode(Short code) {
        // The Short is unboxed for ==, so null throws NullPointerException. Unmatched values such
        // as 4 map to INVALID.
        for (MaterialType entry : values())
            if (code == entry.code)
                return entry;

        return MaterialType.INVALID;
    }

    /**
     Convert MaterialType to a string name

     @param value MaterialType enum

     @return name string of the corresponding MaterialType value.
     */
    public static String toName(MaterialType value) {
        // This gives the constant name, such as COMPOSITE, not its code 2.
        return value.name();
    }

    MaterialType(short code) {
        this.code = code;
    }

    /**
     Get the code value representing the MaterialType.

     @return short value representing the code value of the MaterialType.
     */
    public short getCode() {
        return code;
    }
}
