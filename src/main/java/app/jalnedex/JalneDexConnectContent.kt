/*
 * Shows the OAuth device setup flow. The system back gesture goes to the component, and its child
 * stack picks between an empty intro screen and an auth screen, fading between them. The intro
 * screen reads its state from the task, shows a back row, a header and the consent and permission
 * text in a scrolling column, and pins a start button over the bottom. Pressing that button sends
 * the intent carried in its spec.
 */
package app.jalnedex

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.ButtonFromSpec
import app.ui.TextFromSpec
import app.devicesetup.preview.ConnectionChoicePreviewProvider
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.extensions.compose.stack.animation.fade
import com.arkivanov.decompose.extensions.compose.stack.animation.stackAnimation
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.ralvilin.components.jalnedex.SetupOAuthDeviceComponent
import com.ralvilin.components.jalnedex.FullTask
import com.ralvilin.components.jalnedex.SetupOAuthDeviceStore
import com.ralvilin.production.R

@Composable
fun SetupOAuthDeviceContent(component: SetupOAuthDeviceComponent) {
    // Routes the system back gesture to the component's clickBack, the same action the on-screen
    // back row uses.
    BackHandler(onBack = component::clickBack)

    // Renders the active child of childStack, fading out the old screen and fading in the new one
    // whenever the stack changes.
    Children(stack = component.childStack, animation = stackAnimation(fade())) { created ->
        when (val child = created.instance) {
            SetupOAuthDeviceComponent.PresentationChild.Empty -> SetupOAuthDeviceEmptyContent(component)
            is SetupOAuthDeviceComponent.PresentationChild.Auth -> JalneDexConnectAuthContent(child.component)
        }
    }
}

/**
 * The preview tooling builds the task from ConnectionChoicePreviewProvider, so this screen can be
 * drawn without a running store.
 */
@Preview
@Composable
private fun SetupOAuthDeviceEmptyContent(@PreviewParameter(ConnectionChoicePreviewProvider::class) task: FullTask) {
    // subscribeAsState turns task.value into Compose state, so each new value redraws this screen
    // with the current labels and button specs.
    val state by task.value.subscribeAsState()

    Box {

        Column(
            modifier = Modifier.align(Alignment.TopCenter).padding(16.dp).background(Color.White),
        ) {

            // The back row only takes taps while state.backButton.isEnabled is true, and it then
            // calls task::clickBack.
            Row(
                modifier = Modifier.clickable(enabled = state.backButton.isEnabled, onClick = task::clickBack),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(painter = painterResource(id = R.drawable.ic_back), contentDescription = "")
                Spacer(modifier = Modifier.width(8.dp))
                Text(text = state.backButton.text, color = Color(0xFF3455F4))
                // Takes up the rest of the row, so the tappable area spans the full width and is
                // not limited to the icon and label.
                Spacer(modifier = Modifier.fillMaxWidth())
            }

            Column(
                modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.Start,
            ) {

                Spacer(modifier = Modifier.height(24.dp))

                TextFromSpec(state.header)

                Spacer(modifier = Modifier.height(10.dp))

                // The consent and permission messages share one bold text block, with a line break
                // between them.
                Text(
                    state.consentMessage + "\n" + state.permissionMessage,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                )

                // Bottom gap below the text, so its end can scroll up clear of the start button
                // drawn over the bottom of the Box.
                Spacer(modifier = Modifier.height(88.dp))

            }

        }

        // Drawn after the Column, so it sits over the bottom of the Box and stays put while the
        // text scrolls.
        ButtonFromSpec(
            state.startAction,
            onClick = {
                // The button spec carries the store intent to send when it is pressed
                task.sendIntent(state.startAction.intent)
            },
            modifier = Modifier.fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp)
                .padding(bottom = 36.dp),
            content = JalneDexConnectComposables.connectButtonContent,
        )

    }
}
