/*
 * Draws the pairing screen from the component's model: a title, an optional description and image,
 * a spinner while isLoading is set, and an optional button pushed to the bottom. The button
 * dispatches the intent carried by its own spec. The back handler is registered before the null
 * check on the model, so back works even while nothing is drawn.
 */
package app.jalnedex

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.ButtonFromSpec
import app.ui.TextFromSpec
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.ralvilin.components.jalnedex.WearableDevicePairingComponent

/**
 * The pairing step of the setup router: the store's content spec, with a spinner while pairing
 * runs. System back sends BackClicked.
 */
@Composable
fun pairingContent(component: WearableDevicePairingComponent) {
    BackHandler(onBack = component::onBackClicked)
    val model by component.models.subscribeAsState()
    // This early return leaves the screen empty until the model has content; the screen recomposes
    // when the content arrives.
    val content = model.value ?: return
    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(48.dp))
        TextFromSpec(spec = content.title, textAlign = TextAlign.Center)
        content.description?.let {
            Spacer(modifier = Modifier.height(16.dp))
            TextFromSpec(spec = it, textAlign = TextAlign.Center)
        }
        Spacer(modifier = Modifier.height(32.dp))
        content.image?.let {
            Image(painter = painterResource(it.drawableResId), contentDescription = null)
        }
        if (content.isLoading) CircularProgressIndicator()
        // The weighted spacer takes up the remaining height, which pushes the optional button to
        // the bottom of the column.
        Spacer(modifier = Modifier.weight(1f))
        content.button?.let { button ->
            ButtonFromSpec(button, onClick = { component.dispatch(button.intent) }, modifier = Modifier.fillMaxWidth()) {
                Text(text = it.text)
            }
        }
    }
}
