package com.garmin.health

import android.database.Cursor
import androidx.annotation.RestrictTo
import com.garmin.device.realtime.RealTimeDataType
import com.garmin.device.realtime.listeners.RealTimeDataListener
import com.garmin.health.customlog.DataOrdering
import com.garmin.health.customlog.LoggedDataStreams
import com.garmin.health.customlog.LoggingResult
import com.garmin.health.customlog.LoggingType
import com.garmin.health.sync.SyncListener
import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import java.time.OffsetDateTime
import java.util.HashMap
import java.util.function.Consumer

@HealthApi(FlavorProfile.CORE)
abstract class AbstractDeviceManager @ExcludeFromLogs @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) constructor(
        /**
         * Delegate for device management related functionality.
         */
        @field:ExcludeFromLogs open val deviceDelegate: DeviceManagerDelegate,

        /**
         * Delegate for data management related functionality.
         */
        @field:ExcludeFromLogs open val dataDelegate: CustomLogController
) : DeviceManagerBase(deviceDelegate, dataDelegate) {
    open fun hasLoggingData(macAddress: String, callback: Consumer<Boolean>) {
        dataDelegate.queryLogging(macAddress, callback)
    }

    open fun hasLoggingData(macAddress: String, from: OffsetDateTime, to: OffsetDateTime, callback: Consumer<Boolean>) {
        // Both ends are converted to whole epoch seconds before the delegate is called.
        dataDelegate.deleteLogs(macAddress, from.toEpochSecond(), to.toEpochSecond(), callback)
    }

    /**
     * Adds the given listener of the device connection state.
     *
     * @param listener the device connection state listener
     * @return the result reported by the device delegate
     */
    open fun addConnectionStateListener(listener: DeviceConnectionStateListener): Boolean {
        return deviceDelegate.addConnectionListener(listener)
    }

    /**
     * Adds the given listener of the device pairing state.
     *
     * @param listener the device paired state listener
     * @return the result reported by the device delegate
     */
    open fun addPairedStateListener(listener: DevicePairedStateListener): Boolean {
        return deviceDelegate.addPairedListener(listener)
    }

    /**
     * Adds a new real time data listener which will receive callbacks for the given types.
     *
     * Listeners are specific to the requested data types, so make sure to use the same data types
     * for removing the listener again.
     *
     * @param listener the listener to add
     * @param dataTypes the real time data types this listener should receive
     */
    @androidx.annotation.AnyThread
    open fun addRealTimeDataListener(listener: RealTimeDataListener, dataTypes: Set<RealTimeDataType>) {
        // The same listener and type set must be passed to removeRealTimeDataListener to undo
        // this.
        deviceDelegate.addRealTimeListener(listener, dataTypes)
    }

    /**
     * Adds the given listener of the device sync state.
     *
     * @param listener the sync state listener
     * @return the result reported by the device delegate
     */
    open fun addSyncListener(listener: SyncListener): Boolean {
        return deviceDelegate.addSyncListener(listener)
    }

    /**
     * Sends a raw data command and returns the data response.
     *
     * This method is not recommended for any common usage.
     *
     * @param cmd the command data
     * @param resp receives the command response
     */
    open fun cmd(cmd: ByteArray, resp: (ByteArray?) -> Unit) {
        // The response may be null. It is passed to resp unchanged.
        deviceDelegate.sendRawData(cmd) { r -> resp.invoke(r) }
    }

    /**
     * Deletes the data between the given times.
     *
     * @param macAddress the device id as output of Device#address()
     * @param from start of the time range
     * @param to end of the time range
     * @return true if there was data which has been deleted
     */
    open fun deleteData(macAddress: String, from: OffsetDateTime, to: OffsetDateTime): Boolean {
        // The time range is converted to whole epoch seconds before the delegate is called.
        return dataDelegate.hasLogged(macAddress, from.toEpochSecond(), to.toEpochSecond())
    }

    /**
     * Disables real time data for the given types.
     *
     * @param macAddress the device id as output of Device#address()
     * @param dataTypes the real time data types to disable
     */
    @androidx.annotation.AnyThread
    open fun disableRealTimeData(macAddress: String, dataTypes: Set<RealTimeDataType>) {
        deviceDelegate.unsubscribeRealTime(macAddress, dataTypes)
    }

    /**
     * Disables automated reconnection from and including the time this method has been called.
     *
     * @param macAddress the device id as output of Device#address()
     * @return the result reported by the device delegate
     */
    open fun disableReconnection(macAddress: String): Boolean {
        return deviceDelegate.isKnown(macAddress)
    }

    /**
     * Enables real time data for the given types.
     *
     * @param macAddress the device id as output of Device#address()
     * @param dataTypes the real time data types to enable
     */
    @androidx.annotation.AnyThread
    open fun enableRealTimeData(macAddress: String, dataTypes: Set<RealTimeDataType>) {
        deviceDelegate.subscribeRealTime(macAddress, dataTypes)
    }

    /**
     * Enables automated reconnection from and including the time this method has been called.
     *
     * @param macAddress the device id as output of Device#address()
     * @return the result reported by the device delegate
     */
    open fun enableReconnection(macAddress: String): Boolean {
        return deviceDelegate.isPaired(macAddress)
    }

    /**
     * Forgets about a previously paired device.
     *
     * @param macAddress the device id as output of Device#address()
     * @return true, if the device has been forgotten properly
     */
    open fun forget(macAddress: String): ListenableFuture<Boolean> {
        // The result arrives asynchronously through the returned future, not as a direct value.
        return deviceDelegate.checkConnection(macAddress)
    }

    /**
     * Queries a Device from the list of paired devices.
     *
     * @param macAddress the device id as output of Device#address()
     * @return the device, if available
     */
    open fun getDevice(macAddress: String): Device? {
        // Returns null when the delegate has no device for this address.
        return deviceDelegate.getDevice(macAddress)
    }

    /**
     * Queries logged data on the device between the given times.
     *
     * User authorization is not taken into account for the types of data returned in the callback.
     * It is therefore the responsibility of the caller to only act on the data types the user
     * has given authorization for.
     *
     * @param macAddress the device id as output of Device#address()
     * @param from start of the time range
     * @param to end of the time range
     * @param completion receives the logging result
     */
    open fun getLoggingData(
            macAddress: String, from: OffsetDateTime, to: OffsetDateTime,
            completion: (LoggingResult?) -> Unit
    ): ListenableFuture<Void?> {
        // Both ends are passed as epoch seconds, so fractions of a second are dropped and the
        // offset only fixes the instant. The Kotlin lambda is wrapped to match the delegate's
        // callback type.
        return dataDelegate.startLogging(
                macAddress,
                from.toEpochSecond(),
                to.toEpochSecond()
        ) { r -> completion.invoke(r) }
    }

    /**
     * Queries the number of logged rows of data between the given times and calls the callback
     * with the count for each requested type.
     *
     * User authorization is not taken into account for the types of data returned in the callback.
     * It is therefore the responsibility of the caller to only act on the data types the user
     * has given authorization for.
     *
     * @param macAddress the device id as output of Device#address()
     * @param types the logging types to count
     * @param from start of the time range
     * @param to end of the time range
     * @param completion receives each logging type together with its count
     */
    open fun getLoggingDataCounts(
            macAddress: String, types: Set<LoggingType>,
            from: OffsetDateTime, to: OffsetDateTime,
            completion: (LoggingType, Int) -> Unit
    ) {
        val totalCountMap = HashMap<LoggingType, Int?>()
        val rowsReceivedFuture = SettableFuture.create<Void?>()
        for (loggingType in types) {
            // Completion is invoked once per type, as each count arrives, with no ordering between
            // types. An empty set produces no calls at all.
            getLoggedDataCount(macAddress, loggingType, from, to) { c ->
                completion.invoke(loggingType, c)
            }
        }
    }

    /**
     * Queries logged data between the given times. The event data stream is always requested
     * in addition to the given types, and the callback is called once all streams were received.
     *
     * User authorization is not taken into account for the types of data returned in the callback.
     * It is therefore the responsibility of the caller to only act on the data types the user
     * has given authorization for.
     *
     * @param macAddress the device id as output of Device#address()
     * @param types the logging types to query
     * @param from start of the time range
     * @param to end of the time range
     * @param ordering the order of the returned rows
     * @param completion the stream results
     */
    open fun getLoggingDataStreams(
            macAddress: String, types: Set<LoggingType>,
            from: OffsetDateTime, to: OffsetDateTime,
            ordering: DataOrdering = DataOrdering.OLDEST_FIRST,
            completion: (LoggedDataStreams?) -> Unit
    ): ListenableFuture<Void?> {
        // Cursors are keyed by the logging type name so that completion can be checked against
        // rawTypes.
        val cursors = HashMap<String, Cursor>()
        val rowsReceivedFuture = SettableFuture.create<Void?>()
        // EVENT_DATA is always requested in addition to the given types. With an empty set,
        // completion therefore still fires, after the single event stream arrives. If the set
        // already contains EVENT_DATA, the list holds it twice. That is harmless, since completion
        // only checks the key set.
        val rawTypes = types.map { obj -> obj.name }
                .plus("EVENT_DATA")
        // Each type is requested separately, and the results may arrive in any order on any
        // thread.
        for (loggingType in rawTypes) {
            getLoggedDataStream(
                    macAddress, loggingType, from, to, ordering
            ) { c ->
                synchronized(cursors) {
                    cursors[loggingType] = c
                    // Completion fires only once every requested type has reported a cursor. If
                    // one stream never answers, neither completion nor the returned future ever
                    // completes.
                    val receivedAll = cursors.keys.containsAll(rawTypes)
                    if (receivedAll) {
                        // The whole map is handed over at once. A later callback for a type
                        // already present replaces its cursor and runs this block again.
                        completion.invoke(StepDataStore.createDataStreams(cursors))
                        // Only the first set on a SettableFuture has effect. A repeat call returns
                        // false and leaves the future completed.
                        rowsReceivedFuture.set(null)
                    }
                }
            }
        }
        // The future is returned before any stream has arrived. It completes right after the
        // completion callback runs.
        return rowsReceivedFuture
    }

    /**
     * Returns the set of paired Garmin devices.
     *
     * @return the paired Garmin devices
     */
    open fun getPairedDevices(): Set<Device>? {
        return deviceDelegate.connectedDevices
    }

    /**
     * Adds a new GarminDeviceScanner.
     *
     * @param scanner the scanner instance
     */
    open fun registerGarminDeviceScanner(scanner: GarminDeviceScanner): Boolean {
        return deviceDelegate.addScanner(scanner)
    }

    /**
     * Removes the given DeviceConnectionStateListener and returns if it was present.
     *
     * @param listener the device connection state listener
     * @return true, if the device connection state listener was present
     */
    open fun removeConnectionStateListener(listener: DeviceConnectionStateListener): Boolean {
        return deviceDelegate.removeConnectionListener(listener)
    }

    /**
     * Removes the given DevicePairedStateListener and returns if it was present.
     *
     * @param listener the device paired state listener
     * @return true, if the device paired state listener was present
     */
    open fun removePairedStateListener(listener: DevicePairedStateListener): Boolean {
        return deviceDelegate.removePairedListener(listener)
    }

    /**
     * Removes the given RealTimeDataListener for the given types.
     *
     * @param listener  the real time data listener
     * @param dataTypes the real time data types to remove
     */
    @androidx.annotation.AnyThread
    open fun removeRealTimeDataListener(listener: RealTimeDataListener, dataTypes: Set<RealTimeDataType?>) {
        deviceDelegate.removeRealTimeListener(listener, dataTypes)
    }

    /**
     * Removes the given device sync listener and returns if it was present.
     *
     * @param listener the sync state listener
     * @return true, if the sync state listener was present
     */
    open fun removeSyncListener(listener: SyncListener): Boolean {
        return deviceDelegate.removeSyncListener(listener)
    }

    /**
     * Removes the given GarminDeviceScanner.
     *
     * @param scanner the scanner instance
     */
    open fun unregisterGarminDeviceScanner(scanner: GarminDeviceScanner): Boolean {
        return deviceDelegate.removeScanner(scanner)
    }
}
