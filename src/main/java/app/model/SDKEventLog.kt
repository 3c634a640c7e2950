/*
 * Serializable log entry carrying an event string, tagged with the SdkEvent type by default.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ralvilin.model.SDKEventLog")
data class SDKEventLog(
    val event: String,
    override val eventType: GarminEventType = GarminEventType.SdkEvent
) : TypeProvider
