/*
 * Renders the start flow. It observes the store state and shows each child on the component's
 * child stack with its matching content composable. The Loading child draws a centred progress
 * indicator tinted with the placeholder colour carried in the state.
 */
package ui.start

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.onboarding.AgreeTOSContent
import app.onboarding.ConfirmJoinProjectContent
import app.onboarding.ForceLogoutWarningContent
import app.onboarding.OnBoardingContent
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.ralvilin.components.start.StartComponent
import com.ralvilin.components.start.StartStore
import androidx.compose.material.CircularProgressIndicator
import com.arkivanov.decompose.ExperimentalDecomposeApi
import resources.asColor
import com.arkivanov.decompose.extensions.compose.subscribeAsState

@ExperimentalDecomposeApi
@Composable
fun StartContent(component: StartComponent) {
    // Reading state as Compose State makes this content recompose whenever the store state
    // changes.
    val state by component.state.subscribeAsState()

    Children(component.childStack) { child ->
        when (val c = child.instance) {
            is StartComponent.Child.AgreeTOS ->
                AgreeTOSContent(c.component)

            is StartComponent.Child.ForceLogoutWarning ->
                ForceLogoutWarningContent(c.component)

            is StartComponent.Child.ConfirmJoinProject ->
                ConfirmJoinProjectContent(c.component)

            is StartComponent.Child.OnBoarding ->
                OnBoardingContent(c.component)

            // This cast needs the state to be Loading whenever the Loading child is shown, and the
            // cast throws otherwise.
            StartComponent.Child.Loading ->
                StartLoadingContent(state as StartStore.State.Loading)
        }
    }
}

/**
 * Fills the available space so that the indicator sits in the centre of the screen.
 */
@Composable
private fun StartLoadingContent(loading: StartStore.State.Loading) {
    Box(
        modifier = Modifier.fillMaxSize(),
    ) {
        CircularProgressIndicator(
            modifier = Modifier.align(Alignment.Center),
            color = loading.placeholder.asColor(),
        )
    }
}
