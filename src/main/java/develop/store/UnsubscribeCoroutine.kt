/*
 * Applies the DeviceFeature carried by an UnsubscribeSystemState action to the service.
 */
package develop.store

import app.elnoro.stream.NativeElnoroService

internal suspend fun unsubscribeCoroutine(
    elnoroService: NativeElnoroService,
    action: DeviceDevelopStore.DeviceDevelopAction,
) {
    // Passing any other action type makes this cast throw ClassCastException.
    val systemState =
        (action as DeviceDevelopStore.DeviceDevelopAction.UnsubscribeSystemState).systemState

    elnoroService.setDeviceFeature(systemState)
}
