/*
 * Runs one full device sync as an ordered chain of operations: optional transfer-handler
 * operations, then time sync, file upload and download, then more optional ones. A sync starts in
 * onStepUpdateWithDetail, which resets the shared operation index and starts the first operation.
 * Each operation then reports back through onObservableUpdate, and an action matching its
 * description moves the index on to the next one. Shared state is the operation index under
 * operationIndexLock, and the started flag plus last-activity time under progressLock. A
 * worker-thread handler runs the inactivity timer, the remote log upload and disconnect cleanup.
 * completeSync collects results and broadcasts the finish once per started sync.
 */
package com.garmin.android.lib.connectdevicesync;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.garmin.android.lib.connectdevicesync.SyncCodes.ProgressVisibility;
import com.garmin.device.datatypes.DeviceProfile;
import com.garmin.health.BroadcastSender;
import com.garmin.health.ConnectionEvent;
import com.garmin.health.ConnectionFailureEvent;
import com.garmin.health.ConnectionEventCallback;
import com.garmin.health.DeviceLogBuffer;
import com.garmin.health.DisconnectionEvent;
import com.garmin.health.GdiClient;
import com.garmin.health.SyncLifecycleDevice;
import com.garmin.health.SessionMilestone;
import com.garmin.health.SyncInitializer;
import com.garmin.health.SyncLog;
import com.garmin.health.SyncReportUploader;
import com.garmin.health.TransferHandler;
import com.garmin.health.UploadException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;

/**
 * Also listens for device disconnects, so that a sync in progress is failed and the strategy is
 * shut down.
 */
class FullSyncStrategy extends DeviceSyncStrategy implements ConnectionEventCallback {
	// Private members
	private static final long INACTIVITY_TIMEOUT_MS = 60000;
	/**
	 * Sentinel meaning the chain has run past its last operation; getCurrentOperation sets it and
	 * then returns null until a new sync resets the index to 0.
	 */
	private static final int NO_OPERATION_INDEX = Integer.MAX_VALUE;

	/**
	 * Registered in initialize and matched in onBroadcastReceived, which hands such intents to the
	 * file upload operation.
	 */
	private final String[] FILE_READY_ACTIONS = new String[] {"com.garmin.android.lib.connectdevicesync.ACTION_FILE_READY"};
	private final String[] EMPTY_STRINGS = new String[0];
	/**
	 * Unmodifiable list fixed at construction; its order is the execution order, and
	 * currentOperationIndex indexes into it.
	 */
	private final List<AbstractDeviceSync> operations;
	private final SyncReportUploader syncNotifier;
	/**
	 * Upload and download are kept in their own fields as well, so their results, progress and
	 * error codes can be read directly, although both are also in operations.
	 */
	private final FileUploadSync fileSyncOperation;
	private final DownloadOperation connectIqOperation;

	/**
	 * Guards currentOperationIndex, which is advanced from observer callbacks and reset when a
	 * sync starts.
	 */
	private final Object operationIndexLock = new byte[0];
	private int currentOperationIndex;
	/**
	 * Guards syncStarted and lastActivityTime, which the inactivity timer, completeSync and
	 * observer callbacks all touch.
	 */
	private final byte[] progressLock = new byte[0];
	private long lastActivityTime = 0;
	private final HandlerThread workerThread = new HandlerThread("FullSyncStrategy_HandlerThread");
	/**
	 * Bound to workerThread's looper; assigned only at the end of the constructor.
	 */
	private Handler handler;

	/**
	 * True from sync start until completeSync, and it makes completeSync report each sync once.
	 */
	private boolean syncStarted = false;

	public FullSyncStrategy(SyncStrategyFactory.SyncStrategyType type,
			@NonNull DeviceProfile deviceProfile,
			@NonNull Context context,
			@NonNull SyncLifecycleDevice gdiProxy) {
		super(type, deviceProfile, context, gdiProxy);

		syncNotifier = new SyncReportUploader(context);

		final DeviceTimeSync timeSyncOperation = new DeviceTimeSync(context, gdiProxy);
		fileSyncOperation = new FileUploadSync(context, gdiProxy, gdiProxy);
		connectIqOperation = new DownloadOperation(context, gdiProxy, gdiProxy);

		final List<AbstractDeviceSync> baseSyncOperations = new ArrayList<>();
		baseSyncOperations.add(timeSyncOperation);
		baseSyncOperations.add(fileSyncOperation);
		baseSyncOperations.add(connectIqOperation);

		// With no transfer handler this yields just the three base operations, in the order time
		// sync, upload, download.
		operations = buildOperationList(baseSyncOperations, context, gdiProxy);

		initialize();

		workerThread.start();
		handler = new Handler(workerThread.getLooper());

	}

	private void initialize() {
		logger.trace("initialize: begin");

		for (final AbstractDeviceSync syncOperation : operations) {
			// Each operation reports its steps and progress to onObservableUpdate through this
			// observer link.
			syncOperation.addObserver(this);
		}

		registerReceivers(FILE_READY_ACTIONS);

		// Receives disconnects for any device; onMessage filters them by MAC address.
		GdiClient.getInstance(getContext()).getDeviceManager().addListener(this);

		logger.trace("initialize: end");
	}

	private List<AbstractDeviceSync> buildOperationList(
			final List<AbstractDeviceSync> baseSyncOperations, @NonNull final Context context, @NonNull final SyncLifecycleDevice gdiProxy) {
		final TransferHandler callback = SyncInitializer.getTransferHandler();

		List<AbstractDeviceSync> front = null;
		List<AbstractDeviceSync> back = null;

		if (callback != null) {
			front = callback.getPairedDevices(context, gdiProxy);
			back = callback.getDevices(context, gdiProxy);
		}

		final List<AbstractDeviceSync> operations = new ArrayList<>();
		if (front != null) {
			operations.addAll(front);
		}
		operations.addAll(baseSyncOperations);
		if (back != null) {
			operations.addAll(back);
		}

		// Order is the handler's paired-device operations, then the base list, then the handler's
		// other operations; null lists are skipped.
		return Collections.unmodifiableList(operations);
	}

	/**
	 * Used when the index ran past the end while some operation is not marked executed. The
	 * current result is finished and broadcast, then after a 500 ms pause a new sync starts with
	 * bitmask -1 and progress shown only when files are found.
	 */
	private void restartSync() {
		completeSync();

		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			logger.error(e.getMessage(), e);
		}

		logger.info("Restarting Sync...");
		try {
			// Errors from starting the new sync are logged and not rethrown.
			onStepUpdate(-1, ProgressVisibility.SHOW_PROGRESS_ONLY_WHEN_FILES_FOUND, "5009_Restart");
		} catch (final Exception e) {
			logger.error(e.getMessage());
		}
	}

	/**
	 * Routes an operation's own action. An action equal to the current operation's name makes that
	 * operation run, and one equal to its description means it finished, so the chain moves on.
	 * Actions matching neither are ignored, as is every action once the index is past the end.
	 */
	private void dispatchOperationAction(final String actionName) {
		if (TextUtils.isEmpty(actionName)) {
			return;
		}

		final AbstractDeviceSync currentOperation = getCurrentOperation();
		if (currentOperation == null) {
			return;
		}

		if (actionName.equals(currentOperation.getName())) {
			// A failed step or a stopped strategy ends the whole sync as a failure instead of
			// continuing.
			if (currentOperation.isFailed() || isStopped()) {
				abortSync();
			} else {
				currentOperation.execute();
			}
		} else if (actionName.equals(currentOperation.getDescription())) {
			if (currentOperation.isFailed() || isStopped()) {
				abortSync();
			} else {
				AbstractDeviceSync nextOperation = null;
				// The advance and the lookup happen under one lock, so both see the same index.
				synchronized (operationIndexLock) {
					++currentOperationIndex;
					nextOperation = getCurrentOperation();
				}

				if (nextOperation != null) {
					if(nextOperation.getName() != null) {
						nextOperation.finish();
					} else {
						nextOperation.execute();
					}
				} else if (allOperationsCompleted()) {
					completeSync();
					if (isSyncSuccessful()) {
						getGdiProxy().finishWithStatus(getRemoteDeviceMacAddress(), SessionMilestone.FINISHED_WITH_SUCCESS);
					} else {
						getGdiProxy().finishWithStatus(getRemoteDeviceMacAddress(), SessionMilestone.FINISHED_WITH_FAILURE);
					}
				} else {
					restartSync();
				}
			}
		}
	}

		/**
		 * Cancels every operation not yet executed, finishes the sync result and reports failure
		 * to the device, whatever the earlier operations achieved.
		 */
		private void abortSync() {
			for (final AbstractDeviceSync syncOperation : operations) {
				if (!syncOperation.isExecuted()) {
					syncOperation.cancel();
				}
			}

			completeSync();

			getGdiProxy().finishWithStatus(getRemoteDeviceMacAddress(), SessionMilestone.FINISHED_WITH_FAILURE);
		}

	/**
	 * This will create the logs and broadcast the sync result.
	 */
	private void completeSync() {

		Bundle syncResult = null;

		synchronized (progressLock) {
			// Clears the inactivity timer and any other pending handler work first; logSyncResult
			// below may post the log upload, and that post survives only because it comes after
			// this clear.
			handler.removeCallbacksAndMessages(null);

			// Only a started sync produces a result, so repeated calls from abort, disconnect or
			// restart broadcast once.
			if(syncStarted) {

				setSyncFinishTime(System.currentTimeMillis());

				syncResult = collectOperationResults();

				logSyncResult(syncResult);

				reportSyncAnalytics(syncResult);

				// Added after logging, so the upload response code is in the broadcast but not in
				// the logged text.
				syncResult.putInt("com.garmin.android.lib.connectdevicesync.extra.EXTRA_SPECIAL_CASE_RESPONSE_ERROR_CODE", fileSyncOperation.getResponseCode());

				syncStarted = false;
				lastActivityTime = 0;
			}
		}

		// The finish broadcast is sent outside progressLock.
		if (syncResult != null) {
			broadcastSyncFinished(syncResult);
			logger.info("***** SYNC FINISHED!!! *****");
		}
	}

	/**
	 * Collects the results of all operations into one bundle.
	 */
	private Bundle collectOperationResults() {
		// Each operation writes its own keys into the one shared bundle in list order; a later
		// operation writing the same key replaces the earlier value.
		final Bundle bundle = new Bundle();
		for (final AbstractDeviceSync operation : operations) {
			operation.setArguments(bundle);
		}
		return bundle;
	}

	/**
	 * Returns the operation at the shared index, or null when none is current. Running past the
	 * end switches the index to the sentinel; with 3 operations, index 3 becomes
	 * NO_OPERATION_INDEX and stays so until onStepUpdateWithDetail resets it to 0.
	 */
	@Nullable
	private AbstractDeviceSync getCurrentOperation() {
		synchronized (operationIndexLock) {
			if (currentOperationIndex == NO_OPERATION_INDEX) {
				return null;
			} else if (currentOperationIndex < operations.size()) {
				return operations.get(currentOperationIndex);
			} else {
				currentOperationIndex = NO_OPERATION_INDEX;
				return null;
			}
		}
	}

	@Override
	public void setProgressVisibility(ProgressVisibility progressVisibility) {
		super.setProgressVisibility(progressVisibility);
		// The download operation keeps its own copy of the visibility.
		connectIqOperation.setProgressVisibility(progressVisibility);
	}

	/**
	 * True only if every operation has a state or was cancelled, and was successful or had nothing
	 * to do; one pending operation makes the whole sync unsuccessful.
	 */
	private boolean isSyncSuccessful() {
		boolean b = true;
		for (AbstractDeviceSync operation : operations) {
			b &= isOperationDone(operation);
		}
		return b;
	}

	/**
	 * Decides between finishing and restarting once the index passes the end.
	 */
	private boolean allOperationsCompleted() {
		boolean b = true;
		for (AbstractDeviceSync operation : operations) {
			b &= operation.isExecuted();
		}
		return b;
	}

	/**
	 * An operation that neither has a state nor was cancelled counts as not done.
	 */
	private boolean isOperationDone(final AbstractDeviceSync operation) {
		if (operation.hasState() || operation.isCancelled()) {
			if (operation.isSuccessful() || operation.isNothingToDo()) {
				return true;
			}
			operation.isFailed();
		}
		return false;
	}

	@Override
	public void onEvent(@NonNull ConnectionEvent event) {

	}

	@Override
	public void onDetails(@NonNull ConnectionFailureEvent event) {

	}

	/**
	 * Disconnects of other devices are ignored. During a sync, cleanup runs on the worker thread:
	 * operations learn of the disconnect before completeSync gathers their results, and shutdown
	 * is posted last. With no sync running, the strategy shuts down at once on the caller's
	 * thread.
	 */
	@Override
	public void onMessage(@NonNull DisconnectionEvent event) {

		// Ensure that the disconnect event is for this sync.
		if (!getRemoteDeviceMacAddress().equals(event.getDeviceProfile().getMacAddress())) {
			return;
		}

		if (isSyncing()) {
			logger.warn("Device disconnected while sync in progress. Fail sync and then cleanup");

			handler.post(new Runnable() {
				@Override
				public void run() {
					for (AbstractDeviceSync op: operations) {
						op.handleRemoteDisconnect();
					}

					completeSync();
					// Posted after any report upload queued by completeSync, so that upload runs first.
					handler.post(new Runnable() {
						@Override
						public void run() {
							shutdown();
						}
					});
				}
			});
		} else {
			logger.debug("Device disconnected while sync isn't running. Cleanup strategy");
			shutdown();
		}
	}

	/**
	 * Reports the download operation's bitmask, falling back to the base class only if that field
	 * is null.
	 */
	@Override
	public long getDownloadBitmask() {
		DownloadOperation connectIq = this.connectIqOperation;
		if (connectIq == null) {
			return super.getDownloadBitmask();
		}
		return connectIq.getDownloadBitMask();
	}

	@Override
	public void onStepUpdate(long downloadBitMask, ProgressVisibility visibility, String trigger) {
		// The "Normal" detail is later replaced by the data callback's device name when the
		// download operation is configured.
		onStepUpdateWithDetail(downloadBitMask, visibility, trigger, "Normal");
	}

	/**
	 * Starts a sync: marks it started, broadcasts the start, arms the inactivity timer, configures
	 * every operation with the current device profile and runs the first one. Every operation is
	 * configured and the index reset to 0 before any operation runs.
	 */
	@Override
	public void onStepUpdateWithDetail(long downloadBitMask, ProgressVisibility progressVisibility, String requestOrigin, String swUpdatePrecheckResult) {
		logger.info("***** SYNC STARTED!!! *****");
		logger.info("ProgressVisibility=" + progressVisibility + ", supplied downloadBitMask=" + downloadBitMask);

		setProgressVisibility(progressVisibility);
		setStatusText(requestOrigin);
		// -1 marks the finish time as unset until completeSync records the real time.
		setSyncFinishTime(-1);

		synchronized (progressLock) {
			syncStarted = true;
			lastActivityTime = System.currentTimeMillis();
		}

		broadcastSyncStarted();

		// Abort the sync when no activity was seen within the timeout
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				synchronized (progressLock) {
					// Sync already finished, so the timer stops without rescheduling.
					if (!syncStarted) {
						return;
					}

					if (lastActivityTime > 0 && (lastActivityTime + INACTIVITY_TIMEOUT_MS > System.currentTimeMillis())) {
						handler.postDelayed(this, INACTIVITY_TIMEOUT_MS);

						return;
					}}
				if (isSyncing()) {
					logger.error("Sync has been inactive for over 60 seconds. Clearing stuck sync.");
					abortSync();
				}
			}
		}, INACTIVITY_TIMEOUT_MS);


		syncNotifier.resetLogHeader();

		synchronized (operationIndexLock) {
			currentOperationIndex = 0;
		}

		for (final AbstractDeviceSync operation : operations) {
			if (operation instanceof DownloadOperation) {
				// The data callback's device name replaces the "Normal" pre-check value; any other
				// value passes through unchanged. Because the parameter itself is reassigned, a
				// later DownloadOperation in the list gets the replaced value.
				String defaultSwUpdateMode = SyncInitializer.getDataCallback().getDeviceName();

				if (TextUtils.equals(swUpdatePrecheckResult, "Normal")) {
					swUpdatePrecheckResult = defaultSwUpdateMode;
				}

				((DownloadOperation)operation).configure(getDeviceProfile(), downloadBitMask, swUpdatePrecheckResult);
			} else {
				operation.setDeviceProfile(getDeviceProfile());
			}
		}

		// Starts the chain; later steps are driven by dispatchOperationAction as operations report
		// back.
		final AbstractDeviceSync currentOperation = getCurrentOperation();
		if (currentOperation != null) {
			if(currentOperation.getName() != null) {
				currentOperation.finish();
			} else {
				currentOperation.execute();
			}
		}
	}

	@Override
	public void onBroadcastReceived(Intent intent) {
		// Only file-ready broadcasts are acted on; others are ignored.
		if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
			if ("com.garmin.android.lib.connectdevicesync.ACTION_FILE_READY".equals(intent.getAction())) {
				fileSyncOperation.handleIntent(intent);
			}
		}
	}

	/**
	 * Broadcasts the combined 0 to 100 progress with device identity and visibility. The
	 * software-update flag is added only when true, so it is absent otherwise. Whether the
	 * broadcast is unrestricted depends on DeviceSyncManager's global-sync setting.
	 */
	private void sendTransferProgress(boolean swUpdate) {
		Bundle extras = new Bundle();
		extras.putLong("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_ID", getRemoteDeviceId());
		extras.putString("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_MAC_ADDRESS", getRemoteDeviceMacAddress());
		extras.putString("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_FULL_NAME", getRemoteDeviceName());
		extras.putFloat("com.garmin.android.lib.connectdevicesync.EXTRA_TOTAL_PROGRESS_BY_FILE_SIZE", calculateTotalProgress());
		extras.putString("com.garmin.android.lib.connectdevicesync.EXTRA_PROGRESS_VISIBILITY", getProgressVisibility().name());
		if(swUpdate){
			extras.putBoolean("com.garmin.android.lib.connectdevicesync.EXTRA_PROCESSING_SOFTWARE_UPDATE",swUpdate);
		}
		if(DeviceSyncManager.getInstance().isAllowGlobalSync()){
			BroadcastSender.sendGlobalUnrestricted("com.garmin.android.lib.connectdevicesync.ACTION_DEVICE_SYNC_TRANSFER_PROGRESS", extras, getSyncId(), getContext());
		} else {
			BroadcastSender.sendGlobalWithExtras("com.garmin.android.lib.connectdevicesync.ACTION_DEVICE_SYNC_TRANSFER_PROGRESS", extras, getSyncId(), getContext());
		}
	}

	/**
	 * Every Intent update from an operation counts as activity and refreshes lastActivityTime,
	 * which keeps the inactivity timer from aborting. Updates arriving after the strategy is
	 * stopped abort the sync instead.
	 */
	@Override
	public void onObservableUpdate(Observable o, Object arg) {
		if (o != null && arg != null && arg instanceof Intent) {
			Intent intent = (Intent)arg;
			if (!TextUtils.isEmpty(intent.getAction())) {
				String action = intent.getAction();
				if (action == null) return;

				if (isStopped()) {
					logger.warn("Received update after terminate");
					abortSync();
					return;
				}

				synchronized (progressLock) {
					lastActivityTime = System.currentTimeMillis();
				}

				switch (action) {
					// File and message processing events are forwarded as broadcasts with their
					// own action and extras.
					case "com.garmin.android.lib.connectdevicesync.ACTION_FILE_PROCESSING_STARTED":
					case "com.garmin.android.lib.connectdevicesync.ACTION_FILE_PROCESSING_FINISHED":
					case "com.garmin.android.lib.connectdevicesync.ACTION_MESSAGE_PROCESSING_STARTED":
					case "com.garmin.android.lib.connectdevicesync.ACTION_MESSAGE_PROCESSING_FINISHED":
						if(DeviceSyncManager.getInstance().isAllowGlobalSync()){
							BroadcastSender.sendGlobalUnrestricted(intent.getAction(),intent.getExtras(),getSyncId(),getContext());
						} else {
							BroadcastSender.sendGlobalWithExtras(intent.getAction(), intent.getExtras(), getSyncId(), getContext());
						}
						break;
					case "com.garmin.android.lib.connectdevicesync.action.ACTION_DOWNLOAD_DEVICE_TRANSFER_PROGRESS":
						// Progress broadcasts are throttled by isProgressDue; skipped ones are
						// only logged.
						if (isProgressDue()) {
							sendTransferProgress(connectIqOperation.isSoftwareUpdateActive());
						} else {
							logger.debug("Skipped transfer progress broadcast (too soon): " + intent);
						}
						break;
					case "com.garmin.android.lib.connectdevicesync.action.ACTION_UPLOAD_DEVICE_TRANSFER_PROGRESS":
						if (isProgressDue()) {
							sendTransferProgress(false);
						} else {
							logger.debug("Skipped transfer progress broadcast (too soon): " + intent);
						}
						break;
					default:
						// Any other action is treated as a step signal for the current operation.
						dispatchOperationAction(action);
						break;
				}
			}
		}
	}

	/**
	 * Builds a readable summary of upload, download and time sync status from the result bundle
	 * and logs it. It then either uploads the summary with the operations' execution details or
	 * flushes the report, clears the device and sync log buffers, and may store an audit record.
	 */
	private void logSyncResult(final Bundle resultBundle) {
		// Results are shown in following order
		// 1. Upload
		// 2. Download
		// 3. Time Update
		// Status values: 0 = successful, 1 = failed, 2 = not started
		final StringBuilder sb = new StringBuilder();


		sb.append("******************** SYNC RESULT ********************");


		sb.append("\nUpload Status=");
		final int uploadStatus = resultBundle.getInt("com.garmin.android.lib.connectdevicesync.EXTRA_UPLOAD_STATUS");
		switch (uploadStatus) {
			case 0:
				sb.append("SUCCESSFUL");
				String uploadSuccessReason = resultBundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_UPLOAD_SUCCESS_REASON");
				// Success reasons pass through SyncMessage.lookupMessage before being cut to 100
				// characters; failure details are used as stored.
				uploadSuccessReason = AbstractDeviceSync.SyncMessage.lookupMessage(uploadSuccessReason);
				uploadSuccessReason = truncateReason(uploadSuccessReason, 100);
				if (!TextUtils.isEmpty(uploadSuccessReason)) {
					sb.append(" (").append(uploadSuccessReason).append(")");
				}
				break;
			case 1:
				sb.append("FAILED");
				String uploadFailureReason = resultBundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_UPLOAD_FAILURE_DETAIL");
				uploadFailureReason = truncateReason(uploadFailureReason, 100);
				if (!TextUtils.isEmpty(uploadFailureReason)) {
					sb.append(" (").append(uploadFailureReason).append(")");
				}
				break;
			case 2:
				sb.append("NOT_STARTED");
				break;
		}

		sb.append("\nDownload Status=");
		final int downloadStatus = resultBundle.getInt("com.garmin.android.lib.connectdevicesync.EXTRA_DOWNLOAD_STATUS");
		switch (downloadStatus) {
			case 0:
				String successMessage;
				// A success with partial failures is logged as PARTIALLY_SUCCESSFUL, and its
				// reason is used without lookup.
				int partialFailures = resultBundle.getInt("com.garmin.android.lib.connectdevicesync.EXTRA_DOWNLOAD_PARTIAL_FAILURE_COUNT", 0);
				if (partialFailures == 0) {
					sb.append("SUCCESSFUL");
					successMessage = AbstractDeviceSync.SyncMessage.lookupMessage(resultBundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_DOWNLOAD_SUCCESS_REASON"));
				} else {
					sb.append("PARTIALLY_SUCCESSFUL");
					successMessage = resultBundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_DOWNLOAD_SUCCESS_REASON");
				}
				successMessage = truncateReason(successMessage, 100);
				if (!TextUtils.isEmpty(successMessage)) {
					sb.append(" (").append(successMessage).append(")");
				}
				break;
			case 1:
				sb.append("FAILED");
				String downloadFailureReason = resultBundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_DOWNLOAD_FAILURE_DETAIL");
				downloadFailureReason = truncateReason(downloadFailureReason, 100);
				if (!TextUtils.isEmpty(downloadFailureReason)) {
					sb.append(" (").append(downloadFailureReason).append(")");
				}
				break;
			case 2:
				sb.append("NOT_STARTED");
				break;
		}


		sb.append("\nTime Sync Status=");
		final int timeSyncStatus = resultBundle.getInt("com.garmin.android.lib.connectdevicesync.EXTRA_TIME_SYNC_STATUS");
		switch (timeSyncStatus) {
			case 0:
				sb.append("SUCCESSFUL");
				break;
			case 1:
				sb.append("FAILED");
				String timeSyncFailureReason = resultBundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_TIME_SYNC_FAILURE_DETAIL");
				timeSyncFailureReason = truncateReason(timeSyncFailureReason, 100);
				if (!TextUtils.isEmpty(timeSyncFailureReason)) {
					sb.append(" (").append(timeSyncFailureReason).append(")");
				}
				break;
			case 2:
				sb.append("NOT_STARTED");
				break;
		}


		// Any nonzero overall status is logged as FAILED.
		sb.append("\nOverall Sync Status=").append(resultBundle.getInt("com.garmin.android.lib.connectdevicesync.EXTRA_OVERALL_STATUS") != 0 ? "FAILED" : "SUCCESSFUL");

		final String executionWarning = resultBundle.getString("com.garmin.android.lib.connectdevicesync.EXTRA_EXECUTION_WARNING");
		if (!TextUtils.isEmpty(executionWarning)) {
			sb.append("\nWarning=").append(executionWarning);
		}

		sb.append("\nOrigin=").append(getStatusText());
		sb.append("\n*****************************************************\n");

		logger.info(sb.toString());

		final String uploadInfo = fileSyncOperation.getExecutionResult();
		final String downloadInfo = connectIqOperation.getExecutionResult();
		final StringBuilder executionResultBuilder = new StringBuilder();
		executionResultBuilder.append(sb);
		if(!TextUtils.isEmpty(uploadInfo)) {
			executionResultBuilder.append(uploadInfo);
	}
		executionResultBuilder.append("\n*****************************************************\n");
		if(!TextUtils.isEmpty(downloadInfo)) {
			executionResultBuilder.append(downloadInfo);
		}
		executionResultBuilder.append("\n*****************************************************\n");
		final String executionResult =executionResultBuilder.toString();
		// Unit id and device info come from the first operation in the list: the first
		// transfer-handler operation when one is supplied, otherwise the time sync.
		final AbstractDeviceSync currentOperation = operations.get(0);
		// The log upload is attempted only when some status is 1 (failed). It runs on the worker
		// thread after the logging-status check, and the log buffers are cleared only after it.
		// Otherwise the report is flushed and the buffers are cleared right away.
		if( uploadStatus == 1 || downloadStatus == 1 || timeSyncStatus == 1) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					boolean success = syncNotifier.fetchLoggingStatus(currentOperation.getUnitId());
					logger.debug("get response :" + success);
					if (success) {
						long unitId = currentOperation.getUnitId();
						syncNotifier.uploadLogMessage(unitId, executionResult);
					}
					else {
						syncNotifier.flush();
					}

					DeviceLogBuffer.getInstance().clear();
					SyncLog.getInstance().clear();
				}
			});
		} else {
			syncNotifier.flush();
			DeviceLogBuffer.getInstance().clear();
			SyncLog.getInstance().clear();
		}

		String deviceInfo = currentOperation.getDeviceInfo();
		if(TextUtils.isEmpty(deviceInfo)){
			deviceInfo = currentOperation.getDeviceInfo();
		}
		// The audit record is skipped for a sync shown only when files are found in which both
		// upload and download had nothing to do; it also needs auditing enabled in the data
		// callback.
		if (!SyncCodes.ProgressVisibility.SHOW_PROGRESS_ONLY_WHEN_FILES_FOUND.equals(getProgressVisibility())
				|| !(fileSyncOperation.isNothingToDo() && connectIqOperation.isNothingToDo())) {
			if (SyncInitializer.getDataCallback().isAuditEnabled()) {
				logger.debug("Save the execution result in DeviceSyncAudit");
				DeviceSyncAuditDao.getInstance().logAudit(deviceInfo, executionResultBuilder.toString(), SyncInitializer.getAppVersion());
			}

		}

	}

	/**
	 * Success uses the same rule as isSyncSuccessful. The status comes from the first non-null
	 * error code, in list order, among operations that have a state or were cancelled; status and
	 * failure name stay unset when there is none. Any FileUploadSync carrying a warning sets the
	 * warning.
	 */
	@Override
	public DeviceSyncResult getResult() {
		final DeviceSyncResult result = new DeviceSyncResult();

		final boolean successful = isSyncSuccessful();

		result.setSuccess(successful);
		result.setTimestamp(getSyncFinishTime());

		SyncCodes.FailureCode failureCode = null;

		// The first operation with a state or cancelled provides the failure code
		for (final AbstractDeviceSync operation : operations) {
			if (operation.hasState() || operation.isCancelled()) {
				if (failureCode == null) {
					failureCode = operation.getErrorCode();
				}
			}

			if (operation instanceof FileUploadSync) {
				UploadException executionWarning = ((FileUploadSync)operation).getExecutionWarning();
				if (executionWarning != null && executionWarning.failureCode != null) {
					result.setWarning(executionWarning.failureCode.name());
				}
			}
		}

		if (failureCode != null) {
			result.setStatus(failureCode);
			result.setSyncFailureResponseName(failureCode.name());
		}

		return result;
	}

	/**
	 * Builds the result bundle with the failure details of the upload and download operations.
	 */
	@Override
	public Bundle buildResultBundle() {
		final Bundle result = new Bundle(2);

		boolean successful = isSyncSuccessful();

		result.putBoolean("extra.sync.result.is.successful", successful);
		result.putLong("extra.sync.result.finish.time", getSyncFinishTime());

		// An upload error takes precedence, and the download error is used only when the upload
		// gave none. The same code and message fill both the failure and the overall-failure keys.
		if ((fileSyncOperation.hasState() || fileSyncOperation.isCancelled()) && (fileSyncOperation.getErrorCode() != null)) {
			result.putInt("extra.sync.result.failure.code", fileSyncOperation.getErrorCode().getCode());
			result.putString("extra.sync.result.failure.message", fileSyncOperation.getErrorCode().getMessage());
			result.putInt("extra.sync.result.overall.failure.code", fileSyncOperation.getErrorCode().getCode());
			result.putString("extra.sync.result.overall.failure.message", fileSyncOperation.getErrorCode().getMessage());
		} else if ((connectIqOperation.hasState() || connectIqOperation.isCancelled()) && (connectIqOperation.getErrorCode() != null)) {
			result.putInt("extra.sync.result.failure.code", connectIqOperation.getErrorCode().getCode());
			result.putString("extra.sync.result.failure.message", connectIqOperation.getErrorCode().getMessage());
			result.putInt("extra.sync.result.overall.failure.code", connectIqOperation.getErrorCode().getCode());
			result.putString("extra.sync.result.overall.failure.message", connectIqOperation.getErrorCode().getMessage());
		}

		UploadException fileUploadWarning = fileSyncOperation.getExecutionWarning();
		if (fileUploadWarning != null && fileUploadWarning.failureCode != null) {
			result.putString("extra.sync.result.executing.warning", fileUploadWarning.failureCode.name());
		}

		// App install details are added whenever the download result is not successful,
		// independent of the failure code above.
		if (! connectIqOperation.getDownloadResult().isSuccessful()) {
			result.putInt("extra.sync.result.connect.iq.install.status.code", connectIqOperation.getDownloadResult().getInstallFailure().ordinal());
			result.putString("extra.sync.result.connect.iq.install.status.message", connectIqOperation.getDownloadResult().getInstallFailure().name());
			result.putString("extra.sync.result.failed.app.message.url", connectIqOperation.getDownloadResult().getMessageUrl());
			result.putString("extra.sync.result.failed.app.message.name", connectIqOperation.getDownloadResult().getMessageName());
		}

		return result;
	}

	@Override
	public DeviceSyncTransferProgress getTransferProgress() {

		// Snapshot of the upload and download counters plus the same combined progress value used
		// in broadcasts.
		final DeviceSyncTransferProgress transferProgress = new DeviceSyncTransferProgress();

		transferProgress.setUnitId(getRemoteDeviceId());
		transferProgress.setMacAddress(getRemoteDeviceMacAddress());

		transferProgress.setUploadCumulativeFileSize(fileSyncOperation.getCumulativeFileSize());
		transferProgress.setUploadTotalFileSize(fileSyncOperation.getTotalFileSize());
		transferProgress.setUploadCumulativeFileCount(fileSyncOperation.getCumulativeFileCount());
		transferProgress.setUploadTotalFileCount(fileSyncOperation.getTotalFileCount());

		transferProgress.setDownloadCumulativeFileSize(connectIqOperation.getCumulativeFileSize());
		transferProgress.setDownloadTotalFileSize(connectIqOperation.getTotalFileSize());
		transferProgress.setDownloadCumulativeFileCount(connectIqOperation.getCumulativeFileCount());
		transferProgress.setDownloadTotalFileCount(connectIqOperation.getTotalFileCount());

		transferProgress.setProcessingSoftwareUpdate(connectIqOperation.isSoftwareUpdateActive());

		transferProgress.setTotalProgress(calculateTotalProgress());

		transferProgress.setProgressVisibility(getProgressVisibility());

		return transferProgress;
	}

	/**
	 * Upload and download each add up to 50, so the total ranges from 0 to 100, and an operation
	 * not yet started adds 0. A started operation with a total size of 0 counts as its full 50.
	 * Example: upload 150 of 300 bytes gives 25 and download not started gives 0, for a total of
	 * 25.
	 */
	private float calculateTotalProgress() {
		float totalProgress = 0;
		float percentMax = 50;
		float percent = 0;

		if (fileSyncOperation.hasStarted()) {
			// e.g. (100M of 300M) * 50 = 16.7% of total
			long cumulativeFileSize = fileSyncOperation.getCumulativeFileSize();
			long totalFileSize = fileSyncOperation.getTotalFileSize();
			percent = totalFileSize != 0 ? (percentMax * cumulativeFileSize) / totalFileSize : percentMax;
			percent = percent > percentMax ? percentMax : percent; // Cap at percentMax
			logger.debug("calculateTotalProgressByFileSize: scaled uploadProgress(%)=" + percent + ", cumulativeSize=" + cumulativeFileSize + ", totalSize=" + totalFileSize);

			totalProgress += percent;
		}

		if (connectIqOperation.hasStarted()) {
			// e.g. (1M of 5M) * 50 = 10% of total
			long cumulativeFileSize = connectIqOperation.getCumulativeFileSize();
			long totalFileSize = connectIqOperation.getTotalFileSize();
			percent = totalFileSize != 0 ? (percentMax * cumulativeFileSize) / totalFileSize : percentMax;
			percent = percent > percentMax ? percentMax : percent; // Cap at percentMax
			logger.debug("calculateTotalProgressByFileSize: scaled downloadProgress(%)=" + percent + ", cumulativeSize=" + cumulativeFileSize + ", totalSize=" + totalFileSize);

			totalProgress += percent;
		}

		logger.debug("calculateTotalProgressByFileSize: totalProgress(%)=" + totalProgress);
		return totalProgress;
	}

	@Override
	public boolean isSyncing() {
		// A sync counts as running if the started flag is set or any operation reports in
		// progress, so an operation still working after completeSync keeps this true.
		boolean isOperationRunning = false;

		for(final AbstractDeviceSync operation : operations) {
			isOperationRunning |= operation.isInProgress();
		}

		boolean syncStartBroadcasted;

		synchronized (progressLock) {
			syncStartBroadcasted = syncStarted;
		}

		boolean syncInProgress = syncStartBroadcasted || isOperationRunning;
		if (syncInProgress) {
			logger.debug("isSyncInProgress: YES! syncStartBroadcasted=" + syncStartBroadcasted + "; isOperationRunning=" + isOperationRunning);
		}

		return syncInProgress;
	}

	@Override
	public void shutdown() {
		// Pending handler work is removed and the worker thread quit before the receivers, the
		// disconnect listener and the operation observers are released, and then each operation is
		// terminated. Any Throwable is logged, not rethrown, and skips the steps after it.
		try {
			logger.trace("terminate: begin");

			handler.removeCallbacksAndMessages(null);

			workerThread.quit();

			super.shutdown();

			unregisterReceivers();

			GdiClient.getInstance(getContext()).getDeviceManager().removeListener(this);

			for (AbstractDeviceSync syncOperation : operations) {
				syncOperation.deleteObserver(this);
				syncOperation.terminate();
			}

			logger.trace("terminate: end");
		} catch(final Throwable t) {
			logger.warn("terminate: failure", t);
		}
	}
}
