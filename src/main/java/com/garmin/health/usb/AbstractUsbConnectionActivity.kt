/*
 * Connects a UsbDeviceConnectionHandler to the lifecycle of an AppCompatActivity. The handler gets
 * the launching intent in onCreate and each later intent in onNewIntent. Its receiver is
 * registered only between onResume and onPause, and disconnectAll runs in onDestroy.
 */
package com.garmin.health.usb

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.garmin.health.ExcludeFromLogs
import com.garmin.health.UsbEventListener

@Suppress("DEPRECATION")
public abstract class AbstractUsbConnectionActivity : AppCompatActivity() {
    @ExcludeFromLogs
    private val connectionHandler: UsbDeviceConnectionHandler = UsbDeviceConnectionHandler()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        connectionHandler.handleIntent(this.intent, this)
    }

    public override fun onDestroy() {
        super.onDestroy()
        connectionHandler.disconnectAll()
    }

    /**
     * getIntent is not updated here, so the new intent goes straight to processIntent.
     */
    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        connectionHandler.processIntent(intent, this)
    }

    public override fun onPause() {
        super.onPause()
        // This pairs with registerReceiver in onResume, so the receiver is only registered while
        // the activity is resumed.
        connectionHandler.unregisterReceiver(this)
    }

    public override fun onResume() {
        super.onResume()
        connectionHandler.registerReceiver(this)
    }

    @ExcludeFromLogs
    public var usbHandlerDelegate: UsbEventListener? = null
        set(value) {
            // The listener is forwarded to the handler before it is stored. Assigning null also
            // clears the handler's listener.
            connectionHandler.listener = value
            field = value
        }
}
