/*
 * Refreshes stored Garmin device support from the network and exposes the stored data as flows,
 * which read from the same repository that the fetch writes into.
 */
package app.completion2

import app.model.DeviceType
import app.model.GarminDeviceSupport
import app.network.GarminDeviceSupportNetwork
import kotlinx.coroutines.flow.Flow
import network.error.ApiError
import java.util.concurrent.CancellationException
import repository.DeviceSupportRepository

class GarminDeviceSupportUseCase (private val network: GarminDeviceSupportNetwork, private val repository: DeviceSupportRepository) {
    @Throws(ApiError::class, CancellationException::class)
    suspend fun fetchAndSaveGarminDeviceSupport() {
        val deviceMap =
            network.fetchDeviceMap()

        // Runs only after the fetch returns, so an ApiError or a cancellation leaves the
        // repository unchanged.
        repository.save(deviceMap)
    }

    fun observeDevices(): Flow<List<GarminDeviceSupport>> = repository.observeDevices()

    fun observeDevice(deviceType: DeviceType): Flow<GarminDeviceSupport> = repository.observeDevice(deviceType)
}
