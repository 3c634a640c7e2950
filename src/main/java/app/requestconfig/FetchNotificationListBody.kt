/*
 * Serializable request body that carries the page number for notification list fetches.
 */
package app.requestconfig

import kotlinx.serialization.Serializable

@Serializable
data class FetchNotificationListBody(
    val page: Int
)
