/*
 * Checks the task history and the project information after sign-in against StubBackend. The
 * history test first records a completion through the backend's HTTP API with post, then launches
 * and signs in. It expects that completion's to-do in the history. The other test opens Read More
 * and checks the project's texts.
 */
package start

import com.ralvilin.android.root.RootActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/** Jobs 11 and 12 from the app's start after sign-in: the task history and the project information. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProjectFromStartTest {
    private val backend = StubBackend()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun historyShowsACompletionRecordedEarlier() {
        // Signs in with the login code straight at the backend; the payload's accessToken is the
        // bearer for the record submit.
        val token = post("v2/mobile/participant-authenticate", """{"loginCode":"123456"}""").getJSONObject("payload").getString("accessToken")
        // One hour ago in Unix seconds: at now = 1,000,000,000 s it is 999,996,400.
        val completedAt = System.currentTimeMillis() / 1000 - 3600
        post("v2/mobile/participant-record-submit", """[{"taskId":"task-todo","taskType":"todo","data":{"unixTimestampComplete":$completedAt}}]""", token)

        val root = AppLaunch.signedIn()
        AppLaunch.click(root, "View History")
        // dropWhile keeps only the texts from the History heading on, so a match on the main tab's
        // copy of the name does not count.
        AppLaunch.awaitUntil("the to-do in the history") { "Morning check-in" in AppLaunch.shownTexts(root).dropWhile { text -> text != "History" } }
    }

    @Test
    fun readMoreShowsTheProjectInformation() {
        val root = AppLaunch.signedIn()
        AppLaunch.click(root, "Read More")
        AppLaunch.awaitText(root, "Dr. A. Example")
        val shown = AppLaunch.shownTexts(root)
        listOf("Demo sleep and activity study", "A demo project: daily check-ins, a short walk with a timer and a weekly questionnaire.",
            "Please do the tasks in the app each day.", "Example Research Lab", "study-team@example.org").forEach { assertTrue(it, it in shown) }
    }

    /**
     * Posts body as is, with an optional bearer token, and parses the reply as a JSON object; with
     * a status of 400 or above, reading inputStream throws.
     */
    private fun post(path: String, body: String, token: String? = null): JSONObject {
        val connection = URL(backend.url + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        connection.outputStream.use { it.write(body.toByteArray()) }
        return JSONObject(connection.inputStream.bufferedReader().readText())
    }
}
