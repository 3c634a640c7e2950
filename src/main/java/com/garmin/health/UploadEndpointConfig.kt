package com.garmin.health

import android.content.Context
import com.garmin.android.lib.connectdevicesync.SyncCodes
import kotlinx.coroutines.runBlocking
import org.slf4j.LoggerFactory

/**
 * Connect Mobile specific upload endpoint configuration.
 * This class is a singleton. Please use getInstance() to access the one
 * instance.
 */
class UploadEndpointConfig private constructor(context: Context) {

    /**
     * Keeps the application context, not the caller's, so the process-wide singleton never holds
     * on to an Activity.
     */
    private val appContext: Context = context.applicationContext
    private val logger = LoggerFactory.getLogger(SYNC_ENDPOINT_KEY)
    private val uploadEndpointCache: UploadConfigurationLoader = UploadConfigurationLoader(
        "SYNC#",
        ConnectMobileEnvironmentProvider(), appContext
    )

    /**
     * Returns true iff the given pair matches the sentinel pair (-1, -11).
     *
     * @param primary The primary data type
     * @param secondary The secondary data type
     * @return True if both values are the sentinel values, false otherwise.
     */
    fun isSentinelPair(primary: Byte, secondary: Byte): Boolean {
        // As bytes these are 0xFF and 0xF5, so an unsigned 255 read into a Byte matches -1.
        val PRIMARY_SENTINEL = (-1).toByte()
        val SECONDARY_SENTINEL = (-11).toByte()
        return primary == PRIMARY_SENTINEL && secondary == SECONDARY_SENTINEL
    }

    fun getUploadableFileTypes(aDeviceId: Long): Set<String>? {
        // Blocks the calling thread until the loader returns. Any exception becomes null, so null
        // means either no types or a failed load.
        return runBlocking {
            try { uploadEndpointCache.getUploadDataTypes(aDeviceId, true) }
            catch (aException: Exception) { null }
        }
    }

    /**
     * Maps the cached upload endpoint config error of a device to a failure code.
     * @param aDeviceId The device in question
     * @return FailureCode if an error is cached, null if not.
     */
    fun getCacheError(aDeviceId: Long): SyncCodes.FailureCode? {
        val uploadException = uploadEndpointCache.getCachedError(aDeviceId)
        // Returns null when nothing is cached or the error type has no mapping here.
        return when (uploadException?.type) {
            // Each branch copies the cached error's message onto the returned failure code.
            UploadConfigurationLoader.UploadException.ErrorType.JSON_EXCEPTION -> SyncCodes.FailureCode.JSON_EXCEPTION.apply { setMessage(uploadException.message) }
            UploadConfigurationLoader.UploadException.ErrorType.EMPTY_SERVER_RESPONSE -> SyncCodes.FailureCode.EMPTY_SERVER_RESPONSE.apply { setMessage(uploadException.message) }
            UploadConfigurationLoader.UploadException.ErrorType.OMT_EXCEPTION_MESSAGE -> SyncCodes.FailureCode.OMT_EXCEPTION_MESSAGE.apply { setMessage(uploadException.message) }
            UploadConfigurationLoader.UploadException.ErrorType.INVALID_SERVER_ENDPOINT -> SyncCodes.FailureCode.INVALID_SERVER_ENDPOINT.apply { setMessage(uploadException.message) }
            UploadConfigurationLoader.UploadException.ErrorType.REMOTE_DEVICE_EXCEPTION -> SyncCodes.FailureCode.REMOTE_DEVICE_EXCEPTION.apply { setMessage(uploadException.message) }
            UploadConfigurationLoader.UploadException.ErrorType.UNEXPECTED_SERVER_RESPONSE -> SyncCodes.FailureCode.UNEXPECTED_SERVER_RESPONSE.apply { setMessage(uploadException.message) }
            UploadConfigurationLoader.UploadException.ErrorType.NO_RESPONSE_ON_UPLOAD_CONFIG -> SyncCodes.FailureCode.NO_RESPONSE_ON_UPLOAD_CONFIG.apply { setMessage(uploadException.message) }
            else -> null
        }
    }

    /**
     * Return the upload server endpoint for the given device and file sub type.
     *
     * @param gdiProxy Provides the data type for a device and file sub type.
     * @return The server-specified endpoint where the data should be uploaded or null if no
     * data type or endpoint was found.
     */
    fun getUploadEndpoint(
        gdiProxy: SyncLifecycleDevice, aDeviceId: Long, aFileType: Byte,
        aFileSubType: Byte
    ): String? {
        return runBlocking {
            // If no device identifier, or no valid file sub type, return null
            if (aDeviceId <= NO_DEVICE_ID || aFileSubType == FileItem.INVALID_FILE_SUB_TYPE) {
                return@runBlocking null
            }
            val coreManager = GdiClient.getInstance(appContext).coreManager
            val deviceProfiles = coreManager.findProfiles(aDeviceId)
            var deviceType: String? = null
            // find the first deviceProfile that can provide a device type
            for (deviceProfile in deviceProfiles) {
                deviceType = gdiProxy.getStringValue(
                    deviceProfile.macAddress,
                    aFileSubType
                )
                if (deviceType != null) {
                    break
                }
            }

            // no data type found for the device
            if (deviceType == null || deviceType.isEmpty()) {
                return@runBlocking null
            }

            val endpoint =
                uploadEndpointCache.getUploadEndpoint(aDeviceId, deviceType, false)
            logger.debug(
                "getUploadEndpoint: $endpoint " +
                        "for device ID [$aDeviceId], aFileType [$aFileType], aFileSubType [$aFileSubType]"
            )
            endpoint
        }
    }

    companion object {
        private const val SYNC_ENDPOINT_KEY = "SYNC#UploadEndpointConfig"
        private const val NO_DEVICE_ID = -1L

        @Volatile
        private var instance: UploadEndpointConfig? = null

        @JvmStatic
        fun getInstance(context: Context): UploadEndpointConfig {
            // Double-checked locking. @Volatile makes a fully built instance visible to other
            // threads. After the first call, the context argument is ignored.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance =
                            UploadEndpointConfig(context)
                    }
                }
            }
            return instance!!
        }
    }

}
