/*
 * Handles the broadcast asking for notification permissions. It keeps only the permissions the
 * prompt store says can still be prompted, passes them to the supplied requestPermission function
 * and writes each answer back into the store. The work runs in a coroutine on Dispatchers.Default,
 * so a blocking requestPermission does not hold up onReceive. requestJob, set under the receiver's
 * monitor, lets only one request run at a time. Broadcasts that arrive while a request runs are
 * dropped, not queued.
 */
package com.garmin.health

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.garmin.health.internal.InitArgs
import java.util.function.Function
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.garmin.health.HealthDataApis.PermissionPromptStore

internal class PermissionsSetupReceiver(
    private val initArgs: InitArgs,
    private val notificationCapability: PermissionPromptStore,
    private val requestPermission: Function<Array<String>, Array<Boolean>>
) : BroadcastReceiver() {

    private val scope = CoroutineScope(CoroutineName("PermissionsSetupReceiver") + Dispatchers.Default)

    private var requestJob: Job? = null

    override fun onReceive(context: Context, intent: Intent) {
        // Any intent whose action differs from getBroadcastAction(context) is ignored.
        if (intent.action == getBroadcastAction(context)) {
            val permissionsNeeded = intent.getStringArrayListExtra("com.garmin.android.gncs.PERMISSIONS_NEEDED")

            LOG.info("GNCS requesting permission set: $permissionsNeeded")
            // Nothing happens when the extra is missing or when the partner app handles
            // permissions itself.
            if (permissionsNeeded != null && !initArgs.isPartnerAppHandlePermissions) {
                // Only one permission request runs at a time
                synchronized(this@PermissionsSetupReceiver) {
                    if (requestJob == null) {
                        val job = scope.launch {
                            val permissions = permissionsNeeded.filter {
                                notificationCapability.hasPermissionPrompt(context, it)
                            }
                            LOG.debug("Permissions needed: $permissions")
                            if (permissions.isNotEmpty()) {
                                // A null result from requestPermission stores nothing; zip pairs
                                // names with answers up to the shorter array's length.
                                requestPermission.apply(permissions.toTypedArray())?.let { userResults ->
                                    permissions.zip(userResults).forEach {
                                        LOG.debug("Response from requesting permission: ${it.first} = ${it.second}")
                                        notificationCapability.setPermissionPrompt(context, it.first, it.second)
                                    }
                                }
                            }
                        }
                        requestJob = job
                        // The handler runs on success, failure or cancellation, and it runs at
                        // once if the job has already finished. Because requestJob is assigned
                        // before this line, it always ends up cleared, so the next broadcast can
                        // start a new request.
                        job.invokeOnCompletion { requestJob = null }
                    }
                }
            }
        }
    }

    companion object {
        private val LOG = LogbackLoggerFactory.getLogger(PermissionsSetupReceiver::class.java.name)
    }

}
