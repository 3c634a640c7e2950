/*
 * Flushes the current data buffer of every handler in the service's streamHandlers map; the scope
 * argument is unused.
 */
package app.elnoro.stream

import kotlinx.coroutines.CoroutineScope

class FinishAllStreamingLambda(
  private val serviceInstance : ShareElnoroStreamDataService
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {


        for (handler in serviceInstance.streamHandlers.values) {
            handler.flushCurrentDataBuffer()
        }

    }


}
