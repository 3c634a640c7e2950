/*
 * Makes every handler in streamHandlers flush its current data buffer, one after another.
 */
package app.elnoro.stream

internal suspend fun ShareElnoroStreamDataService.flushStreamHandlers() {
    for (streamHandler in streamHandlers.values) {
        streamHandler.flushCurrentDataBuffer()
    }
}
