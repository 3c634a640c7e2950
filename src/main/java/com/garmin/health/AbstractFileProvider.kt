/*
 * Gives golf-swing file items their own file and upload handling, and passes every other item to
 * the inherited TransferHandler behaviour. onInit creates the GolfSwingUploadStrategy kept in
 * storage. resolveFile picks a GolfSwingFile in storage or sync mode from the device profile's
 * capabilities. resolveRecord hands that same strategy to golf-swing items. onReset clears its
 * staging directory and drops it, so between reset and the next onInit, resolveRecord returns null
 * for golf swings.
 */
package com.garmin.health

import android.content.Context
import com.garmin.device.datatypes.DeviceProfile
import java.io.File

abstract class AbstractFileProvider : TransferHandler {
    private var storage: GolfSwingUploadStrategy? = null

    private fun supportsFileStorage(profile: DeviceProfile?): Boolean =
        profile?.capabilities?.contains(30) == true

    private fun supportsFileSync(profile: DeviceProfile?): Boolean =
        profile?.capabilities?.contains(31) == true

    abstract fun createFileFactory(): EntrySource

    @androidx.annotation.CallSuper
    override fun onInit(context: Context) {
        super.onInit(context)
        storage = GolfSwingUploadStrategy(context)
    }

    /**
     * Both sides are cut to a byte, so only the low 8 bits of the type code are compared.
     */
    private fun isGolfSwing(b: Byte): Boolean = b == HealthFileType.GOLF_SWING.code.toByte()

    private fun isGolfSwingShort(b: Byte): Boolean = HealthFileType.GOLF_SWING.code.toShort() == b.toShort()

    @androidx.annotation.CallSuper
    override fun resolveFile(
        fileDir: String,
        fileName: String,
        profile: DeviceProfile?,
        item: FileItem
    ): File? =
        if (isGolfSwing(item.fileDataType)) {
            when {
                // Capability 30 is tested first, so a profile listing both 30 and 31 gets storage
                // mode; a null profile or one with neither falls through to the superclass.
                supportsFileStorage(profile) -> GolfSwingFile(fileDir, fileName).apply { useStorage() }
                supportsFileSync(profile) -> GolfSwingFile(fileDir, fileName).apply { useSync() }
                else -> super.resolveFile(fileDir, fileName, profile, item)
            }
        } else {
            super.resolveFile(fileDir, fileName, profile, item)
        }

    @androidx.annotation.CallSuper
    override fun resolveRecord(item: FileItem): UploadStrategy? =
        if (isGolfSwing(item.fileDataType)) {
            storage
        } else {
            super.resolveRecord(item)
        }

    @androidx.annotation.CallSuper
    override fun onReset() {
        super.onReset()
        // The staging directory is cleared while the strategy is still referenced; the field is
        // nulled only after that.
        storage?.clearStagingDirectory()
        storage = null
    }
}
