/*
 * Shows a full-screen overlay whenever the root component's completion animation state is anything
 * other than IdleState, fading it in and out. The state is observed from the component, so each
 * new state recomposes the overlay. In LottieState a fixed-size rounded card holds a single-play
 * animation parsed from a text resource, with text built from the state's spec beneath it.
 * IdleState adds nothing inside the backdrop.
 */
package app.root.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.ralvilin.components.root.RootComponent
import com.ralvilin.components.root.CompletionAnimationStore
import app.ui.readResourceText
import app.ui.toComposeColor
import app.ui.TextFromSpec

@Composable
fun CompletionAnimationContent(component: RootComponent) {
    // subscribeAsState turns the component's observable value into Compose State, so every emitted
    // state recomposes this function.
    val state by component.completionAnimationState.subscribeAsState()

    // Visibility depends only on the state's type, so switching to IdleState is what starts the
    // fade-out.
    AnimatedVisibility(
        visible = state !is CompletionAnimationStore.State.IdleState,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // The backdrop colour is read from whichever state is current, so every state, IdleState
        // included, supplies a background.
        Box(
            modifier = Modifier
                .background(state.background.toComposeColor())
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // The content recomposes with the live state even while fading out, so once the state
            // is IdleState the card disappears at once and only the backdrop fades.
            when (val s = state) {
                is CompletionAnimationStore.State.LottieState -> {
                    Column(
                        modifier = Modifier
                            .clip(RoundedCornerShape(16.dp))
                            .background(s.cardBackground.toComposeColor())
                            .size(180.dp, 169.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Parse JSON into LottieComposition
                        val composition by rememberLottieComposition(
                            LottieCompositionSpec.JsonString(s.resource.readResourceText())
                        )
                        Spacer(Modifier.height(24.dp))
                        // With iterations = 1 the animation plays once and does not loop.
                        LottieAnimation(
                            composition = composition,
                            modifier = Modifier.size(80.dp),
                            iterations = 1
                        )
                        Spacer(Modifier.height(16.dp))
                        // The card stacks 24 + 80 + 16 = 120 dp above this text, leaving 49 dp of
                        // its 169 dp height for it.
                        TextFromSpec(s.animation)
                    }
                }
                is CompletionAnimationStore.State.IdleState -> { /* nothing */ }
            }
        }
    }
}
