/*
 * Stores query events in the local database's answer table and reads back the ones still pending
 * upload. Every call moves onto Dispatchers.IO, so callers on the main thread don't block. Inserts
 * stamp each row with the current epoch milliseconds and the system default time zone. Callers
 * page through pending rows, or fetch their ids and then the rows by id, and afterwards mark or
 * delete them by id.
 */
package repository

import app.model.GarminQueryResult
import app.tasks2.LocalDatabase
import app.tasks2.LocalGarminQueryEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class GarminQueryEventRepository(private val db: LocalDatabase) {

    /**
     * Encodes data with the default Json configuration and stores the resulting string as
     * data_json.
     */
    suspend fun insertEvent(deviceInfo: String,
                            queryStartTime: Long,
                            queryEndTime: Long,
                            data: GarminQueryResult,
        isVerifyQuery: Boolean = false) {
        withContext(Dispatchers.IO) {

            db.answer.insert(Clock.System.now().toEpochMilliseconds(),
              TimeZone.currentSystemDefault(),
                deviceInfo, queryStartTime, queryEndTime, data_json = Json.encodeToString(data),
                is_varify_query = isVerifyQuery)

        }
    }

    /**
     * Stores data exactly as given, with no JSON encoding, and always sets is_varify_query to
     * false.
     */
    suspend fun insertStringEvent(deviceInfo: String,
                            queryStartTime: Long,
                            queryEndTime: Long,
                            data: String) {
        withContext(Dispatchers.IO) {

            db.answer.insert(Clock.System.now().toEpochMilliseconds(),
                TimeZone.currentSystemDefault(),
                deviceInfo, queryStartTime, queryEndTime, data_json = data,
                is_varify_query = false)

        }
    }

    /**
     * Passes pageSize straight to the pending-row query, which decides which rows come back and in
     * what order.
     */
    suspend fun getNotUploadEvents(pageSize: Long): List<LocalGarminQueryEvent> {
        return withContext(Dispatchers.IO) {
            db.answer.fetchNotUploadedDataList(pageSize).executeAsList()
        }
    }

    suspend fun getNotUploadEventSize(): Long {
        return withContext(Dispatchers.IO) {
            db.answer.getNotUploadDataSize().executeAsOne()
        }
    }




    suspend fun getNotUploadedEventIdList(): List<Long> {
        return withContext(Dispatchers.IO) {
            db.answer.getNotUploadedDataIdList().executeAsList()
        }
    }

    suspend fun getNotUploadedEventByIdList(eventIdList:List<Long>): List<LocalGarminQueryEvent> {
        return withContext(Dispatchers.IO) {
            db.answer.getNotUploadedDataByIdList(eventIdList).executeAsList()
        }
    }

    suspend fun deleteById(id: Long) {
        return withContext(Dispatchers.IO) {
             db.answer.deleteById(id)
        }
    }

    suspend fun setLogDataUploaded(id: Long) {
        return withContext(Dispatchers.IO) {
            db.answer.markUploaded(id)
        }
    }

    suspend fun deleteAllEvents() {
        return withContext(Dispatchers.IO) {
            db.answer.deleteAll()
        }
    }



    /**
     * Runs every delete inside one transaction, so the ids are removed together or not at all if
     * one delete fails. An empty list runs an empty transaction and deletes nothing.
     */
    suspend fun deleteByIds(idList: List<Long>) {
        return withContext(Dispatchers.IO) {
            db.answer.transaction {
                idList.forEach {
                    db.answer.deleteById(it)
                }
            }
        }
    }


}
