package com.garmin.health

import kotlin.jvm.JvmStatic
import org.slf4j.Logger
import org.slf4j.LoggerFactory

object LoggerRegistry {
  private var loggerFactory: ((String) -> Logger)? = null
  private var logSink: ((String?) -> Unit)? = null

  fun getLogSink(): ((String?) -> Unit)? {
    return logSink
  }

  fun setLoggerFactory(loggerFactory: (String) -> Logger) {
    LoggerRegistry.loggerFactory = loggerFactory
  }

  @JvmStatic
  fun getLogger(name: String): Logger {
    // Without a factory, loggers come from LoggerFactory.getLogger. A factory set later affects only loggers
    // obtained afterwards.
    return loggerFactory?.invoke(name) ?: LoggerFactory.getLogger(name)
  }

  fun setLogSink(logSink: ((String?) -> Unit)?) {
    LoggerRegistry.logSink = logSink
  }
}
