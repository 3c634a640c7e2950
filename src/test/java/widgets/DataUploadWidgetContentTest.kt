/*
 * Sets DataUploadWidgetContent in a plain ComponentActivity with a fixed RetrySyncDisplay state
 * and runs the main looper for a second so composition settles. It then gathers the merged
 * semantics of every Compose root in the view tree, takes the one clickable node, and compares its
 * height in pixels with 76dp.
 */
package widgets

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import app.mvi.UploadStore.UploadState
import com.arkivanov.decompose.value.MutableValue
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The upload bar: a failed sync's retry button covers the bar, and only the bar. */
@RunWith(RobolectricTestRunner::class)
class DataUploadWidgetContentTest {
    @Test
    fun theRetryButtonCoversOnlyTheBar() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { DataUploadWidgetContent(MutableValue(UploadState(UploadState.UploadDisplay.RetrySyncDisplay))) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Depth-first walk that returns each view in the tree, so a Compose root is found however
        // deeply it is nested.
        fun roots(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } } ?: emptyList())
        // single fails the test if no node, or more than one node, has a click action.
        val button = roots(activity.window.decorView).filterIsInstance<RootForTest>().flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
            .single { it.config.getOrNull(SemanticsActions.OnClick) != null }
        // dp to px: at density 2.625, 76 × 2.625 = 199.5, which rounds to 200.
        assertEquals(Math.round(76 * activity.resources.displayMetrics.density), button.size.height)
    }
}
