/*
 * Turns wrist-device log chunks into stored records and tracks their checking and upload.
 * buildRecords makes one SensorRecord per log type with samples; saveChunkData stores them, can
 * insert a query log row pointing at each record id, and writes a query event with per-type sample
 * counts. A later re-query of the same period goes through shouldDeleteQuery, which compares it
 * with the stored records and either marks the log and records verified or saves the changed types
 * and repoints the log. The upload methods list records and query events not yet uploaded and mark
 * them sent, and finishQuery and updateDeviceInfo prune what is verified and uploaded.
 */
package app.completion2

import app.logdata.LogDataList
import app.model.AccLogType
import app.model.Actigraphy2LogType
import app.model.Actigraphy3LogType
import app.model.ActigraphyLogType
import app.model.BbiLogType
import app.model.EnhancedBBILogType
import app.model.GarminEventType
import app.model.GarminQueryResult
import app.model.HrLogType
import app.model.LogDataType
import app.model.PulseOxLogType
import app.model.RawGarminLogData
import app.model.RespirationLogType
import app.model.SensorRecord
import app.model.StepLogType
import app.model.StressLogType
import app.model.TemperatureLogType
import app.model.ZeroCrossingLogType
import app.tasks2.LocalGarminLogData
import app.tasks2.LocalGarminQueryEvent
import app.tasks2.LocalGarminQueryLog
import app.util2.FlagProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import repository.GarminLogDataRepository
import repository.GarminQueryEventRepository
import repository.GarminQueryLogRepository

/**
 * The wrist device's logged data: each query chunk is stored as one record per log type, logged in
 * localGarminQueryLog and re-queried until a second query returns what is stored (then the
 * device's copy may be deleted), and the records and query events are handed out for upload.
 */
class GarminLogDataUseCase(
    private val appStatusGetter: FlagProvider,
    private val garminQueryLogRepository: GarminQueryLogRepository,
    private val garminLogDataRepository: GarminLogDataRepository,
    private val garminQueryEventRepository: GarminQueryEventRepository,
) {
    // Query log

    suspend fun saveQueryData(deviceModel: String, queryStartTime: Long, queryEndTime: Long, data: String) =
        garminQueryEventRepository.insertStringEvent(deviceModel, queryStartTime, queryEndTime, data)

    /** Everything logged before this query's start is verified. */
    suspend fun findOldestNotVerifiedQuery(): LocalGarminQueryLog? =
        garminQueryLogRepository.getNotCompleteQueries().minByOrNull { it.query_start_time }

    suspend fun findLatestQuery(): LocalGarminQueryLog? = garminQueryLogRepository.getLatest()

    /**
     * Returns the unverified logs in the repository's order; unlike findOldestNotVerifiedQuery it
     * does not sort by start time.
     */
    suspend fun findNotVerifiedQueries(): List<LocalGarminQueryLog> = garminQueryLogRepository.getNotCompleteQueries()

    /** The time zone stored with the query that started at [queryStartTime], if any. */
    suspend fun fetchAttachment(queryStartTime: Long): TimeZone? =
        garminQueryLogRepository.getTimeZoneByQueryStartTime(queryStartTime)

    suspend fun findLatestLogData(): LocalGarminLogData? = garminLogDataRepository.getLatestLogData()

    /** The number of logged queries still to verify. */
    suspend fun prepareQuery(): Long = garminQueryLogRepository.countNotCompleteQueries()

    /**
     * Query logs are pruned before log data. Which rows count as verified or uploaded is decided
     * by the repository calls.
     */
    suspend fun finishQuery() {
        garminQueryLogRepository.deleteAllVerifiedQueriesExceptLastOne()
        garminLogDataRepository.deleteAllVerifiedAndUploadedLogData()
    }

    /**
     * The latest query ended off the quarter-hour grid: its end is moved up to the next grid line,
     * so its re-query covers the whole quarter hour and new queries resume on the grid.
     */
    suspend fun finalizeChunk() {
        // With no logged query there is nothing to align, so the call does nothing.
        val latest = garminQueryLogRepository.getLatest() ?: return
        val end = latest.query_end_time
        // An end already on the grid is left alone. For example, 1800 is 2 × 900.
        if (end % CHUNK_SECONDS == 0L) return
        // Rounds up to the next multiple of CHUNK_SECONDS using integer division. For example, an
        // end of 1000 gives (1000 / 900 + 1) × 900 = 1800. Only the latest log row is changed.
        garminQueryLogRepository.update(latest.copy(query_end_time = (end / CHUNK_SECONDS + 1) * CHUNK_SECONDS))
    }

    /** Stores one chunk's data, and logs the query when [updateQueryLog]. */
    suspend fun saveChunkData(
        deviceModel: String,
        queryStartTime: Long,
        queryEndTime: Long,
        chunkData: LogDataList,
        updateQueryLog: Boolean,
        timeZone: TimeZone? = null,
    ) {
        // The records are built once, so the same record ids go into the data rows, the query log
        // and the event sizes.
        val records = buildRecords(deviceModel, chunkData, timeZone)
        // Each record is saved before the query log is inserted, so the ids written into the log
        // already name stored rows.
        records.values.forEach { garminLogDataRepository.save(it) }
        if (updateQueryLog) {
            // A log type with no samples has no key in records, so ids[type] is null and that
            // column of the log stays empty.
            val ids = records.mapValues { it.value.id }
            garminQueryLogRepository.insertLog(
                timezone = timeZone,
                queryStartTime = queryStartTime,
                queryEndTime = queryEndTime,
                accDataId2 = ids[LogDataType.Acc],
                bbiDataId = ids[LogDataType.BBI],
                hrDataId = ids[LogDataType.HR],
                stepDataId = ids[LogDataType.Step],
                stressDataId = ids[LogDataType.Stress],
                pulseOxDataId = ids[LogDataType.PulseOx],
                respirationDataId = ids[LogDataType.Respiration],
                zerocrossingDataId = ids[LogDataType.ZeroCrossing],
                actigraphyDataId2 = ids[LogDataType.Actigraphy],
                actigraphy2DataId2 = ids[LogDataType.Actigraphy2],
                actigraphy3DataId2 = ids[LogDataType.Actigraphy3],
                enhancedBbiDataId = ids[LogDataType.EnhancedBBI],
                temperatureDataId = ids[LogDataType.Temperature],
            )
        }
        // The event is written whether or not the log was updated, and it is flagged as a first
        // query rather than a verify query.
        saveQueryEvent(deviceModel, queryStartTime, queryEndTime, records, isVerifyQuery = false)
    }

    /**
     * Compares a re-query of [queryLog]'s period with what is stored. A type with more or other
     * samples than stored is saved anew (and, when [updateQueryLog], the log points at it), and the
     * log stays unverified for the next run. When nothing changed, the log and its records are
     * marked verified and true is returned: the device's copy of the period may be deleted.
     */
    suspend fun shouldDeleteQuery(
        deviceModel: String,
        queryLog: LocalGarminQueryLog,
        chunkData: LogDataList,
        updateQueryLog: Boolean,
    ): Boolean {
        // The records are rebuilt with the time zone stored on the log, so they are built the same
        // way as the stored ones and their JSON can be compared.
        val records = buildRecords(deviceModel, chunkData, queryLog.timezone)
        // Holds one entry for every log type; the value is null where the log points at no record.
        val storedIds = queryLog.dataIds()
        // Only types present in the re-query are checked. A type stored before but absent now is
        // not counted as changed.
        val changed = records.filter { (type, record) ->
            val stored = garminQueryLogRepository.getLogDataById(storedIds[type])
            // A type counts as changed when no stored row comes back for its id, or when the
            // sample count or JSON differ. For example, 120 stored HR samples against 125
            // re-queried ones makes HR changed.
            stored == null || stored.data_size != record.sampleCount.toLong() || stored.data_json != record.json
        }
        // Changed types are saved as new records even when updateQueryLog is false.
        changed.values.forEach { garminLogDataRepository.save(it) }
        // The verify query's event carries the re-query's sizes for every type, not only the
        // changed ones.
        saveQueryEvent(deviceModel, queryLog.query_start_time, queryLog.query_end_time, records, isVerifyQuery = true)
        // Without updateQueryLog nothing is marked verified or repointed; the result only reports
        // whether the data matched.
        if (!updateQueryLog) return changed.isEmpty()
        if (changed.isEmpty()) {
            // filterNotNull skips the types the log never had a record for.
            garminLogDataRepository.setBatchLogDataVerified(storedIds.values.filterNotNull())
            garminQueryLogRepository.setQueryVerified(queryLog.id)
            return true
        }
        // In Map plus, the right side wins. Changed types take their new record ids, and all other
        // types keep their stored ids or nulls.
        val ids = storedIds + changed.mapValues { it.value.id }
        // query_times counts the re-queries. The log stays unverified, so
        // findOldestNotVerifiedQuery can return it again.
        garminQueryLogRepository.update(
            queryLog.copy(
                query_times = queryLog.query_times + 1,
                acc_data_id = ids[LogDataType.Acc],
                bbi_data_id = ids[LogDataType.BBI],
                hr_data_id = ids[LogDataType.HR],
                step_data_id = ids[LogDataType.Step],
                stress_data_id = ids[LogDataType.Stress],
                pulseOx_data_id = ids[LogDataType.PulseOx],
                respiration_data_id = ids[LogDataType.Respiration],
                zerocrossing_data_id = ids[LogDataType.ZeroCrossing],
                actigraphy_data_id = ids[LogDataType.Actigraphy],
                actigraphy2_data_id = ids[LogDataType.Actigraphy2],
                actigraphy3_data_id = ids[LogDataType.Actigraphy3],
                enhanced_bbi_data_id = ids[LogDataType.EnhancedBBI],
                temperature_data_id = ids[LogDataType.Temperature],
            )
        )
        // False means the data still differed, so the device's copy of the period is kept.
        return false
    }

    // Upload

    suspend fun fetchNotUploadedDataIdList(): List<String> = garminLogDataRepository.fetchNotUploadedDataIdList()

    suspend fun getLogDataList(idList: List<String>): List<RawGarminLogData> =
        garminLogDataRepository.fetchRawLogDataListByIdList(idList)

    /**
     * Reads the same repository count as getPendingDataCount.
     */
    suspend fun unUploadedCompletionCount(): Long = garminLogDataRepository.getNotUploadedDataSize()

    suspend fun getPendingDataCount(): Long = garminLogDataRepository.getNotUploadedDataSize()

    /** How many of these ids are still not uploaded; emits again whenever the table changes. */
    fun observeNotUploadedCountInIdList(idList: Set<String>): Flow<Long> =
        garminLogDataRepository.observeNotUploadedCountInIdList(idList)

    suspend fun markUploaded(id: String) = garminLogDataRepository.setLogDataUploaded(id)

    suspend fun markAllUploaded(ids: List<String>) = garminLogDataRepository.setLogDataListUploaded(ids)

    /** After an upload: drops the records that are both verified and uploaded. */
    suspend fun updateDeviceInfo() = garminLogDataRepository.deleteAllVerifiedAndUploadedLogData()

    /**
     * Returns only the ids of query events not yet uploaded; submitQueryEvents then loads those
     * events.
     */
    suspend fun fetchUnUploadedCompletions(): List<Long> = garminQueryEventRepository.getNotUploadedEventIdList()

    suspend fun submitQueryEvents(eventIds: List<Long>): List<LocalGarminQueryEvent> =
        garminQueryEventRepository.getNotUploadedEventByIdList(eventIds)

    /**
     * Each event id is marked with its own repository call, in list order.
     */
    suspend fun markQueryEventsUploaded(eventIds: List<Long>) =
        eventIds.forEach { garminQueryEventRepository.setLogDataUploaded(it) }

    /**
     * Records one sync result: the per-type sample counts, the current time in epoch milliseconds,
     * and the flags from appStatusGetter.
     */
    private suspend fun saveQueryEvent(
        deviceModel: String,
        queryStartTime: Long,
        queryEndTime: Long,
        records: Map<LogDataType, SensorRecord>,
        isVerifyQuery: Boolean,
    ) {
        // A type missing from records reports a size of 0.
        fun size(type: LogDataType) = records[type]?.sampleCount ?: 0
        // The time zone is not part of the event; only the device model and the query period
        // identify it.
        garminQueryEventRepository.insertEvent(
            deviceModel, queryStartTime, queryEndTime,
            GarminQueryResult(
                timestamp = Clock.System.now().toEpochMilliseconds(),
                stepSize = size(LogDataType.Step),
                bbiSize = size(LogDataType.BBI),
                enhancedBbiSize = size(LogDataType.EnhancedBBI),
                hrSize = size(LogDataType.HR),
                stressSize = size(LogDataType.Stress),
                pulseOxSize = size(LogDataType.PulseOx),
                respSize = size(LogDataType.Respiration),
                zeroSize = size(LogDataType.ZeroCrossing),
                accSize = size(LogDataType.Acc),
                actSize = size(LogDataType.Actigraphy),
                act2Size = size(LogDataType.Actigraphy2),
                act3Size = size(LogDataType.Actigraphy3),
                tempSize = size(LogDataType.Temperature),
                eventType = GarminEventType.SyncResult,
                appStatus = appStatusGetter.createFlags(),
            ),
            isVerifyQuery,
        )
    }

    /** One record per log type that has samples in [data]. */
    private fun buildRecords(deviceModel: String, data: LogDataList, timeZone: TimeZone?): Map<LogDataType, SensorRecord> =
        buildMap {
            // Every line follows the same pattern: an empty list adds no key, so the map holds
            // only the types that have samples. That absence is what leaves ids null in
            // saveChunkData and sizes 0 in saveQueryEvent.
            data.getData(AccLogType.INSTANCE).ifNotEmpty { put(LogDataType.Acc, SensorRecord.AccSummary(deviceModel, it, timeZone)) }
            data.getData(BbiLogType.INSTANCE).ifNotEmpty { put(LogDataType.BBI, SensorRecord.BbiSummary(deviceModel, it, timeZone)) }
            data.getData(EnhancedBBILogType).ifNotEmpty { put(LogDataType.EnhancedBBI, SensorRecord.EnhancedBbiSummary(deviceModel, it, timeZone)) }
            data.getData(HrLogType).ifNotEmpty { put(LogDataType.HR, SensorRecord.HeartRateSummary(deviceModel, it, timeZone)) }
            data.getData(StepLogType).ifNotEmpty { put(LogDataType.Step, SensorRecord.StepSummary(deviceModel, it, timeZone)) }
            data.getData(StressLogType.INSTANCE).ifNotEmpty { put(LogDataType.Stress, SensorRecord.StressSummary(deviceModel, it, timeZone)) }
            data.getData(PulseOxLogType.INSTANCE).ifNotEmpty { put(LogDataType.PulseOx, SensorRecord.PulseOxSummary(deviceModel, it, timeZone)) }
            data.getData(RespirationLogType.INSTANCE).ifNotEmpty { put(LogDataType.Respiration, SensorRecord.RespirationSummary(deviceModel, it, timeZone)) }
            data.getData(ZeroCrossingLogType.INSTANCE).ifNotEmpty { put(LogDataType.ZeroCrossing, SensorRecord.ZeroCrossingSummary(deviceModel, it, timeZone)) }
            data.getData(ActigraphyLogType.INSTANCE).ifNotEmpty { put(LogDataType.Actigraphy, SensorRecord.ActigraphySummary(deviceModel, it, timeZone)) }
            data.getData(Actigraphy2LogType.INSTANCE).ifNotEmpty { put(LogDataType.Actigraphy2, SensorRecord.ActigraphyTwoSummary(deviceModel, it, timeZone)) }
            data.getData(Actigraphy3LogType.INSTANCE).ifNotEmpty { put(LogDataType.Actigraphy3, SensorRecord.ActigraphyThreeSummary(deviceModel, it, timeZone)) }
            data.getData(TemperatureLogType).ifNotEmpty { put(LogDataType.Temperature, SensorRecord.TemperatureSummary(deviceModel, it, timeZone)) }
        }

    /**
     * Passes the same list to block only when it has at least one element.
     */
    private inline fun <T> List<T>.ifNotEmpty(block: (List<T>) -> Unit) {
        if (isNotEmpty()) block(this)
    }

    /**
     * Covers the same 13 log types as buildRecords, so every key of records also has a key here.
     */
    private fun LocalGarminQueryLog.dataIds(): Map<LogDataType, String?> = mapOf(
        LogDataType.Acc to acc_data_id,
        LogDataType.BBI to bbi_data_id,
        LogDataType.HR to hr_data_id,
        LogDataType.Step to step_data_id,
        LogDataType.Stress to stress_data_id,
        LogDataType.PulseOx to pulseOx_data_id,
        LogDataType.Respiration to respiration_data_id,
        LogDataType.ZeroCrossing to zerocrossing_data_id,
        LogDataType.Actigraphy to actigraphy_data_id,
        LogDataType.Actigraphy2 to actigraphy2_data_id,
        LogDataType.Actigraphy3 to actigraphy3_data_id,
        LogDataType.EnhancedBBI to enhanced_bbi_data_id,
        LogDataType.Temperature to temperature_data_id,
    )

    /**
     * 15 × 60 = 900. finalizeChunk aligns query ends to multiples of this value.
     */
    private companion object {
        /** The quarter-hour grid the queries are cut to. */
        const val CHUNK_SECONDS = 15 * 60L
    }
}
