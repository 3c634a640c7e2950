/*
 * Checks that a batch of accelerometer samples that the database refused stays queued and is
 * written on the next flush. A temporary SQLite trigger aborts every insert into the chunk table.
 * Once the trigger is dropped, a second sample and flush must leave two not-uploaded rows. The
 * driver belongs to the test instance and is closed after each test.
 */
package app.elnoro.stream

import app.model.ProgressiveTaskCompletion
import app.model.SensorSample
import app.model.Task
import app.model.TaskExtraConfig
import app.model.TaskInfo
import database.DatabaseFactory
import database.DriverFactory
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import repository.StreamDataRepository

/** The sensor stream's accelerometer handler, as ShareElnoroStreamDataService builds it, storing through the app's database. */
@RunWith(RobolectricTestRunner::class)
class StreamDataHandlerTest {
    private val driver = DriverFactory(context = RuntimeEnvironment.getApplication()).createDriver()
    private val database = DatabaseFactory(driver).createDatabase()

    @After
    fun tearDown() = driver.close()

    @Test
    fun samplesAreSavedAgainAfterOneInsertFailed() = runBlocking {
        val streams = StreamDataRepository(database)
        val task = Task.StopWatchElnoroStreamData(
            info = TaskInfo("task-stream", "Sensor stream", "", "", false, null, null),
            completions = listOf(ProgressiveTaskCompletion(id = "c-stream", taskId = "task-stream")),
            config = TaskExtraConfig.ElnoroStreamConfig(
                rrEnable = false, imuEnable = false, accEnable = true, ecgEnable = false, gyroscopeEnable = false,
                magnetometerEnable = false, ecgHz = 0, imuHz = 0, accHz = 52, gyroscopeHz = 0, magnetometerHz = 0,
            ),
        )
        // The handler writes through the same repository that the final count reads.
        val handler = StreamDataHandler(task, "Elnoro", "203692180566", streams)
        handler.addSample(SensorSample.AccSample(1_700_000_000_000, 0.1, 0.2, 9.8))

        // The database refuses one insert, then works again.
        driver.execute(null, "CREATE TRIGGER refuse BEFORE INSERT ON localStreamDataChunk BEGIN SELECT RAISE(ABORT, 'refused'); END", 0)
        // runCatching captures the exception from the aborted insert. The test requires the flush
        // to fail outright rather than swallow the error.
        assertTrue(runCatching { handler.flushCurrentDataBuffer() }.isFailure)
        driver.execute(null, "DROP TRIGGER refuse", 0)

        // The second sample is stamped 19 ms after the first, so it is a separate sample in a
        // separate batch.
        handler.addSample(SensorSample.AccSample(1_700_000_000_019, 0.1, 0.2, 9.8))
        handler.flushCurrentDataBuffer()
        // Both batches are stored: the refused one stayed queued.
        assertEquals(2L, streams.getNotUploadedDataSize())
    }
}
