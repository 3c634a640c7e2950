package app.completion2

import app.requestconfig.UploadFCMTokenConfig
import app.util2.FirebaseService
import kotlinx.coroutines.suspendCancellableCoroutine
import network.error.ApiError
import network.error.HttpClient
import kotlin.coroutines.resume

/** Registers the push service's token with the backend (v1/mobile/participant-push-device-set). */
class FirebaseTokenUseCase(
    private val httpClient: HttpClient,
    private val firebaseService: FirebaseService,
) {
    /** Waits for the push service's current token and sends it. */
    suspend fun updateFirebaseToken() {
        val token = suspendCancellableCoroutine { continuation ->
            continuation.invokeOnCancellation { firebaseService.removeObserver(OBSERVER) }
            firebaseService.addObserver(OBSERVER) { token ->
                firebaseService.removeObserver(OBSERVER)
                if (continuation.isActive) continuation.resume(token)
            }
        }
        syncToken(token)
    }

    suspend fun syncToken(token: String) {
        try {
            httpClient.request(Unit::class, UploadFCMTokenConfig(token))
        } catch (e: ApiError) {
            // the token is sent again on the next sync
        }
    }

    private companion object {
        const val OBSERVER = "FirebaseTokenUseCase"
    }
}
