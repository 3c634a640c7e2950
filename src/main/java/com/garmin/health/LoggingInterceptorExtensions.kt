/*
 * Changes which LogField values every LoggingInterceptor on an OkHttpClient logs, and keeps
 * CallEventListenerFactory.loggingEnabled in line with HTTP_EVENTS.
 */
package com.garmin.health

import okhttp3.OkHttpClient

@Synchronized
fun OkHttpClient.disableField(field: LogField) {
    interceptors.filterIsInstance<LoggingInterceptor>().forEach {
        it.removeRequest(field)
    }
    if (field == LogField.HTTP_EVENTS) {
        CallEventListenerFactory.loggingEnabled = false
    }
}

/**
 * Replaces the whole set instead of adding to it, and turns loggingEnabled off whenever fields
 * lacks HTTP_EVENTS, as an empty set does.
 */
fun OkHttpClient.setFields(fields: Set<LogField> = LoggingInterceptor.defaultFields) {
    interceptors.filterIsInstance<LoggingInterceptor>().forEach {
        it.setRequestsToLog(fields)
    }
    CallEventListenerFactory.loggingEnabled = fields.contains(LogField.HTTP_EVENTS)
}

fun OkHttpClient.enableField(field: LogField) {
    interceptors.filterIsInstance<LoggingInterceptor>().forEach {
        it.addRequest(field)
    }

    if (field == LogField.HTTP_EVENTS) {
        CallEventListenerFactory.loggingEnabled = true
    }
}
