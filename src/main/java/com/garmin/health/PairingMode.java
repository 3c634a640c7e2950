/*
 * Lists three pairing modes and exposes them through getModeSet as one Kotlin EnumEntries list,
 * built once from values().
 */
package com.garmin.health;

public enum PairingMode {
    PERSISTENT,
    PAIRING,
    PROBE;

    private static final kotlin.enums.EnumEntries<PairingMode> TYPE_SET = kotlin.enums.EnumEntriesKt.enumEntries(values());

    @Annotations.NotNull
    public static kotlin.enums.EnumEntries<PairingMode> getModeSet() {
        return TYPE_SET;
    }
}
