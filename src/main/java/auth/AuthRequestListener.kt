package auth

import com.garmin.health.AuthCompletion

/**
 * Told when a device being paired asks for a passkey; the passkey goes back through the
 * AuthCompletion.
 */
interface AuthRequestListener {
    fun onAuthRequested(authCompletion: AuthCompletion)
}
