/*
 * Turns device-sync analytic callbacks into GARMIN_DEVICE_SYNC events and hands them to
 * OmtAnalytics. Each callback first checks the shared OmtAnalytics.delegate and then starts a new
 * thread. The thread runs either sendFinished, which derives success, abort or failure from the
 * event, or sendOverallFailure, which builds the error from the bundle's failure code. Both feed
 * sendEvent, which combines unit, sync, client and network info with the sanitized error,
 * serializes it with Gson and dispatches it. SyncInitializer's data callback must already hold a
 * context before any event is sent.
 */
package com.garmin.health

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import com.garmin.android.lib.connectdevicesync.DeviceSyncAnalyticEvent
import com.garmin.android.lib.connectdevicesync.SyncCodes
import com.garmin.android.lib.garminmobileanalytics.dto.ClientInfo
import com.garmin.android.lib.garminmobileanalytics.dto.ErrorInfo
import com.garmin.android.lib.garminmobileanalytics.dto.Event
import com.garmin.android.lib.garminmobileanalytics.dto.SyncInfo
import com.garmin.android.lib.garminmobileanalytics.dto.UnitInfo
import kotlin.concurrent.thread

internal class AnalyticsCallback
    : AnalyticsListener {

    private fun buildSyncInfo(r: DeviceSyncAnalyticEvent): SyncInfo {
        // sync type 1 is reported as a silent sync, everything else as user visible
        return when (r.syncType) {
            1 -> SyncInfo(SyncType.SILENT.syncType)
            else -> SyncInfo(SyncType.USER_VISIBLE.syncType)
        }
    }

    private fun buildUnitInfo(r: DeviceSyncAnalyticEvent): UnitInfo {

        // A deviceId of zero or below yields an empty unit: id 0 and empty name, product and
        // software strings.
        return if(r.deviceId > 0) {
            UnitInfo(r.deviceId, r.deviceName, r.productNumber.toString(), r.softwareVersion.toString())
        } else
            UnitInfo(0, "", "", "")
    }

    companion object {
        const val OMT_TAG_PREFIX = "SYNC-OMT#"
        private val logger = org.slf4j.LoggerFactory.getLogger("${OMT_TAG_PREFIX}AnalyticsCallback")
    }

    override fun onAnalyticEvent(analyticEvent: DeviceSyncAnalyticEvent) {
        // Nothing is reported while no analytics delegate is registered.
        val delegate = OmtAnalytics.delegate ?: return

        // Reporting runs on a new thread, so the caller is not blocked by building or dispatching
        // the event.
        thread { sendFinished(delegate, analyticEvent) }
    }

    override fun onAnalyticEventData(resultData: DeviceSyncAnalyticEvent, data: Bundle) {
        super.onAnalyticEventData(resultData, data)
    }

    override fun onAnalyticEventStarted(analyticEvent: DeviceSyncAnalyticEvent, bundle: Bundle) {
        val delegate = OmtAnalytics.delegate ?: return

        // A started event is reported as an overall sync failure, using the failure code carried
        // in the bundle.
        thread { sendOverallFailure(delegate, analyticEvent, bundle) }
    }

    override fun onAnalyticEventEnded(resultData: DeviceSyncAnalyticEvent, data: Bundle) {
        super.onAnalyticEventEnded(resultData, data)
    }

    @androidx.annotation.VisibleForTesting(otherwise = 2)
    fun sendFinished(delegate: AnalyticsDelegate, analyticEvent: DeviceSyncAnalyticEvent) {
        val unitInfo = buildUnitInfo(analyticEvent)
        val syncInfo =  buildSyncInfo(analyticEvent)
        var errorInfo: ErrorInfo? = null

        var result: EventResult
        if(analyticEvent.action != null) { // something went wrong 'errorInfo'
                // Null type, detail or trace values become empty strings in the ErrorInfo.
                errorInfo = ErrorInfo(analyticEvent.action ?: "", analyticEvent.type ?: "", analyticEvent.detail ?: "", analyticEvent.trace ?: "")
                // A type containing SOFTWARE_UPDATE_FILE_DOWNLOAD_CANCELLED counts as ABORT, and
                // any other error as FAILURE.
                result = if(analyticEvent.type?.contains("SOFTWARE_UPDATE_FILE_DOWNLOAD_CANCELLED") == true) EventResult.ABORT else EventResult.FAILURE
                logger.warn("sendSyncFinishedAnalytic $unitInfo $errorInfo")
        } else{
            logger.debug("sendSyncFinishedAnalytic $unitInfo")
            result = EventResult.SUCCESS
        }

        sendEvent(delegate, result, unitInfo, syncInfo, errorInfo)
    }
    private fun sendEvent(
        delegate: AnalyticsDelegate,
        result: EventResult,
        unitInfo: UnitInfo,
        syncInfo: SyncInfo,
        errorInfo: ErrorInfo?,
    ) {
        val clientDetails = delegate.clientInfo
        val clientGuid = clientDetails.clientGuidValue
        val clientName = clientDetails.clientNameValue
        val clientVersion = clientDetails.clientVersionValue
        val clientInfo = ClientInfo(clientGuid, clientName, clientVersion)
        // Network details come from the context held by SyncInitializer's data callback. With no
        // active network the state is UNKNOWN and both type names are empty.
        val ni = (SyncInitializer.getDataCallback().context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)?.activeNetworkInfo
        val networkInfo = com.garmin.android.lib.garminmobileanalytics.dto.NetworkInfo(
            ni?.state?.name ?: "UNKNOWN",
            ni?.typeName ?: "",
            ni?.subtypeName ?: ""
        )
        val resultValue = result.jsonValue
        val bondingSource: String = BondingSource.NONE.jsonValue
        // Any environment other than PROD flags the event as non-production.
        val nonProduction: Boolean = delegate.config != ServerEnvironment.PROD
        val serializer = com.google.gson.Gson()
        val sanitizedError = sanitize(errorInfo)
        // Sync info is embedded as its own JSON string, while the whole event is serialized again
        // below.
        val syncInfoJson = serializer.toJson(syncInfo)
        val event = Event(unitInfo, clientInfo, resultValue, bondingSource, nonProduction, networkInfo, sanitizedError, syncInfoJson)
        val eventType = EventType.GARMIN_DEVICE_SYNC.eventTypeValue
        val eventJson = serializer.toJson(event)
        // The timestamp is taken at send time on the worker thread, not when the sync event
        // occurred.
        val currentTimeMillis = System.currentTimeMillis()
        OmtAnalytics.dispatchEvent(
            OmtAnalyticEvent(eventType, eventJson, currentTimeMillis),
            true
        )
    }

    // Truncates all four error fields in place on the same object and returns it; null passes
    // through unchanged.
    private fun sanitize(info: ErrorInfo?): ErrorInfo? {
        if (info != null) {
            info.errorMessage = OmtAnalyticsUtils.truncateMessage(info.errorMessage)
            info.errorGroupName = OmtAnalyticsUtils.truncateMessage(info.errorGroupName)
            info.errorStackTrace = OmtAnalyticsUtils.truncateMessage(info.errorStackTrace)
            info.errorType = OmtAnalyticsUtils.truncateMessage(info.errorType)
        }
        return info
    }

    @androidx.annotation.VisibleForTesting(otherwise = 2)
    fun sendOverallFailure(delegate: AnalyticsDelegate, analyticEvent: DeviceSyncAnalyticEvent, bundle: Bundle) {
        val unitInfo = buildUnitInfo(analyticEvent)
        val syncInfo =  buildSyncInfo(analyticEvent)

        // A missing failure code becomes an empty string. The code fills both the type and detail
        // positions, with the server-error tag in the first position.
        val code = bundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_OVERALL_FAILURE_CODE", "")
        val errorInfo = ErrorInfo(SyncCodes.FailureCode.SERVER_ERROR_TAG, code, code, "")

        logger.warn("sendOverallSyncFailureAnalytic $unitInfo $errorInfo")

        // The result is always FAILURE here, whatever the event's own fields hold.
        sendEvent(delegate, EventResult.FAILURE, unitInfo, syncInfo, errorInfo)
    }
}
