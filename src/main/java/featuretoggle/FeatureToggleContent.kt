/*
 * Draws the feature toggle screen from the component's latest state: a dismiss button above one
 * labelled switch per item. Input goes back only as dispatched intents, and each emitted state
 * redraws the screen.
 */
package featuretoggle

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Switch
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.ButtonFromSpec
import app.ui.TextFromSpec
import app.ui.toComposeColor
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import featuretoggle2.FeatureToggle
import featuretoggle2.FeatureToggleComponent

@Composable
fun FeatureToggleContent(component: FeatureToggleComponent) {
  // While this is composed, a system back press calls refresh instead of leaving the screen.
  BackHandler(onBack = component::refresh)
  // Turns the component's state stream into Compose state, so each new value recomposes this
  // content.
  val state = component.states.subscribeAsState()
  Column(
    modifier =
      Modifier.fillMaxWidth().background(state.value.backgroundColor.toComposeColor()).padding(16.dp)
  ) {
    // The click handler reads state when clicked, so it dispatches the intent of the button
    // currently shown.
    ButtonFromSpec(
      state.value.button,
      { component.dispatch(state.value.button.intent) },
      Modifier.padding(top = 12.dp, bottom = 24.dp),
      content = ComposableSingletons.buttonContent
    )
    state.value.items.forEach { spec ->
      Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        TextFromSpec(spec.label)
        // Taking all leftover width pushes the switch to the row's end.
        Spacer(Modifier.weight(1f))
        // The new checked value is ignored: the switch shows only spec.isChecked, so it flips once
        // the component emits updated states.
        Switch(spec.isChecked, onCheckedChange = { component.dispatch(FeatureToggle.Intent.Toggle(spec.key)) })
      }
    }
  }
}
