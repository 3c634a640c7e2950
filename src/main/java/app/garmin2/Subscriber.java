/*
 * Registers a Unit-returning callback for ScanEvent values along with a set of DeviceType values.
 * Unsubscribe is a suspend call that resumes with Unit and may throw CancellationException.
 */
package app.garmin2;

import kotlin.Unit;

import java.util.Set;
import java.util.concurrent.CancellationException;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.model.DeviceType;
import app.model.ScanEvent;

import kotlin.coroutines.Continuation;

public interface Subscriber {
    // Suspend method compiled from Kotlin: returns its result or a suspension marker.
    @Nullable
    Object unsubscribe(@NotNull Continuation<? super Unit> $completion) throws CancellationException;

    void subscribe(@NotNull Set<? extends DeviceType> types, @NotNull Function1<? super ScanEvent, Unit> callback);
}
