/*
 * Renders a text page as a full-width bordered text field that shows the page's current text and
 * passes each edit straight to the caller. The field keeps no local state, so the caller must
 * update the page's currentText for typed characters to appear.
 */
package questionnaire.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.questionnaire.QuestionnaireDetailStore.State.Page.ContentPage

@Composable
public fun QuestionnaireQuestionTextContent(
  modifier: Modifier = Modifier,
  page: ContentPage.TextPage,
  onTextChanged: (String) -> Unit,
) {
  val currentTextState: String = page.currentText

  // The indicator colors are transparent, so only the 1dp rounded border from the modifier
  // outlines the field. Padding comes before the border, so the 12dp gap sits above the border.
  TextField(
    value = currentTextState,
    keyboardOptions = KeyboardOptions(
      keyboardType = KeyboardType.Text,
      imeAction = ImeAction.Done,
    ),
    onValueChange = onTextChanged,
    modifier =
    modifier
      .padding(
        top = 12.dp
      )
      .fillMaxWidth()
      .border(
        width = 1.dp,
        color = Color(0xFF9C9EAE),
        shape = RoundedCornerShape(5.dp)
      ),

    placeholder = {
      Text(
        text = page.placeholderText
      )
    },

    colors = TextFieldDefaults.textFieldColors(
      backgroundColor = Color.White,
      focusedIndicatorColor = Color.Transparent,
      unfocusedIndicatorColor = Color.Transparent,
    )
  )
}
