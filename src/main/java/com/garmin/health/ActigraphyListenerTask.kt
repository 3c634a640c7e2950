/*
 * Supplies GenericLoggingDataProcessor with its actigraphy-specific pieces: createListener builds
 * an ActigraphyDataMapper from the stored address and raw-only flag, registerListeners attaches
 * that mapper to a FitMessageParser, and persist and bufferSize pass straight to the base class.
 */
package com.garmin.health

import android.content.ContentValues
import com.garmin.health.customlog.LoggedActigraphyData
import org.slf4j.Logger

internal class ActigraphyListenerTask(
    macAddress: String,
    onlyProduceRawData: Boolean = false,
    bufferSize: Int,
    persist: (List<LoggedActigraphyData>?, List<ContentValues>?) -> Throwable?,
) : GenericLoggingDataProcessor<
        LoggedActigraphyData,
        ActigraphyDataMapper>(
    persist, bufferSize
) {

    companion object {
        private val logger: Logger = LoggerRegistry.getLogger(ActigraphyListenerTask::class.java.simpleName)
        fun getClassLogger() : Logger = logger
    }
    /**
     * Points the base class's logger at the one companion logger, so every instance logs under
     * this class's simple name.
     */
    override val logger: Logger get() = Companion.getClassLogger()

    private val macAddress: String
    private val onlyProduceRawData: Boolean

    /**
     * The constructor arguments are kept in private fields so that createListener can read them
     * later.
     */
    init {
        this.macAddress = macAddress
        this.onlyProduceRawData = onlyProduceRawData
    }

    /**
     * Each call returns a new mapper, and none is cached here.
     */
    override fun createListener(): ActigraphyDataMapper {
        logger.debug("Constructing new listener for address=${macAddress}, onlyProduceRawData=${onlyProduceRawData}")
        return ActigraphyDataMapper(macAddress, onlyProduceRawData)
    }

    override fun registerListeners(
        mesgBroadcaster: FitMessageParser,
        listener: ActigraphyDataMapper
    ) {
        mesgBroadcaster.addListener(listener)
    }
}
