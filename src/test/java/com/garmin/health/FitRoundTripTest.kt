package com.garmin.health

import java.io.ByteArrayInputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** A stress level message (and a stride message) goes out through the SDK's FIT encoder and comes back through its parser, alone or in a synced file. */
class FitRoundTripTest {
    private fun stressFile(): ByteArray {
        val mesg = StressLevelMesg()
        mesg.setTimestamp(DateTime(1_000_000_000L))
        mesg.setStressLevelValue(42.toShort())
        mesg.setAverageStressIntensity((-3).toByte())
        mesg.setBodyBattery(77.toByte())
        val encoder = InMemoryFitEncoder(FitProtocolConstants.ProtocolVersion.V1_0)
        encoder.writeMessage(mesg)
        return encoder.finish()
    }

    private fun parse(bytes: ByteArray, validator: FitValidator = FitValidator()): List<StressLevelMesg> {
        val received = mutableListOf<StressLevelMesg>()
        val parser = FitMessageParser(validator)
        parser.addListener(StressLevelMesgListener { received.add(it) })
        parser.parse(ByteArrayInputStream(bytes))
        return received
    }

    @Test
    fun stressLevelMessageSurvivesEncodeAndDecode() {
        val bytes = stressFile()
        assertTrue(FitValidator().isValidFit(ByteArrayInputStream(bytes)))
        assertTrue(FitValidator().validate(ByteArrayInputStream(bytes)))

        val received = parse(bytes)
        assertEquals(1, received.size)
        val mesg = received[0]
        assertEquals(227, mesg.getNum())
        assertEquals(1_000_000_000L, mesg.getTimestamp().getSeconds())
        assertEquals(42.toShort(), mesg.stressLevelValue)
        assertEquals((-3).toByte(), mesg.averageStressIntensity)
        assertEquals(77.toByte(), mesg.bodyBattery)
        assertEquals(null, mesg.bodyBatteryStatus)
    }

    @Test
    fun corruptedDataFailsTheFileCrc() {
        val bytes = stressFile()
        // the last data byte (body battery) changes; the CRC after it no longer matches
        bytes[bytes.size - 3] = 78
        assertFalse(FitValidator().validate(ByteArrayInputStream(bytes)))
        assertFalse(FitValidator().isValidByDecoder(ByteArrayInputStream(bytes)))
        assertThrows(HealthRuntimeException::class.java) { parse(bytes) }
    }

    /** The stress file with a data size of 0 in its header. */
    private fun zeroDataSizeFile(): ByteArray {
        val bytes = stressFile()
        for (i in 4..7) bytes[i] = 0
        // a header CRC of 0 means "not set"; the file CRC is taken again over the changed header
        bytes[12] = 0
        bytes[13] = 0
        var crc = 0
        for (i in 0 until bytes.size - 2) crc = ChecksumUtil.update(crc, bytes[i])
        bytes[bytes.size - 2] = (crc and 0xFF).toByte()
        bytes[bytes.size - 1] = (crc shr 8).toByte()
        return bytes
    }

    @Test
    fun zeroDataSizeInHeaderCanBeRetried() {
        val bytes = zeroDataSizeFile()
        val validator = FitValidator()
        assertThrows(HealthRuntimeException::class.java) { parse(bytes, validator) }
        assertTrue(validator.canRetry())
        validator.reset()
        assertEquals(42.toShort(), parse(bytes, validator).single().stressLevelValue)
    }

    /** A synced file whose retried parse succeeds is processed without error. */
    @Test
    fun syncedFileWithZeroDataSizeIsProcessedOnRetry() {
        val processor = LoggingSyncFileProcessor("watch", object : LoggedDataHandler() {}) { false }
        val file = object : SyncFileEntry {
            override fun getKey() = "key"
            override fun getName() = "stress.fit"
            override fun getSize() = 0L
            // a compressed file has only its header checked before the parse
            override fun isDirectory() = true
            override fun getContent() = zeroDataSizeFile()
        }
        assertNull(processor.processFile(file))
    }

    @Test
    fun aStrideMessagesTypeComesBackAsItsMotionEvent() {
        val stride = StrideMesg()
        stride.setTimestamp(DateTime(1_000_000_000L))
        stride.setFieldValue(StrideMesg.TYPE_FIELD, 0, 3.toShort(), 65535) // 3: an ASDM stride event
        val encoder = InMemoryFitEncoder(FitProtocolConstants.ProtocolVersion.V1_0)
        encoder.writeMessage(stride)
        val router = MessageRouter()
        val parser = FitMessageParser(FitValidator())
        parser.addListener(router as MessageListener)
        parser.parse(ByteArrayInputStream(encoder.finish()))
        assertEquals(MotionEventType.ASDM, router.getStore().strideMesgs.single().type)
    }
}
