/*
 * Computes valueProvider once, in the first caller's coroutine scope, and hands every later
 * getValue caller that same Deferred to await.
 */
package app.util2

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class LazySuspendValue<T>(private val valueProvider: suspend () -> T) {
    private var deferred: Deferred<T>? = null

    suspend fun getValue() = coroutineScope {
        synchronized(this@LazySuspendValue) {
            deferred ?: async { valueProvider() }.also { deferred = it }
        }.await()
    }
}
