package app.garmin2;

import kotlin.Unit;

import java.util.concurrent.CancellationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.device.state.PairingException;

import app.model.ScannedDeviceInfo;

import kotlin.coroutines.Continuation;

public interface Transport {
    void close() throws Error;

    /**
     * A plain check. write is the only member of this interface that suspends.
     */
    boolean isOpen();

    // Suspend method compiled from Kotlin: returns its result or a suspension marker.
    @Nullable
    Object write(@NotNull ScannedDeviceInfo device, @NotNull Continuation<? super Unit> continuation)
            throws PairingException, CancellationException;
}
