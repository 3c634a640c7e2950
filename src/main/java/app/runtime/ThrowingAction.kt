package app.runtime

/**
 * A block that may throw; ExceptionProbe.capture runs it and returns what it threw.
 */
fun interface ThrowingAction {
    fun run()
}
