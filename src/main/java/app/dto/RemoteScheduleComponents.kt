/*
 * Describes a schedule point as optional date and time fields, each serialized under its own
 * property name.
 */
package app.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so an empty object decodes to an instance with nothing set.
 */
@Serializable
data class RemoteScheduleComponents(
  @SerialName(value = "year")
  val year: Int? = null,
  @SerialName(value = "month")
  val month: Int? = null,
  @SerialName(value = "day")
  val day: Int? = null,
  @SerialName(value = "hour")
  val hour: Int? = null,
  @SerialName(value = "minute")
  val minute: Int? = null,
  @SerialName(value = "second")
  val second: Int? = null,
  @SerialName(value = "weekday")
  val weekday: Int? = null,
) {
  companion object
}
