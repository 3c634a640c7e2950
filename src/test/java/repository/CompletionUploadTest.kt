package repository

import app.cash.sqldelight.db.SqlDriver
import app.tasks2.LocalDatabase
import app.tasks2.LocalTask
import database.DatabaseFactory
import database.DriverFactory
import database.TaskType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A completion recorded for a task is queued for upload until it is marked uploaded, once. */
@RunWith(RobolectricTestRunner::class)
class CompletionUploadTest {
    private lateinit var driver: SqlDriver
    private lateinit var database: LocalDatabase
    private lateinit var repository: CompletionRepository

    @Before
    fun setUp() {
        driver = DriverFactory(context = RuntimeEnvironment.getApplication()).createDriver()
        database = DatabaseFactory(driver).createDatabase()
        // Dispatchers.Unconfined starts coroutines on the calling thread, so repository work runs
        // inside each test's runBlocking.
        repository = CompletionRepository(database, Dispatchers.Unconfined)
        database.reminder.insertOrReplaceTask(
            LocalTask("todo-1", "Drink water", "", "", false, TaskType.Todo, null, null, null, null, true, 0, null, null, null)
        )
    }

    @After
    fun tearDown() {
        driver.close()
    }

    /**
     * Flattens the ids of every queued completion across all tasks returned.
     */
    private suspend fun queuedIds() =
        repository.fetchAllUnUploadedCompletions().flatMap { task -> task.completions.map { it.id } }

    @Test
    fun savedCompletionIsQueuedUntilMarkedUploaded() = runBlocking {
        // A null second argument with a time in the third queues the completion at once; the
        // in-progress test swaps these two.
        val id = repository.saveCompletion("todo-1", null, Instant.fromEpochSeconds(1_700_000_000), null)
        assertEquals(1L, repository.getUnUploadedCompletionCount())
        assertEquals(listOf(id), queuedIds())

        // Marks exactly the ids that are queued, one here.
        repository.markCompletionsUploaded(queuedIds())

        assertEquals(0L, repository.getUnUploadedCompletionCount())
        assertTrue(queuedIds().isEmpty())
        // The completion itself stays stored.
        assertTrue(repository.completionExists(id))
    }

    @Test
    fun uploadedCountCountsOnlyCompletionsMarkedUploaded() = runBlocking {
        repository.saveCompletion("todo-1", null, Instant.fromEpochSeconds(1_700_000_000), null)
        // first() takes the count's current value; it is 0 before marking even though a completion
        // exists.
        assertEquals(0L, repository.observeUploadedCount().first())

        repository.markCompletionsUploaded(queuedIds())

        assertEquals(1L, repository.observeUploadedCount().first())
    }

    @Test
    fun inProgressCompletionIsNotQueuedUntilCompleted() = runBlocking {
        // With the time in the second argument and null in the third, the completion is stored but
        // not queued.
        repository.saveCompletion("todo-1", Instant.fromEpochSeconds(1_700_000_000), null, null)
        assertTrue(queuedIds().isEmpty())

        // Completing it 600 s later (1_700_000_600) puts it in the queue.
        repository.completeInProgressTask("todo-1", Instant.fromEpochSeconds(1_700_000_600))

        assertEquals(1L, repository.getUnUploadedCompletionCount())
    }

    @Test
    fun answeredCompletionCarriesTheDevicesTimezone() = runBlocking {
        // The JVM default zone is replaced for this test and restored in finally, so later tests
        // see the original zone.
        val saved = java.util.TimeZone.getDefault()
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Tokyo"))
        try {
            repository.insertCompletionWithDetails("todo-1", null, emptyList(), Instant.fromEpochSeconds(1_700_000_000))
            // The zone stored is the device default at insertion, here Tokyo, not a fixed zone.
            assertEquals(TimeZone.of("Asia/Tokyo"), repository.fetchAllUnUploadedCompletions().single().completions.single().timezone)
        } finally {
            java.util.TimeZone.setDefault(saved)
        }
    }
}
