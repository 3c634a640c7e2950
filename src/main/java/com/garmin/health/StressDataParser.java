/*
 * Turns each decoded stress-level message into per-sample records. Samples are spaced by the
 * message's stress interval, starting from its timestamp. Each sample becomes a ContentValues row
 * handed to processRawData and, unless only raw data is requested, also a LoggedStressData handed
 * to processData. The MAC address goes into every record and also serves as the tag.
 */
package com.garmin.health;

import android.content.ContentValues;

import com.garmin.health.customlog.LoggedStressData;

public class StressDataParser extends GenericStreamedDataProcessorListener<LoggedStressData> implements StressLevelMesgListener {
	private static final org.slf4j.Logger LOGGER = LoggerRegistry.getLogger(StressDataParser.class.getSimpleName());

	private final byte messageType = Byte.decode("-#10");

	private final String macAddress;

	private final boolean onlyProduceRawData;

	public StressDataParser(String macAddress, boolean onlyProduceRawData) {
		this.macAddress = macAddress;
		this.onlyProduceRawData = onlyProduceRawData;
	}

	@Override
	public void processData(StressLevelMesg mesg) {
		DateTime cDate = mesg.getTimestamp();
		countMesg(mesg, cDate != null ? GarminTimeKt.toUnixSeconds(cDate) : null);
		int index = 0;
		final int n = mesg.getStressInterval();
		// Nothing is emitted when the timestamp is missing or the interval holds the UINT16
		// invalid marker, though the message is still counted.
		if (cDate != null && n != FitProtocolConstants.UINT16_INVALID) {
			long currentMillis = GarminTimeKt.toUnixSeconds(cDate); // get a time a stress was calculated. is a long secs since UTC
			while (index < mesg.getNumStressValues()) {
				// A value equal to messageType ends the whole message, so any later values in it
				// are dropped.
				if (mesg.getStressValue(index).byteValue() != messageType) {
					Byte stressScore = mesg.getStressValue(index);
					// This is the next sample's time: with a timestamp of 1000 and an interval of
					// 60, samples get 1000, 1060 and 1120.
					long mins = currentMillis + n;
					if (!onlyProduceRawData) {
						LoggedStressData loggedData = this.objectRetriever.invoke();
						StepDataStore.Companion.fillStressLog(loggedData, this.macAddress, currentMillis, stressScore.byteValue());
						this.processData.invoke(loggedData);
					}

					ContentValues values = this.contentRetriever.invoke();
					values.put("mac_address", this.macAddress);
					values.put("unix_timestamp", currentMillis);
					values.put("stress_score", stressScore);

					this.processRawData.invoke(values);
					currentMillis = mins;
					index++;
				} else {
					return;
				}
			}
		}
	}

	@androidx.annotation.NonNull
	@Override
	public LoggedStressData createItem() {
		return new LoggedStressData();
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
}
