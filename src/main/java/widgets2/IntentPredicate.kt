package widgets2

import uc.m_2

internal class IntentPredicate(private val onIntent: (m_2<DeviceStore.State, DeviceStore.Event2, Unit>, DeviceStore.Intent2) -> Unit) {
    /**
     * Values that are not Intent2 are not passed on; false reports them unhandled.
     */
    operator fun invoke(emitter: m_2<DeviceStore.State, DeviceStore.Event2, Unit>, intent: Any): Boolean =
        if (intent is DeviceStore.Intent2) {
            onIntent(emitter, intent)
            true
        } else false
}
