package develop.store

import app.elnoro.stream.NativeElnoroService

/**
 * Drops every stream subscription of the sensor; store state is untouched.
 */
internal suspend fun clearCoroutine(elnoroService: NativeElnoroService) {
    elnoroService.unsubscribeAll()
}
