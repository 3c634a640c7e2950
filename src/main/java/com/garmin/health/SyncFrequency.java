/*
 * Maps sync frequencies to short codes, with INVALID at 255 as the fallback.
 */
package com.garmin.health;

public enum SyncFrequency {
    AUTO((short)0),
    DAILY((short)1),
    WEEKLY((short)2),
    NEVER((short)3),
    INVALID((short)255);

    protected short code;

    public short getCode() {
        return code;
    }

    SyncFrequency(short _code) {
        this.code = _code;
    }

    /**
     * Unknown codes yield INVALID; a null argument throws when unboxed.
     */
    public static SyncFrequency fromCode(Short value){
        for (SyncFrequency e: values()) {
            if (value.shortValue() == e.code) {
                return e;
            }
        }
        return INVALID;
    }

    public static String nameOf(SyncFrequency _feature) {
        return _feature.name();
    }
}
