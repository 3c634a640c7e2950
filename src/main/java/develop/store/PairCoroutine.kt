package develop.store

import app.elnoro.stream.NativeElnoroService
import com.ralvilin.components.jalnedex.SetupDevice

/**
 * Pairs the stored sensor again (connects and waits for the link); does nothing without one.
 */
internal suspend fun pairCoroutine(elnoroService: NativeElnoroService) {
    elnoroService.getCurrentDevice()?.let {
        elnoroService.pairWearable(SetupDevice.Elnoro(it.serial, it.identifier))
    }
}
