/*
 * Declares the custom-logging operations a device can be asked to perform: configuring and
 * fetching actigraphy, zero-crossing and accelerometer settings, and starting legacy logging. Each
 * operation returns a future with no value and reports its outcome through a callback instead,
 * either a result paired with a LoggingError or a legacy logging status.
 */
package com.garmin.health;

import com.garmin.health.customlog.AccelerometerConfiguration;
import com.garmin.health.customlog.ActigraphyConfiguration;
import com.garmin.health.customlog.DataSource;
import com.garmin.health.customlog.LegacyLoggingStatus;
import com.garmin.health.customlog.LoggingError;
import com.garmin.health.customlog.ZeroCrossingConfiguration;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public interface CustomLogger {

    @org.jetbrains.annotations.NotNull
    com.google.common.util.concurrent.ListenableFuture<Void> configureActigraphy(@org.jetbrains.annotations.Nullable String deviceAddress, @org.jetbrains.annotations.NotNull ActigraphyConfiguration firstConfiguration, @org.jetbrains.annotations.NotNull ActigraphyConfiguration secondConfiguration, @org.jetbrains.annotations.NotNull ActigraphyConfiguration thirdConfiguration, @org.jetbrains.annotations.NotNull BiConsumer<List<ActigraphyConfiguration>, LoggingError> callback);

    /**
     * Unlike the fetch and configure calls, the three legacy-logging starters are annotated as
     * possibly returning null rather than a future, and they accept a null data source and
     * callback.
     */
    @org.jetbrains.annotations.Nullable
    com.google.common.util.concurrent.ListenableFuture<Void> startLegacyLogging(@org.jetbrains.annotations.Nullable String deviceAddress, @org.jetbrains.annotations.Nullable DataSource dataSource, @org.jetbrains.annotations.Nullable Consumer<LegacyLoggingStatus> callback);

    /**
     * Adds an enabled flag and an integer interval to the arguments of startLegacyLogging.
     */
    @org.jetbrains.annotations.Nullable
    com.google.common.util.concurrent.ListenableFuture<Void> startLegacyLoggingWithInterval(@org.jetbrains.annotations.Nullable String deviceAddress, @org.jetbrains.annotations.Nullable DataSource dataSource, boolean enabled, int interval, @org.jetbrains.annotations.Nullable Consumer<LegacyLoggingStatus> callback);

    @org.jetbrains.annotations.Nullable
    com.google.common.util.concurrent.ListenableFuture<Void> startLegacyLoggingWithFlag(@org.jetbrains.annotations.Nullable String deviceAddress, @org.jetbrains.annotations.Nullable DataSource dataSource, boolean enabled, @org.jetbrains.annotations.Nullable Consumer<LegacyLoggingStatus> callback);

    @org.jetbrains.annotations.NotNull
    com.google.common.util.concurrent.ListenableFuture<Void> fetchActigraphyConfigurations(@org.jetbrains.annotations.Nullable String deviceAddress, @org.jetbrains.annotations.NotNull BiConsumer<List<ActigraphyConfiguration>, LoggingError> callback);

    /**
     * The threshold is a nullable Short, so callers may omit it; the enabled flag is passed
     * alongside it.
     */
    @org.jetbrains.annotations.NotNull
    com.google.common.util.concurrent.ListenableFuture<Void> fetchZeroCrossingConfigurationForSensor(@org.jetbrains.annotations.Nullable String deviceAddress, boolean enabled, @org.jetbrains.annotations.Nullable Short threshold, @org.jetbrains.annotations.NotNull BiConsumer<ZeroCrossingConfiguration, LoggingError> callback);

    /**
     * The two accelerometer calls require a non-null device address, whereas every other method
     * here accepts null.
     */
    @org.jetbrains.annotations.NotNull
    com.google.common.util.concurrent.ListenableFuture<Void> fetchAccelerometerConfiguration(@org.jetbrains.annotations.NotNull String deviceAddress, boolean enabled, @org.jetbrains.annotations.NotNull BiConsumer<AccelerometerConfiguration, LoggingError> callback);

    /**
     * Takes no enabled flag or threshold, unlike fetchZeroCrossingConfigurationForSensor, and
     * reports through the same callback type.
     */
    @org.jetbrains.annotations.NotNull
    com.google.common.util.concurrent.ListenableFuture<Void> fetchZeroCrossingSettings(@org.jetbrains.annotations.Nullable String deviceAddress, @org.jetbrains.annotations.NotNull BiConsumer<ZeroCrossingConfiguration, LoggingError> callback);

    @org.jetbrains.annotations.NotNull
    com.google.common.util.concurrent.ListenableFuture<Void> fetchAccelerometerSettings(@org.jetbrains.annotations.NotNull String deviceAddress, @org.jetbrains.annotations.NotNull BiConsumer<AccelerometerConfiguration, LoggingError> callback);
}
