package app.model

/**
 * A logged sample taken at a single instant, stamped in milliseconds.
 */
interface TimestampedSample {
    val timestamp: Long
}
