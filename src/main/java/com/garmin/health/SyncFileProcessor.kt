/*
 * Parses a FIT file taken from a sync entry, feeding it to a FitMessageParser that the subclass
 * wires to each registered processor through processRecord. Subclasses fill the processor list
 * through setupAllProcessors or addProcessor before calling processFile. processFile inflates the
 * content when needed, validates it, parses it, gathers every processor's start and end times for
 * a log line, and finally calls finish on each processor. Failures are returned as a Throwable
 * rather than thrown, and null is returned both on success and when the entry has no content.
 */
package com.garmin.health

/**
 * Base class for data processing of files downloaded from the device.
 */
internal abstract class SyncFileProcessor<PR : Marker>(
    val deviceIdentifier: String
) {

    val logger = LoggerRegistry.getLogger(SyncFileProcessor::class.java.simpleName)

    abstract fun setupAllProcessors()

    var progressCallback: ((Int) -> Unit)? = null

    /**
     * Kept in insertion order; the same order is used to register processors with the parser and
     * to finish them.
     */
    var processors = mutableListOf<GenericLoggingDataProcessor<*, *>>()

    /**
     * Adds a data processor to the parsing loop.
     */
    fun addProcessor(processor: GenericLoggingDataProcessor<*, *>) {
        logger.debug("setProcessor(SyncProcessor.class = ${processor.javaClass.simpleName})")
        this.processors.add(processor)
    }

    fun processFile(processingFile: SyncFileEntry): Throwable? {
        // The parser keeps this validator, and its canRetry and reset drive the retry path below;
        // the validators created inside the try are separate, fresh instances.
        val fitValidator = FitValidator()
        val fitMessageParser = FitMessageParser(fitValidator)
        logger.debug(
            "Processing file for address=" +
                "$deviceIdentifier with startTimestamp=${processingFile.size}... isCompressed=" +
                "${processingFile.isDirectory}"
        )
        // When the entry's isDirectory flag is set, the content is treated as compressed and
        // decompressed first; null content yields null and skips everything below.
        val fitFile: ByteArray? = if (processingFile.isDirectory) {
            processingFile.content?.decompress()
        } else {
            processingFile.content
        }

        // Without file content there is nothing to parse and no timestamps to record
        if (fitFile != null) {
            // Register every processor with the parser before parsing
            for (processor in processors) {
                processRecord(fitMessageParser, processor)
            }
            try {
                val validator = FitValidator()
                if (!validator.isValidFit(fitFile.inputStream())) {
                    throw HealthRuntimeException("File is not valid FIT file at parsing time.")
                }

                // The decoder check runs only for content that was not decompressed.
                if (!processingFile.isDirectory) {
                    val decoderValidator = FitValidator()
                    if (!decoderValidator.isValidByDecoder(fitFile.inputStream())) {
                        throw HealthRuntimeException("FIT file is corrupted per FIT decoder.")
                    }
                }

                fitMessageParser.parse(fitFile.inputStream())
            } catch (ioe: HealthRuntimeException) {
                // Exceptions from both validation checks and parsing all land here. The parse is
                // retried once only if the shared validator allows it, and any exception on that
                // second attempt is returned.
                if (fitValidator.canRetry()) {
                    logger.info("Invalid FIT file size in header. Trying again.")
                    fitValidator.reset()
                    try {
                        fitMessageParser.parse(fitFile.inputStream())
                    } catch (e: Exception) {
                        return e
                    }
                } else {
                    logger.error("Fit file failed to parse", ioe)
                    return ioe
                }
            } catch (t: Throwable) {
                // Any other failure returns at once, so no processor's finish is called.
                return t
            }

            // Example: processors reporting (100, 250) and (null, 180) give [100, 250, 180], which
            // logs min 100 and max 250; if no times are set, both are null.
            val parsedTimestampList = mutableListOf<Long>()
            for (processor in processors) {
                processor.apply {
                    val startTime = this.startTime
                    val endTime = this.endTime
                    parsedTimestampList.addAll(listOfNotNull(startTime?.toLong(), endTime?.toLong()))
                }
            }

            val sortedTimestamps = parsedTimestampList.sorted()
            val min = sortedTimestamps.firstOrNull()
            val max = sortedTimestamps.lastOrNull()

            LoggerRegistry.getLogSink()?.invoke("HSA Proc Done! address=$deviceIdentifier, fitFile=${processingFile.size}, maxTimestamp=$max, minTimestamp=$min")

            // Reached only after a successful parse, either the first attempt or the retry.
            for (processor in processors) {
                processor.finish()
            }
        }

        return null
    }

    abstract fun startProcessing(
        itemObserver: ItemObserver,
        progressCallback: (Int) -> Unit
    ): PR

    abstract fun processRecord(
        fitMessageParser: FitMessageParser,
        processor: GenericLoggingDataProcessor<*, *>
    )
}
