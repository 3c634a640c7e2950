/*
 * Expands each SpO2 data message into one record per sample, timestamped from the message start
 * plus one interval per sample. Each sample becomes a ContentValues row passed to processRawData.
 * Unless the decoder is raw-only, a filled LoggedSpo2Data object is first passed to processData.
 */
package com.garmin.health;

import android.content.ContentValues;

import com.garmin.health.customlog.LoggedSpo2Data;
import androidx.annotation.NonNull;

public class Spo2Decoder extends GenericStreamedDataProcessorListener<LoggedSpo2Data> implements DataMessageCallback {
  private static final org.slf4j.Logger LOGGER = LoggerRegistry.getLogger(Spo2Decoder.class.getSimpleName());
  private final String macAddress;
  private final boolean onlyProduceRawData;
  /**
   * Hex 0xF0 decodes to 240; a sample equal to this value ends the loop for the message, dropping
   * it and every later sample.
   */
  private final int MASK_INVALID = Integer.decode("0xF0");

  @Override
  public void onResult(DataMessage message) {
    countMesg(message, GarminTimeKt.toUnixSeconds(message.getTimestamp()));
    DateTime date = message.getTimestamp();
    int timeDelta = message.getInterval();

    // A message without a start time or with an invalid interval produces no records, though
    // countMesg has already counted it above.
    if (date == null || timeDelta == FitProtocolConstants.UINT16_INVALID) return;

    long timeStampSecond = GarminTimeKt.toUnixSeconds(date);
    int pulseCount = findPulseCount(message);

    // Samples are spaced by the interval: start T, interval 60 and three samples give T, T+60 and
    // T+120.
    for (int i = 0; i < pulseCount; ++i, timeStampSecond += timeDelta) {
      if (message.getSpo2Values() != null && message.getSpo2Value(i) != null && message.getSpo2Value(i).shortValue() == MASK_INVALID)
        break;

      // Build data objects
      if (!onlyProduceRawData) {
        LoggedSpo2Data data = this.objectRetriever.invoke();
        // A missing sample is stored as -1, both here and in the raw row below.
        StepDataStore.Companion.fillSpo2Log(data, macAddress, timeStampSecond, ((message.getSpo2Value(i) == null) ? -1 : message.getSpo2Value(i).intValue()));
        this.processData.invoke(data);
      }

      // Process raw data
      ContentValues cv = this.contentRetriever.invoke();
      cv.put("mac_address", macAddress);
      cv.put("unix_timestamp", timeStampSecond);
      cv.put("pulse_ox", ((message.getSpo2Value(i) == null) ? -1 : message.getSpo2Value(i).intValue()));
      this.processRawData.invoke(cv);
    }
  }

  public Spo2Decoder(String macAddress, boolean onlyProduceRawData) {
      this.macAddress = macAddress;
      this.onlyProduceRawData = onlyProduceRawData;
  }

  /**
   * Uses the sample count when the message carries no SpO2 value array or an empty one, and the
   * value count otherwise.
   */
  private int findPulseCount(DataMessage message) {
    return (message.getSpo2Values() == null || message.getSpo2Values().length == 0) ? message.getSampleCount() : message.getValueCount();
  }

  @NonNull
  @Override
  public String getTag() {
    return this.macAddress;
  }

  @NonNull
  @Override
  public org.slf4j.Logger getLogger() {
    return LOGGER;
  }

  @NonNull
  @Override
  public LoggedSpo2Data createItem() {
    return new LoggedSpo2Data();
  }
}
