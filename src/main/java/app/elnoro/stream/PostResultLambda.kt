/*
 * Decodes each payload with the given serializer and offers it to the producer channel with
 * trySend, which never suspends; its result is discarded.
 */
package app.elnoro.stream

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.serialization.KSerializer

class PostResultLambda<T>(
    private val service: NativeElnoroService,
    private val serializer: KSerializer<T>,
    private val handler: ProducerScope<T>
) : (String) -> Unit {

    override fun invoke(payload: String) {
        handler.channel.trySend(service.json.decodeFromString(serializer, payload))
    }
}
