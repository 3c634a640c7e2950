package com.garmin.health;

import java.util.concurrent.TimeUnit;

import com.google.common.util.concurrent.SettableFuture;

import com.google.protobuf.MessageLite;

/**
 * Sends protobuf requests built from a MessageLite.Builder along a commPath; T is the type of the
 * reply message.
 */
public interface MessageSender2 {
    /**
     * The timeout is timeoutLen counted in timeoutUnit, for example 30 with TimeUnit.SECONDS.
     */
    @org.jetbrains.annotations.Nullable
    <T extends MessageLite> Object sendWithTimeout(
        @org.jetbrains.annotations.NotNull String commPath,
        @org.jetbrains.annotations.Nullable Long deviceUnitId,
        @org.jetbrains.annotations.Nullable MessageLite.Builder messageBuilder,
        long timeoutLen,
        @org.jetbrains.annotations.NotNull TimeUnit timeoutUnit,
        @org.jetbrains.annotations.NotNull kotlin.coroutines.Continuation<? super T> continuation);

    /**
     * Same parameters as sendWithTimeout, but with no timeout argument.
     */
    @org.jetbrains.annotations.Nullable
    <T extends MessageLite> Object send(
        @org.jetbrains.annotations.NotNull String commPath,
        @org.jetbrains.annotations.Nullable Long unitId,
        @org.jetbrains.annotations.Nullable MessageLite.Builder request,
        @org.jetbrains.annotations.NotNull kotlin.coroutines.Continuation<? super T> continuation);

    <T extends MessageLite> void sendAsync(@org.jetbrains.annotations.NotNull String commPath,
                                           @org.jetbrains.annotations.Nullable Long deviceUnitId,
                                           @org.jetbrains.annotations.Nullable MessageLite.Builder messageBuilder,
                                           @org.jetbrains.annotations.NotNull SettableFuture<T> future);

    <T extends MessageLite> void sendAsyncWithTimeout(@org.jetbrains.annotations.NotNull String commPath,
                                                      @org.jetbrains.annotations.Nullable Long deviceUnitId,
                                                      @org.jetbrains.annotations.Nullable MessageLite.Builder messageBuilder,
                                                      @org.jetbrains.annotations.NotNull SettableFuture<T> future,
                                                      long timeoutLen,
                                                      @org.jetbrains.annotations.NotNull TimeUnit timeoutUnit);
}
