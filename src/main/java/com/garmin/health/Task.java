/*
 * Contract for a cancellable unit of work that carries an int priority, a UUID and an optional
 * numeric id. fetchChunk, run and await take a Kotlin Continuation and return Object, which is the
 * form Kotlin suspend functions take when seen from Java. Progress listeners receive two Long
 * values.
 */
package com.garmin.health;

import java.util.UUID;

public interface Task {

    @org.jetbrains.annotations.Nullable
    Long getId();

    @org.jetbrains.annotations.Nullable
    Object fetchChunk(int value, @org.jetbrains.annotations.NotNull kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) throws HealthException;

    @org.jetbrains.annotations.Nullable
    Object run(@org.jetbrains.annotations.NotNull kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

    void addProgressListener(@org.jetbrains.annotations.NotNull kotlin.jvm.functions.Function2<? super Long, ? super Long, kotlin.Unit> listener);

    @org.jetbrains.annotations.Nullable
    Object await(@org.jetbrains.annotations.NotNull kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) throws HealthException;

    @org.jetbrains.annotations.NotNull
    UUID getUuid();

    void cancel();

    int getPriority();
}
