/*
 * Points the app's base URL, through the system property under AppConfig.BASE_URL_KEY, at a local
 * port with nothing listening, so backend calls cannot connect. It then builds the project
 * information store in this test's coroutine context. Once the store's work has ended, the test
 * checks that the description stored beforehand is still what the state shows. tearDown removes
 * the property so later tests are not aimed at that port.
 */
package com.ralvilin.components.project

import android.app.Activity
import app.completion2.ProjectDescriptionUseCase
import app.dto.FetchMetadataResponse
import app.util2.AppConfig
import app.util2.AppContextInitializer
import app.util2.Preferences
import app.util2.UrlOpener
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.russhwolf.settings.SharedPreferencesSettings
import io.ktor.client.plugins.logging.Logger
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import network.error.PomeloKtorHttpClient
import network.httpClientEngine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.ServerSocket

/** The project information screen's store when its sync cannot reach the backend. */
@RunWith(RobolectricTestRunner::class)
class ProjectInformationStoreTest {
    @After
    fun tearDown() {
        System.clearProperty(AppConfig.BASE_URL_KEY)
    }

    @Test
    fun anOfflineSyncKeepsTheStoredDescription() = runBlocking {
        // ServerSocket(0) binds a free port chosen by the system, and use{} closes it at once,
        // leaving that port with nothing listening.
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty(AppConfig.BASE_URL_KEY, "http://127.0.0.1:$closedPort/")
        val app = RuntimeEnvironment.getApplication()
        AppContextInitializer().create(app)
        val preferences = Preferences(SharedPreferencesSettings(app.getSharedPreferences("test", 0)))
        // The stored description that the failed sync is expected to leave in the state.
        preferences.setProjectDescription(
            FetchMetadataResponse.Metadata("Sleep study", "Nightly sleep.", "Dr. B", "Lab", status = FetchMetadataResponse.Metadata.ProjectStatus.Live)
        )
        // The logger drops every message.
        val client = PomeloKtorHttpClient(preferences, httpClientEngine(), object : Logger {
            override fun log(message: String) {}
        })
        val store = ProjectInformationStore.create(
            DefaultStoreFactory(), ProjectDescriptionUseCase(client, preferences),
            UrlOpener(Robolectric.buildActivity(Activity::class.java).setup().get()), coroutineContext,
        )
        // The sync runs in the store's scope, here this test's: it has ended once its children have.
        coroutineContext.job.children.toList().forEach { it.join() }
        // Compares the four fields, in order, with the stored values.
        assertEquals(listOf("Sleep study", "Nightly sleep.", "Dr. B", "Lab"), store.state.run { listOf(name, overview, scientist, organization) })
    }
}
