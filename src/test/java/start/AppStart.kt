package start

import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import com.ralvilin.android.SplashActivity
import com.ralvilin.android.root.RootActivity
import com.ralvilin.android.services.BackgroundService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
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
        root.start().postCreate(null).resume().visible()
        service.startCommand(0, 1)
        settle()
        return root.get()
    }

    /** The texts the activity's Compose views show now. */
    fun shownTexts(activity: RootActivity): List<String> =
        semanticsNodes(activity).flatMap { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }

    fun semanticsNodes(activity: RootActivity): List<SemanticsNode> =
        composeRoots(activity.window.decorView).flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) }

    private fun composeRoots(view: View): List<RootForTest> =
        (if (view is RootForTest) listOf(view) else emptyList()) +
            ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { composeRoots(group.getChildAt(it)) } } ?: emptyList())

    /** Runs the main looper (10 s of its clock) while the app's network and SDK threads answer. */
    fun settle(rounds: Int = 40) = repeat(rounds) {
        reportDefaultNetwork()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        Thread.sleep(25)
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
