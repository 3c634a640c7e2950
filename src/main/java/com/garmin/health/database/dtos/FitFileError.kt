/*
 * Stores a FIT file that failed processing as a Room row in fit_file_errors, together with its
 * device, time range, error text and integer flags for encryption, logging and compression. The
 * secondary constructors build a row from raw bytes, from a FitFile plus a Throwable, or from a
 * FitFile plus a message, and all of them delegate down to the primary constructor. Each one
 * stamps idTimestamp with System.nanoTime().
 */
package com.garmin.health.database.dtos

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.garmin.health.LoggingFileInfo

/**
 * The primary constructor takes every stored column except uid; the parameter named unused only
 * supplies the starting value of encryptedFlag.
 */
@Entity(tableName = "fit_file_errors")
class FitFileError(@ColumnInfo(name = "content") override val content: ByteArray?,
                   @ColumnInfo(name = "device_id") val deviceId: Long,
                   @ColumnInfo(name = "start_timestamp") override val startTimestamp: Long,
                   @ColumnInfo(name = "end_timestamp") override val endTimestamp: Long,
                   @ColumnInfo(name = "local_date_begin") val localDateBegin: Int,
                   @ColumnInfo(name = "local_date_end") val localDateEnd: Int,
                   @ColumnInfo(name = "id_timestamp") private val idTimestamp: Long,
                   @ColumnInfo(name = "error") val error: String?,
                   // initial value of is_encrypted
                   unused: Int,
                   @ColumnInfo(name = "is_logging_file") var loggingFlag: Int,
                   @ColumnInfo(name = "is_compressed") var compressedFlag: Int
) : LoggingFileInfo {

    @ColumnInfo(name = "is_encrypted") var encryptedFlag: Int = unused
    /**
     * With autoGenerate, a uid left at 0 lets Room assign the key when the row is inserted.
     */
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "uid") override var uid = 0L

    @Ignore private var payload: ByteArray? = null

    /**
     * Records only the throwable's message, which may be null, and sets the logging and compressed
     * flags to 0.
     */
    constructor(content: ByteArray?,
                deviceId: Long,
                startTimestamp: Long,
                endTimestamp: Long,
                localDateBegin: Int,
                localDateEnd: Int,
                throwable: Throwable?,
                encryptedFlag: Int) : this(
            content,
            deviceId,
            startTimestamp,
            endTimestamp,
            localDateBegin,
            localDateEnd,
            System.nanoTime(),
            throwable?.message,
            encryptedFlag,
            0,
            0)

    /**
     * The also block calls encrypted() on the file before its content is read. The flags are
     * copied after delegation because the delegated constructor sets them to 0.
     */
    constructor(file: FitFile, throwable: Throwable?) : this(
            file.also { it.encrypted() }.content,
            file.deviceId,
            file.startTimestamp,
            file.endTimestamp,
            file.localDateBegin,
            file.localDateEnd,
            throwable,
            file.isEncrypted) {
        loggingFlag = file.isLoggingFile
        compressedFlag = file.isCompressed
    }

    constructor(file: FitFile, error: String?) : this(
            file.also { it.encrypted() }.content,
            file.deviceId,
            file.startTimestamp,
            file.endTimestamp,
            file.localDateBegin,
            file.localDateEnd,
            System.nanoTime(),
            error,
            file.isEncrypted,
            file.isLoggingFile,
            file.isCompressed) {
        // The key is taken from the file's uid with its sign flipped, so uid 42 becomes -42. A uid
        // of 0 stays 0 and is left for Room to generate.
        uid = file.uid * -1
    }

    /**
     * The time range is one second wide from now. At 1700000000123 ms, start is 1700000000 and end
     * is 1700000001, and both date keys are taken from that second.
     */
    constructor(content: ByteArray?,
                deviceId: Long,
                error: String?,
                isLoggingFile: Boolean,
                isCompressed: Boolean) : this(
            content,
            deviceId,
            System.currentTimeMillis() / 1000,
            System.currentTimeMillis() / 1000 + 1,
            FitFile.CREATOR.toDateKey(System.currentTimeMillis() / 1000),
            FitFile.CREATOR.toDateKey(System.currentTimeMillis() / 1000),
            System.nanoTime(),
            error,
            0,
            if (isLoggingFile) 1 else 0,
            if (isCompressed) 1 else 0)

    fun getIdTimestamp(): Long {
        return idTimestamp
    }

    fun isNotCompressed(): Boolean = compressedFlag == 0

    /**
     * @return true if the file is an encrypted
     */
    fun isEncrypted(): Boolean = encryptedFlag > 0

    /**
     * Only exactly 1 counts as a logging file, while isEncrypted accepts any positive value.
     */
    override fun checkIsLoggingFile(): Boolean = loggingFlag == 1

    companion object {
        /**
         * Error texts that callers can pass as the error column.
         */
        const val STEP_COUNT_ERROR = "STEP_COUNT_ERROR"
        const val LOGGING_FILE_TS_ERROR = "LOGGING_FILE_TS_ERROR"
    }

}
