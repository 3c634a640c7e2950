/*
 * Moves a Material 3 bottom sheet to match a requested mode: Sheet partially expands it and Full
 * expands it. Any other mode leaves it unchanged.
 */
package app.taskpanel

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import app.timer.PresentType

@OptIn(ExperimentalMaterial3Api::class)
class SheetModeCollector(private val sheetState: SheetState) {
    suspend operator fun invoke(mode: PresentType) {
        when (mode) {
            PresentType.Sheet -> {
                // partialExpand is only called when the sheet has a partially expanded state.
                if (sheetState.hasPartiallyExpandedState) sheetState.partialExpand()
            }

            PresentType.Full -> {
                // Only a sheet that is already visible is expanded, so a hidden sheet stays
                // hidden.
                if (sheetState.isVisible) sheetState.expand()
            }

            else -> {}
        }
    }
}
