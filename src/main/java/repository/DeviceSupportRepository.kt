/*
 * Maps the backend's device-support records into local rows and exposes them as database-backed
 * flows. save turns each remote record's logging flags into a list of LogDataType values and
 * writes every row inside one transaction. The observe methods re-run their query when the table
 * changes and build GarminDeviceSupport values from the rows on the dispatcher.
 */
package repository

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOne
import app.dto.RemoteGarminDeviceSupport
import app.model.DeviceType
import app.model.GarminDeviceSupport
import app.model.LogDataType
import app.tasks2.LocalDatabase
import app.tasks2.LocalGarminDeviceSupport
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

/**
 * Keeps the backend's list of supported wrist devices in localGarminDeviceSupport, one row per
 * device type.
 */
class DeviceSupportRepository(
    private val database: LocalDatabase,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default,
) {
    /**
     * Stores every device of the map; a device type already stored is replaced.
     */
    suspend fun save(deviceMap: Map<String, RemoteGarminDeviceSupport>) = withContext(dispatcher) {
        // Wrapping the inserts in one transaction lets observers see the whole map's rows together
        // rather than one emission per insert.
        database.deviceSupport.transaction {
            // Map keys are ignored; each row is keyed by remote.deviceType. Example: a record with
            // only the respiration and pulse-ox flags set stores [Respiration, PulseOx], always in
            // the order Acc, Respiration, PulseOx.
            deviceMap.values.forEach { remote ->
                database.deviceSupport.insertDeviceSupport(
                    LocalGarminDeviceSupport(
                        remote.deviceType,
                        listOfNotNull(
                            LogDataType.Acc.takeIf { remote.accelerometerLoggingSupported },
                            LogDataType.Respiration.takeIf { remote.respirationLoggingSupported },
                            LogDataType.PulseOx.takeIf { remote.pulseOxLoggingSupported },
                        ),
                        remote.batteryPercentageSupported,
                    )
                )
            }
        }
    }

    fun observeDevices(): Flow<List<GarminDeviceSupport>> = database.deviceSupport
        .getDeviceSupport(::GarminDeviceSupport)
        .asFlow()
        .mapToList(dispatcher)

    /**
     * mapToOne expects a row, so for a device type not yet saved the flow fails instead of
     * emitting.
     */
    fun observeDevice(deviceType: DeviceType): Flow<GarminDeviceSupport> = database.deviceSupport
        .getDeviceSupportByType(deviceType, ::GarminDeviceSupport)
        .asFlow()
        .mapToOne(dispatcher)
}
