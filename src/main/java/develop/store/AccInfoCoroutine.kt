package develop.store

import app.elnoro.stream.NativeElnoroService
import apimodel.StreamDataType
import logging.AppLogger

internal suspend fun accInfoCoroutine(elnoroService: NativeElnoroService) {
    // Raw accelerometer data is read and logged before subscribing.
    val res = elnoroService.getSensorRawData(StreamDataType.Acc)
    AppLogger.Logger.log("Acc info: $res")
    // The subscribe result goes to ExecutorSetup.onResult; the samples are discarded.
    elnoroService.subscribeAcc(
        sampleRate = 13,
        onSubscribeResult = ExecutorSetup::onResult,
        onAccData = {},
    )
}
