package com.garmin.health;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Value of the ACTIONS notification attribute: a 1-byte action count, then each action in the
 * AncsNotificationAction layout. At most maxActions actions are written.
 */
public class ActionsAttribute extends AncsMessage {
    private final int maxActions;
    @NonNull
    private final List<AncsNotificationAction> actions;

    public ActionsAttribute(int maxActions, @NonNull List<AncsNotificationAction> actions) {
        this.maxActions = maxActions;
        this.actions = actions;
    }

    private int count() {
        return Math.min(maxActions, actions.size());
    }

    @NonNull
    @Override
    public byte[] toBytes() {
        byte[] packet = new byte[getSize()];
        writeByte(packet, 0, (byte) count());
        int offset = 1;
        for (int i = 0; i < count(); i++) {
            byte[] action = actions.get(i).toBytes();
            writeBytes(packet, offset, action);
            offset += action.length;
        }
        return packet;
    }

    @Override
    public int getSize() {
        int size = 1;
        for (int i = 0; i < count(); i++) {
            size += actions.get(i).getSize();
        }
        return size;
    }
}
