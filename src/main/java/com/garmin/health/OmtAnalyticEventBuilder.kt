/*
 * Collects analytics values in a map keyed by the companion's string constants, then turns them
 * into an AnalyticEvent. Callers first call the setters or withErrorInfo, of which only
 * setUnitInfo is required; build then adds client info, a background flag and network state read
 * from the delegate. The no-argument build returns null when OmtAnalytics has no delegate, while
 * the overload throws if UnitInfo was never set. The event is created with this builder's own
 * fields map.
 */
package com.garmin.health

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import androidx.annotation.VisibleForTesting
import com.garmin.android.lib.garminmobileanalytics.dto.ClientInfo
import com.garmin.android.lib.garminmobileanalytics.dto.ErrorInfo
import com.garmin.android.lib.garminmobileanalytics.dto.UnitInfo

open class OmtAnalyticEventBuilder(val eventName: String) {

    /**
     * Keys are the companion constants; setting the same key again replaces the earlier value.
     */
    val fields: HashMap<String, Any> = HashMap()

    companion object {
        const val UnitInfoKey = "UnitInfo"
        const val ClientInfoKey = "ClientInfo"
        const val ResultKey = "Result"
        const val IsBackgroundKey = "IsBackground"
        const val NetworkInfoKey = "NetworkInfo"
        const val ErrorInfoKey = "ErrorInfo"
        const val LibraryVersionKey = "LibraryVersion"

        // Changes the receiver in place and returns it, passing each of its four text fields
        // through truncateMessage.
        fun ErrorInfo.sanitize(): ErrorInfo {
            val message = errorMessage
            val errorTag = errorGroupName
            val stackTrace = errorStackTrace
            val type = errorType

            this.errorMessage = OmtAnalyticsUtils.truncateMessage(message)
            this.errorGroupName = OmtAnalyticsUtils.truncateMessage(errorTag)
            this.errorStackTrace = OmtAnalyticsUtils.truncateMessage(stackTrace)
            this.errorType = OmtAnalyticsUtils.truncateMessage(type)
            return this
        }
    }

    /**
     * Returns null when no delegate is registered, so callers must handle the missing event.
     */
    fun build(): AnalyticEvent? {
        val omtAnalyticDelegate = OmtAnalytics.delegate ?: return null
        return build(omtAnalyticDelegate)
    }

    fun setUnitInfo(unitInfo: UnitInfo) {
        fields[UnitInfoKey] = unitInfo
    }

    fun setErrorInfo(error: ErrorInfo) {
        fields[ErrorInfoKey] = error.sanitize()
    }

    fun withErrorInfo(
        ex: Throwable,
        errorTag: String? = null,
        source: String? = null,
        eventScope: Priority? = null
    ) {
        // A null exception message, tag or source becomes an empty string, and a missing scope
        // leaves the last argument null.
        val message = ex.message ?: ""
        setErrorInfo(
            ErrorInfo(
                errorTag ?: "",
                source ?: "",
                message,
                ex.stackTraceToString(),
                eventScope?.name
            )
        )
    }

    fun setLibraryVersion(version: String) {
        fields[LibraryVersionKey] = version
    }

    fun setResult(result: EventResult) {
        fields[ResultKey] = result.jsonValue
    }

    @SuppressLint("MissingPermission")
    @Suppress("DEPRECATION")
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    open fun build(omtAnalyticDelegate: AnalyticsDelegate): AnalyticEvent {
        // Throws IllegalArgumentException before any delegate-derived fields are written to the
        // map.
        if (!fields.containsKey(UnitInfoKey)) {
            throw IllegalArgumentException("Missing $UnitInfoKey")
        }

        val clientInfo = omtAnalyticDelegate.clientInfo
        val guid = clientInfo.clientGuidValue
        val name = clientInfo.clientNameValue
        val version = clientInfo.clientVersionValue

        fields[ClientInfoKey] = ClientInfo(guid, name, version)
        // Stored as the inverse of app visibility, so true means the app is not visible.
        fields[IsBackgroundKey] = !omtAnalyticDelegate.isAppVisible

        val systemService = omtAnalyticDelegate.context.getSystemService(Context.CONNECTIVITY_SERVICE)
        // A null ConnectivityManager or no active network both give null here.
        val networkInfo = (systemService as ConnectivityManager?)?.activeNetworkInfo

        // With no network info, state becomes "UNKNOWN" and type and subtype become empty strings.
        val state = networkInfo?.let { it.state?.name } ?: "UNKNOWN"
        val type = networkInfo?.typeName ?: ""
        val subtype = networkInfo?.subtypeName ?: ""
        fields[NetworkInfoKey] = com.garmin.android.lib.garminmobileanalytics.dto.NetworkInfo(state, type, subtype)

        return AnalyticEvent(eventName, fields)
    }
}
