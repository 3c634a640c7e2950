/*
 * Stops the service's current task and returns its result.
 */
package app.elnoro.stream

class StopStreamDataTaskContinuation(
    private val service: ShareElnoroStreamDataService,
) {
    suspend fun invokeSuspend(): Any? = service.stopTask()
}
