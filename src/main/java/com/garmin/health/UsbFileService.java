/*
 * Declares a service that opens byte streams, lists files, data types and updates, uploads from a
 * stream or a file path, and queues ConnectionHandler objects. Every method carries
 * @ExcludeFromLogs.
 */
package com.garmin.health;

import com.garmin.health.usb.UsbError;
import com.garmin.health.usb.UsbFileInfo;
import com.garmin.health.util.DataType;
import com.garmin.health.util.UpdateFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public interface UsbFileService {
    @ExcludeFromLogs
    @Nullable
    InputStream openStream(int action, int handle, long offset, int size);
    
    @ExcludeFromLogs
    @Nullable
    List<UsbFileInfo> listFiles(@androidx.annotation.NonNull @NotNull DataType dataType, long id, int from);
    
    @ExcludeFromLogs
    void setStatus(long id, @Nullable Integer status);
    
    @ExcludeFromLogs
    void reportError(long id, @Nullable Throwable e, @Nullable UsbError what);
    
    @ExcludeFromLogs
    void setEnabled(long id, boolean enable);
    
    @ExcludeFromLogs
    boolean setFlag(int id, boolean value, long to, int from);
    
    /**
     * enqueue and dequeue both take a ConnectionHandler and report the outcome as a boolean.
     */
    @ExcludeFromLogs
    boolean enqueue(@NotNull ConnectionHandler handler);
    
    /**
     * uploadStream and uploadFile take the same arguments except for the data source, which is an
     * InputStream or a file path. Both may throw IOException.
     */
    @ExcludeFromLogs
    boolean uploadStream(@NotNull UpdateFile id, int idx, long chunkSize, @NotNull InputStream stream, long payloadSize, int groupSize) throws IOException;
    
    @ExcludeFromLogs
    boolean uploadFile(@NotNull UpdateFile id, int idx, long chunkSize, @NotNull String filePath, long payloadSize, int groupSize) throws IOException;
    
    @ExcludeFromLogs
    @Nullable
    String readName(int id, int offset, long handle, int deviceId);
    
    /**
     * Unlike listFiles and readName, this method and listUpdates are declared never to return
     * null.
     */
    @ExcludeFromLogs
    @NotNull
    List<DataType> listDataTypes(long id, int dataTypeId);
    
    @ExcludeFromLogs
    void cancel(long id);
    
    @ExcludeFromLogs
    boolean dequeue(@NotNull ConnectionHandler handler);
    
    @ExcludeFromLogs
    void close2(long id);
    
    @ExcludeFromLogs
    @NotNull
    List<UpdateFile> listUpdates(long id, int deviceId);
}
