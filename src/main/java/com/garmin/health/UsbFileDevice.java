/*
 * Declares operations on a connected USB device: listing and uploading update files, browsing
 * files by data type, reading a file as a stream or as text from an offset, setting options, and
 * closing.
 */
package com.garmin.health;

import com.garmin.health.usb.GarminUsbDeviceInfo;
import com.garmin.health.usb.UsbFileInfo;
import com.garmin.health.util.DataType;
import com.garmin.health.util.UpdateFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public interface UsbFileDevice extends GarminUsbDeviceInfo {
    @Nullable List<UpdateFile> getUpdateFiles();

    /**
     * The stream overload may throw IOException, while the file-name overload declares no checked
     * exception.
     */
    @Nullable Boolean uploadFile(
        @NotNull UpdateFile updateFile,
        int filetypeInt,
        long length,
        @NotNull InputStream content
    ) throws IOException;

    @Nullable Boolean uploadFile(
        @NotNull UpdateFile updateFile,
        int filetypeInt,
        long length,
        @NotNull String sourceFilename
    );

    @Nullable List<DataType> getDataTypes();

    @Nullable List<UsbFileInfo> getFileInfos(@NotNull DataType type);

    @Nullable InputStream openFileStream(int objectId, int offset);

    @Nullable String getFileContent(int objectId, int offset);

    @Nullable Boolean setOption(int option, boolean newValue);

    void close();
}
