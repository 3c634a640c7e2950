/*
 * Turns a presentation type into expand or collapse calls, each guarded by the current sheet state
 * so a sheet already in place is left alone.
 */
package app.mainpage

import app.timer.PresentType
import androidx.compose.material.BottomSheetState

/**
 * Shows or hides the bottom sheet to match the child's presentation type.
 */
class MainPageSheetEffect(private val sheetState: BottomSheetState) {
    suspend operator fun invoke(presentType: PresentType) {
        when (presentType) {
            PresentType.Sheet -> {
                if (sheetState.isCollapsed) {
                    sheetState.expand()
                }
            }

            // Full and Empty both collapse; any other type reaches the empty branch and changes
            // nothing.
            PresentType.Full, PresentType.Empty -> {
                if (sheetState.isExpanded) {
                    sheetState.collapse()
                }
            }

            else -> {}
        }
    }
}
