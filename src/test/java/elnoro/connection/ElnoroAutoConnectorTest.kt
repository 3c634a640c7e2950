package elnoro.connection

import android.os.Looper
import com.elnoro.mds.Mds
import com.elnoro.mds.internal.connectivity.ElnoroConnectedDevices
import elnoro.rx.RealTimeRespirationMarker
import java.time.Duration
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The auto connector against the stand-in sensor core. */
@RunWith(RobolectricTestRunner::class)
class ElnoroAutoConnectorTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The sensor core, its Rx holder and the connector are process singletons; each test starts without them. */
    @Before
    fun freshSensorSingletons() {
        Mds::class.java.getDeclaredField("core").apply { isAccessible = true }.set(null, null)
        RealTimeRespirationMarker::class.java.getDeclaredField("mds").apply { isAccessible = true }.set(RealTimeRespirationMarker.Instance, null)
        ElnoroAutoConnector::class.java.getDeclaredField("pInstance").apply { isAccessible = true }.set(null, null)
        ElnoroConnectedDevices.getConnectedDevices().toList().forEach { ElnoroConnectedDevices.removeConnectedDevice(it) }
    }

    /** A link that drops on its own (sensor out of range), not through disconnectDevice, can be opened again. */
    @Test
    fun aSensorThatDroppedOnItsOwnConnectsAgain() {
        ElnoroAutoConnector.initialize(app)
        val connector = ElnoroAutoConnector.getInstance()
        connector.connectDevice(app, ADDRESS)
        awaitUntil("the first link") { connector.isDeviceConnected(SERIAL) }
        Mds.builder().build(app).disconnect(ADDRESS)
        awaitUntil("the drop") { !connector.isDeviceConnected(SERIAL) }
        connector.connectDevice(app, ADDRESS)
        awaitUntil("the second link") { connector.isDeviceConnected(SERIAL) }
    }

    private fun awaitUntil(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        throw AssertionError("$what never came")
    }

    companion object {
        const val ADDRESS = "0C:8C:DC:12:34:56"
        /** The stand-in sensor's serial for [ADDRESS] (made from its last four bytes). */
        const val SERIAL = "203692180566"
    }
}
