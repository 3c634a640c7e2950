/*
 * Renders the tasks list footer as a lazy list item: a centered column with a top gap, then the
 * store's completion message as centered text. The Box scope is passed in because align is only
 * reachable inside BoxScope, and the lazy item scope does not provide it.
 */
package app.tasks

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.TextFromSpec
import com.ralvilin.components.tasks.TasksStore

/**
 * Compose lambda for Tasks footer
 *
 * Shows the completion message
 */
internal class TasksFooterLambda internal constructor(
    private val boxScope: BoxScope,
    private val state: State<TasksStore.State>
) : @Composable (LazyItemScope) -> Unit  {
    @Composable
    override fun invoke(lazyItemScope: LazyItemScope) {
        // Running the modifier chain in boxScope puts align in scope, which centers the column
        // within the enclosing Box.
        Column(
            modifier = boxScope.run {
                Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center)
                    .padding(12.dp)
            }
        ) {
            // A fixed 50 dp gap above the message.
            Spacer(modifier = Modifier.height(50.dp))
            TextFromSpec(
                spec = state.value.completionMessage,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center
            )
        }
    }
}
