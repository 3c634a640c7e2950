/*
 * Fetches the Garmin device support table as a string-keyed map in one suspending call through the
 * shared HTTP client, with FetchGarminDeviceSupportConfig describing the request.
 */
package app.network

import app.dto.RemoteGarminDeviceSupport
import app.requestconfig.FetchGarminDeviceSupportConfig
import kotlin.coroutines.cancellation.CancellationException
import network.core.HttpRequestException
import network.core.PomeloHttpClient

class GarminDeviceSupportNetwork(
    val httpClient: PomeloHttpClient,
) {
    @Throws(HttpRequestException::class, CancellationException::class)
    suspend fun fetchDeviceMap(): Map<String, RemoteGarminDeviceSupport> =
        httpClient.execute(Map::class, FetchGarminDeviceSupportConfig)
}
