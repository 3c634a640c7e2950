/*
 * Lists system events, each paired with a fixed byte code from 0 to 17, which getCode returns.
 * getEntries returns a Kotlin EnumEntries list built once from values().
 */
package com.garmin.health;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import org.jetbrains.annotations.NotNull;

public enum SystemEvent {
    SYNC_COMPLETE((byte) 0),
    SYNC_FAIL((byte) 1),
    FACTORY_RESET((byte) 2),
    PAIR_START((byte) 3),
    PAIR_COMPLETE((byte) 4),
    PAIR_FAIL((byte) 5),
    HOST_DID_ENTER_FOREGROUND((byte) 6),
    HOST_DID_ENTER_BACKGROUND((byte) 7),
    HANDSHAKE_COMPLETE((byte) 8),
    NEW_DOWNLOAD_AVAILABLE((byte) 9),
    DEVICE_SOFTWARE_UPDATE((byte) 10),
    DEVICE_DISCONNECT((byte) 11),
    TUTORIAL_COMPLETE((byte) 12),
    SETUP_WIZARD_START((byte) 13),
    SETUP_WIZARD_COMPLETE((byte) 14),
    SETUP_WIZARD_SKIPPED((byte) 15),
    TIME_UPDATED((byte) 16),
    REQUEST_REBOOT((byte) 17);

    @NotNull
    public static EnumEntries<SystemEvent> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final byte code;

    SystemEvent(final byte code) {
        this.code = code;
    }

    /**
     * Each code is set explicitly in its constant's declaration, so reordering the constants would
     * not change any code.
     */
    public final byte getCode() {
        return code;
    }
}
