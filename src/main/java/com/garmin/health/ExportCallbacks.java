/*
 * Export callbacks: start, float progress, delivery of the finished File to a consumer, and an
 * enabled toggle.
 */
package com.garmin.health;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.function.Consumer;

public interface ExportCallbacks {
    void start();

    void setProgress(float progress);

    void exportTo(@NotNull Consumer<File> onExportComplete);

    void setEnabled(boolean isEnabled);
}
