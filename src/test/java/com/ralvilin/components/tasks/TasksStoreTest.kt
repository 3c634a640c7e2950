package com.ralvilin.components.tasks

import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import start.AppLaunch
import start.StubBackend

/** The task list's rule for a task whose run has started and not ended, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TasksStoreTest {
    private val backend = StubBackend()
    private val choreographerPaused = ShadowChoreographer.isPaused()

    @After
    fun tearDown() {
        ShadowChoreographer.setPaused(choreographerPaused)
        backend.stop()
    }

    @Test
    fun aStartedTimerMarksItsTaskInProgressInTheList() {
        val root = AppLaunch.signedIn()
        assertFalse("In Progress" in AppLaunch.shownTexts(root))
        AppLaunch.click(root, "Ten-minute walk")
        // The running timer's animation asks for frames without end: frames then wait for the clock.
        ShadowChoreographer.setPaused(true)
        AppLaunch.click(root, "Start Timer")
        AppLaunch.awaitText(root, "End Timer & Mark as Complete")
        root.onBackPressedDispatcher.onBackPressed()
        AppLaunch.awaitText(root, "In Progress")
    }
}
