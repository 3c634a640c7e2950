/*
 * Reports a wearable's status through suspend queries for enabled, paired, connecting and sending
 * flags, battery percentage and a WearableConnectionState snapshot. Alongside these are blocking
 * getDevice and isActive and a callback registration. The suspend queries may throw
 * DeviceException or CancellationException, and getBatteryPercent may also throw
 * CountException.Failure.
 */
package app.garmin2;

import kotlin.Unit;

import java.util.concurrent.CancellationException;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.device.state.CountException;
import app.device.state.DeviceException;

import app.model.WearableConnectionState;
import app.model.DeviceDisplayInfo;

import kotlin.coroutines.Continuation;

// Suspend methods compiled from Kotlin: each takes a trailing Continuation and returns its result or a suspension marker.
public interface DeviceStatus {
    @Nullable
    Object isEnabled(@NotNull Continuation<? super Boolean> continuation) throws DeviceException, CancellationException;

    @Nullable
    Object getBatteryPercent(@NotNull Continuation<? super Integer> continuation) throws DeviceException,
            CountException.Failure, CancellationException;

    @Nullable
    Object isPaired(@NotNull Continuation<? super Boolean> continuation) throws DeviceException, CancellationException;

    /**
     * This returns a non-null DeviceDisplayInfo directly rather than through a Continuation, so it
     * never suspends but may still throw DeviceException.
     */
    @NotNull
    DeviceDisplayInfo getDevice() throws DeviceException;

    @Nullable
    Object isConnecting(@NotNull Continuation<? super Boolean> continuation) throws DeviceException,
            CancellationException;

    @Nullable
    Object isSending(@NotNull Continuation<? super Boolean> continuation) throws DeviceException, CancellationException;

    /**
     * Unlike the suspend flags, this returns a boolean at once and declares no checked exception.
     */
    boolean isActive();

    @Nullable
    Object getSnapshot(@NotNull Continuation<? super WearableConnectionState> continuation) throws DeviceException,
            CancellationException;

    /**
     * The callback receives WearableConnectionState, the same type that getSnapshot resumes with.
     */
    void addCallback(@NotNull Function1<? super WearableConnectionState, Unit> callback);
}
