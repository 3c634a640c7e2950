/*
 * Rebuilds a complete activity stream from incoming messages. onMessage stores each message in a
 * MessageRouter and keeps a time-ordered run of timestamped messages numbered 20. It also captures
 * an early message numbered 0 as the file id. finish() then emits a file id, device info, the
 * stored preamble and auxiliary messages, the kept records, and then a synthesized lap, activity
 * and summary, in that order. Listeners are registered through onChanged and receive every emitted
 * message in registration order. Nothing is emitted unless at least one record was kept.
 */
package com.garmin.health;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

public class ActivityRepairer implements MessageHandler, ActivityListener {
    private final MessageRouter messageDecoder = new MessageRouter();
    private final ArrayList<MessageListener> listeners = new ArrayList<>();
    private final ArrayList<FitMessage> records = new ArrayList<>();
    /**
     * Used as the serial number of both the synthesized file id and the synthesized device info.
     */
    private long fallbackTimestamp = 123456789;
    /**
     * Newest kept record, against which each candidate is checked for order and gap.
     */
    private FitMessageBase lastRecord = null;
    /**
     * Cleared for good once a gap of two days or more is seen, so no later record is kept.
     */
    private boolean collecting = true;
    /**
     * Stays true until the first message not numbered 105 arrives.
     */
    private boolean firstMessagePending = true;
    private FileIdMessage fileIdMessage = null;

    public boolean hasRecords() {
        return records.size() != 0;
    }

    private void captureFileId(FitMessage message) {
        // Only that first qualifying message is examined. A file id arriving after any other
        // message is not captured, and buildSession then synthesizes one.
        if (!firstMessagePending) {
            return;
        }
        if (message.getMessageNumber() == 105) {
            return;
        }
        if (message.getMessageNumber() == 0) {
            fileIdMessage = new FileIdMessage(message);
        }
        firstMessagePending = false;
    }

    /**
     * Relies on onMessage having written the message to the router first, so the last entry of
     * getRecordMessages is the one just received.
     */
    private void collectRecord() {
        if (!collecting) {
            return;
        }
        List<FitMessageBase> messages = messageDecoder.getStore().getRecordMessages();
        FitMessageBase lastReceivedRecord = messages.get(messages.size() - 1);
        if (!hasValidTimestamp(lastReceivedRecord)) {
            return;
        }
        // The first valid record starts the run without any order or gap check.
        if (records.size() == 0) {
            records.add(lastReceivedRecord);
            lastRecord = lastReceivedRecord;
            return;
        }
        // An out-of-order record is dropped, but collection continues.
        if (!isChronological(lastRecord, lastReceivedRecord)) {
            return;
        }
        // For example, if the previous record is 1000 and the current one is 173800, then 173800 <
        // 1000 + 172800 fails, so the record is dropped and collecting ends.
        if (!isWithinTwoDays(lastRecord, lastReceivedRecord)) {
            collecting = false;
            return;
        }
        records.add(lastReceivedRecord);
        lastRecord = lastReceivedRecord;
    }

    private boolean hasValidTimestamp(FitMessage message) {
        // Field 253 is the field the message classes here call TIMESTAMP. A missing value, or one
        // below 0x10000000, rejects the message.
        Long timestamp = message.getLongValue(253);
        return timestamp != null && timestamp >= 0x10000000;
    }

    private void dispatchMessage(FitMessage message) {
        notifyListeners(message);
    }

    @Override
    public void onMessage(FitMessage message) {
        // The message is stored before collectRecord runs, because collectRecord reads it back
        // from the store.
        message.prepare();
        messageDecoder.writeMessage(message);
        if (message.getMessageNumber() == 20) {
            collectRecord();
        }
        captureFileId(message);
    }

    private boolean isChronological(FitMessageBase previous, FitMessageBase current) {
        return previous.getTimestamp().getTimestamp() <= current.getTimestamp().getTimestamp();
    }

    private static boolean hasZeroValue(DeviceInfoMessage deviceInfo) {
        return deviceInfo.getDeviceIndex() == 0;
    }

    private LapMessage createLap(FitMessageBase firstRecord, FitMessageBase lastRecord) {
        LapMessage lapMessage = new LapMessage();
        lapMessage.setMessageIndex(0);
        lapMessage.setStartTime(firstRecord.getTimestamp());
        lapMessage.setTimestamp(lastRecord.getTimestamp());
        lapMessage.setTotalElapsedTime(
                (float)(lastRecord.getTimestamp().getTimestamp() - firstRecord.getTimestamp().getTimestamp()));
        lapMessage.setTotalTimerTime(
                (float)(lastRecord.getTimestamp().getTimestamp() - firstRecord.getTimestamp().getTimestamp()));

        if (lastRecord.getDistance() != null) {
            lapMessage.setTotalDistance(lastRecord.getDistance());
        }
        return lapMessage;
    }

    @Override
    public void onChanged(MessageListener listener) {
        // Ignores null and already-registered listeners, so each listener receives each message
        // once.
        if (listener == null)
            return;
        if (listeners.contains(listener))
            return;
        listeners.add(listener);
    }

    @Override
    public void finish() {
        if (records.size() == 0)
            return;
        // The local fileIdMessage shadows the field; buildSession still reads the field.
        RecordRegistry store = messageDecoder.getStore();
        FitMessageBase firstRecord = (FitMessageBase) records.get(0);
        FitMessageBase lastRecord = (FitMessageBase) records.get(records.size() - 1);
        DateTime currentDateTime = firstRecord.getTimestamp();
        FileIdMessage fileIdMessage = buildSession(currentDateTime);
        DeviceInfoMessage deviceInfoMessage = findOrCreateDeviceInfo(store.getDeviceInfoMessages(), currentDateTime);
        LapMessage lapMessage = createLap(firstRecord, lastRecord);
        ActivityMessage activityMessage = createActivityMessage(firstRecord, lastRecord, store);
        ChangeData summary = createSummary(firstRecord, lastRecord);
        // The emit order below fixes the order listeners see the rebuilt stream in.
        notifyListeners(fileIdMessage);
        notifyListeners(deviceInfoMessage);
        dispatchAll(store.getPreambleMessages());
        dispatchAll(store.getAuxiliaryMessages());
        dispatchAll(records);
        notifyListeners(lapMessage);
        notifyListeners(activityMessage);
        notifyListeners(summary);
    }

    private boolean isWithinTwoDays(FitMessageBase previous, FitMessageBase current) {
        // The window is 2*24*60*60 = 172800, two days in seconds. The comparison is strict, so a
        // gap of exactly 172800 fails.
        return current.getTimestamp().getTimestamp() < (previous.getTimestamp().getTimestamp() + 2 * 24 * 60 * 60);
    }

    private void notifyListeners(FitMessage fitMessage) {
        listeners.forEach(x -> notifyListener(fitMessage, x));
    }

    private static boolean hasSubSportValue(SportMessage msg) {
        return msg.getSubSport() != null;
    }

    private static boolean hasLapSubSport(LapMessage msg) {
        return msg.getSubSport() != null;
    }

    private FileIdMessage buildSession(DateTime currentDateTime) {
        FileIdMessage currentSession;
        // A captured file id is reused and filled in place; otherwise an ACTIVITY file id is
        // built. Either way a missing manufacturer becomes 255 and a missing creation time becomes
        // the first record's time.
        if (fileIdMessage != null) {
            currentSession = fileIdMessage;
        } else {
            currentSession = new FileIdMessage();
            currentSession.setType(HealthFileType.ACTIVITY);
            currentSession.setProduct(0);
            currentSession.setSerialNumber(fallbackTimestamp);
        }
        if (currentSession.getManufacturer() == null) {
            currentSession.setManufacturer(255);
        }
        if (currentSession.getTimeCreated() == null) {
            currentSession.setTimeCreated(new DateTime(currentDateTime));
        }
        return currentSession;
    }

    private DeviceInfoMessage findOrCreateDeviceInfo(List<DeviceInfoMessage> messages, DateTime currentDateTime) {
        // hasProduct runs first, so hasZeroValue only compares non-null device indexes. The first
        // entry with device index 0 wins; if none matches, a default entry is built.
        DeviceInfoMessage deviceInfoMessage = messages.stream()
                .filter(info -> hasProduct(info))
                .filter(info -> hasZeroValue(info))
                .findFirst().orElse(null);
        if (deviceInfoMessage == null) {
            deviceInfoMessage = new DeviceInfoMessage();
            deviceInfoMessage.setDeviceIndex((short)0);
            deviceInfoMessage.setManufacturer(255);
            deviceInfoMessage.setProduct(0);
            deviceInfoMessage.setProductName("File Activity Repair");
            deviceInfoMessage.setSerialNumber(fallbackTimestamp);
            deviceInfoMessage.setSoftwareVersion(1.0f);
            deviceInfoMessage.setTimestamp(new DateTime(currentDateTime));
        }
        // A found entry without a timestamp gets the first record's time.
        if (deviceInfoMessage.getTimestamp() == null) {
            deviceInfoMessage.setTimestamp(new DateTime(currentDateTime));
        }
        return deviceInfoMessage;
    }

    private static boolean hasProduct(DeviceInfoMessage deviceInfo) {
        return deviceInfo.getDeviceIndex() != null;
    }

    /**
     * Elapsed and timer time are both last minus first record time; for example, 1000 and 1600
     * give 600. The sport source is chosen in order: the first sport message with both sport and
     * sub-sport, else the first stored lap with both, else GENERIC for each.
     */
    public ActivityMessage createActivityMessage(FitMessageBase firstRecord, FitMessageBase lastRecord, RecordRegistry store) {
        ActivityMessage activity = new ActivityMessage();
        activity.setMessageIndex(0);
        activity.setStartTime(firstRecord.getTimestamp());
        activity.setTimestamp(lastRecord.getTimestamp());
        activity.setTotalElapsedTime(
                (float)(lastRecord.getTimestamp().getTimestamp() - firstRecord.getTimestamp().getTimestamp()));
        activity.setTotalTimerTime(
                (float)(lastRecord.getTimestamp().getTimestamp() - firstRecord.getTimestamp().getTimestamp()));
        activity.setFirstLapIndex(0);
        activity.setNumLaps(1);
        SportMessage sportMessage = store.getSportMessages().stream()
                .filter(s -> hasSportValue(s))
                .filter(s -> hasSubSportValue(s))
                .findFirst().orElse(null);
        if (sportMessage != null) {
            activity.setSport(sportMessage.getSport());
            activity.setSubSport(sportMessage.getSubSport());
        } else {
            LapMessage lapMessage = store.getLapMessages().stream()
                    .filter(l -> hasLapSport(l))
                    .filter(l -> hasLapSubSport(l))
                    .findFirst().orElse(null);
            if (lapMessage != null) {
                activity.setSport(lapMessage.getSport());
                activity.setSubSport(lapMessage.getSubSport());
            } else {
                activity.setSport(Sport.GENERIC);
                activity.setSubSport(SubSport.GENERIC);
            }
        }
        return activity;
    }

    private static boolean hasSportValue(SportMessage summary) {
        return summary.getSport() != null;
    }

    private static boolean hasLapSport(LapMessage lap) {
        return lap.getSport() != null;
    }

    /**
     * The local timestamp adds the offset of the running machine's zone at call time, not the
     * activity's. For example, offset +3600 and last record 1000 give 4600.
     */
    private ChangeData createSummary(FitMessageBase firstRecord, FitMessageBase lastRecord) {
        ChangeData summary = new ChangeData();
        summary.setTimestamp(lastRecord.getTimestamp());
        summary.setNumSessions(1);
        ZoneOffset offset = ZonedDateTime.now().getOffset();
        summary.setLocalTimestamp(lastRecord.getTimestamp().getTimestamp() + offset.getTotalSeconds());
        summary.setTotalTimerTime((float)(lastRecord.getTimestamp().getTimestamp() - firstRecord.getTimestamp().getTimestamp()));
        return summary;
    }

    private static void notifyListener(FitMessage message, MessageListener listener) {
        listener.writeMessage(message);
    }

    private void dispatchAll(List<? extends FitMessage> messages) {
        messages.forEach(x -> dispatchMessage(x));
    }
}
