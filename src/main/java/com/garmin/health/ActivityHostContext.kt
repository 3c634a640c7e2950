/*
 * Default ActivityHost behaviour for hosts that are themselves an Activity. Every operation goes
 * through getContext(), which returns the implementer as an Activity and throws
 * IllegalStateException otherwise, so these methods only work on an Activity subclass.
 */
package com.garmin.health

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

interface ActivityHostContext: ActivityHost {
    override fun getContext(): Activity {
            if (this is Activity) return this
            else throw IllegalStateException("Use HostContext if ActivityHostContext isn't Activity")
        }

    override fun startActivityWithOptionalResult(intent: Intent, requestCode: Int?) {
        // A null, zero or negative code falls back to plain startActivity, so no result is
        // delivered.
        if (requestCode != null && requestCode > 0) getContext().startActivityForResult(intent, requestCode)
        else getContext().startActivity(intent)
    }

    override fun requestPermissions(requestCode: Int?, vararg permissions: String) {
        ActivityCompat.requestPermissions(getContext(), permissions, requestCode ?: 0)
    }

    override fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED
    }
}
