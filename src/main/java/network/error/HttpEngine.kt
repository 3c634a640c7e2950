package network.error

import io.ktor.client.engine.HttpClientEngine
import network.HttpClientDefaults

/** The Ktor engine for a new client. */
fun createHttpEngine(): HttpClientEngine = HttpClientDefaults.create()
