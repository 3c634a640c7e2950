/*
 * Builds a POST request that sends a participant status as its JSON body.
 */
package app.requestconfig

data class ParticipantStatusUpdateConfig(
    val participantStatus: app.dto.ParticipantStatus
): RequestConfig<Unit> by RequestConfig.invoke<Unit>({
    path("v1/mobile/participant-status-update")
    json()
    body(participantStatus)
    post()
})
