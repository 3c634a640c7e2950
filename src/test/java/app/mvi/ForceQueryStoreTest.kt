/*
 * Checks that the forced-query store turns the shared query progress into a fraction while the
 * sync state is Querying. Pending stream data must be recounted only when the state becomes
 * QueryComplete. The store reads AppStateHolder flows that the test sets directly, plus a real
 * stream repository, and each expected State is awaited by polling.
 */
package app.mvi

import app.completion2.GarminLogDataUseCase
import app.model.ProgressiveTaskCompletion
import app.model.SamplingRate
import app.model.SensorSample
import app.model.SyncStatus
import app.model.Task
import app.model.TaskInfo
import app.util2.AppStateHolder
import app.util2.FlagProvider
import app.widget.GarminForceQueryStateProvider
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.ralvilin.service.QueryProgress
import database.DatabaseFactory
import database.DriverFactory
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import repository.GarminLogDataRepository
import repository.GarminQueryEventRepository
import repository.GarminQueryLogRepository
import repository.StreamDataRepository

/** The forced query's state: progress while the device is queried, the pending count read again when it ends. */
@RunWith(RobolectricTestRunner::class)
class ForceQueryStoreTest {
    private val app = RuntimeEnvironment.getApplication()
    private val driver = DriverFactory(context = app).createDriver()
    private val database = DatabaseFactory(driver).createDatabase()
    private val appState = AppStateHolder(app)

    @After
    fun tearDown() {
        // The app state is held process-wide.
        appState.syncState.value = null
        // Both values are cleared so that no later test starts with a sync state or progress
        // already set.
        appState.queryProgress.value = null
        driver.close()
    }

    @Test
    fun pendingDataIsCountedAgainOnlyWhenTheQueryEnds() = runBlocking {
        val streams = StreamDataRepository(database)
        val logData = GarminLogDataUseCase(FlagProvider(app), GarminQueryLogRepository(database), GarminLogDataRepository(database), GarminQueryEventRepository(database))
        // The new Job detaches the store's coroutines from the test's job, so runBlocking does not
        // wait for them. They still run on the runBlocking event loop, which only turns while
        // await is delaying.
        val store = ForceQueryStore.create(DefaultStoreFactory(), GarminForceQueryStateProvider(logData, streams, appState), coroutineContext + Job())
        // Checks every 10 ms and throws TimeoutCancellationException if the state has not matched
        // after 10 s.
        suspend fun await(expected: ForceQueryStore.State) =
            withTimeout(10_000) { while (store.state != expected) delay(10) }

        await(ForceQueryStore.State(progress = null, pendingDataCount = 0))
        appState.syncState.value = SyncStatus.Querying
        appState.queryProgress.value = QueryProgress(executed = 1, totalQueries = 4)
        // 1 of 4 queries executed gives 1 / 4 = 0.25f. The later 2 of 4 gives 0.5f.
        await(ForceQueryStore.State(progress = 0.25f, pendingDataCount = 0))
        // Data stored while the query runs is counted once it ends.
        val acc = Task.StopWatchGarminStreamAcc(
            info = TaskInfo("task-acc", "Acc walk", "", "", false, null, null),
            completions = listOf(ProgressiveTaskCompletion(id = "c-acc", taskId = "task-acc")),
            sampleRate = SamplingRate._25Hz,
        )
        streams.insertStreamDataToDb("vivoactive", "serial-1", acc, listOf(SensorSample.AccSample(1_700_000_000_000, 0.1, 0.2, 9.8)))
        appState.queryProgress.value = QueryProgress(executed = 2, totalQueries = 4)
        // The record inserted above is not counted yet, because pendingDataCount stays 0 while
        // querying.
        await(ForceQueryStore.State(progress = 0.5f, pendingDataCount = 0))
        appState.syncState.value = SyncStatus.QueryComplete
        // QueryComplete clears progress to null, and the recount picks up the one stored record.
        await(ForceQueryStore.State(progress = null, pendingDataCount = 1))
        store.dispose()
    }
}
