package com.garmin.health;

import com.garmin.proto.generated.GDICore;

import kotlin.coroutines.Continuation;
import androidx.annotation.NonNull;
import org.jetbrains.annotations.Nullable;
import kotlin.Unit;

import java.util.Collection;
import java.util.UUID;

/**
 * Abstraction layer for transferring and managing files on a device
 */
public interface DeviceFileService extends MessageParser {

  /**
   * Creates an upload {@link Task}
   *
   * @param uploadId           A UUID for tracking the upload
   * @param remoteFilePsType   The file type
   * @param rangeStart         The first long argument of the upload
   * @param rangeEnd           The second long argument of the upload
   * @param dataSink           The data sink of the upload
   * @param allowReplacement   The boolean flag of the upload
   *
   * @return Returns a {@link Task} that can be started
   */
  @NonNull
  Task createUpload(@NonNull UUID uploadId, int remoteFilePsType,
      long rangeStart, long rangeEnd, @NonNull DataSink dataSink,
      boolean allowReplacement) throws HealthException;

  /**
   * Creates a download {@link Task} writing a device file to a stream
   *
   * @param uploadId           A UUID for tracking the download
   * @param deviceFilePath     The path of the file on the device
   * @param remoteFileType     The file type of the file for download
   * @param outputByteStream   The stream this file downloads (saves) to
   * @param shouldCRC          Whether to run a crc check
   *
   * @return Returns a {@link Task} that can be started
   */
  @NonNull
  Task createDownload(@NonNull UUID uploadId, @NonNull String deviceFilePath, int remoteFileType,
      @NonNull ByteStream outputByteStream,
      boolean shouldCRC) throws HealthException;

  /**
   * Lists the files matching the given filter options
   *
   * @param filterOptions   The filtering options to use for listing files
   *
   * @return Returns the {@link ListFilesResult} through the continuation
   */
  @Nullable
  Object listFiles(@Nullable final FilterOptions filterOptions, @NonNull final Continuation<? super ListFilesResult> $completion) throws HealthException;

  /**
   * Fetches information about a file
   *
   * @param fileId   The id of the file
   * @param fileType The file type, may be null
   */
  @Nullable
  Object fetchFileInfo(@NonNull final UUID fileId, @Nullable final Integer fileType, @NonNull final Continuation<? super Unit> $completion);

  /**
   * Fetches Files from Device storage
   *
   * @param transferId The id of the transfer
   * @param fileIds    The ids of the files to fetch
   */
  @Nullable
  Object fetchFiles(@NonNull final UUID transferId, @NonNull Collection<UUID> fileIds,
      @NonNull final Continuation<? super Unit> $completion) throws HealthException;

  /**
   * Downloads the meta file of the device
   *
   * @param fileId The transfer Id of the file
   */
  @Nullable
  Object getFileMeta(@NonNull final UUID fileId, @NonNull final Continuation<? super Unit> $completion) throws HealthException;
  /**
   * Opens a stream on a device file
   *
   * @param fileId The id of the file
   * @param deviceFilePath The path of the file on the device
   * @param remoteFileType The file type
   * @param outputByteStream The stream to which file data will be written
   * @param shouldCRC Whether to run a crc check
   *
   * @return The task associated with the file being read
   */
  @NonNull
  Task openStream(@NonNull UUID fileId, @NonNull String deviceFilePath,
      int remoteFileType, @NonNull ByteStream outputByteStream,
      boolean shouldCRC) throws HealthException;

  /**
   * Deletes files on a device storage.
   *
   * @param transferId The id of the transfer
   * @param fileIds    The ids of the files to be deleted
   */
  @Nullable
  Object deleteFiles(@NonNull final UUID transferId, @NonNull Collection<UUID> fileIds,
      @NonNull final Continuation<? super Unit> $completion) throws HealthException;

  /**
   * Deletes a file on a device storage.
   *
   * @param uuid The uuid of the file to be deleted
   */
  @Nullable
  Object deleteFile(@NonNull final UUID uuid, @NonNull final Continuation<? super Unit> $completion) throws HealthException;

  /**
   *  Gets the last known {@link GDICore.FeatureCapabilitiesResponse}
   */
  @Nullable
  GDICore.FeatureCapabilitiesResponse getFeatureCapabilities();

  /**
   * Applies the default argument of {@link #listFiles} when bit 0 of the mask is set
   */
  final class ListFilesDefaults {

    /**
     * Fills in defaults for listFiles. The caller passes a mask saying which arguments to replace
     * with their default values. Only bit 0, for filterOptions, is used.
     */
    public static Object listFilesWithDefaults(DeviceFileService service,
        FilterOptions filterOptions, Continuation continuation, int defaultMask,
        Object superCallMarker) throws HealthException {
      // Any non-null marker is rejected with UnsupportedOperationException. Only a null marker
      // reaches the listFiles call.
      if (superCallMarker != null) {
        throw new UnsupportedOperationException(
            "Super calls with default arguments not supported in this target, function: listFiles");
      } else {
        // For example, mask 1 or 3 discards the given filterOptions and lists with null, while
        // mask 0 or 2 passes the caller's value through. Bits above bit 0 are ignored.
        if ((defaultMask & 1) != 0) {
          filterOptions = null;
        }

        // Both the result and any HealthException come straight from listFiles. The continuation
        // is passed on unchanged.
        return service.listFiles(filterOptions, continuation);
      }
    }
  }
}
