package elnoro.rx

import android.content.Context
import com.polidea.rxandroidble2.RxBleClient

/**
 * Holder of the process-wide RxAndroidBle client used for scanning. initialize creates it once;
 * later calls keep the first client.
 */
enum class RealTimeResultMarker {
    Instance;

    lateinit var bleClient: RxBleClient
        private set

    @Synchronized
    fun initialize(context: Context) {
        if (!::bleClient.isInitialized) {
            bleClient = RxBleClient.create(context.applicationContext ?: context)
        }
    }
}
