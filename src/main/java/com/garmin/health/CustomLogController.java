package com.garmin.health;

import com.garmin.health.customlog.LoggingResult;

import java.util.function.Consumer;

/**
 * Controls custom logging on a device.
 */
public interface CustomLogController extends CustomLogReader {

	/**
	 * Starts logging data.
	 *
	 * @param logName      Custom log types name.
	 * @param period       Logging period.
	 * @param maxLogLength Maximum log length.
	 * @param callback     Callback that triggers after a logging operation has been issued.
	 * @return pending result of the request
	 */
	public abstract com.google.common.util.concurrent.ListenableFuture<Void> startLogging(String logName, long period, long maxLogLength, Consumer<LoggingResult> callback);
	/**
	 * Reports through the callback instead of returning a value.
	 */
	public abstract void queryLogging(String logName, Consumer<Boolean> callback);
	/**
	 * Unlike the other methods, this answers with a direct boolean rather than through a callback.
	 */
	public abstract boolean hasLogged(String logName, long since_epoch, long end_epoch );

	/**
	 * Deletes specified logs.
	 *
	 * @param logName     Custom log types name.
	 * @param beginning   Purge logs between this starting time.
	 * @param end         ... and this ending time.
	 * @param cb          Callback that triggers after a delete operation has been issued.
	 */
	public abstract void deleteLogs(String logName, long beginning, long end, Consumer<Boolean> cb);

}
