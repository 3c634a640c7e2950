package com.garmin.health;

import java.util.ArrayList;
import java.util.List;

/**
 * A Fit message parser that collects messages and notifies any
 * {@link ResultSink} listeners about them.
 */
public class MessageCollector extends FitMessageParser {
    private final List<FitMessage> messages = new ArrayList<>();
    private final List<ResultSink> listeners = new ArrayList<>();

    public MessageCollector() {
        super();
    }

    public void addListener(ResultSink rs) {
        listeners.add(rs);
    }

    @Override
    public void addMessage(FitMessage msg) {
        // Messages are stored and sent to listeners at once. They reach the base parser only
        // through flushMessages.
        messages.add(msg);
        for (ResultSink rs : listeners) {
            rs.accept(msg);
        }
    }

    public MessageCollector(FitValidator fitValidator) {
        super(fitValidator);
    }

    /** Reports all the collected messages to the listeners, then hands each one to the parser. */
    public void flushMessages() {
        for (ResultSink rs : listeners) {
            rs.acceptAll(messages);
        }
        // The list is never cleared, so a second flush reports and forwards every message again.
        for (FitMessage msg : messages) {
            super.addMessage(msg);
        }
    }
}
