/*
 * Drives the app from its launch against StubBackend through two device flows: linking a Dexcom
 * account and opening a wrist device's page under Settings. Each test gets a signed-in
 * RootActivity from AppLaunch, clicks by shown text and waits on shown texts or on the backend's
 * JSON state. The Dexcom test does not wait for the web view to follow the grant page. It fetches
 * that page itself, takes the redirect target and hands it to the web view's client as a
 * main-frame redirect.
 */
package start

import android.Manifest
import android.bluetooth.BluetoothManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.core.view.children
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.net.HttpURLConnection
import java.net.URL

/** The device pages from the app's start: the Dexcom account link, the devices page and troubleshooting. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class DevicesFromStartTest {
    /**
     * JUnit makes a new test instance per test, so each test starts its own backend.
     */
    private val backend = StubBackend()

    /**
     * Runs after each test, passed or failed, so no backend is left running.
     */
    @After
    fun tearDown() = backend.stop()

    @Test
    fun dexcomLinkRunsThroughTheBackendsGrantPageToTheLinkedWidget() {
        // Set before signing in, so the app's start already finds the adapter on and both
        // Bluetooth permissions granted.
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
        // Safe to read without null checks only after the await above has seen the participant's
        // grants array.
        val grants = backend.state().getJSONObject("participants").getJSONObject("p-0001").getJSONArray("grants")
        assertEquals("dexcom", grants.getJSONObject(0).getString("kind"))
        // The auth step's web view loads that grant page; the page (the backend's stand-in) grants at
        // once and sends the web view on to the app's return link, which the web view's client hands on.
        AppLaunch.awaitUntil("the grant page in the web view") { webView(root.window.decorView)?.let { shadowOf(it).lastLoadedUrl } != null }
        val web = webView(root.window.decorView)!!
        // With redirects not followed, the response keeps the redirect and its Location header
        // instead of loading the return link.
        val page = (URL(shadowOf(web).lastLoadedUrl).openConnection() as HttpURLConnection).apply { instanceFollowRedirects = false }
        val returnLink = Uri.parse(page.getHeaderField("Location"))
        // Calls the client as the web view would on a main-frame redirect without a user gesture;
        // its handling of the return link is what moves the flow on.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
            override fun getUrl() = returnLink
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        AppLaunch.awaitText(root, "Setup Successful!")
        AppLaunch.awaitText(root, "Dexcom account linked")
    }

    @Test
    fun devicesPageShowsTheWristDeviceAndItsRefusedServiceInTechDetails() {
        // No Bluetooth setup here, so the app starts with the adapter as Robolectric leaves it.
        val root = AppLaunch.signedIn()
        AppLaunch.click(root, "Settings")
        // Waits for the settings screen before looking for Devices, which sits on that screen.
        AppLaunch.awaitText(root, "Learn More")
        AppLaunch.click(root, "Devices")
        AppLaunch.click(root, "Garmin")
        // endsWith lets the refusal sit at the end of a longer text node; the message names the
        // listed texts if it fails.
        assertTrue(AppLaunch.shownTexts(root).toString(), AppLaunch.shownTexts(root).any { it.endsWith("The device service is not available.") })
        AppLaunch.click(root, "Tech Details")
        AppLaunch.awaitText(root, "SDKServiceDisconnected")
    }

    /**
     * Depth-first: returns the view itself if it is a WebView, else the first WebView found among
     * its children, or null when there is none.
     */
    private fun webView(view: View): WebView? = view as? WebView ?: (view as? ViewGroup)?.children?.firstNotNullOfOrNull(::webView)

    private fun bluetoothOnAndPermitted() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
    }
}
