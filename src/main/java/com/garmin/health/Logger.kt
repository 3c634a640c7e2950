/*
 * Sends SDK log calls to a logback logger, or to Android logcat when the logback factory was not
 * ready at construction, filtered by a process-wide minimum level. init runs once per process. It
 * sets that level, the strict-mode flag and the optional external and auxiliary loggers, and
 * tidies the app's logs directory before initializing the factory. Logger instances created before
 * init keep the logcat fallback for life. The companion also merges timestamped log streams:
 * readNextEntry groups continuation lines under their timestamped line, combineLogs does a two-way
 * merge by timestamp into a temp file, and combineAll folds that merge over a list.
 */
package com.garmin.health

import android.content.Context
import android.content.res.Configuration
import android.os.Process
import android.os.StrictMode
import android.util.Log
import com.garmin.health.internal.InitArgs
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Health SDK logger for events.
 *
 */
class Logger(clazz: Class<*>) {

    /**
     * State shared by every instance: init writes minLevel, strictMode, externalLogger and
     * auxLogger, and each log call reads them.
     */
    companion object {
        /**
         * A call logs only when minLevel is at or below its constant; e.g. minLevel LEVEL_INFO (2)
         * passes info, warn and error and drops verbose and debug.
         */
        const val LEVEL_VERBOSE = 0
        const val LEVEL_DEBUG   = 1
        const val LEVEL_INFO    = 2
        const val LEVEL_WARN    = 3
        const val LEVEL_ERROR   = 4

        /**
         * Everything passes until init applies healthSdkLoggingLevel.
         */
        private var minLevel = LEVEL_VERBOSE
        private var strictMode = false
        /**
         * Receives copies of messages whose writeToAux or writeExternal flag is true; while null
         * those copies are silently dropped.
         */
        private var externalLogger: org.slf4j.Logger? = null
        private var auxLogger: org.slf4j.Logger? = null

        const val INIT_LOG_TAG = "InitLogger"

        /**
         * Milliseconds (one minute) after which a primary app deletes a secondary log file at
         * init.
         */
        const val SECONDARY_MAX_AGE_MS = 60_000

        /**
         * The pattern has no year, so comparing parsed timestamps orders entries by month, day and
         * time only.
         */
        const val DATE_PATTERN: String = "MMM-dd;HH:mm:ss.SSS"
        /**
         * Every line starts with a DATE_PATTERN timestamp, which TIMESTAMP_REGEX looks for when
         * logs are merged.
         */
        const val LOG_PATTERN: String = "%d{$DATE_PATTERN} [%thread] %.-1level/%logger{50} - %msg%n"

        /**
         * Anchored at the start, so only a line beginning with e.g. "Mar-05;14:02:07.123" starts a
         * new entry.
         */
        private val TIMESTAMP_REGEX =
            Regex("^\\w{3}-\\d{2};\\d{2}:\\d{2}:\\d{2}\\.\\d{3}")

        /**
         * Locale.US keeps month abbreviations the same whatever the device locale.
         */
        private val DATE_FORMAT: SimpleDateFormat =
            SimpleDateFormat(DATE_PATTERN, Locale.US)

        /**
         * Makes a new instance on each call; nothing is cached.
         */
        @JvmStatic
        fun forClass(clazz: Class<*>): Logger = Logger(clazz)

        @JvmStatic
        fun getLogger(clazz: Class<*>): Logger = forClass(clazz)

        @JvmStatic
        fun init(context: Context?, args: InitArgs, isPrimaryApp: Boolean) {
            // A second call returns here and changes nothing, not even minLevel.
            if (LogbackLoggerFactory.isInitialized()) return
            // strictMode makes the debug methods report each call to StrictMode.
            strictMode = InitArgs.isDebugBuild()

            val logType : LogConfig.LogType
            val logLevel : Int
            // Forced file logging, internal builds and debug builds log to logcat plus file at a
            // fixed level; otherwise only logcat is used, at gloggerLoggingLevel.
            if(args.isForceFileLogging || InitArgs.isInternalBuild() || InitArgs.isDebugBuild()) {
                logType = LogConfig.LogType.LOG_TYPE_LOGCAT_AND_FILE
                logLevel = 10000
            } else {
                logType = LogConfig.LogType.LOG_TYPE_LOGCAT
                logLevel = args.gloggerLoggingLevel
            }
            val level: ch.qos.logback.classic.Level = ch.qos.logback.classic.Level.toLevel(logLevel)
            val config = LogConfig(logType, level, ArrayList())
            config.filePattern = LOG_PATTERN
            config.logcatPattern = LOG_PATTERN

            // minLevel filters this class's own calls, apart from the logback level set above.
            Logger.setMinLevel(args.healthSdkLoggingLevel)

            // Set FileLogger
            if(args.isForceFileLogging) {
                config.maxFileSize = "100MB"
            }

            // A primary app deletes its non-secondary logs and secondary logs older than a minute,
            // a secondary app marks its secondary logs as closed
            var localLogDir = File(context!!.filesDir, "logs")
            // context must not be null: the !! above throws otherwise.
            if (localLogDir.exists() && localLogDir.isDirectory) {
                // For files named "secondary", a secondary app appends "-closed-<millis>" only to
                // names without "closed", so each file is renamed at most once. The primary app
                // deletes every non-secondary file; a secondary app leaves those alone.
                localLogDir.listFiles()?.forEach { file ->
                    if (file.name.contains("secondary", ignoreCase = true)) {
                        if (isPrimaryApp && file.lastModified() < (System.currentTimeMillis() - SECONDARY_MAX_AGE_MS)) {
                            file.delete()
                        } else if(!isPrimaryApp && !file.name.contains("closed", ignoreCase = true)) {
                            file.renameTo(File(localLogDir, "${file.name}-closed-${System.currentTimeMillis()}"))
                        }
                    }
                    else if(isPrimaryApp) file.delete()
                }
            }

            // Afterwards isInitialized() is true, so later init calls return early and new Logger
            // instances get a backend.
            LogbackLoggerFactory.initialize(context, config)

            if (args.isForceFileLogging) {
                LogbackLoggerFactory.findLogger("Glogger Initialization").warn("Health SDK File Logging Enabled, Use With Caution in Production")
            }

            // Only a primary app with sync file logging gets an external logger.
            if(args.isSyncFileLogger && isPrimaryApp) externalLogger = LogbackLoggerFactory.getLogger("SyncLogger")
            if(args.isInitFileLogger){
                // E.g. a secondary app's aux logger is named "InitLoggerSecondary".
                val vehicle = if(isPrimaryApp) "Primary" else "Secondary"
                auxLogger = LogbackLoggerFactory.getLogger(INIT_LOG_TAG + vehicle, false)
            }
        }

        private fun setMinLevel(level: Int) {
            minLevel = level
        }

        fun getDateFormat(): SimpleDateFormat = DATE_FORMAT
        fun getTimestampRegex(): Regex = TIMESTAMP_REGEX

        /**
         * Returns null when the string does not start with a timestamp; throws ParseException if
         * the matched text will not parse.
         */
        @Throws(ParseException::class)
        fun String.parseTimestamp(): Date? {
            val tsMatch   = TIMESTAMP_REGEX.find(this)
            return tsMatch?.value?.let { DATE_FORMAT.parse(it) }
        }

        @Throws(IOException::class, ParseException::class)
        private fun readNextEntry(reader: LineReader): Pair<Date, String>? {

            var entry = reader.readLine() ?: return null
            val timestamp = entry.parseTimestamp() ?: return null

            // Read additional lines until we find a line that starts with a timestamp
            while (!reader.isEndOfInput()) {
                // Peeking leaves the next timestamped line unread, so it starts the next entry.
                val nextLine = reader.peekLine()
                if (nextLine != null && nextLine.parseTimestamp() != null) break
                entry += System.lineSeparator() + (reader.readLine() ?: "")
            }
            return timestamp to entry
        }

        /**
         * Merge two log streams into a temporary file, preserving timestamp order.
         *
         * @param input1 The first log InputStream
         * @param input2 The second log InputStream
         * @return an InputStream over the merged file
         */
        @Throws(IOException::class, ParseException::class)
        fun combineLogs(input1: InputStream, input2: InputStream): InputStream {
            val r1 = input1.toStreamReader()
            val r2 = input2.toStreamReader()
            // Created in the default temporary directory.
            val file = File.createTempFile("combinedlog-", ".log")
            file.outputStream().use { outStream ->
            outStream.bufferedWriter().use { bw ->
                var entry1 = readNextEntry(r1)
                var entry2 = readNextEntry(r2)
                while (entry1 != null || entry2 != null) {
                    when {
                        entry1 == null -> {
                            bw.write(entry2!!.second)
                            bw.newLine()
                            entry2 = readNextEntry(r2)
                        }

                        entry2 == null -> {
                            bw.write(entry1.second)
                            bw.newLine()
                            entry1 = readNextEntry(r1)
                        }

                        // With <=, equal timestamps write input1's entry first.
                        entry1.first <= entry2.first -> {
                            bw.write(entry1.second)
                            bw.newLine()
                            entry1 = readNextEntry(r1)
                        }

                        else -> {
                            bw.write(entry2.second)
                            bw.newLine()
                            entry2 = readNextEntry(r2)
                        }
                    }
                }
                bw.flush()
            }
        }
            // The file is unlinked once opened; its space is freed when the returned stream closes.
            return file.inputStream().also { file.delete() }
        }

        @Throws(IOException::class, ParseException::class)
        fun combineAll(inputs: List<InputStream>): InputStream {
            // The accumulator starts as inputs[0] and index starts at 1. For [a,b,c]: index 1
            // merges a and b into m1, and index 2 merges m1 with c and then closes m1. So only
            // intermediate merged streams are closed, never the caller's inputs. A single input is
            // returned as is, and an empty list throws UnsupportedOperationException.
            return inputs.reduceIndexed { index, acc, next ->
                combineLogs(acc, next).also { if (index > 1) acc.close() }
            }
        }
    }

    /**
     * logLevel maps each build type to a LEVEL_ constant.
     */
    enum class BuildType(private val buildTypeString: String, val logLevel: Int) {
        DEBUG("debug", LEVEL_VERBOSE),
        RELEASE("release", LEVEL_INFO);

        companion object {
            /**
             * Matches without regard to case and falls back to DEBUG for null or unknown text;
             * e.g. "Release" gives RELEASE and "staging" gives DEBUG.
             */
            fun parseBuildType(s: String?): BuildType =
                BuildType.entries.firstOrNull { it.buildTypeString.equals(s, ignoreCase = true) }
                    ?: DEBUG
        }
    }

    /**
     * Resolved once at construction and never retried; it stays null if the factory was not ready
     * then.
     */
    val backend: ch.qos.logback.classic.Logger? = createBackend(clazz.simpleName)
    /**
     * Supplies the locale for String.format in the %-style overloads.
     */
    private val configuration: Configuration = Configuration()
    private val tag: String = clazz.simpleName

    /**
     * Combine decoration to message
     *
     * @return decorated message
     */
    private fun decorate(message: String): String {
        // Used only on the logcat path, e.g. "[main] hello"; on the backend path the pattern's
        // %thread shows the thread.
        return "[" + Thread.currentThread().name + "] " + message
    }

    /**
     * Returns an Logger backend.
     */
    private fun createBackend(tag: String): ch.qos.logback.classic.Logger? {
        // The pid appears only in the warning.
        val process = Process.myPid()
        if (!LogbackLoggerFactory.isInitialized()) {
            Log.w("Acme Logger",
                String.format("Logger was initialized before root log framework was ready [Class=%s, Process=%d].", tag, process))
            return null
        }
        return LogbackLoggerFactory.findLogger(tag)
    }

    /**
     * On the backend path verbose is logged at debug level. The external copy is written whatever
     * minLevel is.
     */
    fun verbose(message: String, writeToAux: Boolean = false) {
        if (minLevel <= LEVEL_VERBOSE) {
            when (backend) {
                null -> Log.v(tag, decorate(message))
                else -> backend.debug(message)
            }
        }
        if (writeToAux) externalLogger?.debug(message)
    }

    fun verbose(message: String?, vararg formatArgs: Any?) {
        // A null message throws at the !!; formatting uses %-specifiers, not {} placeholders.
        verbose(String.format(configuration.locale, message!!, *formatArgs), false)
    }

    fun verbose(message: String?, vararg formatArgs: Any?, writeToAux: Boolean = false) {
        verbose(String.format(configuration.locale, message!!, *formatArgs), writeToAux)
    }

    /**
     * Uses SLF4J {} placeholders; MessageFormatter on the logcat path gives the same text the
     * backend would.
     */
    fun debug(message: String, formatArgs: Array<out Any?>, writeToAux: Boolean = false) {
        if (minLevel <= LEVEL_DEBUG) {
            when (backend) {
                null -> Log.d(tag, decorate(org.slf4j.helpers.MessageFormatter.arrayFormat(message, formatArgs).message))
                else -> backend.debug(message, *formatArgs)
            }
        }
        if (writeToAux) externalLogger?.debug(message, *formatArgs)
    }

    /**
     * writeExternal works like writeToAux in the other methods.
     */
    fun info(message: String, writeExternal: Boolean = false) {
        if (minLevel <= LEVEL_INFO) {
            when (backend) {
                null -> Log.i(tag, decorate(message))
                else -> backend.info(message)
            }
        }
        if (writeExternal) externalLogger?.info(message)
    }

    fun info(message: String?, vararg formatArgs: Any?) {
        info(String.format(configuration.locale, message!!, *formatArgs), false)
    }

    fun info(message: String?, vararg formatArgs: Any?, writeToAux: Boolean = false) {
        info(String.format(configuration.locale, message!!, *formatArgs), writeToAux)
    }

    fun warn(message: String) {
        warn(message, false)
    }

    fun warn(message: String, writeToAux: Boolean = false) {
        if (minLevel <= LEVEL_WARN) {
            when (backend) {
                null -> Log.w(tag, decorate(message))
                else -> backend.warn(message)
            }
        }
        if (writeToAux) externalLogger?.warn(message)
    }

    fun warn(message: String?, vararg formatArgs: Any?) {
        // Goes to the writeToAux overload with false.
        warn(message, *formatArgs, writeToAux = false)
    }

    fun warn(message: String?, vararg formatArgs: Any?, writeToAux: Boolean = false) {
        warn(String.format(configuration.locale, message!!, *formatArgs), writeToAux)
    }

    fun error(message: String) {
        error(message, false)
    }

    fun error(message: String, writeToAux: Boolean = false) {
        if (minLevel <= LEVEL_ERROR) {
            when (backend) {
                null -> Log.e(tag, decorate(message))
                else -> backend.error(message)
            }
        }
        if (writeToAux) externalLogger?.error(message)
    }

    fun error(message: String?, vararg formatArgs: Any?) {
        error(String.format(configuration.locale, message!!, *formatArgs), false)
    }

    fun error(message: String?, vararg formatArgs: Any?, writeToAux: Boolean = false) {
        error(String.format(configuration.locale, message!!, *formatArgs), writeToAux)
    }

    fun error(message: String, throwable: Throwable?) {
        error(message, throwable, false)
    }

    /**
     * On the logcat path only the message is logged; the throwable reaches only the backend and
     * the external logger.
     */
    fun error(message: String, throwable: Throwable?, writeToAux: Boolean = false) {
        if (minLevel <= LEVEL_ERROR) {
            when (backend) {
                null -> Log.e(tag, decorate(message))
                else -> backend.error(message, throwable)
            }
        }
        if (writeToAux) externalLogger?.error(message, throwable)
    }

    /**
     * The format arguments come after the throwable; the formatted text goes on to the throwable
     * overload.
     */
    fun error(message: String?, throwable: Throwable?, vararg formatArgs: Any?, writeToAux: Boolean = false) {
        error(String.format(configuration.locale, message!!, *formatArgs), throwable, writeToAux)
    }

    fun warn(message: String, throwable: Throwable?) {
        warn(message, throwable, false)
    }

    fun warn(message: String, throwable: Throwable?, writeToAux: Boolean = false) {
        if (minLevel <= LEVEL_WARN) {
            when (backend) {
                null -> Log.w(tag, decorate(message))
                else -> backend.warn(message, throwable)
            }
        }
        if (writeToAux) externalLogger?.warn(message, throwable)
    }

    fun debug(message: String) {
        debug(message, false)
    }

    fun debug(message: String, writeToAux: Boolean = false) {
        // In debug builds every call is reported as a slow call, tagged with the class name, even
        // when minLevel drops the message.
        if (strictMode) StrictMode.noteSlowCall(tag!! + " " + message)
        if (minLevel <= LEVEL_DEBUG) {
            when (backend) {
                null -> Log.d(tag, decorate(message))
                else -> backend.debug(message)
            }
        }
        if (writeToAux) externalLogger?.debug(message)
    }

    fun debug(message: String?, vararg formatArgs: Any?) {
        debug(String.format(configuration.locale, message!!, *formatArgs), false)
    }

    /**
     * %-style formatting that also carries a writeToAux flag.
     */
    fun debugFormat(message: String?, vararg formatArgs: Any?, writeToAux: Boolean = false) {
        debug(String.format(configuration.locale, message!!, *formatArgs), writeToAux)
    }

    fun debug(message: String, throwable: Throwable?, writeToAux: Boolean = false) {
        if (strictMode) StrictMode.noteSlowCall(tag!! + " " + message)
        if (minLevel <= LEVEL_DEBUG) {
            when (backend) {
                // Here, unlike error and warn, the logcat path also logs the throwable.
                null -> Log.d(tag, decorate(message), throwable)
                else -> backend.debug(message, throwable)
            }
        }
        if (writeToAux) externalLogger?.debug(message, throwable)
    }

    /**
     * Always at warn level and never filtered by minLevel; returns null when no aux logger was set
     * up.
     */
    fun writeToAuxLogger(log: String): Unit? {
        return auxLogger?.warn(log)
    }

    // General-purpose entries some callers use: log/logFormat at debug level, notice/report at
    // info level, trace at verbose level. notice logs its message as given, unformatted.
    fun log(message: String?, vararg formatArgs: Any?) {
        debug(message, *formatArgs)
    }

    fun log(message: String, writeToAux: Boolean) {
        debug(message, writeToAux)
    }

    fun log(message: String, formatArgs: Array<out Any?>, writeToAux: Boolean) {
        debug(message, formatArgs, writeToAux)
    }

    fun logFormat(message: String?, vararg formatArgs: Any?) {
        debug(message, *formatArgs)
    }

    fun notice(message: String) {
        info(message, false)
    }

    fun report(message: String) {
        info(message, false)
    }

    fun trace(message: String) {
        verbose(message, false)
    }

    /**
     * Passes on to the error overload that formats after the throwable.
     */
    fun errorWithThrowable(message: String?, throwable: Throwable?, vararg formatArgs: Any?) {
        error(message, throwable, *formatArgs)
    }

    /**
     * Logs tag and the non-throwable parts as one error line; the last throwable among the parts
     * is logged with it.
     */
    fun taggedError(tag: String, vararg parts: Any?) {
        // Null parts are dropped and the rest are joined with no separator. E.g.
        // taggedError("Sync: ", "failed ", 3, ex) logs "Sync: failed 3" with ex.
        error(tag + parts.filter { it != null && it !is Throwable }.joinToString(""),
            parts.lastOrNull { it is Throwable } as Throwable?)
    }
}
