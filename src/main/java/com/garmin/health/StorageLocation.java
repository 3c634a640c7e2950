/*
 * Codes storage locations as 0 for internal and 1 for data card; fromCode returns INVALID (255)
 * for any other value and throws NullPointerException on a null argument.
 */
package com.garmin.health;

public enum StorageLocation {
    INTERNAL((short) 0),
    DATA_CARD((short) 1),
    INVALID((short) 255);

    protected short code;

    StorageLocation(short code) {
        this.code = code;
    }

    public short getCode() {
        return code;
    }

    public static StorageLocation fromCode(Short code) {
        for(StorageLocation f : StorageLocation.values()) {
            if(code == f.code) { return f; }
        }
        return INVALID;
    }

    public static String toName(StorageLocation typeEnum) {
        return typeEnum.name();
    }
}
