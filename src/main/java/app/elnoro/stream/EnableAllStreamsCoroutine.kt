package app.elnoro.stream

/**
 * Subscribes through the service returned by getElnoroService. Only the RRI subscription is
 * made here.
 */
internal suspend fun ShareElnoroStreamDataService.enableAllStreams() {
    val localElnoroService = elnoroService
    // Subscribes the RRI stream, reporting the subscription result and each received RRI sample back to this service.
    localElnoroService.subscribeEcgRr(EnableAllSubscribeResultRef(this), EnableAllRriDataRef(this))
}
