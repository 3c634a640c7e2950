package app.util

/**
 * Returns its non-null receiver unchanged, as a no-op extension.
 */
fun <T : Any> T.identity(): T = this
