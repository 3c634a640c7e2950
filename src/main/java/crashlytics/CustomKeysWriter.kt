/*
 * Wraps a FirebaseCrashlytics instance so the customKeys builder can set keys through named, typed
 * setters.
 */
package crashlytics

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Sets typed custom keys on the wrapped [FirebaseCrashlytics].
 */
class CustomKeysWriter(val crashlytics: FirebaseCrashlytics) {
    /**
     * Each setter forwards to the setCustomKey overload that matches its parameter's static type.
     */
    fun setDouble(key: String, value: Double) = crashlytics.setCustomKey(key, value)

    fun setFloat(key: String, value: Float) = crashlytics.setCustomKey(key, value)

    fun setInt(key: String, value: Int) = crashlytics.setCustomKey(key, value)

    fun setLong(key: String, value: Long) = crashlytics.setCustomKey(key, value)

    fun setString(key: String, value: String) = crashlytics.setCustomKey(key, value)

    fun setBool(key: String, value: Boolean) = crashlytics.setCustomKey(key, value)
}
