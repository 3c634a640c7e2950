/*
 * Lists three pairing outcomes and exposes them as a Kotlin EnumEntries list built once from
 * values().
 */
package com.garmin.health;

public enum PairingResult {
    ACCEPT(),
    REJECT(),
    NOT_MATCH();

    @Annotations.NonNull
    public static kotlin.enums.EnumEntries<PairingResult> getAllValues() {
        return ALL_VALUES;
    }

    private static final kotlin.enums.EnumEntries<PairingResult> ALL_VALUES = kotlin.enums.EnumEntriesKt.enumEntries(values());

}
