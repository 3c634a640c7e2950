package network

import app.requestconfig.UploadFCMTokenConfig
import app.util2.AppConfig
import app.util2.AppContextInitializer
import app.util2.Preferences
import com.russhwolf.settings.SharedPreferencesSettings
import com.sun.net.httpserver.HttpServer
import io.ktor.client.plugins.logging.Logger
import kotlinx.coroutines.runBlocking
import network.error.ApiError
import network.error.PomeloKtorHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetSocketAddress

/** A gateway answering 503 with its own page: a request whose reply carries no data must fail, not pass as sent. */
@RunWith(RobolectricTestRunner::class)
class ServerErrorStatusTest {
    private lateinit var server: HttpServer

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // The "/" context matches every request path.
            createContext("/") { exchange ->
                val page = "<html><body>503 Service Unavailable</body></html>".toByteArray()
                exchange.responseHeaders.add("Content-Type", "text/html")
                // A positive length gives the reply a fixed Content-Length equal to the page's
                // size.
                exchange.sendResponseHeaders(503, page.size.toLong())
                // use closes the body once the page is written, which ends the exchange.
                exchange.responseBody.use { it.write(page) }
            }
            start()
        }
        // The port is read back from the bound server, since port 0 was asked for.
        System.setProperty(AppConfig.BASE_URL_KEY, "http://127.0.0.1:${server.address.port}/")
        AppContextInitializer().create(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        // Stops the server with no delay for open exchanges.
        server.stop(0)
        // Cleared so later tests don't reach this closed port.
        System.clearProperty(AppConfig.BASE_URL_KEY)
    }

    @Test
    fun serviceUnavailableIsAnApiError() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        // Preferences come from a separate file, and the logger drops every message.
        val client = PomeloKtorHttpClient(Preferences(SharedPreferencesSettings(app.getSharedPreferences("test", 0))), httpClientEngine(), object : Logger {
            override fun log(message: String) {}
        })
        try {
            // The reply is read as Unit, so the HTML page is never needed as data.
            client.request(Unit::class, UploadFCMTokenConfig("push-token-1"))
            fail("a 503 passed as a success")
        } catch (e: ApiError.StatusApiError) {
            assertEquals(503, e.statusCode.value)
        }
    }
}
