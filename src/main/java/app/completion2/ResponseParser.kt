package app.completion2

import io.ktor.http.Url

/** Reads the query of an OAuth redirect link, such as `ralvilin://garmin.connect/auth?success=true`. */
object ResponseParser {
    fun parse(url: String): Response = Response(Url(url))

    class Response(private val url: Url) {
        /** The query parameters; of a repeated name, the first value. */
        fun params(): Map<String, String> =
            url.parameters.names().associateWith { url.parameters[it].orEmpty() }
    }
}
