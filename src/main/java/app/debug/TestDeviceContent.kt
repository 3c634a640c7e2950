/*
 * Renders a test-device screen from the component's model: a header with the device image, name
 * and status text, then a row with status buttons on the left and a scrollable log on the right.
 * The model is read as observed state, so each new model value recomposes the whole layout. Data
 * flows one way into the UI, and user input goes back only through component.dispatch, called with
 * the intent of the tapped button.
 */
package app.debug

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.action.uiElement
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import app.ui.ButtonFromSpec
import app.ui.TextFromSpec
import app.ui.loadDeviceImage
import widgets2.TestDeviceComponent

@Composable
fun TestDeviceContent(component: TestDeviceComponent) {
    // Reading .value during composition subscribes this composable, so it recomposes whenever the
    // component publishes a new model.
    val model = component.model.subscribeAsState().value
    uiElement {}
    Column(modifier = Modifier.padding(16.dp)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
                .padding(20.dp),
        ) {
            // The header is filled only when toDeviceInfo returns non-null; otherwise the Row
            // stays empty but still takes its fixed 120dp height.
            model
                .toDeviceInfo()
                ?.let {
                    val bitmap = loadDeviceImage(
                        it.deviceInfoModel.image,
                    ).value
                    // The image is left out while the loaded value is null, and the text column is
                    // drawn regardless.
                    if (bitmap != null) {
                        Image(
                            bitmap = bitmap,
                            contentDescription = "",
                            modifier = Modifier.width(100.dp),
                        )
                    }
                    Column(
                        verticalArrangement = Arrangement.Top,
                    ) {
                        TextFromSpec(it.deviceNameItem)
                        // The pair status line is always shown. The first status label below only
                        // when there is one.
                        TextFromSpec(model.pairStatusText)
                        model.firstStatusLabel?.let { TextFromSpec(it) }
                    }
                }
        }
        Row(
            modifier = Modifier
                .padding(top = 16.dp),
        ) {
            // Weights 1f and 3f split the row's width 1:3, so on a 400dp-wide row the buttons get
            // 100dp and the log gets 300dp.
            Column(
                modifier = Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
            ) {
                model.statusItems.forEach {
                    // Each button's onClick captures its own spec, so a tap dispatches that spec's
                    // intent.
                    ButtonFromSpec(
                        spec = it,
                        onClick = { component.dispatch(it.intent) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(60.dp)
                            .padding(top = 10.dp),
                        content = TestDeviceSingletons.testDeviceButtonLambda,
                    )
                }
            }
            Column(
                modifier = Modifier
                    .weight(3f)
                    .padding(15.dp),
            ) {
                TextFromSpec(model.loggingInfoTitle)
                // weight(1f) gives the log list the height left under the title, and
                // verticalScroll lets longer lists scroll within it.
                Column(modifier = Modifier.verticalScroll(rememberScrollState()).weight(1f)) {
                    model.loggingInfoItems.forEach { item ->
                        TextFromSpec(item)
                    }
                }
            }
        }
    }
}
