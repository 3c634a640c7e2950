/*
 * Renders a troubleshooting screen with Compose from the state of a WearableDeviceTroubleshoot
 * component. The top-level composable subscribes to the component's value and recomposes whenever
 * it changes. It lays out a close row, a title and subtitle, a stack of option cards, then a list
 * of flows. Two smaller composables draw the cards and flow rows and only read the data they are
 * given. A flow row passes its button's intent back through a callback, which the screen wires to
 * the component's clickFlow, while the close row calls clickClose directly.
 */
package app.jalnedex

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.devicesetup.preview.WearableTypePreviewProvider
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import vm.AppResources
import com.ralvilin.components.jalnedex.WearableDeviceTroubleshoot
import com.ralvilin.components.jalnedex.WearableDeviceTroubleshootStore
import com.ralvilin.components.jalnedex.WearableDeviceTroubleshootStore.State.Flow
import com.ralvilin.components.jalnedex.WearableDeviceTroubleshootStore.State.Option

/**
 * Draws one option as a bordered, rounded card holding its index, title and content. It has no
 * click handling, so options are display only.
 */
@Composable
fun JalneDexDeviceTroubleshootOptionContent(
    option: Option
) = Surface(
    modifier = Modifier.fillMaxWidth(),
    shape = RoundedCornerShape(5.dp),
    border = BorderStroke(1.dp, Color(0xFFEBEBEB))
) {
    Column(
        modifier = Modifier
            .padding(20.dp)
            .fillMaxWidth()
    ) {
        Text(
            text = option.index,
            color = Color(0xFF3455F4),
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = option.title,
            color = Color(0xE0000000),
            fontSize = 20.sp,
            fontWeight = FontWeight.Medium
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = option.content,
            color = Color(0xE0000000),
            fontSize = 18.sp,
            fontWeight = FontWeight.Normal
        )
    }
}

/**
 * Draws one flow: its explanatory text, then a tappable button label with a trailing arrow icon.
 */
@Composable
fun JalneDexTroubleshootFlowContent(
    flow: Flow,
    clickFlow: (WearableDeviceTroubleshootStore.Intent) -> Unit
) = Column(
    modifier = Modifier.padding(vertical = 16.dp)
) {
    Text(
        text = flow.content,
        color = Color(0xE0000000),
        fontSize = 18.sp,
        fontWeight = FontWeight.Normal
    )
    Spacer(modifier = Modifier.height(16.dp))
    Text(
        // Button text followed by an inline icon
        text = buildAnnotatedString {
            append(flow.button.text)
            // This id must equal the key in the inlineContent map below, or the placeholder stays
            // empty and no arrow is drawn.
            appendInlineContent("flowButtonIcon")
        },
        inlineContent = mapOf(
            "flowButtonIcon" to InlineTextContent(
                placeholder = Placeholder(
                    width = 20.sp,
                    height = 18.sp,
                    placeholderVerticalAlign = PlaceholderVerticalAlign.AboveBaseline
                ),
                children = {
                    Icon(
                        painterResource(AppResources.ImageResources.rowArrow.drawableResId),
                        contentDescription = "",
                        modifier = Modifier.size(18.dp)
                    )
                },
            )
        ),
        modifier = Modifier.clickable { clickFlow(flow.button.intent) },
        color = Color(0xFF3455F4),
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold
    )
}

/**
 * For the preview, WearableTypePreviewProvider supplies the component instances passed in as
 * stateProvider.
 */
@Preview
@Composable
fun WearableDeviceTroubleshootContent(
    @PreviewParameter(WearableTypePreviewProvider::class)
    stateProvider: WearableDeviceTroubleshoot,
) {
    // subscribeAsState turns the component's value into Compose state. Because of the delegate,
    // every state read below sees the latest value, and each new value recomposes the screen.
    val state by stateProvider.value.subscribeAsState()

    Column(
        modifier = Modifier
            .background(Color(0xFFE5E5E5))
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
    ) {
        // padding comes before clickable, so the 16dp margin lies outside the touch area and only
        // the icon and label respond.
        Row(
            modifier = Modifier
                .padding(16.dp)
                .clickable(onClick = stateProvider::clickClose)
        ) {
            Image(
                painterResource(AppResources.ImageResources.closeIcon.drawableResId),
                contentDescription = ""
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = state.close.text,
                color = Color(0xFF3455F4)
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        Column(
            modifier = Modifier.padding(horizontal = 16.dp)
        ) {
            Text(
                text = state.title,
                color = Color(0xE0000000),
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = state.subtitle,
                color = Color(0xE0000000),
                fontSize = 20.sp,
                fontWeight = FontWeight.Normal
            )
            Spacer(modifier = Modifier.height(8.dp))
            // Each option gets its own card, drawn in list order.
            state.options.forEachIndexed { index, option ->
                JalneDexDeviceTroubleshootOptionContent(option = option)
                // Spacing goes only between cards. With three options, indices 0 and 1 get a
                // spacer and index 2, the lastIndex, does not. An empty list draws nothing here.
                if (index != state.options.lastIndex) {
                    Spacer(modifier = Modifier.height(8.dp))
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            state.flows.forEachIndexed { index, flow ->
                JalneDexTroubleshootFlowContent(flow, stateProvider::clickFlow)
                // The same between-items rule applies to flows, with a divider in place of a
                // spacer.
                if (index != state.flows.lastIndex) {
                    Divider(color = Color(0xFFD4D4D4))
                }
            }
        }
        // Fixed bottom space so the last flow is not flush with the end of the scrolled content.
        Spacer(modifier = Modifier.height(60.dp))
    }
}
