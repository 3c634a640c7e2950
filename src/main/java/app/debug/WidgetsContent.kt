/*
 * Renders the widgets developer screen from the WidgetsStore state held by the component. Each new
 * state recomposes one scrolling column. That column shows the option buttons for Options, or, for
 * either BaseState subtype, the chosen widget's body followed by a Stop button. Every click goes
 * back through component.dispatch with the intent of the spec it came from.
 */
package app.debug

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.status.LabelIntentButtonSpec
import app.ui.ButtonFromSpec
import app.ui.TextFromSpec
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import model.StreamState
import widgets.CloudWidget
import widgets.GarminWidgetContent
import widgets2.WidgetsComponent
import widgets2.WidgetsStore

/**
 * The widgets developer screen: the options while none is chosen, else the chosen widget's state
 * (or its empty-state text while there is none) above the shared Stop button.
 */
@Composable
fun WidgetsContent(component: WidgetsComponent) {
    // Reading .value here makes the whole function recompose on each state the component
    // publishes.
    val state = component.state.subscribeAsState().value
    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        when (state) {
            // The choices come from the store's Options object, so adding an option needs no
            // change here.
            WidgetsStore.State.Options -> WidgetsStore.State.Options.options.forEach { spec ->
                ButtonFromSpec(
                    spec = spec,
                    onClick = { component.dispatch(spec.intent) },
                    modifier = Modifier.fillMaxWidth(),
                    content = WidgetsSingletons.widgetsSpecLambda,
                )
            }

            is WidgetsStore.State.BaseState -> {
                when (state) {
                    is WidgetsStore.State.BaseState.GarminWidget -> {
                        val screen = state.garminWidgetState
                        // A Garmin state is first converted with StreamState.from. A null state
                        // shows the store's empty-state text instead.
                        if (screen != null) GarminWidgetContent(StreamState.from(screen)) else TextFromSpec(state.emptyGarminState())
                    }

                    is WidgetsStore.State.BaseState.CloudWidget -> {
                        val pair = state.cloudWidgetState
                        // The cloud state is drawn as it is, with no conversion.
                        if (pair != null) CloudWidget(pair) else TextFromSpec(state.emptyCloudState())
                    }
                }
                // The store's Stop spec is the close image; the singleton draws a label, so the
                // button is labelled with its intent's name.
                val stop = state.state
                // Only the text is replaced. The image, intent, enabled flag and style all come
                // from the store's Stop spec, so a disabled Stop stays disabled here.
                val spec = LabelIntentButtonSpec(
                    text = "Stop",
                    image = stop.image,
                    intent = stop.intent,
                    isEnabled = stop.isEnabled,
                    style = stop.style,
                )
                ButtonFromSpec(
                    spec = spec,
                    onClick = { component.dispatch(spec.intent) },
                    modifier = Modifier.fillMaxWidth(),
                    content = WidgetsSingletons.widgetsButtonLambda,
                )
            }
        }
    }
}
