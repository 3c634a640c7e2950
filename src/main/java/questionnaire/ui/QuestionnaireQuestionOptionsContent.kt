package questionnaire.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Checkbox
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.questionnaire.QuestionnaireDetailStore.State.Page.ContentPage

/**
 * The options of a choice page, one row each: radio buttons for a single choice, check boxes for
 * a multiple choice. A tap reports the page index and the option's index through onClickOption.
 */
@Composable
fun QuestionnaireQuestionOptionsContent(
  page: ContentPage.Options,
  modifier: Modifier = Modifier,
  onClickOption: (Int, Int) -> Unit,
) {
  // A plain Column: the page already sits in a lazy list, which allows no nested scrolling list.
  Column(modifier = modifier.padding(top = 12.dp)) {
    page.options.forEachIndexed { index, option ->
      Row(
        modifier = Modifier
          .padding(vertical = 4.dp)
          .fillMaxWidth()
          .border(1.dp, Color(0xFF9C9EAE), RoundedCornerShape(5.dp))
          .clickable { onClickOption(page.pageIndex, index) },
        verticalAlignment = Alignment.CenterVertically,
      ) {
        if (page.isMulti) {
          Checkbox(checked = option.selected(), onCheckedChange = { onClickOption(page.pageIndex, index) })
        } else {
          RadioButton(selected = option.selected(), onClick = { onClickOption(page.pageIndex, index) })
        }
        Text(text = option.text, modifier = Modifier.padding(end = 12.dp))
      }
    }
  }
}
