package com.garmin.health

import android.app.ActivityManager
import android.content.Context
import android.content.SharedPreferences

open class DefaultOmtAnalyticsDelegate(
    override val appContext: Context,
    private val clientName: String,
    val environmentProvider: () -> OmtEndpoint,
    private val appVisibleProvider: () -> Boolean = { checkAppInForeground(appContext) },
    private val preferences: SharedPreferences? = null
) : AnalyticsDelegate {

    companion object {
        /**
         * Creates a delegate from a [ServerEnvironment] provider
         *
         * @param appContext an android application context
         * @param clientName an (unique) value for OMT's client name
         * @param environment returns an enum ServerEnvironment
         * @param isAppVisible a custom predicate to check the app foreground state
         * @param preferences a custom SharedPreferences for `OmtClientInfo`
         */
        fun create(
            appContext: Context,
            clientName: String,
            environment: () -> ServerEnvironment,
            isAppVisible: () -> Boolean = { checkAppInForeground(appContext) },
            preferences: SharedPreferences? = null
        ): DefaultOmtAnalyticsDelegate {
            // The environment lambda is wrapped rather than evaluated, so environment() is read
            // again on every environmentProvider call, not once at creation.
            return DefaultOmtAnalyticsDelegate(
                appContext,
                clientName,
                { EnvironmentMapper.toServerEnvironment(environment()) },
                isAppVisible,
                preferences,
            )
        }

        /**
         * Any exception, such as a SecurityException, counts as not in foreground. So does a
         * missing ActivityManager or a null process list.
         */
        private fun checkAppInForeground(context: Context): Boolean = runCatching {
            val service = (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)
            val processList = service?.runningAppProcesses ?: return@runCatching false
            if (processList.isNotEmpty()) {
                // Only this app's own process at IMPORTANCE_FOREGROUND counts. Other importance
                // levels, such as visible, return false.
                val topRunningProcessInfo = processList.find {
                    it.processName == context.packageName &&
                        it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                }
                return@runCatching topRunningProcessInfo != null
            }
            false
        }.getOrDefault(false)
    }

    /**
     * Implementation of {@link AnalyticsDelegate#getConfig()}
     */
    override val config: ServerEnvironment
        get() = environmentProvider().toEnvironment()

    override fun createAnalyticsClient(): OmtClientInfo {
       // Without custom preferences, the client uses the two-argument constructor and its own
       // default storage.
       return preferences?.let {
               OmtClientInfo(
                   clientName,
                   appContext,
                   it,
               )
        } ?: OmtClientInfo(
            clientName,
            appContext,
        )
    }

    /**
     * Override this method to avoid using [checkAppInForeground]
     *
     * Whether the app is in the foreground or not
     */
    override val isAppVisible: Boolean
        get() = appVisibleProvider()
}
