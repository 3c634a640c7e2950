/*
 * Defines a transport that sends byte payloads tagged with an int id, delivers the reply bytes
 * through a Kotlin Continuation, and registers per-id ChannelCallbacks.
 */
package com.garmin.health;

import kotlin.coroutines.Continuation;
import java.io.IOException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ChannelTransport {
    /* Compiled form of a suspending function */
    @Nullable Object send(int id, @NotNull byte[] dataToSend, @NotNull Continuation<? super byte[]> continuation) throws IOException, RequestFailedException;

    void setCallback(int id, @NotNull ChannelCallback callback);

    int getChannelId();
}
