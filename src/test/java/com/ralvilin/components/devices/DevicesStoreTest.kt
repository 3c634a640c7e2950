/*
 * Builds DevicesStore over a freshly cleared database and cleared preferences, which together
 * stand for a new install, and collects every label the store publishes. The test waits until the
 * state shows the wrist device, checks that it is the only entry, then sends the entry's click and
 * back and checks the labels in order. The store is disposed before the driver is closed after
 * each test.
 */
package com.ralvilin.components.devices

import android.content.Context
import android.os.Looper
import app.cash.sqldelight.db.SqlDriver
import app.completion2.GarminTaskUseCase
import app.completion2.TaskUseCase
import app.util2.AppStateHolder
import app.util2.Preferences
import com.arkivanov.mvikotlin.core.rx.observer
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.russhwolf.settings.SharedPreferencesSettings
import database.DatabaseFactory
import database.DriverFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import repository.TaskRepository

/**
 * The settings' devices list: a new install (first sync still pending, no sensor tasks) lists the
 * wrist device only; its entry opens the wrist device's setup and back leaves the list.
 */
@RunWith(RobolectricTestRunner::class)
class DevicesStoreTest {
    private lateinit var driver: SqlDriver
    private lateinit var store: DevicesStore
    private val labels = mutableListOf<DevicesStore.Label>()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        driver = DriverFactory(context = app).createDriver()
        val database = DatabaseFactory(driver).createDatabase()
        // Clearing the tables leaves no task from earlier runs, so no sensor entry can appear.
        database.reminder.deleteAllTables()
        val shared = app.getSharedPreferences("devices-store-test", Context.MODE_PRIVATE)
        // commit writes at once, so the store starts with no saved preference, as on a new
        // install.
        shared.edit().clear().commit()
        val preferences = Preferences(SharedPreferencesSettings(shared))
        store = DevicesStore.create(
            DefaultStoreFactory(),
            GarminTaskUseCase(preferences, AppStateHolder(app)),
            TaskUseCase(TaskRepository(database)),
        )
        // Labels arrive through this observer in the order the store publishes them.
        store.labels(observer(onNext = { labels += it }))
    }

    @After
    fun tearDown() {
        // Disposed before the driver closes, so the store's work stops before its database goes
        // away.
        store.dispose()
        driver.close()
    }

    private fun awaitState(predicate: (DevicesStore.State) -> Boolean) {
        // Up to 100 tries, each idling the main looper and then sleeping 20 ms, so the wait lasts
        // about two seconds before it fails with the last state.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (predicate(store.state)) return
            Thread.sleep(20)
        }
        fail("state never matched: ${store.state}")
    }

    @Test
    fun aNewInstallListsTheWristDeviceOnlyAndItsEntryOpensItsSetup() {
        awaitState { it.showGarmin }
        assertFalse(store.state.showElnoro)
        // A single button means the wrist device is the only entry listed.
        assertEquals(1, store.state.settings.buttons.size)

        store.accept(DevicesStore.Intent.ClickGarmin)
        store.accept(DevicesStore.Intent.ClickBack)
        // The labels are read right after accept with no idling, so each intent must publish its
        // label before accept returns.
        assertEquals(listOf(DevicesStore.Label.OpenGarminSetup, DevicesStore.Label.Dismiss), labels)
    }
}
