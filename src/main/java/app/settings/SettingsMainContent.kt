/*
 * Renders the settings screen from two observed values on a SettingsActions object. The settings
 * state drives the toolbar, title, section groups, log-out button, version text and dialog, while
 * the project-information state drives the intro card at the top. User input goes back through
 * SettingsActions calls such as clickClose, handleIntent, toggle and onLogoutDialogDismiss, so
 * these composables keep no state of their own. SettingsMainPage wraps SettingsMainContent, stacks
 * the force-query overlay above it and adds the back handler and the intent dialog.
 */
package app.settings

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.ralvilin.components.settings.SettingsActions
import com.ralvilin.components.settings.LogoutStore
import app.devicesetup.preview.SettingsPreviewProvider
import com.ralvilin.components.project.ProjectInformationStore
import app.ui.PomeloIntentDialog
import app.ui.PomeloToolbar
import app.ui.ProjectInfoItemContent
import app.status.FontStyle
import app.status.ProjectInfoItem
import app.status.TextRole
import app.status.TextSpec
import app.ui.ButtonFromSpec
import app.ui.ForceQueryDialog
import app.ui.SettingsGroupContent
import app.ui.TextFromSpec
import vm.AppResources
import app.ui.toComposeColor

@Composable
fun SettingsMainContent(stateProvider: SettingsActions) {
    // subscribeAsState turns the Decompose Value into Compose State, so each new settings state
    // recomposes this screen.
    val state by stateProvider.value.subscribeAsState()
    // Observed separately so the intro card follows project-information updates on its own, apart
    // from the settings state.
    val projectState by stateProvider.projectInformationState.subscribeAsState()
    Column(
        modifier = Modifier
            .background(state.bottomBar.toComposeColor())
            .fillMaxSize(),
    ) {
        // The close callback is the same clickClose that a system back press triggers in
        // SettingsMainPage.
        PomeloToolbar(state.toolbar, stateProvider::clickClose)

        // One lazy list holds, in this fixed order, the intro card, the title, every section, the
        // log-out button and the version text.
        LazyColumn(
            modifier = Modifier
                .background(Color.White)
                .fillMaxSize(),
        ) {
            item(key = "projectInfo") { // top project intro view
                projectIntroView(projectState) { }
            }

            item(key = "title") { // title
                TextFromSpec(state.settingsTitle, Modifier.padding(16.dp))
            }

            val list = state.sections
            // Sections get no key, so the list tracks them by position; reordering sections would
            // reuse per-item composition state by index.
            items(list) { item ->
                SettingsGroupContent(item, { stateProvider.handleIntent(it) })
            }

            item(key = "Log Out") {
                ButtonFromSpec(
                    spec = state.logOutButton,
                    onClick = { stateProvider.handleIntent(state.logOutButton.intent) },
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                ) { TextFromSpec(it.textSpec) }
            }

            item(key = "version") {
                TextFromSpec(state.versionText, Modifier.padding(16.dp))
            }
        }
    }
}

/**
 * The preview parameter lets tooling render the whole page with a SettingsActions from
 * SettingsPreviewProvider.
 */
@Preview
@Composable
fun SettingsMainPage(
    @PreviewParameter(SettingsPreviewProvider::class) stateProvider: SettingsActions,
) {
    val state by stateProvider.value.subscribeAsState()
    // The force-query overlay state is observed here rather than in SettingsMainContent, so only
    // this page draws the overlay.
    val overlayState by stateProvider.forceQueryState.subscribeAsState()

    // Back presses close the screen through the same call as the toolbar close button.
    BackHandler {
        stateProvider.clickClose()
    }

    // Box draws its children in order, so ForceQueryDialog sits above the settings content.
    Box {
        SettingsMainContent(stateProvider)
        ForceQueryDialog(overlayState)
    }

    // state.dialog decides which dialog shows; item clicks go to handleIntent, and the last
    // lambda, passed by position, calls onLogoutDialogDismiss.
    PomeloIntentDialog(
        state.dialog,
        content = { dialog ->
            Column {
                // Only a logout dialog gets this extra body, a switch row between two dividers;
                // any other dialog type gets an empty column.
                if (dialog is LogoutStore.LogoutDialog) {
                    Divider(
                        modifier = Modifier
                            .padding(vertical = 8.dp)
                            .fillMaxWidth(),
                        color = Color(0xFFD4D4D4),
                        thickness = 1.dp
                    )
                    Row(
                        modifier = Modifier.padding(horizontal = 16.dp)
                    ) {
                        TextFromSpec(dialog.disableGarminLoggingDescription, Modifier.weight(1f))
                        // The switch shows the value from the settings state and ignores the new
                        // checked value; toggle changes it in the store, and the switch moves only
                        // when the new state arrives.
                        Switch(
                            checked = state.disableGarminLoggingWhenLogOut,
                            onCheckedChange = { stateProvider.toggle() }
                        )
                    }
                    Divider(
                        modifier = Modifier
                            .padding(vertical = 8.dp)
                            .fillMaxWidth(),
                        color = Color(0xFFD4D4D4),
                        thickness = 1.dp
                    )
                }
            }
        },
        onItemClick = {
            stateProvider.handleIntent(it)
        },
        { stateProvider.onLogoutDialogDismiss() },
    )
}

/**
 * Lays out the project intro card: the description text, the overview as a description item, then
 * an outlined pill-shaped button.
 */
@Composable
fun projectIntroView(
    state: ProjectInformationStore.State,
    onClickLearnMore: () -> Unit,
) {
    // The card colour from the project state is reused as the button background, so the button
    // fill matches the card.
    val bgColor = state.backgroundColor.toComposeColor()
    // The learn-more button is drawn in the accent colour, outlined, with its label in the same colour.
    val learnMoreColor = AppResources.StringResources.buttonAccent.toComposeColor()

    // Background comes before the padding, so the colour also fills the stacked padding: 16dp on
    // each side, 20dp on top and 32dp on the bottom.
    Box(
        modifier = Modifier
            .background(bgColor)
            .padding(horizontal = 16.dp)
            .padding(top = 20.dp)
            .padding(bottom = 32.dp)
    ) {
        Column {
            TextFromSpec(
                spec = state.description,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp)
            )

            ProjectInfoItemContent(
                item = ProjectInfoItem.Description(state.overview),
                onClickUrl = { },
            )

            Spacer(modifier = Modifier.height(16.dp))

            // CircleShape on a 43dp-high button gives fully rounded ends.
            Button(
                onClick = onClickLearnMore,
                modifier = Modifier.height(43.dp),
                enabled = true,
                shape = CircleShape,
                border = BorderStroke(1.dp, learnMoreColor),
                colors = ButtonDefaults.buttonColors(backgroundColor = bgColor),
                contentPadding = PaddingValues(horizontal = 16.dp),
            ) {
                // The label takes its colour from the same accent resource as the border, with the
                // fixed text "Learn More".
                TextFromSpec(TextSpec("Learn More", FontStyle(AppResources.StringResources.buttonAccent, AppResources.FontResources.fontB, TextRole.Footnote2)))
            }
        }
    }
}
