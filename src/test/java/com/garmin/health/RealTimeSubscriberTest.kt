/*
 * Checks that enabling a real-time type through a RealTimeSubscriber makes no call on its
 * connection other than reading the MAC address. The handler given to standIn answers
 * getMacAddress, returns null for every other method and records that method's name.
 */
package com.garmin.health

import com.garmin.device.realtime.RealTimeDataType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.standIn

/** Real-time types the device offers no characteristic for are ignored. */
@RunWith(RobolectricTestRunner::class)
class RealTimeSubscriberTest {

    @Test
    fun enablingATypeWithoutACharacteristicIsIgnored() {
        val calls = mutableListOf<String>()
        val gatt = standIn(BleConnection::class.java) { name, _ ->
            if (name == "getMacAddress") "AA:BB:CC:DD:EE:FF" else { calls += name; null }
        }

        RealTimeSubscriber(gatt).enable(RealTimeDataType.STEPS, null)

        // An empty list means enabling STEPS asked the connection for nothing beyond
        // getMacAddress.
        assertEquals(emptyList<String>(), calls)
    }
}
