// Stand-in for the crash-reporting service's client (com.google.firebase:firebase-crashlytics),
// which the registry does not serve. Nothing is sent anywhere: messages and recorded exceptions go
// to the platform log under the tag "Crashlytics", and the user id and custom keys are kept in
// memory. Only the members the app calls.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    private val keys = mutableMapOf<String, Any>()
    private var userId: String? = null

    fun log(message: String) {
        Log.i(TAG, message)
    }

    fun recordException(throwable: Throwable) {
        Log.e(TAG, "non-fatal (user $userId, keys $keys)", throwable)
    }

    fun setUserId(identifier: String) {
        userId = identifier
    }

    fun setCustomKey(key: String, value: String) { keys[key] = value }
    fun setCustomKey(key: String, value: Boolean) { keys[key] = value }
    fun setCustomKey(key: String, value: Double) { keys[key] = value }
    fun setCustomKey(key: String, value: Float) { keys[key] = value }
    fun setCustomKey(key: String, value: Int) { keys[key] = value }
    fun setCustomKey(key: String, value: Long) { keys[key] = value }

    companion object {
        private const val TAG = "Crashlytics"
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
