package com.garmin.health;

import coroutines.Continuation;
import java.io.IOException;
import nullability.NotNull;
import nullability.Nullable;

public interface ChannelTransport {
    /* Compiled form of a suspending function */
    @Nullable Object send(int id, @NotNull byte[] dataToSend, @NotNull Continuation<? super byte[]> continuation) throws IOException, RequestFailedException;

    void setCallback(int id, @NotNull ChannelCallback callback);

    int getChannelId();
}
