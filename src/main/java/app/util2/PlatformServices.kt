package app.util2

import android.util.Base64

/** Requests and checks the Bluetooth permissions; app.timer.AndroidBluetoothPermissionHandler implements it. */
interface BluetoothPermissionHandler {
    suspend fun showRequiredPermissionRequestsIfRequired(): Boolean
    fun isLocationPermissionRequired(): Boolean
    suspend fun requestPermission(): Boolean = showRequiredPermissionRequestsIfRequired()
}

/** The push service's token; observers are keyed by name. */
interface FirebaseService {
    fun addObserver(name: String, observer: (String) -> Unit)
    fun removeObserver(name: String)
    suspend fun deleteToken()
}

/** The device SDK's log files. */
interface SdkLogManager {
    fun getLogZipBytes(): ByteArray?
    fun clearLogs()
}

/** HMAC-SHA1 signing, Base64 encoded (app.timer.HmacSigner). */
interface HmacProvider {
    fun hmacSha1Base64(key: String, input: String): String
}

fun String.toBase64(): String = Base64.encodeToString(toByteArray(), Base64.NO_WRAP)
