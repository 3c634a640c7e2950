/*
 * Turns step log messages into per-interval step records by subtracting the previous cumulative
 * step total and timestamp, held in two AtomicLongs, from the current ones. The processing
 * interval selects the format: the start flag only sets that baseline, the interval flag emits one
 * record, and 60 emits one record per step sample. Every accepted record goes to processRawData as
 * ContentValues and, unless onlyProduceRawData is set, also to processData as a LoggedStepData.
 * The baseline carries from one message to the next, so messages must be handled in file order.
 */
package com.garmin.health;

import android.annotation.SuppressLint;
import android.content.ContentValues;

import com.garmin.health.customlog.LoggedStepData;

import java.util.concurrent.atomic.AtomicLong;

@SuppressLint("DefaultLocale")
public class StepLogger extends GenericStreamedDataProcessorListener<LoggedStepData> implements EventHandler {

	private static final org.slf4j.Logger LOGGER = LoggerRegistry.getLogger(StepLogger.class.getSimpleName());

	/**
	 * Starting value of the step baseline and the marker that ends the per-sample loop; decodes to
	 * 4294967280.
	 */
	private final long UNSET_STEP_COUNT = Long.decode("0xFFFFFFF0");
	/**
	 * These decode to 65519 and 65518 and are compared with the message's processing interval.
	 */
	private final int START_FLAG = Integer.decode("0xFFF0") - 1;
	private final int INTERVAL_FLAG = Integer.decode("0xFFF0") - 2;

	//Used for the running difference algorithm
	private AtomicLong lastTotalSteps = new AtomicLong(UNSET_STEP_COUNT);
	/**
	 * -1 means no baseline timestamp has been recorded yet.
	 */
	private AtomicLong lastTimestamp = new AtomicLong(-1L);

	private final String macAddress;
	private final boolean onlyProduceRawData;

	@Override
	public void handleEvent(StepLogMessage mesg) {
		final long timestamp = GarminTimeKt.toUnixSeconds(mesg.getTimestamp());
		countMesg(mesg, Long.valueOf(timestamp));

		if (mesg.getProcessingInterval() == START_FLAG) {
			long fileStartTime = GarminTimeKt.toUnixSeconds(mesg.getTimestamp());
			LOGGER.debug(
					"Start flag set, file starting at {} with {} steps",
					fileStartTime,
					mesg.getSteps(0));

			lastTotalSteps.set(mesg.getSteps(0));
			lastTimestamp.set(fileStartTime);
		} else if (mesg.getProcessingInterval() == INTERVAL_FLAG) {
			// Example: baseline 1000 steps at t=600, message 1030 steps at t=630, so stepCount=30
			// and duration=30, and the record is stamped 600, the start of the span. The baseline
			// moves forward before the check below, so a rejected record still moves it.
			int stepCount = (int) (mesg.getSteps(0) - lastTotalSteps.get());
			int duration = (int) (GarminTimeKt.toUnixSeconds(mesg.getTimestamp()) - lastTimestamp.get());

			long timestampOfDuration = lastTimestamp.get();
			lastTotalSteps.set(mesg.getSteps(0));
			lastTimestamp.set(GarminTimeKt.toUnixSeconds(mesg.getTimestamp()));

			// Only non-negative step counts and durations of at most 60 seconds are emitted;
			// anything else is only logged.
			if (stepCount >= 0 && duration >= 0 && duration <= 60) {
				if (!onlyProduceRawData) {
					final LoggedStepData loggedStepData = objectRetriever.invoke();
					StepDataStore.Companion.fillStepLog(
							loggedStepData,
							macAddress,
							timestampOfDuration,
							stepCount,
							mesg.getSteps(0).longValue(),
							duration);
					processData.invoke(loggedStepData);
				}

				final android.content.ContentValues rawVal = contentRetriever.invoke();
				rawVal.put("mac_address", macAddress);
				rawVal.put("unix_timestamp", timestampOfDuration);
				rawVal.put("step_count", (long) stepCount);
				rawVal.put("total_steps", mesg.getSteps(0));
				rawVal.put("duration_sec", duration);
				processRawData.invoke(rawVal);
			} else {
				LOGGER.error(
						String.format(
									"Some problem occurred in processing logging steps: [steps=%d, interval=%d, timestamp=%d]",
									stepCount,
									duration,
									timestampOfDuration
								)
				);
			}
		} else if (mesg.getProcessingInterval() == 60) {
			mesg.getTimestamp();
			// Sample s is placed at the message time plus s*60 seconds; with a message time of
			// 1000, sample 2 lands at 1120.
			for (int s = 0; s < mesg.getNumSteps(); s++) {

				final long stepsBetween = mesg.getSteps(s);
				if (stepsBetween == UNSET_STEP_COUNT) {
					// A sample equal to the marker returns from the whole handler, so later
					// samples are skipped and the baseline stays as it is.
					return;
				}

				final long previousTimestamp = lastTimestamp.get();

				long timestampSeconds = GarminTimeKt.toUnixSeconds(mesg.getTimestamp());
				final long timestampOfDuration = timestampSeconds + (s * mesg.getProcessingInterval());
				final long duration = timestampOfDuration - previousTimestamp;

				try {
					final int stepCount = (int) (stepsBetween - lastTotalSteps.get());

					if (stepCount >= 0 && duration >= 0 && duration <= 60) {
						// After the first sample, each gap must equal the interval; the first
						// sample spans back to the previous message and may be shorter.
						if (s > 0 && duration != mesg.getProcessingInterval().intValue()) {
							throw new RuntimeException(String.format(
									"Processing interval should match reported value. [intervalDuration=%d, processingInterval=%d",
									duration,
									mesg.getProcessingInterval()
							));
						}
					} else {
						// Exceptions thrown here are caught below and logged, so one bad sample
						// does not stop the loop.
						throw new RuntimeException(String.format(
								"Some problem occurred in processing logging steps: [steps=%d, interval=%d, timestamp=%d]",
								stepCount,
								duration,
								lastTimestamp.get()
						));
					}

					if (!onlyProduceRawData) {
						LoggedStepData loggedStepData = objectRetriever.invoke();
						StepDataStore.Companion.fillStepLog(
								loggedStepData,
								macAddress,
								previousTimestamp,
								stepCount,
								stepsBetween,
								(int) duration);
						processData.invoke(loggedStepData);
					}

					android.content.ContentValues rawVal = contentRetriever.invoke();
					rawVal.put("mac_address", macAddress);
					rawVal.put("unix_timestamp", previousTimestamp);
					rawVal.put("step_count", (long) stepCount);
					rawVal.put("total_steps", stepsBetween);
					rawVal.put("duration_sec", (int) duration);
					processRawData.invoke(rawVal);
				} catch (Throwable t) {
					LOGGER.error(String.format("Step Log Failure: [%s]", t.getMessage()));
				} finally {
					// Runs even after a failure, so the next sample is always measured from this
					// one.
					lastTotalSteps.set(mesg.getSteps(s));
					lastTimestamp.set(timestampOfDuration);
				}
			}

		} else {
			// Any other interval value is only logged, and the baseline stays unchanged.
			LOGGER.error(String.format(
						"Logging step processing interval is invalid: [value=%d]",
						mesg.getProcessingInterval()
					)
			);
		}
	}

	public StepLogger(String mMacAddress, boolean onlyProduceRawData) {
		macAddress = mMacAddress;
		this.onlyProduceRawData = onlyProduceRawData;
	}

	@androidx.annotation.NonNull
	@Override
	public String getTag() {
		return macAddress;
	}

	@androidx.annotation.NonNull
	@Override
	public org.slf4j.Logger getLogger() {
		return LOGGER;
	}

	@androidx.annotation.NonNull
	@Override
	public LoggedStepData createItem() {
		return new LoggedStepData();
	}
}
