package com.garmin.health

import kotlinx.coroutines.withTimeout

/**
 * Performs server registration through the setup helper's registration delegate, if one is set.
 *
 * The registration is bounded by the delegate's timeout, or [DEFAULT_TIMEOUT_SECONDS]
 * when the delegate gives none.
 */
internal class ServerRegistrationOperation(
    connectionId: String,
) : PairingOperation(connectionId) {
    companion object {
        const val DEFAULT_TIMEOUT_SECONDS = 180L
    }

    override val deviceAddress: String = "SERVER_REGISTRATION"

    override fun canStart(
        state: ConnectionAttemptState,
        helper: DeviceSetupManager,
    ): Boolean = helper.secondaryDelegate != null

    override suspend fun run(
        state: ConnectionAttemptState,
        helper: DeviceSetupManager,
        progressReporter: (Long, Long) -> Unit,
    ) {
        // Thrown outside the try, so this error is never unwrapped below.
        val deviceInfo = state.deviceInfo ?: error("DeviceInfo not populated")
        try {
            val delegate = helper.secondaryDelegate

            // With no delegate, run returns without registering.
            if (delegate != null) {
                // A zero or negative delegate timeout falls back to 180 s, passed to withTimeout
                // as 180000 ms.
                val timeoutSec =
                    if (delegate.timeout > 0) {
                        delegate.timeout
                    } else {
                        DEFAULT_TIMEOUT_SECONDS
                    }
                withTimeout(timeoutSec * 1000) {
                    delegate.syncDevice(deviceInfo, state.uuidPair?.first)
                }
            }
        } catch (e: Throwable) {
            // Rethrow the cause directly when the exception only repeats its message.
            val cause = e.cause
            // Unwraps only when the message equals the cause's; other wrappers are rethrown
            // unchanged.
            if (cause != null && e.message == cause.message) {
                throw cause
            }
            throw e
        }
    }
}
