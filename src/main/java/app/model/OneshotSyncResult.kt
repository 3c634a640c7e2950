/*
 * Serializable success flag and error text for a sync attempt.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class OneshotSyncResult(val isSuccess: Boolean, val error: String?) {

    companion object {
        fun fromResult(result: Result<Unit>): OneshotSyncResult {
            // Error holds the exception's toString, null on success.
            return OneshotSyncResult(result.isSuccess, result.exceptionOrNull()?.toString())
        }
    }
}
