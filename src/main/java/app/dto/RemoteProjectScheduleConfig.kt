/*
 * Holds a serializable schedule config whose three nullable fields have no defaults.
 */
package app.dto

import kotlinx.serialization.Serializable

@Serializable
data class RemoteProjectScheduleConfig(
  val frequency: Frequency?,
  val reference: ReferenceType?,
  val absoluteReferenceYymmdd: Long?
) {
  companion object
}
