package com.garmin.health

import android.app.Activity
import android.content.Intent

interface ActivityHostContext: ActivityHost {
    /**
     * Works only when implemented by an Activity; otherwise every member below throws
     * IllegalStateException.
     */
    override val context: Activity
        get() {
            if (this is Activity) return this
            else throw IllegalStateException("Use HostContext if ActivityHostContext isn't Activity")
        }

    override fun startActivityForResult2(intent: Intent, requestCode: Int?) {
        // A null, zero or negative request code starts the activity without expecting a result.
        if (requestCode != null && requestCode > 0) context.startActivityForResult(intent, requestCode)
        else context.startActivity(intent)
    }

    override fun requestPermissions(requestCode: Int?, vararg permissions: String) {
        // A null requestCode is passed on as 0.
        a4.b_2.J(context, permissions, requestCode ?: 0)
    }

    override fun hasPermission(permission: String): Boolean {
        return a4.b_2.P(context, permission)
    }
}
