/*
 * Holds logging settings: output type and level from the constructor, a list of file loggers, and
 * mutable options such as file path, rotation limits and layout patterns. The companion builds one
 * shared default.
 */
package com.garmin.health

import ch.qos.logback.classic.Level

class LogConfig(
    val logType: LogType,
    val logLevel: Level,
    val fileLoggers: ArrayList<LogFile> = ArrayList(),
) {
    companion object {
        /**
         * The default configuration, used when the factory is initialized without one.
         */
        @JvmStatic
        val instance: LogConfig = createDefault()

        /**
         * Returns a new config on each call, sending to both logcat and file at every level; the
         * enable flags below still start false.
         */
        fun createDefault(): LogConfig {
            return LogConfig(LogType.LOG_TYPE_LOGCAT_AND_FILE, Level.ALL)
        }
    }

    enum class LogType {
        LOG_TYPE_LOGCAT,
        LOG_TYPE_FILE,
        LOG_TYPE_LOGCAT_AND_FILE
    }
    
    var filePath: String? = null

    var fileEnabled: Boolean = false
    var debugEnabled: Boolean = false
    var logcatEnabled: Boolean = false
    /**
     * Fixed at five, unlike the mutable backupCount.
     */
    val maxFiles: Int = 5
    var backupCount: Int = 2
    var maxFileSize: String = "5MB"
    var filePattern: String = "%d{MMM-dd;h:mm:ss.SSSaa} [%thread] %.-1level/%logger{50} - %msg%n"
    var logcatPattern: String = "%d{MMM-dd;h:mm:ss.SSSaa} [%thread] %.-1level/%logger{50} - %msg%n"

}
