/*
 * Lists calibration states, each carrying a short code. fromCode scans every constant for a
 * matching code and falls back to INVALID (code 255) when none matches.
 */
package com.garmin.health;

public enum CalibrationState {
    IDLE((short)0),
    CAL_INIT((short)1),
    CAL_IDLE((short)2),
    CAL_DATA_COLLECTION((short)3),
    CAL_UPLOAD((short)4),
    ACCEL_CAL((short)5),
    FORCE_CAL_S1((short)6),
    FORCE_CAL_S2((short)7),
    FORCE_CAL_S3((short)8),
    FORCE_TEST((short)9),
    INVALID((short)255);

    protected short code;
    public static CalibrationState fromCode(Short code){
        for (CalibrationState varType : CalibrationState.values()) {
            // The boxed Short is unboxed for this comparison, so a null code throws
            // NullPointerException instead of returning INVALID.
            if(code == varType.code){
                return varType;
            }
        }
        return INVALID;
    }
    public static String toName(CalibrationState varType){
        return varType.name();
    }

    CalibrationState(short val){
        this.code = val;
    }

    public short getCode() { return this.code; }
}
