package app.apimodel

import apimodel.DataEntries
import apimodel.DataEntry
import apimodel.DataPath
import apimodel.LoggingConfig

/**
 * Builds the sensor's logging config: heart rate (LoggingConfig.hrConfig's path) by default, with
 * the ECG RR path (LoggingConfig.ecgRrConfig's) added by withEcgRr.
 */
class LoggingConfigBuilder {
    private val paths = LoggingConfig.hrConfig.config.dataEntries.dataEntry.toMutableList()

    fun withEcgRr() = apply { paths += LoggingConfig.ecgRrConfig.config.dataEntries.dataEntry }

    fun build() = LoggingConfig(DataEntries(DataEntry(paths.toList())))
}
