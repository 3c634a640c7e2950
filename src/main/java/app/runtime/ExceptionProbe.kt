/*
 * Runs the callback and returns whatever it throws, or a new, unthrown Throwable when it completes
 * normally.
 */
package app.runtime

object ExceptionProbe {

    fun capture(callback: ThrowingAction): Throwable {
        return try {
            callback.run()
            Throwable("Expect error, nothing throws")
        } catch (throwable: Throwable) {
            throwable
        }
    }
}
