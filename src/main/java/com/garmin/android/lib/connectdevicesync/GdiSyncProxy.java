/*
 * Adapts the sync lifecycle calls to per-device capabilities, which it looks up by MAC address
 * through GdiClient using the stored context. One shared instance is created lazily under a lock,
 * and setContext supplies the context that every lookup passes to GdiClient.getInstance; until it
 * is called that context is null. Each device method first checks the MAC: an empty or null one is
 * logged at trace level and then either throws CommunicationException, returns a default, or does
 * nothing. A missing capability throws RemoteServiceDeadException in sendData and submit, but is
 * silently skipped or mapped to null or 0 elsewhere.
 */
package com.garmin.android.lib.connectdevicesync;

import android.content.Context;
import android.text.TextUtils;

import com.garmin.android.gfdi.filetransfer.RemoteFile;
import com.garmin.device.datatypes.DeviceProfile;
import com.garmin.health.CommunicationException;
import com.garmin.health.DeviceCapabilities;
import com.garmin.health.DeviceFileUploader;
import com.garmin.health.GdiClient;
import com.garmin.health.LogbackLoggerFactory;
import com.garmin.health.SyncMessageType;
import com.garmin.health.MilestoneTracker;
import com.garmin.health.RemoteServiceDeadException;
import com.garmin.health.SessionMilestone;
import com.garmin.health.DeviceStatusManager;
import com.garmin.health.SyncLifecycleDevice;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.List;

/**
 * GdiSyncProxy gives the sync code access to the capabilities of a connected device.
 */
public class GdiSyncProxy implements SyncLifecycleDevice {
   private static final String TAG = "SYNC#GdiProxy";
   protected static final org.slf4j.Logger LOG = LogbackLoggerFactory.findLogger(TAG);

   /**
    * Guards only the check-and-create of the shared instance; the context field is not protected
    * by it.
    */
   private static final Object lock = new Object();

   private static GdiSyncProxy instance;

   /**
    * Message numbers that make submit pass false as the upload flag; it now holds the single
    * software update number.
    */
   protected static final int[] softwareUpdateTypes = new int[]{SyncMessageType.SOFTWARE_UPDATE.getNumber()};

   /** local cache for context */
   protected Context context = null;

   /** Lazily create the single instance. */
   public static GdiSyncProxy getInstance() {
      // Holding the lock across both the null check and the assignment means two threads calling
      // at once still receive the same object.
      synchronized (lock) {
         if (instance == null) {
            instance = new GdiSyncProxy();
         }
         return instance;
      }
   }

   /**
    * Every device lookup below passes this context to GdiClient.getInstance.
    */
   public void setContext(Context ctx) {
      // Stored on the shared instance, so a later call replaces the context used by every caller.
      this.context = ctx;
   }

   @Override
   public boolean supportsDirectLifecycle() {
      return true;
   }

   /** isConnected: calling for whether a device is connected */
   @Override
   public boolean isConnected(String macAddress) {
      // Short-circuits: an empty or null MAC yields false without touching GdiClient; otherwise a
      // device counts as connected exactly when a profile is known for it.
      return !TextUtils.isEmpty(macAddress) && GdiClient.getInstance(context).getDeviceProfile(macAddress) != null;
   }

   /**
    * Pass the callback to the device's status capability.
    *
    * @param macAddress  standard mac address syntax (with colons)
    * @param callback to notify of status changes
    */
   @Override
   public void updateStatus(String macAddress, @NonNull DeviceStatusManager.WakeListener callback) throws CommunicationException, RemoteServiceDeadException {
      // TextUtils.isEmpty is true for both null and "", so both reach the throw.
      if (TextUtils.isEmpty(macAddress)) {
         reportInvalidMac("synchronizeTime");
         throw new CommunicationException();
      }

      final DeviceStatusManager listener = GdiClient.getInstance(context).getCapability(macAddress, DeviceStatusManager.class);
      // With no status capability the callback is simply not registered, and the caller gets no
      // exception or signal.
      if (listener != null) {
         listener.addWakeListener(callback);
      }

   }

   /**
    * Profile of the connected device.
    *
    * @param macAddress device we are listening on
    * @return DeviceProfile, or null if the mac address is empty
    */
   @Nullable
   @Override
   public DeviceProfile getDeviceProfile(@NonNull final String macAddress) {
      // A non-empty MAC can still yield null when GdiClient has no profile for it; only the empty
      // case is logged.
      if (!TextUtils.isEmpty(macAddress)) {
         return GdiClient.getInstance(context).getDeviceProfile(macAddress);
      }
      reportInvalidMac("findRemoteDeviceProfile");
      return null;
   }

   /** Resolve the name of a Fit file sub type */
   @Nullable
   @Override
   public String getStringValue(String macAddress, byte fitFileSubType) {
      if (!TextUtils.isEmpty(macAddress)) {
         final DeviceCapabilities fileTransferClient =
            GdiClient.getInstance(context).getCapability(macAddress, DeviceCapabilities.class);
         // Null both when the capability is absent and when it has no name for the sub type.
         return (fileTransferClient != null) ?
            fileTransferClient.getFileTypeName(fitFileSubType) : null;
      }
      reportInvalidMac("resolveGarminDeviceFileType");
      return null;
   }

   /** List the files on the device, filtered by sub type */
   @Override
   public void sendData(
      String macAddress,
      byte[] fileSubTypeFilters,
      final SyncFileTransfer.TransferCallback callback) throws CommunicationException, RemoteServiceDeadException {
      if (TextUtils.isEmpty(macAddress)) {
         reportInvalidMac("list");
         throw new CommunicationException();
      }
      final DeviceCapabilities fileTransferClient =
         GdiClient.getInstance(context).getCapability(macAddress, DeviceCapabilities.class);

      // Unlike requestValueWithKey and requestValue, a missing capability here throws rather than
      // returning quietly.
      if (fileTransferClient == null) {
         throw new RemoteServiceDeadException();
      }

      fileTransferClient.sendData(fileSubTypeFilters, new DeviceCapabilities.FileListCallback() {
         @Override
         public void onFilesListed(@NonNull List<RemoteFile> files) {

            // Builds four parallel arrays where index i describes the same file in each; an empty
            // list yields four zero-length arrays.
            final int size = files.size();
            String[] fileIds = new String[size];
            long[] fileSizes = new long[size];
            byte[] dataTypes = new byte[size];
            byte[] subTypes = new byte[size];

            for (int i = 0; i < size; i++) {
               final RemoteFile file = files.get(i);
               // The file ID is the decimal form of the device index, e.g. index 7 becomes "7".
               fileIds[i] = Integer.toString(file.getIndex());
               fileSizes[i] = file.getSize();
               dataTypes[i] = file.getDataType();
               subTypes[i] = file.getFirstIdentifierByte();
            }
            callback.onFilesReceived(fileIds, fileSizes, dataTypes, subTypes);
         }

         @Override
         public void onError(String failureReason) {
            // On failure only the reason is forwarded; onFilesReceived is not called on this path.
            callback.onMessage(failureReason);
         }
      });
   }

   /** Extract an item from the device into the given directory */
   @Override
   public void requestValueWithKey(
      String macAddress,
      String itemId,
      String destDir,
      DeviceCapabilities.UploadCallback callback) throws CommunicationException, RemoteServiceDeadException {
      if (TextUtils.isEmpty(macAddress)) {
         reportInvalidMac("extract");
         throw new CommunicationException();
      }
      final DeviceCapabilities fileTransferClient =
         GdiClient.getInstance(context).getCapability(macAddress, DeviceCapabilities.class);
      // With no capability the method returns without calling the callback or throwing, so the
      // caller waits for nothing.
      if (fileTransferClient != null) {
         // destDir is wrapped as a File; itemId is passed through unchanged.
         fileTransferClient.uploadFile(itemId, new File(destDir), callback);
      }
   }

   /** Archive an item on the device */
   @Override
   public void requestValue(String macAddress, String itemId, DeviceCapabilities.RequestCallback callback) throws CommunicationException, RemoteServiceDeadException {
      if (TextUtils.isEmpty(macAddress)) {
         reportInvalidMac("archive");
         throw new CommunicationException();
      }
      final DeviceCapabilities fileTransferClient =
         GdiClient.getInstance(context).getCapability(macAddress, DeviceCapabilities.class);
      // Same silent return as requestValueWithKey when the capability is missing.
      if (fileTransferClient != null) {
         fileTransferClient.requestFileList(itemId, callback);
      }
   }

   /** Save a file to the device */
   @Override
   public void submit(String macAddress, String itemId, String fileDir, String fileName, byte fileDataType, byte fileDataSubType, String absoluteFilePathInRemoteDevice, DeviceFileUploader.UploadCallback callback)
      throws CommunicationException, RemoteServiceDeadException {
      if (TextUtils.isEmpty(macAddress)) {
         reportInvalidMac("save");
         throw new CommunicationException();
      }
      final DeviceFileUploader fileUploader =
         GdiClient.getInstance(context).getCapability(macAddress, DeviceFileUploader.class);
      // A missing uploader throws, so the caller learns the transfer never started.
      if (fileUploader == null) {
         throw new RemoteServiceDeadException();
      }

      // false for software update sub types, true otherwise
      boolean notSoftwareUpdate = true;
      // Linear scan of softwareUpdateTypes; e.g. a fileDataSubType equal to the SOFTWARE_UPDATE
      // number sets the flag to false and stops.
      for (int softwareUpdateType : softwareUpdateTypes) {
         if (softwareUpdateType == fileDataSubType) {
            notSoftwareUpdate = false;
            break;
         }
      }

      fileUploader.startUpload(
         itemId,
         new File(fileDir, fileName),
         fileDataType,
         fileDataSubType,
         absoluteFilePathInRemoteDevice,
         0L,
         notSoftwareUpdate,
         callback);
   }

   /** Send the sync state to the device. */
   @Override
   public void finishWithStatus(String macAddress, final SessionMilestone newValue) {
      // A null milestone is ignored without logging; only an empty MAC is logged.
      if (newValue != null) {
         if (!TextUtils.isEmpty(macAddress)) {
            final MilestoneTracker tracker = GdiClient.getInstance(context).getCapability(macAddress, MilestoneTracker.class);
            if (tracker != null) {
               tracker.forwardMilestone(newValue);
            }
         } else {
            reportInvalidMac("sendSyncState");
         }
      }
   }

   /** Report invalid mac with the name of the function that failed. */
   private void reportInvalidMac(@NonNull final String methodName) {
      LOG.trace(methodName + ": Unable to execute operation. Invalid mac address");
   }

   @Override
   public long getLastSyncTime(@Nullable String macAddress) {
      if (!TextUtils.isEmpty(macAddress)) {
         final DeviceFileUploader fileUploader =
            GdiClient.getInstance(context).getCapability(macAddress, DeviceFileUploader.class);
         // Returns the uploader's transfer limit, 0 when the device has no uploader, and -1 for an
         // empty MAC, so the two failure cases stay distinct.
         return (fileUploader != null) ? fileUploader.getTransferLimit() : 0L;
      }
      reportInvalidMac("getDownloadBitMask");
      return -1L;
   }

   @Override
   public void disconnect(String macAddress) {
      // Only forwards a FINISHED_WITH_FAILURE milestone; no other teardown happens here.
      finishWithStatus(macAddress, SessionMilestone.FINISHED_WITH_FAILURE);
   }

}// end class GdiSyncProxy
