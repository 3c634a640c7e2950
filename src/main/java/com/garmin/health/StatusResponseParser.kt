package com.garmin.health

import org.json.JSONObject
import java.util.Locale

/**
 * Parses the JSON response into a strongly typed server status structure
 */
fun HttpResponse.parseStatusResponse(): ServerStatusResponse {
    val shStatusResponse: ServerStatusResponse
    // Only 2xx bodies are parsed, and body is asserted non-null here, so a 2xx response with
    // no body throws.
    if (responseCode in 200..299) {
        val jsonStr = String(body!!)

        // we have a status response
        val json = JSONObject(jsonStr)

        // Matching ignores case using Locale.US. A missing Status field gives an empty string,
        // which falls through to 0.
        val status = when (json.optString("Status").lowercase(Locale.US)) {
            "green" -> 1
            "yellow" -> 2
            "red" -> 3
            else -> 0
        }

        shStatusResponse = ServerStatusResponse(
            serverStatus = status,
            serverStatusData = ServerStatusData(
                maintenanceCardMessage = json.optString("CardMessage"),
                maintenanceBannerMessage = json.optString("BannerMessage"),
                cardDismissible = json.optBoolean("CardDismissible"),
                bannerDismissible = json.optBoolean("BannerDismissible")
            )
        )
    } else if (responseCode in listOf(404, 408) || responseCode in 500..599) {
        // 404, 408 and any 5xx share status 4, which is kept apart from the parsed values 0 to 3.
        shStatusResponse = ServerStatusResponse(4)
    } else {
        // Other codes, such as 3xx or 401, give 0.
        shStatusResponse = ServerStatusResponse(0)
    }

    return shStatusResponse
}
