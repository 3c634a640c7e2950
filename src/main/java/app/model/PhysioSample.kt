package app.model

/**
 * A logged sample with its own time stamp (seconds or milliseconds, as the log type records it).
 */
interface PhysioSample {
    val timestamp: Long
}
