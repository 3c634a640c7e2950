/*
 * Fans decoded FIT data messages out to registered callbacks. parse hands the stream to the
 * FitValidator, which decodes each data record and calls addMessage once per message, in stream
 * order. addMessage first gives the raw FitMessage to every MessageListener. It then switches on
 * the message number and, if the matching typed list is non-empty, wraps the message once and
 * passes that single wrapper to each listener of the list in registration order. The addListener
 * overloads only append, and nothing removes from the lists, so a listener must be added before
 * parse to see that stream's messages.
 */
package com.garmin.health;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Decodes FIT data with its FitValidator and hands each message to the listeners: every message
 * to the MessageListeners, and each message of a number a typed listener is for, wrapped in its
 * message class, to those listeners.
 */
public class FitMessageParser {
    /**
     * Owns the decoding state: local message definitions, developer field sizes, the last
     * timestamp and the retry flags. Parsers built on one shared validator share that state
     * between their parse calls.
     */
    private final FitValidator validator;
    /**
     * Gets every data message, whatever its number, before any typed listener sees it.
     */
    private final ArrayList<MessageListener> messageListeners = new ArrayList<MessageListener>();
    private final ArrayList<StressLevelMesgListener> stressLevelMesgListeners = new ArrayList<StressLevelMesgListener>();
    private final ArrayList<AccelerometerSampleMessageListener> accelerometerListeners = new ArrayList<AccelerometerSampleMessageListener>();
    private final ArrayList<HsaEventListener> hsaEventListeners = new ArrayList<HsaEventListener>();
    private final ArrayList<EventDataListener> eventDataListeners = new ArrayList<EventDataListener>();
    /**
     * FitMessageBaseListeners receive message number 20 as a plain FitMessageBase, with no more
     * specific wrapper class.
     */
    private final ArrayList<FitMessageBaseListener> fitMessageBaseListeners = new ArrayList<FitMessageBaseListener>();
    private final ArrayList<ChangeCallback> changeDataListeners = new ArrayList<ChangeCallback>();
    private final ArrayList<ActivityMessageListener> activityMessageListeners = new ArrayList<ActivityMessageListener>();
    private final ArrayList<SportMessageListener> sportMessageListeners = new ArrayList<SportMessageListener>();
    /**
     * Holds the BeatToBeatIntervalListeners, which receive message number 290 wrapped as Mesg.
     */
    private final ArrayList<BeatToBeatIntervalListener> mesgListeners = new ArrayList<BeatToBeatIntervalListener>();
    /**
     * Holds the EventHandlers, which receive message number 95 wrapped as StepLogMessage.
     */
    private final ArrayList<EventHandler> event2Listeners = new ArrayList<EventHandler>();
    private final ArrayList<SkinTemperatureListener> skinTemperatureListeners = new ArrayList<SkinTemperatureListener>();
    private final ArrayList<EnhancedBbiMessageListener> enhancedBbiListeners = new ArrayList<EnhancedBbiMessageListener>();
    private final ArrayList<GyroscopeMessageListener> gyroscopeListeners = new ArrayList<GyroscopeMessageListener>();
    private final ArrayList<HeartRateMesgListener> heartRateListeners = new ArrayList<HeartRateMesgListener>();
    /**
     * Holds the RecordMesgListeners, which receive message number 380 wrapped as HrIntervalMessage
     * through onHrvMesg.
     */
    private final ArrayList<RecordMesgListener> hrvListeners = new ArrayList<RecordMesgListener>();
    private final ArrayList<FileIdMessageListener> fileIdListeners = new ArrayList<FileIdMessageListener>();
    private final ArrayList<LapMessageListener> lapListeners = new ArrayList<LapMessageListener>();
    private final ArrayList<DeviceInfoMessageListener> deviceInfoListeners = new ArrayList<DeviceInfoMessageListener>();
    private final ArrayList<DataMessageCallback> dataMessageListeners = new ArrayList<DataMessageCallback>();
    private final ArrayList<RespirationDataMesgListener> respirationListeners = new ArrayList<RespirationDataMesgListener>();
    private final ArrayList<ZeroCrossingMesgListener> zeroCrossingListeners = new ArrayList<ZeroCrossingMesgListener>();

    /**
     * The validator made here is never exposed, so load() and validate() can't be called on it.
     * parse then always expects a file header and a matching file CRC; a records-only stream, for
     * example, fails with "not a FIT file header".
     */
    public FitMessageParser() {
        this(new FitValidator());
    }

    /**
     * Pass a validator already set up with load() or validate() to read streams without a header
     * or without a CRC. A null validator is stored as is, and parse then throws
     * NullPointerException.
     */
    public FitMessageParser(FitValidator validator) {
        this.validator = validator;
    }

    /**
     * Every overload appends without checking, so a listener added twice is called twice per
     * message. A null entry fails with NullPointerException only when a matching message is
     * dispatched. The lists are plain ArrayLists walked with for-each, so adding to the list being
     * dispatched from inside a callback can throw ConcurrentModificationException.
     */
    public void addListener(MessageListener listener) {
        messageListeners.add(listener);
    }

    public void addListener(StressLevelMesgListener listener) {
        stressLevelMesgListeners.add(listener);
    }

    public void addListener(AccelerometerSampleMessageListener listener) {
        accelerometerListeners.add(listener);
    }

    public void addListener(HsaEventListener listener) {
        hsaEventListeners.add(listener);
    }

    public void addListener(EventDataListener listener) {
        eventDataListeners.add(listener);
    }

    public void addListener(FitMessageBaseListener listener) {
        fitMessageBaseListeners.add(listener);
    }

    public void addListener(ChangeCallback listener) {
        changeDataListeners.add(listener);
    }

    public void addListener(ActivityMessageListener listener) {
        activityMessageListeners.add(listener);
    }

    public void addListener(SportMessageListener listener) {
        sportMessageListeners.add(listener);
    }

    public void addListener(BeatToBeatIntervalListener listener) {
        mesgListeners.add(listener);
    }

    public void addListener(EventHandler listener) {
        event2Listeners.add(listener);
    }

    public void addListener(SkinTemperatureListener listener) {
        skinTemperatureListeners.add(listener);
    }

    public void addListener(EnhancedBbiMessageListener listener) {
        enhancedBbiListeners.add(listener);
    }

    public void addListener(GyroscopeMessageListener listener) {
        gyroscopeListeners.add(listener);
    }

    public void addListener(HeartRateMesgListener listener) {
        heartRateListeners.add(listener);
    }

    public void addListener(RecordMesgListener listener) {
        hrvListeners.add(listener);
    }

    public void addListener(FileIdMessageListener listener) {
        fileIdListeners.add(listener);
    }

    public void addListener(LapMessageListener listener) {
        lapListeners.add(listener);
    }

    public void addListener(DeviceInfoMessageListener listener) {
        deviceInfoListeners.add(listener);
    }

    public void addListener(DataMessageCallback listener) {
        dataMessageListeners.add(listener);
    }

    public void addListener(RespirationDataMesgListener listener) {
        respirationListeners.add(listener);
    }

    public void addListener(ZeroCrossingMesgListener listener) {
        zeroCrossingListeners.add(listener);
    }

    /**
     * Decodes the stream; listeners get each message as it is read, so messages before a decode
     * error have been handed out when the HealthRuntimeException is thrown.
     */
    public void parse(InputStream in) {
        // The whole stream is read into memory first, then decoded. The file CRC is checked only
        // after the last record, so a file whose CRC fails has already delivered all its messages
        // when the exception comes. An IOException from the stream comes back wrapped in
        // HealthRuntimeException.
        validator.read(in, this);
    }

    /**
     * FitValidator calls this for each data record after filling in the timestamp field from a
     * compressed header, or after noting that field for later compressed headers. It can also be
     * called directly to replay messages to the listeners.
     */
    public void addMessage(FitMessage message) {
        // Raw listeners come first, so for any one message they run before its typed listeners.
        for (MessageListener listener : messageListeners) {
            listener.writeMessage(message);
        }
        // getNum is the global message number from the record's definition. Each case builds at
        // most one wrapper, and its break keeps the message from reaching any other typed list.
        switch (message.getNum()) {
            case 0:
                // The isEmpty check skips building the wrapper when no listener is registered.
                // Otherwise one FileIdMessage is shared by all listeners in registration order,
                // and every case below follows the same pattern.
                if (!fileIdListeners.isEmpty()) {
                    FileIdMessage mesg0 = new FileIdMessage(message);
                    for (FileIdMessageListener listener : fileIdListeners) {
                        listener.onMessage(mesg0);
                    }
                }
                break;
            case 12:
                if (!sportMessageListeners.isEmpty()) {
                    SportMessage mesg12 = new SportMessage(message);
                    for (SportMessageListener listener : sportMessageListeners) {
                        listener.onSyncUpdate(mesg12);
                    }
                }
                break;
            case 18:
                if (!activityMessageListeners.isEmpty()) {
                    ActivityMessage mesg18 = new ActivityMessage(message);
                    for (ActivityMessageListener listener : activityMessageListeners) {
                        listener.onResult(mesg18);
                    }
                }
                break;
            case 19:
                if (!lapListeners.isEmpty()) {
                    LapMessage mesg19 = new LapMessage(message);
                    for (LapMessageListener listener : lapListeners) {
                        listener.onMessage(mesg19);
                    }
                }
                break;
            case 20:
                if (!fitMessageBaseListeners.isEmpty()) {
                    FitMessageBase mesg20 = new FitMessageBase(message);
                    for (FitMessageBaseListener listener : fitMessageBaseListeners) {
                        listener.handle(mesg20);
                    }
                }
                break;
            case 23:
                if (!deviceInfoListeners.isEmpty()) {
                    DeviceInfoMessage mesg23 = new DeviceInfoMessage(message);
                    for (DeviceInfoMessageListener listener : deviceInfoListeners) {
                        listener.onStatus(mesg23);
                    }
                }
                break;
            case 34:
                if (!changeDataListeners.isEmpty()) {
                    ChangeData mesg34 = new ChangeData(message);
                    for (ChangeCallback listener : changeDataListeners) {
                        listener.onChange(mesg34);
                    }
                }
                break;
            case 61:
                if (!dataMessageListeners.isEmpty()) {
                    DataMessage mesg61 = new DataMessage(message);
                    for (DataMessageCallback listener : dataMessageListeners) {
                        listener.onResult(mesg61);
                    }
                }
                break;
            case 95:
                if (!event2Listeners.isEmpty()) {
                    StepLogMessage mesg95 = new StepLogMessage(message);
                    for (EventHandler listener : event2Listeners) {
                        listener.handleEvent(mesg95);
                    }
                }
                break;
            case 227:
                if (!stressLevelMesgListeners.isEmpty()) {
                    StressLevelMesg stressLevelMesg = new StressLevelMesg(message);
                    for (StressLevelMesgListener listener : stressLevelMesgListeners) {
                        listener.processData(stressLevelMesg);
                    }
                }
                break;
            case 261:
                if (!eventDataListeners.isEmpty()) {
                    EventData mesg261 = new EventData(message);
                    for (EventDataListener listener : eventDataListeners) {
                        listener.onEvent(mesg261);
                    }
                }
                break;
            case 290:
                if (!mesgListeners.isEmpty()) {
                    // Mesg goes to onResult, as ActivityMessage and DataMessage do in their cases.
                    // The callback name therefore does not tell which number a listener handles;
                    // the addListener overload it was registered with does.
                    Mesg mesg290 = new Mesg(message);
                    for (BeatToBeatIntervalListener listener : mesgListeners) {
                        listener.onResult(mesg290);
                    }
                }
                break;
            case 302:
                if (!accelerometerListeners.isEmpty()) {
                    AccelerometerSampleMessage accelerometerMesg = new AccelerometerSampleMessage(message);
                    for (AccelerometerSampleMessageListener listener : accelerometerListeners) {
                        listener.onEvent(accelerometerMesg);
                    }
                }
                break;
            case 305:
                if (!gyroscopeListeners.isEmpty()) {
                    HsaGyroDataMessage mesg305 = new HsaGyroDataMessage(message);
                    for (GyroscopeMessageListener listener : gyroscopeListeners) {
                        listener.writeMessage(mesg305);
                    }
                }
                break;
            case 308:
                if (!heartRateListeners.isEmpty()) {
                    HsaHrDataMessage mesg308 = new HsaHrDataMessage(message);
                    for (HeartRateMesgListener listener : heartRateListeners) {
                        listener.onHeartRateMesg(mesg308);
                    }
                }
                break;
            case 315:
                if (!hsaEventListeners.isEmpty()) {
                    HsaEventMesg hsaEventMesg = new HsaEventMesg(message);
                    for (HsaEventListener listener : hsaEventListeners) {
                        listener.onMessage(hsaEventMesg);
                    }
                }
                break;
            case 372:
                if (!enhancedBbiListeners.isEmpty()) {
                    ListenerEvent mesg372 = new ListenerEvent(message);
                    for (EnhancedBbiMessageListener listener : enhancedBbiListeners) {
                        listener.handle(mesg372);
                    }
                }
                break;
            case 380:
                if (!hrvListeners.isEmpty()) {
                    HrIntervalMessage mesg380 = new HrIntervalMessage(message);
                    for (RecordMesgListener listener : hrvListeners) {
                        listener.onHrvMesg(mesg380);
                    }
                }
                break;
            case 409:
                if (!skinTemperatureListeners.isEmpty()) {
                    SkinTemperatureMesg mesg409 = new SkinTemperatureMesg(message);
                    for (SkinTemperatureListener listener : skinTemperatureListeners) {
                        listener.onSyncEvent(mesg409);
                    }
                }
                break;
            // Numbers 468 and 469 each have their own list even though both listener types are
            // called through onMesg. Registering with the wrong overload silently routes a
            // listener to the other number.
            case 468:
                if (!respirationListeners.isEmpty()) {
                    RespirationDataMesg mesg468 = new RespirationDataMesg(message);
                    for (RespirationDataMesgListener listener : respirationListeners) {
                        listener.onMesg(mesg468);
                    }
                }
                break;
            case 469:
                if (!zeroCrossingListeners.isEmpty()) {
                    ZeroCrossingMesg mesg469 = new ZeroCrossingMesg(message);
                    for (ZeroCrossingMesgListener listener : zeroCrossingListeners) {
                        listener.onMesg(mesg469);
                    }
                }
                break;
            // A number without a case, such as 72 used by FitSummaryMessage, reaches only the
            // MessageListeners. Giving it typed listeners takes a new list, an addListener
            // overload and a case here.
            default:
                break;
        }
    }
}
