package app.elnoro.stream

/**
 * State of a sensor streaming session: Starting while the configured streams are being
 * subscribed, Started once streaming runs, StartedSuccess when every
 * subscribed stream has answered, StartFailed when subscribing gave up, Paused and Error as named.
 */
enum class StreamState {
    Starting,
    Started,
    StartedSuccess,
    StartFailed,
    Paused,
    Error,
}
