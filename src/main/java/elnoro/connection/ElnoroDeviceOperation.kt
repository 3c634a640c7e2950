/*
 * Implements SensorService on top of the Mds client. Each operation builds a resource URI from
 * BASE_URI, the device serial and a resource path, then sends a get, put, delete or subscribe
 * call. The listener's answer is turned into either a resumed coroutine or a call to the caller's
 * callback. Connection state comes from the ElnoroAutoConnector singleton, which init sets up
 * before any method asks it. Replies are decoded with one shared lenient Json instance, mostly as
 * ApiResponse wrappers whose body is returned. Open subscriptions are kept in two maps, so that a
 * repeat call or a later method can end the earlier one.
 */
package elnoro.connection

import android.content.Context
import apimodel.ApiResponse
import apimodel.DataEntries
import apimodel.DeviceInfo
import apimodel.DeviceMode
import apimodel.InfoApp
import apimodel.LogBookEntriesContent
import apimodel.LoggingConfig
import apimodel.LoggingState
import apimodel.LoggingStateRequest
import apimodel.NewDeviceMode
import apimodel.StreamDataType
import apimodel.SystemStateResponse
import apimodel.TimeDetailed
import app.device.state.DeviceState
import app.model.WearableConnectionState
import kotlinx.datetime.Clock
import com.elnoro.mds.Mds
import com.elnoro.mds.MdsException
import com.elnoro.mds.MdsHeader
import com.elnoro.mds.MdsNotificationListener
import com.elnoro.mds.MdsResponseListener
import com.elnoro.mds.MdsSubscription
import connection.device.SubscriptionRequest
import logging.AppLogger
import sensor.SensorService
import subscription.SubscriptionUri
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Each instance builds its own Mds client in init but shares the ElnoroAutoConnector singleton. A
 * status listener it registers there therefore stays registered until setStateListener replaces it
 * or release removes it.
 */
class ElnoroDeviceOperation(context: Context) : SensorService {
    private val appContext: Context = context
    /**
     * Holds the connection-state listener last passed to setStateListener, so it can be taken off
     * the connector when replaced or on release.
     */
    private var callback: ((WearableConnectionState) -> Unit)? = null
    /**
     * Holds stream and system-state subscriptions keyed by text. The key is "serial-path" from
     * subscribeStreamData and updateConfiguration, or "serial-id" from setSampleRate and setMode.
     * For serial "S1" and id 4 the key is "S1-4". LinkedHashMap keeps insertion order, which is
     * the order in which deleteRecording ends them.
     */
    private var subscriptions: MutableMap<String, MdsSubscription> = LinkedHashMap()
    /**
     * Holds observeStatus subscriptions keyed by the request object itself, so lookups and
     * replacement depend on how SubscriptionRequest defines equality and hash code.
     */
    private val resourceSubscriptions: MutableMap<SubscriptionRequest, MdsSubscription> = LinkedHashMap()
    /** Also handed every stream notification, with its stream type (NativeElnoroService.addDataListener). */
    private val dataListeners = mutableListOf<(StreamDataType, String) -> Unit>()

    /**
     * Listeners are only ever added here, never removed. Each one receives every notification of
     * every stream opened through subscribeStreamData, after that call's own onData.
     */
    fun addDataListener(listener: (StreamDataType, String) -> Unit) {
        dataListeners += listener
    }

    private val mds: Mds
    private val json: Json

    companion object {
        /**
         * The serial is appended straight after this prefix, and every path constant below starts
         * with a slash. For example, serial "S1" plus SYSTEM_MODE_PATH gives the prefix followed
         * by "S1/System/Mode".
         */
        const val BASE_URI = "suunto://"
        /**
         * Stream and system-state subscriptions all target this one listener URI. The device
         * resource they want travels in the body built by SubscriptionUri.build, not in the URI.
         */
        const val EVENT_LISTENER_URI = BASE_URI + "MDS/EventListener"

        const val SYSTEM_MODE_PATH = "/System/Mode"
        const val APP_INFO_PATH = "/Info/App"
        const val INFO_PATH = "/Info"
        const val SYSTEM_STATES_PATH = "/System/States"
        const val ENERGY_LEVEL_PATH = "/System/Energy/Level"
        const val HEAP_PATH = "/System/Memory/Heap"
        const val DATA_LOGGER_CONFIG_PATH = "/Mem/DataLogger/Config"
        const val DATA_LOGGER_STATE_PATH = "/Mem/DataLogger/State"
        const val LOGBOOK_ENTRIES_PATH = "/Mem/Logbook/Entries"
    }

    fun getContext(): Context = appContext

    /**
     * The connector is initialized first, so it runs before any getInstance call made by this
     * class's methods.
     */
    init {
        ElnoroAutoConnector.initialize(context)
        mds = Mds.builder().build(context)
        // ignoreUnknownKeys lets device replies carry fields the model classes lack. isLenient
        // accepts loosely quoted JSON. explicitNulls = false leaves null properties out when
        // encoding requests and treats absent nullable fields as null when decoding.
        json = Json {
            ignoreUnknownKeys = true
            isLenient = true
            explicitNulls = false
        }
    }

    /**
     * Checks the connection, which throws at once if the device is not connected, then PUTs a
     * disable request to the data logger state. It returns before the device answers. The callback
     * later gets true or false, always with a null DeviceState.
     */
    override suspend fun connect(
        serial: String,
        callback: (Boolean, DeviceState?) -> Unit
    ) {
        checkDeviceConnection(serial)
        val state = json.encodeToString(LoggingStateRequest.disable())
        // startDataLogging writes to this same URI; the two calls differ only in the
        // LoggingStateRequest they encode.
        val path = "${BASE_URI}${serial}${DATA_LOGGER_STATE_PATH}/"
        mds.put(path, state, object : MdsResponseListener {
            override fun onError(e: MdsException) {
                AppLogger.Logger.debug("disable logging error: $e")
                callback.invoke(false, null)
            }

            override fun onSuccess(data: String, header: MdsHeader) {
                AppLogger.Logger.debug("disable logging onSuccess: $data")
                callback.invoke(true, null)
            }
        })
    }

    /**
     * Reads the data logger state as an Int and wraps it in LoggingState. Any MdsException is
     * reported as DeviceState.DeviceDisconnected.instance, so callers cannot tell a failed read
     * from a dropped link.
     */
    override suspend fun getDeviceStatus(serial: String): LoggingState {
        checkDeviceConnection(serial)
        // suspendCoroutine keeps the caller suspended until one of the listener methods resumes
        // it. The other suspending getters below follow the same pattern.
        return suspendCoroutine { cont ->
            mds.get(
                BASE_URI + serial + DATA_LOGGER_STATE_PATH,
                null,
                object : MdsResponseListener {
                    override fun onSuccess(data: String, responseHeader: MdsHeader) {
                        AppLogger.Logger.debug("get state result: $data")
                        val response = json.decodeFromString<ApiResponse<Int>>(data)
                        cont.resume(LoggingState(response.body))
                    }

                    override fun onError(error: MdsException) {
                        AppLogger.Logger.debug(error.toString())
                        cont.resumeWithException(DeviceState.DeviceDisconnected.instance)
                    }
                })
        }
    }

    /**
     * This method does no connection check, unlike getDeviceStatus. The raw MdsException itself is
     * thrown to the caller, and on success the decoded DeviceMode body is returned.
     */
    override suspend fun getDeviceState(serial: String): DeviceMode {
        return suspendCoroutine { cont ->
            mds.get(
                BASE_URI + serial + SYSTEM_MODE_PATH,
                null,
                object : MdsResponseListener {
                    override fun onError(error: MdsException) {
                        AppLogger.Logger.debug("getDeviceSystemMode error: $error")
                        cont.resumeWithException(error)
                    }

                    override fun onSuccess(data: String, responseHeader: MdsHeader) {
                        AppLogger.Logger.debug("onSuccess: $data")
                        val response = json.decodeFromString<ApiResponse<DeviceMode>>(data)
                        cont.resume(response.body)
                    }
                }
            )
        }
    }

    /**
     * Makes no device request; the answer comes from the connector's own view of this serial.
     */
    override suspend fun getDeviceSettings(serial: String): WearableConnectionState {
        return ElnoroAutoConnector.getInstance().getDeviceConnectionState(serial)
    }

    /**
     * Throws synchronously before any request is sent. Callers that passed a callback therefore
     * get an exception rather than a callback with false.
     */
    private fun checkDeviceConnection(serial: String) {
        if (!ElnoroAutoConnector.getInstance().isDeviceConnected(serial)) {
            throw DeviceState.DeviceDisconnected.instance
        }
    }

    /**
     * Not suspending: the raw logbook data text goes to onData, and any Mds error becomes
     * onFailure(GetDeviceDataFailed). subscribeStatus calls this with the first stored entry's id.
     */
    fun downloadLogbookData(
        serial: String,
        id: Int,
        onData: (String) -> Unit,
        onFailure: (DeviceState) -> Unit
    ) {
        checkDeviceConnection(serial)
        // This URI has a different shape: the serial comes after MDS/Logbook. Serial "S1" with id
        // 3 gives BASE_URI followed by "MDS/Logbook/S1/byId/3/Data".
        val path = "${BASE_URI}MDS/Logbook/${serial}/byId/${id}/Data"
        mds.get(path, null, object : MdsResponseListener {
            override fun onSuccess(data: String, responseHeader: MdsHeader) {
                AppLogger.Logger.debug("onSuccess: $data")
                onData.invoke(data)
            }

            override fun onError(error: MdsException) {
                AppLogger.Logger.debug(error.toString())
                onFailure.invoke(DeviceState.GetDeviceDataFailed.instance)
            }
        })
    }

    /**
     * Called directly, and also by pairDevice once the logger config has been written. The
     * callback gets true or false with a null DeviceState.
     */
    fun startDataLogging(serial: String, callback: (Boolean, DeviceState?) -> Unit) {
        checkDeviceConnection(serial)
        val state = json.encodeToString(LoggingStateRequest.start())
        val path = "${BASE_URI}${serial}${DATA_LOGGER_STATE_PATH}/"

        mds.put(path, state, object : MdsResponseListener {
            override fun onSuccess(data: String, responseHeader: MdsHeader) {
                AppLogger.Logger.debug("start logging onSuccess: $data")
                callback.invoke(true, null)
            }

            override fun onError(e: MdsException) {
                AppLogger.Logger.debug("start logging $e")
                callback.invoke(false, null)
            }
        })
    }

    /**
     * Takes any earlier listener off the connector before registering the new one, so only one
     * listener from this instance is registered at a time.
     */
    override fun setStateListener(callback: (WearableConnectionState) -> Unit) {
        this.callback?.let {
            ElnoroAutoConnector.getInstance().removeElnoroDeviceStatusListener(it)
        }
        this.callback = callback
        if (callback != null) {
            ElnoroAutoConnector.getInstance().addStatusListener(callback)
        }
    }

    /**
     * Ends and forgets the observeStatus subscription stored for an equal request. If none is
     * stored, nothing happens.
     */
    override fun setEventListener(resource: SubscriptionRequest) {
        resourceSubscriptions[resource]?.unsubscribe()
        resourceSubscriptions.remove(resource)
    }

    /**
     * Reads the "/time/Detailed" resource and returns the decoded TimeDetailed body; errors are
     * thrown to the caller as the MdsException.
     */
    override suspend fun getRecordingInfo(serial: String): TimeDetailed {
        return suspendCoroutine { cont ->
            mds.get(
                BASE_URI + serial + "/time/Detailed",
                null,
                object : MdsResponseListener {
                    override fun onError(e: MdsException) {
                        AppLogger.Logger.debug("getTimeDetailed error: $e")
                        cont.resumeWithException(e)
                    }

                    override fun onSuccess(data: String, header: MdsHeader) {
                        AppLogger.Logger.debug(data)
                        val response = json.decodeFromString<ApiResponse<TimeDetailed>>(data)
                        cont.resume(response.body)
                    }
                }
            )
        }
    }

    /**
     * Opens a stream subscription and returns as soon as the subscribe call is made. The outcome
     * arrives later through callback(type, true or false), and every notification goes to onData
     * and then to each entry in dataListeners.
     */
    override suspend fun subscribeStreamData(
        serial: String,
        type: StreamDataType,
        rate: Int?,
        callback: (StreamDataType, Boolean) -> Unit,
        onData: (String) -> Unit
    ) {
        checkDeviceConnection(serial)

        // A later call with the same serial and type ends the earlier subscription.
        // updateConfiguration finds the subscription under this same key.
        val key = "$serial-${type.path()}"
        // A rate of 52 appends "/52" to the stream path; a null rate appends nothing.
        val rateValue = if (rate != null) "/$rate" else ""
        subscriptions[key]?.unsubscribe()

        val subscription = mds.subscribe(
            EVENT_LISTENER_URI,
            SubscriptionUri.build(
                serial,
                "${type.path()}$rateValue"
            ),
            object : MdsNotificationListener {
                override fun onError(error: MdsException) {
                    AppLogger.Logger.warn("subscribe ${type.name} error ")
                }

                // If onData or any listener throws, the rest of the listeners are skipped for that
                // notification. The exception is printed and not passed back into the Mds
                // callback.
                override fun onNotification(data: String) {
                    try {
                        onData.invoke(data)
                        dataListeners.forEach { it(type, data) }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            },
            object : MdsResponseListener {
                override fun onSuccess(s: String?, header: MdsHeader?) {
                    AppLogger.Logger.debug("MdsResponseListener subscribe ${type.name} success")
                    callback.invoke(type, true)
                }

                override fun onError(e: MdsException?) {
                    AppLogger.Logger.debug("MdsResponseListener subscribe ${type.name} failed")
                    callback.invoke(type, false)
                }
            }
        )

        // The subscription is stored as soon as subscribe returns, whether or not the response
        // listener later reports success.
        subscriptions[key] = subscription
    }

    /**
     * Reads one system state value as an Int. An id of 2 reads "/System/States/2" under the
     * serial; setSampleRate subscribes to the same state.
     */
    override suspend fun getSampleRate(serial: String, id: Int): Int {
        return suspendCoroutine {cont ->
            mds.get(
                BASE_URI + serial + SYSTEM_STATES_PATH + "/" + id,
                null,
                object : MdsResponseListener {
                    override fun onError(e: MdsException) {
                        AppLogger.Logger.debug("getDeviceSwInfo error: $e")
                        cont.resumeWithException(e)
                    }

                    override fun onSuccess(data: String, header: MdsHeader) {
                        AppLogger.Logger.debug("onSuccess: $data")
                        val response = json.decodeFromString<ApiResponse<Int>>(data)
                        cont.resume(response.body)
                    }
                }
            )
        }
    }

    /**
     * Reads the "/time" resource and returns its body as a Long.
     */
    override suspend fun getLastSyncTime(serial: String): Long {
        return suspendCoroutine {cont ->
            mds.get(
                BASE_URI + serial + "/time",
                null,
                object : MdsResponseListener {
                    override fun onError(e: MdsException) {
                        AppLogger.Logger.debug("getDeviceSwInfo error: $e")
                        cont.resumeWithException(e)
                    }

                    override fun onSuccess(data: String, header: MdsHeader) {
                        AppLogger.Logger.debug(data)
                        val response = json.decodeFromString<ApiResponse<Long>>(data)
                        cont.resume(response.body)
                    }
                }
            )
        }
    }

    /**
     * Ends the stream subscription that subscribeStreamData stored for this serial and type. The
     * entry stays in the map, and the next subscribeStreamData call replaces it.
     */
    override suspend fun updateConfiguration(serial: String, type: StreamDataType) {
        val key = "$serial-${type.path()}"
        subscriptions[key]?.unsubscribe()
    }

    /**
     * Reads the data logger config as DataEntries. Like getDeviceStatus, it turns any error into
     * DeviceDisconnected.
     */
    override suspend fun getFileInfo(serial: String): DataEntries {
        checkDeviceConnection(serial)
        return suspendCoroutine { cont ->
            mds.get(
                BASE_URI + serial + DATA_LOGGER_CONFIG_PATH,
                null,
                object : MdsResponseListener {
                    override fun onSuccess(data: String, responseHeader: MdsHeader) {
                        AppLogger.Logger.debug("onSuccess: $data")
                        val response = json.decodeFromString<ApiResponse<DataEntries>>(data)
                        cont.resume(response.body)
                    }

                    override fun onError(error: MdsException) {
                        AppLogger.Logger.debug(error.toString())
                        cont.resumeWithException(DeviceState.DeviceDisconnected.instance)
                    }
                })
        }
    }

    /**
     * Reads the "/Info" resource and returns the decoded DeviceInfo body.
     */
    override suspend fun getDeviceInfo(serial: String): DeviceInfo {
        return suspendCoroutine {
            mds.get(
                BASE_URI + serial + INFO_PATH,
                null,
                object : MdsResponseListener {
                    override fun onError(e: MdsException) {
                        AppLogger.Logger.debug("getDeviceSwInfo error: $e")
                        it.resumeWithException(e)
                    }

                    override fun onSuccess(data: String, header: MdsHeader) {
                        AppLogger.Logger.debug("onSuccess: $data")
                        val response = json.decodeFromString<ApiResponse<DeviceInfo>>(data)
                        it.resume(response.body)
                    }
                }
            )
        }
    }

    /**
     * Takes this instance's status listener off the connector; the callback field keeps its value.
     */
    override fun release() {
        callback?.let {
            ElnoroAutoConnector.getInstance().removeElnoroDeviceStatusListener(it)
        }
    }

    /**
     * Ends every subscription held in subscriptions, both stream and system-state ones, in
     * insertion order. The map keeps its entries.
     */
    override suspend fun deleteRecording(serial: String) {
        for (subscription in subscriptions.values) {
            AppLogger.Logger.debug("unsubscribeAllStreamData")
            subscription.unsubscribe()
        }
    }

    /**
     * Reads "/Info/App" and returns the decoded InfoApp body.
     */
    override suspend fun getRecording(serial: String): InfoApp {
        return suspendCoroutine { cont ->
            mds.get(
                BASE_URI + serial + APP_INFO_PATH,
                null,
                object : MdsResponseListener {
                    override fun onError(e: MdsException) {
                        AppLogger.Logger.debug("getDeviceSwInfo error: $e")
                        cont.resumeWithException(e)
                    }

                    override fun onSuccess(data: String, header: MdsHeader) {
                        AppLogger.Logger.debug("onSuccess: $data")
                        val response = json.decodeFromString<ApiResponse<InfoApp>>(data)
                        cont.resume(response.body)
                    }
                }
            )
        }
    }

    /**
     * Sends a DELETE to the logbook entries resource, with a trailing slash. The callback reports
     * whether the device accepted it, always with a null DeviceState.
     */
    override suspend fun startRecording(serial: String, callback: (Boolean, DeviceState?) -> Unit) {
        checkDeviceConnection(serial)
        mds.delete(
            BASE_URI + serial + LOGBOOK_ENTRIES_PATH + "/",
            null,
            object : MdsResponseListener {
                override fun onSuccess(data: String, responseHeader: MdsHeader) {
                    AppLogger.Logger.debug("delete onSuccess: $data")
                    callback.invoke(true, null)
                }

                override fun onError(e: MdsException) {
                    AppLogger.Logger.debug("delete error: $e")
                    callback.invoke(false, null)
                }
            })
    }

    /**
     * Suspends only until the subscribe response arrives: the caller resumes on success and gets
     * the exception on failure. Notifications keep reaching onData after that, until
     * setEventListener or another call with an equal request ends the subscription.
     */
    override suspend fun observeStatus(request: SubscriptionRequest, onData: (String) -> Unit) {
        suspendCoroutine<Unit> {
            // Any subscription stored under an equal request is ended before the new one is
            // opened.
            resourceSubscriptions[request]?.unsubscribe()
            val subscription = mds.subscribe(
                request.uri(true),
                request.body(true),
                object : MdsNotificationListener {
                    override fun onError(exception: MdsException) {

                    }

                    override fun onNotification(notification: String) {
                        onData.invoke(notification)
                    }
                },
                object : MdsResponseListener {
                    override fun onSuccess(data: String, header: MdsHeader) {
                        it.resume(Unit)
                    }

                    override fun onError(exception: MdsException) {
                        it.resumeWithException(exception)
                    }
                }
            )
            // The subscription is stored under the request so setEventListener can find it with an
            // equal request. A later call with an equal request ends and replaces the stored entry.
            resourceSubscriptions[request] = subscription
        }
    }

    /**
     * PUTs the encoded NewDeviceMode to the system mode resource without a connection check. It
     * returns without waiting, and the device's answer is only logged.
     */
    override suspend fun sendCommand(serial: String, command: NewDeviceMode) {
        val state = json.encodeToString(command)
        val path = "${BASE_URI}${serial}${SYSTEM_MODE_PATH}/"

        mds.put(path, state, object : MdsResponseListener {
            override fun onSuccess(data: String, responseHeader: MdsHeader) {
                AppLogger.Logger.debug("onSuccess: $data")
            }

            override fun onError(error: MdsException) {
                AppLogger.Logger.debug(error.toString())
            }
        })
    }

    /**
     * Returns the connector's currentSerial, which may be null.
     */
    override fun getSdkVersion(): String? {
        return ElnoroAutoConnector.getInstance().currentSerial
    }

    /**
     * Returns the raw JSON text of the memory heap resource, without decoding it.
     */
    override suspend fun getDeviceName(serial: String): String {
        return suspendCoroutine {cont ->
            mds.get(
                BASE_URI + serial + HEAP_PATH,
                null,
                object : MdsResponseListener {
                    override fun onError(e: MdsException) {
                        AppLogger.Logger.debug("getDeviceSwInfo error: $e")
                        cont.resumeWithException(e)
                    }

                    override fun onSuccess(data: String, header: MdsHeader) {
                        AppLogger.Logger.debug("onSuccess: $data")
                        cont.resume(data)
                    }
                }
            )
        }
    }

    /**
     * Hands this serial and the stored application context to the connector's connectDevice.
     */
    override suspend fun disconnect(serial: String) {
        ElnoroAutoConnector.getInstance().connectDevice(appContext, serial)
    }

    /**
     * Runs in two steps: it PUTs the encoded LoggingConfig to the data logger config, and only
     * after that succeeds calls startDataLogging with the same callback. A failed config write
     * gives callback(false, null) and logging is not started.
     */
    override suspend fun pairDevice(serial: String, config: LoggingConfig, callback: (Boolean, DeviceState?) -> Unit) {
        checkDeviceConnection(serial)
        val state = json.encodeToString(config)
        val path = "${BASE_URI}${serial}${DATA_LOGGER_CONFIG_PATH}/"

        mds.put(path, state, object : MdsResponseListener {
            override fun onSuccess(data: String, header: MdsHeader) {
                AppLogger.Logger.debug("config logging onSuccess: $data")
                startDataLogging(serial, callback)
            }

            override fun onError(e: MdsException) {
                AppLogger.Logger.debug("config logging $e")
                callback.invoke(false, null)
            }
        })
    }

    /**
     * Subscribes to system state id for this serial under the key "serial-id"; serial "S1" and id
     * 2 give "S1-2". setMode ends a subscription stored under that key, and a repeat call replaces
     * it.
     */
    override suspend fun setSampleRate(serial: String, id: Int, callback: (Int) -> Unit) {
        checkDeviceConnection(serial)

        val key = "$serial-$id"
        subscriptions[key]?.unsubscribe()
        val subscription = mds.subscribe(
            EVENT_LISTENER_URI,
            SubscriptionUri.build(serial, "System/States/${id}"),
            object : MdsNotificationListener {
                override fun onError(error: MdsException) {
                    AppLogger.Logger.error("Subscribe system state error", error)
                }

                override fun onNotification(data: String) {
                    AppLogger.Logger.debug("system state changed : $data")
                    // Runs for every state notification and passes only body.newState to the
                    // callback. No response listener is given, so a rejected subscribe shows up
                    // only as the error logged below.
                    val response = json.decodeFromString<SystemStateResponse>(data)
                    callback.invoke(response.body.newState)
                }
            }
        )

        subscriptions[key] = subscription
    }

    /**
     * Writes the phone's current clock to the device "/time" resource, not the time argument.
     * Epoch milliseconds are multiplied by 1000, so 2,000 ms becomes 2,000,000, a value in
     * microseconds.
     */
    override suspend fun setLastSyncTime(serial: String, time: Long) {
        val currentTime = Clock.System.now().toEpochMilliseconds() * 1000
        // The payload is built by hand, so for that example it reads { "value": 2000000 }.
        val payload = "{ \"value\": $currentTime }"
        val path = "$BASE_URI$serial/time"

        mds.put(path, payload, object : MdsResponseListener {
            override fun onSuccess(data: String, header: MdsHeader) {
                AppLogger.Logger.debug("onSuccess: $data")
            }

            override fun onError(e: MdsException) {
                AppLogger.Logger.debug("getDeviceSwInfo error: $e")
            }
        })
    }

    /**
     * Reads the energy level resource and returns its body as an Int.
     */
    override suspend fun getBatteryLevel(serial: String): Int {
        return suspendCoroutine { cont ->
            mds.get(
                BASE_URI + serial + ENERGY_LEVEL_PATH,
                null,
                object : MdsResponseListener {
                    override fun onError(error: MdsException) {
                        AppLogger.Logger.debug("getBatteryLevel error: $error")
                        cont.resumeWithException(error)
                    }

                    override fun onSuccess(data: String, responseHeader: MdsHeader) {
                        AppLogger.Logger.debug("onSuccess: $data")
                        val response = json.decodeFromString<ApiResponse<Int>>(data)
                        cont.resume(response.body)
                    }
                }
            )
        }
    }

    /**
     * Ends the system-state subscription that setSampleRate stored for the same serial and id; the
     * entry stays in the map.
     */
    override suspend fun setMode(serial: String, id: Int) {
        checkDeviceConnection(serial)
        val key = "$serial-$id"
        subscriptions[key]?.unsubscribe()
    }

    /**
     * Reads "<serial>/<stream path>/Info" and returns the raw reply text; errors are thrown as the
     * MdsException.
     */
    override suspend fun exportData(serial: String, type: StreamDataType): String {
        checkDeviceConnection(serial)
        return suspendCoroutine { cont ->
            mds.get(
                BASE_URI + serial + "/" + type.path() + "/Info",
                null,
                object : MdsResponseListener {
                    override fun onError(e: MdsException) {
                        AppLogger.Logger.debug("getStreamDataInfo error: $e")
                        cont.resumeWithException(e)
                    }

                    override fun onSuccess(data: String, header: MdsHeader) {
                        AppLogger.Logger.debug("onSuccess: $data")
                        cont.resume(data)
                    }
                })
        }
    }

    /**
     * Asks the connector to disconnect this serial, using the stored application context.
     */
    override suspend fun stopRecording(serial: String) {
        ElnoroAutoConnector.getInstance().disconnectDevice(appContext, serial)
    }

    /**
     * Chains two requests. It first lists the stored logbook entries, then downloads the data of
     * the first entry through downloadLogbookData, which delivers the raw text to onData.
     */
    override suspend fun subscribeStatus(
        serial: String,
        onData: (String) -> Unit,
        onFailure: (DeviceState) -> Unit
    ) {
        checkDeviceConnection(serial)
        val path = "${BASE_URI}${serial}${LOGBOOK_ENTRIES_PATH}"
        mds.get(path, null, object : MdsResponseListener {
            override fun onSuccess(data: String, responseHeader: MdsHeader) {
                AppLogger.Logger.debug("onSuccess: $data")
                val response = json.decodeFromString<LogBookEntriesContent>(data)
                AppLogger.Logger.debug("Stored records count: ${response.content.entries.size}")
                // Only the first listed entry is downloaded. An empty list, like any error, is
                // reported as GetDeviceDataFailed.
                if (response.content.entries.isNotEmpty()) {
                    val entry = response.content.entries.first()
                    downloadLogbookData(serial, entry.id, onData, onFailure)
                } else {
                    onFailure.invoke(DeviceState.GetDeviceDataFailed.instance)
                }
            }

            override fun onError(error: MdsException) {
                AppLogger.Logger.debug(error.toString())
                onFailure.invoke(DeviceState.GetDeviceDataFailed.instance)
            }
        })
    }
}
