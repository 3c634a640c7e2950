/*
 * Opens the system Bluetooth settings screen when invoked, so it can be passed wherever a
 * no-argument callback is expected.
 */
package app.mainpage

import android.content.Context
import android.content.Intent
import android.provider.Settings

class BluetoothSettingsLauncher(private val context: Context) : () -> Unit {
    override fun invoke() {
        openBluetoothSettings()
    }

    private fun openBluetoothSettings() {
        val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
        context.startActivity(intent)
    }
}
