package com.garmin.health

import android.content.Context

object LogbackLoggerFactory {

    /**
     * Unlike getConfig, this reads the config held by GarminLogger rather than LogConfig.instance.
     */
    @JvmStatic
    fun getGarminLoggerConfig(): LogConfig {
        return GarminLogger.getConfig()
    }

    /**
     * Changed only through setInitialized. The flag is not read anywhere else here.
     */
    private var initialized = false

    @JvmStatic
    internal fun setInitialized(initialized: Boolean) {
        this.initialized = initialized
    }

    @JvmStatic
    fun isInitialized() : Boolean {
        return initialized
    }

    @JvmStatic
    fun reset() {
        // nothing to reset
    }

    /**
     * Initialize the logger factory with the default configuration and
     * mark it as initialized (see [isInitialized] and [setInitialized]).
     */
    @JvmStatic
    fun initialize(appContext: Context) {
        val config = LogConfig.instance
        initialize(appContext, config)
    }

    /**
     * Get the requested logger by name
     * @param loggerName logger name
     * @return the requested logger
     */
    @JvmStatic
    fun findLogger(loggerName: String): ch.qos.logback.classic.Logger {
        // Only looks up a logger and never registers one, unlike the getLogger overloads.
        return GarminLogger.findLogger(loggerName)
    }

    /**
     * Checks if a logger with the given name is enabled.
     * @param name logger name
     * @return `true` if a logger named `name` exists; `false` otherwise.
     */
    @JvmStatic
    fun isEnabled(name: String):Boolean {
        return GarminLogger.loggerExists(name)
    }

    /**
     * Disable the logger with the given [name].
     * @param name logger name
     */
    @JvmStatic
    fun disable(name: String) {
        GarminLogger.deleteLogger(name)
    }

    /**
     * Initialize the logger factory with the given [config] and
     * mark it as initialized (see [isInitialized] and [setInitialized]).
     */
    @JvmStatic
    fun initialize(appContext: Context, config: LogConfig) {
        // The flag is set before GarminLogger.init runs, so isInitialized reports true even
        // if that call throws.
        setInitialized(true)
        GarminLogger.init(appContext, config)
    }

    @JvmStatic
    fun setEnabled(name: String, enabled: Boolean) {
        GarminLogger.deleteLogger(name, enabled)
    }

    @JvmStatic
    fun getConfig(): LogConfig {
        return LogConfig.instance
    }

    @JvmStatic
    fun getLogger(name: String): ch.qos.logback.classic.Logger {
        // Each call registers the logger with an empty file path.
        return GarminLogger.registerLogger(LogFile(name,""))
    }

    @JvmStatic
    fun getLogger(name: String, filePath: String): ch.qos.logback.classic.Logger {
        return GarminLogger.registerLogger(LogFile(name,filePath))
    }

    @JvmStatic
    fun getLogger(name: String, enabled: Boolean): ch.qos.logback.classic.Logger {
        return GarminLogger.registerLogger(LogFile(name,""),false, enabled)
    }

    @JvmStatic
    fun getLogger(name: String, filePath: String, enabled: Boolean): ch.qos.logback.classic.Logger {
        return GarminLogger.registerLogger(LogFile(name,filePath),false, enabled)
    }

    @JvmStatic
    fun getRootLogger(): ch.qos.logback.classic.Logger {
        // The root logger is looked up by the fixed name "ROOT".
        return GarminLogger.findLogger("ROOT")
    }

}
