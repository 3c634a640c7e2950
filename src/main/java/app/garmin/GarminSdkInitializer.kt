/*
 * Wraps the Garmin Health SDK lifecycle behind DeviceConnector, covering initialization with
 * retries, restart, stop and notice of the SDK service dying. Listeners added through
 * addConnectionListener receive InitStatus values from two sources: the init-result flow,
 * collected on a main-thread scope, and the ServiceDeathReceiver broadcasts. The boolean
 * initialCallback set by startListening only hears restartSdk outcomes and reinitialize failures.
 * sendMessage stores the API key that reinitialize later reuses, so reinitialize does nothing
 * until sendMessage has run.
 */
package app.garmin

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import app.garmin2.DeviceConnector
import logging.AppLogger
import app.model.InitStatus
import com.garmin.health.AbstractGarminHealth
import com.garmin.health.GarminHealth
import com.garmin.health.GarminHealthInitializationException
import com.garmin.health.HealthSDKLogging
import com.garmin.health.LoggingLevel
import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.Futures
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.guava.await
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

class GarminSdkInitializer(private val context: Context) : DeviceConnector {
    companion object {
        private var instance: GarminSdkInitializer? = null
        /**
         * The first context passed creates the shared instance; the context given on any later
         * call is ignored.
         */
        fun getInstance(context: Context): GarminSdkInitializer {
            if (instance == null)
                instance = GarminSdkInitializer(context)
            return instance!!
        }
    }

    /**
     * Null until sendMessage runs, and reinitialize is skipped while it stays null.
     */
    private var apiKey: String? = null
    /**
     * Lateinit, so every use below checks isInitialized first; invoking it before startListening
     * would throw.
     */
    lateinit var initialCallback: (Boolean) -> Unit
    /**
     * Listeners are never removed, and one added twice is invoked twice for each status.
     */
    private var callbacks = mutableListOf<(initStatus: InitStatus) -> Unit>()
    override fun addConnectionListener(listener: (initStatus: InitStatus) -> Unit) {
        callbacks.add(listener)
    }

    override fun isConnected(): Boolean {
        // Reports only whether the Garmin Connect app is installed, not whether a device is
        // linked.
        return AbstractGarminHealth.isGarminConnectInstalled()
    }

    override suspend fun disconnect(): Boolean {
        return try {
            // await suspends until the SDK future completes; a failed future throws and is turned
            // into false.
            AbstractGarminHealth.stopService(context).await()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override suspend fun release(): Boolean {
        return try {
            AbstractGarminHealth.stop(context).await()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun setQuietLogging() {
        HealthSDKLogging.setLoggingLevel(LoggingLevel.QUIET)
    }

    override suspend fun isSyncing(): Boolean {
        return try {
            // Restarts the SDK and returns the restart result, with false on any exception.
            AbstractGarminHealth.restart(context).await()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    @Throws(GarminHealthInitializationException::class)
    fun reinitialize() {
        // The stored key comes from the latest sendMessage call.
        if (apiKey != null) {
            AppLogger.logger.info("re-initialize Garmin SDK")
            Futures.addCallback(
                GarminHealth.initialize(context, apiKey), object : FutureCallback<Boolean> {
                    // A successful re-initialization needs no further handling.
                    override fun onSuccess(result: Boolean) {
                    }

                    // Only failures reach initialCallback; a successful re-initialization is not
                    // reported.
                    override fun onFailure(t: Throwable) {
                        AppLogger.logger.error("Re-initialize SDK failed", t)
                        if (this@GarminSdkInitializer::initialCallback.isInitialized) {
                            initialCallback.invoke(false)
                        }
                    }

                }, ContextCompat.getMainExecutor(context)
            )
        }
    }

    fun startListening(callback: (initialized: Boolean) -> Unit) {
        initialCallback = callback
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering these actions to the receiver.
        ContextCompat.registerReceiver(
            context,
            receiver,
            receiver.filter,
            ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    fun stopListening() {
        try {
            // unregisterReceiver throws when the receiver is not registered; swallowing it lets
            // stopListening be called repeatedly or before startListening.
            context.unregisterReceiver(receiver)
        } catch (e: Exception) {

        }
    }

    fun restartSdk() {
        Futures.addCallback(
            AbstractGarminHealth.restart(context), object : FutureCallback<Boolean> {
                override fun onSuccess(result: Boolean) {
                    AppLogger.logger.info("restartGarminHealth result: $result")
                    if (this@GarminSdkInitializer::initialCallback.isInitialized) {
                        // The SDK's boolean result is passed on unchanged, so a completed restart
                        // may still report false.
                        initialCallback(result)
                    }
                }

                override fun onFailure(t: Throwable) {
                    AppLogger.logger.info("restartGarminHealth onFailure: $t")
                    if (this@GarminSdkInitializer::initialCallback.isInitialized) {
                        initialCallback(false)
                    }
                }
            }, ContextCompat.getMainExecutor(context)
        )
    }


    /**
     * Property initializers run in declaration order, so the receiver and its filter exist before
     * any method can register it.
     */
    private val receiver = ServiceDeathReceiver()

    inner class ServiceDeathReceiver: BroadcastReceiver() {
        val filter = IntentFilter().apply {
            addAction("com.garmin.health.ACTION_SERVICE_BINDING_DIED")
            addAction("com.garmin.health.ACTION_SERVICE_PROCESS_DIED")
        }

        @RequiresApi(Build.VERSION_CODES.P)
        override fun onReceive(context: Context, intent: Intent) {
            // Any other action is ignored; each matching broadcast goes to every listener.
            when (intent.action) {
                "com.garmin.health.ACTION_SERVICE_PROCESS_DIED" -> {
                    AppLogger.logger.warning("Garmin Health service process died unexpectedly.")
                    callbacks.forEach {
                        it(InitStatus.ProcessDied)
                    }
                }

                "com.garmin.health.ACTION_SERVICE_BINDING_DIED" -> {
                    AppLogger.logger.warning("Garmin Health service binding died unexpectedly.")
                    callbacks.forEach {
                        it(InitStatus.BinderLost)
                    }
                }
            }
        }
    }

    /**
     * While true, a further sendMessage call skips initialization and only waits on initResults.
     */
    private var isInitializing = false
    private val scope: CoroutineScope = MainScope()
    /**
     * Replay of 1 keeps the latest result, so first() returns at once when a result already
     * exists, and new collectors see it too.
     */
    private val initResults: MutableSharedFlow<Boolean> = MutableSharedFlow(1)

    init {
        // Each emitted boolean becomes SDKReady for true or InitializationFailed for false and is
        // fanned out to all listeners on the main scope.
        initResults.asSharedFlow().map {
            if (it) InitStatus.SDKReady else InitStatus.InitializationFailed
        }
                .onEach { status ->
                    callbacks.forEach {
                        it(status)
                    }
                }.launchIn(scope)

    }
    override suspend fun sendMessage(apiKey: String) {
        AppLogger.logger.info("GarminSDKInitializer.initialize(), GarminHealth.isInitialized = ${AbstractGarminHealth.isInitialized()}")
        AppLogger.logger.info("isInitializingSdk: $isInitializing")
        this.apiKey = apiKey
        if (!isInitializing) {
            isInitializing = true
            // An already initialized SDK is reported as ready without calling initialize again.
            if (AbstractGarminHealth.isInitialized()) {
                initResults.emit(true)
            } else {
                this.setQuietLogging()
                // For example, if attempts one and two fail and the third succeeds, triedCount
                // ends at 3 and true is emitted; ten failures emit false.
                withContext(Dispatchers.Default) {
                    var result = false
                    var triedCount = 0
                    // Retry SDK initialization until it succeeds or 10 attempts were made.
                    while (!result && triedCount < 10) {
                        result = try {
                            GarminHealth.initialize(context, this@GarminSdkInitializer.apiKey).await()
                        } catch (e: Throwable) {
                            // A refused licence can surface as an Error (AssertionError from the
                            // licence check), so it is caught too and ends as InitializationFailed.
                            AppLogger.logger.error(
                                "GarminHealth.initialize failed, retrying",
                                e
                            )
                            false
                        }

                        triedCount++
                    }

                    // Returns to the main dispatcher so the result is emitted from the same thread
                    // the collector scope uses.
                    withContext(Dispatchers.Main) {
                        initResults.emit(result)
                    }
                }
            }
            // Reset only after a result is emitted, so a later call can try again after a failure.
            isInitializing = false
        }
        // Suspends until a result has been emitted, then discards it; a skipped call may return on
        // a result left by an earlier call.
        initResults.asSharedFlow().first()
    }
}
