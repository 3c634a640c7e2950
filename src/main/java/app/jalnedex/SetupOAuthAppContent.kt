/*
 * Draws a setup screen from a SetupOAuthAppContract by subscribing to its value and reading every
 * text, image and button spec from that one state. The screen stacks a back row, a scrollable
 * block with a title and two instruction cards, a footnote, and a done button at the bottom. User
 * actions go back to the contract: the back row and system back call clickBack, and the done
 * button dispatches the intent stored in the doneButton spec. The private card helper lays out an
 * icon, rich text and caller content. The text helper bolds the app name and turns the store name
 * into a link that opens the app's store URL.
 */
package app.jalnedex

import androidx.activity.compose.BackHandler
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.devicesetup.preview.ConnectionStatePreviewProvider

import vm.AppResources

import app.ui.ButtonFromSpec
import app.ui.TextFromSpec

import app.util.PlayStore

import app.util2.SupportedApp

import com.arkivanov.decompose.extensions.compose.subscribeAsState

import com.ralvilin.components.jalnedex.SetupOAuthAppContract
import com.ralvilin.components.jalnedex.SetupOAuthAppStore

@Preview
@Composable
fun SetupOAuthAppContent(
    @PreviewParameter(ConnectionStatePreviewProvider::class) stateProvider: SetupOAuthAppContract
) {
    // System back calls the same clickBack as the back row, but it ignores backButton.isEnabled, so it
    // still fires while the row's click is disabled.
    BackHandler(onBack = stateProvider::clickBack)

    // Reads of state.value below subscribe to this State, so each new value from the contract
    // recomposes the screen with the new specs.
    val state = stateProvider.value.subscribeAsState()

    // Padding comes before background, so the 16dp margin is left unpainted and only the inner
    // area is white.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp)
            .background(Color.White)
    ) {
        // When backButton.isEnabled is false the row is still drawn with its icon and text, but
        // taps on it do nothing.
        Row(
            Modifier
                .clickable(
                    enabled = state.value.backButton.isEnabled,
                    onClick = stateProvider::clickBack
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(
                    id = AppResources.ImageResources.closeIcon.drawableResId
                ),
                ""
            )
            Spacer(Modifier.width(8.dp))
            Text(
                text = state.value.backButton.text,
                color = Color(0xFF3455F4)
            )
            // This spacer takes the remaining width, so the row, and with it the clickable area,
            // spans the full width of the column.
            Spacer(
                Modifier
                    .fillMaxWidth()
            )
        }

        // The middle block is capped at 70% of the screen column's height and scrolls when the
        // title and cards need more room than that.
        Column(
            Modifier
                .fillMaxHeight(0.7f)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(24.dp))
            TextFromSpec(state.value.title)
            Spacer(Modifier.height(24.dp))

            // app product instructions
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .weight(1f)
            ) {
                // The first card shows downloadText with the supported-app icons and the store
                // logo in one centred row.
                JalneDexAppProductInstructionCard(
                    icon = AppResources.ImageResources.instructionsIcon.drawableResId,
                    supportedApp = state.value.store,
                    text = state.value.downloadText
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // There is one 64dp icon per supported app. With an empty list, only the
                        // store logo is shown.
                        for (item in state.value.stores) {
                            Image(
                                painter = painterResource(item.icon.drawableResId),
                                "",
                                Modifier.size(64.dp)
                            )
                        }
                        Spacer(Modifier.width(10.dp))
                        // The logo has a fixed 64dp height and no fixed width, so its image sets
                        // its own width.
                        Image(painterResource(state.value.logo.drawableResId),
                            "",
                            Modifier.height(64.dp)
                        )
                    }
                }

                Spacer(Modifier.height(10.dp))

                // The second card shows createAccountText above a 150dp full-width illustration.
                JalneDexAppProductInstructionCard(
                    icon = AppResources.ImageResources.instructionsIcon.drawableResId,
                    supportedApp = state.value.store,
                    text = state.value.createAccountText
                ) {
                    Image(
                        painterResource(state.value.image.drawableResId),
                        "",
                        Modifier
                            .height(150.dp)
                            .fillMaxWidth()
                    )
                }
            }
        }

        // This spacer is the only weighted child of the outer column, so it takes all height left
        // after the others are measured. That pushes the Box to the bottom, whatever the 0.1
        // value.
        Spacer(Modifier.weight(0.1f))

        // Both children are aligned to BottomCenter and overlap. The 88dp spacer under the
        // footnote lifts the text above the button, which sits 20dp above the bottom edge.
        Box {
            // footnote
            Column(
                Modifier.align(Alignment.BottomCenter),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Column(Modifier.verticalScroll(rememberScrollState())) {
                    TextFromSpec(state.value.description)
                }
                Spacer(Modifier.height(88.dp))
            }

            // button
            Column(Modifier.align(Alignment.BottomCenter)) {
                // The content lambda draws the text of the spec that ButtonFromSpec passes to it.
                ButtonFromSpec(
                    state.value.doneButton,
                    {
                        // This cast throws ClassCastException if the button spec carries an intent
                        // that is not SetupOAuthAppStore.Intent.
                        stateProvider.dispatch(
                            state.value.doneButton.intent as SetupOAuthAppStore.Intent
                        )
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                ) { Text(text = it.text) }
                Spacer(modifier = Modifier.height(20.dp))
            }
        }
    }
}

/**
 * The card shows a 30dp icon, a 10dp gap, then a column holding the instruction text, a 16dp gap
 * and the caller's inside content. It has a flat light-grey background.
 */
@Composable
private fun JalneDexAppProductInstructionCard(
    @DrawableRes icon: Int,
    supportedApp: SupportedApp,
    text: String,
    inside: @Composable (() -> Unit)
) {
    Card(
        shape = RoundedCornerShape(5.dp),
        backgroundColor = Color(0xFFF6F6F6),
        elevation = 0.dp,
    ) {
        Row(
            modifier = Modifier.padding(all = 16.dp),
            verticalAlignment = Alignment.Top
        ) {
            Image(
                painter = painterResource(icon),
                contentDescription = "",
                modifier = Modifier.size(30.dp)
            )
            Spacer(modifier = Modifier.width(10.dp))
            Column {
                JalneDexAppProductInstructionText(supportedApp, text)
                Spacer(modifier = Modifier.height(16.dp))
                inside()
            }
        }
    }
}

@Composable
private fun JalneDexAppProductInstructionText(supportedApp: SupportedApp, text: String) {
    val annotatedString = buildAnnotatedString {
        append(text)

        // indexOf finds only the first match and returns -1 when the name is absent, in which case
        // no bold span is added. For example, with text "Install Foo now" and name "Foo", the
        // index is 8 and characters 8 to 11 become W500.
        val activeApp = text.indexOf(supportedApp.name)
        if (activeApp >= 0) {
            addStyle(
                SpanStyle(fontWeight = FontWeight.W500),
                activeApp,
                activeApp + supportedApp.name.length)
        }

        // Only the first occurrence of the store name becomes a link. If the text lacks it, the
        // text is not clickable anywhere.
        val playStoreString = text.indexOf(SupportedApp.storeName)
        if (playStoreString >= 0) {
            // The "URL" tag must match the tag looked up in onClick below, or clicks on the link
            // would find no annotation.
            addStringAnnotation("URL",
                supportedApp.playStoreUrl,
                playStoreString,
                playStoreString + SupportedApp.storeName.length)

            // The blue matches the back-row text colour, which marks the store name as a link.
            addStyle(
                SpanStyle(
                    color = Color(0xFF3455F4),
                ),
                start = playStoreString,
                end = playStoreString + SupportedApp.storeName.length
            )
        }
    }

    // Needed to open the store link on click
    val context = LocalContext.current

    // The base style is 20sp W400, and the bold and blue spans added above are drawn over it.
    ClickableText(annotatedString,
        style = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.W400),
        onClick = { offset ->
            annotatedString.getStringAnnotations("URL", offset, offset)
                .map {
                    // Each annotation's item is the playStoreUrl stored by addStringAnnotation, so
                    // the first one covering the tapped offset gives the URL.
                    it.item
                }
                .firstOrNull()?.let {
                    // This runs only when the tap falls inside the store-name range. Taps
                    // elsewhere give an empty list, and firstOrNull returns null.
                    PlayStore.open(context, it)
                }
        }
    )
}
