/*
 * Declares suspending operations that send a file to the device identified by a UUID, plus one
 * that fetches that device's state. The file can be given as a byte array, a File or a
 * SuspendableTask data source. Each method takes a Continuation as its last argument, so a Java
 * caller must supply it. FileSenderDefaults holds static helpers that take the FileSender as their
 * first argument, apply a single default for eventListener, and forward to the matching interface
 * method.
 */
package com.garmin.health;

import java.io.File;
import java.util.UUID;

/**
 * Every method returns Object and takes a trailing $completion; the type parameter of $completion
 * fixes the real result type (Boolean, FileTransfer or kotlin.Unit).
 */
public interface FileSender {
   @org.jetbrains.annotations.Nullable
   Object sendFileToDevice(@org.jetbrains.annotations.NotNull UUID deviceUnitId, @org.jetbrains.annotations.NotNull String fileName, @org.jetbrains.annotations.NotNull byte[] fileData, @org.jetbrains.annotations.Nullable FileTransferEventListener eventListener, @org.jetbrains.annotations.NotNull kotlin.coroutines.Continuation<? super Boolean> $completion) throws FailureException;


   /**
    * Takes only a SuspendableTask source. Unlike the Boolean overloads, it completes with a
    * FileTransfer object, and its declaration carries no nullability annotation on the return.
    */
   Object sendFileToDeviceWithResult(@org.jetbrains.annotations.NotNull UUID deviceUnitId,
                                     @org.jetbrains.annotations.NotNull String fileName,
                                     @org.jetbrains.annotations.NotNull SuspendableTask dataSource,
                                     @org.jetbrains.annotations.Nullable FileTransferEventListener eventListener,
                                     @org.jetbrains.annotations.NotNull kotlin.coroutines.Continuation<? super FileTransfer> $completion) throws FailureException;

   @org.jetbrains.annotations.Nullable
   Object sendFileToDevice(@org.jetbrains.annotations.NotNull UUID deviceUnitId, @org.jetbrains.annotations.NotNull String fileName, @org.jetbrains.annotations.NotNull File file, @org.jetbrains.annotations.Nullable FileTransferEventListener eventListener, @org.jetbrains.annotations.NotNull kotlin.coroutines.Continuation<? super Boolean> $completion) throws FailureException;

   @org.jetbrains.annotations.Nullable
   Object sendFileToDevice(@org.jetbrains.annotations.NotNull UUID deviceUnitId,
                           @org.jetbrains.annotations.NotNull String fileName,
                           @org.jetbrains.annotations.NotNull SuspendableTask dataSource,
                           @org.jetbrains.annotations.Nullable FileTransferEventListener eventListener,
                           @org.jetbrains.annotations.NotNull kotlin.coroutines.Continuation<? super Boolean> $completion) throws FailureException;

   /**
    * Takes only the device id. Its continuation is typed with kotlin.Unit, so completion carries
    * no value, and unlike the send methods it declares no checked exception.
    */
   @org.jetbrains.annotations.Nullable
   Object fetchDeviceState(@org.jetbrains.annotations.NotNull UUID deviceUnitId, @org.jetbrains.annotations.NotNull kotlin.coroutines.Continuation<? super kotlin.Unit> $completion);

/**
 * These are static helpers, not default methods, so they must be called explicitly with the
 * FileSender instance.
 */
public static final class FileSenderDefaults {

/**
 * mask and marker are extra trailing arguments. Only the bit with value 8 in mask is inspected,
 * and a non-null marker is rejected before fileSender is touched.
 */
public static Object sendFileToDevice(FileSender fileSender, UUID deviceUnitId, String fileName, SuspendableTask dataSource, FileTransferEventListener eventListener, kotlin.coroutines.Continuation $completion, int mask, Object marker) throws FailureException {
        // Any non-null marker aborts with UnsupportedOperationException, so callers pass null.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sendFileToDevice");
        }
        // Bit value 8 asks for the default listener, so whatever listener was passed is discarded
        // and null is forwarded; e.g. mask 8 with a listener L sends with no listener, while mask
        // 0 keeps L.
        if ((mask & 8) != 0) {
            eventListener = null;
        }
        // Dispatches through the interface, so fileSender's implementation performs the transfer,
        // and any FailureException it throws passes straight through.
        return fileSender.sendFileToDevice(deviceUnitId, fileName, dataSource, eventListener, $completion);
}

/**
 * Applies the same marker check and mask-8 defaulting, for byte-array data.
 */
public static Object sendFileToDevice(FileSender fileSender, UUID deviceUnitId, String fileName, byte[] fileData, FileTransferEventListener eventListener, kotlin.coroutines.Continuation $completion, int mask, Object marker) throws FailureException {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sendFileToDevice");
        }
        if ((mask & 8) != 0) {
            eventListener = null;
        }
        return fileSender.sendFileToDevice(deviceUnitId, fileName, fileData, eventListener, $completion);
}

/**
 * Applies the same marker check and mask-8 defaulting, for a File source.
 */
public static Object sendFileToDevice(FileSender fileSender, UUID deviceUnitId, String fileName, File file, FileTransferEventListener eventListener, kotlin.coroutines.Continuation $completion, int mask, Object marker) throws FailureException {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sendFileToDevice");
        }
        if ((mask & 8) != 0) {
            eventListener = null;
        }
        return fileSender.sendFileToDevice(deviceUnitId, fileName, file, eventListener, $completion);
}

/**
 * Applies the same defaulting but forwards to the FileTransfer-returning method.
 */
public static Object sendFileToDeviceWithResult(FileSender fileSender, UUID deviceUnitId, String fileName, SuspendableTask dataSource, FileTransferEventListener eventListener, kotlin.coroutines.Continuation $completion, int mask, Object marker) throws FailureException {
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
