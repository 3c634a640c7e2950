/*
 * Wraps the notification queries of a SQLDelight LocalDatabase as a repository for sensor log
 * rows, and runs each query on Dispatchers.IO. The suspend functions run a query once and return
 * its result. The observe functions return Flows that re-run the same query whenever SQLDelight
 * reports a change to its tables. Rows are written by save, marked uploaded or verified by id, and
 * removed by the delete functions.
 */
package repository

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOne
import app.model.RawGarminLogData
import app.model.SensorRecord
import app.tasks2.LocalDatabase
import app.tasks2.LocalGarminLogData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

open class GarminLogDataRepository(private val db: LocalDatabase) {
    suspend fun save(record: SensorRecord, verified: Boolean = false) = withContext(Dispatchers.IO) {
        // Maps the record field by field into a LocalGarminLogData row: the uploaded column takes
        // the record's flagged value, create_timezone takes its source, and sampleCount is widened
        // to Long.
        db.notification.insertOrReplace(record.run {
            LocalGarminLogData(
                id = id,
                create_date = createdAt,
                create_timezone = source,
                device_model = deviceModel,
                type = type,
                start_date = startTime,
                end_date = endTime,
                data_size = sampleCount.toLong(),
                data_json = json,
                uploaded = flagged,
                verified = verified
            )
        })
    }

    /**
     * Emits a fresh id list on collection and again after each change to the queried tables.
     */
    fun observeNotUploadedIdList() =
        db.notification.fetchNotUploadedDataIdList().asFlow().mapToList(Dispatchers.IO)

    suspend fun fetchNotUploadedDataIdList() = withContext(Dispatchers.IO) {
        db.notification.fetchNotUploadedDataIdList().executeAsList()
    }

    suspend fun getNotUploadedDataSize() = withContext(Dispatchers.IO) {
        db.notification.getNotUploadDataSize().executeAsOne()
    }

    suspend fun getTotalDataSize() = withContext(Dispatchers.IO) {
        db.notification.getTotalDataSize().executeAsOne()
    }

    suspend fun getCurrentUploadedDataSize() = withContext(Dispatchers.IO) {
        db.notification.getCurrentUploadedDataSize().executeAsOne()
    }

    /**
     * mapToOne expects exactly one row, so the count query is read as a single Long.
     */
    fun observeNotUploadedDataSize(): Flow<Long> = db.notification.getNotUploadDataSize()
        .asFlow().mapToOne(Dispatchers.IO)

    fun observeTotalDataSize(): Flow<Long> = db.notification.getTotalDataSize()
        .asFlow().mapToOne(Dispatchers.IO)

    suspend fun fetchRawLogDataListByIdList(idList: List<String>) = withContext(Dispatchers.IO) {
        // The constructor reference maps each selected row straight into a RawGarminLogData.
        db.notification.fetchDataWithIdList(idList, ::RawGarminLogData)
            .executeAsList()
    }

    @Deprecated(
        """ Don't use, when idList is too long will cause error, 
        keeps here just to remind that this method may cause error """
    )
    suspend fun fetchNotUploadedDataCountInIdList(idList: Set<String>) = withContext(Dispatchers.IO) {
        db.notification.countNotUploadedDataInIdList(idList).executeAsOne()
    }

    fun observeNotUploadedCountInIdList(idList: Set<String>) =
        db.notification.countNotUploadedDataInIdList(idList)
            .asFlow().mapToOne(Dispatchers.IO)

    suspend fun setLogDataListUploaded(ids: List<String>) = withContext(Dispatchers.IO) {
        // Wrapping the loop in one transaction makes every update commit together; an empty list
        // commits nothing.
        db.transaction {
            ids.forEach(db.notification::setUploaded)
        }
    }

    suspend fun setLogDataUploaded(id: String) = withContext(Dispatchers.IO) {
        db.notification.setUploaded(id)
    }

    suspend fun setLogDataVerified(id: String?) = withContext((Dispatchers.IO)) {
        // A null id skips the update and the call returns null.
        id?.let(db.notification::setVerified)
    }

    suspend fun setBatchLogDataVerified(ids: List<String>) = withContext((Dispatchers.IO)) {
        db.notification.setBatchVerified(ids)
    }

    suspend fun deleteById(id: String) = withContext(Dispatchers.IO) {
        db.notification.deleteById(id)
    }

    suspend fun deleteAllVerifiedAndUploadedLogData() = withContext(Dispatchers.IO) {
        db.notification.deleteVerifiedUploaded()
    }

    suspend fun deleteAllRecords() = withContext(Dispatchers.IO) {
        db.notification.deleteAll()
    }

    suspend fun getLatestLogData(): LocalGarminLogData? = withContext(Dispatchers.IO) {
        // Returns null instead of throwing when the query yields no row.
        db.notification.getLatestData().executeAsOneOrNull()
    }
}
