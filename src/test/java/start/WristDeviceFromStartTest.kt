package start

import android.app.Activity
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.content.pm.PackageInfo
import app.garmin.GarminSdkInitializer
import app.model.InitStatus
import app.util2.Preferences
import com.garmin.android.services.ForegroundServiceHelper
import com.garmin.health.AbstractGarminHealth
import com.garmin.health.licensing.LicenseManager
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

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
    private val statuses = mutableListOf<InitStatus>()

    @Before
    fun listen() = GarminSdkInitializer.getInstance(app).addConnectionListener { statuses += it }

    @After
    fun tearDown() {
        // The SDK's process ends with the test, also when the test failed.
        (ForegroundServiceHelper::class.java.getDeclaredField("serviceConnection").apply { isAccessible = true }.get(null) as ServiceConnection)
            .onServiceDisconnected(null)
        backend.stop()
    }

    private fun openGarminConnectSetup() = AppLaunch.signedIn("202020").also { root ->
        AppLaunch.click(root, "Settings")
        AppLaunch.click(root, "Devices")
        AppLaunch.click(root, "Garmin")
        AppLaunch.awaitText(root, "Garmin\nThe device service is not available.")
        AppLaunch.click(root, "Set up Garmin Connect")
        AppLaunch.awaitText(root, "Set up Garmin")
        // The setup screen runs the SDK's start while it shows; leaving it earlier would cancel the start.
        AppLaunch.awaitUntil("the SDK start's status") { statuses.isNotEmpty() }
    }

    /**
     * The account setup asks GarminService.connect() for the SDK (GarminSdkInitializer ->
     * GarminHealth.initialize, which starts GarminHealthService); the service's licence check
     * refuses the app's empty key, the refusal comes back to the app, the initializer reports
     * InitializationFailed after its retries, and the app goes on without the device.
     */
    @Test
    fun sdkStartIsRefusedAndTheAppStaysWithoutTheDevice() {
        val root = openGarminConnectSetup()
        assertEquals(listOf(InitStatus.InitializationFailed), statuses)
        // The failure the app logged is the licence check's own: the key's signature does not verify.
        val refusal = "invalid license: ${LicenseManager.ERROR_INVALID_SIGNATURE}"
        assertTrue("no licence refusal (the host's certificate reader, stubs/host, belongs on the boot class path)",
            ShadowLog.getLogs().any { log -> generateSequence(log.throwable) { it.cause }.any { refusal in it.message.orEmpty() } })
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
