package com.garmin.health

import com.garmin.android.lib.connectdevicesync.SyncCodes
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The upload strategies read the staged file they send. */
@RunWith(RobolectricTestRunner::class)
class UploadStrategyTest {

    /** A staged file that can't be read fails the upload instead of sending an unread array. */
    @Test
    fun anUnreadableStagedFileFailsTheRead() {
        val app = RuntimeEnvironment.getApplication()
        val gone = File(app.filesDir, "gone.fit")
        val error = assertThrows(UploadException::class.java) { ImmediateUploadStrategy(app).readFileBytes(gone) }
        assertEquals(SyncCodes.FailureCode.TEMP_FILE_READ_FAILED, error.failureCode)
    }
}
