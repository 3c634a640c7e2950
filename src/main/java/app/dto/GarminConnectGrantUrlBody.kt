package app.dto

import kotlinx.serialization.Serializable

/** Answer of v1/mobile/participant-garmin-connect-grant-url-fetch. */
@Serializable
data class GarminConnectGrantUrlBody(val url: String)
