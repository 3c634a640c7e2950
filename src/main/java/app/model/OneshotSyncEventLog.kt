/*
 * Serializable log of a one-shot sync attempt, its start result and optional application state.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class OneshotSyncEventLog(
    val isSuccess: Boolean,
    val syncStartResult: OneshotSyncResult,
    override val eventType: GarminEventType,
    val applicationState: String? = null,
) : TypeProvider {
    /**
     * Mirrors eventType.
     */
    val descriptor: GarminEventType
        get() = eventType
}
