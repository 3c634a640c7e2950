/*
 * Stops the accelerometer subscription on the given service.
 */
package develop.store

import app.elnoro.stream.NativeElnoroService

internal suspend fun refreshCoroutine(elnoroService: NativeElnoroService) {
    elnoroService.unsubscribeAcc()
}
