/*
 * Draws the root screen: the child stack, then whichever dialog the root store state currently
 * holds, the update dialog and the completion animation. State comes from
 * component.rootStoreStates through subscribeAsState, and every dialog button or item click is
 * passed back to component.handleIntent. Also defines a full-screen loading view that ignores back
 * presses, and a white success overlay with an icon above bold text.
 */
package app.root.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import vm.AppResources
import app.ui.FullScreenDialog
import app.ui.OneButtonDialog
import app.ui.PomeloIntentDialog
import app.ui.TwoButtonsDialog
import app.ui.toComposeColor
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.ralvilin.components.root.RootComponent
import com.ralvilin.components.root.RootStore
import app.completion.ActionDialog
import app.completion.TwoButtonDialog
@Composable
internal fun RootContent(component: RootComponent) {
	// subscribeAsState turns the component's state stream into Compose state, so each new store
	// state recomposes this function and re-reads dialog and updateAppDialog.
	val rootState by component.rootStoreStates.subscribeAsState()
	// Each child's screen is picked in RootContentSingletons.
	Children(stack = component.childStack, content = RootContentSingletons.rootContentLambda)
	// A null dialog draws nothing here; a non-null one is wrapped in a full-screen container using
	// the dialog background colour.
	rootState.dialog?.let { dialog ->
		FullScreenDialog(containerColor = AppResources.StringResources.dialogBackground.toComposeColor()) {
			when(dialog) {
				is ActionDialog<*> -> {
					// The `is` check above can only test the raw type, because generic arguments
					// are erased at runtime. This cast assumes root dialogs carry RootStore.RootIntent
					// buttons, since those values go straight to handleIntent.
					dialog as ActionDialog<RootStore.RootIntent>
					OneButtonDialog(dialog) {
						// The single button's click sends the dialog's buttonType intent.
						component.handleIntent(dialog.buttonType)
					}
				}
				is TwoButtonDialog<*> -> {
					// Same assumption as the one-button case: both button types are sent to
					// handleIntent as RootStore.RootIntent.
					dialog as TwoButtonDialog<RootStore.RootIntent>
					// Cancel sends secondaryButtonType and confirm sends primaryButtonType, so the
					// primary intent is the confirming action.
					TwoButtonsDialog(
						dialog = dialog,
						onClickCancel = {
							component.handleIntent(dialog.secondaryButtonType)
						},
						onClickConfirm = {
							component.handleIntent(dialog.primaryButtonType)
						}
					)
				}
				else -> {

				}
			}
		}
	}

	// Called on every composition with updateAppDialog as it stands; item clicks are forwarded to
	// handleIntent unchanged.
	PomeloIntentDialog(
		dialog = rootState.updateAppDialog,
		onItemClick = component::handleIntent
	)

	// The completion animation gets the whole component rather than a slice of the state.
	CompletionAnimationContent(component)
}

@Composable
internal fun ShowLoading() {
	// Swallow back presses while loading
	BackHandler {  }
	// Fills the screen with the loading background and centres the logo.
	androidx.compose.foundation.layout.Box(
		modifier = Modifier.fillMaxSize().background(AppResources.StringResources.loadingBackground.toComposeColor()),
		contentAlignment = Alignment.Center
	) {
		androidx.compose.foundation.Image(
			painter = painterResource(
				AppResources.ImageResources.loadingLogo.drawableResId
			),
			contentDescription = ""
		)
	}
}

@Composable
internal fun ShowJalneDexConnectAuthSuccessOverlay(text: String) {
	// Centres its content both ways inside 16dp of padding on a white background.
	androidx.compose.foundation.layout.Column(
		modifier = Modifier
			.fillMaxSize()
			.background(Color.White)
			.padding(16.dp),
		verticalArrangement = Arrangement.Center,
		horizontalAlignment = Alignment.CenterHorizontally
	) {
		Image(
			painter = painterResource(AppResources.ImageResources.successIcon.drawableResId),
			contentDescription = "",
			modifier = Modifier.size(48.dp)
		)
		// Leaves a 30dp gap between the 48dp icon and the 28sp bold text.
		Spacer(modifier = Modifier.height(30.dp))
		Text(text = text, fontSize = 28.sp, fontWeight = FontWeight.Bold)
	}
}
