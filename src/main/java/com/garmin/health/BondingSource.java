package com.garmin.health;

/**
 * This enum represents what bonding source manages the pairing
 */
public enum BondingSource {
    @Deprecated
    GARMIN("Garmin"),

    @Deprecated
    ANDROID("Android"),

    /**
     * AUTH and BONDING are the non-deprecated sources. Each serializes as its jsonValue string.
     */
    AUTH("GCM_AUTH"),
    BONDING("ANDROID_BONDING"),

    NONE("");


    public String jsonValue;
    BondingSource(String jsonValue) {
        this.jsonValue = jsonValue;
    }
}
