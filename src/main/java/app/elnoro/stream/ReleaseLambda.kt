/*
 * When invoked, it registers the stored subscription request as the device operation's event
 * listener.
 */
package app.elnoro.stream

import connection.device.SubscriptionRequest

class ReleaseLambda(
    private val service: NativeElnoroService,
    private val reporter: SubscriptionRequest
) : () -> Unit {

    override fun invoke() {
        service.deviceOperation.setEventListener(reporter)
    }
}
