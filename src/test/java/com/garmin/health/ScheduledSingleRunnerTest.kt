package com.garmin.health

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** A task already scheduled to run within the allowed delay is waited for, not run a second time. */
class ScheduledSingleRunnerTest {

    @Test
    fun aRunDueWithinTheAllowedDelayIsWaitedFor() = runBlocking {
        val runner = ScheduledSingleRunner<Unit>(clock = Clock { 5_000_000L })
        val scheduled = launch(start = CoroutineStart.UNDISPATCHED) { runner.joinOrSchedule(10_000L) {} }
        var ran = false
        val remaining = runner.runIfUnscheduled({ ran = true }, allowedScheduleDelayMillis = 60_000L)
        scheduled.cancel()
        assertEquals(10_000L, remaining)
        assertFalse(ran)
    }
}
