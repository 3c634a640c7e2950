/*
 * Folds each incoming FIT message into one accumulated DefaultFitMessage, then hands that same
 * object to every registered StateListener.
 */
package com.garmin.health;

import java.util.ArrayList;
import java.util.Iterator;

public class EventDispatcher implements FitMessageBaseListener {
    private DefaultFitMessage state = new DefaultFitMessage();
    private ArrayList<StateListener> listeners = new ArrayList<>();

    public void addListener(StateListener l) {
        this.listeners.add(l);
    }

    @Override
    public void handle(FitMessageBase message) {
        // The message is added before notifying, so each listener already sees it in the state.
        this.state.addMessage(message);
        Iterator<StateListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onStateChanged(this.state);
        }
    }

    public void removeListener(StateListener l) {
        this.listeners.remove(l);
    }
}
