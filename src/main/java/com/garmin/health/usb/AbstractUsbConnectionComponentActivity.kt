/*
 * Has the same lifecycle wiring as the AppCompatActivity variant, but on a plain
 * ComponentActivity. Each instance owns its own handler: the launching intent is handled on
 * create, later intents are processed, the receiver is registered from resume to pause, and all
 * connections are disconnected on destroy.
 */
package com.garmin.health.usb

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import com.garmin.health.UsbEventListener

public abstract class AbstractUsbConnectionComponentActivity : ComponentActivity() {
    /**
     * Each activity instance creates a new handler, so no connection state is shared between
     * activity instances.
     */
    private val connectionHandler: UsbDeviceConnectionHandler = UsbDeviceConnectionHandler()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        connectionHandler.handleIntent(this.intent, this)
    }

    public override fun onDestroy() {
        super.onDestroy()
        connectionHandler.disconnectAll()
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        connectionHandler.processIntent(intent, this)
    }

    public override fun onPause() {
        super.onPause()
        connectionHandler.unregisterReceiver(this)
    }

    public override fun onResume() {
        super.onResume()
        connectionHandler.registerReceiver(this)
    }

    public var usbHandlerDelegate: UsbEventListener? = null
        set(value) {
            // The handler receives the listener first, and then the backing field is set, so both
            // always hold the same value.
            connectionHandler.listener = value
            field = value
        }
}
