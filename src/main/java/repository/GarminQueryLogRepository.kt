/*
 * Exposes the local database's query-log rows and log-data lookups to coroutines, running every
 * query inside withContext(Dispatchers.IO) so disk work stays off the caller's dispatcher. Apart
 * from the database reference the class keeps no state, so each method is one independent query.
 * Rows are added by insertLog, which stamps the creation time from the system clock. They are
 * later changed either by the targeted setQueryVerified and increaseQueryTimes calls or by update,
 * which rewrites a whole row from an object the caller read earlier. Callers that mix these must
 * re-read a row after a targeted change before passing it to update.
 */
package repository

import app.tasks2.LocalDatabase
import app.tasks2.LocalGarminLogData
import app.tasks2.LocalGarminQueryLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.datetime.TimeZone
import kotlinx.datetime.Clock

/**
 * Holds only the database reference with no cache, so every call reads or writes storage directly
 * and its result reflects the database at that moment.
 */
class GarminQueryLogRepository(
    private val database: LocalDatabase,
) {

    /**
     * 创建新的查询日志条目
     */
    suspend fun insertLog(
        timezone: TimeZone?,
        queryStartTime: Long,
        queryEndTime: Long,
        queryVerified: Boolean = false,
        accDataId2: String?,
        bbiDataId: String?,
        hrDataId: String?,
        stepDataId: String?,
        stressDataId: String?,
        pulseOxDataId: String?,
        respirationDataId: String?,
        zerocrossingDataId: String?,
        actigraphyDataId2: String?,
        actigraphy2DataId2: String?,
        actigraphy3DataId2: String?,
        enhancedBbiDataId: String?,
        temperatureDataId: String?
    ) {
        return withContext(Dispatchers.IO) {
            // The actigraphyDataId2 argument is stored in the actigraphyDataId column. A null
            // timezone is replaced by TimeZone.currentSystemDefault() before the row is written.
            database.schema.insertLog(
                create_date = Clock.System.now(),
                timezone = timezone ?: TimeZone.currentSystemDefault(),
                query_start_time = queryStartTime,
                query_end_time = queryEndTime,
                query_verified = queryVerified,
                acc_data_id = accDataId2,
                bbi_data_id = bbiDataId,
                hr_data_id = hrDataId,
                step_data_id = stepDataId,
                stress_data_id = stressDataId,
                pulseOx_data_id = pulseOxDataId,
                respiration_data_id = respirationDataId,
                zerocrossing_data_id = zerocrossingDataId,
                actigraphy_data_id = actigraphyDataId2,
                enhanced_bbi_data_id = enhancedBbiDataId,
                temperature_data_id = temperatureDataId,
                actigraphy2_data_id = actigraphy2DataId2,
                actigraphy3_data_id = actigraphy3DataId2
            )
        }
    }

    /**
     * 获取最新的查询日志条目
     */
    suspend fun getLatest(): LocalGarminQueryLog? {
        return withContext(Dispatchers.IO) {
            // executeAsOneOrNull yields null when the query returns no row and throws if it
            // returns more than one, so the underlying query must produce at most a single row.
            database.schema.getLastQueryLog().executeAsOneOrNull()
        }
    }

    /**
     * 获取所有未验证的查询条目
     */
    suspend fun getNotCompleteQueries(): List<LocalGarminQueryLog> {
        return withContext(Dispatchers.IO) {
            // Returns every matching row as a list, which is empty rather than null when none
            // match.
            database.schema.getNotVerifiedQueries().executeAsList()
        }
    }

    /**
     * 将查询标记为已验证
     */
    suspend fun setQueryVerified(logId: Long) {
        withContext(Dispatchers.IO) {
            // Only the flag changes in storage; passing an older LocalGarminQueryLog to update
            // afterwards writes its stale query_verified value back.
            database.schema.markVerified(logId)
        }
    }

    /**
     * 增加查询尝试次数
     */
    suspend fun increaseQueryTimes(logId: Long) {
        withContext(Dispatchers.IO) {
            // The counter changes in storage only; an object read earlier still holds the old
            // query_times, and passing it to update afterwards restores that old count.
            database.schema.incrementQueryTimes(logId)
        }
    }

    /**
     * 删除所有日志条目
     */
    suspend fun deleteAllLogs() {
        withContext(Dispatchers.IO) {
            database.schema.deleteAll()
        }
    }

    /**
     * 删除所有已验证的日志条目，除了最新的一条
     */
    suspend fun deleteAllVerifiedQueriesExceptLastOne() {
        withContext(Dispatchers.IO) {
            database.schema.deleteVerifiedExceptLast()
        }
    }

    /**
     * 更新日志条目
     */
    suspend fun update(
        queryLog: LocalGarminQueryLog
    ) {
        return withContext(Dispatchers.IO) {
            // Replaces the whole row. Every column is copied from queryLog except update_date, which
            // is reset to Clock.System.now() on each call. Any value changed in storage since queryLog
            // was read is therefore overwritten.
            database.schema.updateLog(
                id = queryLog.id,
                create_date = queryLog.create_date,
                timezone = queryLog.timezone,
                update_date = Clock.System.now(),
                query_start_time = queryLog.query_start_time,
                query_end_time = queryLog.query_end_time,
                query_times = queryLog.query_times,
                query_verified = queryLog.query_verified,
                acc_data_id = queryLog.acc_data_id,
                bbi_data_id = queryLog.bbi_data_id,
                hr_data_id = queryLog.hr_data_id,
                step_data_id = queryLog.step_data_id,
                stress_data_id = queryLog.stress_data_id,
                pulseOx_data_id = queryLog.pulseOx_data_id,
                respiration_data_id = queryLog.respiration_data_id,
                zerocrossing_data_id = queryLog.zerocrossing_data_id,
                actigraphy_data_id = queryLog.actigraphy_data_id,
                actigraphy2_data_id = queryLog.actigraphy2_data_id,
                actigraphy3_data_id = queryLog.actigraphy3_data_id,
                enhanced_bbi_data_id = queryLog.enhanced_bbi_data_id,
                temperature_data_id = queryLog.temperature_data_id
            )
        }
    }

    /**
     * 获取指定时间戳的查询时区
     */
    suspend fun getTimeZoneByQueryStartTime(
        queryStartTime: Long
    ): TimeZone? {
        return withContext(Dispatchers.IO) {
            val query = database.schema
                .getTimeZoneByQueryStartTime(queryStartTime)
                .executeAsList()
            // When several rows share the start time, only the first in the query's returned order
            // is used; an empty result gives null instead of an index error.
            return@withContext if (query.isNotEmpty()) query[0].timezone else null
        }
    }

    /**
     * 获取第一个已验证的查询日志条目
     */
    suspend fun getOldestVerifiedQuery(): LocalGarminQueryLog? {
        return withContext(Dispatchers.IO) {
            // Same single-row rule as getLatest: more than one returned row makes
            // executeAsOneOrNull throw.
            database.schema.getOldestVerifiedQuery().executeAsOneOrNull()
        }
    }

    /**
     * 计算未验证的查询条目数
     */
    suspend fun countNotCompleteQueries(): Long {
        return withContext(Dispatchers.IO) {
            // executeAsOne requires exactly one result row and throws if the query returns none or
            // several.
            database.schema.countNotVerifyedQueries().executeAsOne()
        }
    }

    /**
     * 根据ID获取日志数据，ID为空时返回null
     */
    suspend fun getLogDataById(id: String?): LocalGarminLogData? {
        return withContext(Dispatchers.IO) {
            // A null id short-circuits the let, so no query runs and the result is null; a
            // non-null id with no matching row also gives null.
            val data = id?.let { database.notification.fetchById(id).executeAsOneOrNull() }
            return@withContext data
        }
    }
}
