/*
 * Opens the app's SQLDelight database on a Robolectric context through DriverFactory and
 * DatabaseFactory, wipes it, and checks the generated reminder queries and CompletionRepository
 * against it. setUp and tearDown pair one driver with each test. The tests cover the schema
 * version, a column-for-column round trip of a task, the split between top-level tasks and tasks
 * inside a set, and the lookup of an in-progress completion.
 */
package app.tasks2

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import database.DatabaseFactory
import database.DriverFactory
import database.TaskType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import repository.CompletionRepository

/** The database is built the way PomeloApplication builds it and read back through LocalTaskQueries. */
@RunWith(RobolectricTestRunner::class)
class LocalDatabaseTest {
    private lateinit var driver: SqlDriver
    private lateinit var database: LocalDatabase

    @Before
    fun setUp() {
        driver = DriverFactory(context = RuntimeEnvironment.getApplication()).createDriver()
        database = DatabaseFactory(driver).createDatabase()
        // Clearing runs after creation so each test starts from empty tables;
        // savedTaskIsReadBackColumnForColumn relies on this when it expects
        // isProjectTasksInitialized to be false at first.
        database.reminder.deleteAllTables()
    }

    @After
    fun tearDown() {
        // Closing the driver releases the connection opened in setUp; the next test makes a new
        // one.
        driver.close()
    }

    /**
     * Builds a LocalTask with every column filled, so the round trip compares all of them. Only
     * the id and the optional set id vary, and callers use copy to change the type.
     */
    private fun task(id: String, taskSetId: String? = null) = LocalTask(
        id = id,
        name = "Morning walk",
        description = "Walk for ten minutes",
        schedule_description = "Every day",
        schedule_repeat = true,
        type = TaskType.Timer,
        task_set_id = taskSetId,
        acc_sampling_rate = null,
        created_at = Instant.fromEpochMilliseconds(1_700_000_000_000),
        updated_at = Instant.fromEpochMilliseconds(1_700_000_500_000),
        enabled = true,
        order_index = 3,
        color = null,
        extra_config_json = null,
        time_limit_seconds = 600,
    )

    @Test
    fun opensAtSchemaVersion18() {
        database.reminder.isProjectTasksInitialized().executeAsOne()
        val version = driver.executeQuery(null, "PRAGMA user_version", { cursor ->
            cursor.next()
            QueryResult.Value(cursor.getLong(0))
        }, 0).value
        assertEquals(18L, version)
    }

    @Test
    fun savedTaskIsReadBackColumnForColumn() {
        // isProjectTasksInitialized reports false on empty tables and true once a task row exists.
        assertFalse(database.reminder.isProjectTasksInitialized().executeAsOne())
        val saved = task("task-1")
        database.reminder.insertOrReplaceTask(saved)

        assertTrue(database.reminder.isProjectTasksInitialized().executeAsOne())
        // Equality with the stored LocalTask shows that every column round-trips, including the
        // Instants and the enum type.
        assertEquals(saved, database.reminder.getTaskWithoutCompletionById("task-1").executeAsOne())

        val row = database.reminder.getTaskById("task-1").executeAsOne()
        assertEquals("Walk for ten minutes", row.description)
        assertEquals("Every day", row.schedule_description)
        assertEquals(TaskType.Timer, row.type)
        assertEquals(saved.updated_at, row.updated_at)
        assertEquals(600L, row.time_limit_seconds)
        // getTaskById yields a wider row; its id_ column is null here, with only the task row
        // present.
        assertNull(row.id_)
    }

    @Test
    fun taskListHoldsTopLevelTasksAndSubTasksHoldTheirSet() {
        database.reminder.insertOrReplaceTask(task("set-1").copy(type = TaskType.TaskSet))
        database.reminder.insertOrReplaceTask(task("sub-1", taskSetId = "set-1"))

        // fetchTaskList returns set-1 but not sub-1, which has a task_set_id; fetchSubTasks
        // returns only the tasks of the given set.
        assertEquals(listOf("set-1"), database.reminder.fetchTaskList().executeAsList().map { it.id })
        assertEquals(listOf("sub-1"), database.reminder.fetchSubTasks("set-1").executeAsList().map { it.id })
        // set-1 was copied to the TaskSet type, so sub-1 is the only Timer task and the count of
        // enabled Timer tasks is 1.
        assertEquals(1L, database.reminder.countEnabledTaskByTaskType(TaskType.Timer).executeAsOne())
    }

    @Test
    fun inProgressIterationOfATaskIsFoundWhileALaterTaskRuns() = runBlocking {
        database.reminder.insertOrReplaceTask(task("set-a").copy(type = TaskType.TaskSet))
        database.reminder.insertOrReplaceTask(task("set-b").copy(type = TaskType.TaskSet))
        // With Dispatchers.Unconfined, the repository's work starts in the calling thread, so each
        // call below completes in order inside runBlocking.
        val completions = CompletionRepository(database, Dispatchers.Unconfined)
        val first = completions.insertCompletion("set-a", Instant.fromEpochMilliseconds(1_700_000_000_000))
        // The completion for set-b starts 600 seconds after the one for set-a, and the lookup for
        // set-a must still return the first one.
        completions.insertCompletion("set-b", Instant.fromEpochMilliseconds(1_700_000_600_000))

        assertEquals(first, completions.getInProgressTaskIterationId("set-a"))
    }
}
