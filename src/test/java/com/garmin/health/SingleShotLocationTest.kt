/*
 * Runs a single-shot location request while a shadow LocationManager throws SecurityException for
 * the network provider. It checks that the exception reaches the caller and that no location
 * listener stays registered afterwards. Robolectric installs the shadow for the whole class
 * through @Config.
 */
package com.garmin.health

import android.content.Context
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLocationManager

/** A single-shot request leaves no location listener registered. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SingleShotLocationTest.NetworkDeniedLocationManager::class])
class SingleShotLocationTest {

    /** Network location is denied to the app; GPS is allowed. */
    @Implements(LocationManager::class)
    class NetworkDeniedLocationManager : ShadowLocationManager() {
        @Implementation
        override fun requestLocationUpdates(provider: String, minTime: Long, minDistance: Float, listener: LocationListener, looper: Looper?) {
            // Only the network provider is refused; requests for other providers go on to the
            // normal shadow, which records the listener.
            if (provider == LocationManager.NETWORK_PROVIDER) throw SecurityException("network location denied")
            super.requestLocationUpdates(provider, minTime, minDistance, listener, looper)
        }
    }

    @Test
    fun aDeniedNetworkRequestLeavesNoGpsListenerBehind() {
        val app = RuntimeEnvironment.getApplication()
        val task = SingleShotLocation.getSingleShotLocation(app, 1000L, 1000L, true, true, false)

        assertThrows(SecurityException::class.java) { task.compute() }

        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // An empty list shows that any GPS listener registered before the network request failed
        // was removed again.
        assertEquals(emptyList<LocationListener>(), shadowOf(manager).requestLocationUpdateListeners)
    }
}
