package com.garmin.health

/**
 * What LoggingInterceptor logs of each call; HTTP_EVENTS switches on CallEventListenerFactory's
 * per-call event logging.
 */
enum class LogField {
    REQUEST,
    REQUEST_BODY,
    RESPONSE,
    RESPONSE_BODY,
    HTTP_EVENTS,
}
