package develop.store

import app.elnoro.stream.NativeElnoroService

/**
 * Asks for a connection to the stored sensor.
 */
internal suspend fun connectCoroutine(elnoroService: NativeElnoroService) {
    elnoroService.connect()
}
