package app.garmin.worker

/**
 * The time window of a logged-data export or delete: start and end in epoch seconds.
 */
interface StreamDataWorker {
    fun start(): Long
    fun end(): Long
}
