package app.garmin2;

import java.util.concurrent.CancellationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.device.state.DeviceException;

import app.logdata.LogDataList;

import kotlin.ranges.LongRange;

import kotlin.coroutines.Continuation;

// Suspend methods compiled from Kotlin: each takes a trailing Continuation and returns its result or a suspension marker.
public interface Exporter {
    /**
     * Resumes with the LogDataList logged in the worker range (epoch seconds). canExport deletes
     * the device's data in the same kind of range and resumes with a Boolean.
     */
    @Nullable
    Object export(@NotNull LongRange worker, @NotNull Continuation<? super @NotNull LogDataList> $completion)
            throws DeviceException, CancellationException;

    @Nullable
    Object canExport(@NotNull LongRange worker, @NotNull Continuation<? super Boolean> $completion)
            throws DeviceException, CancellationException;
}
