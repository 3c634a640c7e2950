/*
 * Uploads golf swing FIT files, pairing a swing sensor file with the remote file that has the same
 * swing timestamp before sending the joined bytes. uploadFile copies the incoming file into the
 * cache directory, checks its FIT integrity, parses it into SwingRecords and stores them in
 * SwingDatabase, then either uploads a multi-swing file at once or hands a single swing to
 * uploadSwingFile for pairing. A sensor file whose partner is not yet known is parked as a
 * ".pending" file; a one-shot pending timer later renames old ones to ".fit". An hourly upload
 * timer scans the upload directory for ".fit" files and sends each through performUpload, which
 * retries up to three times.
 */
package com.garmin.health;

import com.garmin.android.lib.connectdevicesync.GdiSyncProxy;
import android.content.Context;
import android.text.TextUtils;

import com.garmin.android.lib.connectdevicesync.DeviceSyncManager;
import com.garmin.android.lib.connectdevicesync.SyncCodes;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GolfSwingUploadStrategy extends UploadStrategy
{
	private static final String STRATEGY_NAME = "GolfSwingServerUploadStrategy";

	/**
	 * Relative to context.getFilesDir(); holds ".fit" files waiting for the hourly scan and
	 * ".pending" sensor files waiting for a partner.
	 */
	protected final static String UPLOAD_DIR = "/upload/truswing";

	/**
	 * Relative to context.getFilesDir(); incoming swing files are copied here before parsing so
	 * their paths can be stored and joined later.
	 */
	protected final static String CACHE_DIR = "/cache/truswing";

	private static final int FIT_FILE_SUFFIX_LENGTH = 60;

	private static final int INITIAL_DELAY_MS = 0;

	protected final static int MAX_UPLOAD_ATTEMPTS = 3;

	protected final static int RETRY_DELAY_MS = 5000;

	/**
	 * A ".pending" file must be older than this (30 s) before the pending sweep promotes it, and
	 * the sweep itself runs this long after being scheduled.
	 */
	private final static int PENDING_AGE_MS = 30000;

	private final static int STATUS_OK = 0;

	private final static int STATUS_PENDING = 1;

	private final static int STATUS_FAILED = 2;

	private final static int STATUS_RETRY = 3;

	private final static long NO_VALUE = -1;

	/**
	 * Set just before each upload attempt and passed on as the upload time once that attempt
	 * succeeds.
	 */
	private long lastUploadStartTime = 0;

	/**
	 * Guarded by the synchronized start and stop methods and by the synchronized block in
	 * performUpload; pendingTimer has no such guard.
	 */
	private Timer uploadTimer = null;
	private Timer pendingTimer = null;

	/**
	 * Splits names shaped "<timestamp>_<type>_<hh><hh>...": "1234_5_0a01.fit" gives ["1234", "5",
	 * "0a", "01"]. Without two underscores or four following characters, substring throws and an
	 * array of four nulls is returned, which the caller's parse calls reject with
	 * NumberFormatException.
	 */
	private String[] parseFileName(File file)
	{
		String[] strings = new String[4];

		if (file != null)
		{
			String[] parts = new String[4];

			String filename = file.getName();
			int underscore = filename.indexOf("_");
			int nextUnderscore = filename.indexOf("_", underscore + 1);

			try
			{
				parts[0] = filename.substring(0, underscore);
				parts[1] = filename.substring(underscore + 1, nextUnderscore);
				parts[2] = filename.substring(nextUnderscore + 1, nextUnderscore + 3);
				parts[3] = filename.substring(nextUnderscore + 3, nextUnderscore + 5);
				strings = parts;
			}
			catch (IndexOutOfBoundsException ignored)
			{
			}
		}

		return strings;
	}

	/**
	 * Cancels and drops the timer so a later performUpload sees null and starts a fresh one.
	 */
	private synchronized void stopUploadTimer()
	{
		if (uploadTimer != null)
		{
			uploadTimer.cancel();
			uploadTimer.purge();
			uploadTimer = null;

			logger.info("stopGuaranteedUploadTimer: UploadTimer cancelled");
		}
	}

	private void stopPendingTimer()
	{
		if (pendingTimer != null)
		{
			pendingTimer.cancel();
			pendingTimer.purge();
			pendingTimer = null;

			logger.info("stopPendingTimer: pendingTimer cancelled");
		}
	}

	@Override
	public String getStagingSubdir()
	{
		// Not using a staging sub directory
		return null;
	}

	/**
	 * Empties the swing cache and every file in the upload directory, then stops both timers, so
	 * nothing queued is sent afterwards.
	 */
	@Override
	public void clearStagingDirectory()
	{
		SwingDatabase.getInstance().clearCache();

		File dir = new File(context.getFilesDir() + UPLOAD_DIR);
		File[] files = dir.listFiles();

		for (File f : files)
		{
			f.delete();
		}

		stopUploadTimer();
		stopPendingTimer();
	}


	/**
	 * Synchronized and stops any existing timer first, so at most one upload timer exists; the
	 * scan runs at once (delay 0) and then every 3600000 ms, one hour.
	 */
	private synchronized void startUploadTimer()
	{
		final File uploadDir = new File(context.getFilesDir(), UPLOAD_DIR);

		if (!uploadDir.exists())
		{
			uploadDir.mkdirs();
		}

		stopUploadTimer();

		uploadTimer = new Timer("SYNC_" + STRATEGY_NAME + "_UploadTimer");

		uploadTimer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				// Catching Throwable keeps an exception from escaping run(), which would end the
				// Timer thread and all later hourly scans.
				try
				{
					IDataCallbackC dataCallback = SyncInitializer.getDataCallback();

					if (dataCallback.hasValidCredentials())
					{
						FilenameFilter filter = new FilenameFilter()
						{
							public boolean accept(File dir, String name)
							{
								String lowercaseName = name.toLowerCase();

								if (lowercaseName.endsWith(".fit"))
								{
									return true;
								}
								else
								{
									return false;
								}
							}
						};

						File[] files = uploadDir.listFiles(filter);

						if (files == null)
						{
						}
						else if (files.length <= 0)
						{
						}
						else
						{
							for (File file : files)
							{
								try
								{
									// Name parts: timestamp in decimal, device type in decimal,
									// file type and subtype as two hex digits each, so "0a"
									// becomes 10.
									String[] components = parseFileName(file);
									long deviceTimestamp = NO_VALUE;
									byte fileDataType = -1;
									byte fileDataSubType = FileItem.DEFAULT_SUB_TYPE;

									try
									{
										deviceTimestamp = Long.parseLong(components[0]);
										int deviceDataType = Integer.parseInt(components[1]);
										fileDataType = (byte) Integer.parseInt(components[2], 16);
										fileDataSubType = (byte) Integer.parseInt(components[3], 16);

										StringBuffer sb = new StringBuffer();

										sb.append(file.getName()).append(" has been resolved to [").append(deviceTimestamp).append("/").append(deviceDataType).append("/").append(fileDataType).append("/").append(fileDataSubType).append("]");
										logger.info(sb.toString());

										GdiSyncProxy proxy = DeviceSyncManager.getInstance().getGdiProxy();

										if (proxy != null)
										{
											String endpoint = UploadEndpointConfig.getInstance(context).getUploadEndpoint(proxy, deviceTimestamp, fileDataType, fileDataSubType);
											UploadResult result = new UploadResult();
											result.setEndpoint(endpoint);

											if (endpoint != null)
											{
												logger.info("Uploading file to " + endpoint);

												performUpload(file, endpoint, fileDataType, fileDataSubType, result);
											}
											else
											{
												logger.info("Unable to upload file.  Invalid endpoint");
											}
										}
										else
										{
											logger.warn("Cannot retry upload when ISyncGdiProxy is unavailable");
											// Ends this whole scan, not just this file; remaining
											// files wait for the next hourly run.
											return;
										}
									}
									catch (NumberFormatException e)
									{
										logger.error(String.format(UploadManager.UploadErrorMessage.INVALID_FILE_DESCRIPTOR.getMessage(), file.getAbsolutePath(), deviceTimestamp, fileDataType, fileDataSubType), e);
									}
								}
								catch (Exception e)
								{
									logger.error(e.getMessage(), e );
								}
							}
						}
					}
				}
				catch (Throwable t)
				{
					logger.error(t.getMessage());
				}
			}
		}, INITIAL_DELAY_MS, 3600000);
	}

	/**
	 * Schedules a single sweep PENDING_AGE_MS from now on the shared pending timer, reusing it if
	 * it already exists.
	 */
	private void startPendingTimer()
	{
		final File uploadDir = new File(context.getFilesDir(), UPLOAD_DIR);

		if (!uploadDir.exists())
		{
			uploadDir.mkdirs();
		}

		if (pendingTimer == null)
		{
			pendingTimer = new Timer("SYNC_" + STRATEGY_NAME + "_PendingTimer");
		}

		pendingTimer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				FileFilter pendingFileFilter = new FileFilter()
				{
					@Override
					public boolean accept(File pathname)
					{
						String absolutePath = pathname.getAbsolutePath().toLowerCase();

						if (absolutePath.endsWith(".pending"))
						{
							return true;
						}
						else
						{
							return false;
						}
					}
				};

				File f = new File(context.getFilesDir() + UPLOAD_DIR);

				File[] files = f.listFiles(pendingFileFilter);

				for (File file : files)
				{
					// Only files untouched for more than 30 s are promoted; newer ones stay
					// pending and are not rescheduled by this sweep.
					if (file.lastModified() < (System.currentTimeMillis() - PENDING_AGE_MS))
					{
						String absolutePath = file.getAbsolutePath();
						// replace swaps every ".pending" in the full path, so "abc.pending"
						// becomes "abc.fit" and is then matched by the upload scan's ".fit"
						// filter.
						File renamed = new File(absolutePath.replace(".pending", ".fit"));

						file.renameTo(renamed);

						logger.info("Triggering upload for pending file " + renamed.getName());
					}
				}

				// Restarting runs a scan immediately, so promoted files are sent now rather than
				// at the next hourly tick, but alone, without their remote data.
				startUploadTimer();
			}
		}, PENDING_AGE_MS);

	}

	/**
	 * Every early return gives back a result whose only set field is the endpoint; an
	 * UploadException from the single-swing path is rethrown while other exceptions there are
	 * logged.
	 */
	@Override
	public UploadResult uploadFile(long deviceId, final File f, String endpoint, byte fileDataType, byte fileDataSubType, boolean isOnline) throws UploadException
	{
		logger.info("Uploading file from original path: " + f.getAbsolutePath());
		UploadResult uploadResult = new UploadResult();
		uploadResult.setEndpoint(endpoint);

		if (!(f instanceof GolfSwingFile))
		{
			logger.error("Invalid File object passed to uploadFile.   Should have been a GolfSwingFile");

			return uploadResult;
		}

		GolfSwingFile golfSwingFile = (GolfSwingFile) f;

		// copy files to cache if not already copied
		String path = golfSwingFile.getAbsolutePath();
		int filenameStart = path.lastIndexOf(File.separatorChar);

		if (filenameStart != -1)
		{
			String filePath = path.substring(0, filenameStart);

			// Files already in the cache directory are used in place; others are copied there and
			// the original is deleted only if the copy succeeded, keeping the sensor or remote
			// marking on the copy.
			if (!filePath.equals(context.getFilesDir() + CACHE_DIR))
			{
				GolfSwingFile copy = new GolfSwingFile(context.getFilesDir() + CACHE_DIR, golfSwingFile.getName());

				if (golfSwingFile.isSensorFile())
				{
					logger.info("File is a swing sensor file.");
					copy.markAsSensorFile();
				}
				else
				{
					logger.info("File is a swing sensor remote file");
					copy.markAsRemoteFile();
				}

				if (FileUtils2.copyFile(golfSwingFile, copy))
				{
					golfSwingFile.delete();
					golfSwingFile = copy;
				}
			}
		}

		logger.info("Received request to upload swing data file: " + golfSwingFile.getAbsolutePath());

		FitValidator validator = new FitValidator();
		FitMessageParser parser = new FitMessageParser(validator);
		EntrySource entrySources = null;

		try
		{
			IExtraCallbackC extraCallback = SyncInitializer.getExtraCallbackC();
			// The extra callback must be an AbstractFileProvider; a ClassCastException here is
			// caught below and stored as the result's error.
			AbstractFileProvider abstractFileProvider = (AbstractFileProvider) extraCallback;
			entrySources = abstractFileProvider.createFileFactory();

			entrySources.addEntry(golfSwingFile);
		}
		catch (Exception e)
		{
			logger.error("Something went wrong associating Golf Swing file", e);

			uploadResult.setError(e);
			return uploadResult;
		}

		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(golfSwingFile);
		}
		catch (IOException e)
		{
			logger.error("Unable to open file " + golfSwingFile.getName(), e);
		}

		if (fis == null)
		{
			logger.error("Unable to open input file " + golfSwingFile.getName());
			return uploadResult;
		}

		try
		{
			// The validator reads the stream it is given, so a second stream is opened afterwards
			// for parsing instead of reusing this one.
			if (!validator.isValid(fis))
			{
				// validation failure
				logger.error("FIT file integrity failed " + golfSwingFile.getName());
				// Thrown only to reach the catch below, which logs and returns, sharing one exit
				// with runtime errors raised by the validator.
				throw new RuntimeException("FIT file integrity failed");
			}
		}
		catch (RuntimeException e)
		{
			logger.error("Exception Checking File Integrity " + golfSwingFile.getName(), e);
			return uploadResult;
		}
		finally
		{
			try
			{
				fis.close();
			}
			catch (IOException e)
			{
			}
		}

		logger.info("Validated integrity of file " + golfSwingFile.getName());

		try
		{
			fis = new FileInputStream(golfSwingFile);
		}
		catch (IOException e)
		{
			logger.error("Unable to open file " + golfSwingFile.getName(), e);
		}

		parser.setEntrySource(entrySources);

		try
		{
			parser.parse(fis);
		}
		catch (HealthRuntimeException e)
		{
			logger.error("Error decoding file " + golfSwingFile.getName(), e);
			return uploadResult;
		}
		finally
		{
			try
			{
				fis.close();
			}
			catch (IOException e)
			{
			}
		}

		logger.info("Finished parsing swing file " + golfSwingFile.getName());

		// Each parsed SwingRecord is saved first so a later partner file can find it by timestamp
		// in findSwing.
		List<SwingRecord> entries = entrySources.getEntries();

		for (int i = 0; i < entries.size(); i++)
		{
			SwingRecord entry = entries.get(i);

			SwingDatabase.getInstance().saveSwing(entry);
		}

		logger.info("Number of swings in file " + golfSwingFile.getName() + "(" + entries.size() + ")");

		// Only a file with exactly one swing takes part in sensor/remote pairing; zero or several
		// swings are copied to the upload directory under a lowercased name and sent directly.
		if (entries.size() == 1)
		{
			try
			{
				logger.info("Handling single swing file " + golfSwingFile.getName());

				uploadResult = uploadSwingFile(golfSwingFile, entries.get(0), endpoint, fileDataType, fileDataSubType, uploadResult);
			}
			catch (UploadException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				logger.error("Failed to handle uploading swing file " + golfSwingFile.getName(), e);
			}
		}
		else
		{
			logger.info("Immediately uploading multi-swing file " + golfSwingFile.getName());

			String dir = context.getFilesDir() + UPLOAD_DIR;
			String name = golfSwingFile.getName();

			String lowerCaseName = name.toLowerCase();

			File processedFile = new File(dir, lowerCaseName);

			if (FileUtils2.copyFile(golfSwingFile, processedFile))
			{
				return performUpload(processedFile, endpoint, fileDataType, fileDataSubType, uploadResult);
			}
		}

		return uploadResult;
	}

	/**
	 * Pairs by timestamp: a sensor file is joined with a known remote file or else parked as
	 * pending, and a remote file is joined only when its sensor file is known, otherwise nothing
	 * is uploaded.
	 */
	private UploadResult uploadSwingFile(GolfSwingFile swingFile, SwingRecord record, String endpoint, byte fileDataType, byte fileDataSubType, UploadResult uploadResult) throws Exception
	{
		logger.info("Handling file upload " + swingFile.getName());

		// if this is a swing sensor file
		if (swingFile.isSensorFile())
		{
			logger.info("This is a swing sensor file " + swingFile.getName());
			// associated with a remote, look up remote and complete upload
			String processingPath = context.getFilesDir() + UPLOAD_DIR;
			String swingFileName = swingFile.getName().toLowerCase();
			File processedFile = new File(processingPath, swingFileName);

			// does the remote swing exist
			SwingRecord remoteRecord = SwingDatabase.getInstance().findSwing(record.getTimestamp());

			if (remoteRecord == null || remoteRecord.getRemoteSwingPathFile() == null)
			{
				// Derived from the lowercased name so it matches the ".pending" name that
				// appendAndUpload deletes once the remote partner arrives.
				String pendingName = swingFileName.replace(".fit", ".pending");
				File pendingFile = new File(processingPath, pendingName);

				if (FileUtils2.copyFile(swingFile, pendingFile))
				{
					logger.info("Pending this file upload waiting for S6 data " + swingFile.getName());

					startPendingTimer();
				}
			}
			else
			{
				logger.info("Found remote swing sensor data, appending and initiating upload " + swingFile.getName());

				return appendAndUpload(swingFile, new File(remoteRecord.getRemoteSwingPathFile()), processedFile, endpoint, fileDataType, fileDataSubType, uploadResult);
			}
		}
		else if (swingFile.isRemoteFile())
		{
			logger.info("This is a remote swing sensor file " + swingFile.getName());

			// be associated with a sensor, look up and complete upload
			SwingRecord sensorRecord = SwingDatabase.getInstance().findSwing(record.getTimestamp());

			if (sensorRecord == null || sensorRecord.getSensorSwingPathFile() == null)
			{
				logger.info("No associated swing sensor file found, so not uploading " + swingFile.getName());
			}
			else
			{
				logger.info("Found associated swing sensor file, appending and initiating upload " + swingFile.getName());

				String processingPath = context.getFilesDir() + UPLOAD_DIR;
				String swingFileName = swingFile.getName().toLowerCase();
				File processedFile = new File(processingPath, swingFileName);

				return appendAndUpload(new File(sensorRecord.getSensorSwingPathFile()), swingFile, processedFile, endpoint, fileDataType, fileDataSubType, uploadResult);
			}
		}

		return uploadResult;
	}

	/**
	 * Builds processedFile as the sensor file's bytes followed by the remote file's bytes, then
	 * uploads it; the pending copy of the sensor file is removed first.
	 */
	private UploadResult appendAndUpload(File sensorFile, File remoteFile, File processedFile, String endpoint, byte fileDataType, byte fileDataSubType, UploadResult uploadResult) throws Exception
	{
		// Deletes any ".pending" file in the upload folder with the lowercased name of sensorFile,
		// so the pending timer will not promote it and send the sensor data again alone.
		String absolutePath = sensorFile.getName().toLowerCase();

		if (absolutePath.endsWith(".fit"))
		{
			File renamed = new File(context.getFilesDir() + UPLOAD_DIR, absolutePath.replace(".fit", ".pending"));

			if (renamed.exists())
			{
				renamed.delete();
			}
		}

		if (FileUtils2.copyFile(sensorFile, processedFile))
		{
			FileInputStream remoteFileInputStream = null;
			FileOutputStream processingOutputStream = null;

			try
			{
				remoteFileInputStream = new FileInputStream(remoteFile);
				// Opened in append mode so the remote bytes land after the sensor bytes just
				// copied in; the buffer moves 4096 bytes per read.
				processingOutputStream = new FileOutputStream(processedFile, true);

				byte[] buf = new byte[4096];

				while (true)
				{
					int len = remoteFileInputStream.read(buf);
					if (len < 0)
					{
						break;
					}

					processingOutputStream.write(buf, 0, len);
				}

				processingOutputStream.flush();
			}
			catch (FileNotFoundException e)
			{
				logger.error("Swing Sensor Remote file not found!");
				// A half-built joined file is deleted so the hourly scan never uploads truncated
				// data.
				processedFile.delete();
				return uploadResult;
			}
			catch (IOException e)
			{
				logger.error("IOException appending remote swing to file.");
				processedFile.delete();
				return uploadResult;
			}
			finally
			{
				if (remoteFileInputStream != null)
				{
					try
					{
						remoteFileInputStream.close();
					}
					catch (IOException e)
					{
					}
				}

				if (processingOutputStream != null)
				{
					try
					{
						processingOutputStream.close();
					}
					catch (IOException e)
					{
					}
				}
			}
		}
		else
		{
			logger.error("Failed to copy file to upload folder");

			return uploadResult;
		}

		return performUpload(processedFile, endpoint, fileDataType, fileDataSubType, uploadResult);
	}

	/**
	 * Rejects a missing file or an empty endpoint with UploadException before any network call,
	 * then tries up to MAX_UPLOAD_ATTEMPTS sends of the same bytes with the same UploadResult
	 * object.
	 */
	private UploadResult performUpload(final File file, String endpoint, byte fileDataType, byte fileDataSubtype, UploadResult uploadResult) throws UploadException
	{
		logger.info("Performing upload");

		if (file == null || !file.isFile())
		{
			String name = file != null ? file.getName() : "null";
			String msg = String.format(UploadManager.UploadErrorMessage.INVALID_INPUT_FILE.getMessage(), name);
			logger.info(msg);

			throw new UploadException(SyncCodes.FailureCode.TEMP_FILE_READ_FAILED, msg);
		}

		// Validate server endpoint path entered.
		if (TextUtils.isEmpty(endpoint))
		{
			String msg = String.format(UploadManager.UploadErrorMessage.INVALID_SERVER_ENDPOINT.getMessage(), endpoint);
			logger.info(msg);

			throw new UploadException(SyncCodes.FailureCode.INVALID_SERVER_ENDPOINT, msg);
		}

		boolean fileUploaded = false;   // set to true when no further upload attempt is needed

		synchronized (this)
		{
			// Makes sure the hourly scan exists, so a file left behind by failed attempts is
			// picked up again later.
			if (uploadTimer == null)
			{
				logger.info("Guaranteed upload timer not started.   Starting now.");

				startUploadTimer();
			}
		}

		boolean omitUserAgentHeaders = UploadEndpointConfig.getInstance(context).isSentinelPair(fileDataType, fileDataSubtype);

		// The file is read once, and every attempt sends these same bytes.
		byte[] bytes = readFileBytes(file);

		int retryCount = 0;
		boolean shouldRetry = true;
		List<Pair2<String, String>> headers = UserAgentHeaders.getHeaders();

		// The post-increment counts attempts 1, 2 and 3; when retryCount reaches 3 the test fails
		// and the loop ends.
		while (shouldRetry && retryCount++ < MAX_UPLOAD_ATTEMPTS)
		{
			fileUploaded = false;
			shouldRetry = false;

			IDataCallbackC delegate = SyncInitializer.getDataCallback();

			if (delegate.hasValidCredentials())
			{
				lastUploadStartTime = System.currentTimeMillis();

				logger.info("uploadFile: Uploading " + file.getAbsolutePath() + " to " + endpoint + " (attempt #" + retryCount + ")");

				ServerDelegate serverDelegate = SyncInitializer.getServerDelegate();

				serverDelegate.uploadFile(0, file.getName(), bytes, fileDataType, fileDataSubtype, endpoint, headers, omitUserAgentHeaders, uploadResult);

				// Success, failure and retry flags are read only after awaitResult returns.
				uploadResult.awaitResult();

				if (uploadResult.isSuccess())
				{
					try
					{
						logger.info("Handling upload result");

						long lastSuccessfulUploadTime = lastUploadStartTime;
						String fileName2 = file.getName();
						uploadResult = handleUploadResponse(uploadResult, lastSuccessfulUploadTime, fileName2, -1);

						deleteLocalFile(file);

						BroadcastSender.sendGlobalWithExtras("com.garmin.android.lib.connectdevicesync.ACTION_GOLF_SWING_UPLOAD_STRATEGY_SUCCESS", null, STRATEGY_NAME, context);

						fileUploaded = true;
					}
					catch (Exception e)
					{
						// todo : should we set upload status here to failure?
						logger.error("Error handling upload result for " + file.getName(), e);
						// Counted as uploaded even though response handling failed, because the
						// server accepted the file and sending it again is not wanted.
						fileUploaded = true;
					}
				}
				else
				{
					logger.error(String.format(UploadManager.UploadErrorMessage.GC_EXCEPTION.getMessage(), file.getName(), uploadResult.getResponseCode(), uploadResult.getError()));

					if (uploadResult.isServerFailure())
					{
						// Server failures are retried only for an IOException or a result marked
						// retryable; any other server failure ends the attempts without deleting
						// the file.
						if (uploadResult.getError() instanceof IOException || uploadResult.isRetryable())
						{
							fileUploaded = false;
						}
						else
						{
							fileUploaded = true;
						}
					}
					else
					{
						// A file the server already has is treated as done and removed locally;
						// other client-side failures are retried.
						if (uploadResult.isAlreadyUploaded())
						{
							fileUploaded = true;

							deleteLocalFile(file);
						}
						else
						{
							fileUploaded = false;
						}
					}
				}

				if (!fileUploaded)
				{
					shouldRetry = true;
				}
			}
			else
			{
				String errorMessage = UploadManager.UploadErrorMessage.INVALID_USER_CREDENTIAL.getMessage();
				logger.info(errorMessage);

				// Missing credentials end the upload at once with no retry; the file stays on disk
				// for a later scan.
				throw new UploadException(SyncCodes.FailureCode.INVALID_USER_CREDENTIAL, errorMessage);
			}

			if (shouldRetry)
			{
				logger.info("Trying to upload " + file.getName() + " again in " + RETRY_DELAY_MS + "ms");
				try
				{
					// An interrupt only shortens this wait; the loop still goes on to its next
					// attempt.
					Thread.sleep(RETRY_DELAY_MS);
				}
				catch (InterruptedException ignored)
				{
				}
			}
		}

		return uploadResult;
	}

	/**
	 * Both timers start here: the upload scan runs at once and the pending sweep runs once after
	 * 30 s, so files already on disk are handled without a new upload call.
	 */
	public GolfSwingUploadStrategy(Context context)
	{
		super(STRATEGY_NAME);

		this.context = context;
		startUploadTimer();

		pendingTimer = new Timer("SYNC_" + STRATEGY_NAME + "_PendingTimer");
		startPendingTimer();
	}
}
