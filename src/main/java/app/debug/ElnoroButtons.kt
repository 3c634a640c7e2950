/*
 * Defines fixed text labels for debug controls that scan for, pair and connect to a device, read
 * and set its time, subscribe to sensor streams and manage BBI logging. Each label is a composable
 * lambda with a RowScope receiver, the shape that Material3 Button takes as its content, so a
 * caller can pass one straight into a button without wrapping it.
 */
package app.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

/**
 * As a singleton object, each lambda is built once and every use shares that same instance.
 */
object ElnoroButtons {
    val scanButton: @Composable RowScope.() -> Unit = {
        Text("Scan")
    }
    val stopScanButton: @Composable RowScope.() -> Unit = {
        Text("Stop Scan")
    }
    val connectAndPairButton: @Composable RowScope.() -> Unit = {
        Text("ConnectAndPair")
    }
    val unpairButton: @Composable RowScope.() -> Unit = {
        Text("Unpair")
    }
    val connectButton: @Composable RowScope.() -> Unit = {
        Text("Connect")
    }
    val disconnectButton: @Composable RowScope.() -> Unit = {
        Text("Disconnect")
    }

    val deviceDiagnosticsButton: @Composable RowScope.() -> Unit = {
        Text("Device Diagnostics")
    }
    /**
     * Both time buttons set their text to 12.sp, while every other label here keeps the Text
     * default size.
     */
    val readTimeButton: @Composable RowScope.() -> Unit = {
        Text("Get Time", fontSize = 12.sp)
    }
    val writeTimeButton: @Composable RowScope.() -> Unit = {
        Text("Set Time", fontSize = 12.sp)
    }
    val subscribeBbiButton: @Composable RowScope.() -> Unit = {
        Text("Subscribe BBI")
    }
    val unsubscribeBbiButton: @Composable RowScope.() -> Unit = {
        Text("Unsubscribe BBI")
    }
    val subscribeAccButton: @Composable RowScope.() -> Unit = {
        Text("Subscribe Acc")
    }
    val unsubscribeAccButton: @Composable RowScope.() -> Unit = {
        Text("Unsubscribe Acc")
    }

    val unsubscribeFreeFallButton: @Composable RowScope.() -> Unit = {
        Text("Unsubscribe free fall")
    }
    val loggingStateButton: @Composable RowScope.() -> Unit = {
        Text("Logging State")
    }

    /**
     * Labels are shown exactly as written, including their mixed capitalisation.
     */
    val enableBbiLogButton: @Composable RowScope.() -> Unit = {
        Text("enable BBI log")
    }
    val disableBbiLogButton: @Composable RowScope.() -> Unit = {
        Text("disable BBI Log")
    }
    val fetchBbiLogButton: @Composable RowScope.() -> Unit = {
        Text("Get BBI Log")
    }
}
