/*
 * Holds one shared composable lambda, passed by FeatureToggleContent to ButtonFromSpec, that draws
 * a dismiss button's icon and text 4 dp apart, centred vertically.
 */
package featuretoggle

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.status.LabelIntentButtonSpec
import app.ui.TextFromSpec
import featuretoggle2.FeatureToggle

object ComposableSingletons {
    // Button content: icon followed by the label, side by side
    val buttonContent: @Composable (RowScope.(LabelIntentButtonSpec<FeatureToggle.Intent.DismissIntent>) -> Unit) = { button: LabelIntentButtonSpec<FeatureToggle.Intent.DismissIntent> ->
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null content description marks the icon as decorative, so accessibility services
            // read only the text beside it.
            Image(painterResource(button.image.drawableResId), null)
            TextFromSpec(button.textSpec)
        }
    }
}
