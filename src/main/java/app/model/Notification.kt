/*
 * Holds a notification's text and timestamps; updatedAt and viewedDate may be null.
 */
package app.model

import kotlinx.datetime.Instant

data class Notification(
    val id: String,
    val title: String,
    val content: String,
    val createdAt: Instant,
    val updatedAt: Instant?,
    val viewedDate: Instant?,
)
