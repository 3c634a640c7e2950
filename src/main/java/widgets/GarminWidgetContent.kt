package widgets

import app.widget.GarminWidgetState

/**
 * Each no-op is an object, so every use shares one instance instead of creating a new lambda.
 */
private object NoOpClickG : () -> Unit {
    override fun invoke() {}
}

private object NoOpClickE : () -> Unit {
    override fun invoke() {}
}

private object NoOpClickF : () -> Unit {
    override fun invoke() {}
}

private object NoOpClickM : () -> Unit {
    override fun invoke() {}
}

private object NoOpClickD : () -> Unit {
    override fun invoke() {}
}

private object NoOpClickH : () -> Unit {
    override fun invoke() {}
}

/**
 * Picks the callback for a state's button. Idle refreshes, Registered and NoRegistrations both
 * change, Alert clears, TriggerMe triggers and Diagnose diagnoses.
 */
private class ButtonClickHandlerA(
    private val onRefresh: () -> Unit,
    private val onChange: () -> Unit,
    private val onClear: () -> Unit,
    private val onTrigger: () -> Unit,
    private val onDiagnose: () -> Unit,
) : (GarminWidgetState) -> Unit {
    override fun invoke(state: GarminWidgetState) {
        when (state) {
            GarminWidgetState.Content.Initial.Idle -> onRefresh()
            // These states have no button action, so the click is dropped without calling
            // anything.
            GarminWidgetState.Content.Initial.Authorizing,
            is GarminWidgetState.Content.Initial.Success,
            GarminWidgetState.Content.Initial.NotDevice,
            GarminWidgetState.Content.Initial.NotBound,
            is GarminWidgetState.Loading,
            is GarminWidgetState.Error,
            -> {
                return }
            is GarminWidgetState.Content.Loaded.Registered -> onChange()
            GarminWidgetState.Content.Loaded.NoRegistrations -> onChange()
            is GarminWidgetState.Content.Loaded.Alert -> onClear()
            is GarminWidgetState.Content.Loaded.TriggerMe -> onTrigger()
            is GarminWidgetState.Content.Loaded.Diagnose -> onDiagnose()
        }
    }
}

/**
 * Gives the same callback as ButtonClickHandlerA for every state, so a change to one mapping must
 * be repeated here.
 */
private class ButtonClickHandlerB(
    private val onRefresh: () -> Unit,
    private val onChange: () -> Unit,
    private val onClear: () -> Unit,
    private val onTrigger: () -> Unit,
    private val onDiagnose: () -> Unit,
) : (GarminWidgetState) -> Unit {
    override fun invoke(state: GarminWidgetState) {
        when (state) {
            GarminWidgetState.Content.Initial.Idle -> onRefresh()
            GarminWidgetState.Content.Initial.Authorizing,
            is GarminWidgetState.Content.Initial.Success,
            GarminWidgetState.Content.Initial.NotDevice,
            GarminWidgetState.Content.Initial.NotBound,
            is GarminWidgetState.Loading,
            is GarminWidgetState.Error,
            -> {
                return }
            is GarminWidgetState.Content.Loaded.Registered -> onChange()
            GarminWidgetState.Content.Loaded.NoRegistrations -> onChange()
            is GarminWidgetState.Content.Loaded.Alert -> onClear()
            is GarminWidgetState.Content.Loaded.TriggerMe -> onTrigger()
            is GarminWidgetState.Content.Loaded.Diagnose -> onDiagnose()
        }
    }
}
