/*
 * Declares device data operations in two groups. The blocking calls cover registration at a
 * sampling rate, real-time subscription sets, state observation and cache clearing, and they
 * signal failure with DeviceException or CommandException. The suspend calls cover syncing,
 * actigraphy thresholds, item deletion and per-LogType logging, and they throw DeviceException or
 * CancellationException, plus LogTypeException for log types. Observers attach as Kotlin Function1
 * callbacks that return Unit.
 */
package app.garmin2;

import kotlin.Unit;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;

import app.device.state.CommandException;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.device.state.DeviceException;
import app.device.state.LogTypeException;

import app.model.LoadEvent;
import app.model.LogState;
import app.model.LogType;
import app.model.SamplingRate;
import app.model.StreamEvent;
import app.model.GarminRealTimeDataType;
import app.model.ActigraphyThresholds;

import kotlin.coroutines.Continuation;

// Suspend methods compiled from Kotlin: each takes a trailing Continuation and returns its result or a suspension marker.
public interface DeviceRepository {
    void register(@NotNull SamplingRate rate) throws DeviceException, CommandException;

    /**
     * This takes a set, so each GarminRealTimeDataType appears at most once per call;
     * removeSubscriptions takes the same kind of set.
     */
    void setSubscriptions(@NotNull Set<? extends GarminRealTimeDataType> types) throws DeviceException, CommandException;

    void removeSubscriptions(@NotNull Set<? extends GarminRealTimeDataType> types) throws DeviceException, CommandException;

    boolean hasPendingWork();

    /**
     * The callback receives StreamEvent values, while addListener's listener receives LoadEvent
     * values and declares no checked exception.
     */
    void observeState(@NotNull Function1<? super StreamEvent, Unit> callback) throws DeviceException, CommandException;

    void addListener(@NotNull Function1<? super LoadEvent, Unit> listener);

    void clearCache() throws DeviceException, CommandException;

    @Nullable
    Object syncData(@NotNull Continuation<? super Unit> continuation) throws DeviceException, CancellationException;

    /**
     * This resumes with a List of ActigraphyThresholds, and setActigraphyConfiguration takes that
     * same type for its config and its two nullable extra values.
     */
    @Nullable
    Object getActigraphyConfiguration(@NotNull Continuation<? super List<ActigraphyThresholds>> continuation) throws DeviceException,
            CancellationException;

    @Nullable
    Object deleteItem(int id, @NotNull Continuation<? super Unit> continuation) throws DeviceException,
            CancellationException;

    @Nullable
    Object setActigraphyConfiguration(@NotNull ActigraphyThresholds config, @Nullable ActigraphyThresholds startTime,
            @Nullable ActigraphyThresholds endTime, @NotNull Continuation<? super Unit> continuation)
            throws DeviceException, CancellationException;

    /**
     * Resumes with Unit. Use getLogState to get the resulting LogState.
     */
    @Nullable
    Object disableLogType(@NotNull LogType<?, ?> logType, @NotNull Continuation<? super Unit> continuation)
            throws DeviceException, LogTypeException, CancellationException;

    @Nullable
    Object getLogState(@NotNull LogType<?, ?> logType, @NotNull Continuation<? super LogState> continuation)
            throws DeviceException, LogTypeException, CancellationException;

    /**
     * The Integer argument may be null, and the call resumes with Unit like disableLogType.
     */
    @Nullable
    Object enableLogType(@NotNull LogType<?, ?> type, @Nullable Integer arg, @NotNull Continuation<? super Unit> continuation)
            throws DeviceException, LogTypeException, CancellationException;
}
