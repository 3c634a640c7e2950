/*
 * Turns a one-argument callback that reports an optional Throwable into completion of deferred.
 * Because invoke casts its argument, anything other than a Throwable or null throws.
 */
package app.url

import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CompletableDeferred

// Completes the deferred, exceptionally when an error is given.
class CompletionCallback(
    val deferred: CompletableDeferred<Unit>,
) : Lambda<Any?>(1), (Any?) -> Any? {
    fun onComplete(error: Throwable?) {
        if (error != null) {
            deferred.completeExceptionally(error)
        } else {
            deferred.complete(Unit)
        }
    }

    override fun invoke(value: Any?) = onComplete(value as Throwable?)
}
