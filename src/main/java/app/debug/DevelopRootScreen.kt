/*
 * Draws the developer menu and whatever screen the menu has opened. DevelopRootScreen follows the
 * component's child stack and shows the menu while the DevelopRoot child is active. The menu only
 * sends intents through component.dispatch and never changes the stack itself. Nothing here holds
 * state beyond the scroll positions and the loaded Lottie compositions.
 */
package app.debug

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.jalnedex.JalneDexConnectAuthContent
import app.root.ui.RootContent
import app.status.ButtonStyle
import app.status.LabelIntentButtonSpec
import app.status.TextIntentButtonSpec
import app.ui.ButtonFromSpec
import app.ui.rawResId
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.ralvilin.components.develop.DevelopRootComponent
import com.ralvilin.components.develop.DevelopRootStore.Destination.ChildRootType
import com.ralvilin.components.develop.DevelopRootStore.Intent
import vm.AppResources

/**
 * The developer screen: the active child of the component's stack. Its own page is a list of
 * buttons, each sending the intent that leads to one screen.
 */
@Composable
fun DevelopRootScreen(component: DevelopRootComponent) {
    // subscribeAsState turns the Decompose Value into Compose state, so pushing or popping a child
    // recomposes this function with the new active entry.
    val stack by component.childStack.subscribeAsState()
    when (val child = stack.active.instance) {
        DevelopRootComponent.Child.DevelopRoot -> DevelopRootButtons(component)
        is DevelopRootComponent.Child.ChildRoot -> RootContent(child.component)
        // The list of Lottie resources comes from the LottiePreview child object itself, not from
        // the component.
        DevelopRootComponent.Child.LottiePreview -> LottiePreview(DevelopRootComponent.Child.LottiePreview.resources)
        is DevelopRootComponent.Child.Widgets -> WidgetsContent(child.component)
        is DevelopRootComponent.Child.ConnectAuth -> JalneDexConnectAuthContent(child.component)
    }
}

/**
 * The menu shows its buttons in the order of this list. The first five open a root type through
 * ValueIntent, while Lottie preview and Widgets send CancelIntent and DismissIntent instead.
 */
private val screens: List<Pair<String, Intent>> = listOf(
    "Start" to Intent.ValueIntent(ChildRootType.Start),
    "Main tab" to Intent.ValueIntent(ChildRootType.MainTab),
    "Device setup" to Intent.ValueIntent(ChildRootType.JalneDex),
    "Test device" to Intent.ValueIntent(ChildRootType.TestDevice),
    "Test sensor" to Intent.ValueIntent(ChildRootType.TestElnoro),
    "Lottie preview" to Intent.CancelIntent,
    "Widgets" to Intent.DismissIntent,
)

@Composable
private fun DevelopRootButtons(component: DevelopRootComponent) {
    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The Developer header carries the loading logo and sends RefreshIntent. Unlike the screen
        // buttons, it is not stretched to full width and uses devSpecLambda for its content.
        val refresh = LabelIntentButtonSpec(
            text = "Developer",
            image = AppResources.ImageResources.loadingLogo,
            intent = Intent.RefreshIntent,
            isEnabled = true,
            style = ButtonStyle.Plain,
        )
        // The click sends the spec's own intent, so changing the intent in the spec changes what
        // the button sends.
        ButtonFromSpec(spec = refresh, onClick = { component.dispatch(refresh.intent) }, content = DevelopRootSingletons.devSpecLambda)
        screens.forEach { (label, intent) ->
            val spec = TextIntentButtonSpec(text = label, intent = intent, isEnabled = true, style = ButtonStyle.Normal)
            ButtonFromSpec(
                spec = spec,
                onClick = { component.dispatch(spec.intent) },
                modifier = Modifier.fillMaxWidth(),
                content = DevelopRootSingletons.devButtonLambda,
            )
        }
    }
}

/**
 * Stacks one endlessly looping animation, 120dp high, for each resource in a scrolling column, so
 * three resources take 360dp.
 */
@Composable
private fun LottiePreview(resources: List<dev.icerock.moko.resources.AssetResource>) {
    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        resources.forEach { resource ->
            val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(resource.rawResId()))
            // The composition is null until the raw resource has loaded, and the 120dp slot stays
            // empty meanwhile.
            LottieAnimation(
                composition = composition,
                iterations = LottieConstants.IterateForever,
                modifier = Modifier.fillMaxWidth().height(120.dp),
            )
        }
    }
}
