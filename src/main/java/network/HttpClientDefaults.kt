package network

import app.util2.Preferences
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.logging.Logger
import network.error.HttpClient
import network.error.PomeloKtorHttpClient

/** The Ktor engine the app's clients run on (the base URL is applied by PomeloKtorHttpClient). */
object HttpClientDefaults {
    fun create(): HttpClientEngine = CIO.create()
}

fun httpClientEngine(): HttpClientEngine = HttpClientDefaults.create()

/** A client of its own over the given engine, as the develop screens use it. */
class ApiHttpClient(
    preferences: Preferences,
    httpClientEngine: HttpClientEngine,
    logForwarder: Logger,
) : HttpClient by PomeloKtorHttpClient(preferences, httpClientEngine, logForwarder)
