/*
 * Turns the activity-result permission launcher into a suspend call. requestPermissions stores its
 * continuation and launches the request, and the launcher callback resumes that continuation with
 * the map of permissions to grant results.
 */
package app.timer

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class PermissionLauncherContainer(activity: AppCompatActivity) {
    /**
     * Registration happens in the constructor, so an instance must be created before the activity
     * reaches STARTED.
     */
    private val launcher = activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        pendingContinuation?.resume(result)
    }

    // Continuation of the request currently waiting for the launcher's result
    private var pendingContinuation: Continuation<Map<String, Boolean>>? = null

    suspend fun requestPermissions(vararg permission: String) : Map<String, Boolean> {
        return suspendCoroutine {
                continuation ->
            pendingContinuation = continuation
            launcher.launch(permission.toList().toTypedArray())
        }
    }
}
