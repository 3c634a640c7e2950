package app.model

import kotlinx.serialization.Serializable

/** Whether the wrist device's heart-rate sensor had locked on when a reading was logged. */
@Serializable
enum class HeartRateLockStatus { Searching, Locked, OffWrist }
