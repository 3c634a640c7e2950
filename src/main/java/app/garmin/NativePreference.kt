/*
 * Keeps the current device id under one key in app-private SharedPreferences; the getter yields
 * null when nothing is stored, and setting null removes the key, with apply saving in the
 * background.
 */
package app.garmin

import android.content.Context

class NativePreference(
    val context: Context,
) {
    companion object {
        const val PREFERENCES_NAME = "Ralvilin_Garmin_Native_Preference"
        const val CURRENT_DEVICE_KEY = "GARMIN_CURRENT_DEVICE_IDENTIFIER"
    }

    val currentDeviceId: String?
        get() =
            context.getSharedPreferences(
                PREFERENCES_NAME,
                Context.MODE_PRIVATE
            ).getString(CURRENT_DEVICE_KEY, null)

    fun setCurrentDeviceId(deviceId: String?) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
            .putString(CURRENT_DEVICE_KEY, deviceId).apply()
    }
}
