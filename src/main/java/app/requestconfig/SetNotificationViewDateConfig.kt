/*
 * Configures a POST that records when a participant notification was viewed, delegating
 * RequestConfig to a block that builds the body from the id and date.
 */
package app.requestconfig

import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class SetNotificationViewDateConfig(id: String, viewedDate: Instant) :
    RequestConfig<Unit> by RequestConfig.invoke<Unit>({
        path("v1/mobile/participant-notification-set-viewed-date")
        post()

        /**
         * The body is declared locally so its fields can be sent under the names
         * participantNotificationId and viewedDate.
         */
        @Serializable
        data class Body(
            @SerialName("participantNotificationId")
            val id: String,
            @SerialName("viewedDate")
            val date: Instant,
        )

        body(Body(id, viewedDate))
        authorize()
    })
