package com.garmin.health

import org.junit.Assert.assertNull
import org.junit.Test

/** Heart rate messages from a device's logged data reach the recorder. */
class HeartRateRecorderTest {

    @Test
    fun messageWithoutTimestampIsDropped() {
        val recorder = HeartRateRecorder("AA:BB", true)
        val mesg = HsaHrDataMessage(FitMessage("hsa_heart_rate_data", 308))
        mesg.setFieldValue(HsaHrDataMessage.INTERVAL_FIELD, 1)
        recorder.onHeartRateMesg(mesg)
        assertNull(recorder.minTimestamp.get())
    }
}
