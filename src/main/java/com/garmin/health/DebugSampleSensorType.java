/*
 * Sensor kinds a debug sample can carry, each with a code from 0 to 27; INVALID (255) is what
 * fromCode returns for any other code.
 */
package com.garmin.health;

public enum DebugSampleSensorType {

    ACCEL_1X_1Y_1Z((short)0),

    ACCEL_1X_1Y((short)1),

    HRM((short)2),

    ACCEL_2X_1X_1Y((short)3),

    ACCEL_2X_1X_1Y_1Z((short)4),

    WHRM((short)5),

    PEDAL_FORCE_ACCEL((short)6),

    PEDAL_FORCE_ACCEL_CAD((short)7),

    PEDAL_FORCE_ACCEL_TEMP((short)8),

    PEDAL_FORCE_ACCEL_TEMP_CAD((short)9),

    PEDAL_BRIDGE_ACCEL_TEMP_VEX((short)10),

    PEDAL_BRIDGE_ACCEL_TEMP_VEX_CAD((short)11),

    PEDAL_BRIDGE_ACCEL_TEMP_VEX_DEBUG((short)12),

    PEDAL_BRIDGE_ACCEL_TEMP_VEX_CAD_DEBUG((short)13),

    MAG_1X_1Y_1Z((short)14),

    PEDAL_BRIDGE_ACCEL_TEMP_IVEX((short)15),

    PEDAL_BRIDGE_ACCEL_TEMP_IVEX_DEBUG((short)16),

    PEDAL_ACCEL_FORCE_PCO((short)17),

    PEDAL_ACCEL_FORCE_DIRECTFORCE_PCO((short)18),

    HRM_ANALOG((short)19),

    BATTERY_VOLTAGE((short)20),

    ACCEL_PPG((short)21),

    ACCEL_PPG_TIA((short)22),

    PPG_TIA_DIFF((short)23),

    PPG((short)24),

    WHRM_HR((short)25),

    PPG_FLOAT((short)26),

    BAROMETER((short)27),

    INVALID((short)255);

    protected short code;

    private DebugSampleSensorType(final short code) {
        this.code = code;
    }

    public short getCode() {
        return this.code;
    }

    public static DebugSampleSensorType fromCode(final Short code) {
        for (final DebugSampleSensorType field : DebugSampleSensorType.values()) {
            // The Short argument is unboxed for this comparison, so a null code throws a
            // NullPointerException rather than returning INVALID.
            if (code == field.getCode()) {
                return field;
            }
        }
        return INVALID;
    }

    /**
     * Returns the constant's own name, for example "HRM" for HRM.
     */
    public static String nameOf(DebugSampleSensorType type) {
        return type.name();
    }
}
