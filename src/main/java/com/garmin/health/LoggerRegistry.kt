package com.garmin.health

import kotlin.jvm.JvmStatic
import px.c_2
import px.d_2

object LoggerRegistry {
  private var loggerFactory: ((String) -> c_2)? = null
  private var logSink: ((String?) -> Unit)? = null

  fun getLogSink(): ((String?) -> Unit)? {
    return logSink
  }

  fun setLoggerFactory(loggerFactory: (String) -> c_2) {
    LoggerRegistry.loggerFactory = loggerFactory
  }

  @JvmStatic
  fun getLogger(name: String): c_2 {
    // Without a factory, loggers come from d_2.j. A factory set later affects only loggers
    // obtained afterwards.
    return loggerFactory?.invoke(name) ?: d_2.j(name)
  }

  fun setLogSink(logSink: ((String?) -> Unit)?) {
    LoggerRegistry.logSink = logSink
  }
}
