package app.widget

/**
 * The states widgets.GarminWidgetContent's button click handlers tell apart: the initial ones
 * before anything is loaded, the loaded ones, loading and error. Only the names are known.
 */
sealed interface GarminWidgetState {
    sealed interface Content : GarminWidgetState {
        sealed interface Initial : Content {
            data object Idle : Initial
            data object Authorizing : Initial
            data object Success : Initial
            data object NotDevice : Initial
            data object NotBound : Initial
        }

        sealed interface Loaded : Content {
            data object Registered : Loaded
            data object NoRegistrations : Loaded
            data object Alert : Loaded
            data object TriggerMe : Loaded
            data object Diagnose : Loaded
        }
    }

    data object Loading : GarminWidgetState
    data object Error : GarminWidgetState
}
