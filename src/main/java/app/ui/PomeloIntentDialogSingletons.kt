/*
 * Holds fixed composable lambdas for an intent dialog: two do nothing with their argument, and two
 * draw a button label's text with 16 dp vertical padding, ignoring the row scope.
 */
package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.status.ButtonSpec

/**
 * Composable lambda singletons used by PomeloIntentDialog.
 */
internal object PomeloIntentDialogSingletons {
  /**
   * Emits no UI for whatever value it is given.
   */
  val intentDialogLambda1: @Composable  (Any) -> Unit = {}
  val intentDialogButtonLambda2: @Composable  (RowScope, ButtonSpec.LabelSpec) -> Unit = { _, spec ->
    Text(text = spec.text, modifier = Modifier.padding(vertical = 16.dp))
  }
  val intentDialogLambda3: @Composable  (Any) -> Unit = {}
  /**
   * Has the same body as the second lambda; both draw only spec.text.
   */
  val intentDialogButtonLambda4: @Composable  (RowScope, ButtonSpec.LabelSpec) -> Unit = { _, spec ->
    Text(text = spec.text, modifier = Modifier.padding(vertical = 16.dp))
  }
}
