/*
 * Holds one shared composable lambda that draws a test device button spec.
 */
package app.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.status.TextIntentButtonSpec
import app.ui.TextFromSpec
import widgets2.TestDeviceStore

object TestDeviceSingletons {
    /**
     * Reads only the spec's text spec; its intent plays no part here.
     */
    val testDeviceButtonLambda: @Composable RowScope.(TextIntentButtonSpec<TestDeviceStore.Intent>) -> Unit =
        { spec ->
            TextFromSpec(spec.textSpec)
        }
}
