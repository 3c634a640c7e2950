/*
 * Runs the service's stream subscription retry and returns its result.
 */
package app.elnoro.stream

class RetrySubscribeStreamDataContinuation(
    private val service: ShareElnoroStreamDataService,
) {
    /**
     * Starts the retry with arguments 0 and null.
     */
    suspend fun invokeSuspend(): Any? = service.retrySubscribeStreamData(0, null)
}
