/*
 * Single-constant enum that exposes its constants as a Kotlin EnumEntries list, built once from
 * values().
 */
package com.garmin.health;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SyncTaskType { MODIFIED_NOTIFICATIONS_AFTER_ADDED;

    @NotNull
    public static EnumEntries<SyncTaskType> getEntries() {
        return entries;
    }

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
