/*
 * Turns interval messages from one device into per-beat records stamped in Unix milliseconds.
 * onResult computes the time of a message's first sample, then walks its intervals, advancing a
 * running timestamp by each interval and dropping entries equal to INVALID_BBI_VALUE or not later
 * than the last timestamp it logged. Each kept beat goes to processRawData as ContentValues and,
 * unless onlyProduceRawData is set, also to processData as a LoggedBBIData filled through
 * StepDataStore. The running timestamp and lastLoggedTimestamp persist across calls, so a message
 * whose beats all fall at or before the last logged beat adds nothing.
 */
package com.garmin.health;

import android.content.ContentValues;

import com.garmin.health.customlog.LoggedBBIData;
import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicLong;

public class BbiDataLogger extends GenericStreamedDataProcessorListener<LoggedBBIData> implements BeatToBeatIntervalListener {
    private static final org.slf4j.Logger LOGGER = LoggerRegistry.getLogger(BbiDataLogger.class.getSimpleName());
    private final int INVALID_BBI_VALUE = Integer.decode("0x00");

    private final String macAddress;
    private final boolean onlyProduceRawData;

    private final AtomicLong currentTimestamp = new AtomicLong(Long.MIN_VALUE);
    /**
     * Starting at -1 lets the first message's beats through whenever their timestamps are
     * positive.
     */
    private long lastLoggedTimestamp = -1;

    public BbiDataLogger(final String macAddress, final boolean onlyProduceRawData) {
        this.macAddress = macAddress;
        this.onlyProduceRawData = onlyProduceRawData;
    }

    @NonNull
    @Override
    public String getTag() {
        return macAddress;
    }

    @NonNull
    @Override
    public org.slf4j.Logger getLogger() {
        return LOGGER;
    }

    @Override
    public void onResult(Mesg mesg) {
        countMesg(mesg, GarminTimeKt.toUnixSeconds(mesg.getTimestamp()));

        // Whole-second time converted to milliseconds plus the message's millisecond part, e.g.
        // 1000000 ms plus timestampMs 250 gives 1000250 for the first sample.
        final long timeOfAssociatedSampleInUnixMilliseconds =
                GarminTimeKt.toUnixMillis(mesg.getTimestamp()) + mesg.getTimestampMs().intValue();

        currentTimestamp.set(timeOfAssociatedSampleInUnixMilliseconds);

        // Index 0 keeps the message time itself, so with bbi values 800 and 820 at 1000250 the
        // beats are stamped 1000250 and 1001070.
        for (int i = 0; i < mesg.getNumBbi(); i++) {
            if (mesg.getBbi(i) == INVALID_BBI_VALUE)
                continue;
            // each following sample lies one interval after the previous one
            if (i > 0)
                currentTimestamp.addAndGet(mesg.getBbi()[i]);

            // skip samples that were already logged
            if (currentTimestamp.get() <= lastLoggedTimestamp)
                continue;

            if (!onlyProduceRawData) {
                final LoggedBBIData loggedBbi = objectRetriever.invoke();
                StepDataStore.Companion
                    .fillBbiLog(loggedBbi, macAddress,
                        currentTimestamp.get(), mesg.getBbi(i));

                processData.invoke(loggedBbi);
            }

            final ContentValues values = contentRetriever.invoke();
            values.put("mac_address", macAddress);
            values.put("unix_timestamp_ms", currentTimestamp.get());
            values.put("bbi", mesg.getBbi(i));
            processRawData.invoke(values);
        }
        // Only the final timestamp is kept, so in the example any later beat at or before 1001070
        // counts as already logged.
        lastLoggedTimestamp = currentTimestamp.get();
    }

    @Override
    @NonNull
    public LoggedBBIData createItem() {
        return new LoggedBBIData();
    }
}
