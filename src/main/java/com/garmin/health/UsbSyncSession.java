/*
 * Runs one USB sync for a single unit. It registers itself with the USB service as a connection
 * handler, asks the combined sync delegates which data types and update files they want, downloads
 * matching device files, uploads accepted update files, then starts processing, reporting each
 * step into a phased progress viewer. The connection callbacks replace or complete pendingUsbId, a
 * future that every device call blocks on, so transfers wait for a usable USB id and fail when the
 * connection is dropped. CompositeSyncDelegate fans requests out to all delegates and remembers
 * which delegates accepted each data type or update file, so later persist, notify and
 * upload-complete calls reach only those. Failures leave runSync only as a reported error.
 */
package com.garmin.health;

import android.os.Handler;
import android.util.Pair;

import com.garmin.health.internal.InitArgs;
import com.garmin.health.sync.SyncException;
import com.garmin.health.usb.ConnectionStateMap;
import com.garmin.health.usb.GarminUsbException;
import com.garmin.health.usb.UsbError;
import com.garmin.health.usb.UsbFileInfo;
import com.garmin.health.util.DataType;
import com.garmin.health.util.UpdateFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.google.common.util.concurrent.SettableFuture;

public class UsbSyncSession implements ConnectionHandler {

  private static final Logger LOG = Logger.getLogger(UsbSyncSession.class);

  /**
   * Phase keys. The same strings name a phase when the viewer is built and when progress is
   * reported into it, so they must match exactly.
   */
  protected static final String PHASE_DOWNLOAD = "DOWNLOAD";
  protected static final String PHASE_UPLOAD = "UPLOAD";
  protected static final String PHASE_PROCESSING = "PROCESSING";

  protected final long unitId;
  protected final UsbFileService usbDelegate;
  protected final DeviceProvider deviceProvider;
  protected final long initTimeout;
  protected final File dataDirectory;
  /**
   * Passed to each CompositeSyncDelegate built for a sync.
   */
  private final Handler handler;
  /**
   * Holds the USB id for the current connection. It starts unset, so every device call that reads
   * it through get().get() blocks, with no timeout, until updateState or
   * canTransferWithMode completes it. If the future completes with an exception, those reads throw
   * instead.
   */
  @androidx.annotation.NonNull
  protected final AtomicReference<SettableFuture<Integer>> pendingUsbId
      = new AtomicReference<>(SettableFuture.create());

  /**
   * Copy-on-write, so delegates can be added or removed from other threads while a sync streams
   * over the set. The composite delegate keeps this same set, so changes made mid-sync show up in
   * its later calls.
   */
  private final Set<UsbSyncDelegate> syncDelegates = new CopyOnWriteArraySet<>();

  /**
   * Returns false when the delegate was not registered.
   */
  public boolean removeSyncDelegate(@androidx.annotation.NonNull UsbSyncDelegate uw) {
    return syncDelegates.remove(uw);
  }

  /**
   * Returns false when the delegate is already registered, since the set holds no duplicates.
   */
  public boolean addSyncDelegate(@androidx.annotation.NonNull UsbSyncDelegate uw) {
    return syncDelegates.add(uw);
  }

  /**
   * Never throws. Any Throwable, including Errors, goes to the USB service; anything that is not
   * already a GarminUsbException is wrapped with UsbError.OTHER.
   */
  public void runSync() {
    try {
      performSync();
    } catch (Throwable t) {
      GarminUsbException e = t instanceof GarminUsbException
          ? (GarminUsbException) t
          : new GarminUsbException(t, UsbError.OTHER);
      usbDelegate.reportError(unitId, e, e.getReason());
    }
  }

  /**
   * Any other unit's id is ignored and returns true. For this unit it fails the USB id future, so
   * blocked device calls throw and later ones throw at once. With a positive usbId, a completed
   * future is first replaced by a fresh one, so the failure lands on a pending future.
   */
  @Override
  public synchronized boolean canStart(long mDeviceId, int usbId) {
    if (unitId != mDeviceId) {
      return true;
    }
    SettableFuture<Integer> usbIdFuture = pendingUsbId.get();
    String reason = "Partner app reported that a device reconnection will not occur, cancelling sync.";
    if (usbId > 0)  {
      if (usbIdFuture == null) {
        LOG.warn("Assertion, USB id future should never be null.");
        usbIdFuture = SettableFuture.create();
        pendingUsbId.set(usbIdFuture);
      } else if (usbIdFuture.isDone()) {
        LOG.warn("Usb device reconnected, but previous connection was not cleared first.");
        usbIdFuture = SettableFuture.create();
        pendingUsbId.set(usbIdFuture);
      }
    }
    // setException only takes effect on a pending future. On one that has already completed it
    // returns false and leaves the earlier result in place.
    usbIdFuture.setException(new RuntimeException(reason));
    return true;
  }

  /**
   * Passes -1 so canStart fails the current future without installing a new one.
   */
  @Override
  public synchronized boolean isReady() {
    LOG.info("USB Delegate has disconnected permanently, cancelling all syncs.");
    return canStart(unitId, -1);
  }

  /**
   * Order: enqueue, initialize, gather downloads, gather uploads, build the viewer, download,
   * upload, start processing. dequeue runs in the finally block even when any step throws.
   */
  private void performSync() throws Exception {
    UsbSyncDelegate syncDelegate = createCompositeHandler(syncDelegates);
    // Enqueued before anything reads pendingUsbId, so connection callbacks can reach this session
    // and complete the future that the collection steps block on.
    usbDelegate.enqueue(this);
    try {
      boolean init = syncDelegate.initializeSync(unitId);
      UsbSyncProgress.Builder progressBuilder =
          UsbSyncProgress.builder(new RetryingUsbDelegate(usbDelegate), unitId);
      // A false result ends the sync before any device listing; runSync reports it with
      // SYNC_INITIALIZATION_FAILED.
      if (!init) {
        throw new GarminUsbException("Sync initialization failed. Check logs for "
            + "additional details.", UsbError.SYNC_INITIALIZATION_FAILED);
      }

      //Gather Files for Transfer
      List<UsbFileInfo> fileList = collectDownloadFiles(usbDelegate, syncDelegate);
      if (!fileList.isEmpty()) {
        // Sum of device-reported sizes. For example, files of 1000 and 2500 bytes give a download
        // total of 3500.
        int totalBytes = fileList.stream().mapToInt(UsbFileInfo::getSize).sum();
        progressBuilder = progressBuilder.addPhaseWithTotal(PHASE_DOWNLOAD,
            UsbSyncProgress.PhaseType.CUMULATIVE, 5, totalBytes);
      }

      Map<UpdateFile, Pair<Integer, Pair<File, Runnable>>> uploads =
          collectUploadFiles(usbDelegate, syncDelegate);

      if (!uploads.isEmpty()) {
        // Totals use local file lengths, summed as long and then cast to int for the builder.
        long totalUploadBytes = uploads.values().stream()
            .mapToLong(UsbSyncSession::pairFileSize)
            .sum();
        progressBuilder = progressBuilder.addPhaseWithTotal(PHASE_UPLOAD,
            UsbSyncProgress.PhaseType.CUMULATIVE, 5, (int) totalUploadBytes);
      }

      //Build Progress Viewer for USB transfer and then processing.
      UsbSyncProgress viewer = progressBuilder.addPhaseWithTotal(PHASE_PROCESSING,
          UsbSyncProgress.PhaseType.UPDATED, 1, 100)
          .build();
      // The processing phase is always present, with a total of 100 to match the 0–100 percentages
      // reported by the composite startProcessing. Download and upload phases exist only when
      // there is work for them.
      viewer.complete();

      //Start Transfer and Report to Progress View.
      try {
        // Downloads run before uploads, and processing starts only after both. An exception from
        // any of these goes to handleTransferError, which still starts processing.
        downloadFiles(fileList, usbDelegate, syncDelegate, viewer);
        uploadFiles(uploads, usbDelegate, syncDelegate, viewer);
        syncDelegate.startProcessing(
            unitId,
            (Integer processingProgress) -> reportProcessingProgress(viewer, processingProgress));
        viewer.start();
      } catch (Exception e) {
        handleTransferError(e, viewer, syncDelegate);
      }
    } finally {
      usbDelegate.dequeue(this);
    }
  }

  /**
   * Feeds the composite's overall percentage into the PROCESSING phase.
   */
  private static void reportProcessingProgress(UsbSyncProgress vw, Integer integer) {
    vw.reportProgress(PHASE_PROCESSING, integer);
  }

  /**
   * Device listing errors propagate unwrapped. Errors while preparing local data are wrapped as
   * FILE_ENUMERATION_ERROR. The filter runs eagerly into a list, so every acceptUpdateFile
   * registration is complete before prepareUploads looks delegates up.
   */
  private Map<UpdateFile, Pair<Integer, Pair<File, Runnable>>> collectUploadFiles(
      UsbFileService usbDelegate,
      UsbSyncDelegate syncDelegate
  ) throws Exception {
    Map<UpdateFile, Pair<Integer, Pair<File, Runnable>>> updateFileMap = new HashMap<>();
    // pendingUsbId.get().get() blocks with no timeout until a USB id is set, or throws if the
    // future failed.
    List<UpdateFile> updatesList =
        new ArrayList<>(usbDelegate.listUpdates(
                unitId,
                pendingUsbId.get().get()
            ).stream()
            .filter((UpdateFile update) -> shouldUploadFile(syncDelegate, update))
            .collect(Collectors.toList()));

    runUsbOperation(UsbError.FILE_ENUMERATION_ERROR,
        () -> prepareUploads(updatesList, syncDelegate, updateFileMap));

    return updateFileMap;
  }

  /**
   * File.length() returns 0 for a missing file, so such an entry adds nothing to the upload total.
   */
  private static long pairFileSize(Pair<Integer, Pair<File, Runnable>> pair) {
    return pair.second.first.length();
  }

  /**
   * On the composite, acceptance also records which delegates accepted the file; updates no
   * delegate accepts are dropped.
   */
  private boolean shouldUploadFile(UsbSyncDelegate uw, UpdateFile file) {
    return uw.acceptUpdateFile(unitId, file);
  }

  /**
   * Returns null only to fit Callable. Entries are keyed by UpdateFile, so a repeated update
   * replaces the earlier data.
   */
  private Object prepareUploads(
      List<UpdateFile> updateFileList,
      UsbSyncDelegate syncDelegate,
      Map<UpdateFile, Pair<Integer, Pair<File, Runnable>>> updateFileMap
  ) throws Exception {
    for (UpdateFile file : updateFileList) {
      Pair<Integer, Pair<File, Runnable>> descriptionToFileMap = syncDelegate.getUpdateData(unitId, file);
      // No delegate supplied data, so the update is left out of the map and never uploaded.
      if (descriptionToFileMap == null) {
        continue;
      }
      updateFileMap.put(file, descriptionToFileMap);
      // A length above Integer.MAX_VALUE wraps under this cast.
      int fileSize = (int) descriptionToFileMap.second.first.length();
      if (fileSize > 0) {//only report files with a known size.
        syncDelegate.notifyBytesAvailable(unitId, file, fileSize);
      }
    }
    return null;
  }

  /**
   * Builds the union of types the device lists and types the delegates declare, keeps the types
   * some delegate handles, then lists the device files for each kept type.
   */
  private List<UsbFileInfo> collectDownloadFiles(
      UsbFileService usbDelegate,
      UsbSyncDelegate syncDelegate
  ) throws Exception {
    List<UsbFileInfo> usbFileInfos = new ArrayList<>();
    Set<DataType> deviceDataTypes = new HashSet<>(
        usbDelegate.listDataTypes(
            unitId,
            pendingUsbId.get().get()
        ));
    // On the composite, getDataTypes also registers each delegate under the types it declares. The
    // union means delegate types the device did not list are still queried.
    deviceDataTypes.addAll(syncDelegate.getDataTypes(unitId));

    // Collected into a set, so the order in which types are later listed is unspecified.
    Set<DataType> acceptedDataTypes = deviceDataTypes.stream()
        .filter((type -> shouldDownloadType(syncDelegate, type)))
        .collect(Collectors.toSet());

    runUsbOperation(UsbError.FILE_ENUMERATION_ERROR,
        () -> collectDataTypeFiles(acceptedDataTypes, usbDelegate, usbFileInfos, syncDelegate));
    return usbFileInfos;
  }

  private boolean shouldDownloadType(UsbSyncDelegate uw, DataType type) {
    return uw.anyHandlerHasType(unitId, type);
  }

  /**
   * Returns null only to fit Callable. The composite returns false when no delegate is registered
   * for a type; that result is ignored here.
   */
  private Object collectDataTypeFiles(
      Set<DataType> acceptedDataTypes,
      UsbFileService delegate,
      List<UsbFileInfo> usbFileInfos,
      UsbSyncDelegate uw
  ) throws Exception {
    for (DataType type : acceptedDataTypes) {
      Collection<UsbFileInfo> dataTypeFiles = delegate.listFiles(
          type,
          unitId,
          pendingUsbId.get().get()
      );
      // A null listing contributes no files and no byte notification.
      if (dataTypeFiles == null) {
        continue;
      }
      usbFileInfos.addAll(dataTypeFiles);
      // For example, files of 300 and 700 bytes give a notification of 1000 for that type. A total
      // of 0 is still sent, unlike on the upload side.
      int totalBytes = dataTypeFiles.stream().mapToInt(UsbFileInfo::getSize).sum();
      uw.notifyBytesAvailable(unitId, type, totalBytes);
    }
    return null;
  }

  /**
   * Unlike downloads, every upload is attempted even after one fails. Each failure adds two
   * throwables: the cause and a per-file FILE_UPLOAD_ERROR naming the part number. All of them end
   * up suppressed under a single exception thrown after the loop.
   */
  private void uploadFiles(
      Map<UpdateFile, Pair<Integer, Pair<File, Runnable>>> uploadFiles,
      UsbFileService usbDelegate,
      UsbSyncDelegate syncDelegate,
      UsbSyncProgress viewer
  ) throws Exception {
    List<Throwable> uploadErrors = new ArrayList<>();
    for (Map.Entry<UpdateFile, Pair<Integer, Pair<File, Runnable>>> pair : uploadFiles.entrySet()) {
      try {
        //upload each file.
        File dataFile = pair.getValue().second.first;
        // Each upload is wrapped as FILE_TRANSFER_FAILED before it is caught here.
        runUsbOperation(UsbError.FILE_TRANSFER_FAILED,
            () -> uploadFile(usbDelegate, pair, dataFile, viewer, syncDelegate));
      } catch (Throwable t) {
        //add exception to error list.
        uploadErrors.add(t);
        uploadErrors.add(new GarminUsbException(String.format("Error uploading file [%s]",
            pair.getKey().getPartNumber()), UsbError.FILE_UPLOAD_ERROR));
      }
    }
    if (!uploadErrors.isEmpty()) {
      GarminUsbException e = new GarminUsbException(
          "Errors occurred during file uploads, individual errors have been suppressed",
          UsbError.FILE_UPLOAD_ERROR);
      //before throwing, add all exceptions to be suppressed by parent exception.
      for (Throwable suppressed : uploadErrors) {
        e.addSuppressed(suppressed);
      }
      throw e;
    }
  }

  /**
   * Returns null only to fit Callable. pair.getValue().first is passed as the compressed size and
   * the local file length as the file size. A false result from the service throws.
   */
  private Object uploadFile(
      UsbFileService usbDeviceDelegate,
      Map.Entry<UpdateFile, Pair<Integer, Pair<File, Runnable>>> pair,
      File dataFile,
      UsbSyncProgress viewer,
      UsbSyncDelegate uw
  ) throws Exception {
    if (!usbDeviceDelegate.uploadFile(
        pair.getKey(),
        pair.getValue().first,
        dataFile.length(),
        dataFile.getAbsolutePath(),
        unitId,
        pendingUsbId.get().get()
    )) {
      throw new IllegalStateException("File transfer did not complete as expected..");
    }
    Object[] formatArgs = {pair.getKey().getPartNumber()};
    // Progress is counted before onUploadComplete, so a file whose completion step fails is still
    // counted in the upload phase.
    viewer.reportProgress(
        PHASE_UPLOAD,
        (int) pair.getValue().second.first.length());
    LOG.debug("Successful File Upload [description=%s]", formatArgs);

    // On the composite, this routes by absolute path to the delegate that supplied the data. A
    // path not recorded there returns false, which throws here.
    if (!uw.onUploadComplete(unitId, pair.getValue().second)) {
      throw new IllegalStateException("File could not be deleted after successful transfer");
    }
    return null;
  }

  /**
   * Each file is read, then persisted if the read produced a name, then deleteFile runs on it.
   * Every step has its own UsbError, and the first failure stops the loop for all remaining files.
   */
  private void downloadFiles(
      List<UsbFileInfo> fileList,
      UsbFileService usbDeviceDelegate,
      UsbSyncDelegate syncDelegate,
      UsbSyncProgress viewer
  ) throws Exception {
    for (UsbFileInfo usbFileInfo : fileList) {
      // Carries the name out of the lambda, because captured locals must be effectively final.
      AtomicReference<String> fileName = new AtomicReference<>(null);
      runUsbOperation(UsbError.FILE_TRANSFER_FAILED,
          () -> fetchFileData(fileName, usbDeviceDelegate, usbFileInfo));
      // A null name skips progress and persistence for this file.
      if (fileName.get() == null) {
        LOG.warn("HSA file transferred over USB was null or empty..");
      } else {
        viewer.reportProgress(PHASE_DOWNLOAD, usbFileInfo.getSize());
        LOG.debug("Successful File Download [description=%s, size=%d]",
            usbFileInfo.getName(), usbFileInfo.getSize());
        runUsbOperation(UsbError.DATA_PERSISTENCE_ERROR,
            () -> persistFileData(fileName, syncDelegate, usbFileInfo));
      }
      // Runs even when the read returned no name, so such a file is still passed to deleteFile on
      // the device.
      runUsbOperation(UsbError.FILE_DELETION_ERROR,
          () -> deleteFile(usbDeviceDelegate, usbFileInfo));
    }
  }

  /**
   * Returns null only to fit Callable. The name read may be null, which downloadFiles checks for.
   */
  private Object fetchFileData(
      AtomicReference<String> fileNameRef,
      UsbFileService usbDeviceDelegate,
      UsbFileInfo usbFileInfo
  ) throws Exception {
    fileNameRef.set(
        usbDeviceDelegate.readName(
            usbFileInfo.getId(),
            usbFileInfo.getSize(),
            unitId,
            pendingUsbId.get().get()
        ));
    return null;
  }

  /**
   * Loads the whole local copy into memory and hands the bytes to the delegates. The result of
   * persistData is ignored. The composite returns false when no delegate is registered for the
   * type.
   */
  private Object persistFileData(
      AtomicReference<String> fileName,
      UsbSyncDelegate syncDelegate,
      UsbFileInfo usbFileInfo
  ) throws Exception {
    File transferedFileData = new File(fileName.get());
    if (!transferedFileData.exists()) {
      throw new IllegalStateException("File created by reading USB device does not exist...");
    }
    // Pre-sized to the file length, cast to int.
    ByteArrayOutputStream fileByteStream = new ByteArrayOutputStream(
        (int) transferedFileData.
            length());
    com.google.common.io.ByteSource inputSource2 = com.google.common.io.Files.asByteSource(transferedFileData);
    inputSource2.copyTo(fileByteStream);
    byte[] dataRead = fileByteStream.toByteArray();
    // A mismatch between size() and the bytes collected aborts before persistData is called.
    if (inputSource2.size() != dataRead.length) {
      throw new IllegalStateException("Read from input stream was not successful.. wrong data "
          + "length");
    }
    syncDelegate.persistData(unitId, usbFileInfo.getDataType(), dataRead);
    return null;
  }

  /**
   * The Boolean result from setFlag is discarded by runUsbOperation.
   */
  private Object deleteFile(UsbFileService usbDeviceDelegate, UsbFileInfo usbFileInfo)
      throws Exception {
    return usbDeviceDelegate.setFlag(usbFileInfo.getId(), true, unitId,
        pendingUsbId.get().get());
  }

  /**
   * Always throws. The transfer error becomes the cause of a SyncException. Processing is still
   * started so that data persisted before the failure is handled. Any processing failure is
   * attached as suppressed before the viewer is failed. runSync then reports the SyncException,
   * wrapped with UsbError.OTHER unless it is already a GarminUsbException.
   */
  private Void handleTransferError(
      Exception usbException,
      UsbSyncProgress viewer,
      UsbSyncDelegate syncDelegate
  ) throws Exception {
    SyncException se = new SyncException("An error occurred during Usb transfer, some new data "
        + "may still be processed and stored, processing exceptions will be suppressed.",
        usbException);
    try {
      // Despite its name, this reports into the PROCESSING phase.
      Consumer<Integer> uploadConsumer =
          (Integer integer) -> reportUploadProgress(viewer, integer);
      syncDelegate.startProcessing(unitId, uploadConsumer);
    } catch (Exception uploadException) {
      se.addSuppressed(uploadException);
    }
    viewer.fail(se, UsbError.FILE_TRANSFER_FAILED);
    throw se;
  }

  private static void reportUploadProgress(UsbSyncProgress vw, Integer processingProgress) {
    vw.reportProgress(UsbSyncSession.PHASE_PROCESSING, processingProgress);
  }

  /**
   * A new composite is built for each sync, so its handler maps start empty every run.
   */
  private UsbSyncDelegate createCompositeHandler(Set<UsbSyncDelegate> syncDelegates) {
    return new CompositeSyncDelegate(syncDelegates, handler);
  }

  /**
   * Returns true only when the map holds an entry for this unit. State pairs are (USB id,
   * connected). A future that has already completed is replaced first, so the new state never
   * lands on a settled future.
   */
  @Override
  public synchronized boolean updateState(ConnectionStateMap connectionStateMap) {
    for (Long id : connectionStateMap.getKeys()) {
      // The null check comes first because id == unitId unboxes the Long.
      if (id != null && id == unitId) {
        kotlin.Pair<Integer, Boolean> data = connectionStateMap.getState(id);
        SettableFuture<Integer> usbIdFuture = pendingUsbId.get();
        if (usbIdFuture == null || usbIdFuture.isDone()) {
          LOG.warn("Assertion, USB id future should never be null or done when registration "
              + "occurs.");
          usbIdFuture = SettableFuture.create();
          pendingUsbId.set(usbIdFuture);
        }
        // A null state or a null second fails the future. When second is true, the future completes
        // with first. When second is false, the future stays pending until canTransferWithMode
        // supplies an id.
        if (data == null || data.getSecond() == null) {
          String reason = "Connection listener registered with null connection state.";
          usbIdFuture.setException(new IllegalStateException(reason));
        } else if (data.getSecond()) {
          if (data.getFirst() == null) {
            usbIdFuture.setException(
                new IllegalStateException("Connected USB device reported null USB id."));
          } else {
            usbIdFuture.set(data.getFirst());
          }
        } else {
          LOG.info("USB Device is Disconnected on Registration. Waiting for reconnection.");
        }
        return true;
      }
    }
    return false;
  }

  /**
   * Handles a disconnection for this unit. A pending future is failed so blocked calls throw. A
   * fresh pending future is then installed in every case, so later device calls wait until
   * canTransferWithMode supplies the new id.
   */
  @Override
  public synchronized boolean canTransfer(long mDeviceId, int usbId) {
    if (unitId != mDeviceId) {
      return true;
    }
    SettableFuture<Integer> usbIdFuture = pendingUsbId.get();
    if (usbIdFuture == null) {
      LOG.warn("Assertion, USB id future should never be null.");
    } else if (!usbIdFuture.isDone()) {
      usbIdFuture.setException(
          new IllegalStateException("Usb Device Disconnected Without Previous USB Id."));
    }
    usbIdFuture = SettableFuture.create();
    pendingUsbId.set(usbIdFuture);
    return true;
  }

  /**
   * Handles a reconnection for this unit; expiredUsbId is not read. For example, after canTransfer
   * has installed a pending future, canTransferWithMode(unit, 3, 7) completes it with 7 and
   * unblocks waiting reads. A future that has already completed is replaced first, so the new id
   * always takes effect.
   */
  @Override
  public synchronized boolean canTransferWithMode(long mDeviceId, int expiredUsbId, int usbId) {
    if (unitId != mDeviceId) {
      return true;
    }
    SettableFuture<Integer> usbIdFuture = pendingUsbId.get();
    if (usbIdFuture == null) {
      LOG.warn("Assertion, USB id future should never be null.");
      usbIdFuture = SettableFuture.create();
      pendingUsbId.set(usbIdFuture);
    } else if (usbIdFuture.isDone()) {
      LOG.warn("Usb device reconnected, but previous connection was not cleared first.");
      usbIdFuture = SettableFuture.create();
      pendingUsbId.set(usbIdFuture);
    }
    usbIdFuture.set(usbId);
    return true;
  }

  /**
   * handlersByDefinition maps each DataType or UpdateFile to the delegates that claimed it.
   * anyHandlerHasType, getDataTypes and acceptUpdateFile fill it; persistData,
   * notifyBytesAvailable and getUpdateData read it. handlersByPath links an uploaded file's path
   * to the delegate that supplied it.
   */
  public static class CompositeSyncDelegate extends UsbSyncDelegate {

    private final Set<UsbSyncDelegate> handlers;
    private final Map<Identifiable, Set<UsbSyncDelegate>> handlersByDefinition = new HashMap<>();
    private final Map<String, UsbSyncDelegate> handlersByPath = new HashMap<>();

    public CompositeSyncDelegate(Set<UsbSyncDelegate> handlerSet, Handler handler) {
      // The supplier passed to the superclass gathers each delegate's sync listener into one set.
      super(handler, () -> collectHandlerTypes(handlerSet));
      handlers = handlerSet;
    }

    private static Set collectHandlerTypes(Set<UsbSyncDelegate> handlersSet) {
      return handlersSet.stream().map(UsbSyncDelegate::getSyncListener).collect(Collectors.toSet());
    }

    /**
     * Progress is reported per delegate through startProcessing instead.
     */
    @Override
    public void onProgressUpdate(long deviceId, long progress) {
      //intentionally empty.
    }

    /**
     * The superclass result is discarded. The return is true only when at least one delegate has
     * the type, and those delegates are registered for it.
     */
    @Override
    public boolean anyHandlerHasType(long deviceId, DataType type) {
      //for composite, we need to check handler models specifically
      super.anyHandlerHasType(deviceId, type);
      return registerHandlers(
          type,
          new HashSet<>(
              handlers.stream()
                  .filter((uw -> handlerHasType(deviceId, type, uw)))
                  .collect(Collectors.toSet())
          )
      );
    }

    /**
     * allMatch short-circuits: delegates after the first false are never initialized. An empty set
     * returns true. Iteration follows insertion order.
     */
    @Override
    public boolean initializeSync(long deviceId) {
      //if any are not ready, not ready overall.
      return handlers.stream().allMatch((uw -> initializeHandler(deviceId, uw)));
    }

    private static boolean initializeHandler(long deviceId, UsbSyncDelegate uw) {
      return uw.initializeSync(deviceId);
    }

    /**
     * Only delegates registered for the type receive data. After one returns false, the rest are
     * skipped. An unregistered type returns false.
     */
    @Override
    public boolean persistData(long deviceId, DataType type, byte[] data) {
      Set<UsbSyncDelegate> delegates = handlersByDefinition.get(type);
      if (delegates == null) {
        return false;
      }
      return delegates.stream().allMatch((uw -> handlerAcceptsData(deviceId, type, data, uw)));
    }

    /**
     * Same routing as persistData: the notice goes only to delegates registered for the model, and
     * stops at the first false.
     */
    @Override
    public boolean notifyBytesAvailable(long deviceId, Identifiable model, int size) {
      Set<UsbSyncDelegate> delegates = handlersByDefinition.get(model);
      if (delegates == null) {
        return false;
      }
      return delegates.stream().allMatch((uw -> notifyHandler(deviceId, model, size, uw)));
    }

    private static boolean handlerHasType(long deviceId, DataType type, UsbSyncDelegate uw) {
      return uw.anyHandlerHasType(deviceId, type);
    }

    /**
     * Union of every delegate's types. Each delegate is registered under each type it returns as a
     * side effect.
     */
    @Override
    @androidx.annotation.NonNull
    public Set<DataType> getDataTypes(long deviceId) {
      return handlers.stream()
          .flatMap((uw -> syncDelegateStream(deviceId, uw)))
          .collect(Collectors.toSet());
    }

    private Stream<DataType> syncDelegateStream(long deviceId, UsbSyncDelegate uw) {
      Set<DataType> dataTypes = uw.getDataTypes(deviceId);
      dataTypes.forEach((type -> {
        // Copied into a HashSet because registerHandlers may store the set and later add to it.
        registerHandlers(type, new HashSet<>(SetFactory.singletonSet(uw)));
      }));
      return dataTypes.stream();
    }

    /**
     * Delegates start one after another, each with its own progress slot. The first false stops
     * the loop, and the delegates after it are not started.
     */
    @Override
    public boolean startProcessing(long deviceId, Consumer<Integer> overallProgress) throws Exception {
      // For example, 3 delegates give a total of 300.
      int total = handlers.size() * 100; //all delegates report on 100% progress.
      List<UsbSyncDelegate> handlersList = new ArrayList<>(handlers);
      List<AtomicInteger> progressList = new ArrayList<>();
      for (int index = 0; index < handlersList.size(); index++) {
        progressList.add(new AtomicInteger(0));
      }

      for (int index = 0; index < handlersList.size(); index++) {
        UsbSyncDelegate delegate = handlersList.get(index);
        AtomicInteger progress = progressList.get(index);
        Consumer<Integer> progressUpdateConsumer =
            (integer) -> updateOverallProgress(progress, progressList, total, overallProgress, integer);
        boolean result = delegate.startProcessing(deviceId, progressUpdateConsumer);
        if (!result) {
          return false;
        }
      }
      return true;
    }

    /**
     * Each delegate's slot is overwritten, not added to, so repeated reports from one delegate
     * don't accumulate. For example, 3 delegates at 100, 50 and 0 sum to 150; 150/300×100 gives
     * 50. Two delegates at 33 and 0 give 16.5, which Math.round turns into 17.
     */
    private static void updateOverallProgress(
        AtomicInteger progress,
        List<AtomicInteger> progressList,
        int total,
        Consumer<Integer> overallProgress,
        Integer integer
    ) {
      progress.set(integer);
      int currentProgress = progressList.stream().mapToInt(AtomicInteger::get).sum();
      int progressPct = Math.round(((float) currentProgress / total) * 100);
      overallProgress.accept(progressPct);
    }

    private static boolean handlerAcceptsData(
        long deviceId,
        DataType type,
        byte[] data,
        UsbSyncDelegate uw
    ) {
      return uw.persistData(deviceId, type, data);
    }

    private static boolean notifyHandler(
        long deviceId,
        Identifiable model,
        int size,
        UsbSyncDelegate uw
    ) {
      return uw.notifyBytesAvailable(deviceId, model, size);
    }

    /**
     * Returns true when any delegate accepts the file, and registers all delegates that accept it.
     */
    @Override
    public boolean acceptUpdateFile(long deviceId, UpdateFile updateFile) {
      return registerHandlers(updateFile,
          new HashSet<>(
              handlers.stream()
                  .filter((uw -> handlerAcceptsUpdate(deviceId, updateFile, uw)))
                  .collect(Collectors.toSet())
          )
      );
    }

    private static boolean handlerAcceptsUpdate(long deviceId, UpdateFile updateFile, UsbSyncDelegate uw) {
      return uw.acceptUpdateFile(deviceId, updateFile);
    }

    /**
     * Null when no delegate is registered for the file, or when none returns data. Delegates are
     * tried in HashSet order.
     */
    @Override
    @androidx.annotation.Nullable
    public Pair<Integer, Pair<File, Runnable>> getUpdateData(
        long deviceId,
        UpdateFile updateFile
    ) {
      Set<UsbSyncDelegate> delegates = handlersByDefinition.get(updateFile);
      if (delegates == null) {
        return null;
      }
      for (UsbSyncDelegate uw : delegates) {
        Pair<Integer, Pair<File, Runnable>> result = uw.getUpdateData(deviceId, updateFile);
        if (result != null) {
          // The first non-null result wins. Its path is recorded so onUploadComplete routes completion
          // to the same handler.
          handlersByPath.put(result.second.first.getAbsolutePath(), uw);
          return result;
        }
      }
      return null;
    }

    /**
     * The path mapping is removed, so each recorded path routes completion only once. A second
     * call returns false.
     */
    @Override
    public boolean onUploadComplete(long deviceId, Pair<File, Runnable> updateFile) {
      UsbSyncDelegate delegate = handlersByPath.remove(updateFile.first.getAbsolutePath());
      if (delegate != null) {
        return delegate.onUploadComplete(deviceId, updateFile);
      }
      return false;
    }

    /**
     * An empty set returns false and registers nothing. A key mapped to null is treated like a
     * missing key. Otherwise the sets merge: a type first stored as {A} by getDataTypes becomes
     * {A, B} when anyHandlerHasType finds both. The first set stored is the caller's instance, and
     * later merges add into it.
     */
    private boolean registerHandlers(Identifiable type, Set<UsbSyncDelegate> acceptingHandlers) {
      if (acceptingHandlers.isEmpty()) {
        return false;
      } else if (handlersByDefinition.containsKey(type)) {
        Set<UsbSyncDelegate> delegates = handlersByDefinition.get(type);
        if (delegates == null) {
          handlersByDefinition.put(type, acceptingHandlers);
        } else {
          delegates.addAll(acceptingHandlers);
        }
        return true;
      } else {
        handlersByDefinition.put(type, acceptingHandlers);
        return true;
      }
    }

  }

  /**
   * The callable's result is discarded. Every Throwable, even a GarminUsbException, is wrapped
   * anew with the given error, so the outermost call decides the reported reason.
   */
  public static void runUsbOperation(
      UsbError usbError,
      Callable<?> usbOperation
  ) throws Exception {
    try {
      usbOperation.call();
    } catch (Throwable t) {
      GarminUsbException exception = new GarminUsbException(t, usbError);
      throw exception;
    }
  }

  /**
   * unitId decides which connection callbacks this session reacts to.
   */
  public UsbSyncSession(
      long unitId,
      UsbFileService usbDeviceDelegate,
      DeviceProvider deviceProvider,
      InitArgs initArgs,
      Handler handler
  ) {
    this.unitId = unitId;
    this.usbDelegate = usbDeviceDelegate;
    this.deviceProvider = deviceProvider;
    this.initTimeout = initArgs.getAppId();
    this.dataDirectory = initArgs.getFilesDir();
    this.handler = handler;
  }

  /**
   * list, read, upload and setFlag calls go through retryUntilResponsive. Enable, cancel, status,
   * error, enqueue and dequeue calls are forwarded directly.
   */
  public static class RetryingUsbDelegate implements UsbFileService {

    private final UsbFileService delegate;
    /**
     * Up to three attempts, with a 200 ms sleep after each null result.
     */
    private static final int numIterations = 3;
    private static final long waitTime = 200L;

    @Override
    public void setEnabled(long mDeviceId, boolean enable) {
      delegate.setEnabled(mDeviceId, enable);
    }

    @Override
    public void cancel(long mDeviceId) {
      delegate.cancel(mDeviceId);
    }

    @Override
    public void close2(long mDeviceId) {
    }

    private List callListUpdates(long mDeviceId, int usbId) throws Exception {
      return delegate.listUpdates(mDeviceId, usbId);
    }

    private String callReadName(int updateId, int length, long mDeviceId, int usbId) throws Exception {
      return delegate.readName(updateId, length, mDeviceId, usbId);
    }

    private InputStream callOpenStream(int updateId, int length, long mDeviceId, int usbId) throws Exception {
      return delegate.openStream(updateId, length, mDeviceId, usbId);
    }

    @androidx.annotation.NonNull
    @Override
    public List<UpdateFile> listUpdates(long mDeviceId, int usbId) {
      // A null listing counts as unresponsive and is retried.
      return retryUntilResponsive(() -> callListUpdates(mDeviceId, usbId), "Get Update Definitions");
    }

    @Override
    public void reportError(long mDeviceId, Throwable e, UsbError reason) {
      delegate.reportError(mDeviceId, e, reason);
    }

    @Override
    public void setStatus(long mDeviceId, Integer status) {
      delegate.setStatus(mDeviceId, status);
    }

    private List callListDataTypes(long mDeviceId, int usbId) throws Exception {
      return delegate.listDataTypes(mDeviceId, usbId);
    }

    private List callListFiles(DataType type, long mDeviceId, int usbId) throws Exception {
      return delegate.listFiles(type, mDeviceId, usbId);
    }

    @androidx.annotation.NonNull
    @Override
    public List<DataType> listDataTypes(long mDeviceId, int usbId) {
      return retryUntilResponsive(() -> callListDataTypes(mDeviceId, usbId), "Get Mass Storage Definitions");
    }

    @androidx.annotation.Nullable
    @Override
    public List<UsbFileInfo> listFiles(
        @androidx.annotation.NonNull DataType type,
        long mDeviceId,
        int usbId
    ) {
      // canReturnNull is true, so a null listing is returned at once without retry; the same holds
      // for readName and openStream.
      return retryUntilResponsive(() -> callListFiles(type, mDeviceId, usbId),
          "Enumerate", true);
    }

    @androidx.annotation.Nullable
    @Override
    public String readName(int objHandle, int compressedSize, long mDeviceId, int usbId) {
      return retryUntilResponsive(() -> callReadName(objHandle, compressedSize, mDeviceId, usbId),
          "Download File", true);
    }

    @androidx.annotation.Nullable
    @Override
    public InputStream openStream(int objHandle, int compressedSize, long mDeviceId, int usbId) {
      return retryUntilResponsive(() -> callOpenStream(objHandle, compressedSize, mDeviceId, usbId),
          "Download File", true);
    }

    private Boolean callUploadFile(
        UpdateFile partNumber,
        int compressedSize,
        long fileSize,
        String path,
        long mDeviceId,
        int usbId
    ) throws Exception {
      return delegate.uploadFile(partNumber, compressedSize, fileSize, path, mDeviceId, usbId);
    }

    private Boolean callUploadStream(
        UpdateFile partNumber,
        int compressedSize,
        long fileSize,
        InputStream inputStream,
        long mDeviceId,
        int usbId
    ) throws Exception {
      return delegate.uploadStream(partNumber, compressedSize, fileSize, inputStream, mDeviceId,
          usbId);
    }

    @Override
    public boolean uploadFile(
        @androidx.annotation.NonNull UpdateFile partNumber,
        int compressedSize,
        long fileSize,
        @androidx.annotation.NonNull String path,
        long mDeviceId,
        int usbId
    ) throws IOException {
      // Retries only on a null Boolean; false is returned as-is. Failures surface as
      // RuntimeException, not IOException.
      return retryUntilResponsive(
          () -> callUploadFile(partNumber, compressedSize, fileSize, path, mDeviceId, usbId),
          "Push File");
    }

    @Override
    public boolean uploadStream(
        @org.jetbrains.annotations.NotNull UpdateFile partNumber,
        int compressedSize,
        long fileSize,
        @org.jetbrains.annotations.NotNull InputStream inputStream,
        long mDeviceId,
        int usbId
    ) {
      return retryUntilResponsive(
          () -> callUploadStream(partNumber, compressedSize, fileSize, inputStream, mDeviceId, usbId),
          "Push File");
    }

    /**
     * Trace: a non-null result, or any result when canReturnNull is set, returns at once. A null
     * result sleeps 200 ms and counts one attempt. Three nulls, about 600 ms of sleeping, end in a
     * RuntimeException wrapping a TimeoutException that names the operation.
     */
    private <T> T retryUntilResponsive(Callable<T> c, String operation, boolean canReturnNull) {
      int iterations = 0;
      while (iterations < numIterations) {
        try {
          T result = c.call();
          if (result != null || canReturnNull) {
            return result;
          } else {
            Thread.sleep(waitTime);
          }
          iterations++;
        } catch (Exception e) {
          // Exceptions are never retried; the first one is wrapped and thrown. An interrupt during
          // the sleep also ends here.
          throw new RuntimeException("Wrapper for UsbDelegate Exception, See Reason", e);
        }
      }
      throw new RuntimeException("Wrapper for UsbDelegate Exception, See Reason",
          new TimeoutException(
              String.format("Usb Sync Operation [%s] Timed Out, Delegate is Unresponsive", operation)));
    }

    private <T> T retryUntilResponsive(Callable<T> c, String operation) {
      return retryUntilResponsive(c, operation, false);
    }

    /**
     * Always passes true to the wrapped service.
     */
    private Boolean callSetFlag(int updateId, long mDeviceId, int usbId) throws Exception {
      return delegate.setFlag(updateId, true, mDeviceId, usbId);
    }

    @Override
    public boolean setFlag(int objHandle, boolean flag, long mDeviceId, int usbId) {
      // The flag argument is not read; callSetFlag always sends true.
      return retryUntilResponsive(() -> callSetFlag(objHandle, mDeviceId, usbId), "Finalize File");
    }

    @Override
    public boolean dequeue(@androidx.annotation.NonNull ConnectionHandler handler) {
      return delegate.dequeue(handler);
    }

    @Override
    public boolean enqueue(@androidx.annotation.NonNull ConnectionHandler handler) {
      return delegate.enqueue(handler);
    }

    public RetryingUsbDelegate(UsbFileService delegate) {
      this.delegate = delegate;
    }
  }
}
