package crashlytics

import app.firebase.ComponentHolder
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Compile-time constant, so every reference inlines the string rather than reading it at run time.
 */
const val LIBRARY_NAME = "fire-cls-ktx"

/**
 * Returns the shared [FirebaseCrashlytics] instance.
 */
inline val ComponentHolder.crashlytics: FirebaseCrashlytics
    get() = FirebaseCrashlytics.getInstance()

/**
 * Runs [init] on a [CustomKeysWriter] bound to this instance.
 */
inline fun FirebaseCrashlytics.customKeys(init: CustomKeysWriter.() -> Unit) =
    CustomKeysWriter(this).run(init)
