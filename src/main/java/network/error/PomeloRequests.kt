/*
 * Inline reified helpers that hand T::class and the request config to the client's send functions,
 * so callers need not pass a class.
 */
package network.error

import app.requestconfig.RequestConfig
import kotlin.coroutines.cancellation.CancellationException

@Throws(PomeloNetworkException::class, CancellationException::class)
suspend inline fun <reified T> requestPage(
    client: HttpClient, config: RequestConfig<T>
): PomeloNetworkResponseBodyWithPage<T> {
    return client.sendWithPage(
        clazz = T::class, config = config
    )
}


/**
 * Unlike requestPage, returns T directly, with no page info.
 */
@Throws(PomeloNetworkException::class, CancellationException::class)
suspend inline fun <reified T> request(
    client: HttpClient, config: RequestConfig<T>
): T {
    return client.send(
        clazz = T::class, config = config
    )
}
