package com.garmin.health

/**
 * Outcome of an analytics event; jsonValue is what the event carries.
 */
enum class EventResult(val jsonValue: String) {
    SUCCESS("Success"),
    ABORT("Abort"),
    FAILURE("Failure"),
}
