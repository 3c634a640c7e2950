/*
 * Maps blood sample kinds to the short codes used in FIT data, with 255 standing for INVALID.
 */
package com.garmin.health;

/**
 * Types of blood samples.
 */
public enum BloodSampleType {
    /**
     * Capillary, whole blood.
     */
    BLOOD_CAPILLARY_WHOLE((short) 0),

    /**
     * Capillary, plasma.
     */
    BLOOD_CAPILLARY_PLASMA((short) 1),

    /**
     * Venous, whole blood.
     */
    BLOOD_VENOUS_WHOLE((short) 2),

    /**
     * Venous, plasma.
     */
    BLOOD_VENOUS_PLASMA((short) 3),

    /**
     * Arterial, whole blood.
     */
    BLOOD_ARTERIAL_WHOLE((short) 4),

    /**
     * Arterial, plasma.
     */
    BLOOD_ARTERIAL_PLASMA((short) 5),

    /**
     * Interstitial fluid.
     */
    INTERSTITIAL_FLUID((short) 6),

    /**
     * Control solution.
     */
    CONTROL_SOLUTION((short) 7),
    INVALID((short) (255));

    protected short value;

    public static BloodSampleType fromValue(final Short value) {
        for (final BloodSampleType enumValue : BloodSampleType.values()) {
            // The Short argument is unboxed for this comparison, so a null value throws
            // NullPointerException rather than reaching INVALID.
            if(value == enumValue.value) {
                return enumValue;
            }
        }
        // Any code with no matching constant falls through to INVALID, for example 9 or 200.
        return INVALID;
    }

    public static String toName(final BloodSampleType enumValue) {
        return enumValue.name();
    }

    BloodSampleType(short value) {
        this.value = value;
    }

    public short getValue() {
        return this.value;
    }
}
