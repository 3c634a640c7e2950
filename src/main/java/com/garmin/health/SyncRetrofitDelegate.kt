/*
 * Implements FirmwareUpdateService by turning each suspend call into one asynchronous Retrofit
 * request sent to the host of the current server session. Each request uses a service from
 * getService, which needs a session hostName and has the factory build a new Retrofit over an
 * OkHttp client that must carry user-agent and auth interceptors. The suspended coroutine resumes
 * from the Retrofit callback. Most methods wrap both HTTP responses and transport failures as
 * HttpResult values, while checkDeviceFirmwareUpdate resumes with a parsed
 * CheckDeviceFirmwareUpdateResponse or with a SoftwareUpdateCheckException. Uploads go either as
 * one text/plain body or as a multipart part written in reads of chunkSize bytes.
 */
package com.garmin.health

import android.content.Context
import com.garmin.android.lib.networking.connectivity.NetworkConnectivityMonitor
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import okio.BufferedSink
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * loggingPrefix only shapes the logger name, and chunkSize is the byte count requested per read
 * when a multipart upload body is written.
 */
class SyncRetrofitDelegate(
        loggingPrefix: String,
        val networkServiceFactory: IRetrofitServiceFactory,
        private val chunkSize: Int = 96000
) : FirmwareUpdateService {

    companion object {
        /**
         * Sent in place of an empty status by registerFirmwareImage.
         */
        private const val receivedStatus = "received"
        /**
         * Form field name of the multipart upload part.
         */
        private const val userFilePartName = "userfile"

        const val defaultPageLimit = 20

        private val octetStreamType = "application/octet-stream".toMediaType()
        private val textPlainType = "text/plain".toMediaType()

        /**
         * Only startFirmwareDownload hands this list to HttpResult.create; every other method uses
         * that call's default.
         */
        val acceptedCodes = intArrayOf(200, 201, 202, 204, 400, 406, 409, 412, 413, 415, 419)
    }

    /**
     * With prefix "Sync", for example, the logger is named "SyncRetrofitDelegate".
     */
    private val logger: org.slf4j.Logger =
            org.slf4j.LoggerFactory.getLogger(loggingPrefix + "RetrofitDelegate")

    /**
     * getContext returns null unless overridden, and a null context means createRetrofit never
     * adds a NoNetworkInterceptor.
     */
    interface IServiceContext {
        fun getSession(): ServerEnvironment?
        fun getOkHttpClient(gcDeviceId: Long? = null): OkHttpClient?
        fun getContext(): Context? { return null }
    }

    interface IRetrofitServiceFactory : IServiceContext {
        fun createRetrofit(baseUrl: String, gcDeviceId: Long?): Retrofit {
            // A null client makes this throw; because it runs inside the suspendCoroutine blocks,
            // the exception reaches the suspend caller and no request is sent.
            val baseClient = getOkHttpClient(gcDeviceId)
                ?: throw IllegalArgumentException("cannot make GC call when not signed in")
            // the client must carry a user agent and an auth interceptor; a no-network
            // interceptor is added when missing and a context is available
            val authorizedClient = if (baseClient.interceptors.any { it is UserAgentInterceptor }) {
                // Either of the two auth interceptor types satisfies the check.
                val hasAuthInterceptor = baseClient.interceptors.any {
                    it is OAuthInterceptor || it is BearerAuthInterceptor
                }

                if (!hasAuthInterceptor) {
                    throw IllegalArgumentException(
                        "Okhttp client must supply oauth credentials interceptor"
                    )
                } else {
                    if (baseClient.interceptors.none { it is NoNetworkInterceptor }) {
                        getContext()?.let {
                            // newBuilder leaves baseClient unchanged, so the added interceptor
                            // exists only in the client given to this Retrofit.
                            baseClient.newBuilder().addInterceptor(
                                NoNetworkInterceptor(
                                    NetworkConnectivityMonitor(it)
                                )
                            ).build()
                        } ?: baseClient
                    } else {
                        baseClient
                    }
                }
            } else {
                throw IllegalArgumentException("Okhttp client must supply UserAgentInterceptor")
            }

            return Retrofit.Builder()
                .baseUrl("https://$baseUrl")
                .client(authorizedClient)
                .build()
        }

        /**
         * Returns null unless overridden; nothing in this class reads it.
         */
        fun getAuthToken(): String? = null
    }

    override fun getUpdateStatus(): ServerEnvironment? {
        // Returns the factory's current session as it is, with no request made.
        return networkServiceFactory.getSession()
    }

    /**
     * gcAppId is used both to pick the OkHttp client and in the createRetrofit call.
     */
    private fun getService(gcAppId: Long): DeviceMessageService {
        if (networkServiceFactory.getSession() == null) {
            // The returned client is discarded; the session is read again below, and if it is
            // still null NoSessionException is thrown.
            networkServiceFactory.getOkHttpClient(gcAppId)
        }
        return (networkServiceFactory.getSession()?.hostName
            ?: throw NoSessionException())
            .let { networkServiceFactory.createRetrofit(it, gcAppId) }
            .create(DeviceMessageService::class.java)
    }

    /**
     * A transport failure resumes with HttpResult(t) instead of throwing, so callers find both
     * outcomes in the returned DeviceResult.
     */
    override suspend fun removeFirmware(gcAppId: Long, deviceId: String?) =
        suspendCoroutine<DeviceResult> { continuation ->
        logger.debug("getDeviceMessages for device: $gcAppId")

        val lp = getService(gcAppId)

        val call = lp.getDeviceMessages(gcAppId, deviceId)

        call.enqueue(
                object : Callback<ResponseBody> {
                    override fun onResponse(
                            call: Call<ResponseBody>,
                            response: Response<ResponseBody>
                    ) {
                        continuation.resume(HttpResult.create(response))
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        continuation.resume(HttpResult(t))
                    }
                }
        )
    }

    /**
     * uploadUrl goes to getBinaryFile as given, with none of the slash handling that
     * cancelFirmwareUpdate applies.
     */
    override suspend fun activateFirmware(gcAppId: Long, uploadUrl: String, deviceId: String?) =
        suspendCoroutine<DeviceResult> { continuation ->
        logger.debug("getBinaryFile for device: $gcAppId URL: $uploadUrl")

        val lp = getService(gcAppId)

        val call = lp.getBinaryFile(uploadUrl, deviceId)

        call.enqueue(
                object : Callback<ResponseBody> {
                    override fun onResponse(
                            call: Call<ResponseBody>,
                            response: Response<ResponseBody>
                    ) {
                        continuation.resume(HttpResult.create(response))
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        continuation.resume(HttpResult(t))
                    }
                }
        )
    }

    override suspend fun registerFirmwareImage(
        gcAppId: Long,
        messageID: Long,
        status: String,
        deviceId: String?
    ) = suspendCoroutine<DeviceResult> { continuation ->
        logger.debug("ackDeviceMessage for device: $gcAppId messageId: $messageID  status: $status")

        // An empty status is replaced, so "" is sent as "received"; any other value, blank ones
        // included, is sent unchanged.
        val statusStr = status.ifEmpty {
            receivedStatus
        }

        val lp = getService(gcAppId)

        val call = lp.ackDeviceMessage(
            messageID,
            statusStr,
            deviceId
        )

        call.enqueue(
                object : Callback<ResponseBody> {
                    override fun onResponse(
                            call: Call<ResponseBody>,
                            response: Response<ResponseBody>
                    ) {
                        continuation.resume(HttpResult.create(response))
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        continuation.resume(HttpResult(t))
                    }
                }
        )
    }

    override suspend fun cancelFirmwareUpdate(
        gcAppId: Long,
        uploadUrl: String,
        deviceId: String?
    ) = suspendCoroutine<DeviceResult> { continuation ->
        logger.debug("getFitDeviceMessage for device: $gcAppId URL: $uploadUrl")

        val lp = getService(gcAppId)
        // A slash is prepended only when uploadUrl has none anywhere, e.g. "abc" becomes "/abc"
        // while "a/b" stays "a/b". The check runs before trimming, so " abc " becomes "/abc".
        val urlMinusHost = buildString {
            if (!uploadUrl.contains("/")) {
                append("/")
            }
            append(uploadUrl.trim())
        }
        val call = lp.getFitDeviceMessage(urlMinusHost, deviceId)

        call.enqueue(
                object : Callback<ResponseBody> {
                    override fun onResponse(
                            call: Call<ResponseBody>,
                            response: Response<ResponseBody>
                    ) {
                        continuation.resume(HttpResult.create(response))
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        continuation.resume(HttpResult(t))
                    }
                }
        )
    }

    /**
     * Picks text or multipart upload from useTextUpload and adds the given headers to the request
     * through a map.
     */
    override suspend fun startFirmwareDownload(
        gcAppId: Long,
        fileName: String,
        fileStream: ByteStream,
        uploadUrl: String,
        requestHeaders: List<Pair<String, String>>?,
        useTextUpload: Boolean,
        deviceId: String?
    ) = suspendCoroutine<DeviceResult> { continuation ->
        val lp = getService(gcAppId)

        val headerMap = HashMap<String, String>()

        // A later pair with the same name overwrites an earlier one, so only the last value for
        // each header is sent.
        requestHeaders?.forEach { headerMap[it.first] = it.second }

        deviceId?.let {
            // Written after the caller's headers, so deviceId replaces any "LibraryVersion" value
            // passed in requestHeaders.
            headerMap["LibraryVersion"] = it
        }

        val call = if (useTextUpload) {
            // The text path reads the whole stream in one readBytes call sized by fileStream.size
            // and holds it in memory as the body.
            lp.sendDeviceMessage(
                uploadUrl,
                fileStream.readBytes(fileStream.size.toInt())
                    .toRequestBody(textPlainType),
                headerMap
            )
        } else {
            // The multipart path does not read the stream now; createRequestBody reads it later,
            // when OkHttp writes the request.
            lp.uploadFile(
                uploadUrl,
                MultipartBody.Part.createFormData(
                    userFilePartName,
                    fileName,
                    createRequestBody(octetStreamType, fileStream)
                ),
                headerMap
            )
        }

        call.enqueue(
                object : Callback<ResponseBody> {
                    override fun onResponse(
                            call: Call<ResponseBody>,
                            response: Response<ResponseBody>
                    ) {
                        // Only this callback passes acceptedCodes, so the status codes listed
                        // there, 4xx ones included, are given to HttpResult.create along with the
                        // response.
                        continuation.resume(
                            HttpResult.create(
                                response,
                                acceptedCodes
                            )
                        )
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        continuation.resume(HttpResult(t))
                    }
                }
        )
    }

    /**
     * Wraps the stream in a RequestBody that reports a fixed length and copies the stream into the
     * sink in pieces only when the request is sent.
     */
    private fun createRequestBody(type: MediaType, fileStream: ByteStream): RequestBody {
        val requestBody = object : RequestBody() {
            override fun contentType(): MediaType = type

            // The declared length comes from fileStream.size, so the bytes written must add up to
            // that size.
            override fun contentLength(): Long = fileStream.size

            @Throws(IOException::class)
            override fun writeTo(sink: BufferedSink) {
                // Reads stop as soon as isReady returns false; with the default of 96000, a stream
                // of 200000 bytes is asked for three reads if each read returns the full amount
                // requested.
                while (fileStream.isReady()) {
                    sink.write(fileStream.readBytes(chunkSize))
                }
            }
        }
        return requestBody
    }

    /**
     * Unlike the DeviceResult methods, every failure path here resumes with a
     * SoftwareUpdateCheckException, and the HTTP code is added when a response arrived.
     */
    @Throws(SoftwareUpdateCheckException::class)
    override suspend fun checkDeviceFirmwareUpdate(
            gcAppId: Long,
            deviceXmlBytes: ByteArray,
            forceUpdate: Boolean,
            allowPreRelease: Boolean,
            deviceId: String?
    ) = suspendCoroutine<CheckDeviceFirmwareUpdateResponse> { continuation ->
        if (deviceXmlBytes.isEmpty()) {
            // Empty input fails at once, before getService, so no session check or request
            // happens.
            continuation.resumeWithException(
                    SoftwareUpdateCheckException(IllegalArgumentException("deviceXmlBytes required"))
            )
        } else {
            val requestBody =
                    deviceXmlBytes.toRequestBody("application/xml; charset=utf-8".toMediaType())
            val lp = getService(gcAppId)
            // The two flags are sent as the strings "true" or "false".
            lp.checkSoftwareUpdate(
                    requestBody,
                    forceUpdate.toString(),
                    allowPreRelease.toString(),
                    deviceId
            )
                    .enqueue(
                            object : Callback<ResponseBody> {
                                override fun onResponse(
                                        call: Call<ResponseBody>,
                                        response: Response<ResponseBody>
                                ) {
                                    // isSuccessful covers only 2xx codes; any other code, even one
                                    // with a body, goes to the failure branch.
                                    if (response.isSuccessful) {
                                        try {
                                            // string() reads the whole body and closes it; a null
                                            // body yields null.
                                            val bodyStr =
                                                    response.body()?.string()

                                            continuation.resume(
                                                    if (!bodyStr.isNullOrEmpty()) {
                                                        // A body that is not valid JSON throws here and is
                                                        // reported by the catch below with the response
                                                        // code.
                                                        val jsonObject =
                                                                JSONObject(bodyStr)
                                                        val messageExistInQueue =
                                                                jsonObject.optBoolean(
                                                                        "messageExistInQueue",
                                                                        false
                                                                )
                                                        val messageAddedInQueue =
                                                                jsonObject.optBoolean(
                                                                        "messageAddedInQueue",
                                                                        false
                                                                )
                                                        logger.debug(
                                                                "messageExistInQueue[" +
                                                                        "$messageExistInQueue], messageAddedInQueue[" +
                                                                        "$messageAddedInQueue]"
                                                        )

                                                        // gcAppId is stored in the deviceId field, and the
                                                        // raw body string is kept as json.
                                                        CheckDeviceFirmwareUpdateResponse(
                                                                deviceId = gcAppId,
                                                                messageExistInQueue = messageExistInQueue,
                                                                messageAddedInQueue = messageAddedInQueue,
                                                                json = bodyStr
                                                        )
                                                    } else {
                                                        // A null or empty 2xx body is not an error: both
                                                        // flags are false and json holds that null or empty
                                                        // string.
                                                        CheckDeviceFirmwareUpdateResponse(
                                                                deviceId = gcAppId,
                                                                messageExistInQueue = false,
                                                                messageAddedInQueue = false,
                                                                json = bodyStr
                                                        )
                                                    }
                                            )
                                        } catch (e: Throwable) {
                                            // Catches any Throwable from reading or parsing the
                                            // body and wraps it with the response code.
                                            continuation.resumeWithException(
                                                    SoftwareUpdateCheckException(
                                                            e,
                                                            response.code()
                                                    )
                                            )
                                        }
                                    } else {
                                        // Non-2xx responses carry only the status code, and the
                                        // body is not read.
                                        continuation.resumeWithException(
                                                SoftwareUpdateCheckException(
                                                        Exception("Invalid HTTP response"),
                                                        response.code()
                                                )
                                        )
                                    }
                                }

                                override fun onFailure(
                                        call: Call<ResponseBody>,
                                        t: Throwable
                                ) {
                                    // Transport failures carry no HTTP code because no response
                                    // arrived.
                                    continuation.resumeWithException(
                                            SoftwareUpdateCheckException(t)
                                    )
                                }
                            }
                    )
        }
    }

    /**
     * Looks up the upload status for messageID and, like the other DeviceResult methods, resumes
     * with HttpResult for both responses and transport failures.
     */
    override suspend fun verifyFirmware(
        gcAppId: Long,
        messageID: String,
        deviceId: String?
    ) = suspendCoroutine<DeviceResult> { continuation ->
        val lp = getService(gcAppId)

        val call = lp.getUploadStatus(messageID, deviceId)

        call.enqueue(
                object : Callback<ResponseBody> {
                    override fun onResponse(
                            call: Call<ResponseBody>,
                            response: Response<ResponseBody>
                    ) {
                        continuation.resume(HttpResult.create(response))
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        continuation.resume(HttpResult(t))
                    }
                }
        )
    }
}
