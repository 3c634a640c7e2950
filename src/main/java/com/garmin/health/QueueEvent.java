package com.garmin.health;

import androidx.annotation.NonNull;

import java.util.EnumSet;

/**
 * One notification-source event as queued by AncsMessageManager and sent to the device: event id,
 * event flags, category, category count and the 4-byte notification uid (the ANCS notification
 * source layout), followed by one byte of feature flags.
 */
public class QueueEvent extends AncsMessage {
    @NonNull
    public final EventId eventId;
    @NonNull
    public final EnumSet<EventFlag> flags;
    @NonNull
    public final CategoryId category;
    public final int count;
    public final long notificationId;
    @NonNull
    public final EnumSet<NotificationFeatureFlag> featureFlag;

    public QueueEvent(@NonNull EventId eventId, @NonNull EnumSet<EventFlag> flags, @NonNull CategoryId category,
                      int count, long notificationId, @NonNull EnumSet<NotificationFeatureFlag> featureFlag) {
        this.eventId = eventId;
        this.flags = flags;
        this.category = category;
        this.count = count;
        this.notificationId = notificationId;
        this.featureFlag = featureFlag;
    }

    @Override
    public int getSize() {
        // event id + event flags + category id + category count + notification uid + feature flags
        return 1 + 1 + 1 + 1 + 4 + 1;
    }

    @NonNull
    @Override
    public byte[] toBytes() {
        byte[] bytes = new byte[getSize()];
        byte eventFlags = 0;
        for (EventFlag flag : flags) {
            eventFlags |= flag.flag;
        }
        byte features = 0;
        for (NotificationFeatureFlag flag : featureFlag) {
            features |= flag.flag;
        }
        writeByte(bytes, 0, eventId.id);
        writeByte(bytes, 1, eventFlags);
        writeByte(bytes, 2, category.id);
        // The count is a single byte on the wire.
        writeByte(bytes, 3, (byte) Math.min(count, 0xff));
        writeInt(bytes, 4, (int) notificationId);
        writeByte(bytes, 8, features);
        return bytes;
    }
}
