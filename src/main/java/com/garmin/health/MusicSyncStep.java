/*
 * Maps each music sync step to a short code, 0 to 7, plus INVALID as 255. fromCode scans every
 * constant and returns INVALID for an unknown code.
 */
package com.garmin.health;

public enum MusicSyncStep {
    CONNECT_HEADPHONES((short) 0),
    HEADPHONE_CONNECTION_SUCCESS((short) 1),
    REQUIRE_MUSIC((short) 2),
    THIRD_PARTY_SIGN_IN((short) 3),
    SYNC_PLAY_LIST_REQUIRED((short) 4),
    WIFI_REQUIRED((short) 5),
    PLUGGED_IN_REQUIRED((short) 6),
    MUSIC_SYNC_COMPLETE((short) 7),
    INVALID((short) 255);

    protected short code;

    private MusicSyncStep(short code) {
        this.code = code;
    }

    public short getCode() {
        return this.code;
    }

    public static MusicSyncStep fromCode(Short code) {
        for(MusicSyncStep type: MusicSyncStep.values()) {
            // The Short argument is unboxed here, so a null code cannot be looked up.
            if(code == type.getCode()) {
                return type;
            }
        }
        return INVALID;
    }

    /**
     * The parameter shadows the enum type's name. Returns the constant's declared name.
     */
    public static String toName(MusicSyncStep MusicSyncStep) {
        return MusicSyncStep.name();
    }
}
