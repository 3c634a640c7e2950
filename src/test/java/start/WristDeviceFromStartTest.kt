package start

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.content.pm.PackageInfo
import app.garmin.GarminSdkInitializer
import app.model.InitStatus
import app.util2.Preferences
import com.garmin.health.AbstractGarminHealth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The wrist device from the app's start (participant 202020, project wrist-project: a logging
 * task and a real-time accelerometer task). No licence key exists, so the device SDK is never
 * initialised; the tests show how the app gets on without it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class WristDeviceFromStartTest {
    private val backend = StubBackend()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = backend.stop()

    private fun openGarminConnectSetup() = AppLaunch.signedIn("202020").also { root ->
        AppLaunch.click(root, "Settings")
        AppLaunch.click(root, "Devices")
        AppLaunch.click(root, "Garmin")
        AppLaunch.awaitText(root, "Garmin\nThe device service is not available.")
        AppLaunch.click(root, "Set up Garmin Connect")
        AppLaunch.awaitText(root, "Set up Garmin")
    }

    /**
     * The account setup asks GarminService.connect() for the SDK (GarminSdkInitializer ->
     * GarminHealth.initialize); the start is refused, the initializer reports InitializationFailed
     * after its retries, and the app goes on without the device.
     */
    @Test
    fun sdkStartIsRefusedAndTheAppStaysWithoutTheDevice() {
        val statuses = mutableListOf<InitStatus>()
        GarminSdkInitializer.getInstance(app).addConnectionListener { statuses += it }
        val root = openGarminConnectSetup()
        AppLaunch.awaitUntil("the SDK start's status") { statuses.isNotEmpty() }

        assertEquals(listOf(InitStatus.InitializationFailed), statuses)
        assertFalse(AbstractGarminHealth.isInitialized())
        // Without the companion app the setup can't be confirmed; back on the device page the service is still missing.
        AppLaunch.click(root, "I've Set Up Garmin")
        AppLaunch.click(root, "Back")
        AppLaunch.awaitText(root, "Garmin\nThe device service is not available.")
    }

    /**
     * The account link's install check: the step can be confirmed once the companion app is on the
     * phone. The browser's return link then completes the link and the app goes on to the main tab.
     */
    @Test
    fun installCheckConfirmsTheStepAndTheReturnLinkCompletesTheAccountLink() {
        val root = openGarminConnectSetup()
        // Stand-in for the companion app on the phone: only its package is known to the package manager.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.garmin.android.apps.connectmobile" })
        AppLaunch.settle(12)
        AppLaunch.click(root, "I've Set Up Garmin")
        AppLaunch.awaitText(root, "Garmin\nThe device service is not available.")
        assertFalse(Preferences().hasGarminLinkRequest())

        // The system hands the browser's return link to the running activity.
        Activity::class.java.getDeclaredMethod("onNewIntent", Intent::class.java).apply { isAccessible = true }
            .invoke(root, Intent(Intent.ACTION_VIEW, Uri.parse("ralvilin://garmin.connect/auth?success=true")))
        AppLaunch.awaitText(root, "Your Tasks")
        assertTrue(Preferences().hasGarminLinkRequest())
    }
}
