/*
 * Reads and writes local completion rows, which record a task's start and finish times, upload
 * flag and timezone, and joins them with their tasks. Each write binds its arguments through the
 * completion adapters, which turn Instant and TimeZone values into column values, and then
 * notifies listeners of the affected table names so that live Query objects re-run. Each read is a
 * Query that runs its SQL only when executed and listens on the tables it reads. The date updates
 * and the delete only touch a task's open rows, where completion_date is null, so a row must first
 * be inserted through insertCompletion.
 */
package app.tasks2

import app.model.SamplingRate
import app.model.TaskExtraConfig
import app.tasks2.LocalCompletion.LocalCompletionAdapters
import app.tasks2.LocalTask.LocalTaskAdapters
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import database.TaskType
import app.theme.Color
import kotlinx.datetime.TimeZone
import kotlinx.datetime.Instant
import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl

/**
 * The driver goes to TransacterImpl, which provides driver and notifyQueries; the two adapter sets
 * decode stored columns into model types and encode them again for writes.
 */
class LocalCompletionQueries(
	driver: app.cash.sqldelight.db.SqlDriver,
	private val localCompletionAdapter: LocalCompletionAdapters,
	private val localTaskAdapter: LocalTaskAdapters,
) : TransacterImpl(driver) {

	/**
	 * COUNT(id) > 0 always yields exactly one row holding 0 or 1, so the non-null read of column 0
	 * cannot fail.
	 */
	fun checkCompletionExistById(id: String): Query<Boolean> =
		CompletionExistsQuery(id) { it.getBoolean(0)!! }

	/**
	 * Only the task's open rows are updated: if none are open nothing changes, and if several are
	 * open every one gets the same date.
	 */
	fun setCompletionDate(completionDate: Instant?, task_id: String) {
		driver.execute(
			-2030566412,
			"""
      |UPDATE localCompletion
      |SET completion_date = ?
      |WHERE task_id = ? AND completion_date ISNULL
    """.trimMargin(),
			2
		) {
			// A null Instant skips the adapter and binds SQL NULL, which leaves the row open.
			bindLong(0, completionDate?.let(localCompletionAdapter.completionDateAdapter::encode))
			bindString(1, task_id)
		}
		// Emitting localCompletion re-runs every query listening on that table, including the
		// joined un-uploaded fetch.
		notifyQueries(-2030566412) { emit ->
			emit("localCompletion")
		}
	}

	/**
	 * Overwrites start_date as well as completion_date, so a caller can replace the recorded start
	 * time while closing the open row; a null startDate clears it.
	 */
	fun completeInProgressTaskWithCustomtime(startDate: Instant?, completionDate: Instant?, task_id: String) {
		driver.execute(
			-730439624,
			"""
      |UPDATE localCompletion
      |SET start_date = ?, completion_date = ?
      |WHERE task_id = ? AND completion_date ISNULL
    """.trimMargin(),
			3
		) {
			bindLong(0, startDate?.let(localCompletionAdapter.startDateAdapter::encode))
			bindLong(1, completionDate?.let(localCompletionAdapter.completionDateAdapter::encode))
			bindString(2, task_id)
		}
		notifyQueries(-730439624) { emit ->
			emit("localCompletion")
		}
	}

	/**
	 * Completed rows are never deleted here; only the task's open completions go.
	 */
	fun deleteCompletion(task_id: String) {
		driver.execute(
			-1193265895,
			"""
      |DELETE FROM localCompletion
      |WHERE task_id = ? AND completion_date ISNULL
    """.trimMargin(),
			1
		) {
			bindString(0, task_id)
		}
		// Besides localCompletion, listeners on three other tables are told to re-run after the
		// delete.
		notifyQueries(-1193265895) { emit ->
			emit("localAnswer")
			emit("localCompletion")
			emit("localGarminRealtimeData")
			emit("localStreamDataChunk")
		}
	}

	/**
	 * Counts every row, open or finished, uploaded or not; COUNT always returns one row, so the
	 * non-null read holds.
	 */
	fun fetchAllCompletionCount(): Query<Long> =
		Query(
			1422630984,
			arrayOf("localCompletion"),
			driver,
			"LocalCompletion.sq",
			"fetchAllCompletionCount",
			"SELECT COUNT(id) FROM localCompletion"
		) {
			it.getLong(0)!!
		}

	/**
	 * Delegates to fetchAllUnUploaded with the data class constructor as the mapper, so it returns
	 * the same rows as that query.
	 */
	fun fetchAllCompletions(): Query<FetchAllUnUploaded> =
		fetchAllUnUploaded { id, name, description, scheduleDescription, scheduleRepeat, type, taskSetId,
		                     accSamplingRate, createdAt, updatedAt, enabled, orderIndex, color, extraConfigJson,
		                     timeLimitSeconds, recordId, taskId, startDate, completionDate, iterationId, uploaded,
		                     timezone ->
			FetchAllUnUploaded(
				id,
				name,
				description,
				scheduleDescription,
				scheduleRepeat,
				type,
				taskSetId,
				accSamplingRate,
				createdAt,
				updatedAt,
				enabled,
				orderIndex,
				color,
				extraConfigJson,
				timeLimitSeconds,
				recordId,
				taskId,
				startDate,
				completionDate,
				iterationId,
				uploaded,
				timezone
			)
		}

	/**
	 * Columns 0 to 14 come from localTask and 15 to 21 from localCompletion, read by position from
	 * SELECT *, so adding or reordering table columns shifts every index. The inner join drops
	 * completions whose task row is missing, and only finished rows with uploaded = 0 are
	 * returned.
	 */
	fun <T : Any> fetchAllUnUploaded(mapper: (
		id: String,
		name: String,
		description: String,
		scheduleDescription: String,
		scheduleRepeat: Boolean,
		type: TaskType,
		taskSetId: String?,
		accSamplingRate: SamplingRate?,
		createdAt: Instant?,
		updatedAt: Instant?,
		enabled: Boolean?,
		orderIndex: Long?,
		color: Color?,
		extraConfigJson: TaskExtraConfig?,
		timeLimitSeconds: Long?,
		recordId: String,
		taskId: String,
		startDate: Instant?,
		completionDate: Instant?,
		iterationId: String?,
		uploaded: Boolean?,
		timezone: TimeZone?,
	) -> T): Query<T> =
		Query(
			-1307553468,
			arrayOf("localTask", "localCompletion"),
			driver,
			"LocalCompletion.sq",
			"fetchAllUnUploaded",
			"""
      |SELECT localTask.*, localCompletion.* FROM localTask
      |INNER JOIN localCompletion ON localTask.id = localCompletion.task_id
      |WHERE localCompletion.completion_date NOT NULL AND localCompletion.uploaded = 0
    """.trimMargin()
		) { cursor ->
			mapper(
				cursor.getString(0)!!,
				cursor.getString(1)!!,
				cursor.getString(2)!!,
				cursor.getString(3)!!,
				cursor.getBoolean(4)!!,
				localTaskAdapter.typeAdapter.decode(cursor.getString(5)!!),
				cursor.getString(6),
				cursor.getString(7)?.let(localTaskAdapter.accSamplingRateAdapter::decode),
				cursor.getLong(8)?.let(localTaskAdapter.createdAtAdapter::decode),
				cursor.getLong(9)?.let(localTaskAdapter.updatedAtAdapter::decode),
				cursor.getBoolean(10),
				cursor.getLong(11),
				cursor.getString(12)?.let(localTaskAdapter.colorAdapter::decode),
				cursor.getString(13)?.let(localTaskAdapter.extraConfigJsonAdapter::decode),
				cursor.getLong(14),
				cursor.getString(15)!!,
				cursor.getString(16)!!,
				cursor.getLong(17)?.let(localCompletionAdapter.startDateAdapter::decode),
				cursor.getLong(18)?.let(localCompletionAdapter.completionDateAdapter::decode),
				cursor.getString(19),
				cursor.getBoolean(20),
				cursor.getString(21)?.let(localCompletionAdapter.timezoneAdapter::decode)
			)
		}

	/**
	 * Example: rows A finished and uploaded, B finished and not uploaded, C open and not uploaded
	 * give 1 here, 1 for the uploaded count, 2 for the completed count and 3 for the total.
	 */
	fun fetchUnUploadedCompletionCount(): Query<Long> =
		Query(
			504773348,
			arrayOf("localCompletion"),
			driver,
			"LocalCompletion.sq",
			"fetchUnUploadedCompletionCount",
			"""
      |SELECT COUNT(id) FROM localCompletion
      |WHERE uploaded = 0 AND completion_date NOT NULL
    """.trimMargin()
		) {
			it.getLong(0)!!
		}

	/**
	 * Counts uploaded rows without checking completion_date.
	 */
	fun fetchUploadedCompletionCount(): Query<Long> =
		Query(
			-1934577511,
			arrayOf("localCompletion"),
			driver,
			"LocalCompletion.sq",
			"fetchUploadedCompletionCount",
			"""
      |SELECT COUNT(id) FROM localCompletion
      |WHERE uploaded = 1
    """.trimMargin()
		) {
			it.getLong(0)!!
		}

	/**
	 * This counts every finished completion, whether uploaded or not.
	 */
	fun getCompletedCompletionCount(): Query<Long> =
		Query(
			1721320826,
			arrayOf("localCompletion"),
			driver,
			"LocalCompletion.sq",
			"getCompletedCompletionCount",
			"""
      |SELECT COUNT(id) FROM localCompletion
      |WHERE completion_date NOT NULL
    """.trimMargin()
		) {
			it.getLong(0)!!
		}

	/**
	 * The mapper reads column 0, the completion id, from each row the inner query returns.
	 */
	fun getLatestInProgressCompletionByTaskId(task_id: String): Query<String> =
		LatestInProgressQuery(task_id) { it.getString(0)!! }

	/**
	 * Binds all seven columns by position in table order; a row that conflicts on a unique key is
	 * replaced instead of failing.
	 */
	fun insertCompletion(localCompletion: LocalCompletion) {
		driver.execute(
			467841465,
			"""
      |INSERT OR REPLACE INTO localCompletion
      |VALUES (?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(),
			7
		) {
			bindString(0, localCompletion.id)
			bindString(1, localCompletion.task_id)
			bindLong(2, localCompletion.start_date?.let(localCompletionAdapter.startDateAdapter::encode))
			bindLong(3, localCompletion.completion_date?.let(localCompletionAdapter.completionDateAdapter::encode))
			bindString(4, localCompletion.iteration_id)
			bindBoolean(5, localCompletion.uploaded)
			bindString(6, localCompletion.timezone?.let(localCompletionAdapter.timezoneAdapter::encode))
		}
		notifyQueries(467841465) { emit ->
			emit("localCompletion")
		}
	}

	/**
	 * createArguments builds one placeholder per id, so two ids give "(?, ?)".
	 */
	fun setCompletionsUploaded(id: Collection<String>) {
		val idsIndexes = createArguments(id.size)
		// The statement text depends on the number of ids, so it is run without a cache identifier.
		driver.execute(
			null,
			"""
        |UPDATE localCompletion
        |SET uploaded = 1
        |WHERE id IN $idsIndexes
        """.trimMargin(),
			id.size
		) {
			// Each list index matches its placeholder position, so the first id binds at index 0.
			id.forEachIndexed { index, id ->
				bindString(index, id)
			}
		}
		// The statement ran without a cache identifier, but notification still uses a fixed one,
		// and listeners on localCompletion re-run.
		notifyQueries(582610713) { emit ->
			emit("localCompletion")
		}
	}

	/**
	 * An inner class so that it can reach the outer driver; it keeps the id and binds it again on
	 * each execution.
	 */
	private inner class CompletionExistsQuery<out T : Any>(
		val id: String,
		mapper: (SqlCursor) -> T,
	) : Query<T>(mapper) {
		override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
			driver.executeQuery(-1724829943, """
      |SELECT COUNT(id) > 0 FROM localCompletion
      |WHERE id = ?
    """.trimMargin(), mapper, 1) {
				bindString(0, id)
			}

		/**
		 * Registers the listener on localCompletion, so any write that emits that table re-runs
		 * this query.
		 */
		override fun addListener(listener: Query.Listener) {
			driver.addListener("localCompletion", listener = listener)
		}

		override fun removeListener(listener: Query.Listener) {
			driver.removeListener("localCompletion", listener = listener)
		}

		override fun toString(): String = "LocalCompletion.sq:checkCompletionExistById"
	}

	/**
	 * Example: task T has a closed completion started at 10 and an open one started at 20, so the
	 * open one's id is returned; if instead the 20 one is closed and the 10 one open, the result
	 * is empty.
	 */
	private inner class LatestInProgressQuery<out T : Any>(
		val taskId: String,
		mapper: (SqlCursor) -> T,
	) : Query<T>(mapper) {
		/**
		 * The subquery takes MAX(start_date) over this task's completions only. An id comes back
		 * only when this task's latest started completion is still open; otherwise the
		 * result is empty, and equal start times can return several ids.
		 */
		override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
				driver.executeQuery(
					1475961886, """
      |SELECT id FROM localCompletion
      |WHERE start_date=(SELECT MAX(lc.start_date) FROM localCompletion lc WHERE lc.task_id = localCompletion.task_id) AND start_date NOT NULL AND completion_date ISNULL AND task_id = ?
    """.trimMargin(), mapper, 1) {
			bindString(0, taskId)
		}

		/**
		 * Listens on localCompletion only, the one table this query reads.
		 */
		override fun addListener(listener: Query.Listener) {
			driver.addListener("localCompletion", listener = listener)
		}

		override fun removeListener(listener: Query.Listener) {
			driver.removeListener("localCompletion", listener = listener)
		}

		/**
		 * Gives the query's source file and name as its label.
		 */
		override fun toString(): String = "LocalCompletion.sq:getLatestInProgressCompletionByTaskId"
	}
}
