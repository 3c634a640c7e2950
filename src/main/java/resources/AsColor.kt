package resources

import androidx.compose.runtime.Composable
import app.ui.toComposeColor

/**
 * The Compose colour of a colour spec, resolved against the current context.
 */
@Composable
fun app.theme.Color.asColor() = toComposeColor()
