/*
 * Serializable status pair: database availability and whether the app is active.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class AppStatus(val dbAvailable: Boolean, val active: Boolean)
