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

/**
 * Every operation returns a Void future and reports its outcome through a callback. The BiConsumer
 * callbacks receive the result together with a LoggingError.
 */
public interface CustomLogger {

    /**
     * Takes exactly three configurations. The callback receives them back as a list.
     */
    @nx.l_2
    com.google.common.util.concurrent.s1_2<Void> configureActigraphy(@nx.m_2 String deviceAddress, @nx.l_2 ActigraphyConfiguration firstConfiguration, @nx.l_2 ActigraphyConfiguration secondConfiguration, @nx.l_2 ActigraphyConfiguration thirdConfiguration, @nx.l_2 BiConsumer<List<ActigraphyConfiguration>, LoggingError> callback);

    @nx.m_2
    com.google.common.util.concurrent.s1_2<Void> requestLegacyLoggingStatus(@nx.m_2 String deviceAddress, @nx.m_2 DataSource dataSource, @nx.m_2 Consumer<LegacyLoggingStatus> callback);

    /**
     * This overload adds an interval. The overload below takes the same arguments without one.
     */
    @nx.m_2
    com.google.common.util.concurrent.s1_2<Void> setLegacyLoggingEnabled(@nx.m_2 String deviceAddress, @nx.m_2 DataSource dataSource, boolean enabled, int interval, @nx.m_2 Consumer<LegacyLoggingStatus> callback);

    @nx.m_2
    com.google.common.util.concurrent.s1_2<Void> setLegacyLoggingEnabled(@nx.m_2 String deviceAddress, @nx.m_2 DataSource dataSource, boolean enabled, @nx.m_2 Consumer<LegacyLoggingStatus> callback);

    /**
     * Uses the same callback shape as configureActigraphy: the list of configurations plus a
     * LoggingError.
     */
    @nx.l_2
    com.google.common.util.concurrent.s1_2<Void> fetchActigraphyConfigurations(@nx.m_2 String deviceAddress, @nx.l_2 BiConsumer<List<ActigraphyConfiguration>, LoggingError> callback);

    /**
     * The threshold is a boxed Short, unlike the primitive enabled flag.
     */
    @nx.l_2
    com.google.common.util.concurrent.s1_2<Void> configureZeroCrossing(@nx.m_2 String deviceAddress, boolean enabled, @nx.m_2 Short threshold, @nx.l_2 BiConsumer<ZeroCrossingConfiguration, LoggingError> callback);

    @nx.l_2
    com.google.common.util.concurrent.s1_2<Void> configureAccelerometer(@nx.l_2 String deviceAddress, boolean enabled, @nx.l_2 BiConsumer<AccelerometerConfiguration, LoggingError> callback);

    @nx.l_2
    com.google.common.util.concurrent.s1_2<Void> fetchZeroCrossingConfiguration(@nx.m_2 String deviceAddress, @nx.l_2 BiConsumer<ZeroCrossingConfiguration, LoggingError> callback);

    @nx.l_2
    com.google.common.util.concurrent.s1_2<Void> fetchAccelerometerConfiguration(@nx.l_2 String deviceAddress, @nx.l_2 BiConsumer<AccelerometerConfiguration, LoggingError> callback);
}
