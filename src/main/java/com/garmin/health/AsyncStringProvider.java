/*
 * Declares a string source fetched through a Kotlin Continuation, along with a reset hook.
 */
package com.garmin.health;

import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AsyncStringProvider {
    @androidx.annotation.MainThread
    Object fetchString(@NotNull Continuation<? super String> continuation);
    void reset();
}
