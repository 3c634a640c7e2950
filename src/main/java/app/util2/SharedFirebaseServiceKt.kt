/*
 * Wraps FirebaseService token callbacks in a flow. The named observer is registered while the flow
 * is collected and removed when collection ends.
 */
package app.util2

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

public fun FirebaseService.tokenFlow(observerName: String): Flow<String> = callbackFlow {
    addObserver(observerName) { token -> channel.trySend(token) }
    awaitClose { removeObserver(observerName) }
}
