package com.garmin.health

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Checks the server status page. A check runs at start and after a request fails with a code the
 * status parser counts as unavailable (404, 408, 5xx); while the server reports itself unavailable
 * the check repeats every [RECHECK_INTERVAL_MS]. Disabled, [status] stays at 0 (no status known),
 * which connectivity treats as available.
 */
class ServerAvailabilityMonitor(
    private val scope: CoroutineScope,
    private val enabled: Boolean,
    private val statusSource: () -> HttpResponse,
) {
    private val statusFlow = MutableStateFlow(ServerStatusResponse(0))
    val status: StateFlow<ServerStatusResponse> = statusFlow.asStateFlow()

    @Volatile
    private var checkJob: Job? = null

    init {
        if (enabled) check()
    }

    fun onRequestFailed(responseCode: Int) {
        if (enabled && (responseCode == 404 || responseCode == 408 || responseCode in 500..599)) check()
    }

    @Synchronized
    private fun check() {
        if (checkJob?.isActive == true) return
        checkJob = scope.launch(Dispatchers.IO) {
            while (isActive) {
                // A status page that can't be read says nothing about the server: 0.
                val response = runCatching { statusSource().parseStatusResponse() }.getOrElse { ServerStatusResponse(0) }
                statusFlow.value = response
                if (response.serverStatus in 0..2) break
                delay(RECHECK_INTERVAL_MS)
            }
        }
    }

    companion object {
        const val RECHECK_INTERVAL_MS = 60_000L
    }
}
