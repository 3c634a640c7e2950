package app.util2

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import androidx.startup.Initializer

enum class BuildType(val displayName: String) { Debug("debug"), Release("release") }

enum class Platform(val value: String, val deviceType: String) {
    Android("android", "android"),
    IOS("ios", "ios"),
}

/**
 * The app's build and platform facts, read from the installed package, and the backend's base URL.
 * The application context arrives through [AppContextInitializer] (androidx.startup).
 */
object AppConfig {
    /** System property, then manifest meta-data, that holds the backend's base URL. */
    const val BASE_URL_KEY = "pomelo.baseUrl"

    internal lateinit var context: Context

    private val packageInfo get() = context.packageManager.getPackageInfo(context.packageName, 0)

    val versionName: String get() = packageInfo.versionName.orEmpty()
    val appVersion: String get() = versionName
    val buildNumber: String get() = PackageInfoCompat.getLongVersionCode(packageInfo).toString()
    val buildType: BuildType
        get() = if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) BuildType.Debug else BuildType.Release
    val platform: Platform = Platform.Android
    val osVersion: String get() = Build.VERSION.RELEASE.orEmpty()
    @get:JvmName("sdkVersionText")
    val sdkVersion: String get() = Build.VERSION.SDK_INT.toString()
    fun getSdkVersion(): String = sdkVersion
    fun getDeviceInfo(): DeviceInfo = DeviceInfo(Build.MANUFACTURER.orEmpty(), Build.MODEL.orEmpty())
    val appStoreUrl: String get() = "https://play.google.com/store/apps/details?id=${context.packageName}"

    /** The device SDK's licence key: this build has none, so the SDK's licence check refuses. */
    val encodedData: String = ""

    /** The backend's base URL; no address is fixed in code. */
    val baseUrl: String
        get() = System.getProperty(BASE_URL_KEY)
            ?: context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData?.getString(BASE_URL_KEY)
            ?: error("No backend base URL: set the system property or manifest meta-data $BASE_URL_KEY")

    class DeviceInfo(private val manufacturer: String, private val model: String) {
        fun getType(): String = "$manufacturer $model"
    }
}

/** Hands the application context to [AppConfig] at start-up. */
class AppContextInitializer : Initializer<Context> {
    override fun create(context: Context): Context = context.applicationContext.also { AppConfig.context = it }
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
