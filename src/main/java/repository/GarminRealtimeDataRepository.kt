/*
 * Stores Garmin realtime sensor data rows in the local database and reads them back for upload.
 * Each method runs its query on the injected dispatcher. Rows arrive either as a ready payload or
 * as an accelerometer chunk that saveAcc wraps in a payload linked to the task's latest active
 * completion. The read side counts and lists rows not yet uploaded, and each row is then flagged
 * by id through setLogDataUploaded.
 */
package repository

import app.completion2.findLatestActive
import app.model.SensorData
import app.model.Task
import app.model.TaskDataPayload
import app.tasks2.LocalDatabase
import app.tasks2.LocalGarminRealtimeData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AppLogger
import app.model.CompletionDuration

/**
 * The dispatcher defaults to Dispatchers.IO. Every method switches to it through withContext, so
 * callers can invoke them from any coroutine context.
 */
open class GarminRealtimeDataRepository(
    private val db: LocalDatabase,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    // Basic CRUD Operations
    suspend fun insertData(payload: TaskDataPayload) = withContext(dispatcher) {
        db.garminRealtimeData.insert(
            create_date = payload.createdAt,
            create_timezone = payload.timezone,
            task_id = payload.taskId,
            device_model = payload.deviceModel,
            type = payload.dataType,
            data_start_time = payload.startTime,
            data_duration = payload.duration,
            task_complition_id = payload.taskCompletionId,
            data_json = payload.json,
        )
    }

    // Stores the chunk only when the task has an active completion
    suspend fun saveAcc(deviceModel: String, task: Task.StopWatchGarminStreamAcc, acc: List<SensorData.SensorSample>) = withContext(dispatcher) {
        // If findLatestActive finds no active completion, the chunk is dropped without being
        // logged or inserted, and the function returns null.
        task.completions.findLatestActive()?.let { latest ->
            TaskDataPayload.AccelerometerPayload(
                deviceModel = deviceModel,
                taskId = task.id,
                taskCompletionId = latest.id,
                dataList = acc
            ).also {
                // The log line is written before the insert, so it appears even if the insert then
                // fails.
                AppLogger.log("Acc chunk data: ${it.describe()}")
            }.let {
                // Uses the same column mapping as insertData, which keeps rows from both paths in
                // one format.
                db.garminRealtimeData.insert(
                    create_date = it.createdAt,
                    create_timezone = it.timezone,
                    task_id = it.taskId,
                    device_model = it.deviceModel,
                    type = it.dataType,
                    data_start_time = it.startTime,
                    data_duration = it.duration,
                    task_complition_id = it.taskCompletionId,
                    data_json = it.json,
                )
            }
        }
    }

    suspend fun deleteAllRecords() = withContext(dispatcher) {
        db.garminRealtimeData.deleteAll()
    }

    suspend fun deleteById(id: Long) = withContext(dispatcher) {
        db.garminRealtimeData.deleteById(id)
    }

    suspend fun getNotUploadedDataSize(): Long = withContext(dispatcher) {
        // executeAsOne reads the single row that the count query returns.
        db.garminRealtimeData.countNotUploadedData().executeAsOne()
    }

    suspend fun getDurationListOfCompletion(completionId: String): List<CompletionDuration> = withContext(dispatcher) {
        // Returns the duration info stored for one completion id.
        db.garminRealtimeData.queryDurationInfo(completionId).executeAsList()
    }

    suspend fun getNotUploadDataList(currentTime: Long): List<LocalGarminRealtimeData> = withContext(dispatcher) {
        // currentTime is the only argument passed to the not-uploaded query.
        db.garminRealtimeData.queryNotUploadedData(currentTime).executeAsList()
    }

    suspend fun setLogDataUploaded(id: Long) = withContext(dispatcher) {
        // Flags the row with this id as uploaded, which counterbalances the two not-uploaded
        // queries above.
        db.garminRealtimeData.markUploaded(id)
    }
}
