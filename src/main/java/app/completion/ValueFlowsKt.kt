package app.completion

import com.arkivanov.decompose.value.Value
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

fun <T : Any> Value<T>.toFlow(): Flow<T> = callbackFlow  {
    // Held in a val so removeObserver receives the exact instance observe got.
    val callback: (T) -> Unit = { item -> trySend(item) }
    observe(callback)
    awaitClose { removeObserver(callback) }
}
