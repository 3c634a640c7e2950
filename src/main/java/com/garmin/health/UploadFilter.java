package com.garmin.health;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import org.jetbrains.annotations.NotNull;

/**
 * An enum representing the possible upload filter options.
 */
public enum UploadFilter {
    /**
     * Filter indicating no filter should be applied.
     */
    NO_FILTER((byte) 0x00),
    /**
     * Filter indicating a default filter should be applied.
     */
    DEFAULT((byte) 0x01),
    /**
     * Filter indicating only pending uploads should be returned.
     */
    PENDING_UPLOADS_ONLY((byte) 0x03);

    /**
     * Entries are captured once, so getChoices returns the same list without copying values() on
     * each call.
     */
    private static final EnumEntries<UploadFilter> CHOICES = EnumEntriesKt.enumEntries(values());
    @NotNull
    public static EnumEntries<UploadFilter> getChoices() {
        return CHOICES;
    }

    /**
     * This is the byte code itself. The codes skip 0x02, so they can't be derived from ordinal().
     */
    private final byte value;

    UploadFilter(byte value) {
        this.value = value;
    }

    public final byte getValue() {
        return value;
    }

}
