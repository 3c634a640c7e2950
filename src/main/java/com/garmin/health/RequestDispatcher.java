/*
 * Single-method contract that takes a device, a SyncOption, a set of file type numbers and an
 * optional FileEntry.
 */
package com.garmin.health;

import java.util.Set;

public interface RequestDispatcher {
    void dispatch(@org.jetbrains.annotations.NotNull DeviceInfo device, @org.jetbrains.annotations.NotNull SyncOption option, @org.jetbrains.annotations.NotNull Set<Integer> fileTypes, @org.jetbrains.annotations.Nullable FileEntry entry);
}
