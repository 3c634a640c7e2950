/*
 * Configures logback behind SLF4J for an Android app. init binds to the LoggerContext, resets it,
 * and gives the root logger a logcat appender, a default size-rolled file appender, or both, as
 * config.logType selects. registerLogger then gives named loggers their own rolling file appenders
 * and records each one in config.fileLoggers, so attachAppenders can rebuild them after a reset.
 * Names of the form parent#child share the parent's file name, because toLoggerKey drops
 * everything from the first '#'. init must run before any other call, since filesDir and config
 * are lateinit and most methods read config.
 */
package com.garmin.health

import android.content.Context
import android.util.Log
import ch.qos.logback.classic.Logger
import ch.qos.logback.classic.LoggerContext
import ch.qos.logback.classic.android.LogcatAppender
import ch.qos.logback.classic.encoder.PatternLayoutEncoder
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.rolling.FixedWindowRollingPolicy
import ch.qos.logback.core.rolling.RollingFileAppender
import ch.qos.logback.core.rolling.SizeBasedTriggeringPolicy
import ch.qos.logback.core.util.FileSize
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.slf4j.LoggerFactory

class GarminLogger {

    companion object Glogger {
        const val LOGS_DIR_NAME = "logs"

        private lateinit var filesDir: String
        private lateinit var config: LogConfig
        /**
         * Lock object for every add to and remove from config.fileLoggers; it holds no data.
         */
        private val zeroByte = byteArrayOf(0)

        /**
         * Only the default logs directory under filesDir is cleared when file logging is enabled,
         * before any appender opens a file in it, so logs written under a custom config.filePath
         * are kept.
         */
        fun init(appContext: Context, loggerConfig: LogConfig) {
            filesDir = appContext.filesDir.absolutePath
            config = loggerConfig
            if (config.fileEnabled) {
                val logDir = File(appContext.filesDir, LOGS_DIR_NAME)
                if (logDir.exists() && logDir.isDirectory) {
                    logDir.deleteRecursively()
                }
            }
            synchronized(LoggerFactory::class.java) {
                // Polls up to config.backupCount times, 100 ms apart, for SLF4J to hand out a
                // logback LoggerContext; a backupCount of 5 waits about 500 ms at most. If it is
                // still something else, the cast below throws ClassCastException, which is only
                // logged, and root gets none of these appenders.
                var maxAttempts = config.backupCount
                // wait until the logback context is bound to slf4j
                runBlocking {
                    while (LoggerFactory.getILoggerFactory() !is LoggerContext &&
                        maxAttempts-- > 0
                    ) {
                        delay(100)
                    }
                }
                try {
                    val ctx: LoggerContext =
                        LoggerFactory.getILoggerFactory() as LoggerContext
                    // reset drops appenders and levels from earlier configuration, so a second
                    // init does not stack duplicate appenders on root.
                    ctx.reset()
                    attachAppenders(ctx)
                } catch (e: IllegalStateException) {
                    Log.e("Glogger", "Failed to initialize logging framework")
                } catch (e: ClassCastException) {
                    Log.e("Glogger", "Failed to get LoggerContext during initialization")
                }
            }
        }

        /**
         * Attaches a rolling file appender named "file:<name>" to the logger for logger.name and
         * returns that logger. If that appender already writes to the resolved path, the logger is
         * returned untouched. If it writes elsewhere, it is stopped and detached, and its entry
         * leaves config.fileLoggers. With enableFilePattern true, which is how attachAppenders
         * rebuilds saved loggers, an appender is made even for a listed entry and the list is not
         * changed; otherwise a listed logger only gets its additivity set.
         */
        fun registerLogger(
            logger: LogFile,
            enableFilePattern: Boolean = false,
            activate: Boolean = true
        ): Logger {
            // Rewrites the caller's LogFile in place to the resolved directory with a trailing
            // slash, so the comparison below and the entry stored in config.fileLoggers use that
            // form.
            logger.filePath = resolveLogDir(logger.filePath)


            if (loggerExists(logger.name)) {
                val eixstingLogger = LoggerFactory.getLogger(logger.name) as Logger
                val existingAppender = eixstingLogger.getAppender("file:" + logger.name)
                if (existingAppender != null) {
                    val loggerKey = toLoggerKey(logger.name)
                    if (existingAppender is RollingFileAppender<*>) {
                        val existingAppender =
                            existingAppender as RollingFileAppender<ILoggingEvent>
                        val existingFilePattern = existingAppender.getFile()
                        // Example: name "Sync#A" with filePath "/d/logs/" is compared against
                        // "/d/logs/sync.log".
                        if (existingFilePattern == logger.filePath + loggerKey.lowercase() + ".log") {
                            // nothing to do
                            return eixstingLogger
                        }
                        eixstingLogger.debug(
                            "File for logger ${logger.name} moved to ${logger.filePath}${
                                loggerKey.lowercase()
                            }.log"
                        )
                        // remove the appender
                        eixstingLogger.detachAppender(existingAppender)
                        existingAppender.stop()
                        // Directory of the old file without its trailing slash, e.g.
                        // "/old/logs/sync.log" gives "/old/logs"; the LogFile built from it is
                        // what gets removed from config.fileLoggers.
                        val previousDir = existingAppender.getFile()!!.substring(
                            0, existingAppender.getFile()!!.lastIndexOf("/")
                        )
                        val prevLogFile =
                            LogFile(logger.name, previousDir)

                        synchronized(zeroByte) {
                            config.fileLoggers.remove(prevLogFile)
                        }

                    }
                }
            }
            var loggerFile = logger
            // A logger whose entry is already in config.fileLoggers, and whose appender was not
            // just moved, gets no second file appender here unless enableFilePattern asks for one.
            return if (!config.fileLoggers.contains(loggerFile) || enableFilePattern) {
                val logger = LoggerFactory.getLogger(loggerFile.name) as Logger
                val context =
                    LoggerFactory.getILoggerFactory() as LoggerContext
                val fileLogger = createFileAppender(
                    context,
                    loggerFile.name,
                    loggerFile.filePath
                )

                // activate becomes additivity: true also passes this logger's events to the
                // appenders of its logback ancestors, such as root's logcat and default file
                // appenders.
                logger.isAdditive = activate
                // loggers re-registered from config.fileLoggers are already tracked there
                if (!enableFilePattern) {
                    synchronized(zeroByte) {
                        config.fileLoggers.add(loggerFile)
                    }

                }
                logger.addAppender(fileLogger)

                logger
            } else {
                val logger = LoggerFactory.getLogger(loggerFile.name) as Logger
                logger.isAdditive = activate

                logger
            }
        }

        /**
         * The first call attaches a logcat appender. With additive true, events also reach root's
         * appenders.
         */
        fun getLogger(name: String, additive: Boolean = true): Logger {
            val logger = findLogger(name)
            val context =
                LoggerFactory.getILoggerFactory() as LoggerContext
            // Matches the name buildLogcatAppender gives its appender, so repeated calls for one
            // logger add at most one logcat appender.
            if (logger.getAppender("logcat") == null) {
                logger.addAppender(buildLogcatAppender(context))
            }
            logger.isAdditive = additive
            return logger
        }

        /**
         * Picks the log directory, always ending in "/". A non-empty filePath gets a slash
         * appended if it lacks one. Otherwise config.filePath plus "/" is used, or else
         * "<filesDir>/logs/". For example, "/sd/x" gives "/sd/x/".
         */
        private fun resolveLogDir(filePath: String) = filePath.takeIf { it.isNotEmpty() }?.let {
            if (it.endsWith("/")) it else "$it/"
        } ?: config.filePath?.let { "$it/" } ?: "$filesDir/$LOGS_DIR_NAME/"

        /**
         * Builds and starts a size-rolled appender named "file:<loggerName>" that writes to
         * <dir><key>.log, where key is toLoggerKey(loggerName), so "Sync#A" writes the same
         * sync.log as "Sync". The encoder and both policies are started before the appender's own
         * start, which needs them in place.
         */
        private fun createFileAppender(
            context: LoggerContext,
            loggerName: String,
            filePath: String
        ): RollingFileAppender<ILoggingEvent> {
            val loggerKey = toLoggerKey(loggerName)
            val fileAppender = RollingFileAppender<ILoggingEvent>().apply appender@{
                setContext(context)
                // With debugEnabled false, an existing file is truncated when the appender starts;
                // with true, new lines follow its old content.
                isAppend = config.debugEnabled
                val logFilePath = resolveLogDir(filePath) + "${loggerKey.lowercase()}.log"

                val file = File(logFilePath)
                // Writes the target file's current size to the root logger before this appender
                // opens the file.
                findLogger(Logger.ROOT_LOGGER_NAME).info(file.length().toString())
                setFile(logFilePath)
                name = "file:$loggerName"
                encoder = PatternLayoutEncoder().apply {
                    setContext(context)
                    pattern = config.filePattern
                    start()
                }

                // Rolls the active file once it passes config.maxFileSize, parsed as a logback
                // size string.
                val timeBasedTriggeringPolicy = SizeBasedTriggeringPolicy<ILoggingEvent>()
                timeBasedTriggeringPolicy.setMaxFileSize(FileSize.valueOf(config.maxFileSize))
                timeBasedTriggeringPolicy.context = context
                timeBasedTriggeringPolicy.start()

                // Define the file rotation policy
                val fixedWindowRollingPolicy =
                    FixedWindowRollingPolicy().apply {
                        setContext(context)
                        setParent(this@appender)
                        // Rolled files are <dir><key>1 up to <dir><key>N, where N is
                        // config.maxFiles. When logcatEnabled is true they end in ".gz", which
                        // makes logback gzip them. For example, key "sync" with maxFiles 3 gives
                        // sync1.gz to sync3.gz, and the highest index is dropped on the next roll.
                        // deleteLogger removes both the plain and the .gz names.
                        setFileNamePattern(
                            if (config.logcatEnabled)
                                resolveLogDir(filePath) + loggerKey + "%i.gz"
                            else {
                                resolveLogDir(filePath) + loggerKey + "%i"
                            }
                        )
                        minIndex = 1
                        maxIndex = config.maxFiles
                        start()
                    }

                setTriggeringPolicy(timeBasedTriggeringPolicy)
                setRollingPolicy(fixedWindowRollingPolicy)
                start()
            }
            return fileAppender
        }

        /**
         * Builds a started logcat appender named "logcat": the message text follows
         * config.logcatPattern, and the logcat tag is the logger name, abbreviated by logback to
         * about 32 characters.
         */
        private fun buildLogcatAppender(context: LoggerContext): LogcatAppender {
            val loggerLayoutEncoder = PatternLayoutEncoder().apply {
                setContext(context)
                pattern = config.logcatPattern
                start()
            }
            val loggerNameLayout = PatternLayoutEncoder().apply {
                setContext(context)
                pattern = "%logger{32}"
                start()
            }
            val logcatAppender = LogcatAppender().apply {
                setContext(context)
                encoder = loggerLayoutEncoder
                tagEncoder = loggerNameLayout
                name = "logcat"
                start()
            }
            return logcatAppender
        }

        private fun attachAppenders(context: LoggerContext) {
            // Only LOGCAT_AND_FILE and LOGCAT give root a logcat appender. Only LOGCAT_AND_FILE
            // and FILE give it the default "gh" file appender, which writes gh.log in the
            // directory resolveLogDir("") picks.
            val logcatAppender = when (config.logType) {
                LogConfig.LogType.LOG_TYPE_LOGCAT_AND_FILE -> buildLogcatAppender(context)
                LogConfig.LogType.LOG_TYPE_LOGCAT -> buildLogcatAppender(context)
                else -> null
            }
            val defaultFileAppender = when (config.logType) {
                LogConfig.LogType.LOG_TYPE_LOGCAT_AND_FILE -> createFileAppender(
                    context,
                    "gh",
                    ""
                )

                LogConfig.LogType.LOG_TYPE_FILE -> createFileAppender(
                    context,
                    "gh",
                    ""
                )

                else -> null
            }

            val rootLogger = context.getLogger(Logger.ROOT_LOGGER_NAME)
            // The root level filters every logger that has no level of its own, including those
            // re-registered below.
            rootLogger.level = config.logLevel
            logcatAppender?.let {
                rootLogger.addAppender(it)
            }
            defaultFileAppender?.let {
                rootLogger.addAppender(it)
            }

            // Re-creates, for each saved LogFile, the file appender that reset removed. Passing
            // enableFilePattern true keeps registerLogger from adding the same entry to
            // config.fileLoggers again.
            config.fileLoggers.forEach {
                registerLogger(it, true)
            }
        }

        /**
         * Stops and detaches the logger's own file appender and drops its entry from
         * config.fileLoggers. For a name without '#', each existing "name#..." logger is handled
         * the same way. The logger itself stays in the context, and with deleteFile true the
         * active file and its rolled copies are also removed from disk. A name the context has not
         * created is ignored.
         */
        fun deleteLogger(name: String, deleteFile: Boolean = false) {
            if (loggerExists(name)) {
                val candidateLogger = LoggerFactory.getLogger(name) as Logger
                val appender = candidateLogger.getAppender("file:$name")
                var loggerFile: String? = null
                if (appender != null && appender is RollingFileAppender<*>) {
                    val rollingAppender =
                        appender as RollingFileAppender<ILoggingEvent>
                    rollingAppender.stop()
                    candidateLogger.detachAppender("file:$name")
                    loggerFile = rollingAppender.getFile()!!
                    synchronized(zeroByte) {
                        val logFile = LogFile(
                            name,
                            loggerFile.substring(0, loggerFile.lastIndexOf("/"))
                        )
                        config.fileLoggers.remove(logFile)
                    }
                }
                // make sure to also delete child loggers
                if (!name.contains("#")) {
                    val context =
                        LoggerFactory.getILoggerFactory() as LoggerContext
                    context.getLoggerList().forEach {
                        if (it.name.startsWith("$name#")) {
                            // Children are removed without deleteFile, so only the parent call
                            // deletes files; a child set up by findLogger uses the parent's
                            // directory and key, so its file is the parent's file.
                            deleteLogger(it.name)
                        }
                    }
                }
                if (deleteFile && loggerFile != null) {
                    // make sure to delete the file
                    val rollingFile = File(loggerFile)
                    if (rollingFile.exists()) {
                        rollingFile.delete()
                    }
                    // clean up rolling files
                    for (i in 1..config.maxFiles) {
                        // For "/d/logs/sync.log" and i = 2, this yields "/d/logs/sync2" and
                        // "/d/logs/sync2.gz", the names createFileAppender's rolling pattern
                        // produces for that file.
                        val rollingFileName = loggerFile.substring(0, loggerFile.lastIndexOf("."))
                        val rollingFileCleanup = "$rollingFileName$i"
                        val gzFileCleanup =
                            loggerFile.substring(0, loggerFile.lastIndexOf(".")) + "$i.gz"
                        val file = File(rollingFileCleanup)
                        if (file.exists()) {
                            file.delete()
                        }
                        val gzFile = File(gzFileCleanup)
                        if (gzFile.exists()) {
                            gzFile.delete()
                        }
                    }
                }
            }
        }

        /**
         * Lower-cased name up to the first '#': both "Sync#A" and "Sync" give "sync", which
         * becomes the file name for each.
         */
        fun toLoggerKey(name: String) = if (name.contains("#")) {
            name.substring(0, name.indexOf("#")).lowercase()
        } else name.lowercase()

        /**
         * Returns the logger for name, creating it if needed. For "parent#child", when the parent
         * already has a file appender, the child gets its own appender on the parent's directory
         * and key, so it writes into the parent's file. In every other case, the plain SLF4J
         * logger is returned with no appender added.
         */
        fun findLogger(name: String): Logger {
            return if (name.contains("#")) {
                val parentName = name.substring(0, name.indexOf("#"))
                if (loggerExists(parentName)) {
                    val parentLogger = LoggerFactory.getLogger(parentName) as Logger

                    val parentLoggerAppender = parentLogger.getAppender("file:$parentName")

                    val hasParentFileAppender =
                        parentLoggerAppender != null && parentLoggerAppender is RollingFileAppender<*>

                    if (loggerExists(name)) {
                        val coldLogger =
                            LoggerFactory.getLogger(name) as Logger
                        val existingAppender =
                            coldLogger.getAppender("file:$name")
                        if (existingAppender != null && existingAppender is RollingFileAppender<*>) {
                            return coldLogger
                        }
                        if (hasParentFileAppender) {
                            val rollingFileAppender =
                                parentLoggerAppender as RollingFileAppender<ILoggingEvent>
                            // Parent's directory without the trailing slash; registerLogger adds
                            // the slash back through resolveLogDir.
                            val parentPath =
                                rollingFileAppender.getFile()!!
                                    .substring(
                                        0,
                                        rollingFileAppender.getFile()!!.lastIndexOf("/")
                                    )
                            val fileLogger = LogFile(name, parentPath)
                            return registerLogger(fileLogger)
                        }
                    } else if (hasParentFileAppender) {
                        val rollingFileAppender =
                            parentLoggerAppender as RollingFileAppender<ILoggingEvent>
                        val parentPath =
                            rollingFileAppender.getFile()!!
                                .substring(
                                    0,
                                    rollingFileAppender.getFile()!!.lastIndexOf("/")
                                )
                        val fileLogger = LogFile(name, parentPath)
                        return registerLogger(fileLogger)
                    }
                }
                // The parent is missing or has no file appender, so no file appender is attached
                // to the child here.
                LoggerFactory.getLogger(name) as Logger
            } else {
                LoggerFactory.getLogger(name) as Logger
            }
        }

        /**
         * Throws UninitializedPropertyAccessException if init has not run, since config is
         * lateinit.
         */
        fun getConfig(): LogConfig {
            return config
        }

        /**
         * Queries the context without creating the logger, unlike LoggerFactory.getLogger, so
         * these checks leave no new loggers behind.
         */
        fun loggerExists(name: String): Boolean {
            val context =
                LoggerFactory.getILoggerFactory() as LoggerContext
            return context.exists(name) != null
        }

    }
}
