package elnoro.rx

import android.content.Context
import com.elnoro.mds.Mds
import com.elnoro.mds.MdsException
import com.elnoro.mds.MdsNotificationListener
import elnoro.mdsmodel.MdsAddressInfo
import elnoro.mdsmodel.MdsConnectedDevice
import elnoro.mdsmodel.MdsConnection
import elnoro.mdsmodel.MdsDeviceInfoNewSw
import elnoro.mdsmodel.MdsDeviceInfoOldSw
import io.reactivex.Observable
import org.json.JSONObject

/**
 * Rx access to the sensor library: connectedDeviceObservable emits each change of the library's
 * connected-devices resource, for as long as it is subscribed.
 */
enum class RealTimeRespirationMarker {
    Instance;

    private lateinit var mds: Mds

    @Synchronized
    fun initialize(context: Context) {
        if (!::mds.isInitialized) {
            mds = Mds.builder().build(context)
        }
    }

    fun connectedDeviceObservable(): Observable<MdsConnectedDevice> = Observable.create { emitter ->
        val subscription = mds.subscribe(
            "suunto://MDS/EventListener",
            JSONObject().put("Uri", "MDS/ConnectedDevices").toString(),
            object : MdsNotificationListener {
                override fun onNotification(data: String) {
                    emitter.onNext(parseConnectedDevice(data))
                }

                override fun onError(error: MdsException) {
                    emitter.onError(error)
                }
            })
        emitter.setCancellable { subscription.unsubscribe() }
    }

    /**
     * A body with device info and a connection is a connect; one with only a serial is a
     * disconnect and has neither. Device info with an address list is the newer firmware's form.
     */
    private fun parseConnectedDevice(data: String): MdsConnectedDevice {
        val body = JSONObject(data).getJSONObject("Body")
        val info = body.optJSONObject("DeviceInfo")
        val connection = body.optJSONObject("Connection")?.let {
            MdsConnection(it.optString("UUID"), it.optString("Type"))
        }
        val deviceInfo = info?.let {
            val addresses = it.optJSONArray("addressInfo")
            if (addresses != null) {
                MdsDeviceInfoNewSw(
                    it.optString("serial"), it.optString("productName"), it.optString("sw"),
                    (0 until addresses.length()).map { i ->
                        val entry = addresses.getJSONObject(i)
                        MdsAddressInfo(entry.optString("name"), entry.optString("address"))
                    })
            } else {
                MdsDeviceInfoOldSw(
                    it.optString("serial"), it.optString("productName"), it.optString("sw"),
                    it.optString("address"))
            }
        }
        return MdsConnectedDevice(body.optString("Serial", info?.optString("serial")), connection, deviceInfo)
    }
}
