package com.garmin.health;

public enum PairingMode {
    PERSISTENT,
    PAIRING,
    PROBE;

    /**
     * Built once from values(). getModeSet returns this same shared instance on every call.
     */
    private static final Collections2.EnumEntries<PairingMode> TYPE_SET = Collections2.EnumEntriesFactory.enumEntries(values());

    @Annotations.NotNull
    public static Collections2.EnumEntries<PairingMode> getModeSet() {
        return TYPE_SET;
    }
}
