/*
 * Shows an error page as a vertically centered stack: a bold title, the body rendered through
 * TextFromSpec, and an optional button. The page supplies only the content and the button's label.
 * The action of tapping comes from onClickContinue, which the caller passes in. When page.button
 * is null no button is drawn, and the callback goes unused here.
 */
package questionnaire.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.questionnaire.QuestionnaireDetailStore.State.Page.ErrorPage
import app.ui.TextFromSpec
import com.ralvilin.production.R

@Composable
fun QuestionnaireSectionTitleContent(
    page: ErrorPage,
    onClickContinue: () -> Unit,
) {
    // Fills the screen with 16dp side margins, giving the column a full area to be centered in.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
    ) {
        // Centered as a block vertically, while fillMaxWidth makes it span the padded width, so
        // its children line up at the start edge.
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth()
        ) {
            Text(
                text = page.title,
                color = Color.Black,
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
            )
            // The 30dp top padding separates the body from the title above it.
            TextFromSpec(
                page.body,
                Modifier.padding(top = 30.dp),
            )
            // The button object contributes only its text; the click handler is always
            // onClickContinue, whatever the page holds.
            page.button?.let { button ->
                Button(
                    modifier = Modifier
                        .padding(top = 10.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = colorResource(R.color.colorAccent),
                        contentColor = Color.White,
                    ),
                    contentPadding = PaddingValues(horizontal = 20.dp, vertical = 14.dp),
                    onClick = onClickContinue,
                ) {
                    Text(text = button.text)
                }
            }
        }
    }
}
