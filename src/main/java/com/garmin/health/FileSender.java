package com.garmin.health;

import java.io.File;
import java.util.UUID;

/**
 * Every method returns Object and takes a trailing $completion; the type parameter of $completion
 * fixes the real result type (Boolean, FileTransfer or gs.m2_2).
 */
public interface FileSender {
   @nx.m_2
   Object sendFileToDevice(@nx.l_2 UUID deviceUnitId, @nx.l_2 String fileName, @nx.l_2 byte[] fileData, @nx.m_2 EventListener10 eventListener, @nx.l_2 ps.d_2<? super Boolean> $completion) throws TransferException;


   @nx.m_2
   Object sendFileToDeviceWithResult(@nx.l_2 UUID deviceUnitId,
                                     @nx.l_2 String fileName,
                                     @nx.l_2 DataSource3 dataSource,
                                     @nx.m_2 EventListener10 eventListener,
                                     @nx.l_2 ps.d_2<? super FileTransfer> $completion) throws TransferException;

   @nx.m_2
   Object sendFileToDevice(@nx.l_2 UUID deviceUnitId, @nx.l_2 String fileName, @nx.l_2 File file, @nx.m_2 EventListener10 eventListener, @nx.l_2 ps.d_2<? super Boolean> $completion) throws TransferException;

   @nx.m_2
   Object sendFileToDevice(@nx.l_2 UUID deviceUnitId,
                           @nx.l_2 String fileName,
                           @nx.l_2 DataSource3 dataSource,
                           @nx.m_2 EventListener10 eventListener,
                           @nx.l_2 ps.d_2<? super Boolean> $completion) throws TransferException;

   @nx.m_2
   Object fetchDeviceState(@nx.l_2 UUID deviceUnitId, @nx.l_2 ps.d_2<? super gs.m2_2> $completion);

/**
 * These helpers fill in an omitted eventListener before delegating to the matching FileSender
 * method.
 */
public static final class FileSenderDefaults {

public static Object sendFileToDevice(FileSender fileSender, UUID deviceUnitId, String fileName, DataSource3 dataSource, EventListener10 eventListener, ps.d_2 $completion, int mask, Object marker) throws TransferException {
        // A non-null marker always throws, so it must be null on every call.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sendFileToDevice");
        }
        // Only bit 8 is checked; it marks the eventListener argument as omitted and replaces it
        // with null. For example, mask 8 or 9 drops the listener, while mask 1 keeps it. All other
        // arguments are always passed through unchanged.
        if ((mask & 8) != 0) {
            eventListener = null;
        }
        return fileSender.sendFileToDevice(deviceUnitId, fileName, dataSource, eventListener, $completion);
}

public static Object sendFileToDevice(FileSender fileSender, UUID deviceUnitId, String fileName, byte[] fileData, EventListener10 eventListener, ps.d_2 $completion, int mask, Object marker) throws TransferException {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sendFileToDevice");
        }
        if ((mask & 8) != 0) {
            eventListener = null;
        }
        return fileSender.sendFileToDevice(deviceUnitId, fileName, fileData, eventListener, $completion);
}

public static Object sendFileToDevice(FileSender fileSender, UUID deviceUnitId, String fileName, File file, EventListener10 eventListener, ps.d_2 $completion, int mask, Object marker) throws TransferException {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sendFileToDevice");
        }
        if ((mask & 8) != 0) {
            eventListener = null;
        }
        return fileSender.sendFileToDevice(deviceUnitId, fileName, file, eventListener, $completion);
}

public static Object sendFileToDeviceWithResult(FileSender fileSender, UUID deviceUnitId, String fileName, DataSource3 dataSource, EventListener10 eventListener, ps.d_2 $completion, int mask, Object marker) throws TransferException {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sendFileToDeviceWithResult");
        }
        if ((mask & 8) != 0) {
            eventListener = null;
        }
        return fileSender.sendFileToDeviceWithResult(deviceUnitId, fileName, dataSource, eventListener, $completion);
}
}
}
