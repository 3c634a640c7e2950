/*
 * Stores batches of sensor samples in the local database and reads them back to track uploads.
 * Each insert method finds the session's latest active completion, picks a data type from the
 * session kind and the first sample's class, builds a DataBatch, and writes it on the IO
 * dispatcher. If either lookup fails, the call returns without writing anything. The other methods
 * wrap queries on db.projectDescription: the observe methods return Flows that run again when the
 * queried tables change, while the suspend methods run once on Dispatchers.IO.
 */
package repository

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOne
import app.completion2.findLatestActive
import app.model.CompletionDuration
import app.model.DataBatch
import app.model.SensorSample
import app.model.SensorType as StreamDataType
import app.model.StreamSession
import app.model.Task
import app.model.TaskIteration
import app.tasks2.LocalDatabase
import app.tasks2.LocalStreamDataChunk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class StreamDataRepository(
    private val db: LocalDatabase,
) {
    suspend fun insertStreamDataToDb(
        deviceModel: String,
        deviceSerial: String,
        streamSession: StreamSession,
        samples: List<SensorSample>,
    ) {
        // Without an active completion the samples are dropped silently, and the caller gets no
        // signal.
        val completion = streamSession.completions.findLatestActive() ?: return
        // A null record means the session kind and sample class have no matching data type, which
        // also ends the call without a write.
        val record = createStreamRecord(
            completion,
            deviceModel,
            deviceSerial,
            streamSession,
            samples,
        ) ?: return
        insertRecord(record)
    }

    suspend fun insertLogDataToDb(
        deviceModel: String,
        deviceSerial: String,
        streamSession: StreamSession,
        data: List<SensorSample>,
    ) {
        // Same early return as the stream path: samples are dropped when no completion is active.
        val completion = streamSession.completions.findLatestActive() ?: return
        val record = createLogRecord(
            completion,
            deviceModel,
            deviceSerial,
            streamSession,
            data,
        ) ?: return
        insertRecord(record)
    }

    private suspend fun insertRecord(record: DataBatch) {
        // The generated insert is a blocking call, so it is moved off the caller's dispatcher.
        withContext(Dispatchers.IO) {
            // The arguments are positional, so their order has to match the parameters of
            // insertDataChunk.
            db.projectDescription.insertDataChunk(
                record.startTime, record.clock, record.offsetMillis, record.taskId, record.deviceModel,
                record.deviceSerial, record.dataType, record.firstTimestamp, record.duration,
                record.taskCompletionId, record.json,
            )
        }
    }

    private fun createLogRecord(
        completion: TaskIteration,
        deviceModel: String,
        deviceSerial: String,
        taskStreamData: StreamSession,
        data: List<SensorSample>,
    ): DataBatch? {
        // Only StopWatchElnoroLogData sessions get a log type. The whole batch is typed by data[0]
        // alone, so an empty list throws here, and a list that starts with an RRI sample becomes
        // MOVESENESE_LOG_RRI even if later samples differ.
        val streamDataType = when (taskStreamData) {
            is Task.StopWatchElnoroLogData -> when (data[0]) {
                is SensorSample.RriSample -> StreamDataType.MOVESENESE_LOG_RRI
                is SensorSample.AccSample -> StreamDataType.MOVESENESE_LOG_ACC
                else -> null
            }
            else -> null
        }
        // A null type yields no batch, which the insert method treats as nothing to store.
        return streamDataType?.let { dataType ->
            DataBatch(
                dataType = dataType,
                deviceModel = deviceModel,
                deviceSerial = deviceSerial,
                taskId = taskStreamData.id,
                taskCompletionId = completion.id,
                dataList = data,
            )
        }
    }

    private fun createStreamRecord(
        completion: TaskIteration,
        deviceModel: String,
        deviceSerial: String,
        taskStreamData: StreamSession,
        data: List<SensorSample>,
    ): DataBatch? {
        val streamDataType =
            when {
                // Log sessions are accepted here too, so a log session passed to
                // insertStreamDataToDb gets a stream type, not a log type. As above, data[0]
                // decides the type and fails on an empty list.
                taskStreamData is Task.StopWatchElnoroStreamData ||
                        taskStreamData is Task.StopWatchElnoroLogData -> when (data[0]) {
                    is SensorSample.AccSample -> StreamDataType.MOVESENESE_STREAM_ACC
                    is SensorSample.RriSample -> StreamDataType.MOVESENESE_STREAM_RRI
                    is SensorSample.BbiSample -> StreamDataType.MOVESENESE_STREAM_BBI
                    is SensorSample.GyroSample -> StreamDataType.MOVESENESE_STREAM_GYRO
                    is SensorSample.MagnetoSample -> StreamDataType.MOVESENESE_STREAM_MAGNETO
                    is SensorSample.ImuSample -> StreamDataType.MOVESENESE_STREAM_IMU
                    is SensorSample.EcgSample -> StreamDataType.MOVESENESE_STREAM_ECG
                    else -> null
                }
                // Garmin sessions map only accelerometer samples; any other first sample gives
                // null.
                taskStreamData is Task.StopWatchGarminStreamAcc -> when (data[0]) {
                    is SensorSample.AccSample -> StreamDataType.GARMIN_STREAM_ACC
                    else -> null
                }
                else -> null
            }
        return streamDataType?.let { dataType ->
            DataBatch(
                dataType = dataType,
                deviceModel = deviceModel,
                deviceSerial = deviceSerial,
                taskId = taskStreamData.id,
                taskCompletionId = completion.id,
                dataList = data,
            )
        }
    }

    /**
     * Emits how many of the not-uploaded ids also appear in idList, and recounts on every
     * emission. For example, not-uploaded [1, 2, 5] and idList [2, 5, 9] give 2. The count follows
     * the not-uploaded ids, so duplicates in idList do not raise it.
     */
    fun observeNotUploadedDataCountInIdList(idList: List<Long>): Flow<Long> {
        val notUploadedIds = observeNotUploadedDataIdList()
        return notUploadedIds.map { ids -> ids.count { it in idList }.toLong() }
    }

    private fun observeNotUploadedDataIdList(): Flow<List<Long>> =
        db.projectDescription.fetchNotUploadedDataIdList().asFlow().mapToList(Dispatchers.IO)

    /**
     * mapToOne expects the size query to return exactly one row each time it runs.
     */
    fun observeNotUploadedDataSize(): Flow<Long> =
        db.projectDescription.getNotUploadDataSize().asFlow().mapToOne(Dispatchers.IO)

    suspend fun setDataUploaded(dataId: Long) {
        withContext(Dispatchers.IO) {
            db.projectDescription.markUploaded(dataId)
        }
    }

    suspend fun deleteById(dataId: Long) {
        withContext(Dispatchers.IO) {
            db.projectDescription.deleteById(dataId)
        }
    }

    /**
     * Removes every chunk stored under this completion id, uploaded or not.
     */
    suspend fun deleteByCompletionId(completionId: String) {
        withContext(Dispatchers.IO) {
            db.projectDescription.deleteByTaskCompletionId(completionId)
        }
    }

    suspend fun deleteAllRecords() {
        withContext(Dispatchers.IO) {
            db.projectDescription.deleteAll()
        }
    }

    suspend fun deleteAllUploaded() {
        withContext(Dispatchers.IO) {
            db.projectDescription.deleteUploaded()
        }
    }

    /**
     * Ids with no stored row are simply absent from the result.
     */
    suspend fun fetchRawLogDataListByIdList(idList: List<Long>): List<LocalStreamDataChunk> =
        withContext(Dispatchers.IO) {
            db.projectDescription.fetchDataWithIdList(idList).executeAsList()
        }

    suspend fun getNotUploadDataList(id: Long): List<LocalStreamDataChunk> =
        withContext(Dispatchers.IO) {
            db.projectDescription.fetchNotUploadedDataList(id).executeAsList()
        }

    /**
     * One-shot version of observeNotUploadedDataSize, running the same query once.
     */
    suspend fun getNotUploadedDataSize(): Long =
        withContext(Dispatchers.IO) {
            db.projectDescription.getNotUploadDataSize().executeAsOne()
        }

    suspend fun getNotUploadDataSizeInDataTypeList(dataTypeList: List<StreamDataType>): Long =
        withContext(Dispatchers.IO) {
            db.projectDescription.countNotUploadedDataInDataTypeList(dataTypeList).executeAsOne()
        }

    suspend fun getDurationListOfCompletion(completionId: String): List<CompletionDuration> =
        withContext(Dispatchers.IO) {
            db.projectDescription.getDurationInfoByCompletionId(completionId).executeAsList()
        }

    /**
     * One-shot version of observeNotUploadedDataCountInIdList, counting the same way.
     */
    suspend fun fetchNotUploadedDataCountInIdList(idList: List<Long>): Long =
        withContext(Dispatchers.IO) {
            fetchNotUploadedDataIdList().count { it in idList }.toLong()
        }

    suspend fun fetchNotUploadedDataIdList(): List<Long> =
        withContext(Dispatchers.IO) {
            db.projectDescription.fetchNotUploadedDataIdList().executeAsList()
        }

    suspend fun setLogDataListUploaded(list: List<Long>) {
        withContext(Dispatchers.IO) {
            // Marks every id in one transaction.
            db.projectDescription.transaction {
                // If any markUploaded throws, the transaction rolls back, so no id in the list
                // stays marked.
                list.forEach { db.projectDescription.markUploaded(it) }
            }
        }
    }
}
