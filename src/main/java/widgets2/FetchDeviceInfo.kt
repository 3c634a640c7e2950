package widgets2

import garmin.GarminService
import uc.m_2
import widgets2.DeviceStore.Event2
import widgets2.DeviceStore.State

suspend fun fetchDeviceInfo(
    service: GarminService,
    emitter: m_2<State, Event2, Unit>
) {
    // One read gives one event. If the read throws, nothing is emitted.
    val deviceInfo = service.readDeviceInfo()
    emitter.d(Event2.DeviceInfoUpdated(deviceInfo))

}
