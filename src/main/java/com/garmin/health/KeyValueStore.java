/*
 * Declares a string-keyed store with three nullable byte-array getters (plain, primary,
 * secondary). Writes take one array, three arrays, or a PasskeyKeyed message with or without an
 * int type, and hasKey tests whether a key exists.
 */
package com.garmin.health;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface KeyValueStore {
    @Nullable byte[] getBytes(@NotNull String pKey);
    @Nullable byte[] getPrimaryBytes(@NotNull String pKey);
    @Nullable byte[] getSecondaryBytes(@NotNull String pKey);

    void putBytes(@NotNull String pKey, @NotNull byte[] pData);
    void putThreeParts(@NotNull String pKey, @NotNull byte[] pFirst, @NotNull byte[] pSecond, @NotNull byte[] pThird);
    void putTyped(@NotNull String pKey, int pType, @NotNull PasskeyKeyed pMessage);
    void putObject(@NotNull String pKey, @NotNull PasskeyKeyed pMessage);

    boolean hasKey(@NotNull String pKey);
}
