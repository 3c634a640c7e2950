/*
 * Checks the upload bookkeeping of GarminQueryEventRepository on a database from the app's driver
 * factory. setUp empties the event table so the counts start at zero; tearDown closes the driver.
 * Two events are inserted, one is marked uploaded by id, and the pending count and list must both
 * shrink to the other.
 */
package repository

import app.cash.sqldelight.db.SqlDriver
import database.DatabaseFactory
import database.DriverFactory
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A query event waits for upload until it is marked uploaded, then leaves the pending list. */
@RunWith(RobolectricTestRunner::class)
class GarminQueryEventRepositoryTest {
    private lateinit var driver: SqlDriver
    private lateinit var repository: GarminQueryEventRepository

    @Before
    fun setUp() {
        driver = DriverFactory(context = RuntimeEnvironment.getApplication()).createDriver()
        repository = GarminQueryEventRepository(DatabaseFactory(driver).createDatabase())
        // Clearing in setUp makes the counts below independent of rows left in the database.
        runBlocking { repository.deleteAllEvents() }
    }

    @After
    fun tearDown() {
        driver.close()
    }

    @Test
    fun uploadedEventLeavesThePendingList() = runBlocking {
        repository.insertStringEvent("fenix", 1_000, 1_900, """{"status":"INITIALIZED"}""")
        repository.insertStringEvent("fenix", 1_900, 2_800, """{"status":"SYNCED"}""")
        // The limit of 10 is above the two rows, so both come back.
        val pending = repository.getNotUploadEvents(10)
        assertEquals(2L, repository.getNotUploadEventSize())
        // Events are looked up by start time rather than list position, so the test does not
        // depend on the order returned.
        assertEquals("""{"status":"INITIALIZED"}""", pending.first { it.query_start_time == 1_000L }.data_json)

        // Marking is by row id, taken from the pending list.
        repository.setLogDataUploaded(pending.first { it.query_start_time == 1_000L }.id)

        assertEquals(1L, repository.getNotUploadEventSize())
        assertEquals(listOf(1_900L), repository.getNotUploadEvents(10).map { it.query_start_time })
    }
}
