/*
 * Controls sync tasks keyed by a string label. start launches one with a delay and a completion
 * callback; schedule, cancel and isActive act on a label.
 */
package com.garmin.health;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

import java.util.function.Consumer;

/**
 * Interface for controlling a Sync Task
 */
public interface SyncTaskController {

    SyncTask start(Context context, ExportCallbacks task, String label, long delayMs, Consumer<Boolean> callback, SyncTaskController scheduleNext);
    void schedule(@NotNull String label, long delayMs);
    void cancel(@NotNull String label);
    boolean isActive(@NotNull String label);
}
