/*
 * Exports device data from the Exporter in fixed chunks, hands each chunk to the log-data use
 * case, and writes SDK events and configuration into the same query log as JSON entries.
 * startQuery is the entry point. It returns at once if the shared sync state already shows a
 * query, re-exports the logged ranges that are not yet verified, and then exports the new range
 * from the end of the latest logged query up to the device's latest instant, or up to now when
 * forced. Progress lives in the AppStateHolder's queryProgress: the total is set before any chunk
 * runs, and each chunk or re-query adds one. After new data is saved, the newest log end time is
 * kept in Preferences as lastQueryEnd, which only moves forward.
 */
package app.elnoro.stream

import app.completion2.GarminLogDataUseCase
import app.completion2.GarminTaskUseCase

import app.garmin2.Exporter

import app.model.GarminLoggingStatus
import app.model.GarminLoggingStatusChange
import app.model.InitStatus
import app.model.LoadEvent
import app.model.SDKEventLog
import app.model.SyncStatus

import app.tasks2.LocalGarminQueryLog

import app.util2.AppStateHolder
import app.util2.Preferences

import com.ralvilin.service.QueryProgress

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

import logging.AppLogger

class ShareGarminQueryService(private val preference: Preferences,
                              val garminTaskUseCase: GarminTaskUseCase,
                              private val garminQueryService: Exporter,
                              private val garminLogDataUseCase: GarminLogDataUseCase,
                              private val runtimeShareValueManager: AppStateHolder) {
    companion object {
        /**
         * CHUNK_SECONDS is 900. It sets the length of each export chunk, the chunk count in the
         * progress total, and the boundary check before finalizeChunk.
         */
        const val MINUTE_STEP = 15
        const val CHUNK_SECONDS = MINUTE_STEP * 60
    }

    suspend fun saveQueryString(output: String) {
        // Start and end are both set to the current second, so the entry marks a point in time
        // rather than a range.
        val now = Clock.System.now().epochSeconds
        garminLogDataUseCase.saveQueryData(garminTaskUseCase.getDeviceModel(), now, now, output)
    }

    /**
     * Serialized with the default Json and stored as a point-in-time entry, like saveQueryString.
     */
    suspend fun saveQueryRecord(output: GarminLoggingStatusChange) {
        val now = Clock.System.now().epochSeconds
        garminLogDataUseCase.saveQueryData(garminTaskUseCase.getDeviceModel(), now, now, Json.encodeToString(output))
    }

    /** The logging configuration applied to the device goes to the query log. */
    suspend fun saveLoggingStatus(output: GarminLoggingStatus) {
        val now = Clock.System.now().epochSeconds
        garminLogDataUseCase.saveQueryData(garminTaskUseCase.getDeviceModel(), now, now, Json.encodeToString(output))
    }

    suspend fun saveDeviceQuery(status: InitStatus) {
        // ignoreUnknownKeys only affects decoding, so the encoded text is the same as the default
        // Json would produce.
        val json = Json { ignoreUnknownKeys = true }
        val output = SDKEventLog(status.getName())
        saveQueryString(json.encodeToString(output))
    }

    /**
     * The device's sync events go to the query log like the SDK's own events; a failure keeps its
     * error.
     */
    suspend fun handleEvent(event: LoadEvent) {
        // A class without a simple name, such as an anonymous one, is logged as an empty name.
        val name = if (event is LoadEvent.DidFail) "DidFail: ${event.error}" else event::class.simpleName.orEmpty()
        saveQueryString(Json.encodeToString(SDKEventLog(name)))
    }

    suspend fun deleteLegacyData() {
        // Returns without calling the exporter when no unverified query exists. Otherwise the
        // range ends just before that query's start, because until excludes its end, and the
        // result is only logged.
        val oldestNotVerifiedQuery = garminLogDataUseCase.findOldestNotVerifiedQuery() ?: return
        AppLogger.info("oldestNotVerifiedQuery: $oldestNotVerifiedQuery")
        val deleteResult =
            garminQueryService.canExport(1577836800 until oldestNotVerifiedQuery.query_start_time)
        AppLogger.info("deleteResult: $deleteResult")
    }

    private suspend fun executeNewChunkQuery(
        queryStartSeconds: Long,
        queryEndSeconds: Long,
        updateQueryLog: Boolean,
        specificTimeZone: TimeZone? = null
    ) {
        AppLogger.info("execute new chunk query from $queryStartSeconds to $queryEndSeconds")
        // LongRange includes both of its ends.
        val chunkData = garminQueryService.export(LongRange(queryStartSeconds, queryEndSeconds))
        garminLogDataUseCase.saveChunkData(
            garminTaskUseCase.getDeviceModel(), queryStartSeconds, queryEndSeconds, chunkData, updateQueryLog, specificTimeZone
        )
        // Each chunk counts as one step of progress, whatever it returned.
        advanceQueryProgress(1)
    }

    private suspend fun fetchNewQueryPeriod(forceQuery: Boolean): Pair<Long, Long>? {
        val startEpochSeconds: Long
        // When forced, the end is the current time. Otherwise the end is the device's latest
        // instant, and if that is null no new period exists and fetchNewQueryStart is not called.
        val queryEndSeconds = if (forceQuery) {
            startEpochSeconds = fetchNewQueryStart()
            val queryEndSeconds = Clock.System.now().epochSeconds
            queryEndSeconds
        } else {
            val latestInstant = garminTaskUseCase.getLatestInstant() ?: return null
            val queryEndSeconds = latestInstant.epochSeconds
            startEpochSeconds = fetchNewQueryStart()
            queryEndSeconds
        }
        return Pair(startEpochSeconds, queryEndSeconds)
    }

    /**
     * Resumes from the end of the latest logged query. With no log, it falls back to the use
     * case's start seconds.
     */
    private suspend fun fetchNewQueryStart(): Long {
        val latestQuery = garminLogDataUseCase.findLatestQuery()
        val startEpochSeconds =
            if (latestQuery != null) {
                latestQuery.query_end_time
            } else this.garminTaskUseCase.getStartEpochSeconds()
        return startEpochSeconds
    }

    /**
     * Floors to the quarter hour on the local clock of the system zone and drops seconds and
     * nanoseconds. For example, 10:47:30 local becomes 10:45:00.
     */
    private fun alignToQuarterHour(queryStartSeconds: Long): Long {
        val instant = Instant.fromEpochSeconds(queryStartSeconds)
        val zone = TimeZone.currentSystemDefault()
        val dateTime = instant.toLocalDateTime(zone)
        val flooredMinute = (dateTime.minute / MINUTE_STEP) * MINUTE_STEP
        val alignedStart = LocalDateTime(
            dateTime.year,
            dateTime.monthNumber,
            dateTime.dayOfMonth,
            dateTime.hour,
            flooredMinute,
            0,
            0
        ).toInstant(TimeZone.currentSystemDefault())
        return alignedStart.epochSeconds
    }

    private fun updateQueryProgress(localGarminQueryLogs: Long, queryPeriod: Pair<Long, Long>?) {
        if (queryPeriod != null) {
            // Counts chunks from the unaligned start with integer division plus one. For example,
            // a 3600-second span gives 3600/900 + 1 = 5, added to the re-query count. With no
            // period and no logs, progress is left as it was.
            val period = ((queryPeriod.second - queryPeriod.first) / CHUNK_SECONDS).toInt() + 1
            val totalQueries = localGarminQueryLogs + period
            runtimeShareValueManager.queryProgress.value = QueryProgress(0, totalQueries.toLong())
        } else if (localGarminQueryLogs > 0)
            runtimeShareValueManager.queryProgress.value = QueryProgress(0, localGarminQueryLogs.toLong())
    }

    /**
     * Read from the shared sync state; startQuery does nothing while it is true.
     */
    private val isQuerying: Boolean
        get() = runtimeShareValueManager.syncState.value == SyncStatus.Querying

    suspend fun queryNewDataPeriod(queryStartSeconds: Long, queryEndSeconds: Long, updateQueryLog: Boolean) {
        AppLogger.info("queryPeriod: $queryStartSeconds to $queryEndSeconds")
        // The first chunk starts at the aligned time, so it can begin before queryStartSeconds.
        val alignedStart = alignToQuarterHour(queryStartSeconds)
        // Only the first chunk gets this time zone; later chunks pass null.
        val specificTimeZone = garminLogDataUseCase.fetchAttachment(alignedStart)
        var chunkStart = alignedStart
        var chunkEnd = minOf(chunkStart + CHUNK_SECONDS, queryEndSeconds)
        executeNewChunkQuery(chunkStart, chunkEnd, updateQueryLog, specificTimeZone)
        // Example: start 10:47 and end 11:20 give the chunks 10:45–11:00, 11:00–11:15 and
        // 11:15–11:20. The last chunk is cut at queryEndSeconds.
        while (chunkEnd < queryEndSeconds) {
            chunkStart = chunkEnd
            chunkEnd = minOf(chunkStart + CHUNK_SECONDS, queryEndSeconds)
            executeNewChunkQuery(chunkStart, chunkEnd, updateQueryLog)
        }
        // finalizeChunk runs only when the query log is being updated and the last chunk does not
        // end on a 900-second epoch boundary, which means a partial chunk.
        if (updateQueryLog && chunkEnd % CHUNK_SECONDS != 0L) garminLogDataUseCase.finalizeChunk()

        // update lastQueryEnd
        val maxTime = garminLogDataUseCase.findLatestLogData()
        var lastQueryEnd = maxTime?.end_date?.toLong()
        if (lastQueryEnd != null) {
            // in case ms time
            if (lastQueryEnd >= 10_000_000_000L) lastQueryEnd = lastQueryEnd / 1000
            if (preference.lastQueryEnd == null) preference.lastQueryEnd = lastQueryEnd
            else {
                // Copying the value into a local allows the null check and the comparison to use
                // the same value.
                val savedLastQueryEnd = preference.lastQueryEnd
                if (savedLastQueryEnd != null && lastQueryEnd > savedLastQueryEnd) {
                    preference.lastQueryEnd = lastQueryEnd
                }
            }
        }
    }

    private suspend fun queryNotVerifiedChunk(updateQueryLog: Boolean) {
        AppLogger.info("queryNotVerifiedChunk")
        // Re-queries run one after another, in the order the use case returns them.
        garminLogDataUseCase.findNotVerifiedQueries().forEach { reQuery(it, updateQueryLog) }
    }

    private suspend fun reQuery(lastQueryLog: LocalGarminQueryLog, updateQueryLog: Boolean) {
        AppLogger.info("execute re-query from ${lastQueryLog.query_start_time} to ${lastQueryLog.query_end_time}")
        val deviceModel = garminTaskUseCase.getDeviceModel()
        val chunkData =
            garminQueryService.export(LongRange(lastQueryLog.query_start_time, lastQueryLog.query_end_time))
        // The use case decides from the fresh export whether the logged query should be dropped.
        // When it should not, progress still advances before the early return.
        val deleteQuery = garminLogDataUseCase.shouldDeleteQuery(deviceModel, lastQueryLog, chunkData, updateQueryLog)
        if (!deleteQuery) {
            advanceQueryProgress(1)
            return
        }
        // The end is reduced by one, so the range stops just before query_end_time. The result is
        // only logged.
        val deleteResult = garminQueryService.canExport(
            LongRange(lastQueryLog.query_start_time, lastQueryLog.query_end_time - 1)
        )
        AppLogger.info("deleteResult: $deleteResult")
        advanceQueryProgress(1)
    }

    suspend fun startQuery(forceQuery: Boolean = false) {
        // Re-entry guard: a call made while a query is running returns without any work.
        if (isQuerying) return
        garminTaskUseCase.setQuerying(true)
        try {
            // The returned count is the number of re-queries expected, and it is used for the
            // progress total.
            val localGarminQueryLogs = garminLogDataUseCase.prepareQuery()

            // The period is computed before the progress is set, so the total can include the new
            // chunks.
            val queryPeriod = fetchNewQueryPeriod(forceQuery)

            updateQueryProgress(localGarminQueryLogs, queryPeriod)
            // Forced queries pass false to every save and re-query, and they also skip
            // finalizeChunk.
            val updateQueryLog = !forceQuery

            if (localGarminQueryLogs > 0) queryNotVerifiedChunk(updateQueryLog)

            // finishQuery runs after the unverified chunks are re-queried and before any new range
            // is exported.
            garminLogDataUseCase.finishQuery()

            if (queryPeriod != null) queryNewDataPeriod(queryPeriod.first, queryPeriod.second, updateQueryLog)
        } finally {
            // Runs even when an export or save throws, so later startQuery calls are not blocked.
            garminTaskUseCase.setQuerying(false)
        }
    }

    /**
     * Adds value to executed. When progress is null, it logs an error with an exception instead of
     * throwing, so the query keeps going.
     */
    private fun advanceQueryProgress(value: Int) {
        val state = runtimeShareValueManager.queryProgress.value
        if (state != null) runtimeShareValueManager.queryProgress.value =
            state.copy(executed = state.executed + value)
        else AppLogger.error(
            "query progress is null after started, shouldn't happen",
            IllegalStateException("query progress is null after started, shouldn't happen")
        )
    }
}
