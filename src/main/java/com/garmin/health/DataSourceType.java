/*
 * Maps data source byte codes 0x00 and 0x01 to enum constants; fromCode scans all constants and
 * returns INVALID when none match.
 */
package com.garmin.health;

public enum DataSourceType {
    ERROR((short)0x00),
    CONSUMER_DATA((short)0x01),
    INVALID((short)0xFF);

    protected short code;

    public static DataSourceType fromCode(final Short code) {
        for (DataSourceType item : DataSourceType.values()) {
            // Unboxing fails on a null code; 0xFF and unlisted codes both come back as INVALID.
            if (code.shortValue() == item.code) {
                return item;
            }
        }
        return INVALID;
    }

    public static String describe(DataSourceType item) {
        return item.name();
    }

    private DataSourceType(short value) {
        this.code = value;
    }

    public short getCode() {
        return this.code;
    }
}
