package com.garmin.health;

import coroutines.Continuation;
import nullability.NotNull;
import nullability.Nullable;

/**
 * fetchString takes a Continuation, so the string may come through it or be returned directly.
 */
public interface AsyncStringProvider {
    @annotations.Callback
    @Nullable
    Object fetchString(@NotNull Continuation<? super String> continuation);
    void reset();
}
