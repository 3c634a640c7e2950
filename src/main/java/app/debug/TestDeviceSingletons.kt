package app.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.status.ButtonSpec
import app.ui.TextFromSpec
import widgets2.DeviceStore

object TestDeviceSingletons {
    /**
     * Kept in an object so callers reuse one lambda instance, showing the spec's text.
     */
    val testDeviceButtonLambda: @Composable RowScope.(ButtonSpec<DeviceStore.Intent2>) -> Unit =
        { spec ->
            TextFromSpec(spec.text)
        }
}
