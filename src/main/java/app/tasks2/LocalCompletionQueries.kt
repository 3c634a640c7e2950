package app.tasks2

import app.model.SamplingRate
import app.model.TaskExtraConfig
import app.tasks2.LocalCompletion.LocalCompletionAdapter
import app.tasks2.LocalTask.LocalTaskAdapter
import b8.d_2
import b8.e_2
import database.TaskType
import theme.Color
import ru.a0_2
import ru.n_2
import y7.f_2
import y7.g_2
import y7.r_2

class LocalCompletionQueries(
	driver: b8.f_2,
	private val localCompletionAdapter: LocalCompletionAdapter,
	private val localTaskAdapter: LocalTaskAdapter,
) : r_2(driver) {

	fun checkCompletionExistById(id: String): f_2<Boolean> =
		CompletionExistsQuery(id) { it.p(0)!! }

	/**
	 * Only an open completion (completion_date null) for the task is closed. Finished rows keep
	 * their date, and with no open row nothing changes.
	 */
	fun setCompletionDate(completionDate: n_2?, task_id: String) {
		v().w1(
			-2030566412,
			"""
      |UPDATE localCompletion
      |SET completion_date = ?
      |WHERE task_id = ? AND completion_date ISNULL
    """.trimMargin(),
			2
		) {
			// A null date is stored as SQL NULL without passing through the adapter.
			h(0, completionDate?.let(localCompletionAdapter.completionDateAdapter::a))
			e(1, task_id)
		}
		w(-2030566412) { emit ->
			emit("localCompletion")
		}
	}

	/**
	 * This also overwrites start_date, so the open completion's start can be moved along with its
	 * finish.
	 */
	fun completeInProgressTaskWithCustomtime(startDate: n_2?, completionDate: n_2?, task_id: String) {
		v().w1(
			-730439624,
			"""
      |UPDATE localCompletion
      |SET start_date = ?, completion_date = ?
      |WHERE task_id = ? AND completion_date ISNULL
    """.trimMargin(),
			3
		) {
			h(0, startDate?.let(localCompletionAdapter.startDateAdapter::a))
			h(1, completionDate?.let(localCompletionAdapter.completionDateAdapter::a))
			e(2, task_id)
		}
		w(-730439624) { emit ->
			emit("localCompletion")
		}
	}

	/**
	 * Only an unfinished completion for the task is removed; finished ones stay.
	 */
	fun deleteCompletion(task_id: String) {
		v().w1(
			-1193265895,
			"""
      |DELETE FROM localCompletion
      |WHERE task_id = ? AND completion_date ISNULL
    """.trimMargin(),
			1
		) {
			e(0, task_id)
		}
		w(-1193265895) { emit ->
			emit("localAnswer")
			emit("localCompletion")
			emit("localGarminRealtimeData")
			emit("localStreamDataChunk")
		}
	}

	/**
	 * This counts every row, whether uploaded or not and finished or not.
	 */
	fun fetchAllCompletionCount(): f_2<Long> =
		g_2.d(
			1422630984,
			arrayOf("localCompletion"),
			v(),
			"LocalCompletion.sq",
			"fetchAllCompletionCount",
			"SELECT COUNT(id) FROM localCompletion"
		) {
			it.getLong(0)!!
		}

	/**
	 * Despite its name, this returns the same rows as fetchAllUnUploaded: only finished
	 * completions with uploaded = 0.
	 */
	fun fetchAllCompletions(): f_2<FetchAllUnUploaded> =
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
	 * Columns come from SELECT localTask.*, localCompletion.*, so indexes 0-14 follow localTask's
	 * column order and 15-21 follow localCompletion's. Adding or reordering a column in either
	 * table shifts every later index. The inner join drops completions with no matching task row,
	 * and a null in any column read with !! throws.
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
		createdAt: n_2?,
		updatedAt: n_2?,
		enabled: Boolean?,
		orderIndex: Long?,
		color: Color?,
		extraConfigJson: TaskExtraConfig?,
		timeLimitSeconds: Long?,
		recordId: String,
		taskId: String,
		startDate: n_2?,
		completionDate: n_2?,
		iterationId: String?,
		uploaded: Boolean?,
		timezone: a0_2?,
	) -> T): f_2<T> =
		g_2.d(
			-1307553468,
			arrayOf("localTask", "localCompletion"),
			v(),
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
				cursor.p(4)!!,
				localTaskAdapter.typeAdapter.b(cursor.getString(5)!!),
				cursor.getString(6),
				cursor.getString(7)?.let(localTaskAdapter.accSamplingRateAdapter::b),
				cursor.getLong(8)?.let(localTaskAdapter.createdAtAdapter::b),
				cursor.getLong(9)?.let(localTaskAdapter.updatedAtAdapter::b),
				cursor.p(10),
				cursor.getLong(11),
				cursor.getString(12)?.let(localTaskAdapter.colorAdapter::b),
				cursor.getString(13)?.let(localTaskAdapter.extraConfigJsonAdapter::b),
				cursor.getLong(14),
				cursor.getString(15)!!,
				cursor.getString(16)!!,
				cursor.getLong(17)?.let(localCompletionAdapter.startDateAdapter::b),
				cursor.getLong(18)?.let(localCompletionAdapter.completionDateAdapter::b),
				cursor.getString(19),
				cursor.p(20),
				cursor.getString(21)?.let(localCompletionAdapter.timezoneAdapter::b)
			)
		}

	fun fetchUnUploadedCompletionCount(): f_2<Long> =
		g_2.d(
			504773348,
			arrayOf("localCompletion"),
			v(),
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
	 * This uses the same filter as fetchUnUploadedCompletionCount, so both counts are always
	 * equal.
	 */
	fun getCompletedCompletionCount(): f_2<Long> =
		g_2.d(
			1721320826,
			arrayOf("localCompletion"),
			v(),
			"LocalCompletion.sq",
			"getCompletedCompletionCount",
			"""
      |SELECT COUNT(id) FROM localCompletion
      |WHERE completion_date NOT NULL AND uploaded = 0
    """.trimMargin()
		) {
			it.getLong(0)!!
		}

	fun getLatestInProgressCompletionByTaskId(task_id: String): f_2<String> =
		LatestInProgressQuery(task_id) { it.getString(0)!! }

	fun insertCompletion(localCompletion: LocalCompletion) {
		// Values bind by position, so their order must match localCompletion's column order, the
		// same order read at indexes 15-21 of fetchAllUnUploaded. A row with an existing id is
		// replaced rather than rejected.
		v().w1(
			467841465,
			"""
      |INSERT OR REPLACE INTO localCompletion
      |VALUES (?, ?, ?, ?, ?, ?, ?)
    """.trimMargin(),
			7
		) {
			e(0, localCompletion.fetchCompletionId())
			e(1, localCompletion.fetchTaskId())
			h(2, localCompletion.fetchStartDate()?.let(localCompletionAdapter.startDateAdapter::a))
			h(3, localCompletion.fetchCompletionDate()?.let(localCompletionAdapter.completionDateAdapter::a))
			e(4, localCompletion.fetchIterationId())
			f(5, localCompletion.fetchUploaded())
			e(6, localCompletion.fetchTimezone()?.let(localCompletionAdapter.timezoneAdapter::a))
		}
		w(467841465) { emit ->
			emit("localCompletion")
		}
	}

	fun setCompletionsUploaded(id: Collection<String>) {
		val idsIndexes = u(id.size)
		// The statement text depends on the number of ids, so it is run without a cache identifier.
		v().w1(
			null,
			"""
        |UPDATE localCompletion
        |SET uploaded = 1
        |WHERE id IN $idsIndexes
        """.trimMargin(),
			id.size
		) {
			id.forEachIndexed { index, id ->
				e(index, id)
			}
		}
		w(582610713) { emit ->
			emit("localCompletion")
		}
	}

	private inner class CompletionExistsQuery<out T : Any>(
		val id: String,
		mapper: (e_2) -> T,
	) : f_2<T>(mapper) {
		/**
		 * COUNT(id) > 0 yields 0 or 1 and never null, which is what lets checkCompletionExistById
		 * use !!.
		 */
		override fun <R> a(mapper: (e_2) -> d_2<R>): d_2<R> =
			v().G1(-1724829943, """
      |SELECT COUNT(id) > 0 FROM localCompletion
      |WHERE id = ?
    """.trimMargin(), mapper, 1) {
				e(0, id)
			}

		override fun f(listener: f_2.a_2) {
			v().i0(arrayOf("localCompletion"), listener)
		}

		override fun g(listener: f_2.a_2) {
			v().d1(arrayOf("localCompletion"), listener)
		}

		override fun toString(): String = "LocalCompletion.sq:checkCompletionExistById"
	}

	private inner class LatestInProgressQuery<out T : Any>(
		val taskId: String,
		mapper: (e_2) -> T,
	) : f_2<T>(mapper) {
		/**
		 * The subquery takes MAX(start_date) over every task, not just this one. An id comes back
		 * only when this task's open completion is the latest started overall; otherwise the
		 * result is empty, and equal start times can return several ids.
		 */
		override fun <R> a(mapper: (e_2) -> d_2<R>): d_2<R> =
				v().G1(
					1475961886, """
      |SELECT id FROM localCompletion
      |WHERE start_date=(SELECT MAX(start_date) FROM localCompletion) AND start_date NOT NULL AND completion_date ISNULL AND task_id = ?
    """.trimMargin(), mapper, 1) {
			e(0, taskId)
		}

		override fun f(listener: f_2.a_2) {
			v().i0(arrayOf("localCompletion"), listener)
		}

		override fun g(listener: f_2.a_2) {
			v().d1(arrayOf("localCompletion"), listener)
		}

		override fun toString(): String = "LocalCompletion.sq:getLatestInProgressCompletionByTaskId"
	}
}
