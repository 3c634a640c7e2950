/*
 * Names the calibration states carried as short codes: steps 0x0 to 0x6, a temperature sequence
 * 0x14 to 0x1B, constants named for failures from 0x63 to 0x8B, timeouts and file checks 0xC0 to
 * 0xCB, and INVALID at 0xFF. Each constant keeps its code. getCode reads it out, and fromCode
 * turns a received code back into a constant, so the two are inverse for every listed code.
 */
package com.garmin.health;

public enum CalibrationState2 {

    IDLE((short) 0x0),
    COLLECTING_ACCEL_CAL_DATA((short) 0x1),
    COLLECTING_BRIDGE_CAL_DATA((short) 0x2),
    PROCESSING_ACCEL_CALIBRATION((short) 0x3),
    PROCESSING_BRIDGE_CALIBRATION((short) 0x4),
    PROCESSING_FINAL_CALIBRATION((short) 0x5),
    CALCULATING_FORCE((short) 0x6),
    TEMPERATURE_WAIT_INIT((short) 0x14),
    TEMPERATURE_WAIT_MIN_DWELL((short) 0x15),
    TEMPERATURE_CAL_RAMP((short) 0x16),
    TEMPERATURE_WAIT_MAX_DWELL((short) 0x17),
    TEMPERATURE_WAIT_CONV((short) 0x18),
    TEMPERATURE_DO_CONV((short) 0x19),
    TEMPERATURE_END_CAL((short) 0x1A),
    TEMPERATURE_FINISH((short) 0x1B),
    ERROR_START((short) 0x63),
    SCRATCH_ERASE_FAILED((short) 0x64),
    INTER_CAL_ERASE_FAILED((short) 0x65),
    FINAL_CAL_ERASE_FAILED((short) 0x66),
    TEMP_DELTA_FAILED((short) 0x67),
    ACCEL_DELTA_FAILED((short) 0x68),
    ACCEL_VAR_FAILED((short) 0x69),
    BRIDGE_DELTA_FAILED((short) 0x6A),
    BRIDGE_VAR_FAILED((short) 0x6B),
    SPIN_PCO_DELTA_FAILED((short) 0x6C),
    SPIN_TEMP_DELTA_FAILED((short) 0x6D),
    SPIN_MASS_DELTA_FAILED((short) 0x6E),
    FILE_EXISTS((short) 0x6F),
    FILE_OUT_OF_RANGE((short) 0x70),
    SPINDLE_NOT_READY((short) 0x71),
    NO_LOAD_TEST_REQUIRED((short) 0x72),
    BRIDGE_OFFSET_DELTA_FAILED((short) 0x73),
    BRIDGE_OFFSET_VAR_FAILED((short) 0x74),
    BRIDGE_OFFSET_HIGH((short) 0x75),
    BRIDGE_OFFSET_LOW((short) 0x76),
    ACCEL_OFFSET_DELTA_FAILED((short) 0x77),
    ACCEL_OFFSET_VAR_FAILED((short) 0x78),
    ACCEL_OFFSET_HIGH((short) 0x79),
    ACCEL_OFFSET_LOW((short) 0x7A),
    ACCEL_GAIN_HIGH((short) 0x7B),
    ACCEL_GAIN_LOW((short) 0x7C),
    TABLE_DENSITY_FAILURE((short) 0x7D),
    FILTER_NOT_READY((short) 0x7E),
    CHANNEL_DELTA_ERROR((short) 0x7F),
    MAG_DELTA_EXCEEDED((short) 0x80),
    MAG_VAR_EXCEEDED((short) 0x81),
    AVERAGE_MAG_ERROR_HIGH((short) 0x82),
    AVERAGE_MAG_ERROR_LOW((short)0x83),
    FILE_INVALID((short) 0x84),
    FLASH_WRITE_ERROR((short) 0x85),
    MANUFACTURING_SEQUENCE_ERROR((short) 0x86),
    ACCEL_G_RANGE_INVALID((short) 0x87),
    ACCEL_G_RANGE_SET_FAILED((short) 0x88),
    VEX_DELTA_FAILED((short) 0x89),
    BIAS_DELTA_FAILED((short) 0x8A),
    SPIN_MASS_TOO_LIGHT((short) 0x8B),
    MIN_DWELL_POS_TIMEOUT((short) 0xC0),
    MIN_DWELL_NEG_TIMEOUT((short) 0xC1),
    CAL_RAMP_NEG_TIMEOUT((short) 0xC2),
    MAX_DWELL_POS_TIMEOUT((short) 0xC3),
    MAX_DWELL_NEG_TIMEOUT((short) 0xC4),
    WAIT_CONV_POS_TIMEOUT((short) 0xC5),
    BRIDGE_TEMP_CAL_FILE_EXCEEDED((short) 0xC6),
    ACCEL_TEMP_CAL_FILE_EXCEEEDED((short) 0xC7),
    CONVERGENCE_NOT_WITHIN_FILE_LOW((short) 0xC8),
    CONVERGENCE_NOT_WITHIN_FILE_HIGH((short) 0xC9),
    CONVERGENCE_POINTS_LOW((short) 0xCA),
    CAL_RAMP_ZERO_TIMEOUT((short) 0xCB),
    INVALID((short) 0xFF);

    /**
     * Assigned only by the constructor. Every constant holds a distinct value, so a code picks at
     * most one constant.
     */
    protected short code;

    public short getCode() {
        return code;
    }

    /**
     * Scans values() in declaration order and returns the constant whose code equals the argument;
     * for example, 0x1A gives TEMPERATURE_END_CAL. A code not in the table also returns INVALID,
     * so the result cannot tell 0xFF from an unknown code. A null argument throws
     * NullPointerException on unboxing.
     */
    public static CalibrationState2 fromCode(Short code) {
        for (CalibrationState2 state : CalibrationState2.values()) {
            if (code.shortValue() == state.code) {
                return state;
            }
        }
        return CalibrationState2.INVALID;
    }

    /**
     * Returns the constant's name, for example "SPINDLE_NOT_READY". A null state throws
     * NullPointerException.
     */
    public static String describe(CalibrationState2 state) {
        return state.name();
    }

    CalibrationState2(short code) {
        this.code = code;
    }
}
