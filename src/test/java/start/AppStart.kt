package start

import android.app.Activity
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import app.util2.AppConfig
import com.ralvilin.android.SplashActivity
import com.ralvilin.android.root.RootActivity
import com.garmin.android.services.ForegroundServiceBroker
import com.garmin.android.services.ForegroundServiceHelper
import com.garmin.health.LogbackLoggerFactory
import com.ralvilin.android.services.BackgroundService
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.config.ConfigurationRegistry
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.time.Duration

/**
 * Starts the app in its host, Robolectric, as a launcher tap would: PomeloApplication (named by
 * the manifest), SplashActivity, the intent it sends to RootActivity, then the main looper until
 * the first screen settles. Saves what shows as target/app-start.png and prints the log.
 * Run by tools/start-app.sh (not a test: surefire does not pick this name up). The system
 * properties pomelo.action and pomelo.pushType add the extras a notification tap carries.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        ShadowLog.stream = System.out
        val extras = listOf("action", "pushType").mapNotNull { key -> System.getProperty("pomelo.$key")?.let { key to it } }
        val root = AppLaunch.start(extras.toMap())
        AppLaunch.settle(rounds = 120)
        val view = root.window.decorView.rootView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val out = File(System.getProperty("pomelo.screenshot", "target/app-start.png"))
        out.parentFile?.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        Log.i("AppStart", "First screen (${view.width}x${view.height}) saved to ${out.absolutePath}")
    }
}

/** The launcher start, with the steps the system takes that Robolectric leaves to the caller. */
internal object AppLaunch {
    fun start(extras: Map<String, String> = emptyMap()): RootActivity {
        val app = RuntimeEnvironment.getApplication()
        // A network that came up since the last start has reached the callbacks already registered.
        reportDefaultNetwork()
        // PomeloApplication's handler hands uncaught exceptions on to the system's, which ends the
        // process; Robolectric has none, so an exception would vanish with the screen frozen.
        val appHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            println("UNCAUGHT in $thread")
            e.printStackTrace(System.out)
            appHandler?.uncaughtException(thread, e)
        }
        // The manifest's androidx.startup provider hands the context to AppConfig and to
        // multiplatform-settings; Robolectric does not install manifest providers itself.
        // Each start is a new process with a new androidx.startup; in one test JVM its instance
        // would keep the first start's application (and that one's settings), so it is dropped.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")

        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(app, SplashActivity::class.java.name)
        extras.forEach { (key, value) -> launch.putExtra(key, value) }
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        Log.i("AppStart", "SplashActivity started $next with extras ${next.extras}")

        val root = Robolectric.buildActivity(RootActivity::class.java, next).create()
        // RootActivity.onStart starts BackgroundService and binds it without BIND_AUTO_CREATE: the
        // system creates the started service and then connects the binding. Robolectric only
        // records both calls, so the service is created here and its binder is what bindService
        // hands over.
        val serviceIntent = Intent(app, BackgroundService::class.java)
        val service = Robolectric.buildService(BackgroundService::class.java, serviceIntent).create()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            serviceIntent, ComponentName(app, BackgroundService::class.java), service.get().onBind(serviceIntent)
        )
        // The device SDK's start binds its foreground broker (started just before, so without
        // BIND_AUTO_CREATE) and asks it to start GarminHealthService, both in the SDK's process.
        // The broker is created here; its requests reach it through a messenger that then does the
        // system's part, creating and starting the service the request names. An earlier start's
        // broker connection ended with that start's process (the helper exists once the SDK's logging does).
        // The service's licence check reads its certificate through javax.security.cert, which the
        // JDK serves only with the host stand-in (stubs/host) on the boot class path; without it the
        // service would crash and the app's start wait for ever, so then nothing is handed over.
        if (LogbackLoggerFactory.isInitialized()) {
            (ForegroundServiceHelper::class.java.getDeclaredField("serviceConnection").apply { isAccessible = true }.get(null) as ServiceConnection)
                .onServiceDisconnected(null)
        }
        if (runCatching { Class.forName("com.sun.security.cert.internal.x509.X509V1CertImpl", false, null) }.isSuccess) {
            val brokerIntent = Intent(app, ForegroundServiceBroker::class.java)
            val broker = Messenger(Robolectric.buildService(ForegroundServiceBroker::class.java, brokerIntent).create().get().onBind(brokerIntent))
            val brokerSystem = Messenger(Handler(Looper.getMainLooper()) { request ->
                val started = (request.obj as? Intent)?.takeIf { request.what == ForegroundServiceBroker.MSG_START_SERVICE }
                broker.send(Message.obtain(request))
                started?.let { Robolectric.buildService(Class.forName(it.component!!.className).asSubclass(Service::class.java), it).create().startCommand(0, 1) }
                true
            })
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                brokerIntent, ComponentName(app, ForegroundServiceBroker::class.java), brokerSystem.binder
            )
        }
        root.start().postCreate(null).resume().visible()
        service.startCommand(0, 1)
        settle()
        return root.get()
    }

    /**
     * Starts the app, signs in with [code], agrees to the terms and, where the participant has not
     * joined the project yet, ticks the consent box and joins it: the main tab shows.
     */
    fun signedIn(code: String = "123456"): RootActivity {
        val root = start()
        awaitText(root, AppStartTest.SIGN_IN_TITLE)
        enterCodeAndConfirm(root, code)
        awaitText(root, "I Agree")
        click(root, "I Agree")
        var consented = false
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            val texts = shownTexts(root)
            if ("Your Tasks" in texts) return root
            if ("Join Project" in texts && !consented) {
                val box = semanticsNodes(root, merged = true).first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
                box.config[SemanticsActions.OnClick].action!!.invoke()
                settle(rounds = 4)
                click(root, "Join Project")
                consented = true
            }
            settle(rounds = 4)
        }
        throw AssertionError("the main tab never showed; the screen shows ${shownTexts(root)}")
    }

    /** The texts the activity's Compose views show now. */
    fun shownTexts(activity: RootActivity): List<String> =
        semanticsNodes(activity).flatMap { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }

    /** The semantics nodes of every window the activity shows (its own, its dialogs', its popups'), top window last. */
    fun semanticsNodes(activity: RootActivity, merged: Boolean = false): List<SemanticsNode> =
        (listOf(activity.window.decorView) + windows().filter { it !== activity.window.decorView && activityOf(it.context) === activity })
            .flatMap { composeRoots(it) }.flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = merged) }

    private fun activityOf(context: Context): Activity? =
        generateSequence(context) { (it as? ContextWrapper)?.baseContext }.firstOrNull { it is Activity } as Activity?

    /** Detaches what every window shows (its compositions end with it). */
    fun detachWindows() = windows().forEach { (it as? ViewGroup)?.removeAllViews() }

    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null))
        return (views as List<*>).filterIsInstance<View>()
    }

    /** Runs the app until [text] shows, or fails with what shows instead. */
    fun awaitText(activity: RootActivity, text: String) {
        // A minute of real time: the backend and the app's IO threads answer slower on a loaded machine.
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            if (text in shownTexts(activity)) return
            settle(rounds = 4)
        }
        throw AssertionError("\"$text\" never showed; the screen shows ${shownTexts(activity)}")
    }

    /** Runs the app until [condition] holds (a minute of real time at most), or fails naming [what]. */
    fun awaitUntil(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            if (condition()) return
            settle(rounds = 4)
        }
        throw AssertionError("$what never came")
    }

    /** Runs the app until a clickable element shows [text] (a button, a row, a tab), taps it, then runs the app a little. */
    fun click(activity: RootActivity, text: String) {
        fun clickable() = semanticsNodes(activity, merged = true).lastOrNull { node ->
            node.config.getOrNull(SemanticsActions.OnClick) != null &&
                node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text }
        }
        try {
            awaitUntil("a clickable \"$text\"") { clickable() != null }
        } catch (e: AssertionError) {
            throw AssertionError("nothing clickable shows \"$text\"; the screen shows ${shownTexts(activity)}")
        }
        clickable()!!.config[SemanticsActions.OnClick].action!!.invoke()
        settle(rounds = 4)
    }

    /** Types [code] into the sign-in screen's code field and taps its confirm button. */
    fun enterCodeAndConfirm(activity: RootActivity, code: String) {
        val field = semanticsNodes(activity).first { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(code))
        settle(rounds = 4)
        // The confirm button is the last clickable node on the screen (the code boxes' row comes first).
        val button = semanticsNodes(activity).last { it.config.getOrNull(SemanticsActions.OnClick) != null }
        button.config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun composeRoots(view: View): List<RootForTest> =
        (if (view is RootForTest) listOf(view) else emptyList()) +
            ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { composeRoots(group.getChildAt(it)) } } ?: emptyList())

    /** Runs the main looper (10 s of its clock) while the app's network and SDK threads answer. */
    fun settle(rounds: Int = 40) = repeat(rounds) {
        reportDefaultNetwork()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        draw()
        Thread.sleep(25)
    }

    /**
     * Robolectric never draws a window, and Compose measures changed lazy lists and sheets in its
     * draw pass: each window is drawn as the screen would. Needs native graphics on the test class.
     */
    private fun draw() {
        if (ConfigurationRegistry.get(GraphicsMode.Mode::class.java) != GraphicsMode.Mode.NATIVE) return
        windows().filter { it.width > 0 && it.height > 0 }
            .forEach { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
    }

    private val reported = mutableSetOf<ConnectivityManager.NetworkCallback>()

    /**
     * The system hands a newly registered default-network callback the current network at once;
     * Robolectric only records the callback, so the harness reports a validated network to it.
     */
    private fun reportDefaultNetwork() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val network = connectivity.activeNetwork ?: return
        val capabilities = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        shadowOf(connectivity).networkCallbacks.filter { reported.add(it) }.forEach { it.onCapabilitiesChanged(network, capabilities) }
    }
}

/**
 * The backend stand-in (stubs/backend/server.py) on a free port with a fresh state file; the app
 * is pointed at it until [stop]. [state] reads what the backend has received and issued.
 */
internal class StubBackend(vararg options: String) {
    private val stateFile = File.createTempFile("stub-backend", ".json").apply { delete() }
    private val server = ProcessBuilder(listOf("python3", "stubs/backend/server.py", "0", "--state", stateFile.path) + options)
        .redirectErrorStream(true).apply { environment()["STUB_BACKEND_QUIET"] = "1" }.start()
    val url: String = Regex("http://\\S+/").find(server.inputStream.bufferedReader().readLine())!!.value

    init {
        System.setProperty(AppConfig.BASE_URL_KEY, url)
    }

    fun state(): JSONObject = JSONObject(if (stateFile.exists()) stateFile.readText() else "{}")

    fun stop() {
        // Deliver what the app still has queued (a frame Compose waits for, above all) before the
        // looper is cleared for the next test: a dropped frame would leave the next start blank.
        // The windows' content is detached first, so that no endless animation asks for another.
        AppLaunch.detachWindows()
        AppLaunch.settle(rounds = 4)
        server.destroy()
        server.waitFor()
        System.clearProperty(AppConfig.BASE_URL_KEY)
    }
}
