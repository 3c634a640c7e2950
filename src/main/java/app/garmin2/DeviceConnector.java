package app.garmin2;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.model.InitStatus;

import kotlin.coroutines.Continuation;

// Suspend methods compiled from Kotlin: each takes a trailing Continuation and returns its result or a suspension marker.
public interface DeviceConnector {
    /**
     * A plain synchronous check, unlike release, which may suspend.
     */
    boolean isConnected();

    @Nullable
    Object release(@NotNull Continuation<? super Boolean> continuation);

    /**
     * The listener receives InitStatus values. Registering returns nothing that could later remove
     * it.
     */
    void addConnectionListener(@NotNull Function1<? super InitStatus, Unit> listener);

    @Nullable
    Object disconnect(@NotNull Continuation<? super Boolean> continuation);

    @Nullable
    Object isSyncing(@NotNull Continuation<? super Boolean> continuation);

    @Nullable
    Object sendMessage(@NotNull String message, @NotNull Continuation<? super Unit> continuation);
}
