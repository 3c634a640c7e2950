package app.taskpanel

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import app.sheet.SheetMode

/**
 * Modes other than Sheet and Full are ignored and leave the sheet where it is.
 */
@OptIn(ExperimentalMaterial3Api::class)
class SheetModeCollector(private val sheetState: SheetState) {
    suspend operator fun invoke(mode: SheetMode) {
        when (mode) {
            SheetMode.Sheet -> {
                // Guarded because partialExpand fails on a sheet with no partially expanded state.
                if (sheetState.hasPartiallyExpanded) sheetState.partialExpand()
            }

            SheetMode.Full -> {
                // Only a visible sheet is expanded; a hidden sheet stays hidden.
                if (sheetState.isVisible) sheetState.expand()
            }

            else -> {}
        }
    }
}
