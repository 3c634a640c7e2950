/*
 * Wraps one grant URL string for request bodies; url returns the same value.
 */
package app.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DexcomGrantUrlBody(@SerialName(value = "dexcomGrantUrl") val dexcomGrantUrl: String) {
  val url: String get() = dexcomGrantUrl

  companion object
}
