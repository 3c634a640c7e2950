package app.model

import kotlinx.serialization.Serializable

/** Kind of a logged wrist-device event (what triggered a sync or which record it is). */
@Serializable
enum class GarminEventType {
    SilentPushSync,
    SyncResult,
    SdkEvent,
}
