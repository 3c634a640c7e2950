package com.garmin.health;

public enum PairingResult {
    ACCEPT(),
    REJECT(),
    NOT_MATCH();

    @Annotations.NonNull
    public static ts.EnumEntries<PairingResult> getAllValues() {
        return ALL_VALUES;
    }

    /**
     * Built once from values() during class initialisation. getAllValues hands out this shared
     * instance.
     */
    private static final ts.EnumEntries<PairingResult> ALL_VALUES = ts.EnumEntriesFactory.create(values());

}
