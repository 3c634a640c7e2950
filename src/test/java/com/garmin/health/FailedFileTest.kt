package com.garmin.health

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** A file counts as attempted when it was sent to the device, even if it failed for good. */
class FailedFileTest {

    @Test
    fun aSentFileThatWillNotBeRetriedCountsAsAttempted() {
        assertTrue(FailedFile(null, false, FailureException(FailureReason.DESTINATION_TIMEOUT)).isAttempted())
        assertFalse(FailedFile(null, false, FailureException(FailureReason.SKIPPED)).isAttempted())
    }
}
