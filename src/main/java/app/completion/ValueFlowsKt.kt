/*
 * Bridges a Decompose Value into a Flow: each collector subscribes, receives updates through the
 * channel, and cancels the subscription when collection ends.
 */
package app.completion

import com.arkivanov.decompose.value.Value
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

fun <T : Any> Value<T>.toFlow(): Flow<T> = callbackFlow  {
    // trySend drops an update instead of suspending if the channel buffer is full.
    val callback: (T) -> Unit = { item -> trySend(item) }
    val cancellation = subscribe(callback)
    awaitClose { cancellation.cancel() }
}
