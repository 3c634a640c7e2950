package start

import android.Manifest
import android.bluetooth.BluetoothManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The device pages from the app's start: the Dexcom account link, the devices page and troubleshooting. */
@RunWith(RobolectricTestRunner::class)
class DevicesFromStartTest {
    private val backend = StubBackend()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun dexcomLinkFetchesTheGrantPageFromTheBackend() {
        bluetoothOnAndPermitted()
        val root = AppLaunch.signedIn()
        AppLaunch.click(root, "Link")
        AppLaunch.click(root, "Get Started")
        AppLaunch.awaitText(root, "I've Set Up Dexcom")
        AppLaunch.click(root, "I've Set Up Dexcom")
        AppLaunch.awaitText(root, "Grant Dexcom permission")
        AppLaunch.click(root, "Start")
        // The auth step asked the backend for this participant's Dexcom grant page.
        AppLaunch.awaitUntil("the Dexcom grant request") { backend.state().optJSONObject("participants")?.optJSONObject("p-0001")?.has("grants") == true }
        val grants = backend.state().getJSONObject("participants").getJSONObject("p-0001").getJSONArray("grants")
        assertEquals("dexcom", grants.getJSONObject(0).getString("kind"))
    }

    @Test
    fun devicesPageShowsTheWristDeviceAndItsRefusedServiceInTechDetails() {
        val root = AppLaunch.signedIn()
        AppLaunch.click(root, "Settings")
        AppLaunch.awaitText(root, "Learn More")
        AppLaunch.click(root, "Devices")
        AppLaunch.click(root, "Garmin")
        assertTrue(AppLaunch.shownTexts(root).toString(), AppLaunch.shownTexts(root).any { it.endsWith("The device service is not available.") })
        AppLaunch.click(root, "Tech Details")
        AppLaunch.awaitText(root, "SDKServiceDisconnected")
    }

    private fun bluetoothOnAndPermitted() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
    }
}
