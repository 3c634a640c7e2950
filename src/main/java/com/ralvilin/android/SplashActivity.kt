/*
 * Hands launch straight to RootActivity, copying only the "action" and "pushType" string extras.
 * Missing extras are passed on as null.
 */
package com.ralvilin.android

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.ralvilin.android.root.RootActivity

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = Intent(this, RootActivity::class.java).apply {
            putExtras(bundleOf(
                "action" to this@SplashActivity.intent.extras?.getString("action"),
                "pushType" to this@SplashActivity.intent.extras?.getString("pushType")
            ))
        }

        startActivity(intent)
        // Finishes so the splash screen does not stay on the back stack.
        finish()
    }
}
