package crashlytics

import app.firebase.ComponentHolder
import reporting.CrashReporter

/**
 * Compile-time constant, so every reference inlines the string rather than reading it at run time.
 */
const val LIBRARY_NAME = "fire-cls-ktx"

/**
 * Returns the shared [CrashReporter] instance.
 */
inline val ComponentHolder.crashlytics: CrashReporter
    get() = CrashReporter.getInstance()

/**
 * Runs [init] on a [CustomKeysWriter] bound to this instance.
 */
inline fun CrashReporter.customKeys(init: CustomKeysWriter.() -> Unit) =
    CustomKeysWriter(this).run(init)
