package com.garmin.health;

import com.garmin.android.lib.connectdevicesync.SyncCodes;
import java.io.IOException;

/**
 * Both callbacks take a transferId, so an implementation can tie each onTransferFile call to the
 * onTransferDone of the same transfer. The exception is given only when the transfer raised one.
 */
public interface DeviceMessageDownloadListener {
	/**
	 * Invoked when the transfer completes
	 * @param transferId The identifier for the transfer
	 * @param status Result of the transfer
	 * @param checksum The file's checksum
	 * @param exception The exception raised during the transfer, if any
	 */
	void onTransferDone(long transferId, @androidx.annotation.NonNull SyncCodes.FailureCode status, @androidx.annotation.NonNull String checksum, @androidx.annotation.Nullable Exception exception);

	/**
	 * Invoked for a file to be transferred.
	 * @param transferId The identifier for the transfer
	 * @param filename The name of the local file to transfer
	 * @param destination The name of the file to be created on the device
	 * @throws IOException
	 */
	void onTransferFile(long transferId, @androidx.annotation.NonNull String filename, @androidx.annotation.NonNull String destination, long fileSize, @androidx.annotation.Nullable String checksum) throws IOException;
}
