package start

import android.content.pm.ApplicationInfo
import com.arkivanov.mvikotlin.timetravel.proto.internal.DEFAULT_PORT
import com.arkivanov.mvikotlin.timetravel.proto.internal.data.timetravelstateupdate.TimeTravelStateUpdate
import com.arkivanov.mvikotlin.timetravel.proto.internal.io.ReaderThread
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.net.Socket

/** The developer screens from the start of a debug build. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class DeveloperFromStartTest {
    private val backend = StubBackend()
    private val app get() = RuntimeEnvironment.getApplication().applicationInfo

    @After
    fun tearDown() {
        app.flags = app.flags and ApplicationInfo.FLAG_DEBUGGABLE.inv()
        backend.stop()
    }

    @Test
    fun aDebugBuildOpensOnTheDeveloperScreenWhichHostsTimeTravelAndOpensTheSensorTestScreen() {
        app.flags = app.flags or ApplicationInfo.FLAG_DEBUGGABLE
        val root = AppLaunch.start()
        // A time-travel client connecting to the developer screen's host is sent the recorder's state.
        Socket("127.0.0.1", DEFAULT_PORT).use { client ->
            var update: TimeTravelStateUpdate? = null
            ReaderThread<TimeTravelStateUpdate>(client, { update = it }, {}).start()
            AppLaunch.awaitUntil("the time-travel state") { update != null }
            assertEquals(TimeTravelStateUpdate.Mode.IDLE, update!!.mode)
        }
        AppLaunch.click(root, "Test sensor")
        AppLaunch.awaitText(root, "Paired Device")
        AppLaunch.awaitText(root, "Scan start")
    }

    /** Without the licence the test-device screen reports each logging type's refusal and still answers its buttons. */
    @Test
    fun theTestDeviceScreenReportsTheRefusalsAndStillAnswers() {
        app.flags = app.flags or ApplicationInfo.FLAG_DEBUGGABLE
        val root = AppLaunch.start()
        AppLaunch.click(root, "Test device")
        AppLaunch.awaitText(root, "HR : SDKServiceDisconnected\n")
        // The store outlives the refused enabling at its start: a second check is reported.
        AppLaunch.click(root, "Check\nLogging")
        AppLaunch.awaitUntil("a second check") { AppLaunch.shownTexts(root).count { it == "Checking all Logging status" } == 2 }
    }

    /** The widgets screen draws the chosen widget's state until Stop goes back to the options. */
    @Test
    fun theWidgetsScreenShowsTheGarminWidgetUntilStopped() {
        app.flags = app.flags or ApplicationInfo.FLAG_DEBUGGABLE
        val root = AppLaunch.start()
        AppLaunch.click(root, "Widgets")
        AppLaunch.click(root, "Garmin Widget")
        // The host's Bluetooth is off, and the widget says so.
        AppLaunch.awaitText(root, "Bluetooth is off")
        AppLaunch.click(root, "Stop")
        AppLaunch.awaitText(root, "Cloud Widget")
    }
}
