package com.garmin.health;

import androidx.annotation.NonNull;

/**
 * Contains all defined file data type identifier codes.
 */
public final class FileDataTypes {

    public static final int FIT_CODE = -128;

    public static final int NON_FIT_CODE = -1;

    /**
     * Identifies a graphics file.
     */
    public static final byte GRAPHIC_CODE = 0x02;

    /**
     * A file code in which the file format is not known.
     */
    public static final byte INVALID_CODE = -1;

    @NonNull
    public static String getFileDataTypeName(byte code) {
        if (code == FIT_CODE) {
            return "FIT";
        }
        if (code == NON_FIT_CODE) {
            return "NON_FIT";
        }
        if (code == GRAPHIC_CODE) {
            return "GRAPHIC";
        }
        if (code == INVALID_CODE) {
            return "INVALID";
        }
        return String.valueOf(code);
    }
}
