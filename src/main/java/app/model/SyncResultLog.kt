/*
 * Serializable log entry recording sync completion, app status and a direct-failure flag (default
 * false), tagged SyncResult by default.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ralvilin.model.SyncResultLog")
data class SyncResultLog(
    val complete: Boolean,
    val appStatus: AppStatus,
    val directFailed: Boolean = false,
    override val eventType: GarminEventType = GarminEventType.SyncResult
) : TypeProvider
