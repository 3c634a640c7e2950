/*
 * Stops the heart-rate subscription on the given service.
 */
package develop.store

import app.elnoro.stream.NativeElnoroService

internal suspend fun scanStateCoroutine(elnoroService: NativeElnoroService) {
    elnoroService.unsubscribeHeartRate()
}
