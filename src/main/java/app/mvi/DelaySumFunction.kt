/*
 * Returns x plus y plus the constructor's fixed extra, without suspending.
 */
package app.mvi

internal class DelaySumFunction(private val extra: Long, ) {
  suspend fun sum(x: Long, y: Long) =
      x + y + extra
}
