/*
 * Wraps Preferences and AppStateHolder to read and write the Garmin task state: the task spec,
 * device identity and model, sync flags, sync instants, a list of completed-sync timestamps and
 * the latest battery record. Most setters write straight through. A few skip the write when the
 * stored value is unchanged, and others build on the stored value, such as appending a timestamp
 * to the existing completion record or creating a new record if none exists. hasGarminTaskFlow and
 * the observe methods expose preference changes as Flows. setQuerying updates the shared sync
 * status and progress in AppStateHolder.
 */
package app.completion2

import app.model.GarminDeviceLatestBattery
import app.model.GarminDeviceSyncCompleteTime
import app.model.GarminTaskSpec
import app.model.ScannedDeviceInfo
import app.model.SyncStatus
import app.util2.AppStateHolder
import app.util2.Preferences
import com.ralvilin.service.QueryProgress
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

/**
 * Handles the actions of GarminTask
 */
class GarminTaskUseCase(
    private val preference: Preferences,
    private val runtimeShareValueManager: AppStateHolder
) {

    fun hasGarminTaskFlow(): Flow<Boolean> {
        // Emits whenever either source changes. The spec value only acts as a trigger, and the
        // first-sync flag is read at the time of each emission. A null sync flag counts as false.
        return combine(
            preference.observeTaskSpecSource(),
            preference.observeSyncEnabledFlow()
        ) { _, syncEnabled ->
            val firstTime = preference.isFirstSyncPending()
            firstTime || (syncEnabled == true)
        }
    }

    fun observeSyncFlag(): Flow<Boolean?> {
        return preference.observeSyncFlag()
    }

    fun getLatestInstant(): Instant? {
        return preference.getLatestInstant()
    }

    fun setQuerying(inQuerying: Boolean) {
        if (inQuerying) {
            runtimeShareValueManager.syncState.value = SyncStatus.Querying
        } else {
            runtimeShareValueManager.syncState.value = SyncStatus.QueryComplete
            // Resets progress whenever a query ends.
            runtimeShareValueManager.queryProgress.value = QueryProgress(0 ,-1)
        }
    }

    fun setDeviceIdentifier(identifier: String) {
        if (preference.getDeviceIdentifier() != identifier) {
            preference.setDeviceIdentifier(identifier)
        }
    }

    fun setSyncVersion(version: Int) {
        val versionStr = version.toString()
        // Compared as a string, so version 3 matches a stored "3" and causes no write.
        if (preference.getSyncVersion() != versionStr) {
            preference.setSyncVersion(versionStr)
        }
    }

    /**
     * One instant updates three things: the oldest instant, the sync instant, and a new
     * epoch-seconds entry in the completion record.
     */
    fun recordInstant(instant: Instant) {
        setOldestInstant(instant)
        preference.setSyncInstant(instant)
        recordSyncInstant(instant)
    }

    private fun recordSyncInstant(time: Instant) {
        // If no record is stored yet, a new empty one is created before the timestamp is added.
        val record = preference.getDeviceSyncCompleteTime() ?: GarminDeviceSyncCompleteTime()
        preference.setDeviceSyncCompleteTime(record.addTimestamp(time.epochSeconds))
    }

    fun setOldestInstant(instant: Instant) {
        preference.setOldestInstant(instant)
    }

    /** A sync that ended in failure after receiving data: its time is the last sync end. */
    fun saveLastSyncFailTime(instant: Instant) {
        preference.setLastSyncEnd(instant)
    }

    fun setPendingTask(count: Int) {
        // The count is stored as the battery value, stamped with the current epoch seconds. A
        // count of zero or less leaves the stored record as it is.
        if (count > 0) {
            preference.setLatestBattery(
                GarminDeviceLatestBattery(
                    timestamp = Clock.System.now().epochSeconds,
                    battery = count
                )
            )
        }
    }

    fun appendTimestamp(timestamp: Long) {
        val completeTimestamp = preference.getDeviceSyncCompleteTime() ?: GarminDeviceSyncCompleteTime()
        preference.setDeviceSyncCompleteTime(
            completeTimestamp.addTimestamp(timestamp)
        )
    }

    fun clearPendingTask() {
        preference.setLatestBattery(null)
    }

    fun clearSyncHistory() {
        preference.setDeviceSyncCompleteTime(null)
    }

    fun updateDeviceInfo(deviceInfo: ScannedDeviceInfo) {
        preference.setDeviceModel(deviceInfo.type.name)
        preference.setUpdateTimestamp(Clock.System.now().epochSeconds)

        preference.setDeviceIdentifier(deviceInfo.identifier)
        // Reset the device reset flag
        if (deviceInfo.identifier != preference.getLastDeviceId()) {
            preference.setDeviceReset(null)
            preference.setLastDeviceId(deviceInfo.identifier)
        }
    }

    fun getStartEpochSeconds(): Long {
        // A stored millisecond value wins and is truncated to seconds (5500 becomes 5). Next comes
        // a stored seconds value. If neither is stored, the start is one hour before now.
        return preference.getStartEpochMillisOrNull()?.let { it / 1000 }
            ?: preference.getStartEpochSecondsOrNull()
            ?: (Clock.System.now().epochSeconds - 3600)
    }

    fun getDeviceModel(): String {
        return preference.getDeviceModel() ?: "unknown"
    }

    fun isSyncEnabled() = preference.getSyncEnabled() ?: false

    fun observeInstantFlow(): Flow<Instant?> {
        return preference.observeLatestInstant()
    }

    fun getSyncInstant(): Instant? {
        return preference.getSyncInstant()
    }

    fun getSyncTimestamps(): List<Long>? {
        return preference.getDeviceSyncCompleteTime()
            ?.timeList
    }

    fun getTaskId(): String {
        return getTaskSpec().id
    }

    fun getTaskSpec(): GarminTaskSpec {
        // Throws when no spec source is stored, so getTaskId throws too.
        val specSource = (preference.getTaskSpecSource() ?: throw Exception("GarminTaskSpec source empty error"))
        return GarminTaskSpec.parse(specSource)
    }

    fun getTaskRecord(): GarminDeviceLatestBattery? {
        return preference.getLatestBattery()
    }

    fun isPendingFirstSync(): Boolean {
        // True only while the first sync is pending and no device model has been stored yet by
        // updateDeviceInfo.
        return preference.isFirstSyncPending() && preference.getDeviceModel() == null
    }

    fun setSyncState(syncEnabled: Boolean, isSecondSync: Boolean = false) {
        // Enabling without isSecondSync leaves the second-sync flag unchanged. Disabling clears
        // both flags to null instead of setting them to false.
        if (syncEnabled) {
            preference.setSyncEnabled(true)
            if (isSecondSync) {
                preference.setSecondSyncEnabled(true)
            }
        } else {
            preference.setSyncEnabled(null)
            preference.setSecondSyncEnabled(null)
        }
    }
}
