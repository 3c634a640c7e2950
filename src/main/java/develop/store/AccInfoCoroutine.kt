package develop.store

import app.elnoro.stream.NativeElnoroService
import apimodel.StreamDataType
import logging.AppLogger

internal suspend fun accInfoCoroutine(elnoroService: NativeElnoroService) {
    // Raw accelerometer data is read and logged before subscribing.
    val res = elnoroService.getSensorRawData(StreamDataType.Acc)
    AppLogger.Logger.log("Acc info: $res")
    // Subscription errors are discarded.
    elnoroService.subscribeAcc(
        sampleRateHz = 13,
        onData = ::subscribeResultHandler,
        onError = {},
    )
}
