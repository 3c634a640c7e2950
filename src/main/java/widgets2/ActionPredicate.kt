package widgets2

import uc.m_2

internal class ActionPredicate(private val onAction: (m_2<DeviceStore.State, DeviceStore.Event2, Unit>, Unit) -> Unit) {
    /**
     * Calls onAction only for Unit actions; true means the action was handled.
     */
    operator fun invoke(emitter: m_2<DeviceStore.State, DeviceStore.Event2, Unit>, action: Any): Boolean =
        if (action is Unit) {
            onAction(emitter, action)
            true
        } else false
}
