package com.garmin.health;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Decodes FIT data with its FitValidator and hands each message to the listeners: every message
 * to the MessageListeners, and each message of a number a typed listener is for, wrapped in its
 * message class, to those listeners.
 */
public class FitMessageParser {
    private final FitValidator validator;
    private final ArrayList<MessageListener> messageListeners = new ArrayList<MessageListener>();
    private final ArrayList<StressLevelMesgListener> stressLevelMesgListeners = new ArrayList<StressLevelMesgListener>();

    public FitMessageParser() {
        this(new FitValidator());
    }

    public FitMessageParser(FitValidator validator) {
        this.validator = validator;
    }

    public void addListener(MessageListener listener) {
        messageListeners.add(listener);
    }

    public void addListener(StressLevelMesgListener listener) {
        stressLevelMesgListeners.add(listener);
    }

    /**
     * Decodes the stream; listeners get each message as it is read, so messages before a decode
     * error have been handed out when the HealthRuntimeException is thrown.
     */
    public void parse(InputStream in) {
        validator.read(in, this);
    }

    public void addMessage(FitMessage message) {
        for (MessageListener listener : messageListeners) {
            listener.writeMessage(message);
        }
        switch (message.getNum()) {
            case 227:
                if (!stressLevelMesgListeners.isEmpty()) {
                    StressLevelMesg stressLevelMesg = new StressLevelMesg(message);
                    for (StressLevelMesgListener listener : stressLevelMesgListeners) {
                        listener.processData(stressLevelMesg);
                    }
                }
                break;
            default:
                break;
        }
    }
}
