package start

import app.completion2.GarminLogDataUseCase
import app.logdata.LogDataList
import app.model.HeartRateLockStatus
import app.model.HrLogType
import app.model.ProgressiveTaskCompletion
import app.model.QuestionnaireAnswerBody
import app.model.SamplingRate
import app.model.SensorSample
import app.model.Task
import app.model.TaskInfo
import app.model.SyncController
import app.util2.AppStateHolder
import app.util2.FlagProvider
import app.completion2.GarminTaskUseCase
import com.ralvilin.service.DataUploadStatus
import com.ralvilin.service.ShareRemoteApiService
import connectivity.ConnectivityStatusObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.util2.Preferences
import android.net.ConnectivityManager
import com.ralvilin.android.PomeloApplication
import kotlinx.coroutines.runBlocking
import network.error.ApiError
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import repository.CompletionRepository
import repository.GarminLogDataRepository
import repository.GarminQueryEventRepository
import repository.GarminQueryLogRepository
import repository.StreamDataRepository
import java.io.File
import java.util.zip.ZipInputStream

/** Upload of what the app recorded, from the app's start, to the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class UploadFromStartTest {
    private var backend = StubBackend()

    @After
    fun tearDown() = backend.stop()

    /** A backend that refuses (413) a request carrying more than one item, as the tests of a refused batch need. */
    private fun refusingBatches() {
        backend.stop()
        backend = StubBackend("--max-items", "1")
    }

    private fun participant(id: String = "p-0001"): JSONObject = backend.state().getJSONObject("participants").getJSONObject(id)

    private fun awaitBackend(what: String, id: String = "p-0001", done: (JSONObject) -> Boolean) =
        AppLaunch.awaitUntil("the backend's $what") { done(participant(id)) }

    /**
     * Rows recorded as the producers store them (a questionnaire answer, a wrist-device query
     * event, a sensor stream chunk) are sent by the main tab's start-up upload on the next launch,
     * and marked uploaded (the stream chunk deleted); the upload widget says so.
     */
    @Test
    fun recordedDataIsUploadedByTheNextLaunch() {
        AppLaunch.signedIn()
        val db = (RuntimeEnvironment.getApplication() as PomeloApplication).database
        val completions = CompletionRepository(db)
        val queryEvents = GarminQueryEventRepository(db)
        val streams = StreamDataRepository(db)
        val acc = Task.StopWatchGarminStreamAcc(
            info = TaskInfo("task-acc", "Acc walk", "", "", false, null, null),
            completions = listOf(ProgressiveTaskCompletion(id = "c-acc", taskId = "task-acc")),
            sampleRate = SamplingRate._25Hz,
        )
        runBlocking {
            completions.insertCompletionWithDetails("task-questionnaire", null, listOf("q-sleep" to QuestionnaireAnswerBody.Select("good")), null)
            GarminLogDataUseCase(FlagProvider(RuntimeEnvironment.getApplication()), GarminQueryLogRepository(db), GarminLogDataRepository(db), queryEvents)
                .saveQueryData("vivoactive", 1_700_000_000, 1_700_000_900, "{\"hrSize\":3}")
            streams.insertStreamDataToDb("vivoactive", "serial-1", acc, listOf(SensorSample.AccSample(1_700_000_000_000, 0.1, 0.2, 9.8)))
        }

        val root = AppLaunch.start()
        // The main tab's start-up upload and the background service's upload pass run side by side
        // and may both send a row still pending (the app does not serialise them): at least once.
        awaitBackend("the records") { p ->
            p.getJSONArray("taskRecords").length() >= 1 && p.getJSONArray("streamRecords").length() >= 1 &&
                p.getJSONArray("garminQueryEvents").length() >= 1
        }
        val p = participant()
        assertEquals("task-questionnaire", p.getJSONArray("taskRecords").getJSONObject(0).getString("taskId"))
        val answer = p.getJSONArray("taskRecords").getJSONObject(0).getJSONObject("data").getJSONArray("sectionList").getJSONObject(0)
        assertEquals("good", answer.getJSONArray("questionList").getJSONObject(0).getString("result"))
        assertEquals("c-acc", p.getJSONArray("streamRecords").getJSONObject(0).getString("completionId"))
        AppLaunch.awaitText(root, "Your data has been uploaded!")
        // The widget's 30-minute expiry reads the last upload time in epoch seconds.
        val now = System.currentTimeMillis() / 1000
        assertTrue(Preferences().lastUploadTime!! in now - 60..now)
        runBlocking {
            assertEquals(0L, completions.getUnUploadedCompletionCount())
            assertEquals(0L, queryEvents.getNotUploadEventSize())
            assertEquals(0L, streams.getNotUploadedDataSize())
        }
    }

    /**
     * The wrist device's logged data, stored as the SDK query's chunk is (a project with a device
     * task, so the upload knows its task id), goes to the chunk submit on the next launch and is
     * marked uploaded.
     */
    @Test
    fun deviceLoggedDataIsUploadedInChunks() {
        AppLaunch.signedIn("202020")
        val db = (RuntimeEnvironment.getApplication() as PomeloApplication).database
        val logData = GarminLogDataUseCase(FlagProvider(RuntimeEnvironment.getApplication()), GarminQueryLogRepository(db), GarminLogDataRepository(db), GarminQueryEventRepository(db))
        val chunk = LogDataList().apply { addEvents(listOf(HrLogType.Data(1_700_000_000, 60, HeartRateLockStatus.Searching))) }
        runBlocking { logData.saveChunkData("vivoactive", 1_700_000_000, 1_700_000_900, chunk, updateQueryLog = true) }

        AppLaunch.start()
        awaitBackend("the device data", "p-0020") { it.getJSONArray("garminChunks").length() >= 1 }
        val record = participant("p-0020").getJSONArray("garminChunks").getJSONObject(0)
        assertEquals("task-wrist-log", record.getString("taskId"))
        assertEquals("garmin_heart_rate", record.getString("dataType"))
        assertEquals(60, record.getJSONArray("data").getJSONObject(0).getInt("bpm"))
        AppLaunch.awaitUntil("the rows marked uploaded") { runBlocking { logData.unUploadedCompletionCount() } == 0L }
    }

    /**
     * The backend refuses the chunk submit's batch of two records: the upload falls back to one
     * request per record, and each sent record is marked uploaded.
     */
    @Test
    fun refusedBatchOfDeviceDataIsSentRecordByRecord() {
        refusingBatches()
        AppLaunch.signedIn("202020")
        val db = (RuntimeEnvironment.getApplication() as PomeloApplication).database
        val logData = GarminLogDataUseCase(FlagProvider(RuntimeEnvironment.getApplication()), GarminQueryLogRepository(db), GarminLogDataRepository(db), GarminQueryEventRepository(db))
        runBlocking {
            for ((t, bpm) in listOf(1_700_000_000L to 60, 1_700_000_900L to 61)) {
                val chunk = LogDataList().apply { addEvents(listOf(HrLogType.Data(t, bpm, HeartRateLockStatus.Searching))) }
                logData.saveChunkData("vivoactive", t, t + 900, chunk, updateQueryLog = true)
            }
        }

        AppLaunch.start()
        AppLaunch.awaitUntil("the rows marked uploaded") { runBlocking { logData.unUploadedCompletionCount() } == 0L }
        assertEquals("v3/mobile/participant-garmin-data-chunk-submit", backend.state().getJSONArray("refused").getJSONObject(0).getString("path"))
        val sent = participant("p-0020").getJSONArray("garminChunks")
        assertEquals(setOf(60, 61), (0 until sent.length()).map { sent.getJSONObject(it).getJSONArray("data").getJSONObject(0).getInt("bpm") }.toSet())
    }

    /** The backend refuses the answers' submit: the app logs it (nothing thrown at the launches that run it), and they stay pending. */
    @Test
    fun refusedAnswersStayPending() {
        refusingBatches()
        AppLaunch.signedIn()
        val completions = CompletionRepository((RuntimeEnvironment.getApplication() as PomeloApplication).database)
        runBlocking {
            for (answer in listOf("good", "fair")) completions.insertCompletionWithDetails("task-questionnaire", null, listOf("q-sleep" to QuestionnaireAnswerBody.Select(answer)), null)
        }

        AppLaunch.start()
        AppLaunch.awaitUntil("the refusal logged") { ShadowLog.getLogs().any { (it.throwable as? ApiError.StatusApiError)?.statusCode?.value == 413 } }
        assertEquals("v2/mobile/participant-record-submit", backend.state().getJSONArray("refused").getJSONObject(0).getString("path"))
        assertEquals(0, participant().getJSONArray("taskRecords").length())
        assertEquals(2L, runBlocking { completions.getUnUploadedCompletionCount() })
    }

    /**
     * The device SDK's log files (files/logs) go zipped to the upload URL the backend hands out,
     * the index is submitted and the logs are cleared. The debug screen offers this on iOS only,
     * so the test takes the way its button goes: RootComponent's SyncController.start().
     */
    @Test
    fun sdkLogFileGoesToTheUploadUrl() {
        val root = AppLaunch.signedIn()
        val logs = File(RuntimeEnvironment.getApplication().filesDir, "logs")
        // The SDK's logger writes here once its service runs (not under the licence check).
        File(logs.apply { mkdirs() }, "gh.log").writeText("I/Glogger: sync started\n")
        val component = root.javaClass.getDeclaredMethod("getRootComponent").apply { isAccessible = true }.invoke(root)
        val sync = component.javaClass.getDeclaredField("sharedBackgroundService").apply { isAccessible = true }.get(component) as SyncController
        sync.start()
        awaitBackend("the log index") { it.getJSONArray("uploadedFiles").length() == 1 }
        val index = participant().getJSONArray("uploadedFiles").getJSONObject(0)
        assertEquals("SdkLog", index.getString("fileType"))
        val stored = backend.state().getJSONObject("uploads").getJSONObject(index.getString("url").substringAfter("/uploads/"))
        assertEquals("gh.log", ZipInputStream(File(stored.getString("file")).inputStream()).use { it.nextEntry?.name })
        AppLaunch.settle(4)
        assertEquals(emptyList<File>(), logs.listFiles()?.toList())
    }

    /** Offline, the launch's upload sends nothing and keeps the answer pending; the next launch online sends it. */
    @Test
    fun offlineLaunchKeepsTheDataForTheNextOnlineOne() {
        AppLaunch.signedIn()
        val app = RuntimeEnvironment.getApplication()
        val completions = CompletionRepository((app as PomeloApplication).database)
        runBlocking { completions.insertCompletionWithDetails("task-questionnaire", null, listOf("q-sleep" to QuestionnaireAnswerBody.Select("fair")), null) }
        val network = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        network.setDefaultNetworkActive(false)
        AppLaunch.awaitText(AppLaunch.start(), "Your Tasks")
        AppLaunch.settle(40)
        assertEquals(0, participant().getJSONArray("taskRecords").length())
        assertEquals(1L, runBlocking { completions.getUnUploadedCompletionCount() })

        network.setDefaultNetworkActive(true)
        AppLaunch.start()
        // At least once: the start-up upload and the service's pass on the network's return may both send it.
        awaitBackend("the answer") { it.getJSONArray("taskRecords").length() >= 1 }
    }

    /**
     * A logout calls the upload service's cancelRequests: the pass under way stops before its
     * remaining uploads, so the stream chunk it had not sent yet stays pending.
     */
    @Test
    fun cancellingRequestsStopsThePassUnderWay() {
        AppLaunch.signedIn()
        AppLaunch.settle()
        val app = RuntimeEnvironment.getApplication()
        val db = (app as PomeloApplication).database
        val streams = StreamDataRepository(db)
        val state = AppStateHolder(app)
        val service = ShareRemoteApiService(
            Preferences(), GarminTaskUseCase(Preferences(), state), CompletionRepository(db),
            GarminLogDataUseCase(FlagProvider(app), GarminQueryLogRepository(db), GarminLogDataRepository(db), GarminQueryEventRepository(db)),
            streams, ConnectivityStatusObserver(app), state,
        )
        val acc = Task.StopWatchGarminStreamAcc(
            info = TaskInfo("task-acc", "Acc walk", "", "", false, null, null),
            completions = listOf(ProgressiveTaskCompletion(id = "c-acc", taskId = "task-acc")),
            sampleRate = SamplingRate._25Hz,
        )
        runBlocking { streams.insertStreamDataToDb("vivoactive", "serial-1", acc, listOf(SensorSample.AccSample(1_700_000_000_000, 0.1, 0.2, 9.8))) }
        state.uploadStatus.value = DataUploadStatus.NotUploading
        // The logout comes as soon as the pass says what it uploads.
        val logout = MainScope().launch(Dispatchers.Unconfined) {
            state.uploadStatus.first { it is DataUploadStatus.Uploading }
            service.cancelRequests()
        }
        MainScope().launch { service.uploadDataIfNetworkConnected() }
        AppLaunch.awaitUntil("the pass's end") { logout.isCompleted && state.uploadStatus.value == DataUploadStatus.NotUploading }
        assertEquals(1L, runBlocking { streams.getNotUploadedDataSize() })
        assertEquals(0, participant().getJSONArray("streamRecords").length())
    }
}
