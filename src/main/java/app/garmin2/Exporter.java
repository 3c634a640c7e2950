package app.garmin2;

import java.util.concurrent.CancellationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.device.state.DeviceException;

import app.logdata.LogDataList;

import app.garmin.worker.StreamDataWorker;

import kotlin.coroutines.Continuation;

// Suspend methods compiled from Kotlin: each takes a trailing Continuation and returns its result or a suspension marker.
public interface Exporter {
    /**
     * Resumes with the LogDataList built for worker. canExport takes the same worker and resumes
     * with a Boolean instead.
     */
    @Nullable
    Object export(@NotNull StreamDataWorker worker, @NotNull Continuation<? super LogDataList> $completion)
            throws DeviceException, CancellationException;

    @Nullable
    Object canExport(@NotNull StreamDataWorker worker, @NotNull Continuation<? super Boolean> $completion)
            throws DeviceException, CancellationException;
}
